/*
 * Tests the router admin page, page 1 of MainActivity, and its WebView. Before each launch, the
 * "routeradmin" preferences are seeded with a login, a password and a preset. The page loads the
 * gateway only after a connectivity broadcast, so tests send one after launch. They then call the
 * page's WebViewClient and WebChromeClient directly to simulate page loads, HTTP auth challenges,
 * a JS confirm and an SSL error. Each result is read from the last URL loaded, where the injected
 * fill-in script appears, or from the latest dialog.
 */
package com.dravero.easyanyrouteradmin192;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravero.routeradmin.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import testutil.Pages;
import testutil.WifiStandIn;

@RunWith(RobolectricTestRunner.class)
public class RouterPageTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("routeradmin", Context.MODE_PRIVATE);
        // The apostrophe in the password lets the test check its escaping in the injected script.
        prefs.edit().putString("login2", "root").putString("pass2", "it's").putInt("selected", 2).apply();
    }

    private static MainActivity onWifi() {
        // The Wi-Fi setup runs before the activity is created, since it is passed as the launch
        // hook.
        return Pages.launch(WifiStandIn::connectedToRouter);
    }

    private static Fragment_RouterPage routerPage(MainActivity activity) {
        return Pages.page(activity, 1);
    }

    /** The connectivity broadcast that Android sends on a network change (and at once on registering). */
    private static void connectivityChanged(MainActivity activity) {
        // Idling delivers the broadcast, which triggers the gateway load.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Pages.idle();
    }

    @Test
    public void loadsTheGatewayAndFillsTheStoredLogin() {
        // The stored port is appended to the gateway address.
        prefs.edit().putString("port", "8080").apply();
        MainActivity activity = onWifi();
        Fragment_RouterPage page = routerPage(activity);
        WebView web = page.getView().findViewById(R.id.webviewadmin);
        connectivityChanged(activity);
        assertEquals("http://10.99.0.1:8080", shadowOf(web).getLastLoadedUrl());
        // The page also publishes its WebView in MainActivity's static field.
        assertTrue(MainActivity.wifiConnectedView == web);

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A page on another host gets no stored login.
        client.onPageFinished(web, "http://10.99.0.200/");
        assertEquals("http://10.99.0.1:8080", shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, "http://10.99.0.1:8080/");
        assertEquals("root", page.username);
        String fill = shadowOf(web).getLastLoadedUrl();
        // In the JS string literal the quote is escaped as \', which the Java literal writes with
        // a doubled backslash.
        assertTrue(fill, fill.contains("inputs[i].value = 'it\\'s'"));

        // With autologin on, the fill-in script also clicks the submit button.
        prefs.edit().putBoolean("autologin", true).apply();
        client.onPageFinished(web, "http://10.99.0.1:8080/");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(".click()"));
        // After two more finishes of the same page in a row, the script no longer clicks.
        client.onPageFinished(web, "http://10.99.0.1:8080/");
        client.onPageFinished(web, "http://10.99.0.1:8080/");
        assertFalse(shadowOf(web).getLastLoadedUrl().contains(".click()"));
        // The home button logs in again.
        activity.findViewById(R.id.webviewhome).performClick();
        // After the home button, the next finish clicks again.
        client.onPageFinished(web, "http://10.99.0.1:8080/");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(".click()"));

        // The activity's reload button reloads the page; the estimate shows after its animation.
        activity.findViewById(R.id.reloadweview).performClick();
        // Advancing the clock 6 s runs the reload animation to its end, so the distance text is
        // set.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        String distance = ((TextView) page.getView().findViewById(R.id.tv_routerdistancewv)).getText().toString();
        // The estimate has the form "~ N m".
        assertTrue(distance, distance.startsWith("~ ") && distance.endsWith(" m"));
    }

    @Test
    public void withoutWifiTheLabelSaysSoAndThePresetSpinnerStoresTheChoice() {
        // No Wi-Fi setup is passed, so the page sees no Wi-Fi.
        MainActivity activity = Pages.launch();
        Fragment_RouterPage page = routerPage(activity);
        connectivityChanged(activity);
        assertEquals("Not connected to WiFi!",
                ((TextView) page.getView().findViewById(R.id.tv_routerdistancewv)).getText().toString());
        assertEquals(View.VISIBLE, page.adView.getVisibility());

        Spinner presets = page.getView().findViewById(R.id.spinner_router);
        // After the idle, the spinner's listener has stored the chosen preset under "selected".
        presets.setSelection(4);
        Pages.idle();
        assertEquals(4, prefs.getInt("selected", 0));
    }

    @Test
    public void httpAuthSslErrorsAndConfirmsAskTheUser() {
        MainActivity activity = onWifi();
        Fragment_RouterPage page = routerPage(activity);
        WebView web = page.getView().findViewById(R.id.webviewadmin);
        connectivityChanged(activity);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // An array lets the anonymous handler record what proceed() receives.
        String[] answer = new String[2];
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                answer[0] = username;
                answer[1] = password;
            }
        };
        // A challenge from the gateway host shows a dialog filled with the stored login.
        client.onReceivedHttpAuthRequest(web, handler, "10.99.0.1", "router");
        AlertDialog auth = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Authentication", shadowOf(auth).getTitle().toString());
        // OK passes the dialog's fields to proceed().
        auth.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Pages.idle();
        assertEquals("root", answer[0]);
        assertEquals("it's", answer[1]);

        prefs.edit().putBoolean("autologin", true).apply();
        answer[0] = null;
        // Another host gets an empty dialog, never the stored login.
        client.onReceivedHttpAuthRequest(web, handler, "10.99.0.200", "camera");
        AlertDialog foreign = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(auth, foreign);
        // The first child of the dialog's layout is the username field, and it is left empty.
        assertEquals("", ((EditText) ((LinearLayout) shadowOf(foreign).getView()).getChildAt(0)).getText().toString());
        // proceed() is not called for the other host until the user answers.
        assertNull(answer[0]);
        // With autologin on, the gateway's challenge is answered at once, without a dialog.
        client.onReceivedHttpAuthRequest(web, handler, "10.99.0.1", "router");
        assertEquals("root", answer[0]);
        // Rejected credentials are sent once more, then the dialog asks.
        client.onReceivedHttpAuthRequest(web, handler, "10.99.0.1", "router");
        answer[0] = null;
        // On the third challenge in a row the stored login is not sent; a new dialog appears
        // instead.
        client.onReceivedHttpAuthRequest(web, handler, "10.99.0.1", "router");
        assertNull(answer[0]);
        assertNotSame(foreign, ShadowAlertDialog.getLatestAlertDialog());

        // A confirm closed with the back key is answered "cancel", so the page's script goes on.
        JsResult result = new JsResult(done -> { });
        shadowOf(web).getWebChromeClient().onJsConfirm(web, "http://10.99.0.1/", "Reboot?", result);
        // cancel() acts like the back key closing the dialog.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        Pages.idle();
        assertTrue(shadowOf(result).wasCancelled());

        client.onReceivedSslError(web, null, new SslError(SslError.SSL_EXPIRED, (android.net.http.SslCertificate) null, "https://10.99.0.1/"));
        AlertDialog ssl = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("SSL Certificate Error", shadowOf(ssl).getTitle().toString());
        // The message begins with the text for SSL_EXPIRED.
        assertTrue(shadowOf(ssl).getMessage().toString().startsWith("The certificate has expired."));
        // The WebView is hidden and the no-Wi-Fi label is filled in instead.
        assertEquals(View.GONE, web.getVisibility());
        assertFalse(((TextView) page.getView().findViewById(R.id.textnowifi)).getText().toString().isEmpty());
    }
}
