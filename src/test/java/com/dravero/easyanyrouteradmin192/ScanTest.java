/*
 * Runs the host scan on the Who's page, page 3 of MainActivity, against a prepared network. The
 * network holds the router, this device and one other device, addressed through the OwnNetwork
 * constants. rows() snapshots the adapter's items. tap() clicks a row, returns the details sheet
 * it found by tag in the page's child fragment manager, and dismisses it so the next tap starts
 * clean. The last test adds a second NetworkScanFragment to call scanArpTable and lookupVendor
 * directly, with a local MacVendorServer for web lookups.
 */
package com.dravero.easyanyrouteradmin192;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravero.routeradmin.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import app.devicelist.DeviceListAdapter;
import app.devicelist.NetworkScanFragment;
import macvendors.MacVendorServer;
import testutil.OwnNetwork;
import testutil.Pages;
import testutil.WifiStandIn;

/** Who's on my Wi-Fi. Runs inside run-tests.sh's namespace only (OwnNetwork). */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void ownNetworkOnly() throws Exception {
        OwnNetwork.require();
    }

    private static MainActivity onWifi() {
        return Pages.launch(WifiStandIn::connectedToRouter);
    }

    private static List<String> rows(ListView list) {
        // The copy keeps later adapter updates from changing the list under an assertion.
        return new ArrayList<>(((DeviceListAdapter) list.getAdapter()).items);
    }

    @Test
    public void withoutWifiTheListSaysSoAndNoScanStarts() {
        View page = Pages.page(Pages.launch(), 3).getView();
        // Without Wi-Fi, the tap puts a single message row in the list and leaves the button
        // visible.
        page.findViewById(R.id.scan_hosts).performClick();
        List<String> rows = rows(page.findViewById(R.id.host_list));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).startsWith("NOT CONNECTED TO WI-FI !"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.scan_hosts).getVisibility());
    }

    /** Taps a row; returns the details sheet it opened, or null. */
    private static DeviceDetailsBottomSheet tap(Fragment_Whos whos, ListView list, int position) {
        // The row's position is passed as both the position and the id.
        list.performItemClick(list.getChildAt(position), position, position);
        Pages.idle();
        // Null when the row opens no sheet, as with the header.
        DeviceDetailsBottomSheet sheet = (DeviceDetailsBottomSheet) whos.getChildFragmentManager().findFragmentByTag("device_details");
        if (sheet != null) {
            sheet.dismiss();
            Pages.idle();
        }
        return sheet;
    }

    @Test
    public void scanListsEveryDeviceOnTheSubnetAndATapOpensItsDetails() {
        MainActivity activity = onWifi();
        // Lets posted start-up work finish before the page is fetched.
        Pages.idle();
        Fragment_Whos whos = Pages.page(activity, 3);
        View page = whos.getView();
        Button scan = page.findViewById(R.id.scan_hosts);
        ListView list = page.findViewById(R.id.host_list);
        scan.performClick();
        // The button is hidden while the scan runs and returns when it ends; the loop below waits
        // for that.
        assertEquals(View.GONE, scan.getVisibility());
        assertTrue(rows(list).get(0).startsWith("Scanning Router's Network..."));

        // The two-minute cap stops the wait if the scan never finishes.
        long end = System.currentTimeMillis() + 120_000;
        while (scan.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals("Scan again", scan.getText().toString());
        List<String> rows = rows(list);
        // The header counts the three devices listed in rows 1 to 3.
        assertEquals(rows.toString(), "3 Device(s) Connected to the Router.", rows.get(0));
        // The router row carries the star marker, then two spaces and a newline before " MAC:".
        assertEquals("Device IP: " + OwnNetwork.ROUTER + "\n★Main Router★  \n MAC: F4:F5:D8:00:00:01", rows.get(1));
        assertTrue(rows.get(2).startsWith("Device IP: " + OwnNetwork.DEVICE + "\nMAC: "));
        // This row shows a ping time where the others show a MAC.
        assertTrue(rows.get(3).startsWith("Device IP: " + OwnNetwork.OTHER_DEVICE + "\nPing Time: "));

        // Measuring and laying out makes the ListView create child views, so getChildAt works.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Tapping the header row opens no sheet.
        assertNull(tap(whos, list, 0));
        DeviceDetailsBottomSheet router = tap(whos, list, 1);
        assertEquals("Main Router", router.deviceType);
        assertEquals("F4:F5:D8:00:00:01", router.deviceMac);
        assertEquals(R.drawable.router_icon, router.deviceIconRes);
        assertEquals("Unknown", tap(whos, list, 2).deviceVendor);

        ImageView icon = list.getChildAt(3).findViewById(R.id.imageView1);
        // A device that is not the router gets the generic devices icon.
        assertEquals(R.drawable.devices_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        DeviceDetailsBottomSheet other = tap(whos, list, 3);
        assertEquals(OwnNetwork.OTHER_DEVICE, other.deviceIp);
        assertEquals("Unknown", other.deviceVendor);
        assertEquals(R.drawable.devices_icon, other.deviceIconRes);

        // The header's row, reused on scrolling for a device, loses the header's look.
        View reused = list.getAdapter().getView(3, list.getChildAt(0), list);
        TextView title = reused.findViewById(R.id.textView1);
        assertFalse(title.isAllCaps());
        assertFalse(title.getTypeface() != null && title.getTypeface().isBold());
        // The header's highlight is reset to a transparent background.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) reused.getBackground()).getColor());
    }

    @Test
    public void vendorsComeFromTheShippedDatabaseWithTheWebServiceAsFallback() throws Exception {
        MainActivity activity = onWifi();
        // A separate instance lets the scan methods be called without disturbing the page's own
        // fragment.
        NetworkScanFragment twin = new NetworkScanFragment();
        // commitNow() attaches the fragment synchronously, so it has an activity before its
        // methods run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, twin).commitNow();
        // Reaching the router first gives the ARP table an entry for it.
        assertTrue(InetAddress.getByName(OwnNetwork.ROUTER).isReachable(1000));

        // ping cannot run here, so the router that the ARP table holds is listed as unpingable.
        List<String> rows = NetworkScanFragment.scanArpTable(twin);
        // An ARP row has the IP with " unpingable", then the MAC, then the vendor from the shipped
        // database.
        assertTrue(rows.toString(), rows.contains(OwnNetwork.ROUTER + " unpingable\nF4:F5:D8:00:00:01\nGoogle, Inc."));

        // The server answers from the fragment's own vendorDatabase; try-with-resources stops it
        // when the test ends.
        try (MacVendorServer service = new MacVendorServer(twin.vendorDatabase)) {
            // lookupVendor reads the service address from "macvendors_url"; commit() makes the
            // address visible at once.
            activity.getSharedPreferences("routeradmin", Context.MODE_PRIVATE).edit()
                    .putString("macvendors_url", service.url()).commit();
            // This MAC is resolved through the service at the stored address.
            assertEquals("XEROX CORPORATION", twin.lookupVendor("00:00:00:11:22:33"));
            // A MAC with no known vendor yields an empty string.
            assertEquals("", twin.lookupVendor("02:00:00:11:22:33"));
        }
    }
}
