/*
 * Starts the app from SplashActivity with native graphics and fixed screen qualifiers, then
 * follows the intent the splash starts into MainActivity. It prints what the screen shows: the
 * title bar, the tab titles, the visible texts of the current page and any dialog that is showing.
 * It then saves a PNG of the window. OwnNetwork.require must pass first, so it runs only inside
 * the prepared network. Wi-Fi state goes to the application before the splash and to
 * MainActivity's own context before its setup.
 */
package com.dravero.easyanyrouteradmin192;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dravero.routeradmin.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.devicelist.ItemPagerAdapter;
import testutil.OwnNetwork;
import testutil.WifiStandIn;

/**
 * Not a test: the README's start command (run-tests.sh -Dtest=StartApp). Starts the app from its
 * launcher activity on a device whose Wi-Fi stand-in is connected to run-tests.sh's router, follows
 * it to MainActivity, prints what the screen shows and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Fails the run if any address other than loopback, link-local or the device's own is
        // present, or if the device's address is absent.
        OwnNetwork.require();
        WifiStandIn.connectedToRouter();
        // setup runs the splash through create, start and resume; the idle that follows lets
        // queued work start the next activity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // MainActivity is built from this exact intent, so it receives whatever the splash put on
        // it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Launcher: " + splash.getClass().getSimpleName() + " -> " + next.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next);
        // get() before setup() gives the instance, so its own ConnectivityManager can be set
        // before onCreate reads it.
        MainActivity main = controller.get();
        WifiStandIn.connectedToRouter(main);
        controller.setup();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The pager has no adapter until queued work runs, so the looper is idled until one is set
        // or 10 seconds of wall time pass; if none appears, the adapter lookup below meets null.
        long end = System.currentTimeMillis() + 10_000;
        while (pager.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advancing the looper clock by 6 seconds runs work posted with delays up to that long
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));

        System.out.println("Title bar: " + ((TextView) main.findViewById(R.id.titlebar)).getText());
        // The tab view's first child is the strip that holds one view per tab, each with its own
        // tab_title.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.viewpagertab)).getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.append(i == 0 ? "" : " | ").append(((TextView) tabs.getChildAt(i).findViewById(R.id.tab_title)).getText());
        }
        System.out.println("Tabs: " + titles);
        System.out.println("Page " + (pager.getCurrentItem() + 1) + ":");
        // The current fragment comes from ItemPagerAdapter's items list at the pager position; the
        // page number printed above is that position plus one.
        printTexts(((ItemPagerAdapter) pager.getAdapter()).items.get(pager.getCurrentItem()).getView(), "  ");
        // The latest dialog may be null or already dismissed, so only one that is still showing is
        // reported.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top: " + shadowOf(dialog).getTitle());
        }

        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the screen qualifiers fix.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect; the relative path
            // resolves against the working directory.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth first and skips any view that is not VISIBLE, together with its
     * children. It prints each non-empty TextView, so button and edit-field texts print too,
     * indents every continuation line and keeps one indent at all depths.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                System.out.println(indent + text.toString().replace("\n", "\n" + indent));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
