/*
 * Tests MainActivity's frame: seven pages in a fixed order of fragment classes and their tabs, and
 * a title bar and reload buttons that follow the page. It also covers the first-run welcome dialog
 * and its two guide overlays, back pressed twice to exit, the rate button's store intent and a
 * permission-result toast. Each test launches through Pages.launch with Wi-Fi off.
 */
package com.dravero.routeradmin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dravero.easyanyrouteradmin192.FragmentE_Settings;
import com.dravero.easyanyrouteradmin192.Fragment_About;
import com.dravero.easyanyrouteradmin192.Fragment_RouterPage;
import com.dravero.easyanyrouteradmin192.Fragment_Whos;
import com.dravero.easyanyrouteradmin192.Fragment_Wifiinfo;
import com.dravero.easyanyrouteradmin192.R;

import app.devicelist.NetworkFragment;
import app.devicelist.PasswordsFragment;

import org.junit.Test;
import testutil.Pages;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    static MainActivity launch() {
        return Pages.launch();
    }

    @Test
    public void showsSevenTabsAndPagesAndFollowsThePage() {
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The array below lists the expected fragment class for each position, from 0 to 6.
        assertEquals(7, pager.getAdapter().getCount());
        Class<?>[] pages = {Fragment_Wifiinfo.class, Fragment_RouterPage.class, NetworkFragment.class, Fragment_Whos.class,
                FragmentE_Settings.class, PasswordsFragment.class, Fragment_About.class};
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], Pages.page(activity, i).getClass());
            // isAdded shows that all seven fragments are attached after launch, not only the
            // visible one.
            assertTrue(Pages.page(activity, i).isAdded());
        }
        // The tab view's first child is the strip, with one child per tab; the tab at position 5
        // is titled "Passwords".
        ViewGroup tabStrip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewpagertab)).getChildAt(0);
        assertEquals(7, tabStrip.getChildCount());
        assertEquals("Passwords", ((TextView) tabStrip.getChildAt(5).findViewById(R.id.tab_title)).getText().toString());

        TextView title = activity.findViewById(R.id.titlebar);
        // Idling after each page change lets the page-change work set the title and button
        // visibilities before they are read.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Router Admin", title.getText().toString());
        assertEquals(View.VISIBLE, activity.reloadButton.getVisibility());
        assertEquals(View.VISIBLE, activity.homeButton.getVisibility());
        assertEquals(View.GONE, activity.reloadAButton.getVisibility());

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Network", title.getText().toString());
        assertEquals(View.VISIBLE, activity.reloadCButton.getVisibility());
        assertEquals(View.GONE, activity.reloadButton.getVisibility());
    }

    @Test
    public void welcomeShowsOnceAndItsOkLeadsThroughBothGuides() {
        MainActivity activity = launch();
        // On a first launch the welcome dialog is the latest AlertDialog.
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(welcome);
        assertEquals("Welcome !", shadowOf(welcome).getTitle().toString());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // A guide is added as one extra child of the content view, so the count before it is the
        // baseline.
        int views = content.getChildCount();
        welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(views + 1, content.getChildCount());

        // A tap on the first guide's overlay replaces it with the second one.
        content.getChildAt(views).performClick();
        assertEquals(views + 1, content.getChildCount());
        assertTrue(activity.guideFirstRun);
        // The second guide's text is on screen, above the rate button that it lights.
        shadowOf(Looper.getMainLooper()).idle();
        View text = ((ViewGroup) content.getChildAt(views)).getChildAt(0);
        View rate = activity.findViewById(R.id.rate_up);
        int[] textAt = new int[2];
        int[] rateAt = new int[2];
        text.getLocationInWindow(textAt);
        rate.getLocationInWindow(rateAt);
        // The text's bottom must lie at or above the rate button's top, and the text must fit
        // horizontally inside the content view.
        assertTrue(textAt[1] >= 0 && textAt[1] + text.getHeight() <= rateAt[1]);
        assertTrue(textAt[0] >= 0 && textAt[0] + text.getWidth() <= content.getWidth());
        // A tap on the second guide removes it and stores "guidefirstrun" as false.
        content.getChildAt(views).performClick();
        assertEquals(views, content.getChildCount());
        assertFalse(activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("guidefirstrun", true));

        // A second launch shows no new welcome, so the latest AlertDialog is still the first one.
        launch();
        assertTrue(welcome == ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        MainActivity activity = launch();
        // The first press only shows the warning toast.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());

        // 2100 ms exceeds the two-second window, so the next press does not finish; a third press
        // straight after it does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateUpOpensTheStorePageAndPermissionResultsAreToasted() {
        MainActivity activity = launch();
        // Registers an activity for the "market" scheme, so the view intent from rate_up resolves
        // to something.
        Pages.installViewerOf(activity, "market");

        activity.findViewById(R.id.rate_up).performClick();
        assertEquals("market://details?id=com.dravero.easyanyrouteradmin192",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Request code 156 with result -1, which is PERMISSION_DENIED, produces the storage toast.
        activity.onRequestPermissionsResult(156, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        assertEquals("Storage permission needed to save the screenshot!", ShadowToast.getTextOfLatestToast());
    }
}
