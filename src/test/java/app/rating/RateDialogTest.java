/*
 * Checks when MainActivity shows the rate dialog and what each of its buttons stores. Each test
 * seeds the install date or launch count in RateDialog.PREFS, starts the activity with Wi-Fi off,
 * and reads the dialog back from the static RateDialog.dialogRef. It then checks the preference
 * keys the dialog wrote. Preferences persist across starts within a test, so tests clear or
 * rewrite keys between starts to isolate each rule.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dravero.routeradmin.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import testutil.WifiStandIn;

/** The rate dialog that MainActivity opens after the install-days / launch-count rule. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // dialogRef is static, so a reference left by an earlier test would make start() report a
        // dialog this test's activity never showed.
        RateDialog.dialogRef = null;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(RateDialog.PREFS, Context.MODE_PRIVATE);
    }

    private MainActivity activity;

    /** Starts MainActivity; returns the rate dialog it showed, or null. */
    private AlertDialog start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Applied before create(), so whatever onCreate reads of the Wi-Fi state is already off.
        WifiStandIn.off(controller.get());
        activity = controller.create().get();
        // Null here means this start showed no dialog at all.
        return RateDialog.dialogRef == null ? null : RateDialog.dialogRef.get();
    }

    /** Dialog buttons report through the main looper. */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void installedDaysAgo(int days) {
        // commit() writes synchronously, so the next start() sees it; with days = 8 the stored
        // time is now minus 691,200,000 ms.
        prefs.edit().putLong(RateDialog.KEY_INSTALL_DATE, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)).commit();
    }

    @Test
    public void showsOnlyWhenTheRuleSaysSo() {
        // A fresh install with no stored date shows nothing, but the start itself still counts as
        // one launch.
        assertNull(start());
        assertEquals(1, prefs.getInt(RateDialog.KEY_LAUNCH_TIMES, 0));

        // With the install date eight days back, the next start passes the day rule.
        installedDaysAgo(8);
        AlertDialog dialog = start();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Rate this app", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // Enough launches show it even on a fresh install.
        RateDialog.dialogRef = null;
        // clear() drops the backdated install date, so the dialog this start shows can only come
        // from the stored count of 9.
        prefs.edit().clear().putInt(RateDialog.KEY_LAUNCH_TIMES, 9).commit();
        assertNotNull(start());
    }

    @Test
    public void rateOpensTheStoreAndOptsOut() {
        installedDaysAgo(8);
        // The positive button is the rating choice.
        click(start(), DialogInterface.BUTTON_POSITIVE);
        // The shadow records the store intent instead of launching it, so its URI can be read
        // back.
        assertEquals("market://details?id=com.dravero.easyanyrouteradmin192",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean(RateDialog.KEY_OPT_OUT, false));
        // The reference is still set, but it no longer yields the dialog after the click.
        assertNull(RateDialog.dialogRef.get());

        // After opting out it never shows again, however many days or launches.
        prefs.edit().putInt(RateDialog.KEY_LAUNCH_TIMES, 50).commit();
        // Thirty days plus fifty launches would satisfy both rules if the opt-out were ignored.
        installedDaysAgo(30);
        assertNull(start());
    }

    @Test
    public void laterAndCancelRememberTheDateAndClearTheCounts() {
        installedDaysAgo(8);
        click(start(), DialogInterface.BUTTON_NEUTRAL);
        // The ask-later time must fall within the last minute, so this click wrote it.
        assertTrue(System.currentTimeMillis() - prefs.getLong(RateDialog.KEY_ASK_LATER_DATE, 0) < 60_000);
        // Install date and launch count are removed, so both rules start counting again from
        // nothing.
        assertFalse(prefs.contains(RateDialog.KEY_INSTALL_DATE));
        assertFalse(prefs.contains(RateDialog.KEY_LAUNCH_TIMES));
        assertFalse(prefs.getBoolean(RateDialog.KEY_OPT_OUT, false));
        // Asked later: the next start does not show it.
        assertNull(start());

        // Everything is reset so the cancel path is checked apart from the neutral button.
        prefs.edit().clear().commit();
        installedDaysAgo(8);
        // cancel() acts like a back-key dismissal; idling runs the cancel listener before the keys
        // are read.
        start().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling records an ask-later date just as the neutral button does.
        assertTrue(prefs.contains(RateDialog.KEY_ASK_LATER_DATE));
        assertFalse(prefs.contains(RateDialog.KEY_LAUNCH_TIMES));
    }

    @Test
    public void neverOptsOut() {
        installedDaysAgo(8);
        click(start(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean(RateDialog.KEY_OPT_OUT, false));
        // Unlike rating, declining starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The install date is still eight days back, so only the opt-out keeps the dialog away.
        assertNull(start());
    }
}
