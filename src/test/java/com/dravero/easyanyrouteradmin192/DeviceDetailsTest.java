/*
 * Shows DeviceDetailsBottomSheet for sample scan rows and checks what it parses from them. The
 * tests run against real addresses on a prepared network. open() passes a row string to the sheet
 * and shows it, and assertShows compares the parsed fields against the sheet's views. Pings finish
 * in the background, so pingResult polls the result text while pumping the main looper. The
 * message test binds a UDP socket at the device address before sending, so it can receive the
 * datagram that SendMessageDialog sends.
 */
package com.dravero.easyanyrouteradmin192;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Pages.text;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import testutil.OwnNetwork;
import testutil.Pages;
import unnamed.DialogButtonClickListener;

/** The device sheet from a scan row. Runs inside run-tests.sh's namespace only (OwnNetwork). */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsTest {
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        OwnNetwork.require();
        activity = Pages.launch();
    }

    private DeviceDetailsBottomSheet open(String row) {
        Bundle arguments = new Bundle();
        arguments.putString("device_info", row);
        DeviceDetailsBottomSheet sheet = new DeviceDetailsBottomSheet();
        sheet.setArguments(arguments);
        // Other code looks the sheet up by this tag.
        sheet.show(activity.getSupportFragmentManager(), "device_details");
        // Idling lets the fragment create its view before getView() is read.
        Pages.idle();
        return sheet;
    }

    private static void assertShows(DeviceDetailsBottomSheet sheet, String type, String status, String ip, String mac, String vendor) {
        View view = sheet.getView();
        assertEquals(type, text(view, R.id.device_type));
        assertEquals(status, text(view, R.id.status_badge));
        assertEquals(ip, text(view, R.id.device_ip));
        assertEquals(mac, text(view, R.id.device_mac));
        assertEquals(vendor, text(view, R.id.device_vendor));
    }

    private static String pingResult(DeviceDetailsBottomSheet sheet, String until) {
        // The 20 s deadline ends the loop if the text never changes; the last text is then
        // returned for the assertion to fail on.
        long end = System.currentTimeMillis() + 20_000;
        String result = sheet.pingResultText.getText().toString();
        // Stops as soon as the marker appears, such as "received", which only the final summary
        // line contains.
        while (!result.contains(until) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Yielding gives the background ping work a chance to post its update.
            Thread.yield();
            result = sheet.pingResultText.getText().toString();
        }
        return result;
    }

    @Test
    public void rowsOfEachKindShowTheirDetailsAndPingResult() {
        // A label wrapped in stars on the third line marks the main router, and the text after it
        // is taken as the vendor.
        DeviceDetailsBottomSheet router = open("IP: 10.99.0.1\nMAC: F4:F5:D8:00:00:01\n★Main Router★ Google, Inc.");
        assertShows(router, "Main Router", "Online", "10.99.0.1", "F4:F5:D8:00:00:01", "Google, Inc.");
        // The router answers all four pings, so the summary reads 4 sent, 4 received.
        assertTrue(pingResult(router, "received").endsWith("4 sent, 4 received - device is online"));
        router.dismiss();

        // A "This device" prefix makes the type This Device, and the vendor is taken after " / ".
        DeviceDetailsBottomSheet self = open("IP: 10.99.0.2\nMAC: 02:00:00:00:00:02\nThis device Android 15 / XEROX CORPORATION");
        assertShows(self, "This Device", "Online", "10.99.0.2", "02:00:00:00:00:02", "XEROX CORPORATION");
        self.dismiss();

        // The "unpingable" suffix makes the status Offline even though the IP is still parsed.
        DeviceDetailsBottomSheet silent = open("10.99.0.5 unpingable\n02:00:00:00:00:05\nunknown vendor");
        assertShows(silent, "Network Device", "Offline", "10.99.0.5", "02:00:00:00:00:05", "unknown vendor");
        // Zero replies out of four gives the unreachable wording.
        assertTrue(pingResult(silent, "received").endsWith("4 sent, 0 received - device is unreachable"));
        silent.dismiss();

        // A phone that gave no reply stays offline.
        DeviceDetailsBottomSheet phone = open("10.99.0.6 unpingable\n02:00:00:00:00:06\nSamsung Electronics Co.,Ltd");
        // The type comes from the vendor name alone, while the status stays Offline.
        assertShows(phone, "Android Device", "Offline", "10.99.0.6", "02:00:00:00:00:06", "Samsung Electronics Co.,Ltd");
    }

    @Test
    public void sendMessageRefusesEmptyTextAndDeliversTheTypedMessage() throws Exception {
        DeviceDetailsBottomSheet sheet = open("IP: 10.99.0.2\nMAC: 02:00:00:00:00:02\nThis device Android 15 / XEROX CORPORATION");
        // Opens SendMessageDialog in the sheet's parent fragment manager under the tag
        // "send_message".
        sheet.sendMessageButton.performClick();
        Pages.idle();
        SendMessageDialog dialog = (SendMessageDialog) sheet.getParentFragmentManager().findFragmentByTag("send_message");
        assertNotNull(dialog);
        // The header combines the device type with its IP.
        assertEquals("To: This Device (10.99.0.2)", text(dialog.getView(), R.id.device_info));

        // With no text typed, clicking sets an error on the input layout and sends nothing.
        dialog.sendButton.performClick();
        assertNotNull(((TextInputLayout) dialog.getView().findViewById(R.id.message_input_layout)).getError());

        // The socket is bound before the send so the datagram has a receiver; try-with-resources
        // frees the port afterwards.
        try (DatagramSocket device = new DatagramSocket(DialogButtonClickListener.MESSAGE_PORT, InetAddress.getByName(OwnNetwork.DEVICE))) {
            // If nothing arrives, receive() throws after 5 s instead of blocking the test.
            device.setSoTimeout(5000);
            dialog.messageInput.setText("reboot please");
            dialog.sendButton.performClick();
            // A 256-byte buffer is enough for the 13-byte message; anything longer would be cut
            // off.
            DatagramPacket packet = new DatagramPacket(new byte[256], 256);
            device.receive(packet);
            assertEquals("reboot please", new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
        }
        Pages.idle();
        // A successful send dismisses the dialog.
        assertNull(sheet.getParentFragmentManager().findFragmentByTag("send_message"));
    }
}
