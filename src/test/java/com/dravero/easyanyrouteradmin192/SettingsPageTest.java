/*
 * Robolectric tests that drive the settings page, page 4 of MainActivity's pager, through its
 * views and check what lands in the "routeradmin" preference file. Each test launches the activity
 * with Pages.launch and takes the page's root view. It then clicks views, answers the latest
 * AlertDialog and idles the main looper so queued work finishes before asserting. Preset fields
 * are stored under keys that end in the spinner index, such as "login3" and "pass3". A Wi-Fi link
 * is stored both ways, as index to SSID and as SSID to index.
 */
package com.dravero.easyanyrouteradmin192;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Pages.text;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravero.routeradmin.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.Pages;
import testutil.WifiStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    /**
     * The preference file the page writes; tests seed it before launch and read it back to check
     * stores.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Taken from the application rather than an activity, so it can be seeded before any
        // activity exists.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("routeradmin", Context.MODE_PRIVATE);
    }

    /**
     * Clicks the given button of the most recently shown AlertDialog, then idles so the click's
     * handlers have run before the caller asserts.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Pages.idle();
    }

    /**
     * Selects a spinner entry by index; idling lets the selection listener run, which loads that
     * preset into the login and password fields.
     */
    private static void choose(View page, int preset) {
        ((Spinner) page.findViewById(R.id.spinner)).setSelection(preset);
        Pages.idle();
    }

    @Test
    public void presetsLoadSaveClearAndLinkTheWifi() {
        // Seeds index 3 with a login and password, and links the Wi-Fi "Office" to index 1 both
        // ways ("1" to "Office", "Office" to 1), all before the activity reads the file.
        prefs.edit().putString("login3", "root").putString("pass3", "toor").putString("1", "Office").putInt("Office", 1).apply();
        MainActivity activity = Pages.launch();
        View page = Pages.page(activity, 4).getView();
        // Index 3 reads the keys ending in 3, so the fields show the seeded "root" and "toor".
        choose(page, 3);
        assertEquals("root", text(page, R.id.login));
        assertEquals("toor", text(page, R.id.pass));

        ((EditText) page.findViewById(R.id.pass)).setText("n3w");
        // Save writes the edited field back under the selected index's key, so "pass3" becomes
        // "n3w".
        page.findViewById(R.id.save).performClick();
        assertEquals("n3w", prefs.getString("pass3", null));

        // Clearing preset 1 resets it and drops its Wi-Fi link.
        choose(page, 1);
        // Labels are one-based while keys use the index, and a linked SSID is appended: index 1
        // with "1" linked to "Office" reads "Preset 2: Office".
        assertEquals("Preset 2: Office", ((Spinner) page.findViewById(R.id.spinner)).getSelectedItem());
        page.findViewById(R.id.clear).performClick();
        // Confirming the clear restores the login "admin" under "login1" and removes both link
        // keys, so the page reports no linked Wi-Fi.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("admin", prefs.getString("login1", null));
        assertFalse(prefs.contains("1"));
        assertFalse(prefs.contains("Office"));
        assertEquals("No Wifi linked/saved to this Preset.", text(page, R.id.wifiap));
    }

    @Test
    public void savingOnAWifiOffersToLinkIt() {
        // The connection is set on the activity's context before setup, so the page sees SSID
        // "Home", which is reported with quotes that end up in the keys.
        MainActivity activity = Pages.launch(WifiStandIn::connectedToRouter);
        View page = Pages.page(activity, 4).getView();
        choose(page, 2);
        // Saving while connected to a Wi-Fi opens a dialog that offers to link it.
        page.findViewById(R.id.save).performClick();
        assertEquals("Save Router's Wifi?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        answer(AlertDialog.BUTTON_POSITIVE);
        // Confirming links index 2 both ways, with the quoted SSID used as a key and as a value.
        assertEquals(2, prefs.getInt("\"Home\"", -1));
        assertEquals("\"Home\"", prefs.getString("2", null));
        assertEquals("Router's Wifi \"Home\" is Linked/saved to this preset", text(page, R.id.wifiap));
        assertEquals("Preset 3: \"Home\"", ((Spinner) page.findViewById(R.id.spinner)).getSelectedItem());
        // A second save on the linked preset ends in a toast that names preset 3, the one-based
        // number of index 2.
        page.findViewById(R.id.save).performClick();
        assertTrue(ShadowToast.showedToast("Router's Wifi \"Home\" saved to preset 3."));
    }

    @Test
    public void portAndSwitchesAreStored() {
        View page = Pages.page(Pages.launch(), 4).getView();
        ((EditText) page.findViewById(R.id.port)).setText("8080");
        // The port is stored only after the confirmation dialog's positive button is clicked.
        page.findViewById(R.id.save_port).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("8080", prefs.getString("port", null));
        // Clearing the port needs no dialog; it stores an empty string and empties the field at
        // once.
        page.findViewById(R.id.clear_port).performClick();
        assertEquals("", prefs.getString("port", null));
        assertEquals("", text(page, R.id.port));

        // One click on each switch stores fastmode false and autologin true, and the autofill view
        // writes the key "autoselect".
        page.findViewById(R.id.fastmode).performClick();
        page.findViewById(R.id.toggleautologin).performClick();
        page.findViewById(R.id.autofill).performClick();
        assertFalse(prefs.getBoolean("fastmode", true));
        assertTrue(prefs.getBoolean("autologin", false));
        assertTrue(prefs.getBoolean("autoselect", false));
    }

    @Test
    public void locationPermissionIsAskedAndTheStatusFollowsTheResult() {
        MainActivity activity = Pages.launch();
        View page = Pages.page(activity, 4).getView();
        // Location permission is not granted at launch, so the status starts as OFF.
        assertTrue(text(page, R.id.permissionproblem).startsWith("AutoLogin System status: OFF (Please Allow location permission)"));

        page.findViewById(R.id.permission).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Request code 789 is the code the result call below must carry for the activity to handle
        // it.
        assertEquals(789, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The grant is recorded first so that any permission check the activity makes while
        // handling the result sees it granted; the result is then delivered by a direct call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(789, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("AutoLogin System status: ON", text(page, R.id.permissionproblem));
    }

    @Test
    public void rebootWithoutRootEndsInItsErrorToast() {
        View page = Pages.page(Pages.launch(), 4).getView();
        // The telnet view asks to confirm a reboot, and confirming it without root access ends in
        // the "Root error!" toast.
        page.findViewById(R.id.telnet).performClick();
        assertEquals("Router Reboot", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Root error!", ShadowToast.getTextOfLatestToast());
    }
}
