/*
 * Covers two MainActivity pages: page 4, whose button starts the `password` activity with a
 * searchable list of default logins, and page 6, with its store links. The list test builds the
 * started intent into a real activity and compares its rows with the R.array.words and
 * R.array.model resources. It then filters the list through its SearchView. The about test
 * controls which URI schemes resolve, so the store link can be seen falling back to its web form.
 */
package com.dravero.easyanyrouteradmin192;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravero.routeradmin.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.Pages;

@RunWith(RobolectricTestRunner.class)
public class PasswordsAndAboutTest {

    private static String row(RecyclerView list, int index) {
        // Reads the child view at that index, so only rows already laid out can be read.
        return ((TextView) list.getChildAt(index).findViewById(R.id.word_title)).getText().toString();
    }

    @Test
    public void settingsOpensTheSearchableListOfDefaultLogins() {
        MainActivity main = Pages.launch();
        Pages.page(main, 4).getView().findViewById(R.id.generatepass).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(password.class.getName(), started.getComponent().getClassName());

        // Built from the same intent; setup() runs the activity through resume so the list has
        // laid-out children.
        password screen = Robolectric.buildActivity(password.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        String[] brands = screen.getResources().getStringArray(R.array.words);
        String[] models = screen.getResources().getStringArray(R.array.model);
        assertEquals(brands.length, list.getAdapter().getItemCount());
        // Each row joins the brand and model at the same index with a space.
        assertEquals(brands[0] + " " + models[0], row(list, 0));
        assertEquals(brands[2] + " " + models[2], row(list, 2));
        list.getChildAt(2).performClick();
        // The toast counts from 1, so position 2 reads "#3".
        assertEquals("Clicked #3: " + models[2], ShadowToast.getTextOfLatestToast());

        SearchView search = screen.findViewById(R.id.search_view);
        // Matching ignores case: "LINK" here and "rt-ac" below both find entries in the shipped
        // arrays.
        search.setQuery("LINK", false);
        // Idling lets the filter publish its results to the adapter.
        Pages.idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("D-Link DIR-615", row(list, 0));
        search.setQuery("rt-ac", false);
        Pages.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // An empty query restores the full list.
        search.setQuery("", false);
        Pages.idle();
        assertEquals(brands.length, list.getAdapter().getItemCount());
    }

    @Test
    public void aboutOpensTheStoreOrFallsBackToTheWebPage() {
        MainActivity main = Pages.launch();
        View about = Pages.page(main, 6).getView();

        // No store app: the market link fails and the web page opens, if a browser can.
        shadowOf(main.getApplication()).checkActivities(true);
        // With activity checking on, starting an intent that nothing resolves fails; only https
        // resolves here, so the market link fails and the web form opens.
        Pages.installViewerOf(main, "https");
        about.findViewById(R.id.storepage).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.dravero.easyanyrouteradmin192",
                shadowOf(main).getNextStartedActivity().getDataString());

        // Once a market viewer is installed, both links open with the market scheme directly.
        Pages.installViewerOf(main, "market");
        about.findViewById(R.id.pro_banner).performClick();
        // The pro banner points to a different application id than the store page.
        assertEquals("market://details?id=com.example.proapp", shadowOf(main).getNextStartedActivity().getDataString());
        about.findViewById(R.id.storepage).performClick();
        assertEquals("market://details?id=com.dravero.easyanyrouteradmin192", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
