/*
 * Shows the administration page of the Wi-Fi gateway in a WebView and fills in stored login
 * credentials. Connectivity broadcasts are received between onResume and onPause. Each one runs
 * refreshRouterUrl, which turns the DHCP gateway address into an http URL and passes it to
 * loadRouterPage, which configures the WebView and loads the page. When a page on the router's
 * host finishes loading, or that host asks for HTTP authentication, the chosen preset's username
 * and password are injected; automatic login attempts are limited by the shared loginAttempts
 * counter. The fragment also animates a distance estimate derived from the signal strength and
 * shows a native ad when Wi-Fi is not connected.
 */
package com.dravero.easyanyrouteradmin192;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import network.NetworkUtil;
import com.dravero.routeradmin.main.MainActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.dravero.easyanyrouteradmin192.nativetemplates.TemplateView;

import java.text.DecimalFormat;
import java.util.List;

public class Fragment_RouterPage extends Fragment {
    private WebView webView;
    private WifiManager wifiManager;
    private WifiManager wifiService;
    /**
     * Counts automatic login tries, both the button clicks in onPageFinished and the HTTP auth
     * answers; each stops once the count reaches 2. Reload, home and setupWebView set it back to
     * 0.
     */
    private int loginAttempts = 0;
    /**
     * Both default to "admin" and are overwritten by applyCredentials before each injection or
     * auth answer.
     */
    public String username = "admin";
    private String password = "admin";
    private SharedPreferences prefs;
    private Spinner presetSpinner;
    private ProgressBar progressBar;
    private WifiInfo wifiInfo;
    private DhcpInfo dhcpInfo;
    private NetworkInfo networkInfo;
    private String routerUrl = "";
    /**
     * Set to true by onReceivedError and cleared after setupWebView starts a load.
     */
    boolean loadFailed = false;
    private boolean pageReady = false;
    private Context attachedContext;
    private boolean routerFound;
    /**
     * Last estimate in metres, already divided by 3 in updateDistanceDisplay.
     */
    public Float distanceMeters = 0f;
    // Views
    TextView distanceView, noWifiText;

    /**
     * Registered in onResume and unregistered in onPause and onDestroyView. CONNECTIVITY_ACTION is
     * a sticky broadcast, so registering normally delivers the current state at once, and that
     * delivery starts the first page load.
     */
    BroadcastReceiver connectivityReceiver = new WifiConnectionReceiver();
    IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    /**
     * Set just before the spinner's saved position is restored, so the selection callback that
     * follows is consumed and not saved as a user choice.
     */
    private boolean ignoreSelection = false;
    public TemplateView adView;
    private boolean wifiRefreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            // If inflation fails, view stays null, onViewCreated is not called, and webView stays
            // null.
            view = inflater.inflate(R.layout.fragment_router, container, false);

        } catch (Exception e) {
            // Only failures whose message contains "webview" produce a toast; other failures are
            // swallowed without one.
            if (e.getMessage() != null) if (e.getMessage().contains("webview")) {
                Toast.makeText(getContext(), "No webview plugin installed!", Toast.LENGTH_SHORT).show();
            }
        }
        // Holds all of the fragment's state: presets, per-SSID preset indices, port, and the
        // autoselect and autologin flags.
        prefs = requireContext().getSharedPreferences("routeradmin", Context.MODE_PRIVATE);
        wifiManager = (WifiManager) requireContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        dhcpInfo = wifiManager.getDhcpInfo();
        networkInfo = ((ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return view;
    }

    @Override
    public void onLowMemory() {
        Log.d("TAG_MEMORY", "Memory is Low");
        super.onLowMemory();
    }

    /**
     * Reacts to each connectivity change by reloading the gateway page and refreshing the distance
     * text, then shows either the WebView or the native ad.
     */
    public class WifiConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String wifi = NetworkUtil.getConnectionStatus(context);
            if (webView == null || distanceView == null) return;
            // A null status ends handling before any reload or view change.
            if (wifi == null) return;
            refreshRouterUrl(context);
            try {
                // The status text is appended first; the distance animation started next then
                // overwrites the view's text. Runtime failures here are ignored so the reload and
                // visibility changes still run.
                distanceView.append(wifi);
                updateDistanceDisplay();
            } catch (RuntimeException re) {
            }
            // MainActivity.wifiConnectedView is the WebView assigned in onViewCreated, so a Wi-Fi
            // status reveals the router page and hides the ad.
            if (wifi.contains("Wifi")) {
                adView.setVisibility(View.GONE);
                MainActivity.wifiConnectedView.setVisibility(View.VISIBLE);
            } else {
                distanceView.setText("Not connected to WiFi!");
                loadNativeAd();
                adView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Finds the SSID of the saved network whose networkId matches the current connection. It
     * returns "" without fine-location permission and "None" when nothing matches or a null is
     * hit.
     */
    private String findConfiguredSsid(WifiManager wifi, WifiInfo info) {
        try {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            List<WifiConfiguration> configuredNetworks = wifi.getConfiguredNetworks();
            if (configuredNetworks != null) {
                for (int i = 0; i < configuredNetworks.size(); i++) {
                    WifiConfiguration wifiConfig = configuredNetworks.get(i);
                    if ((info != null) && (wifiConfig.networkId == info.getNetworkId())) {
                        return wifiConfig.SSID;
                    }
                }
            }
        } catch (NullPointerException npe) {

        }
        // Reached when no saved network matches, when the list is null, or after a
        // NullPointerException.
        return "None";
    }

    /**
     * Returns the connected SSID as WifiInfo reports it, or "None" when Wi-Fi is off, there is no
     * connection info, or the supplicant is not connected or getting an address.
     */
    public String getWifiSsid(Context c) {
        WifiManager wm = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm.isWifiEnabled()) {
            final WifiInfo wi = wm.getConnectionInfo();
            if (null != wi) {
                final NetworkInfo.DetailedState ds = WifiInfo.getDetailedStateOf(wi.getSupplicantState());
                // OBTAINING_IPADDR counts as connected, so the SSID is available before DHCP
                // finishes.
                if ((NetworkInfo.DetailedState.CONNECTED == ds) || (NetworkInfo.DetailedState.OBTAINING_IPADDR == ds)) {
                    return wi.getSSID();
                }
            }
        }
        return "None";

    }

    /**
     * Free-space path loss: FSPL_dB = 27.55 - 20*log10(frequency in MHz), and distance =
     * 10^((FSPL_dB - rssi)/20). At 2437 MHz and rssi -60: 27.55 - 67.74 = -40.19, then (-40.19 +
     * 60)/20 = 0.99, giving about 9.8 m. When wifiInfo is null the frequency is taken as 1, so the
     * log term is 0.
     */
    private double estimateDistance(int rssi) {
        double FSPL_dB = 27.55 - 20.0 * Math.log10(wifiInfo != null ? wifiInfo.getFrequency() : 1);

        return Math.pow(10.0, (FSPL_dB - rssi) / 20.0);
    }

    /**
     * True only when the screen is not locked and this process's entry among the running processes
     * has foreground importance; a missing entry or a null list gives false.
     */
    private static boolean isAppInForeground(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (km.isKeyguardLocked())
            return false;
        final int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.pid == pid) {
                    return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * Reads the Wi-Fi NetworkInfo through the TYPE_WIFI lookup and reports whether it is
     * connected.
     */
    public static Boolean isWifiConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnected();
    }

    /**
     * Requests one native ad. The loaded ad goes to showNativeAd; an internal-error failure hides
     * the ad view.
     */
    public void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(requireContext(), "ca-app-pub-0000000000000000/0000000000");
        builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(LoadAdError i) {
                super.onAdFailedToLoad(i);
            }
        });
        // The ad view becomes visible only when an ad actually arrives.
        builder.forNativeAd(nativeAd -> showNativeAd(nativeAd));
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                try {
                    // An IllegalStateException while hiding the view, for example when the
                    // fragment is detached, is ignored.
                    if (adError.getCode() == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                        if (adView != null) adView.setVisibility(View.GONE);
                    }
                } catch (IllegalStateException ise) {
                }

            }
        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Makes the template view visible and binds the fetched ad to it.
     */
    private void showNativeAd(NativeAd nativeAdFetched) {
        adView.setVisibility(View.VISIBLE);
        adView.setNativeAd(nativeAdFetched);
    }


    /**
     * Empties and releases the given WebView; it cannot be used again afterwards.
     */
    public void clearWebView(WebView webview) {
        webview.removeAllViews();
        webview.clearHistory();
        webview.clearCache(true);
        // Loading about:blank before destroy stops the current page; destroy comes last because no
        // call is valid on the WebView after it.
        webview.loadUrl("about:blank");
        webview.removeAllViews();
        webview.destroyDrawingCache();
        webview.destroy();
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW, usually a browser.
     */
    private void openInExternalBrowser(String url) {
        Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intentBrowser);
    }

    /**
     * Exposed to page JavaScript as "Android" by loadRouterPage, so a page can call
     * Android.showToast(text).
     */
    public static class JsToastBridge {
        private Context context;

        public JsToastBridge(Context context) {
            this.context = context;
        }

        /**
         * The annotation is what makes this method callable from page JavaScript.
         */
        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Counts the text up from 0 to meters over 5 seconds with at most two decimals. For values
     * above 15 it finishes with a range.
     */
    private void animateDistance(TextView distanceText, float meters) {
        DecimalFormat format = new DecimalFormat("#.##");
        ValueAnimator animator = ValueAnimator.ofFloat(0, meters);
        animator.setDuration(5000);
        Activity activity = getActivity();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                format.format(valueAnimator.getAnimatedValue());
                // Each frame checks that the fragment is still added, so frames that arrive after
                // it is removed do not update the text.
                if (isAdded() && activity != null)
                    distanceText.setText("~ " + format.format(valueAnimator.getAnimatedValue()) + " m");
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The range runs from two thirds of the value up to the value itself. For meters =
                // 30 the text ends as "~ 20 m to 30 m"; for 12 it stays "~ 12 m".
                if (meters > 15)
                    distanceText.setText("~ " + format.format(meters - (meters / 3)) + " m" + " to " + format.format(meters) + " m");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Needs distanceView to be set. It fetches fresh connection info, because estimateDistance
     * reads the wifiInfo field for the frequency.
     */
    public void updateDistanceDisplay() {
        if (isWifiConnected(requireContext())) {
            wifiService = (WifiManager) requireActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiInfo = wifiService.getConnectionInfo();
            // The free-space estimate is divided by 3. For the 9.8 m example this shows about 3.27
            // m.
            distanceMeters = (float) estimateDistance(wifiInfo.getRssi()) / 3f;
            try {
                animateDistance(distanceView, distanceMeters);
            } catch (NullPointerException npe) {
            }
        } else {
            // Shows the infinity sign when Wi-Fi is not connected.
            distanceView.setText("\u221E");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        webView = view.findViewById(R.id.webviewadmin);
        // Shared through MainActivity so the connectivity receiver can reveal this WebView.
        MainActivity.wifiConnectedView = webView;
        presetSpinner = view.findViewById(R.id.spinner_router);
        String[] list = getResources().getStringArray(R.array.preset_array);
        // Replaces the built-in preset names with the user's saved names before the adapter is
        // built.
        list = prependPresetLabels(list);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, list);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        presetSpinner.setAdapter(adapter);
        ImageView distanceHelp = (ImageView) view.findViewById(R.id.helpdistance);
        Button reloadButton = (Button) view.findViewById(R.id.reload);
        Button homeButton = (Button) view.findViewById(R.id.home);
        adView = view.findViewById(R.id.ad_native_medium_router);
        noWifiText = view.findViewById(R.id.textnowifi);
        distanceView = (TextView) view.findViewById(R.id.tv_routerdistancewv);
        distanceView.setText("None");

        // Without autoselect the user picks the preset, and each pick is saved as "selected". With
        // autoselect the spinner only shows the saved value and is disabled.
        if (!prefs.getBoolean("autoselect", false)) {
            presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // A real pick is stored, but the page keeps its current credentials until the
                    // next reload.
                    if (!ignoreSelection) {
                        prefs.edit().putInt("selected", position).apply();
                        Toast.makeText(attachedContext, "Refresh the page to set new preset.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Clearing the flag here means only the one callback that follows setup is
                        // skipped.
                        ignoreSelection = false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Set before setSelection because the selection callback it causes comes after this
            // line.
            ignoreSelection = true;
            presetSpinner.setSelection(prefs.getInt("selected", 0));
        } else {
            presetSpinner.setSelection(prefs.getInt("selected", 0));
            presetSpinner.setEnabled(false);
            presetSpinner.setBackgroundColor(Color.WHITE); // Set a white background
            presetSpinner.setAlpha(0.5f); // Reduce opacity
        }

        // Runs once at setup; later updates come from the connectivity receiver.
        updateDistanceDisplay();
        distanceHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext()).setTitle("Router Distance ?").setMessage("This is the distance between you and the current connected router based on a regular house obstacles and walls.\nSo if you have large/multiple walls or obstacles the reported distance might be wrong or higher!").setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the counter allows two automatic login attempts again on the reloaded
                // page.
                loginAttempts = 0;
                webView.reload();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginAttempts = 0;
                // Steps back through the history while earlier entries remain, to return toward
                // the first page loaded.
                while (webView.canGoBack())
                    webView.goBack();
            }
        });
        // The activity's floating reload and home buttons of this page do the same.
        requireActivity().findViewById(R.id.reloadweview).setOnClickListener(v -> reloadButton.performClick());
        requireActivity().findViewById(R.id.webviewhome).setOnClickListener(v -> homeButton.performClick());
    }

    /**
     * Returns the preset index for the current network. It starts from the given index and
     * overrides it with a value stored under the SSID key when autoselect is on, which defaults to
     * true here.
     */
    public int getPresetIndex(int intex) {
        int userIndex = intex;
        wifiService = (WifiManager) requireActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiService.getConnectionInfo();
        String wifiName = "";
        try {
            // API 28 and lower reads the SSID from the saved network list; newer versions read it
            // from the connection info.
            if (Build.VERSION.SDK_INT <= 28) {
                wifiName = findConfiguredSsid(wifiService, wifiInfo);
            } else {
                wifiName = getWifiSsid(requireContext());
            }
        } catch (NullPointerException npe) {
        }
        if (prefs.getBoolean("autoselect", true)) {
            // Only a stored value of -1 or more counts; the -10 default marks an SSID with no
            // mapping. For example, if "\"Home\"" maps to 2, preset 2 is used whatever index was
            // passed in.
            if (prefs.getInt("" + wifiName, -10) > -2) {
                userIndex = prefs.getInt(wifiName, userIndex);
            }
        }
        return userIndex;
    }

    /**
     * Copies the login and password of the resolved preset into the username and password fields.
     */
    public void applyCredentials(int savedpreset) {
        int presetIndex = getPresetIndex(savedpreset);
        switch (presetIndex) {
            case 0:
                username = prefs.getString("login0", "admin");
                password = prefs.getString("pass0", "admin");
                break;
            case 1:
                username = prefs.getString("login1", "admin");
                password = prefs.getString("pass1", "admin");
                break;
            case 2:
                username = prefs.getString("login2", "admin");
                password = prefs.getString("pass2", "admin");
                break;
            case 3:
                username = prefs.getString("login3", "admin");
                password = prefs.getString("pass3", "admin");
                break;
            case 4:
                username = prefs.getString("login4", "admin");
                password = prefs.getString("pass4", "admin");
                break;
            // Index 5 and any index outside 0 to 4 use admin/admin and never read preferences.
            case 5:
                username = "admin";
                password = "admin";
                break;
            default:
                username = "admin";
                password = "admin";
                break;
        }
    }

    /**
     * Does nothing while webView is null. Otherwise it installs the clients that handle errors,
     * prompts, authentication and credential injection, then loads the URL with an optional port.
     */
    public void loadRouterPage(String url) {
        if (webView == null) return;
        webView.setWebChromeClient(new RouterChromeClient());
        webView.setWebViewClient(new RouterWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setUserAgentString("AnyRouter");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // Registered again on every call under the same name "Android".
        webView.addJavascriptInterface(new JsToastBridge(getContext()), "Android");
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        if (prefs.getString("port", "").length() > 1) url += ":" + prefs.getString("port", "").toString();
        if (webView != null) webView.loadUrl(url);
    }

    public void refreshRouterUrl(Context context) {
        // No reload while the screen is locked or the app is in the background.
        if (webView != null && isAppInForeground(context)) {
            webView.setVisibility(View.VISIBLE);
            wifiManager = (WifiManager) requireContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            dhcpInfo = wifiManager.getDhcpInfo();
            // The gateway is read again on each broadcast, so the router URL follows network
            // changes.
            routerUrl = "http://" + formatIpAddress(dhcpInfo.gateway);
            loadRouterPage(routerUrl);
        }
    }

    /**
     * Changes the array in place. Entry i becomes "Preset i+1: name" when the preference keyed by
     * the digit i holds more than one character; the last entry is never relabeled. For example,
     * "0" = "Office" gives "Preset 1: Office".
     */
    public String[] prependPresetLabels(String[] presets) {
        for (int i = 0; i < presets.length - 1; i++) {
            if (prefs.getString("" + i, "").length() > 1)
                presets[i] = "Preset " + (i + 1) + ": " + prefs.getString("" + i, "");
        }
        return presets;

    }

    /**
     * With Wi-Fi connected, it finds the WebView again in the given view and loads the gateway
     * page. Without Wi-Fi it shows the ad, a message and a toast, and hides the WebView.
     */
    public void setupWebView(View view) {

        if (isWifiConnected(requireContext())) {
            adView.setVisibility(View.GONE);
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
                webView.removeAllViews();
                loginAttempts = 0;
            }
            // The field is looked up again from the given view, so the load goes to the WebView
            // currently in the layout.
            webView = null;
            webView = view.findViewById(R.id.webviewadmin);
            webView.setVisibility(View.VISIBLE);
            progressBar = view.findViewById(R.id.progressBar);
            wifiManager = (WifiManager) requireContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            dhcpInfo = wifiManager.getDhcpInfo();
            routerUrl = "http://" + formatIpAddress(dhcpInfo.gateway);
            loadRouterPage(routerUrl);
            loadFailed = false;
        } else {
            // Ends early when detached, because the steps below need a context.
            if (getActivity() == null) return;
            routerFound = false;
            if (adView != null) {
                loadNativeAd();
            }
            distanceView.setText("No WiFi router detected..");
            if (webView != null) webView.setVisibility(View.GONE);

            Toast.makeText(requireContext(), "Router not detected, Make sure you are connected to a Router's Wifi!", Toast.LENGTH_LONG).show();
        }
    }

    private boolean isRouterHost(String host) {
        String routerHost = Uri.parse(routerUrl).getHost();
        return host != null && routerHost != null && host.equalsIgnoreCase(routerHost);
    }

    /**
     * The gateway int holds the lowest address byte in its low-order bits, so bytes are read from
     * the low end. 0x0101A8C0 gives 192.168.1.1. Each >>>= shifts the parameter in place, in
     * left-to-right order.
     */
    public String formatIpAddress(int ipAddress) {
        return (ipAddress & 0xFF) + "." + ((ipAddress >>>= 8) & 0xFF) + "." + ((ipAddress >>>= 8) & 0xFF) + "." + (ipAddress >>> 8 & 0xFF);
    }

    /**
     * Handles the page's window closing and its JavaScript confirm and prompt dialogs.
     */
    final class RouterChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) {
            Log.d("onCloseWindow", "called");
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            try {
                getActivity();
            } catch (NullPointerException ok) {
            }
        }

        /**
         * Returning true stops WebView from showing its own prompt dialog; no dialog appears.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            return true;
        }

        /**
         * OK confirms the result; Cancel or dismissing the dialog cancels it. Either way the
         * page's confirm() receives an answer.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(getActivity()).setTitle("#Any Router Admin#").setMessage(message).setIcon(R.drawable.bg).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            }).setOnCancelListener(dialog -> result.cancel()).create().show();

            return true;
        }

    }

    /**
     * Handles load errors, credential injection after each page, HTTP authentication and SSL
     * errors for the router page.
     */
    private class RouterWebViewClient extends WebViewClient {


        /**
         * Replaces the failed page with an HTML error message, hides the WebView, and puts a Wi-Fi
         * or router hint in the distance text.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String summary = "<html><body><b style='font-size:" + 40 + "px; color:" + "#2C8BF0" + "; position: absolute; top: " + 12 + "%; left: " + 9 + "%; right: " + 10 + "%; '><center>Error, Make sure you are connected to a Router's Wifi!</br>" + description + "</center></b></body></html>";
            // The HTML is passed base64-encoded, so characters in the description cannot break the
            // data URL.
            view.loadData(Base64.encodeToString(summary.getBytes(), Base64.NO_PADDING), "text/html", "base64");
            webView.setVisibility(View.GONE);
            Toast.makeText(requireContext(), "Router not detected, Make sure you are connected to a Router's Wifi!", Toast.LENGTH_SHORT).show();
            if (!isWifiConnected(requireContext())) {
                distanceView.setText(R.string.connect_to_a_wifi);
            } else {
                distanceView
                        .setText(R.string.router_not_detected);
            }
            // Marks the failure; setupWebView clears it after its next load.
            loadFailed = true;
        }

        // Escapes a value for use inside a single-quoted JavaScript string
        private String escapeJs(String value) {
            // Backslashes are escaped first so the backslashes added for quotes and newlines are
            // not doubled. For example, O'Neil becomes O\'Neil; a null value becomes the text
            // "null".
            return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Stored credentials go only into pages on the router's host; other pages are only
            // zoomed out.
            if (url == null || !isRouterHost(Uri.parse(url).getHost())) {
                view.zoomOut();
                view.setInitialScale(100);
                super.onPageFinished(view, url);
                return;
            }
            // Credentials are read again after every router page, so a new spinner choice takes
            // effect on reload. A NullPointerException leaves the previous values in place.
            try {
                applyCredentials(prefs.getInt("selected", 0));
            } catch (NullPointerException ok) {
            }
            // Each field is filled by its own script. getElementById returns null for a missing
            // id, which fails only that script, so the ids a router does use still get filled.
            view.loadUrl("javascript:(function() { document.getElementById('txt_Username').value = '" + escapeJs(username) + "'; })()");
            view.loadUrl("javascript:(function() { document.getElementById('txt_username').value = '" + escapeJs(username) + "'; })()");
            view.loadUrl("javascript:(function() { document.getElementById('username').value = '" + escapeJs(username) + "'; })()");
            view.loadUrl("javascript:(function() { document.getElementById('user').value = '" + escapeJs(username) + "'; })()");
            view.loadUrl("javascript:(function() { document.getElementById('index_username').value = '" + escapeJs(username) + "'; })()");
            view.loadUrl("javascript:(function() { document.getElementById('txt_Password').value = '" + escapeJs(password) + "'; })()");
            view.loadUrl("javascript:(function() { document.getElementById('txt_password').value = '" + escapeJs(password) + "'; })()");
            view.loadUrl("javascript:(function() { document.getElementById('password').value = '" + escapeJs(password) + "'; })()");
            view.loadUrl("javascript:(function() { document.getElementById('index_password').value = '" + escapeJs(password) + "'; })()");
            // Fills every password-type input, whatever its id.
            view.loadUrl("javascript:(function() { var inputs = document.getElementsByTagName('input');\n" +
                    "for(var i = 0; i < inputs.length; i++) {\n" +
                    "    if(inputs[i].type.toLowerCase() == 'password') {\n" +
                    "        inputs[i].value = '" + escapeJs(password) + "';\n" +
                    "    }\n" +
                    "}})()");


            // Each click script is also separate, so a missing button stops only its own script.
            if (prefs.getBoolean("autologin", false)) {
                // With 0 or 1 attempts the clicks run. After two failed logins the third page load
                // gets no click until the counter is reset.
                if (loginAttempts < 2) {
                    view.loadUrl("javascript:(function() { var z = document.getElementById('btnLogin').click(); })()");
                    view.loadUrl("javascript:(function() { var z = document.getElementById('btnlogin').click(); })()");
                    view.loadUrl("javascript:(function() { var z = document.getElementById('loginBtn').click(); })()");
                    view.loadUrl("javascript:(function() { var z = document.getElementById('loginbtn').click(); })()");
                    view.loadUrl("javascript:(function() { var z = document.getElementById('LoginBtn').click(); })()");
                    view.loadUrl("javascript:(function() { var z = document.getElementById('Loginbtn').click(); })()");
                    view.loadUrl("javascript:(function() { var z = document.getElementsByName('ok')[0].click(); })()");
                    view.loadUrl("javascript:(function() { var z = document.getElementsByName('OK')[0].click(); })()");
                    view.loadUrl("javascript:(function() { var z = document.getElementsByName('Login')[0].click(); })()");
                    view.loadUrl("javascript:(function() { var z = document.getElementsByName('login')[0].click(); })()");
                    view.loadUrl("javascript:(function() { var y = document.getElementsByClassName('btn button ripple default')[0].click(); })()");

                    view.loadUrl("javascript:(function() { document.querySelector('.btn button ripple default').click(); })()");
                }
                // The counter grows on every finished router page while autologin is on, even
                // after the clicks stop.
                loginAttempts += 1;
            }
            // Router pages get the same zoom-out as other pages.
            view.zoomOut();
            view.setInitialScale(100);
            super.onPageFinished(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true; // loaded above, so the WebView does not load it again
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        /**
         * Resolves the preset credentials and builds a dialog with username and password fields.
         * Depending on the host, autologin and the attempt count, it either answers the request
         * itself or shows the dialog.
         */
        @Override
        public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
            try {
                applyCredentials(prefs.getInt("selected", 0));
            } catch (NullPointerException ok) {
            }
            // Handle HTTP Basic Authentication
            final EditText usernameEditText = new EditText(getContext());
            usernameEditText.setHint("Username");
            final EditText passwordEditText = new EditText(getContext());
            passwordEditText.setHint("Password");
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(usernameEditText);
            layout.addView(passwordEditText);
            // Stored credentials are prefilled or sent only when the router's host asks.
            final boolean routerHost = isRouterHost(host);
            if (routerHost) {
                usernameEditText.setText(username);
                passwordEditText.setText(password);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle("Authentication").setView(layout).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // These locals hide the fields, so the dialog sends what was typed, not the
                    // stored preset.
                    String username = usernameEditText.getText().toString();
                    String password = passwordEditText.getText().toString();
                    handler.proceed(username, password);
                    dialog.dismiss();
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Cancel stops the load.
                    view.stopLoading();
                }
            });
            // The dialog is built in every case but shown only when no automatic answer is sent.
            if (view != null) {
                // Like the login clicks, at most two automatic answers; then the dialog asks.
                if (routerHost && prefs.getBoolean("autologin", false) && loginAttempts < 2) {
                    // The count goes up before proceeding, so at most two automatic answers reach
                    // a host that keeps rejecting them.
                    loginAttempts += 1;
                    handler.proceed(username, password);
                } else builder.show();
            }
        }

        /**
         * Never tells the handler to proceed; the page is reached only through the external
         * browser, or the handler is cancelled.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

            AlertDialog.Builder builder = new android.app.AlertDialog.Builder(view.getContext());
            String message = "Unknown SSL error.";
            // Errors not listed keep "Unknown SSL error."
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;

                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            // The instruction text is added after the error reason.
            message += "Page must open in external browser,\n" + "Do you want to continue ?\n" + "Tap Advanced->Proceed.";

            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);
            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Hands the current URL to an external browser; the handler gets no answer
                    // here.
                    openInExternalBrowser(view.getUrl());
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });

            // A hostname mismatch opens the external browser without asking. Every other error
            // shows the dialog, hides the WebView and explains why in noWifiText.
            if (error.getPrimaryError() != SslError.SSL_IDMISMATCH) {
                final android.app.AlertDialog dialog = builder.create();
                dialog.show();
                webView.setVisibility(View.GONE);
                noWifiText.setText("SSL not verified, Open Page in external browser.");
            } else {
                openInExternalBrowser(view.getUrl());
            }
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the spinner's toast and cleared in onDetach.
        attachedContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // Pauses the WebView's processing while the fragment is paused.
            webView.onPause();
        }
        // onResume registers the receiver again.
        try {
            // The exception is swallowed for the case where the receiver was never registered.
            requireContext().unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (webView != null) {
            // Resumes the WebView's JavaScript timers as well.
            webView.onResume();
            webView.resumeTimers();
        } else if (getView() != null) setupWebView(getView()); // no view when the WebView failed to inflate
        try {
            if (connectivityReceiver != null) {
                // Registered here and removed in onPause, so broadcasts are handled only while the
                // fragment is resumed.
                requireContext().registerReceiver(connectivityReceiver, connectivityFilter);
            }
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Takes the WebView out of its parent before destroying it.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            // After this call the WebView must not be used, even though the field still points to
            // it.
            clearWebView(webView);
        }
        try {
            if (connectivityReceiver != null) {
                // Usually already unregistered in onPause; the resulting exception is ignored.
                requireContext().unregisterReceiver(connectivityReceiver);
            }
        } catch (Exception re) {
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Calls clearWebView on the field if it is still set, then drops the saved context.
        if (webView != null) clearWebView(webView);
        attachedContext = null;

    }
}
