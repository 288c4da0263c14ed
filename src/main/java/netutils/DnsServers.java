package netutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/** The DNS servers in use: the active network's, else the Wi-Fi DHCP ones. */
public final class DnsServers {
    private final Context context;

    public DnsServers(Context context) {
        this.context = context;
    }

    /** At least one entry: "None" when no server is known. */
    public String[] getServers() {
        List<String> servers = new ArrayList<>();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivity.getActiveNetwork();
        LinkProperties properties = network == null ? null : connectivity.getLinkProperties(network);
        if (properties != null) {
            for (InetAddress server : properties.getDnsServers()) {
                servers.add(server.getHostAddress());
            }
        }
        if (servers.isEmpty()) {
            DhcpInfo dhcp = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
            if (dhcp != null) {
                addIp(servers, dhcp.dns1);
                addIp(servers, dhcp.dns2);
            }
        }
        if (servers.isEmpty()) {
            servers.add("None");
        }
        return servers.toArray(new String[0]);
    }

    /** DhcpInfo packs an address with its first octet in the lowest byte; 0 means none. */
    private static void addIp(List<String> servers, int ip) {
        if (ip != 0) {
            servers.add((ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >>> 24));
        }
    }
}
