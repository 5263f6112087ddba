/*
 * Robolectric tests of the Tampil detail screen, which is always opened the way a user reaches it:
 * a row tap in MainActivity and then the intent that tap sends. They check the plant fields shown
 * for one row, zoom steps between the size limits, and that the zoom is kept in the "MYPREF"
 * preferences and used by later screens. They also check that a tap toggles the action bar and
 * zoom controls, that scrolling hides them, and that home closes the screen.
 */
package com.mirorex.tanamanobat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomControls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TampilTest
{
    /** Taps the list's row at position and opens the detail screen through the intent that the list sends. */
    private static Tampil open(int position)
    {
        // A fresh MainActivity for each call keeps each tap's Constants.plantId and started intent
        // separate from those of earlier calls.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getListView()).performItemClick(position);
        return Robolectric.buildActivity(Tampil.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String text(Tampil tampil, int id)
    {
        return ((TextView) tampil.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePlantsDetails()
    {
        // In the name-sorted list, row 7 is the aloe plant.
        Tampil tampil = open(7);

        assertEquals("LIDAH BUAYA", text(tampil, R.id.judul));
        assertEquals("Aloe vera (L.) Burm.f.", text(tampil, R.id.namalatin));
        assertEquals("Family: Asphodelaceae", text(tampil, R.id.family));
        assertEquals("-", text(tampil, R.id.namalokal));
        assertTrue(text(tampil, R.id.isi).startsWith("Tanaman berdaun tebal"));
        assertEquals("Luka bakar, rambut rontok, sembelit", text(tampil, R.id.penyakit));
        assertTrue(text(tampil, R.id.manfaat).startsWith("Luka bakar: oleskan"));
        // The composition text ends in three newlines, and the exact match keeps them.
        assertEquals("Aloin, saponin, polisakarida\n\n\n", text(tampil, R.id.komposisi));
        assertNotNull(((ImageView) tampil.findViewById(R.id.iv1)).getDrawable());
    }

    @Test
    public void zoomStepsWithinLimitsAndIsKept()
    {
        Tampil tampil = open(0);
        ZoomControls zoom = (ZoomControls) tampil.findViewById(R.id.zoomControls1);
        // The test takes child 0 as zoom out and child 1 as zoom in.
        View zoomOut = zoom.getChildAt(0), zoomIn = zoom.getChildAt(1);
        TextView description = (TextView) tampil.findViewById(R.id.isi);
        int[] body = { R.id.family, R.id.namalokal, R.id.penyakit, R.id.manfaat, R.id.komposisi };

        float size = description.getTextSize();
        zoomIn.performClick();
        // Each zoom-in step multiplies the size by 1.05, for example 20 to 21. The 0.01 tolerance
        // covers float rounding.
        assertEquals(size * 1.05f, description.getTextSize(), 0.01f);

        while (zoomOut.isEnabled())
            zoomOut.performClick();
        // Zoom out stops at the last size that is at least 15. For example, 15.5 stays, since one
        // more step would give 14.725.
        assertTrue(description.getTextSize() >= 15 && description.getTextSize() * 0.95f < 15);

        while (zoomIn.isEnabled())
            zoomIn.performClick();
        size = description.getTextSize();
        // The same rule applies at the top: for example, 72 stays, since 72 × 1.05 = 75.6 would
        // pass 75.
        assertTrue(size <= 75 && size * 1.05f > 75);
        // At the top limit only zoom in turns off, so zoom out still works.
        assertTrue(zoomOut.isEnabled());
        // Every body text view must share the zoomed size, not just the description.
        for (int id : body)
            assertEquals(size, ((TextView) tampil.findViewById(id)).getTextSize(), 0.01f);
        // Mode 0 is MODE_PRIVATE, and the zoomed size is saved under the key "size".
        assertEquals(size, tampil.getSharedPreferences("MYPREF", 0).getFloat("size", 0), 0.01f);

        // A new detail screen for another row starts at the saved size.
        assertEquals(size, ((TextView) open(1).findViewById(R.id.isi)).getTextSize(), 0.01f);
    }

    @Test
    public void tapTogglesBarsAndScrollingHidesThem()
    {
        Tampil tampil = open(0);
        View zoom = tampil.findViewById(R.id.zoomControls1);

        // Idling the looper lets any posted hide or show work finish before the bars are checked.
        tampil.findViewById(R.id.isi).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(tampil.getActionBar().isShowing());
        assertEquals(View.GONE, zoom.getVisibility());
        // A tap on a different view shows the bars again, so the toggle does not depend on which
        // text view is tapped.
        tampil.findViewById(R.id.judul).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tampil.getActionBar().isShowing());
        assertEquals(View.VISIBLE, zoom.getVisibility());

        ScrollView scroll = (ScrollView) tampil.findViewById(R.id.scrollView1);
        scroll.scrollTo(0, 1000);
        // Android tells the tree's scroll listeners on the next frame, which Robolectric does not draw.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertTrue(scroll.getScrollY() > 0);
        assertFalse(tampil.getActionBar().isShowing());
        assertEquals(View.GONE, zoom.getVisibility());
    }

    @Test
    public void homeClosesTheScreen()
    {
        Tampil tampil = open(0);
        RoboMenu menu = new RoboMenu(tampil);
        tampil.onCreateOptionsMenu(menu);

        // The item is found by the app's own R.id.home in the inflated menu and passed straight to
        // onOptionsItemSelected.
        tampil.onOptionsItemSelected(menu.findItem(R.id.home));
        assertTrue(tampil.isFinishing());
    }
}
