/*
 * Tests that SplashActivity hands over to MainActivity exactly once, on the first run and on later
 * runs. The "isFirstRun" flag in the "PREFERENCE" file chooses the path: the first run starts
 * MainActivity during setup, while a later run waits for the ad callback. getNextStartedActivity
 * removes the intent it returns, so a null second call proves there was no second start.
 */
package com.dravero.easyanyrouteradmin192;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.dravero.routeradmin.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import unnamed.SplashAdCallback;

/** The start through the real launcher: the splash screen hands over to MainActivity once. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunSkipsTheAdAndStartsMainOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // On the first run MainActivity is started during setup itself, and the splash is already
        // finishing.
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(splash.isFinishing());

        // After 600 ms of looper time the icon's animation has ended at full alpha and scale.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ImageView icon = splash.findViewById(R.id.splash_icon);
        assertEquals(1f, icon.getAlpha(), 0f);
        assertEquals(1f, icon.getScaleX(), 0f);
    }

    /** A splash screen after the first run, which waits for the app-open ad. */
    private static SplashActivity laterRun() {
        // commit writes synchronously, before the activity is built, so onCreate reads false.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstRun", false).commit();
        // Only create() runs, so the test decides when queued main-looper work is delivered.
        return Robolectric.buildActivity(SplashActivity.class).create().get();
    }

    @Test
    public void laterRunGoesThroughTheAdLoaderAndStartsMainOnce() {
        SplashActivity splash = laterRun();
        ShadowActivity shadow = shadowOf(splash);
        // The ad stand-in answers "no fill" on the main thread, after onCreate.
        assertNull(shadow.getNextStartedActivity());

        // Idling delivers the queued "no fill" answer, which starts MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aLoadedAdMovesOnToMainOnce() {
        SplashActivity splash = laterRun();
        ShadowActivity shadow = shadowOf(splash);
        // Calls the callback's onAdLoaded directly, with null as its second argument, and the
        // start happens at once.
        new SplashAdCallback(splash, null).onAdLoaded();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The stand-in's "no fill" that follows starts nothing more.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());
    }
}
