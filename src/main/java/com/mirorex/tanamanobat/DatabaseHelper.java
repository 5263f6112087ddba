/*
 * Copies the database file bundled in the assets to the app's database path and opens that copy
 * read-write. openDatabase removes any earlier copy first, so each call starts from the asset
 * contents and writes made through a previous copy are lost. When no file exists yet,
 * openOrCreateDatabase first creates the file and its directory, then the copy overwrites it.
 */
package com.mirorex.tanamanobat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper
{
    private static final String dbName = Constants.databaseFile;
    private Context mContext;
    
    public DatabaseHelper(Context context)
    {
    	mContext = context;
    }
    
    /**
     * Streams the asset named dbName into newDbFile in 1024-byte chunks, overwriting whatever the
     * file held.
     */
    private void copyDatabase(File newDbFile) throws IOException
    {
		InputStream input = mContext.getAssets().open(dbName);
		OutputStream output = new FileOutputStream(newDbFile);
    	byte[] buffer = new byte[1024];
    	int length;
    	
    	// read returns -1 at end of stream, which ends the loop.
    	while ((length = input.read(buffer)) > 0)
    	{
    	output.write(buffer, 0, length);
    	}
    	
    	output.flush();
    	output.close();
    	input.close();
    }
    
    // Always replaces the local database with the copy bundled in the assets
    public SQLiteDatabase openDatabase()
    {
    	File dbFile = mContext.getDatabasePath(dbName);
    	
    	if(dbFile.exists())
    	{
    	dbFile.delete();
    	try
    	{
            copyDatabase(dbFile);
    	}
    	catch (IOException e)
    	{
    		throw new RuntimeException("Error menghapus atau membaca database!", e);
    	}
    	}
    	else
    	{
		// Creating and closing an empty database here makes the file and its directory exist, so
		// the FileOutputStream in copyDatabase has a place to write.
		SQLiteDatabase checkDb = mContext.openOrCreateDatabase(dbName,
		    Context.MODE_PRIVATE, null);

		if (checkDb.isOpen())
		{
		    checkDb.close();
		}
	    
		try
		{
	        copyDatabase(dbFile);
		}
		catch (IOException e)
		{
		    throw new RuntimeException("Error membaca database!", e);
		}
    	}
    	
    	// The caller owns the returned handle and must close it.
    	return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }  
}
