/*
 * Main list screen of plant names. runQuery loads id and name pairs into two parallel arrays and
 * rebuilds the list adapter. Typing in the search view reruns the query with a LIKE filter on the
 * pemanfaatan column. Tapping a row copies its id, name and position into Constants, opens Tampil,
 * and may show an interstitial ad. onCreate must call loadInterstitial before any tap, because
 * openDetail uses interstitialAd, and the list's scroll position is kept in Constants across
 * onPause and onResume.
 */
package com.mirorex.tanamanobat;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
@SuppressLint("SdCardPath")
public class MainActivity extends ListActivity
{	
	/**
	 * Banner bound to R.id.adView2; it is reassigned each time loadBanner runs.
	 */
	private AdView adView;
   	private InterstitialAd interstitialAd;
   	    
   	/**
   	 * Null until the first runQuery in onCreate; onListItemClick indexes both arrays by list
   	 * position.
   	 */
   	String[] ids;
   	String[] names;
   	
	/**
	 * Matches by reference or by equals, so a null v matches a null element and an empty array
	 * gives false; for example contains({"0","7"}, "7") is true even when the two "7" strings are
	 * different objects.
	 */
	public static <T> boolean contains(final T[] array, final T v) 
	{
	    for (final T e : array)
	        if (e == v || v != null && v.equals(e))
	            return true;
	    return false;
	}
   	
   	/**
   	 * getView reads from the outer names field, not from the adapter's own list; runQuery assigns
   	 * names and passes that same array here, so positions agree.
   	 */
   	private class PlantAdapter extends ArrayAdapter<String>
    {
    	public PlantAdapter(Context context, int textViewResourceId, String[] objects) 
        {
              super(context, textViewResourceId, objects);
        }
    	
    	@SuppressLint("ViewHolder")
		public View getView(int position, View convertView, ViewGroup parent) 
        {
    		// A new row view is inflated on every call and convertView is not reused.
    		LayoutInflater inflater = (LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	View rowView = inflater.inflate(R.layout.listjudul, parent, false);
        	TextView textView = (TextView) rowView.findViewById(R.id.tvlist);
    		textView.setText(names[position].toString());
    		return rowView;
        }
    }
    
   	/**
   	 * Rows are added in the query's order, so ids[i] and names[i] describe the same row and list
   	 * position. When the query returns no rows, ids and names are emptied, so the list shows none.
   	 */
   	private void runQuery(String query)
    {
    	// Each query goes through DatabaseHelper.openDatabase, so the database file is copied
    	// again from the assets before it is read.
    	DatabaseHelper dbHelp = new DatabaseHelper(this);
		SQLiteDatabase db = dbHelp.openDatabase();
		Cursor cursor = db.rawQuery(query, null);
	        
		if (cursor.getCount() > 0) 
		{	
			cursor.moveToFirst();
			
			ArrayList<String> tempPlantId = new ArrayList<String>();
			ArrayList<String> tempPlantName = new ArrayList<String>();
			
			for(int i=0; i < cursor.getCount(); i++)
			{
				// Columns are looked up by name, so any query passed in must select columns named
				// id and nama.
				tempPlantId.add(cursor.getString(cursor.getColumnIndex("id")));
				tempPlantName.add(cursor.getString(cursor.getColumnIndex("nama")));
				cursor.moveToNext();
			}
						
			ids = tempPlantId.toArray(new String[0]);
			names = tempPlantName.toArray(new String[0]);
		}
		else
		{
			ids = new String[0];
			names = new String[0];
		}
		
		cursor.close();
		db.close();
		
		// A new adapter replaces the old one on each query, which redraws the list from the new
		// names.
		setListAdapter(new PlantAdapter(MainActivity.this, android.R.layout.simple_list_item_1, names));
    }
	
	/**
	 * Runs from onCreate and again from every onResume, so each return to this screen sends a new
	 * banner request.
	 */
	private void loadBanner()
    {
    	MobileAds.initialize(this, getString(R.string.IKLANBANNER));
		
		adView = (AdView) this.findViewById(R.id.adView2);
        AdRequest bannerRequest = new AdRequest.Builder().build(); 
        adView.loadAd(bannerRequest);
    }
    
    /**
     * Creates the interstitial, then loadAdView sends its first load request; interstitialAd stays
     * null until this runs.
     */
    public void loadInterstitial()
    {
    	MobileAds.initialize(this, getString(R.string.IKLANTERESTIALSDK));
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.IKLANTERESTIAL));		
		
		loadAdView();
    }
    
    public void openActivity(Class<?> cls) 
	{
   		Intent intent = new Intent();
   		intent.setClass(getApplicationContext(), cls);
   		startActivity(intent);
   	}
    
    public void openUrl(String urlLocation)
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlLocation)));
	}
    
    /**
     * A single AdRequest serves both the view at R.id.adView and the interstitial, so each call
     * reloads both.
     */
    public void loadAdView()
    {
    	AdView mAdViewFull = (AdView) findViewById(R.id.adView);
    	AdRequest adFullRequest = new AdRequest.Builder().build();
    	mAdViewFull.loadAd(adFullRequest);
    	interstitialAd.loadAd(adFullRequest);
    }
    
    public void shareText(String sendText)
    {
    	Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, sendText);
		shareIntent.setType("text/plain");
		startActivity(Intent.createChooser(shareIntent, "Share melalui:"));
    }
        
    /**
     * Tampil is started first, so when the interstitial shows, it appears over the detail screen.
     */
    public void openDetail()
    {
    	openActivity(Tampil.class);
    	
    	if(interstitialAd.isLoaded())
        {        	        	
        	// The interstitial is shown only for plant ids that are multiples of 7
        	List<String> interstitialIds = new ArrayList<String>();
        	
        	// Builds the strings "0", "7", and so on up to "266", which is 39 values; the match is
        	// on the string, so "14" matches but "273" or "014" does not.
        	for(int plantId = 0; plantId < 270 ; plantId += 7)
        	{
        		interstitialIds.add(Integer.toString(plantId));
        	}
        	
    		if(contains(interstitialIds.toArray(new String[interstitialIds.size()]), Constants.plantId))
			{
    			interstitialAd.show();
			}
        	
        	// After the shown ad is closed, loadAdView requests a fresh interstitial so a later
        	// openDetail can show one again.
        	interstitialAd.setAdListener(new AdListener() 
        	{
	    		@Override
	    		public void onAdClosed()
	    		{
	    			loadAdView();
	    		}
	    		
	    		@Override
	    		public void onAdLoaded()
	    		{    				
	    		}    				
	    	});
        }
        else
        {
        	// No ad was ready in time, so a new request is sent for the next tap.
        	loadAdView();
        }
    }
	
    public void onBackPressed()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Keluar dari aplikasi?");
		// Not cancelable, so only the two buttons close the dialog; "Ya" finishes the activity and
		// "Tidak" leaves it open.
		builder.setCancelable(false);
		builder.setPositiveButton("Ya", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id ) 
			{
				finish();
			}
		});
		builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				//Jangan Melakukan Apa-apa   
			}
		});
		builder.create().show();
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        Toast.makeText(this, Constants.appName, Toast.LENGTH_LONG).show();
        
        // The interstitial is set up before the list is filled, so interstitialAd exists before
        // any tap can call openDetail.
        loadInterstitial();
        loadBanner();
        
    	runQuery("SELECT id, nama FROM " + Constants.tableName + "  order by nama asc");        
    }
    
    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        getMenuInflater().inflate(R.menu.main, menu);
        
        // The search view is wired only on API 11 and later; on older versions the menu is
        // inflated without a query listener.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
        	SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
 		    SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
 		    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
 		    searchView.setQueryHint("cari nama penyakit");
 		    
 		    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
 		    {
		        @Override
		        public boolean onQueryTextChange(String query)
		        {
		        	// The text goes inside a single-quoted LIKE literal, so single quotes and
		        	// backslashes are removed first; for example "kepala's" becomes "kepalas".
		        	query = query.replace("'", "").replace("\\", "");
		        	
		        	// Empty text restores the full list, sorted the same way as onCreate; any
		        	// other text keeps only rows whose pemanfaatan contains it.
		        	if(query.isEmpty())
		        	{
		        		 runQuery("SELECT id, nama FROM " + Constants.tableName + " order by nama asc");
		        	}
		        	else
		        		runQuery("SELECT id, nama FROM " + Constants.tableName + " WHERE pemanfaatan" + " like '%" + query + "%'  order by nama asc");
		        	
		            // The list is filtered on every keystroke, and true marks the change as
		            // handled.
		            return true;
		        }

		        @Override
		        public boolean onQueryTextSubmit(String query)
		        {
		        	// Returning false lets the SearchView run its default submit action.
		        	return false;
		        }
 		   	});		    
        }  
        
        return true;
    }
    
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // plantNumber is the 1-based position in the list as currently shown, which may be
        // filtered, so the third visible row gives "3" whatever its id.
        Constants.plantNumber = Integer.toString(position + 1);
        Constants.plantId = ids[position];
        // Each non-overlapping pair of spaces becomes one space, so three spaces become two rather
        // than one.
        Constants.plantName = names[position].replace("  ", " ");
        openDetail();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	// The checks are independent ifs, and every item, matched or not, still goes on to the
    	// superclass at the end.
    	if(item.getItemId() == R.id.action_about)
		{
    		openActivity(About.class);
    	}
		
    	if(item.getItemId() == R.id.action_youtube)
		{
			openUrl(Constants.youtubeUrl);
		}
    	
    	if(item.getItemId() == R.id.action_rate)
    	{
    		openUrl(Constants.rateUrl);
    	}
    	
    	if(item.getItemId() == R.id.action_share)
    	{
    		shareText(Constants.shareMessage);
    	}
    	
    	if(item.getItemId() == R.id.action_other)
    	{
    		openUrl(Constants.developerUrl);
    	}
    	
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onPause() 
    {
    	// The list is looked up before super.onPause, and its first visible row is saved to a
    	// static field so it survives a trip to Tampil.
    	ListView scroll = (ListView) findViewById(android.R.id.list);
    	super.onPause();
    	Constants.scrollPosition=scroll.getFirstVisiblePosition();
    }
    
    @Override
    protected void onResume() 
    {
    	ListView scroll = (ListView) findViewById(android.R.id.list);
    	super.onResume();
    	// Scrolls back to the saved first visible row; the banner is then requested again.
    	scroll.setSelection(Constants.scrollPosition);
    	loadBanner();
    }
}
