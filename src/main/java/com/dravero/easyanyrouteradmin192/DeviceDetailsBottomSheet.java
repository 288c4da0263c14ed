/*
 * Shows the details of one scanned network device in a bottom sheet. onCreate parses the
 * multi-line "device_info" argument into a type, IP, MAC, vendor and online flag, and fills in
 * "N/A" or "Unknown" for whatever it did not find. onViewCreated runs afterwards and copies those
 * fields into views found in the inflated layout. If the text holds the pro-version placeholder,
 * both action buttons are dimmed and disabled. Otherwise a PingTask starts at once for a known IP,
 * and both buttons get DeviceActionClickListener handlers that hold this fragment.
 */
package com.dravero.easyanyrouteradmin192;

import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import unnamed.BottomSheetShowListener;
import unnamed.DeviceActionClickListener;
import unnamed.PingCallback;
import unnamed.PingHandler;
import unnamed.PingTask;

public class DeviceDetailsBottomSheet extends BottomSheetDialogFragment {

    public TextView deviceTypeText;
    public TextView statusBadge;
    public TextView deviceIpText;
    public TextView deviceMacText;
    public TextView deviceVendorText;
    public TextView deviceHostnameText;
    public TextView openPortsText;
    public View hostnameLayout;
    public View openPortsLayout;
    public ImageView deviceIcon;

    /**
     * These fields are written only by onCreate and read by onViewCreated, so they stay null if
     * the fragment has no arguments.
     */
    public String deviceInfo;
    public String deviceIp;
    public String deviceMac;
    public String deviceType;
    public String deviceVendor;
    public boolean online;
    public int deviceIconRes;
    public boolean needProVersion = false;

    public CardView pingButton;
    public CardView sendMessageButton;
    public CardView pingResultCard;
    public TextView pingResultText;
    public CardView proVersionNotice;

    public PingHandler pingHandler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment arguments
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            deviceInfo = arguments.getString("device_info");
            // Falls back to the generic devices icon when the caller passed no "device_icon".
            deviceIconRes = arguments.getInt("device_icon", R.drawable.devices_icon);

            // Null or empty text skips parsing and takes the fixed unknown-device defaults in the
            // else branch.
            if (deviceInfo != null && !deviceInfo.isEmpty()) {
                // Check if this is the "Need Pro Version" placeholder
                if (deviceInfo.contains("Need Pro Version!")) {
                    // The placeholder text still goes through the parsing below. This flag only
                    // decides which buttons are enabled in onViewCreated.
                    needProVersion = true;
                }

                // Parse device info
                String[] lines = deviceInfo.split("\n");
                for (String line : lines) {
                    if (line.contains("IP:") || line.contains("Device IP:")) {
                        deviceIp = line.substring(line.indexOf(":") + 1).trim();
                    } else if (line.contains("MAC:")) {
                        // The first colon is the one after the label, so "MAC: AA:BB:CC:DD:EE:FF"
                        // keeps its inner colons and gives "AA:BB:CC:DD:EE:FF".
                        deviceMac = line.substring(line.indexOf(":") + 1).trim();
                    } else if (line.contains("Main Router")) {
                        deviceType = "Main Router";
                        online = true;
                        // "★Main Router★ <vendor>": the scanners put the vendor after the marker
                        String vendor = line.substring(line.indexOf("Main Router") + 11).replace("★", "").trim();
                        // A leftover of zero or one character is not treated as a vendor.
                        if (vendor.length() > 1) deviceVendor = vendor;
                    } else if (line.contains("This device")) {
                        deviceType = "This Device";
                        online = true;
                        // "This device Android <n> / <vendor>" or "..., <vendor>"
                        int cut = line.contains(" / ") ? line.lastIndexOf(" / ") + 3 : line.lastIndexOf(", ") + 2;
                        // cut < length rejects a separator at the very end of the line, which
                        // would leave an empty vendor.
                        if (cut > 1 && cut < line.length()) deviceVendor = line.substring(cut).trim();
                    } else if (line.contains("unpingable")) {
                        // "<ip> unpingable", the scanners' row for a host that gave no reply
                        deviceIp = line.replace("unpingable", "").trim();
                        online = false;
                    } else if (line.trim().matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")) {
                        deviceMac = line.trim();
                    } else if (!line.contains("IP:") && !line.contains("MAC:") && !line.isEmpty() && !line.contains("Device IP:")
                            && !line.contains("OS:") && !line.contains("Ping Time:")) {
                        // First line with no label of its own (IP, MAC, OS, ping time) is likely vendor
                        if (deviceVendor == null) {
                            // Only the first unlabelled line is used, and a vendor already taken
                            // from a Main Router or This device line is not overwritten.
                            deviceVendor = line.trim();
                        }
                    }
                }

                // Validate and set defaults
                if (deviceType == null) {
                    // Try multiple methods to detect device type
                    if (deviceInfo.contains("Android") || deviceInfo.contains("Samsung")) {
                        deviceType = "Android Device";
                        online = !deviceInfo.contains("unpingable");
                    } else if (deviceInfo.contains("Apple") || deviceInfo.contains("iPhone")) {
                        deviceType = "Apple Device";
                        online = !deviceInfo.contains("unpingable");
                    } else if (deviceInfo.contains("computer") || deviceInfo.contains("PC")) {
                        deviceType = "Computer";
                        online = !deviceInfo.contains("unpingable");
                    } else if (!deviceInfo.contains("unpingable")) {
                        // With no recognised keyword, online depends only on whether the text
                        // contains "unpingable" anywhere.
                        deviceType = "Network Device";
                        online = true;
                    } else {
                        deviceType = "Network Device";
                        online = false;
                    }
                }
                // "N/A" is the marker that onViewCreated checks to skip the automatic ping.
                if (deviceIp == null) {
                    deviceIp = "N/A";
                }
                if (deviceMac == null) {
                    deviceMac = "N/A";
                }
                if (deviceVendor == null) {
                    deviceVendor = "Unknown";
                }
            } else {
                // Unknown device
                deviceType = "Unknown Device";
                // Unlike parsed text, empty input is always shown as offline.
                deviceIp = "N/A";
                deviceMac = "N/A";
                deviceVendor = "Unknown";
                online = false;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the dialog fragment places the returned view itself.
        return inflater.inflate(R.layout.bottom_sheet_device_details, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Initialize views
        deviceTypeText = view.findViewById(R.id.device_type);
        statusBadge = view.findViewById(R.id.status_badge);
        deviceIpText = view.findViewById(R.id.device_ip);
        deviceMacText = view.findViewById(R.id.device_mac);
        deviceVendorText = view.findViewById(R.id.device_vendor);
        deviceHostnameText = view.findViewById(R.id.device_hostname);
        openPortsText = view.findViewById(R.id.device_open_ports);
        hostnameLayout = view.findViewById(R.id.hostname_layout);
        openPortsLayout = view.findViewById(R.id.open_ports_layout);
        deviceIcon = view.findViewById(R.id.device_icon);
        pingButton = view.findViewById(R.id.ping_button);
        sendMessageButton = view.findViewById(R.id.send_message_button);
        pingResultCard = view.findViewById(R.id.ping_result_card);
        pingResultText = view.findViewById(R.id.ping_result_text);
        proVersionNotice = view.findViewById(R.id.pro_version_notice);

        // Set device type
        deviceTypeText.setText(deviceType);

        // Set status badge based on online status
        if (online) {
            statusBadge.setText("Online");
            statusBadge.setBackgroundResource(R.drawable.status_badge_online);
        } else {
            statusBadge.setText("Offline");
            statusBadge.setBackgroundResource(R.drawable.status_badge_offline);
        }

        // Set IP address
        deviceIpText.setText(deviceIp);

        // Set MAC address
        deviceMacText.setText(deviceMac);

        // Set vendor name
        deviceVendorText.setText(deviceVendor);

        // Hide hostname and open ports sections
        if (hostnameLayout != null) {
            hostnameLayout.setVisibility(View.GONE);
        }
        if (openPortsLayout != null) {
            openPortsLayout.setVisibility(View.GONE);
        }

        // Set device icon
        deviceIcon.setImageResource(deviceIconRes);

        // Handle Pro Version restriction
        if (needProVersion) {
            // Show Pro Version notice and disable features
            proVersionNotice.setVisibility(View.VISIBLE);
            pingButton.setEnabled(false);
            sendMessageButton.setEnabled(false);
            pingButton.setAlpha(0.5f);
            sendMessageButton.setAlpha(0.5f);

            // Click handlers for the disabled buttons
            pingButton.setOnClickListener(new DeviceActionClickListener(this, 0));
            sendMessageButton.setOnClickListener(new DeviceActionClickListener(this, 1));
            pingResultCard.setVisibility(View.GONE);
        } else {
            proVersionNotice.setVisibility(View.GONE);

            // Start ping to get device details automatically when the IP address is known
            if (deviceIp != null && !deviceIp.equals("N/A")) {
                pingResultCard.setVisibility(View.VISIBLE);
                // The placeholder text stays until the ping's result replaces it.
                pingResultText.setText("Gathering device information...");

                PingCallback callback = new PingCallback(4, this);
                PingTask pingTask = new PingTask();
                // The callback is assigned before execute, so it is in place before the task
                // starts; the IP is the task's only parameter.
                pingTask.callback = callback;
                pingTask.execute(deviceIp);
            }

            // Ping button
            pingButton.setOnClickListener(new DeviceActionClickListener(this, 2));

            // Send Message button
            sendMessageButton.setOnClickListener(new DeviceActionClickListener(this, 3));
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomSheetDialogFragment builds a BottomSheetDialog, so the cast holds.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        bottomSheetDialog.setOnShowListener(new BottomSheetShowListener());
        return bottomSheetDialog;
    }
}
