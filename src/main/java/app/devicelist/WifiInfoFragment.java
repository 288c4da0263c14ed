package app.devicelist;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.anastr.speedviewlib.ProgressiveGauge;
import com.dravero.routeradmin.main.MainActivity;
import com.dravero.easyanyrouteradmin192.R;

import androidx.core.content.ContextCompat;

import utils.IpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WifiInfoFragment extends Fragment {
/**
 * In MHz. This stays 2400 below Lollipop. Otherwise it keeps the last connected value, which later
 * refreshes reuse.
 */
public float frequency = 2400;
public float receivedMb = 0;public float sentMb = 0;
    public View rootView;
static public Float routerDistance = 0.0f;

    public static SharedPreferences sharedPrefs;

    public static String routerMac = "None";
    public DhcpInfo d;
    public WifiManager wifiManager;
    public WifiInfo wifiInfo;
    public boolean is5Ghz = false;
public String wifiType = "~2.4Ghz WiFi/802.";
    public ImageView qr;
    public NetworkInfo networkInfo;
    /**
     * Index 0 is padding, so a 2.4 GHz centre frequency's index equals its channel number: 2412
     * gives 1, 2437 gives 6, 2484 gives 14. Any other frequency, such as a 5 GHz one, gives -1.
     */
    public static final ArrayList<Integer> channels = new ArrayList<Integer>(Arrays.asList( 0,2412, 2417, 2422,2427, 2432, 2437, 2442, 2447, 2452, 2457,  2462,2467,2472,2484));

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void refreshWifiInfo(View v) {
        ProgressiveGauge gaugesignal = v.findViewById(R.id.wifigaugesignal);

        ProgressiveGauge gaugespeed = v.findViewById(R.id.wifigaugespeed);

        ConnectivityManager connManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // All view updates below run synchronously on the calling thread, so this must be called
        // from the main thread.
        if (networkInfo.isConnected()) {
            wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            d = wifiManager.getDhcpInfo();
            wifiInfo = wifiManager.getConnectionInfo();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                frequency = wifiInfo.getFrequency();
                //Mhz
            }

            int max = wifiInfo.getLinkSpeed(); //Mbps

            int level;
            if (wifiInfo != null) {
                // This maps RSSI onto 0–99. Levels 20–50 turn the gauge yellow and levels under 20
                // turn it red. Above 50 it gets its normal colour again.
                level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100);
            } else {
                level = 0;
            }
            if (level <= 50 && level >= 20) {
                //yellow
                gaugesignal.setSpeedometerColor(ContextCompat.getColor(getContext(), R.color.yellow));
            } else if (level < 20) {
                gaugesignal.setSpeedometerColor(ContextCompat.getColor(getContext(), R.color.red));
            } else {
                gaugesignal.setSpeedometerColor(ContextCompat.getColor(getContext(), R.color.teal));
            }
            gaugespeed.speedTo(max);
            gaugesignal.speedTo(level);
            // The scale is never below 100. A link faster than 100 Mbps gets 10 of headroom, so
            // 144 gives a maximum of 154.
            gaugespeed.setMaxSpeed(max > 100 ? max + 10 : 100);


            /**for refresh the gauges to be clicked
             */
            gaugesignal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    refreshWifiInfo(v);
                }
            });

            gaugespeed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    refreshWifiInfo(v);
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                gaugesignal.setTooltipText("WiFi Signal");
                gaugespeed.setTooltipText("WiFi Speed");
            }

            TextView tvssid = v.findViewById(R.id.tv_ssid);
            tvssid.setTextColor(Color.BLUE);
            long RxTr = TrafficStats.getTotalRxBytes();
            long TxTr = TrafficStats.getTotalTxBytes();
            // TrafficStats totals are device-wide byte counts since boot, not counts for this
            // network. They are turned into MB rounded to one decimal: 1572864 bytes gives 1.5 and
            // 157286400 gives 150.0.
            receivedMb = Math.round(RxTr / (1024f * 1024f) * 10.0f) / 10.0f;
            sentMb = Math.round(TxTr / (1024f * 1024f) * 10.0f) / 10.0f;

            // Any reflection failure inside isFiveGhzSupported surfaces as a NullPointerException.
            // Catching it leaves is5Ghz at its previous value.
            try {
                is5Ghz = isFiveGhzSupported();
            } catch (NullPointerException ignored) {

            }
            // Dual-band support takes precedence over link speed. Otherwise 54 Mbps and up counts
            // as n and 11–53 as g, and all slower speeds fall to b.
            if (is5Ghz) {
                wifiType = "~5Ghz WiFi 802.11n/ac";
            } else if (max >= 54) {// 54-> min
                wifiType = "~2.4Ghz WiFi/802.11n";
            } else if (max < 54 && max >= 11) {//54 --->max, 11--->min
                wifiType = "~2.4Ghz WiFi/802.g";
            } else {//<11 <=1
                wifiType = "~2.4Ghz WiFi/802.b";
            }

            TextView tvwifitype = v.findViewById(R.id.tv_wifitype);
            tvwifitype.setText(wifiType);
            TextView chiptype = v.findViewById(R.id.tv_wifi_chip);

            WifiInfoFragment.VendorLookupTask vendorLookupTask = new VendorLookupTask(chiptype);
            vendorLookupTask.execute();


            // A one-element array lets the delayed runnable write the result, since captured
            // locals must be effectively final.
            final String[] ssid = {""};
            Handler mHandler = new Handler();
            // This runs 150 ms later on the main thread, and does nothing once the fragment is
            // detached.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) return;
                    try {
                        // SSID of the current network, or "None" when WiFi is off or not connected
                        WifiManager manager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        String connectedSsid = "None";
                        if (manager.isWifiEnabled()) {
                            WifiInfo connectionInfo = manager.getConnectionInfo();
                            if (connectionInfo != null) {
                                NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(connectionInfo.getSupplicantState());
                                if (state == NetworkInfo.DetailedState.CONNECTED
                                        || state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                                    // On Android the SSID comes back in double quotes, or as
                                    // "<unknown ssid>" when the app may not see it.
                                    connectedSsid = connectionInfo.getSSID();
                                }
                            }
                        }
                        ssid[0] = connectedSsid;
                    } catch (NullPointerException ignored) {

                    }
                    if (ssid[0] == null) {

                        tvssid.setText("Connect to WiFi..");
                        tvssid.setTextColor(getResources().getColor(R.color.documents_blue));
                    } else {

                        tvssid.setText(ssid[0]);
                        tvssid.setTextColor(getResources().getColor(R.color.dark_green));
                    }
                    // From Q on, the SSID reads "<unknown ssid>" without fine location permission
                    // or with location services off. The "unknown" checks below rely on that text
                    // and replace it with a hint.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                            if (((TextView) v.findViewById(R.id.tv_ssid)).getText().toString().contains("unknown")) {
                                ((TextView) v.findViewById(R.id.tv_ssid)).setText("(Allow permission from settings and refresh..)");

                            }
                        } else if (!isLocationEnabled(getContext())) {
                            if (((TextView) v.findViewById(R.id.tv_ssid)).getText().toString().contains("unknown")) {
                                ((TextView) v.findViewById(R.id.tv_ssid)).setText("(Please enable GPS and refresh..)");

                            }
                        }
                    }
                }
            }, 150);
            final float stdd = 1f;

            // rough distance to the router from the signal strength (free-space path loss)
            double logFrequency = 27.55 - (20 * Math.log10(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? wifiInfo.getFrequency() : stdd));

            // RSSI is negative dBm, so subtracting it adds the loss. At 2437 MHz and -50 dBm:
            // 27.55 - 67.74 + 50 = 9.81, /20 = 0.49, 10^0.49 ≈ 3.09 m, /3 ≈ 1.03.
            double exp = ((logFrequency - (double) wifiInfo.getRssi())) / 20.0;
            routerDistance = (float) ((Math.pow(10.0, exp))) / 3;

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    routerMac = getBssid();
                } else {
                    // gateway address as a dotted IPv4 string
                    int gateway = d.gateway;
                    routerMac = IpUtils.getMacAddress((gateway & 0xff) + "." + (gateway >>> 8 & 0xff) + "."
                            + (gateway >>> 16 & 0xff) + "." + (gateway >>> 24 & 0xff));
                }
            } catch (NullPointerException ignored) {
                routerMac = "None";
            }
            // A null result from either branch falls back to the BSSID. The "None" set on an
            // exception is kept.
            if (routerMac == null) {
                routerMac = getBssid();
            }
            if (routerMac == null) {
                // No BSSID either (not associated yet)
                routerMac = "None";
            }

            TextView distancee = v.findViewById(R.id.tv_routerdistance);
            final float distance = routerDistance;

            // This shows up to two decimals with no trailing zeros: 1.0306 gives "1.03" and 2.0
            // gives "2".
            final DecimalFormat df = new DecimalFormat("#.##");
            // The label counts up from 0 to the estimate over 5 seconds. The listeners also
            // receive this fragment so they can check its state on each frame.
            ValueAnimator mAnimator = ValueAnimator.ofFloat(0.0f, distance);
            mAnimator.setDuration(5000);
            final Activity act = getActivity();
            mAnimator.addUpdateListener(new RouterDistanceUpdater(this, df, act, distancee, distance));
            mAnimator.addListener(new DistanceLabelListener(this, distance, distancee, df));
            mAnimator.start();
            TextView freqc = v.findViewById(R.id.tv_freq);
            freqc.setText(frequency + " Mhz");
            TextView channel = v.findViewById(R.id.tv_channel_id);
            channel.setText("" + channels.indexOf((int) frequency));

            TextView maxwifi = v.findViewById(R.id.tv_wifimaxspeed);
            maxwifi.setText(max + " Mbps");

            TextView received = v.findViewById(R.id.tv_received);
            received.setText(receivedMb + " MB");

            TextView sent = v.findViewById(R.id.tv_sent);
            sent.setText(sentMb + " MB");

            TextView rssi = v.findViewById(R.id.tv_rssi);
            rssi.setText(wifiInfo.getRssi() + "");

            TextView wifichip = (TextView) v.findViewById(R.id.tv_rssi);
            wifichip.setText(wifiInfo.getRssi() + "");

            TextView routermac = v.findViewById(R.id.tv_routermac);
            // routerMac must be non-null here, because toUpperCase would throw.
            routermac.setText(routerMac.toUpperCase());

            WifiConfiguration currentConfiguration = getCurrentWifiConfiguration(wifiManager, wifiInfo);
            if (currentConfiguration != null) {
                final WifiConfiguration wifiConfiguration=currentConfiguration;
                // Android keeps four WEP key slots, indexed 0–3 below.
                final String[] wepKeys = wifiConfiguration.wepKeys;
                String
                        info =

                        "ALLOWED ALGORITHMS:\n"
                                + "LEAP: "
                                + wifiConfiguration.allowedAuthAlgorithms
                                .get(WifiConfiguration.AuthAlgorithm.LEAP)

                                + "\n"
                                + "OPEN: "
                                + wifiConfiguration.allowedAuthAlgorithms
                                .get(WifiConfiguration.AuthAlgorithm.OPEN)
                                + "\n"
                                + "SHARED "
                                + wifiConfiguration.allowedAuthAlgorithms
                                .get(WifiConfiguration.AuthAlgorithm.SHARED)
                                + "\n"
                                + "\nGROUP CIPHERS:\n"
                                + "CCMP: "
                                + wifiConfiguration.allowedGroupCiphers
                                .get(WifiConfiguration.GroupCipher.CCMP) + "\n"
                                + "TKIP: "
                                + wifiConfiguration.allowedGroupCiphers
                                .get(WifiConfiguration.GroupCipher.TKIP) + "\n"
                                + "WEP104: "
                                + wifiConfiguration.allowedGroupCiphers
                                .get(WifiConfiguration.GroupCipher.WEP104) + "\n"
                                + "WEP40: "
                                + wifiConfiguration.allowedGroupCiphers
                                .get(WifiConfiguration.GroupCipher.WEP40) + "\n"
                                + "\nKEYMGMT\n"
                                + "IEEE8021X: "
                                + wifiConfiguration.allowedKeyManagement
                                .get(WifiConfiguration.KeyMgmt.IEEE8021X) + "\n"
                                + "WPA_EAP: "
                                + wifiConfiguration.allowedKeyManagement
                                .get(WifiConfiguration.KeyMgmt.WPA_EAP) + "\n"
                                + "WPA_PSK: "
                                + wifiConfiguration.allowedKeyManagement
                                .get(WifiConfiguration.KeyMgmt.WPA_PSK) + "\n"
                                + "\nPairWiseCipher\n"
                                + "CCMP: "
                                + wifiConfiguration.allowedPairwiseCiphers
                                .get(WifiConfiguration.PairwiseCipher.CCMP) + "\n"
                                + "TKIP: "
                                + wifiConfiguration.allowedPairwiseCiphers
                                .get(WifiConfiguration.PairwiseCipher.TKIP) + "\n"
                                + "\nProtocols\n"
                                + "RSN: "
                                + wifiConfiguration.allowedProtocols
                                .get(WifiConfiguration.Protocol.RSN)

                                + "\n"
                                + "WPA: "
                                + wifiConfiguration.allowedProtocols
                                .get(WifiConfiguration.Protocol.WPA) + "\n"

                                + "PASSWORD(if Open): "
                                + wifiConfiguration.preSharedKey + "\n"

                                + "\nWEP Key Strings (if available)\n"
                                + "WEP KEY 0: "
                                + wepKeys[0] + "\n"
                                + "WEP KEY 1: "
                                + wepKeys[1] + "\n"
                                + "WEP KEY 2: "
                                + wepKeys[2] + "\n"
                                + "WEP KEY 3: "
                                + wepKeys[3]

                ;
                TextView info_textview =
                        v.findViewById(R.id.wifiinfo);

                info_textview.setText(info);

            }
            routermac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Here v is the clicked view, which is tv_routermac itself. findViewById
                        // on a view returns that view when the id matches.
                        clipboard.setText(((TextView) v.findViewById(R.id.tv_routermac)).getText());
                        Toast.makeText(getContext(), "MAC Copied to clipboard", Toast.LENGTH_SHORT).show();
                    } catch (NullPointerException ignored) {}
                }
            });
        } else {

            gaugespeed.speedTo(0.0f);

            gaugesignal.speedTo(0.0f);


            gaugespeed.setTrembleDegree(0.0f);
            gaugesignal.setTrembleDegree(0.0f);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                gaugesignal.setTooltipText("Not connected WiFi !");
                gaugespeed.setTooltipText("Not connected WiFi !");
            }

            TextView tvssid = v.findViewById(R.id.tv_ssid);
            tvssid.setText("Connect to WiFi..");
            tvssid.setTextColor(getResources().getColor(R.color.documents_blue));
            TextView distancee = v.findViewById(R.id.tv_routerdistance);
            distancee.setText("None");

            TextView freqc = v.findViewById(R.id.tv_freq);
            freqc.setText("Wifi Off");

            TextView routerm = v.findViewById(R.id.tv_routermac);
            routerm.setText("Not Connected to a Router");

            TextView channel = v.findViewById(R.id.tv_channel_id);
            channel.setText("Wifi Off");
            TextView maxwifi = v.findViewById(R.id.tv_wifimaxspeed);
            maxwifi.setText("Wifi Off");
 TextView received = v.findViewById(R.id.tv_received);
            // While disconnected, these show the totals from the last connected refresh, or 0.0
            // before any.
            received.setText(receivedMb + "MB");
            TextView sent = v.findViewById(R.id.tv_sent);
            sent.setText(sentMb+ "MB");
            TextView rssi = v.findViewById(R.id.tv_rssi);
            rssi.setText("Wifi Off");

        }


    }

    /**
     * Matches the saved configuration by networkId. Returns null when the list is unavailable,
     * nothing matches, or a NullPointerException occurs.
     */
    public WifiConfiguration getCurrentWifiConfiguration(
            WifiManager manager,
            WifiInfo info) {
        try {
            List<WifiConfiguration> configuredNetworks =
                    manager.getConfiguredNetworks();

            if (configuredNetworks != null) {
                for (int i = 0; i < configuredNetworks.size(); i++) {
                    WifiConfiguration wifiConfiguration =
                            configuredNetworks.get(i);
                    if (wifiConfiguration.networkId == info.getNetworkId()) return wifiConfiguration;
                }
            }
        } catch (NullPointerException ignored) {
            return null;
        }
        return null;
    }

    public static String getWlanMacAddress() {

        String mac = "";
        try {
            // Only the interface named wlan0 is read. Without it, or on any exception, the result
            // is the empty string.
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Masking keeps each byte in 0–255, so every byte prints as two lowercase
                        // hex digits followed by a colon. The trailing colon is then removed, e.g.
                        // "0a:1b:2c:3d:4e:5f".
                        res1.append(String.format("%02x", b & 0xFF)).append(":");
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception ignored) {
        }
        return mac;
    }


    public static boolean isLocationEnabled(Context context) {
        // If the KitKat+ setting is missing, the mode stays OFF and location counts as disabled.
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Before KitKat, any non-empty list of allowed providers counts as enabled.
            return !TextUtils.isEmpty(locationProviders);
        }
    }


    public String getBssid() {

        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // This can be null while disconnected, and callers store it as is.
        return wifiManager.getConnectionInfo().getBSSID();

    }



    /**
     * isDualBandSupported is called through reflection. Every failure path leaves c, m or o null
     * and ends in a NullPointerException, either on the next call or when o is unboxed. The caller
     * relies on that.
     */
    public final boolean isFiveGhzSupported() {
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Class c = null;
        Method m = null;
        Object o = null;
        try {
            c = Class.forName("android.net.wifi.WifiManager");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            m = c.getMethod("isDualBandSupported");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            o = m.invoke(wifiManager);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return (boolean) o;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.fragment_wifi, container, false);


        // The static sharedPrefs is assigned here. VendorLookupTask writes to it when it finishes,
        // so the layout must be inflated before any lookup completes.
        sharedPrefs = getContext().getSharedPreferences("routeradmin",
                Context.MODE_PRIVATE);

        return rootView;
    }



    /**
     * This event is triggered soon after onCreateView().
     * Any view setup should occur here.  E.g., view lookups and attaching view listeners.
     *
     * @param view               The View returned by onCreateView().
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        refreshWifiInfo(view);


        TextView tvssid = view.findViewById(R.id.tv_ssid);
        tvssid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //show wifi list
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

            }
        });


        Activity act = getActivity();
        // The host activity must be MainActivity, because the reload button is looked up in the
        // activity's layout, not the fragment's.
        MainActivity mainact = ((MainActivity) act);
        final View btreloadall = mainact.findViewById(R.id.reloadwifi);
        btreloadall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshWifiInfo(view);

            }
        });
qr = view.findViewById(R.id.imageViewqrcode);
qr.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

        try {
            // This tries the store app first. The web page is opened only if some activity can
            // handle it; otherwise the click does nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + "com.example.companionapp")));
        } catch (ActivityNotFoundException anfe) {
            Context m= getContext();
            Context context = m;

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id=" + "com.example.companionapp"));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }


    }
});


    }

    /**
     * This class is static and holds only the target TextView, not the fragment.
     */
    public static class VendorLookupTask extends AsyncTask {
        public TextView chipView;

        public VendorLookupTask(TextView chipView) {
            this.chipView = chipView;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Response lines are joined without separators. On a network or URL error the result
            // stays empty.
            StringBuilder vendor = new StringBuilder();
            try {
                // With no wlan0 address, this requests the service's base URL with nothing
                // appended.
                final String vendorurl = sharedPrefs.getString("macvendors_url", "https://api.macvendors.com/") + getWlanMacAddress();
                URL url = new URL(vendorurl);
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {
                    String mac;
                    while ((mac = reader.readLine()) != null) {
                        vendor.append(mac);
                    }
                }
            } catch (MalformedURLException mue) {mue.printStackTrace();
            } catch (IOException ioe) {ioe.printStackTrace();}

            return vendor.toString();
        }

        @Override
        public void onPostExecute(Object result) {
            // Only a result of two or more characters is shown; otherwise a placeholder is
            // displayed. The raw result, even when empty, is still saved.
            if (1 < ((String)result).length()) {
                chipView.setText((String) result);
            } else {
                chipView.setText("-----");
            }
            sharedPrefs.edit().putString("wifichip", (String) result).apply();
        }
    }

}
