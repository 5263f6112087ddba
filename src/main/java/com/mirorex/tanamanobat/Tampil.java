/*
 * Detail screen for the plant chosen in the list. It reads the row whose id is Constants.plantId,
 * shows that row's image from the assets and its text fields, writes "-" for empty values, and
 * builds an upper-case title from Constants.plantName. Tapping the content toggles the action bar
 * and zoom controls together, and scrolling down past the action bar's height hides them. The zoom
 * buttons scale six text fields by 5% within fixed pixel bounds and store the size in the "MYPREF"
 * preferences, which onCreate reads back. Details load in both onCreate and onResume.
 */
package com.mirorex.tanamanobat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint("SdCardPath")
@SuppressWarnings("deprecation")
public class Tampil extends Activity implements View.OnClickListener, ViewTreeObserver.OnScrollChangedListener
{
	/**
	 * Height of the theme's action bar in pixels, read in onCreate; onScrollChanged uses it as the
	 * scroll distance that hides the bar.
	 */
	private float actionBarSize;
	private ActionBar actionBar;
	private ZoomControls zoomControls;
	
	/**
	 * Fills the views from the row whose id is Constants.plantId; the title is taken from
	 * Constants.plantName, not from the row.
	 */
	private void loadDetails(String plantName)
    {
    	TextView plantTitle = (TextView) findViewById(R.id.judul);
    	TextView latinName = (TextView) findViewById(R.id.namalatin);              
    	TextView plantFamily = (TextView) findViewById(R.id.family);              
  	  	ImageView plantImage=(ImageView) findViewById(R.id.iv1);              
        TextView plantDescription = (TextView) findViewById(R.id.isi);      
        TextView localName = (TextView) findViewById(R.id.namalokal);  
        TextView disease = (TextView) findViewById(R.id.penyakit);  
        TextView usage = (TextView) findViewById(R.id.manfaat);
        TextView composition = (TextView) findViewById(R.id.komposisi);
                
        plantName = Constants.plantName.replace("  "," ");
          
        DatabaseHelper mDbHelper = new DatabaseHelper(this);
        SQLiteDatabase mDb = mDbHelper.openDatabase();              
  	  	// Quotes the id as a string literal; if no row matches, nothing below runs and the views
  	  	// keep their current text.
  	  	Cursor cursor = mDb.rawQuery("SELECT * FROM " + Constants.tableName + " where id = '" + Constants.plantId + "'", null);   
  	  	
     	if (cursor.getCount() > 0) 
        {      	
     		cursor.moveToFirst(); 
     		
     		try 
            {
     			// The gambar column holds an asset path; it is trimmed before the file is opened.
     			InputStream imageStream = getAssets().open(cursor.getString(cursor.getColumnIndex("gambar")).trim());    			
				Drawable plantIcon = Drawable.createFromStream(imageStream, null);
				plantImage.setImageDrawable(plantIcon);            	   
				imageStream.close();
            }
            catch (IOException ex) 
            {
            	// If the image asset cannot be opened, the image stays empty and the title and
            	// text fields are still filled in.
            } 
     		
     		// Upper-cases the name one character at a time, so "daun sirih" becomes "DAUN SIRIH";
     		// characters that are not lower-case are left unchanged.
     		StringBuilder sb=new StringBuilder(plantName);
            
            for (int i=0;i<sb.length();i++)
            {
               char c=sb.charAt(i);
                     
               if (Character.isLowerCase(c))
               {
                  c=Character.toUpperCase(c);
                  sb.setCharAt (i, c);
               }
            }
            
            plantTitle.setText(sb.toString());
     		
     		String tempLatinName = cursor.getString(cursor.getColumnIndex("namalatin")).trim(); 
     		String tempPlantFamily = cursor.getString(cursor.getColumnIndex("family")).trim();
     		String tempLocalName = cursor.getString(cursor.getColumnIndex("namalokal")).trim(); 
     		String tempPlantDescription = cursor.getString(cursor.getColumnIndex("uraian")).trim();
     		String tempDisease =  cursor.getString(cursor.getColumnIndex("penyakit")).trim();
     		String tempUsage =  cursor.getString(cursor.getColumnIndex("pemanfaatan")).trim();
     		String tempComposition=  cursor.getString(cursor.getColumnIndex("komposisi")).trim();
     		
     		// Each value is trimmed first, so a field holding only spaces also becomes "-".
     		if(tempLatinName.isEmpty()) tempLatinName = "-";
     		if(tempPlantFamily.isEmpty()) tempPlantFamily = "-";
     		if(tempLocalName.isEmpty()) tempLocalName = "-";        		
     		if(tempPlantDescription.isEmpty()) tempPlantDescription = "-";
     		if(tempDisease.isEmpty()) tempDisease = "-";
     		if(tempUsage.isEmpty()) tempUsage = "-";       		
     		if(tempComposition.isEmpty()) tempComposition = "-";
    		
     	    // The regex "  " matches non-overlapping pairs, so three spaces become two, the same
     	    // as the title handling in MainActivity.
     	    latinName.setText(tempLatinName.replaceAll("  ", " "));
    	    plantFamily.setText("Family: " + tempPlantFamily.replaceAll("  ", " "));
    	    localName.setText(tempLocalName.replaceAll("  ", " "));
            plantDescription.setText(tempPlantDescription.replaceAll("  ", " "));
            disease.setText(tempDisease.replaceAll("  ", " "));
            usage.setText(tempUsage.replaceAll("  ", " "));
            // Three trailing newlines add blank space after the last field in the scroll view.
            composition.setText(tempComposition.replaceAll("  ", " ") + "\n\n\n");
        }
       
     	cursor.close();
     	mDb.close();        
    }          
   
 	/**
 	 * Initializes the ads SDK with the given id, then sends one load request to the given view.
 	 */
 	private void loadBanner(String bannerId, AdView adView)
    {
    	MobileAds.initialize(this, bannerId);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerRequest);
    }
    
    private void reloadDetails()
    {
    	loadDetails(Constants.plantName);
    }
	  
	/**
	 * Stores the description's current size in pixels. onCreate restores it with COMPLEX_UNIT_PX,
	 * so no density conversion happens in between. The commit writes synchronously.
	 */
	public void saveTextSize()
	{
		TextView plantDescription = (TextView) findViewById(R.id.isi);  	   
	 	float deviceSize = plantDescription.getTextSize();
	    	      
	 	SharedPreferences settings = this.getSharedPreferences("MYPREF", MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putFloat("size", deviceSize); 
	    editor.commit(); 
	}
	
	@Override
	public void onClick(View v)
	{
		// Clicks on any content view toggle the bars; other ids, such as the zoom buttons, have
		// their own listeners and are ignored here.
		if(v.getId()==R.id.scrollView1
				||v.getId()==R.id.judul
				||v.getId()==R.id.batas
				||v.getId()==R.id.isi
				||v.getId()==R.id.namalatin
				||v.getId()==R.id.family
				||v.getId()==R.id.namalokal
				||v.getId()==R.id.penyakit
				||v.getId()==R.id.manfaat
				||v.getId()==R.id.komposisi
				||v.getId()==R.id.iv1)
		{
			// The action bar and the zoom controls are always shown or hidden together, so they
			// stay in step.
			if (!actionBar.isShowing())
			{
				actionBar.show();
				zoomControls.show();
			} 
			else 
			{
				actionBar.hide();
				zoomControls.hide();
			}
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; with the overlay, content is drawn under the action bar
        // instead of being pushed down.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.tampil);
        zoomControls = (ZoomControls) findViewById(R.id.zoomControls1);
    
        // Resolves the theme's actionBarSize attribute to pixels, with 0 when it is absent; the
        // TypedArray is recycled after the one read.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
        actionBarSize = typedArray.getDimension(0, 0.0f);
        typedArray.recycle();

        actionBar = getActionBar();
        ScrollView scroll = (ScrollView) findViewById(R.id.scrollView1);
        scroll.getViewTreeObserver().addOnScrollChangedListener(this);
        scroll.setOnClickListener(this);
        
        loadBanner(getString(R.string.IKLANBANNER), (AdView) this.findViewById(R.id.adView2));  
    
		// Fills the views before the saved text size is applied below.
		reloadDetails();

		TextView plantDescription = (TextView) findViewById(R.id.isi);
		TextView plantTitle = (TextView)findViewById(R.id.judul);
		TextView divider = (TextView)findViewById(R.id.batas);
		TextView latinName = (TextView) findViewById(R.id.namalatin);              
	    TextView plantFamily = (TextView) findViewById(R.id.family);              
	    TextView localName = (TextView) findViewById(R.id.namalokal);  
	    TextView disease = (TextView) findViewById(R.id.penyakit);  
	    TextView usage = (TextView) findViewById(R.id.manfaat);
	    TextView composition = (TextView) findViewById(R.id.komposisi);
	    ImageView plantImage=(ImageView) findViewById(R.id.iv1);  
	          
		plantTitle.setOnClickListener(this);
		plantDescription.setOnClickListener(this);
		divider.setOnClickListener(this);
		latinName.setOnClickListener(this);
		plantFamily.setOnClickListener(this);
		localName.setOnClickListener(this);
		disease.setOnClickListener(this);
  	  	usage.setOnClickListener(this);
  	    composition.setOnClickListener(this);
  	  	plantImage.setOnClickListener(this);
  	  	scroll.setOnClickListener(this);
		
		SharedPreferences settings = this.getSharedPreferences("MYPREF", MODE_PRIVATE); 
	    // With nothing saved, the default is the description's layout size in pixels, so the sizes
	    // below stay as the layout set them.
	    float deviceSize = settings.getFloat("size", plantDescription.getTextSize());
	   
		// Only these six fields use the saved size; the title, Latin name and image keep their
		// layout sizes.
		plantDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, deviceSize);
		plantFamily.setTextSize(TypedValue.COMPLEX_UNIT_PX, deviceSize);
		localName.setTextSize(TypedValue.COMPLEX_UNIT_PX, deviceSize);
		disease.setTextSize(TypedValue.COMPLEX_UNIT_PX, deviceSize);
		usage.setTextSize(TypedValue.COMPLEX_UNIT_PX, deviceSize);
		composition.setTextSize(TypedValue.COMPLEX_UNIT_PX, deviceSize);    
	     
		zoomControls.setOnZoomInClickListener
 	    (
 	    	new View.OnClickListener() 
 	    	{
 	        public void onClick(View v) 
		 	    {
		 	    	// Bound in pixels; at 72 px the next step, 75.6, is over 75, so zoom-in is
		 	    	// disabled and the size stays at 72.
		 	    	int maxZoom = 75;
		 	    	float size = plantDescription.getTextSize() * 1.05f;
 		        
 		        if(size > maxZoom)
					{
						zoomControls.setIsZoomInEnabled(false);            
			        }
					else
					{
						// Any successful zoom-in re-enables zoom-out, which the lower bound may
						// have disabled.
						zoomControls.setIsZoomOutEnabled(true);
						plantDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
						plantFamily.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
						localName.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
						disease.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
						usage.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
						composition.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
						saveTextSize();
					}
		 	    }
 	    	}
		);
		
     	zoomControls.setOnZoomOutClickListener
     	(
    		new View.OnClickListener() 
    		{
 	        public void onClick(View v)
 	    	  	{   				
 		        // Lower bound in pixels; at 15.5 px the next step, 14.725, is under 15, so
 		        // zoom-out is disabled and the size is kept.
 		        int minZoom = 15;
 		        float size = plantDescription.getTextSize() * 0.95f;
 		        
 		        if(size < minZoom)
 			     	{   
 			     		zoomControls.setIsZoomOutEnabled(false);
 				    }
 			     	else
 			     	{
 			     		zoomControls.setIsZoomInEnabled(true);
 			     		plantDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
 			     		plantFamily.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
 			     		localName.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
 			     		disease.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
 			     		usage.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
 			     		composition.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
 			     		// Each step is written at once, so the size survives even if onStop is not
 			     		// reached.
 			     		saveTextSize();
 			     	}
 			     }
      		}
     	);
    }
	
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        getMenuInflater().inflate(R.menu.main_tampil, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	  boolean flag = true;
    	  
    	  switch(item.getItemId())
	      	{
	      	// This item finishes the detail screen, which returns to the list; any other item goes
	      	// to the superclass, and its result is returned.
	      	case R.id.home:
	    	{
	      		finish();
	      		break;
	      	}
	      	default:
	      		flag = super.onOptionsItemSelected(item);
	      	}
	      	return flag;
    }
    
    @Override
	protected void onResume()
	{
		super.onResume();
		// onCreate has already loaded the details, so on a fresh start the row is copied and
		// queried twice.
		reloadDetails();
	}
    
    /**
     * Hides the bars once the scroll offset reaches the action bar height, for example at 120 px
     * when the bar is 112 px; scrolling back up does not show them again, only a tap does.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onScrollChanged()
	{		
		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView1);
		int top = scrollView.getScrollY();
		
		if(top>=actionBarSize)
		{
			 if (actionBar.isShowing())
			 {
			     actionBar.hide();
				 zoomControls.hide();
			 }
		}
	}
    
    protected void onStop()
    {
    	// Stores the current size before the activity stops, so onCreate restores it on the next
    	// visit.
    	saveTextSize();   	
    	super.onStop();
    }
}
