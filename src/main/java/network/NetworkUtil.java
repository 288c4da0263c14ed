/*
 * Reads the active network from ConnectivityManager and maps it to one of three fixed strings.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The connection state as text: "Wifi enabled", "Mobile data enabled" or "Not connected to Internet". */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static String getConnectionStatus(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        // No active network, a network that is not connected, and a connected network of another
        // type such as Ethernet all fall through to "Not connected to Internet".
        if (active != null && active.isConnected()) {
            if (active.getType() == ConnectivityManager.TYPE_WIFI) {
                return "Wifi enabled";
            }
            if (active.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "Mobile data enabled";
            }
        }
        return "Not connected to Internet";
    }
}
