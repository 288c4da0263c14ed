/*
 * Tests page 0 of MainActivity, which shows the current Wi-Fi connection in text fields and in two
 * gauges. The page copies the router MAC on a tap and reloads through the activity's reloadwifi
 * button. connect keeps the SSID and DHCP record fixed and varies the BSSID, RSSI, link speed and
 * frequency. Passing the activity as a context updates that activity's own ConnectivityManager as
 * well as the application's. The gauge colour is read by reflection from Gauge's private arcPaint.
 */
package com.dravero.easyanyrouteradmin192;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Pages.text;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dravero.routeradmin.main.MainActivity;
import com.github.anastr.speedviewlib.Gauge;
import com.github.anastr.speedviewlib.ProgressiveGauge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiManager;

import java.lang.reflect.Field;
import java.time.Duration;

import testutil.Pages;
import testutil.WifiStandIn;

@RunWith(RobolectricTestRunner.class)
public class WifiInfoPageTest {

    /**
     * The contexts are passed on to WifiStandIn, which applies the connected state to each of
     * their ConnectivityManagers.
     */
    private static void connect(String bssid, int rssi, int linkSpeed, int frequency, Context... contexts) {
        WifiStandIn.connected("Home", bssid, rssi, linkSpeed, frequency, "10.99.0.2",
                WifiStandIn.dhcp("10.99.0.1", "10.99.0.1", "9.9.9.9", "255.255.255.0", "10.99.0.1", 86400), contexts);
    }

    @Test
    public void showsTheConnectionAndRefreshReadsNewValues() throws Exception {
        // The lambda receives the activity's context before setup, so the connection is in place
        // when the page first reads it.
        MainActivity activity = Pages.launch(context -> connect("aa:bb:cc:dd:ee:ff", -50, 144, 2437, context));
        View page = Pages.page(activity, 0).getView();
        ProgressiveGauge speed = page.findViewById(R.id.wifigaugespeed);
        ProgressiveGauge signal = page.findViewById(R.id.wifigaugesignal);
        assertEquals(144f, speed.getSpeed(), 0f);
        // For a link speed of 144, the gauge's maximum is 154, 10 above it.
        assertEquals(154f, speed.getMaxSpeed(), 0f);
        assertTrue(signal.getSpeed() > 50);
        // The arc colour at a strong signal, kept to compare after the weak-signal reload.
        int normal = colour(signal);
        assertEquals("\"Home\"", text(page, R.id.tv_ssid));
        // 2437 MHz is channel 6 by the 2.4 GHz rule (2437 − 2407) / 5 = 6.
        assertEquals("~2.4Ghz WiFi /802.11n", text(page, R.id.tv_wifitype));
        assertEquals("6", text(page, R.id.tv_channel_id));
        assertEquals("2437.0 Mhz", text(page, R.id.tv_freq));
        assertEquals("-50", text(page, R.id.tv_rssi));
        assertEquals("144 Mbps", text(page, R.id.tv_wifimaxspeed));
        // The BSSID is shown upper-cased.
        assertEquals("AA:BB:CC:DD:EE:FF", text(page, R.id.tv_routermac));
        // WPA_PSK comes from the saved WifiConfiguration that WifiStandIn.connected adds for the
        // network.
        assertTrue(text(page, R.id.wifiinfo).contains("WPA_PSK: true"));
        // The distance field fills only after 6 seconds of looper time, in the form "~ <number>
        // m".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(text(page, R.id.tv_routerdistance).matches("~ [0-9.]+ m"));

        // A tap on the MAC copies it, as shown, to the clipboard.
        page.findViewById(R.id.tv_routermac).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AA:BB:CC:DD:EE:FF", clipboard.getText().toString());

        // Channel 14, a missing BSSID and a weak signal, read by the activity's refresh button
        connect(null, -80, 11, 2484, activity);
        ShadowWifiManager.setSignalLevelInPercent(0.3f);
        activity.findViewById(R.id.reloadwifi).performClick();
        assertEquals("14", text(page, R.id.tv_channel_id));
        assertEquals("11 Mbps", text(page, R.id.tv_wifimaxspeed));
        // A null BSSID shows "NONE", unlike "Not Connected to a Router" when Wi-Fi is off.
        assertEquals("NONE", text(page, R.id.tv_routermac));
        assertEquals(activity.getColor(R.color.yellow), colour(signal));

        // A good signal again gives the gauge its normal colour.
        connect("aa:bb:cc:dd:ee:ff", -52, 144, 2437, activity);
        ShadowWifiManager.setSignalLevelInPercent(1f);
        activity.findViewById(R.id.reloadwifi).performClick();
        // A full signal level after a reload brings back the colour recorded at the start.
        assertEquals(normal, colour(signal));
    }

    /** The colour of the gauge's arc. */
    private static int colour(ProgressiveGauge gauge) throws ReflectiveOperationException {
        // arcPaint is declared on Gauge and not on the subclass, so it is looked up on
        // Gauge.class; setAccessible is needed because it is private.
        Field arc = Gauge.class.getDeclaredField("arcPaint");
        arc.setAccessible(true);
        return ((Paint) arc.get(gauge)).getColor();
    }

    @Test
    public void withWifiOffEveryFieldSaysSo() {
        // launch() without a step uses WifiStandIn::off, so the page starts with Wi-Fi disabled.
        View page = Pages.page(Pages.launch(), 0).getView();
        assertEquals("Connect to WiFi..", text(page, R.id.tv_ssid));
        assertEquals("Wifi Off", text(page, R.id.tv_freq));
        assertEquals("Wifi Off", text(page, R.id.tv_channel_id));
        assertEquals("Wifi Off", text(page, R.id.tv_wifimaxspeed));
        assertEquals("Wifi Off", text(page, R.id.tv_rssi));
        assertEquals("None", text(page, R.id.tv_routerdistance));
        assertEquals("Not Connected to a Router", text(page, R.id.tv_routermac));
        // With Wi-Fi off, the speed gauge reads zero.
        assertEquals(0f, ((ProgressiveGauge) page.findViewById(R.id.wifigaugespeed)).getSpeed(), 0f);
    }
}
