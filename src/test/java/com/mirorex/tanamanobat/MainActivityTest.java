package com.mirorex.tanamanobat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * Builds each row with getView and a null convertView, so every row is inflated fresh. It then
     * reads that row's tvlist text, which gives the names in the order the list displays them.
     */
    private static List<String> shown(MainActivity activity)
    {
        ListAdapter adapter = activity.getListView().getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(((TextView) adapter.getView(i, null, activity.getListView()).findViewById(R.id.tvlist)).getText().toString());
        return names;
    }

    /**
     * Matches by prefix because the interstitial lines end with the ad unit id, as in
     * "interstitial requested <id>".
     */
    private static long adLogs(String prefix)
    {
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    @Test
    public void startListsEveryPlantByName()
    {
        // setup() runs the activity through create, start, resume and visible, so the list, toast
        // and ad requests all exist before the checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        List<String> names = shown(activity);
        System.out.println("MainActivity lists: " + names);
        assertEquals(14, names.size());
        assertEquals("Brotowali", names.get(0));
        List<String> sorted = new ArrayList<String>(names);
        // A null comparator sorts by natural String order, which is case-sensitive, so the check
        // fails if a name's case breaks the order.
        sorted.sort(null);
        assertEquals(sorted, names);
        assertEquals(Constants.appName, ShadowToast.getTextOfLatestToast());
        assertTrue(adLogs("banner requested") > 0);
        // Exactly one interstitial request on start, while banners only need at least one request.
        assertEquals(1, adLogs("interstitial requested"));
    }

    @Test
    public void searchFiltersByUseAsOneTypes()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The menu is inflated by calling onCreateOptionsMenu into a RoboMenu, so the search
        // item's action view can be read directly.
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        assertEquals("cari nama penyakit", search.getQueryHint().toString());

        // Passing false only changes the text without submitting it. A term with a quote and a
        // backslash must not break the query, and must leave exactly Kencur and Sirih, in that
        // order.
        search.setQuery("ba'tu\\k", false);
        assertEquals(List.of("Kencur", "Sirih"), shown(activity));

        search.setQuery("", false);
        assertEquals(14, shown(activity).size());

        // A term that matches nothing leaves no database open.
        search.setQuery("zzz", false);
        // getActiveDatabases is a hidden static method reached through reflection that lists the
        // databases still open in the process. A size of 0 means the no-match search closed what
        // it opened.
        assertEquals(0, ReflectionHelpers.<List<?>>callStaticMethod(SQLiteDatabase.class, "getActiveDatabases").size());
    }

    @Test
    public void interstitialShowsOnIdsThatAreMultiplesOfSeven()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.getListView();

        // Rows are sorted by name, so positions are not ids. Row 0 has id 13, which is not a
        // multiple of 7, so no interstitial is shown.
        shadowOf(list).performItemClick(0);
        assertEquals("13", Constants.plantId);
        assertEquals(Tampil.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, adLogs("interstitial shown"));

        // Row 8 has id 7, a multiple of 7, and the interstitial loaded on start is shown once.
        shadowOf(list).performItemClick(8);
        assertEquals("7", Constants.plantId);
        assertEquals(1, adLogs("interstitial shown"));

        // The shown ad is used up, so the next tap asks for the ads again.
        shadowOf(list).performItemClick(0);
        assertEquals(2, adLogs("interstitial requested"));
        assertEquals(1, adLogs("interstitial shown"));
    }

    @Test
    public void aboutOpensTheAboutScreen()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem sends the item to the activity's onOptionsItemSelected, just as a menu tap
        // would.
        shadowOf(activity).clickMenuItem(R.id.action_about);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // About is built from the intent that the menu sent, then checked for the title that its
        // onCreate sets.
        About about = Robolectric.buildActivity(About.class, intent).setup().get();
        assertEquals(Constants.appName, ((TextView) about.findViewById(R.id.judul)).getText().toString());
    }

    @Test
    public void linksOpenTheirUrls()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // items and urls are parallel arrays, so index i pairs a menu item with the URL its
        // ACTION_VIEW intent must carry.
        int[] items = { R.id.action_youtube, R.id.action_rate, R.id.action_other };
        String[] urls = { Constants.youtubeUrl, Constants.rateUrl, Constants.developerUrl };

        for (int i = 0; i < items.length; i++)
        {
            shadowOf(activity).clickMenuItem(items[i]);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // only the intent from its own click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[i], intent.getDataString());
        }
    }

    @Test
    public void shareSendsTheMessageThroughAChooser()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_share);

        // Intent.createChooser wraps the real share intent in EXTRA_INTENT and the title in
        // EXTRA_TITLE, so both are unpacked here.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share melalui:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(Constants.shareMessage, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAsksBeforeClosing()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Keluar dari aplikasi?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the looper runs any posted work, so a deferred finish would already show before
        // isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstVisibleRowComesBackOnReturn()
    {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling lets the list apply the selection before the activity is paused, stopped and
        // destroyed.
        controller.get().getListView().setSelection(3);
        ShadowLooper.idleMainLooper();
        controller.pause().stop().destroy();

        // The new activity gets no saved-state bundle, so row 3 can only come back from state kept
        // outside that instance.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(3, activity.getListView().getFirstVisiblePosition());
    }
}
