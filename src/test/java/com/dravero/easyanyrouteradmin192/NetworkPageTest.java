/*
 * Checks the network page, page 2 of MainActivity, under three connectivity setups. Each setup is
 * built before the activity is created, using WifiStandIn and Robolectric shadows: Wi-Fi with a
 * DHCP record, HSDPA mobile data with Wi-Fi off, and Wi-Fi for the reboot dialog. connect() fixes
 * every value except the lease. A test can therefore call it again on the running activity and see
 * only the lease change after the reload button.
 */
package com.dravero.easyanyrouteradmin192;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Pages.text;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.dravero.routeradmin.main.MainActivity;
import com.github.anastr.speedviewlib.AwesomeSpeedometer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import testutil.OwnNetwork;
import testutil.Pages;
import testutil.WifiStandIn;

@RunWith(RobolectricTestRunner.class)
public class NetworkPageTest {

    private static void connect(int leaseSeconds, Context... contexts) {
        // The arguments are SSID, BSSID, -50 dBm signal, 144 link speed, 2437 frequency and IP.
        // The dhcp values after the first one appear on the page as DNS 1, DNS 2, mask and server
        // address, and the last is the lease in seconds.
        WifiStandIn.connected("Home", "aa:bb:cc:dd:ee:ff", -50, 144, 2437, "10.99.0.2",
                WifiStandIn.dhcp("10.99.0.1", "10.99.0.1", "9.9.9.9", "255.255.255.0", "10.99.0.254", leaseSeconds), contexts);
    }

    @Test
    public void showsTheDhcpRecordCopiesOnTapAndRefreshes() throws Exception {
        OwnNetwork.require();
        MainActivity activity = Pages.launch(context -> connect(86400, context));
        View page = Pages.page(activity, 2).getView();
        assertEquals("10.99.0.1", text(page, R.id.tv_dns1));
        assertEquals("9.9.9.9", text(page, R.id.tv_dns2));
        assertEquals("255.255.255.0", text(page, R.id.tv_mask));
        assertEquals("10.99.0.254", text(page, R.id.tv_serverip));
        // The lease is shown as raw seconds; 86400 is one day.
        assertEquals("86400", text(page, R.id.tv_lease));
        // Only the dotted-quad form is checked, not a particular address.
        assertTrue(text(page, R.id.tv_ip).matches("[0-9]+(\\.[0-9]+){3}"));
        // On Wi-Fi the mobile speed label reads None.
        assertEquals("None", text(page, R.id.tv_speed));
        assertEquals(OwnNetwork.DEVICE_MAC.toUpperCase(), text(page, R.id.tv_devicemac));

        // Tapping a field copies its value and toasts its label.
        page.findViewById(R.id.tv_dns2).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("9.9.9.9", clipboard.getText().toString());
        assertEquals("DNS 2 Copied to clipboard", ShadowToast.getTextOfLatestToast());

        // Reconfigures the live activity with a 3600 s lease; the page shows it only after the
        // reload button.
        connect(3600, activity);
        activity.findViewById(R.id.reloadnet).performClick();
        // The same page view is updated in place.
        assertEquals("3600", text(page, R.id.tv_lease));
    }

    @Test
    public void onMobileDataShowsItsTypeAndWithoutANetworkSaysSo() {
        MainActivity activity = Pages.launch(context -> {
            WifiStandIn.off(context);
            // A connected mobile NetworkInfo of subtype HSDPA is registered on the connectivity
            // shadow.
            NetworkInfo hsdpa = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA, true, NetworkInfo.State.CONNECTED);
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, hsdpa);
            // The telephony shadow reports the same HSDPA type.
            shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_HSDPA);
        });
        View page = Pages.page(activity, 2).getView();
        // For HSDPA the gauge reads 6.5 and the labels read 2-14 Mbps and 3G.
        assertEquals(6.5f, ((AwesomeSpeedometer) page.findViewById(R.id.datagaugespeed)).getSpeed(), 0f);
        assertEquals("2-14 Mbps", text(page, R.id.tv_speed));
        assertEquals("3G", text(page, R.id.tv_networkname));
        // With Wi-Fi off, the IP field holds the no-connection message.
        assertEquals("No Internet connection!", text(page, R.id.tv_ip));
    }

    @Test
    public void rebootWithoutRootEndsInItsErrorToast() {
        MainActivity activity = Pages.launch(context -> connect(86400, context));
        View page = Pages.page(activity, 2).getView();
        // This button opens the Router Reboot confirmation.
        page.findViewById(R.id.telnet).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Router Reboot", shadowOf(dialog).getTitle().toString());
        // Confirming tries the reboot; with no root available the idle delivers the error toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Pages.idle();
        assertEquals("Root error!", ShadowToast.getTextOfLatestToast());
    }
}
