/*
 * Shows the Wi-Fi gateway's web admin page in a WebView and fills in saved router login details.
 * When the view is created, the gateway address is read from the Wi-Fi DHCP info, turned into an
 * http URL by ipToString, and handed to loadUrl, which sets up the WebView, appends any saved port
 * and loads the page. When a page on the gateway host finishes loading, RouterWebViewClient calls
 * loadCredentials to pick a stored username and password for the current network. It then writes
 * them into common login fields with JavaScript and, if enabled, clicks login buttons. HTTP auth
 * challenges get the same pair, either answered directly or prefilled in a dialog. The reload and
 * home buttons recheck Wi-Fi, reload the page and animate an estimated router distance; routerUrl,
 * loadFailed and loginAttempts are shared across all these callbacks.
 */
package app.devicelist;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dravero.routeradmin.main.MainActivity;
import com.dravero.easyanyrouteradmin192.R;

import java.text.DecimalFormat;
import java.util.List;

public class RouterFragment extends Fragment {
	public WebView		webView;
	public SharedPreferences prefs;
	public ProgressBar progressBar;
	/**
	 * Counts automatic login tries. onPageFinished and onReceivedHttpAuthRequest both raise it and
	 * stop acting on their own once it reaches 2. The reload and home buttons reset it to 0 when
	 * webView is non-null.
	 */
	public int loginAttempts = 0;
	/**
	 * Default credentials, kept whenever loadCredentials is not reached or throws before
	 * assigning.
	 */
	public String username="admin", password="admin";
	public DhcpInfo dhcpInfo;
	/**
	 * Gateway URL without port. isRouterHost compares page hosts against it, so credentials only
	 * reach pages once it is set.
	 */
	public String routerUrl="";
	public ImageView logoView;
	public WifiManager wifiManager;
	public NetworkInfo networkInfo;
	/**
	 * Set by onReceivedError and cleared after a button-triggered reload; the buttons use it to
	 * decide whether to read the gateway again.
	 */
	public boolean loadFailed = false;
	public boolean needsWifi;
	/**
	 * Filled by loadCredentials. distanceFromRssi reads its frequency, and the buttons animate a
	 * distance only when it is non-null.
	 */
	public WifiInfo wifiInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If inflation throws, rootView stays null and a toast appears only when the message
		// mentions webview; prefs and dhcpInfo are still set and null is returned.
		View rootView = null;

		try {
			rootView = inflater.inflate(R.layout.fragment_router, container,
					false);
		} catch (Exception e) {
			if (e.getMessage() != null
					&& e.getMessage().contains("webview")) {
				Toast.makeText(getContext(), "No webview plugin installed!", Toast.LENGTH_SHORT).show();
			}

		}
			// These preferences hold the port, selected, autoselect and autologin flags,
			// per-network slot numbers and the loginN/passN pairs read elsewhere in this class.
			prefs = getContext().getSharedPreferences("routeradmin",
					Context.MODE_PRIVATE);
			wifiManager = (WifiManager) getContext().getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			// Read here so onViewCreated can build routerUrl from the gateway without another
			// lookup.
			dhcpInfo = wifiManager.getDhcpInfo();

		return rootView;
	}

	/**
	 * Get the final distance of router from rssi
	 */
	public static double distanceFromRssi(RouterFragment mainAct, int rssi) {
		// freq stays 1 before API 21 or without wifiInfo, so the log10 term becomes 0 and only the
		// RSSI counts.
		double tmp = 0;
		float freq = 1;

		if (android.os.Build.VERSION.SDK_INT >= 21) {
			if (mainAct.wifiInfo != null) {
				freq = mainAct.wifiInfo.getFrequency();
			}
		}
		// This is the free-space path loss form with frequency in MHz. For 2437 MHz and rssi -60:
		// tmp = 27.55 - 67.74 + 60 = 19.81, so the result is 10^0.99, about 9.8. The buttons pass
		// this divided by 3.
		tmp = 27.55 - (20 * Math.log10(freq)) - rssi;
		return Math.pow(10.0, tmp / 20.0);
	}

	/**
	 * Animates the distance shown in the given view
	 */
	public static void animateDistance(RouterFragment mainAct, final TextView tv, float latest_dist) {
		// "#.##" keeps at most two decimals, so 9.784 is shown as 9.78.
		final DecimalFormat numberFormat = new DecimalFormat("#.##");
		// Counts up from 0 to the target over 5000 ms. Per-frame updates and start/end handling
		// belong to DistanceUpdateListener and RangeAnimatorListener, which get the fragment, the
		// format and the view.
		ValueAnimator anim = ValueAnimator.ofFloat(0, latest_dist);
		anim.setDuration(5000);
		final FragmentActivity activity = mainAct.getActivity();
		anim.addUpdateListener(new DistanceUpdateListener(mainAct, numberFormat, activity, tv));
		anim.addListener(new RangeAnimatorListener(mainAct, latest_dist, tv, numberFormat));
		anim.start();
	}

	@Override
	public void onViewCreated(final View rootView, Bundle savedInstanceState) {
		final ImageView helper = (ImageView) rootView
				.findViewById(R.id.helpdistance);
		logoView = (ImageView) rootView.findViewById(R.id.mylogo);

		webView = (WebView) rootView.findViewById(R.id.webviewadmin);

		// dhcpInfo.gateway is an int address formatted by ipToString; no port is added here, since
		// loadUrl appends a saved one.
		routerUrl = "http://"
				+ ipToString(dhcpInfo.gateway);
		loadUrl(routerUrl);

		final FragmentActivity activity = getActivity();
		// The reload and home buttons live in the activity layout, not the fragment's view, so
		// they are looked up through the activity.
		@SuppressWarnings("ConstantConditions") View btn = activity.findViewById(R.id.reloadweview);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wi-Fi is rechecked on each press. Without a connection, only a toast and a
				// "None" distance are shown, and nothing is loaded.
				networkInfo = ((ConnectivityManager) getContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				// Both branches show the same message and set "None"; they differ only in toast
				// length and in clearing needsWifi.
				if (!networkInfo.isConnected()) {
					if (loadFailed) {
						if (getActivity() != null) {
							Toast.makeText(getContext(),
									"Connect to a Router's Wifi first !",
									Toast.LENGTH_SHORT).show();
						}
						((TextView) rootView.findViewById(R.id.tv_routerdistancewv)).setText("None");
					} else {
						if (getActivity() != null) {
							needsWifi = false;
							Toast.makeText(getContext(),
									"Connect to a Router's Wifi first !",
									Toast.LENGTH_LONG).show();
						}
						((TextView) rootView.findViewById(R.id.tv_routerdistancewv)).setText("None");
					}
					return;
				}

				// The page is blanked first (clearView before API 18, about:blank after), and
				// loginAttempts is reset so auto-login can run again on the fresh load.
				if (webView != null) {
					if (Build.VERSION.SDK_INT < 18) {
						webView.clearView();
					} else {
						webView.loadUrl("about:blank");
					}
					webView.removeAllViews();
					loginAttempts = 0;
				}

				// After a failure the gateway is read again, since the network may have changed.
				// Otherwise the gateway page is loaded again, as the blank page replaced it.
				if (loadFailed) {
					webView = null;
					webView = (WebView) rootView.findViewById(R.id.webviewadmin);
					progressBar = (ProgressBar) rootView
							.findViewById(R.id.progressBar);
					wifiManager = (WifiManager) getContext()
							.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					dhcpInfo = wifiManager.getDhcpInfo();

					routerUrl = "http://"
							+ ipToString(dhcpInfo.gateway);
					loadUrl(routerUrl);
				} else {
					loadUrl(routerUrl);
				}
				// The estimate from the current RSSI is divided by 3 before it is animated.
				if (wifiInfo != null) {
					TextView tv = (TextView) rootView.findViewById(R.id.tv_routerdistancewv);
					animateDistance(RouterFragment.this, tv, (float) distanceFromRssi(RouterFragment.this, wifiInfo.getRssi()) / 3);
				}

				// Cleared after any connected reload, so the next press reuses routerUrl unless an
				// error occurs in between.
				loadFailed = false;
			}
		});
		View btnhome = activity.findViewById(R.id.webviewhome);
		btnhome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same Wi-Fi check as the reload button, but the branches behave differently.
				networkInfo = ((ConnectivityManager) getContext()
										.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				if (!networkInfo.isConnected()) {
					if (loadFailed) {
						if (getActivity() != null) {
							Toast.makeText(getContext(),
									"Connect to a Router's Wifi first !",
									Toast.LENGTH_SHORT).show();
						}
						((TextView) rootView.findViewById(R.id.tv_routerdistancewv)).setText("None");
					} else {
						if (getActivity() != null) {
							needsWifi = false;
							Toast.makeText(getContext(),
									"Connect to a Router's Wifi first !",
									Toast.LENGTH_LONG).show();
							((TextView) rootView.findViewById(R.id.tv_routerdistancewv)).setText("None");
							// Unlike the reload button, with no Wi-Fi and no earlier failure the
							// gateway is read again and loaded anyway.
							wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
							dhcpInfo = wifiManager.getDhcpInfo();

							routerUrl = "http://" + ipToString(dhcpInfo.gateway);
							loadUrl(routerUrl);

						}
					}

				} else {

					// When connected, the gateway is always read again, whatever loadFailed holds,
					// so the home button follows a network change.
					if (webView != null) {
						if (Build.VERSION.SDK_INT < 18) {
							webView.clearView();
						} else {
							webView.loadUrl("about:blank");
						}
						webView.removeAllViews();
						loginAttempts = 0;
					}
					webView = null;
					webView = (WebView) rootView
							.findViewById(R.id.webviewadmin);

					progressBar = (ProgressBar) rootView
							.findViewById(R.id.progressBar);
					wifiManager = (WifiManager) getContext()
							.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					dhcpInfo = wifiManager.getDhcpInfo();
					routerUrl = "http://"
							+ ipToString(dhcpInfo.gateway);
					loadUrl(routerUrl);
					if (wifiInfo != null) {
						TextView tv = (TextView) rootView.findViewById(R.id.tv_routerdistancewv);
						animateDistance(RouterFragment.this, tv, (float) distanceFromRssi(RouterFragment.this, wifiInfo.getRssi()) / 3);
					}
					loadFailed = false;
				}
			}
		});

		// The first distance animation is posted 200 ms later and uses
		// WifiInfoFragment.routerDistance rather than this fragment's RSSI.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				animateDistance(RouterFragment.this, (TextView) rootView.findViewById(R.id.tv_routerdistancewv), WifiInfoFragment.routerDistance.floatValue());
			}
		}, 200L);

		// The back key steps back in WebView history only when Wi-Fi is connected. The key is
		// still consumed whenever history exists, so the activity does not receive it.
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					WebView webView1 = (WebView) v;
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& webView1.canGoBack()) {
						ConnectivityManager connManager = ((ConnectivityManager) getContext()
								.getSystemService(Context.CONNECTIVITY_SERVICE));
						networkInfo = connManager
								.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

						if (networkInfo.isConnected()) {
							webView1.goBack();
						}
						return true;
					}
				}
				// Other keys, key-up events, and back with no history fall through to default
				// handling.
				return false;
		 }
		});

		helper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(@SuppressWarnings("unused") View v) {
				// The dialog cannot be dismissed by back or an outside tap, so the "ok" button,
				// whose listener does nothing, is the only way to close it.
				AlertDialog.Builder txt = new AlertDialog.Builder(getContext());

				txt.setTitle("Router Distance ?")
						.setMessage(
								"This is the distance between you and the current connected router based on a regular house obstacles and walls.\nSo if you have large/multiple walls or obstacles the reported distance might be wrong or higher!")
						.setCancelable(false)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
									}
								})
								.show();
			}
		});
	}

	public void loadUrl(String uri) {
		// loadUrl does nothing after onDestroyView has nulled webView.
		if (webView == null)
			return;
		// Fresh clients and settings are installed on every call, so each load gets a new
		// MyChromeClient and RouterWebViewClient.
		webView.setWebChromeClient(new MyChromeClient());
		webView.setWebViewClient(new RouterWebViewClient());
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		ws.setDisplayZoomControls(false);
		ws.setAllowContentAccess(true);
		ws.setSupportMultipleWindows(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setDomStorageEnabled(true);
		ws.setAppCacheEnabled(true);
		ws.setUseWideViewPort(true);
		ws.setAllowFileAccess(true);
		ws.setUserAgentString("AnyRouter");
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		ws.setAllowUniversalAccessFromFileURLs(false);
		if (prefs.getString("port", "").length() > 1) {
			uri = uri + ":" + prefs.getString("port", "").toString();
		}
		if (webView != null) {
			webView.loadUrl(uri);
		}
		ws.setPluginState(WebSettings.PluginState.ON);

		// Hardware layer from API 19, software layer below it.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	public final class MyChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(@SuppressWarnings("unused") WebView view, int newProgress)
				 {
			try {
				if (getActivity() != null) {
					// Hides the activity's progress bar once loading reaches 100. A
					// NullPointerException here, such as a missing bar, is swallowed.
					if (newProgress == 100) {
						progressBar = (ProgressBar) ((MainActivity) getActivity()).findViewById(R.id.progressBar);
						progressBar.setVisibility(View.GONE);
					}
				}
			} catch (NullPointerException ignored) {
			}

		}

		@Override
		public void onCloseWindow(@SuppressWarnings("unused") WebView window) {
			Log.d("onCloseWindow", "called");
		}

		@Override
		public boolean onJsConfirm(@SuppressWarnings("unused") WebView view, @SuppressWarnings("unused") String url, String message,
								   final JsResult result) {

			// Returning true means the app handles the confirm, so each button, and the back key or
			// an outside tap, settles the JsResult exactly once.
			new AlertDialog.Builder(getActivity()).setTitle("#Any Router Admin#")
					.setMessage(message)
					.setIcon(R.drawable.bg)
					.setPositiveButton(android.R.string.ok,
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(
										@SuppressWarnings("unused") DialogInterface dialog,
										@SuppressWarnings("unused") int which) {
									result.confirm();
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(
										@SuppressWarnings("unused") DialogInterface dialog,
										@SuppressWarnings("unused") int which) {
									result.cancel();
								}
							})
					.setOnCancelListener(dialog -> result.cancel()).create().show();
			return true;
		}

		@Override
		public boolean onJsPrompt(@SuppressWarnings("unused") WebView view, @SuppressWarnings("unused") String url, @SuppressWarnings("unused") String message,
								  @SuppressWarnings("unused") String defaultValue, @SuppressWarnings("unused") JsPromptResult result) {

			// Claims the prompt as handled without showing anything, so pages get no prompt dialog
			// from this client.
			return true;

		}
	}

	public String ipToString(int ip) {
		int[] bytes = new int[4];
		bytes[0] = ip & 0xFF;
		// Signed shifts are harmless because each byte is masked with 0xFF. When the top octet is
		// 200 and the int is negative, bytes[3] is still 200.
		bytes[1] = (ip >>= 8) & 0xFF;
		bytes[2] = (ip >>= 8) & 0xFF;
		bytes[3] = (ip >>> 8) & 0xFF;
		return bytes[0] + "." + bytes[1] + "." + bytes[2] + "." + bytes[3];
	}

	/**
	 * Tells whether the given host is the router's gateway host.
	 */
	private boolean isRouterHost(String host) {
		// Hosts are compared case-insensitively, and getHost drops any port, so a gateway page
		// served on an added port still matches. A null on either side never matches.
		String routerHost = Uri.parse(routerUrl).getHost();
		return host != null && routerHost != null && host.equalsIgnoreCase(routerHost);
	}

	/**
	 * Tells whether the given page belongs to the router's admin interface.
	 */
	private boolean isRouterPage(String url) {
		return url != null && isRouterHost(Uri.parse(url).getHost());
	}

	/**
	 * Escapes a value for use inside a single-quoted JavaScript string.
	 */
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are escaped first so that those added for quotes and line breaks are not
		// doubled. For example, a'b becomes a\'b.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * Picks one of five saved username/password slots (0 to 4) for the current network, or falls
	 * back to admin/admin.
	 */
	public void loadCredentials(int selectedItem) {
		int prev_selected_item = selectedItem, selected_item;

		WifiManager mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Stored in the field, so the distance estimates read this connection's RSSI and
		// frequency.
		wifiInfo = mWifiManager.getConnectionInfo();

		String ssid = "None";

		try {
			// From API 29, the SSID comes from the connection info when the supplicant state maps
			// to CONNECTED or OBTAINING_IPADDR. Earlier, it is found by matching the connection's
			// networkId among the configured networks.
			if (android.os.Build.VERSION.SDK_INT > 28) {
				WifiManager wifiMgr = (WifiManager) getContext().getApplicationContext()
						.getSystemService(Context.WIFI_SERVICE);
				if (wifiMgr.isWifiEnabled()) { // Wi-Fi adapter is ON
					// This local shadows the field, which keeps the value read above.
					WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
					if (wifiInfo != null) {
						NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
						if (state == NetworkInfo.DetailedState.CONNECTED
								|| state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
							ssid = wifiInfo.getSSID();
						}
					}
				}
			} else {
				try {
					List<WifiConfiguration> currentNetworks = mWifiManager.getConfiguredNetworks();
					if (currentNetworks != null) {
						for (int i = 0; i < currentNetworks.size(); i++) {
							WifiConfiguration network = currentNetworks.get(i);

							if (wifiInfo != null) {
								if (network.networkId == wifiInfo.getNetworkId()) {
									ssid = network.SSID;
									break;
								}
							}
						}
					}
				} catch (NullPointerException ignored) {
				}
			}
		} catch (NullPointerException ex) {
			// On a NullPointerException the empty string becomes the lookup key.
			ssid = "";
		}

		// Slot numbers are stored under the SSID key, with -10 meaning none, so any stored value
		// above -2 counts. With autoselect on (the default), the stored slot wins. With autoselect
		// on but no entry, 5 is chosen. With autoselect off, the caller's selection is kept.
		if (prefs.getInt("" + ssid, -10) > -2
				&& prefs.getBoolean("autoselect", true)) {
			selected_item = prefs.getInt(ssid, prev_selected_item);
		} else if (prefs.getBoolean("autoselect", true)) {
			// load default username/password
			selected_item = 5;
		} else {
			selected_item = prev_selected_item;
		}

		// Slots 0 to 4 read loginN and passN, each defaulting to admin. Any other number, such as
		// 5 or a stored -1, gives admin/admin.
		switch (selected_item) {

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
		default:
			username = "admin";
			password = "admin";
			break;
		}
	}

	public class RouterWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url,
				@SuppressWarnings("unused") Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(final WebView view, String url) {

			// The logo is hidden on every finished page; onReceivedError shows it again.
			logoView.setVisibility(View.GONE);
			// Pages from other hosts are only zoomed out, and credentials are never injected into
			// them.
			if (!isRouterPage(url)) {
				view.zoomOut();
				view.setInitialScale(100);
				super.onPageFinished(view, url);
				return;
			}
			try {
				// A NullPointerException is swallowed, so a failed lookup keeps the previous
				// username and password.
				loadCredentials(prefs.getInt("selected", 0));
			} catch (NullPointerException ignored) {
			}

			// Escaped because each value is placed inside a single-quoted JavaScript string below.
			String user = escapeJs(username);
			String pass = escapeJs(password);
			// Each id is tried in its own script, so a missing element only breaks that script and
			// the remaining ones still run.
			view.loadUrl("javascript:(function() { " +
					"document.getElementById('txt_Username').value = '" + user + "'; })()");
			view.loadUrl("javascript:(function() { " +
					"document.getElementById('txt_username').value = '" + user + "'; })()");
			view.loadUrl("javascript:(function() { " +
					"document.getElementById('username').value = '" + user + "'; })()");
			view.loadUrl("javascript:(function() { " +
					"document.getElementById('user').value = '" + user + "'; })()");
			view.loadUrl("javascript:(function() { " +
					"document.getElementById('index_username').value = '" + user + "'; })()");
			view.loadUrl("javascript:(function() { " +
					"document.getElementById('txt_Password').value = '" + pass + "'; })()");
			view.loadUrl("javascript:(function() { " +
					"document.getElementById('txt_password').value = '" + pass + "'; })()");
			view.loadUrl("javascript:(function() { " +
					"document.getElementById('password').value = '" + pass + "'; })()");
			view.loadUrl("javascript:(function() { " +
					"document.getElementById('index_password').value = '" + pass + "'; })()");
			// Last, every input of type password gets the password, which covers forms without any
			// of the ids above.
			view.loadUrl("javascript:(function() { " +
					"var inputs = document.getElementsByTagName('input');\n" +
					"for(var i = 0; i < inputs.length; i++) {\n" +
					"    if(inputs[i].type.toLowerCase() == 'password') {\n" +
					"        inputs[i].value = '" + pass + "';\n" +
					"    }\n" +
					"}})()");

			// Buttons are clicked only with autologin on (default off) and while loginAttempts is
			// below 2. The counter rises on each gateway page finish with autologin, so from the
			// third load on the user logs in by hand.
			if (prefs.getBoolean("autologin", false)) {
				if (loginAttempts < 2) {
					view.loadUrl("javascript:(function() { " +
							"var z = document.getElementById('btnLogin').click(); })()");
					view.loadUrl("javascript:(function() { " +
							"var z = document.getElementById('btnlogin').click(); })()");
					view.loadUrl("javascript:(function() { " +
							"var z = document.getElementById('loginBtn').click(); })()");
					view.loadUrl("javascript:(function() { " +
							"var z = document.getElementById('loginbtn').click(); })()");
					view.loadUrl("javascript:(function() { " +
							"var z = document.getElementById('LoginBtn').click(); })()");
					view.loadUrl("javascript:(function() { " +
							"var z = document.getElementById('Loginbtn').click(); })()");
					view.loadUrl("javascript:(function() { " +
							"var z = document.getElementsByName('ok')[0].click(); })()");
					view.loadUrl("javascript:(function() { " +
							"var z = document.getElementsByName('OK')[0].click(); })()");
					view.loadUrl("javascript:(function() { " +
							"var z = document.getElementsByName('Login')[0].click(); })()");
					view.loadUrl("javascript:(function() { " +
							"var z = document.getElementsByName('login')[0].click(); })()");
					view.loadUrl("javascript:(function() { " +
							"var y = document.getElementsByClassName" +
							"('btn button ripple default')[0].click(); })()");
					view.loadUrl("javascript:(function() { " +
							"document.querySelector('.btn button ripple default').click();" +
							" })()");
				}
				loginAttempts++;
			}

			view.zoomOut();
			view.setInitialScale(100);
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Replaces the page with a local error message and marks loadFailed, so the next
			// reload reads the gateway again.
			Toast.makeText(getContext(),
					"Can't access Router page: " + description,
					Toast.LENGTH_LONG).show();
			String summary = "<html><body><b style='font-size:40px; color:#388e3c; "
					+ "position: absolute; top: 12%; left: 9%; right: 10%; "
					+ "'><center>Error, Make sure you are connected to a Router's Wifi!</br>"
					+ description + "</center></b></body></html>";
			// Sent as base64, so characters in the description need no escaping by loadData.
			view.loadData(Base64.encodeToString(summary.getBytes(), Base64.NO_PADDING), "text/html",
					"base64");
			loadFailed = true;
			logoView.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// Loaded above, so the WebView does not load it again.
			return true;
		}

		@Override
		public void onReceivedHttpAuthRequest(final WebView view,
				final HttpAuthHandler handler,
				String host,
				@SuppressWarnings("unused") String realm) {
			// Worked out before loading credentials, so the saved pair is only ever offered to the
			// gateway host.
			final boolean routerHost = isRouterHost(host);

			try {
				loadCredentials(prefs.getInt("selected", 0));
			} catch (NullPointerException ignored) {
			}
			final EditText inputUsername = new EditText(
					getContext());
			inputUsername.setHint("Username");
			final EditText inputpassword = new EditText(
					getContext());
			inputpassword.setHint("Password");
			inputpassword
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			LinearLayout ll_login = new LinearLayout(
					getContext());
			ll_login.setOrientation(LinearLayout.VERTICAL);
			ll_login.addView(inputUsername);
			ll_login.addView(inputpassword);

			// Fields are prefilled only for the gateway; other hosts get empty fields and a hint.
			if (routerHost) {
				inputUsername.setText(username);
				inputpassword.setText(password);
			}

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					getContext())
					.setTitle("Authentication")
					.setView(ll_login)
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Whatever the user typed is sent, even if it differs from the saved
							// pair.
							handler.proceed(
									inputUsername.getText().toString(),
									inputpassword.getText().toString());
							dialog.dismiss();
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel closes the dialog and stops loading the page.
							dialog.dismiss();
							view.stopLoading();
						}
					});
			if (view != null) {
				// With autologin on, the gateway challenge is answered without a dialog twice at
				// most, like the login clicks; every other host, and a third challenge, gets the
				// dialog.
				if (routerHost && prefs.getBoolean("autologin", false) && loginAttempts < 2) {
					loginAttempts++;
					handler.proceed(username, password);
				} else {
					alertDialog.show();
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// The WebView is resumed and paused with the fragment, so the page's work follows the
		// fragment's lifecycle.
		if (webView != null) {
			webView.onResume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (webView != null) {
			webView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// The WebView is detached from its parent and destroyed before the view goes. The field is
		// nulled so later loadUrl calls and lifecycle hooks skip it.
		if (webView != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView.setVisibility(View.GONE);
			webView = null;
		}
		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When this fragment is not visible to the user, the WebView is hidden and paused. When it
		// becomes visible, the WebView is shown and resumed.
		if (!isVisibleToUser) {
			if (webView != null) {
				webView.setVisibility(View.GONE);
				webView.onPause();
			}
		}
		if (isVisibleToUser) {
			if (webView != null) {
				webView.setVisibility(View.VISIBLE);
				webView.onResume();
			}
		}
	}
	@Override
	public void onLowMemory() {
		Log.d("TAG_MEMORY", "Memory is Low");
		super.onLowMemory();
	}
}
