/*
 * Scans the Wi-Fi subnet for devices and lists each with its address, MAC and vendor. onCreateView
 * derives the local address, subnet prefix and MAC, opens the vendor database and may show a
 * rating prompt; onViewCreated wires the scan button. A click starts PingSweepTask, whose
 * onPostExecute starts ResolveTask, which fills hostList in the background and then shows it and
 * restores the button. On Android 10 and later the sweep probes the gateway's /24 itself and
 * ResolveTask formats that list; on older versions the sweep only pings subnet hosts and
 * scanArpTable builds the list from the kernel ARP table. The stages share state through fields
 * such as deviceList, hostList, dhcpInfo and canScan.
 */
package app.devicelist;

import static android.content.ContentValues.TAG;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dravero.easyanyrouteradmin192.R;

import app.rating.CancelListener;
import app.rating.DismissListener;
import app.rating.LaterClickListener;
import app.rating.NeverClickListener;
import app.rating.RateClickListener;
import app.rating.RateDialog;
import app.rating.ResourceIds;
import utils.IpUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class NetworkScanFragment extends Fragment {
    /**
     * First three octets of the local address with a trailing dot, such as "192.168.1.";
     * pingSubnetHosts appends 1 to 254 to it.
     */
    public String subnetPrefix;
    /**
     * Final list for display, written by ResolveTask in the background and read by its
     * onPostExecute on the main thread.
     */
    public ArrayList<String> hostList;
    public DeviceListAdapter resultAdapter;
    public Button scanButton;
    public ListView hostListView;
    public WifiManager wifiManager;
    public DhcpInfo dhcpInfo;
    public NetworkInfo networkInfo;
    /**
     * Result of the Android 10+ sweep, written by PingSweepTask and read by ResolveTask.
     */
    public ArrayList<String> deviceList;
    public String localIp;
    /**
     * Placeholder; any value containing "00:00:00:00" makes the local device entry show address,
     * MAC and "None" only.
     */
    public String macAddress = "00:00:00:00";
    public DeviceListAdapter scanAdapter;
    /**
     * False from PingSweepTask.onPreExecute until ResolveTask.onPostExecute; while false the local
     * device's vendor is not read from the database.
     */
    public boolean canScan = true;
    /**
     * Kept so onDestroy can cancel a sweep that has not finished.
     */
    public PingSweepTask scanTask;
    /**
     * Opened in onCreateView and queried with uppercased 8-character MAC prefixes.
     */
    public VendorDatabase vendorDatabase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_whos, container, false);
        Context ctx = getContext();

        ctx.getSharedPreferences("routeradmin", Context.MODE_PRIVATE);
        ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Kept in the field; the button handler fetches it again before each scan.
        networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        WifiManager wifiMan = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        localIp =
                String.format("%d.%d.%d.%d",
                (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));
        subnetPrefix =
                String.format("%d.%d.%d.",
                        (ipAddress & 0xff),
                        (ipAddress >> 8 & 0xff),
                        (ipAddress >> 16 & 0xff));

        // Get Mac Address

        if (Build.VERSION.SDK_INT < 23) {
            // Below API 23, WifiInfo reports the MAC directly.
            WifiManager wifiMan1 = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            WifiInfo wifiInf1 = wifiMan1.getConnectionInfo();
            macAddress = wifiInf1.getMacAddress();


        } else {
            // From API 23 the MAC is read from the wlan0 interface file; a missing file or read
            // error sets the placeholder.
            @SuppressLint({"NewApi", "LocalSuppress"}) FileReader fr;
            BufferedReader reader;
            String mac = "00:00:00:00";
            try {
                fr = new FileReader("/sys/class/net/wlan0/address");
                reader = new BufferedReader(fr);

                // try (reader) closes the reader whether the read succeeds or throws.
                try (reader) {
                    mac = reader.readLine();
                    // Accepts only six colon-separated two-character groups, such as
                    // "aa:bb:cc:dd:ee:ff"; anything else becomes "not discovered".
                    if (mac.matches("..:..:..:..:..:..")) {
                        macAddress = mac;
                    } else {
                        macAddress = "not discovered";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    macAddress = "00:00:00:00";
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                macAddress = "00:00:00:00";
            }

        }

        vendorDatabase = new VendorDatabase(getContext());
        try {
            // Failures here and in the open below are only logged, and the view is still built and
            // returned.
            vendorDatabase.createDatabase();
        } catch (Exception ex) {
            Log.e(ContentValues.TAG, "can't create db",ex);
        }

        try {
            // Opens the file at VendorDatabase.dbPath directly; NO_LOCALIZED_COLLATORS skips the
            // locale collator setup.
            vendorDatabase.database = SQLiteDatabase.openDatabase(VendorDatabase.dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception ex) {
            Log.e(ContentValues.TAG, "can't open db",ex);
        }



        // Show the rating prompt once its launch count or elapsed-time conditions are met
        RateDialog.onStart(getContext());
        Context ctc = getContext();
        boolean showRating = false;
        // Shown when not opted out and either the launch count has reached its target, or both the
        // install date and the last ask-later date lie at least criteriaInstallDays back; 3 days,
        // for example, is a threshold of 259200000 ms.
        if (!RateDialog.optOut) {
            if (RateDialog.launchTimes < RateDialog.config.criteriaLaunchTimes) {
                long threshold = TimeUnit.DAYS.toMillis(RateDialog.config.criteriaInstallDays);
                if (new Date().getTime() - RateDialog.installDate.getTime() >= threshold
                        && new Date().getTime() - RateDialog.askLaterDate.getTime() >= threshold) {
                    showRating = true;
                }
            } else {
                showRating = true;
            }
        }
        if (showRating) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctc);
            WeakReference<AlertDialog> shownDialog = RateDialog.dialogRef;
            // No new dialog is built while one from an earlier call is still referenced.
            if (shownDialog == null || shownDialog.get() == null) {
                // A config id of 0 counts as unset and falls back to the default string resource;
                // the same holds for the four ids below.
                int titleId = RateDialog.config.titleId == 0 ? ResourceIds.rta_dialog_title : RateDialog.config.titleId;
                int messageId = RateDialog.config.messageId == 0 ? ResourceIds.rta_dialog_message : RateDialog.config.messageId;
                int cancelId = RateDialog.config.cancelId == 0 ? ResourceIds.rta_dialog_cancel : RateDialog.config.cancelId;
                int noId = RateDialog.config.noId == 0 ? ResourceIds.rta_dialog_no : RateDialog.config.noId;
                int okId = RateDialog.config.okId == 0 ? ResourceIds.rta_dialog_ok : RateDialog.config.okId;
                builder.setTitle(titleId);
                builder.setMessage(messageId);
                builder.setCancelable(RateDialog.config.cancelable);
                RateClickListener okListener = new RateClickListener(ctc);
                builder.setPositiveButton(okId, okListener);
                LaterClickListener cancelListener = new LaterClickListener(ctc);
                builder.setNeutralButton(cancelId, cancelListener);
                NeverClickListener noListener = new NeverClickListener(ctc);
                builder.setNegativeButton(noId, noListener);
                builder.setOnCancelListener(new CancelListener(ctc));
                builder.setOnDismissListener(new DismissListener());
                AlertDialog dialog = builder.create();
                dialog.show();
                // Held weakly, so the static reference does not keep the dialog from being
                // collected.
                RateDialog.dialogRef = new WeakReference<>(dialog);
            }
        }

        return rootView;
    }

    /**
     * Blocks for the network read plus an 800 ms pause, so it must run off the main thread; the
     * scan calls it from ResolveTask's background work. Returns the whole response body with line
     * breaks dropped, or an empty string when the request fails.
     */
    public final String lookupVendor(String mac) {
        BufferedReader in;
        HttpURLConnection connection = null;
        String results = "";
        try {
            // The base URL comes from the "macvendors_url" preference, defaulting to the public
            // macvendors API, and the MAC is appended as the path.
            URL url = new URL(getContext().getSharedPreferences("routeradmin", Context.MODE_PRIVATE).getString("macvendors_url", "https://api.macvendors.com/") + mac);
            connection = (HttpURLConnection) url.openConnection();
            connection.addRequestProperty("User-Agent", "Mozilla/4.0");
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String inputLine;

            while ((inputLine = in.readLine()) != null)

                results += inputLine;
            SystemClock.sleep(800);

            in.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // releases the connection also when reading fails
            if (connection != null) connection.disconnect();
        }
        return results;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        scanButton = (Button) view.findViewById(R.id.scan_hosts);
        hostListView = (ListView) view.findViewById(R.id.host_list);
        hostList = new ArrayList<String>();

        if (getActivity() != null) {
            wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        // Read once here; the click handler reads it again before each scan.
        dhcpInfo = wifiManager.getDhcpInfo();

        scanButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (getActivity() != null) {
                    wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                }
                dhcpInfo = wifiManager.getDhcpInfo();
                ArrayList<String> results = new ArrayList<String>();
                ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // A disconnected Wi-Fi shows a one-line message instead of scanning.
                if (!networkInfo.isConnected()) {
                    results.add("NOT CONNECTED TO WI-FI !\nTry again later.");
                    scanAdapter = new DeviceListAdapter(getActivity(), results);
                    hostListView.setAdapter(scanAdapter);
                } else {
                    // Hidden until ResolveTask.onPostExecute shows it again, so no second scan can
                    // start in between.
                    scanButton.setVisibility(View.GONE);
                    results.add("Scanning Router's Network...");
                    scanAdapter = new DeviceListAdapter(getActivity(), results);
                    hostListView.setAdapter(scanAdapter);

                    scanTask = new PingSweepTask();
                    // Starts the first stage; ResolveTask is launched from this task's
                    // onPostExecute.
                    scanTask.execute();
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // An unfinished sweep is cancelled with interruption allowed, then the reference is
        // dropped.
        if (scanTask != null) {
            if (scanTask.getStatus() != AsyncTask.Status.FINISHED) {
                scanTask.cancel(true);
            }
            scanTask = null;
        }
        super.onDestroy();
    }


    /**
     * Runs inside ResolveTask's background work and blocks on pings and vendor lookups. Reads the
     * ARP table, lists the local device first, then each ARP address, and returns the entries
     * sorted with unpingable ones at the end.
     */
    public static ArrayList scanArpTable(NetworkScanFragment networkScanFragment) {
        ArrayList<String> ips = new ArrayList();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
        } catch (FileNotFoundException e) {
            Log.e("DeviceHelper", "file not found", e);
        }
        if (br != null) {
            try (BufferedReader arp = br) {
                String line;
                while ((line = arp.readLine()) != null) {
                    // Columns split on runs of spaces: 0 is the IP, 2 the flags, 3 the hardware
                    // address. The header line fails the flag test, and entries whose MAC is all
                    // zeros are skipped.
                    String[] data = line.split(" +");
                    if ((data.length >= 4) && (data[2].equals("0x2") || data[2].equals("0x0")) && !data[3].matches("00:00:00:00:00:00")) {

                        ips.add(data[0]);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Collections.sort(ips);        // Sort IPs in scan
        Log.e(TAG, "ips: " + ips.toString());

        ArrayList<String> results = new ArrayList<String>();

        // Adding local device to list

        if (networkScanFragment.pingHost(networkScanFragment.localIp)) {
            try {
                InetAddress host;
                String tempResult;

                host = InetAddress.getByName(networkScanFragment.localIp);

                // A MAC containing the placeholder gives a plain address, MAC and "None" entry
                // instead.
                if (!networkScanFragment.macAddress.contains("00:00:00:00")) {
                    // The first 8 characters are the vendor prefix, "aa:bb:cc" from
                    // "aa:bb:cc:dd:ee:ff", uppercased for the database.
                    String macPrefix = networkScanFragment.macAddress.substring(0, 8);
                    String macOrg;
                    // canScan is false for the whole scan, so here the database is skipped and the
                    // online lookup below is used.
                    if (networkScanFragment.canScan) {
                        macOrg = networkScanFragment.vendorDatabase.getVendor(macPrefix.toUpperCase());
                    } else {
                        macOrg = "unknown";
                    }
                    // Any vendor text containing "unknown" triggers the online lookup with the MAC
                    // that IpUtils finds for the address.
                    if (macOrg.contains("unknown")) {
                        macOrg = networkScanFragment.lookupVendor(IpUtils.getMacAddress(host.getHostAddress()));
                    }
                    tempResult = "IP: " + host.getHostAddress()
                            + "\nMAC: " + (networkScanFragment.macAddress).toUpperCase()
                            + "\nThis device Android " + Build.VERSION.RELEASE
                            + ", " + macOrg;
                } else {
                    tempResult = host.getHostAddress() + "\n" + (networkScanFragment.macAddress.toUpperCase() + "\n" + "None");
                }
                results.add(tempResult);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {

            }
        }

        // Adding devices to list

        try {
            if (networkScanFragment.getActivity() != null) {
                networkScanFragment.wifiManager = (WifiManager) networkScanFragment.getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            }
            // Refreshes dhcpInfo so the gateway comparison below uses the current lease.
            networkScanFragment.dhcpInfo = networkScanFragment.wifiManager.getDhcpInfo();

        } catch (NullPointerException e) {

        }
        for (int i = 0; i < ips.size(); i++) {
            Log.e(TAG, "Trying: " + ips.get(i));

            try {
                InetAddress host;
                String tempResult;
                String hostname = ips.get(i);

                host = InetAddress.getByName(hostname);
                // Reachable addresses other than the local one get a full entry; the activity
                // check stops adding entries once the fragment is detached.
                if ((networkScanFragment.pingHost(hostname)) && (!networkScanFragment.localIp.equals(hostname)) && (networkScanFragment.getActivity() != null)) {
                    String mac = IpUtils.getMacAddress(host.getHostAddress()).substring(0, 8);
                    String macOrg = networkScanFragment.vendorDatabase.getVendor(mac.toUpperCase());
                    if (macOrg.contains("unknown")) {
                        macOrg = networkScanFragment.lookupVendor(IpUtils.getMacAddress(host.getHostAddress()));
                    }
                    // The address equal to the DHCP gateway is marked as the main router.
                    if (host.getHostAddress().toString().equals(networkScanFragment.intToIp(networkScanFragment.dhcpInfo.gateway))) {
                        tempResult = "IP: " + host.getHostAddress()
                                + "\nMAC: " + IpUtils.getMacAddress(host.getHostAddress()).toUpperCase()
                                + "\n★Main Router★ " + macOrg;
                    } else {
                        tempResult = "IP: " + host.getHostAddress()
                                + "\nMAC: " + IpUtils.getMacAddress(host.getHostAddress()).toUpperCase()
                                + "\n" + macOrg;
                    }
                    results.add(tempResult);

                } else if ((!networkScanFragment.pingHost(hostname)) && (!networkScanFragment.localIp.equals(hostname))) {
                    // Unreachable addresses get an entry that starts with the address and "
                    // unpingable", with the vendor taken from the database only. The address is
                    // pinged a second time for this test.
                    String mac = IpUtils.getMacAddress(host.getHostAddress()).substring(0, 8);
                    tempResult = host.getHostAddress() + " unpingable" + "\n" + IpUtils.getMacAddress(host.getHostAddress()).toUpperCase() + "\n" + (networkScanFragment.vendorDatabase.getVendor(mac.toUpperCase()));
                    results.add(tempResult);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {

            }
        }
        // After sorting, entries starting with a digit precede those starting with "IP: ", so the
        // block below moves the unpingable ones to the end, keeping their sorted order.
        Collections.sort(results);

        // Moving Devices that are Unpingable to end of list.
        {
            ArrayList<String> unpingables = new ArrayList();
            Iterator<String> iterator = results.iterator();
            while (iterator.hasNext()) {
                String i = iterator.next();
                if (i.contains("unpingable")) {
                    // Entries stay in place once the fragment is detached.
                    if (networkScanFragment.getActivity() != null) {
                        iterator.remove();
                        unpingables.add(i);
                    }
                }
            }
            Iterator<String> unpingableIterator = unpingables.iterator();
            while (unpingableIterator.hasNext()) {
                String i = unpingableIterator.next();
                results.add(i);

            }
        }

        return results;
    }

    /**
     * Second stage of a scan, started by PingSweepTask.onPostExecute; builds hostList in the
     * background and shows it on the main thread.
     */
    public class ResolveTask extends AsyncTask<ArrayList, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(final ArrayList... params) {

            // Android 10+ formats the list from the sweep's deviceList; older versions read the
            // ARP table.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                ArrayList<String> ips = deviceList;
                Log.e(TAG, "ips: " + ips);

                ArrayList<String> results = new ArrayList();
                // The header counts every entry of deviceList, the router line included.
                results.add(ips.size() + " Device(s) Connected to the Router.");

                // Adding local device to list

                if (pingHost(localIp)) {
                    try {
                        InetAddress host;
                        String tempResult;

                        host = InetAddress.getByName(localIp);

                        if (!macAddress.contains("00:00:00:00")) {
                            String macPrefix = macAddress.substring(0, 8);
                            String macOrg = "";
                            // When started from the sweep, canScan is still false here, so macOrg
                            // stays empty.
                            if (canScan) {
                                macOrg = vendorDatabase.getVendor(macPrefix.toUpperCase());
                            }
                            tempResult = "IP: " + host.getHostAddress()
                                    + "\nMAC: " + (macAddress).toUpperCase()
                                    + "\nThis device Android " + Build.VERSION.RELEASE
                                    + " / " + macOrg;
                        } else {
                            tempResult = host.getHostAddress() + "\n" + (macAddress.toUpperCase() + "\n" + "None");
                        }
                        results.add(tempResult);
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {

                    }
                }

                // Adding devices to list

                try {
                    if (getActivity() != null) {
                        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    }
                    dhcpInfo = wifiManager.getDhcpInfo();

                } catch (NullPointerException e) {

                }
                for (int i = 0; i < ips.size(); i++) {
                    Log.e(TAG, "Trying: " + ips.get(i));

                    try {
                        String tempResult;
                        String hostname = ips.get(i);

                        // An entry equal to "/" plus the gateway address gets " Main Router."
                        // appended; the others are copied as they are.
                        if (hostname.equals("/" + intToIp(dhcpInfo.gateway))) {
                            tempResult = ips.get(i) + " Main Router.";
                        } else {
                            tempResult = ips.get(i);
                        }
                        results.add(tempResult);

                    } catch (NullPointerException e) {

                    }
                }
                hostList = results;
            } else {
                // Older versions build the list from the ARP table after the sweep's pings.
                hostList = scanArpTable(NetworkScanFragment.this);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void list) {
            super.onPostExecute(list);
            ArrayList<String> results = hostList;
            // The adapter is replaced only while attached; the button is restored and canScan
            // reset either way.
            if (getActivity() != null) {
                resultAdapter = new DeviceListAdapter(getContext(), results);
                hostListView.setAdapter(resultAdapter);
            }
            scanButton.setVisibility(View.VISIBLE);
            scanButton.setText("Scan again");
            canScan = true;
        }
    }

    /**
     * First stage of a scan: probes addresses in the background, then starts ResolveTask.
     */
    public class PingSweepTask extends AsyncTask<Void, Void, ArrayList<String> > {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Set again only by ResolveTask, so it stays false across both stages.
            canScan = false;
        }

        @Override
        public ArrayList<String> doInBackground(Void... params) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {



                InetAddress inetAddress;

                String ipToPing = intToIp(dhcpInfo.gateway);
                ArrayList<String> liveIps = new ArrayList<>();
                ArrayList<String> displayIps = new ArrayList<>();

                String[] baseIp = ipToPing.split("\\.");
                String RouterIP = intToIp(dhcpInfo.gateway);
                for (int i = 0; i <= 255; i++) {
                    try {
                        inetAddress = InetAddress.getByName(baseIp[0] + "." + baseIp[1] + "." + baseIp[2] + "." + (Integer.toString(i)));

                        inetAddress.toString();
                        Log.d("MyApp", inetAddress.toString());
                        long start = System.currentTimeMillis();
                        long end;
                        // The gateway is listed without probing, using the router MAC held by
                        // WifiInfoFragment.
                        if (inetAddress.getHostAddress().equals(RouterIP)) {
                            displayIps.add("Device IP: " + inetAddress.getHostName() + "\n★Main Router★  \n MAC: " + WifiInfoFragment.routerMac.toUpperCase());
                        } else {
                            // 29 ms timeout per address; the reported time spans the whole
                            // isReachable call.
                            if (inetAddress.isReachable(29)) {
                                end = System.currentTimeMillis();
                                long time = end - start;
                                displayIps.add("Device IP: " + inetAddress.getHostName() + "\nPing Time: " + time + "ms ");
                                inetAddress.toString();
                                Log.d("MyApp", inetAddress.toString());


                            }
                        }
                    } catch (UnknownHostException e) {
                    } catch (
                            IOException e) {
                    }

                }
                // The result goes to this field, while the task's own result stays null.
                deviceList = displayIps;
            } else {

                // Below Android 10 nothing is collected here; the list comes later from the ARP
                // table read by scanArpTable.
                pingSubnetHosts(NetworkScanFragment.this);

            }
            return null;
        }

        @Override
        public void onPostExecute(ArrayList<String> devices) {
            super.onPostExecute(devices);

            // No second stage starts once the fragment is detached.
            if (getActivity() == null) return;
            new ResolveTask().execute(deviceList);
        }

    }

    /**
     * Runs the system ping with one packet and a one-second deadline, so each call blocks for
     * about a second at most. Exit status 0 means a reply arrived. When ping cannot run, the host
     * counts as not reachable.
     */
    public final boolean pingHost(String host) {
        boolean reachable = false;
        Runtime runtime = Runtime.getRuntime();
        try {
            Process  mIpAddrProcess = runtime.exec("/system/bin/ping -q -w 1 -c 1 "+host);
            int mExitValue = mIpAddrProcess.waitFor();
            if(mExitValue==0){
                reachable = true;
            }
        } catch ( InterruptedException e ) {
            Log.d(TAG,"interrupted", e);
        } catch ( IOException e ) {
            // ping cannot run here: the host counts as not reachable
            Log.d(TAG,"IOException caught",e);
        }
        return reachable;
    }

    public String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >>> 24 & 0xFF);
    }

    /**
     * Probes .1 to .254 of subnetPrefix with a 28 ms timeout each and ignores the outcome; while
     * detached each step is skipped, but the loop still runs to the end.
     */
    public static void pingSubnetHosts(NetworkScanFragment fragment) {
        for(int i = 1; i < 255; i++){
            if (fragment.getActivity() == null) continue;

            InetAddress inetAddress;
            try {
                // getByName on a literal address builds it without a name lookup.
                inetAddress = InetAddress.getByName(fragment.subnetPrefix + i);
                try {
                    inetAddress.isReachable(28);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
    }
}
