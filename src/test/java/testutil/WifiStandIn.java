package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Puts Robolectric's Wi-Fi and connectivity services into the states a device would report. */
public final class WifiStandIn {
    private WifiStandIn() {
    }

    /** Packs a dotted IPv4 address the way DhcpInfo and WifiInfo hold it (first octet lowest). */
    public static int ip(String dotted) {
        String[] part = dotted.split("\\.");
        return Integer.parseInt(part[0]) | Integer.parseInt(part[1]) << 8
                | Integer.parseInt(part[2]) << 16 | Integer.parseInt(part[3]) << 24;
    }

    public static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Wi-Fi off: an empty DHCP record, no connection, no active network. Each context has its own
     * ConnectivityManager here, so the state goes to the application's and the given ones.
     */
    public static void off(Context... contexts) {
        wifiManager().setWifiEnabled(false);
        shadowOf(wifiManager()).setDhcpInfo(new DhcpInfo());
        NetworkInfo disconnected = ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        for (ConnectivityManager cm : connectivity(contexts)) {
            // Clearing the active network drops its entry, so it goes first.
            shadowOf(cm).setActiveNetworkInfo(null);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, disconnected);
        }
    }

    /** Connected to the given access point, with the given DHCP record. */
    public static void connected(String ssid, String bssid, int rssi, int linkSpeed, int frequency, String deviceIp, DhcpInfo dhcp,
                                 Context... contexts) {
        WifiManager wifi = wifiManager();
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = shadowOf(info);
        shadowInfo.setSSID(ssid);
        shadowInfo.setBSSID(bssid);
        shadowInfo.setRssi(rssi);
        shadowInfo.setLinkSpeed(linkSpeed);
        shadowInfo.setFrequency(frequency);
        shadowInfo.setInetAddress(address(deviceIp));
        shadowInfo.setSupplicantState(SupplicantState.COMPLETED);
        // The network is a saved one, as a connected network is.
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"" + ssid + "\"";
        saved.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        shadowInfo.setNetworkId(wifi.addNetwork(saved));
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setDhcpInfo(dhcp);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        for (ConnectivityManager cm : connectivity(contexts)) {
            shadowOf(cm).setActiveNetworkInfo(connected);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
        }
    }

    /** Connected to run-tests.sh's router ("Home"), with its DHCP record. */
    public static void connectedToRouter(Context... contexts) {
        connected("Home", OwnNetwork.ROUTER_MAC, -50, 144, 2437, OwnNetwork.DEVICE,
                dhcp(OwnNetwork.ROUTER, OwnNetwork.ROUTER, "9.9.9.9", "255.255.255.0", OwnNetwork.ROUTER, 86400), contexts);
    }

    public static DhcpInfo dhcp(String gateway, String dns1, String dns2, String netmask, String server, int leaseSeconds) {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = ip(gateway);
        dhcp.dns1 = ip(dns1);
        dhcp.dns2 = ip(dns2);
        dhcp.netmask = ip(netmask);
        dhcp.serverAddress = ip(server);
        dhcp.leaseDuration = leaseSeconds;
        return dhcp;
    }

    private static InetAddress address(String dotted) {
        try {
            return InetAddress.getByName(dotted);
        } catch (UnknownHostException e) {
            throw new AssertionError(e);
        }
    }

    private static List<ConnectivityManager> connectivity(Context... contexts) {
        List<ConnectivityManager> managers = new ArrayList<>();
        managers.add((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        for (Context context : contexts) {
            managers.add((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        }
        return managers;
    }
}
