/*
 * Scans the Wi-Fi subnet for hosts and lists each device found with its IP, MAC and a vendor name,
 * taken from a local vendor database or from an HTTP lookup service. onCreateView works out the
 * local IP and MAC and opens the vendor database. onViewCreated binds the views, reads DHCP info
 * and wires the scan button, which may first play a rewarded ad before calling startScan.
 * startScan checks Wi-Fi and runs ScanTask, which calls scanNetworkModern on API 29 and above or
 * scanNetworkLegacy below it, then passes the list to showResults. The task and the scan methods
 * share the static vendorLookupEnabled flag and the static scanResults list.
 */
package com.dravero.easyanyrouteradmin192;

import static android.content.ContentValues.TAG;
import static android.content.Context.CONNECTIVITY_SERVICE;
import static android.content.Context.MODE_PRIVATE;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.devicelist.DeviceListAdapter;
import app.devicelist.VendorDatabase;
import utils.IpUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.dravero.easyanyrouteradmin192.nativetemplates.TemplateView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class Fragment_Whos extends Fragment{

    public Button scanButton;
    private ListView hostList;

    private DeviceListAdapter statusAdapter;
    private DeviceListAdapter resultAdapter;
    private ScanTask scanTask;
    /**
     * Holds the rows of the last scan. onViewCreated resets it to an empty list, ScanTask's
     * background step overwrites it, and deliverResults displays it. Because it is static, every
     * instance of the fragment shares it.
     */
    static ArrayList scanResults;
    public NetworkInfo wifiNetworkInfo;

    private Context attachedContext;
    private VendorDatabase database;

    /**
     * Refreshed in onViewCreated, in startScan and at each scan. Its gateway field is turned into
     * dotted form by ipFromInt and compared with host addresses to mark the router row. scanSubnet
     * reads it without a null check, so it must be set before a scan.
     */
    public DhcpInfo dhcpInfo;
    private String localIp;
    /**
     * Both scan methods treat any MAC containing this text as unknown and skip vendor lookup for
     * it. readWifiMac also returns this value when the sysfs read fails.
     */
    private String localMac = "00:00:00:00";
    public WifiManager wifiManager;
    public SharedPreferences appPrefs;
    private RewardedAd rewardedAd;
    FrameLayout adContainer;
    SharedPreferences defaultPrefs;


    // false while a scan task is running
    public static boolean vendorLookupEnabled = true;

    ArrayList ipList;


    /**
     * Holds the first three octets with a trailing dot, set in onCreateView; for example
     * "192.168.1." for a local address of 192.168.1.57.
     */
    String subnetPrefix = "";
    String vendorName="";




    public String ipFromInt(int ip) {
        return (ip & 0xFF) + "." + (0xFF & ip >>> 8) + "."
                        + (0xFF & ip >>> 16) + "." + (0xFF & ip >>> 24);
    }



    /**
     * Appends the MAC to a base URL taken from the "macvendors_url" preference, which has a
     * default, and returns the whole response body. The lines are joined with no separators.
     * Network I/O happens on the calling thread, so it is only called from the scan that runs
     * inside ScanTask's background step. On a malformed URL or an I/O error it returns whatever
     * text was read before the failure, which may be empty.
     */
    private String fetchVendorName(String macInput)
    {
        URL url = null;
        HttpURLConnection conn = null;
        String inline = "";
        try
        {
            String vendorLookupUrl = appPrefs.getString("macvendors_url", "https://api.macvendors.com/");
            url = new URL(vendorLookupUrl + macInput);

            conn  = (HttpURLConnection)url.openConnection();
            conn.addRequestProperty("User-Agent", "Mozilla/4.0");

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String line = "";
            while ((line = in.readLine()) != null) {
                inline += line;
            }
            // Runs after each successful lookup, so consecutive lookups in the scan loop are
            // spaced at least 0.8 s apart.
            SystemClock.sleep(800);
            in.close();
            return inline;

        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // releases the connection also when reading fails midway
            if (conn != null) conn.disconnect();
        }
        return inline;
    }

    /**
     * Below API 23 it reads the MAC from WifiInfo, but only when fine-location permission is
     * granted; otherwise it returns "None". From API 23 on it reads the wlan0 address file in
     * sysfs. A line that doesn't fit the pattern gives "not discovered", and an I/O failure falls
     * through to the "00:00:00:00" value that the scanners treat as unknown.
     */
    private String readWifiMac()
    {
        int sdk = Build.VERSION.SDK_INT;
        if(sdk < 23){
            WifiManager wifiMan = (WifiManager) requireActivity().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            if (ContextCompat.checkSelfPermission(requireActivity().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                return wifiInfo.getMacAddress();

            } else {
                return "None";
            }

        } else {
            try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address")))
            {
                String mac = reader.readLine();
                // Each "." matches any character, so the line must be exactly 17 characters with
                // colons at the 3rd, 6th, 9th, 12th and 15th positions, as in "aa:bb:cc:dd:ee:ff".
                if (!mac.matches("..:..:..:..:..:..")) {
                    return "not discovered";
                } else {
                    return mac;
                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }
        return "00:00:00:00";
    }


    /**
     * onPreExecute runs on the UI thread and clears vendorLookupEnabled before the background work
     * begins. doInBackground and onPostExecute only delegate to scanInBackground and
     * deliverResults. Each instance can execute only once, which is why startScan creates a new
     * one for every scan.
     */
    @SuppressLint("StaticFieldLeak")
    private class ScanTask  extends AsyncTask<Void, Void, ArrayList> {

        /**
         * API 29 and above takes the scanSubnet-based path and lower levels take the IpUtils list
         * path. A RuntimeException from either is swallowed, so the returned static list then
         * still holds what it held before: an empty list or the previous scan.
         */
        protected ArrayList scanInBackground(Void... params) {

            int sdk = Build.VERSION.SDK_INT;
                try {
                    if (sdk >= 29) {

                        scanResults = scanNetworkModern(ipList);


                    } else {
                        scanResults = scanNetworkLegacy();

                    }

                } catch (RuntimeException e) {
                    // something went wrong... no results for you
                }


            return scanResults;
        }
        /**
         * Shows the static scanResults, which is the same list doInBackground returned. It sets
         * vendorLookupEnabled back to true only while the fragment still has an activity.
         */
        protected void deliverResults(ArrayList results) {
            super.onPostExecute(results);

            if(getActivity() != null) {
                showResults(scanResults);
                vendorLookupEnabled = true;
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // disable vendor lookup while we're scanning network
            vendorLookupEnabled = false;

        }
        @Override
        protected ArrayList doInBackground(Void... params) {
            return scanInBackground(params);
        }
        @Override
        protected void onPostExecute(ArrayList result) {
            deliverResults(result);
        }
    }

    /**
     * bitIndex is 1-based: bit n is the character at position n-1. Example: for "0110", index 2
     * reads '1' and gives true, while index 5 gives false because the string is only 4 long. A
     * null or empty string gives false for every index.
     */
    private boolean hasConsentBit(final String bitField, final int bitIndex) {
        if (bitField == null) {
            return false;
        }
        return bitField.length() >= bitIndex && bitField.charAt(bitIndex - 1) == '1';
    }

    /**
     * Every listed purpose must have its consent bit set; if one is missing, the method logs that
     * purpose and returns false at once. When all are set, the result is the vendor consent flag,
     * so an empty list returns just that flag.
     */
    private boolean hasConsentForPurposes(final List<Integer> purposeIds,
                                          final String purposeConsent, final boolean isVendorConsent) {
        for (final int purposeId : purposeIds) {
            if (!hasConsentBit(purposeConsent, purposeId)) {
                Log.e(TAG, "hasConsentFor: denied for purpose #" + purposeId);
                return false;
            }
        }
        return isVendorConsent;
    }

    /**
     * Each purpose passes if its legitimate-interest bit is set together with vendor interest, or
     * if its consent bit is set together with vendor consent. The first purpose that fails both
     * returns false, and an empty list returns true.
     */
    private boolean hasConsentOrInterestForPurposes(final List<Integer> purposeIds,
                                                    final String purposeConsent,
                                                    final String purposeInterest,
                                                    final boolean isVendorConsent,
                                                    final boolean isVendorInterest
    ) {
        for (final int purposeId : purposeIds) {
            final boolean hasInterest = hasConsentBit(purposeInterest, purposeId)
                    && isVendorInterest;
            final boolean hasConsent = hasConsentBit(purposeConsent, purposeId)
                    && isVendorConsent;
            if (!(hasInterest || hasConsent)) {
                Log.e(TAG, "hasConsentOrLegitimateInterestFor: denied " +
                        "for #" + purposeId);
                return false;
            }
        }
        return true;
    }


    /**
     * Reads the consent strings that the IAB Transparency and Consent Framework stores in default
     * shared preferences. A missing key becomes "", which makes every bit false. Vendor consent
     * and vendor interest are both read at bit 755. Purpose 1 needs consent plus vendor consent.
     * Purposes 2, 7, 9 and 10 each need either consent or legitimate interest, as checked by
     * hasConsentOrInterestForPurposes.
     */
    public boolean hasGdprConsent() {
        final String purposeConsent = defaultPrefs
                .getString("IABTCF_PurposeConsents", "");
        final String vendorConsent = defaultPrefs
                .getString("IABTCF_VendorConsents", "");
        final String vendorInterests = defaultPrefs
                .getString("IABTCF_VendorLegitimateInterests", "");
        final String purposeInterests = defaultPrefs
                .getString("IABTCF_PurposeLegitimateInterests", "");
        final boolean vendorConsentStatus = hasConsentBit(vendorConsent, 755);
        final boolean vendorLegitimateInterestStatus = hasConsentBit(vendorInterests,
                755);

        final List<Integer> consentPurposeIds = new ArrayList<>();
        consentPurposeIds.add(1); // store information on a device
        final List<Integer> legitimatePurposeIds = new ArrayList<>();
        legitimatePurposeIds.add(2); // select basic ads
        legitimatePurposeIds.add(7); // measure ad performance
        legitimatePurposeIds.add(9); // apply market research to generate audience insights
        legitimatePurposeIds.add(10); // develop and improve products

        if (!hasConsentForPurposes(consentPurposeIds,
                purposeConsent, vendorConsentStatus)) {
            return false;
        }

        return hasConsentOrInterestForPurposes(legitimatePurposeIds,
                purposeConsent, purposeInterests, vendorConsentStatus,
                vendorLegitimateInterestStatus);
    }






    /**
     * A release string of "13" gives "Android 13". This text is added to the rows for this device.
     */
    public String getDeviceOsVersion()
    {
        String myVersion= Build.VERSION.RELEASE;

        return ("Android " + myVersion);
    }

    /**
     * The SDK check always passes here, because ScanTask only calls this on API 29 and above, so
     * the parameter is replaced by scanSubnet's list. The result starts with a count header that
     * the item click listener recognises by its text. Next comes a row for this device if pinging
     * the local address succeeds, and then the scanSubnet rows.
     */
    ArrayList scanNetworkModern(ArrayList myList){


        if (Build.VERSION.SDK_INT >=25) {
            myList=scanSubnet(getLocalIpAddress());
        } else {
            myList=new ArrayList(0);
        }
        Log.e(TAG, "ips: " + myList.toString());
        ArrayList goodResults = new ArrayList();
        vendorName = "";
        // The count is the number of scanSubnet rows, which include the router and this device if
        // they were matched.
        goodResults.add(myList.size() + " Device(s) Connected to the Router.");

        if (pingHost(getLocalIpAddress())){
            try{
                InetAddress iAddr = InetAddress.getByName(localIp);
                // The first 8 characters of the MAC are the vendor prefix; for example
                // "aa:bb:cc:dd:ee:ff" gives "aa:bb:cc", which is uppercased to "AA:BB:CC" for the
                // database. While a scan runs the flag is false, so vendorName stays "" here.
                if (!localMac.contains("00:00:00:00")  ) {
                    String macForLookup = localMac.substring(0, 8);
                    if (vendorLookupEnabled) {
                        vendorName = database.getVendor(macForLookup.toUpperCase());

                    }

                    goodResults.add("IP: " +iAddr.getHostAddress()+"\n" + "MAC: " + localMac.toUpperCase()
                            +"\n" + "This device " + getDeviceOsVersion()
                            +" / "+vendorName);
                } else {
                    goodResults.add(iAddr.getHostAddress()+"\n"+localMac.toUpperCase()+"\n"+"None");
                }

            }catch (UnknownHostException e){
                e.printStackTrace();
            } catch (NullPointerException e) {

            }
        }



        // A NullPointerException from a missing wifiManager leaves the earlier dhcpInfo in place.
        try {
            dhcpInfo = wifiManager.getDhcpInfo();
        } catch (NullPointerException e) {

        }
        // When the ping above listed this device, its scanSubnet entry is not listed again.
        boolean selfListed = goodResults.size() > 1;

        for(int i=0; i<myList.size(); i++){

            Log.e(TAG, "Trying: " + myList.get(i));
            try {


                // An entry equal to the gateway written in InetAddress.toString form ("/" plus the
                // address) gets the Main Router suffix. Every other entry is copied, except this
                // device's scanSubnet row when the ping step already added one.
                if (myList.get(i).equals("/"+ipFromInt(dhcpInfo.gateway))){

                    goodResults.add((String) myList.get(i)+" Main Router.");

                } else if (!selfListed || !((String) myList.get(i)).contains("\nThis device: ")) {
                    goodResults.add((String) myList.get(i));
                }


            } catch (NullPointerException e) {

            }


        }



        return goodResults;
    }

    /**
     * Works through IpUtils' candidate addresses. It pings each one, reads its MAC through IpUtils
     * and looks up the vendor in the database, falling back to the HTTP service when the database
     * answer contains "unknown". This device goes first, and then all rows are sorted with the
     * unpingable ones moved to the end.
     */
    ArrayList scanNetworkLegacy() {



            ArrayList ips = IpUtils.getIpList();
            Log.e(TAG, "ips: " + ips.toString());


        String ip = "";
        ArrayList goodResults = new ArrayList();


        if (pingHost(localIp)){
                try{
                    InetAddress iAddr = InetAddress.getByName(localIp);
                    if (!localMac.contains("00:00:00:00")) {
                        // Stays "00" when the MAC is shorter than 8 characters, so the lookup
                        // still gets a value.
                        String macForLookup = "00";

                        try {
                            macForLookup = localMac.substring(0, 8);

                        } catch ( StringIndexOutOfBoundsException e ) {
                        }

                        String vendor;

                        // During a scan the flag is false, so vendor becomes "unknown" and the
                        // HTTP fallback below is always used for this device's row.
                        if (vendorLookupEnabled) {

                            vendor = database.getVendor(macForLookup.toUpperCase());

                        } else {
                            vendor = "unknown";
                        }

                        if( vendor.contains("unknown") ) {
                            vendor = fetchVendorName(IpUtils.getMacAddress(iAddr.getHostAddress()));

                        }
                        goodResults.add("IP: " +iAddr.getHostAddress()+"\n" + "MAC: " + localMac.toUpperCase()
                                    +"\n" + "This device " + getDeviceOsVersion()
                                    +", "+vendor);


                        } else {
                            goodResults.add(iAddr.getHostAddress()+"\n"+localMac.toUpperCase()+"\n"+"None");
                        }

                }catch (UnknownHostException e){
                    e.printStackTrace();
                } catch (NullPointerException e) {

            }
        }
        String vendor = "";
            String hwAddrStr = "";
            try {
                dhcpInfo = wifiManager.getDhcpInfo();
            } catch (NullPointerException e) {

            }




            // Each pingHost call can block for up to about 1 s. A silent host is pinged twice,
            // once in each condition, so it costs about 2 s.
            for(int i=0; i<ips.size(); i++){

                Log.e(TAG, "Trying: " + ips.get(i));
                try {
                    ip = (String) ips.get(i);
                    InetAddress iAddr = InetAddress.getByName(ip);



                    // The host must answer, must not be this device (which already has its row)
                    // and the fragment must still be attached.
                    if(pingHost(ip) && !localIp.equals(ip) && getActivity()!=null) {
                        hwAddrStr = IpUtils.getMacAddress(iAddr.getHostAddress());


                        String macForLookup = hwAddrStr.substring(0, 8);

                        vendor = database.getVendor(macForLookup.toUpperCase());
                        if (vendor.contains("unknown")) {
                            vendor = fetchVendorName(IpUtils.getMacAddress(iAddr.getHostAddress()));
                        }
                        // Compares the host's literal address with the DHCP gateway in dotted
                        // form, so the router row gets star marks.
                        if (iAddr.getHostAddress().toString().equals(ipFromInt(dhcpInfo.gateway))){
                            goodResults.add("IP: " + iAddr.getHostAddress() + "\n" + "MAC: "
                                    + IpUtils.getMacAddress(iAddr.getHostAddress()).toUpperCase() + "\n" + "\u2605Main Router\u2605 " + vendor);

                        } else {
                            goodResults.add("IP: "+iAddr.getHostAddress()+"\n"+"MAC: "+IpUtils.getMacAddress(iAddr.getHostAddress()).toUpperCase()+"\n"+vendor);
                        }

                    }
                    else if (!pingHost(ip) && !localIp.equals(ip)) {
                        hwAddrStr = IpUtils.getMacAddress(iAddr.getHostAddress());
                        String macForLookup = hwAddrStr.substring(0, 8);
                        vendor = database.getVendor(macForLookup.toUpperCase());
                        goodResults.add(iAddr.getHostAddress() + " unpingable" + "\n"+IpUtils.getMacAddress(iAddr.getHostAddress()).toUpperCase()+"\n"+vendor);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e){

                }


            }
            Collections.sort(goodResults);

            ArrayList<String> tmplist = new ArrayList<String>();

                // move unpingable hosts to the end of the list
                for (Iterator<String> itr = goodResults.iterator(); itr.hasNext(); ) {
                    String str = itr.next();
                    // Once the fragment is detached, no rows are moved, and unpingable rows keep
                    // their sorted place at the top.
                    if (str.contains("unpingable") && getActivity() != null) {
                        itr.remove();
                        tmplist.add(str);
                    }
                }

        // Unpingable rows are appended in the order the sort gave them.
        for ( String str : tmplist) {
            goodResults.add(str);
        }



            return goodResults;

    }



    /**
     * Runs the system ping binary. -c 1 sends one packet, -w 1 sets a 1 s deadline and -q
     * suppresses per-packet output. Only exit code 0, meaning a reply came back, counts as
     * reachable. The caller's thread blocks until ping exits. An interrupt, such as cancel(true)
     * in onDestroyView, returns false.
     */
    private boolean pingHost(String host) {

        Runtime runtime = Runtime.getRuntime();
        try
        {
            Process  mIpAddrProcess = runtime.exec("/system/bin/ping -q -w 1 -c 1 "+host);
            int mExitValue = mIpAddrProcess.waitFor();
            return mExitValue==0;

        }
        catch (InterruptedException ignore)
        {
            Log.d(TAG, "interrupted", ignore);

        }
        catch (IOException e)
        {
            // ping cannot run here: the host counts as not reachable
            Log.d(TAG, "IOException caught", e);
        }
        return false;
    }


    public ArrayList scanSubnet(String strIpaddress) {

        ArrayList scanResults = new ArrayList();

        String[] ipArray = strIpaddress.split("\\.");
        InetAddress inetAddress;
        String gateway = ipFromInt(dhcpInfo.gateway);

        // Hosts .0 to .254 are probed. With a 90 ms timeout per isReachable, silent hosts
        // alone cost about 255 × 90 ms ≈ 23 s.
        for (int i = 0; i <= 254; i++) {
            try {
                inetAddress = InetAddress.getByName(ipArray[0] + "." + ipArray[1] + "." + ipArray[2] + "."+ Integer.toString(i)) ;
                Log.d("MyApp",inetAddress.toString());
                long startTime = System.currentTimeMillis();
                // The addresses are matched in literal form; getHostName, which may do a reverse
                // lookup, only names a listed row.
                if (inetAddress.getHostAddress().equals(gateway)){
                        scanResults.add("Device IP: " +inetAddress.getHostName() + "\n" + "\u2605Main Router\u2605" + "  " + "\n MAC: "
                        + Fragment_Wifiinfo.routerMac.toUpperCase());
                } else if (inetAddress.getHostAddress().equals(localIp)) {
                    // vendorName is updated here but is not part of the row text.
                    String macForLookup = localMac.substring(0, 8);
                    vendorName = database.getVendor(macForLookup.toUpperCase());
                    scanResults.add("Device IP: " + localIp
                            + "\nMAC: " + localMac.toUpperCase() + "\n"
                            + "This device: " + Settings.Global.getString(requireContext().getContentResolver(), Settings.Global.DEVICE_NAME)
                            + "\n" + "OS: " + getDeviceOsVersion());
                } else if (inetAddress.isReachable( 90)) {
                    long endTime = System.currentTimeMillis();
                    // The time is measured from before the address comparisons to the end of
                    // isReachable; a reply after 12 ms shows as about "12ms".
                    long pingTime = endTime - startTime;
                    scanResults.add("Device IP: " +inetAddress.getHostName()+"\n"+
                            "Ping Time: "+pingTime+"ms ");
                    inetAddress.toString();
                    Log.d("MyApp",inetAddress.toString());

                }
            }catch ( UnknownHostException e ) {

            }catch ( IOException e ) {
            }
        }
        return scanResults;
    }

    public String getLocalIpAddress() {
        String ipAddress="";

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress.isSiteLocalAddress()) {
                        ipAddress=inetAddress.getHostAddress();
                        return ipAddress;
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        ipAddress="192.168.1.1";
        return ipAddress;
    }


    /**
     * A missing key defaults to 0, so GDPR counts as not applying.
     */
    public boolean isGdprApplies() {
        return (defaultPrefs.getInt("IABTCF_gdprApplies", 0) > 0);
    }


    /**
     * The template is made visible only when a native ad arrives. On a no-fill error, if GDPR
     * applies and consent is missing, the template is shown with a no-ad placeholder whose click
     * listener does nothing. Any other error leaves the template as it was.
     */
    public void loadNativeAd(View view) {


        final TemplateView template = view.findViewById(R.id.ad_native_medium_whos);

        final AdLoader.Builder builder = new AdLoader.Builder(requireContext(), "YOUR_NATIVE_AD_UNIT_ID");

        AdListener adListener = new AdListener() {


            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        };
        builder.withAdListener(adListener);



        builder.forNativeAd(
                ad -> {

                    template.setVisibility(View.VISIBLE);
                    template.setNativeAd(ad);
                }
        );

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {

                if (adError.getCode() == AdRequest.ERROR_CODE_NO_FILL){
                if (isGdprApplies() && !hasGdprConsent()) {
                    template.setVisibility(View.VISIBLE);
                    View.OnClickListener gdprpp = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    };
                    template.setnoad(gdprpp);

                }

                }
            }
        }).build();

        AdRequest adRequest = new AdRequest.Builder().build();

        adLoader.loadAd(adRequest);
    }



    /**
     * Shows one status row either way. Without a Wi-Fi connection it shows a message and starts
     * nothing. Otherwise it hides the scan button, so no second scan can start until showResults
     * brings the button back, and then runs a new ScanTask. wifiManager is refreshed only while
     * attached; otherwise the value from onViewCreated is used.
     */
    public void startScan(){

        if (getActivity() != null){
        wifiManager = (WifiManager) getActivity().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        }
        dhcpInfo = wifiManager.getDhcpInfo();
        ArrayList IsConnectedList = new ArrayList();
        wifiNetworkInfo = ((ConnectivityManager) requireContext().getSystemService(CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);


        if (!wifiNetworkInfo.isConnected()) {
            IsConnectedList.add("NOT CONNECTED TO WI-FI !\nConnect to a WiFi first.");
            statusAdapter = new DeviceListAdapter(getActivity(), IsConnectedList);
            hostList.setAdapter(statusAdapter);


        }else {
            scanButton.setVisibility(View.GONE);
            IsConnectedList.add("Scanning Router's Network...\nThis might take few minutes!");
            statusAdapter = new DeviceListAdapter(getActivity(), IsConnectedList);
            hostList.setAdapter(statusAdapter);
            scanTask = new ScanTask();
            scanTask.execute();
        }
    }




    /**
     * Replacing the adapter with resultAdapter is what allows item taps, since the click listener
     * ignores the status adapters.
     */
    private void showResults(ArrayList results) {
        if (getActivity() != null) {
            resultAdapter = new DeviceListAdapter(getContext(), results);


            hostList.setAdapter(resultAdapter);
        }
        scanButton.setVisibility(View.VISIBLE);
        scanButton.setText("Scan again");
    }

    /**
     * Stored here and cleared in onDetach, so it is non-null only while the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attachedContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_whos, container, false);
        appPrefs = getContext().getSharedPreferences("routeradmin", MODE_PRIVATE);
        wifiNetworkInfo = ((ConnectivityManager) getContext()
                .getSystemService(CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);



        WifiManager wifiMgr = (WifiManager) requireActivity().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

        int ip = wifiInfo.getIpAddress();

        localIp = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
        subnetPrefix = String.format("%d.%d.%d.", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff));

        localMac = readWifiMac();



        database = new VendorDatabase(getContext());


        try {
            database.createDatabase();
        } catch (Exception e){
            Log.e(TAG, "can't create db", e);
        }

        try {
            database.openDatabase();
        } catch (Exception e) {
            Log.e(TAG, "can't open db", e);
        }


            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(requireContext(), "YOUR_REWARDED_AD_UNIT_ID",
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            rewardedAd = ad;
                            Log.d(TAG, "Ad was loaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d(TAG, loadAdError.toString());
                            rewardedAd = null;
                        }


                    });




        return rootView;
    }




    /**
     * Binds the views, reads the default preferences used by the consent checks and gets dhcpInfo,
     * which the scans need. It then wires list taps and the scan button and starts loading the
     * native ad. loadNativeAd runs last because it looks up the template in this view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        scanButton = (Button) view.findViewById(R.id.scan_hosts);
        hostList = (ListView) view.findViewById(R.id.host_list);
        scanResults = new ArrayList();
        adContainer = view.findViewById(R.id.ad_native_medium_whos);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext());

        if (getActivity() !=null ) {
            wifiManager = (WifiManager) getActivity().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
        }


        dhcpInfo = wifiManager.getDhcpInfo();
        // A tap on a scan result opens that device's details with the row's text and icon.
        hostList.setOnItemClickListener((parent, row, position, id) -> {
            // Taps on the status rows shown during or before a scan are ignored.
            if (parent.getAdapter() != resultAdapter) return;
            DeviceListAdapter.ViewHolder holder = (DeviceListAdapter.ViewHolder) row.getTag();
            // The header row that counts the devices is no device.
            if (holder.title.getText().toString().contains("Device(s) Connected")) return;
            Bundle arguments = new Bundle();
            arguments.putString("device_info", holder.title.getText().toString());
            arguments.putInt("device_icon", holder.iconRes);
            DeviceDetailsBottomSheet sheet = new DeviceDetailsBottomSheet();
            sheet.setArguments(arguments);
            sheet.show(getChildFragmentManager(), "device_details");
        });
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a loaded rewarded ad, a non-cancelable dialog asks the user to watch it. OK
                // plays the ad and starts the scan only when the reward is earned, and Later does
                // nothing. Without a loaded ad, the scan starts at once.
                if (rewardedAd != null) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                    builder.setTitle("Support us by watching Ads !");
                    builder.setMessage("Watch the Ads to activate this feature and start scanning the Network.");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            FragmentActivity activityContext = requireActivity();
                            rewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    startScan();
                                }
                            });
                        }
                    });
                    builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    Log.d(TAG, "The rewarded ad wasn't ready yet, scan anyways");
                    startScan();
                }


            }
        });

        loadNativeAd(view);

    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

     /**
      * cancel(true) interrupts the background thread, so a ping waiting in pingHost returns false,
      * and AsyncTask then skips onPostExecute. That means showResults doesn't touch the destroyed
      * views. Clearing the reference lets the next startScan create a new task.
      */
     @Override
     public void onDestroyView() {
        if (scanTask != null) {
            if (scanTask.getStatus() != AsyncTask.Status.FINISHED) {
                scanTask.cancel(true);
            }
            scanTask = null;
        }
        super.onDestroyView();

    }
     @Override
     public void onDetach() {
        super.onDetach();
        attachedContext = null;
    }

}
