package testutil;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Tests that scan or ping run only inside the network namespace that run-tests.sh makes: this
 * device is wlan0, 10.99.0.2/24 (MAC 02:0a:b3:04:5c:0e) there, the router 10.99.0.1 (MAC
 * f4:f5:d8:00:00:01), one more device 10.99.0.200, and no other network can be reached.
 */
public final class OwnNetwork {
    public static final String DEVICE = "10.99.0.2";
    public static final String ROUTER = "10.99.0.1";
    public static final String ROUTER_MAC = "f4:f5:d8:00:00:01";
    public static final String DEVICE_MAC = "02:0a:b3:04:5c:0e";
    public static final String OTHER_DEVICE = "10.99.0.200";

    private OwnNetwork() {
    }

    public static void require() throws SocketException {
        boolean device = false;
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                    continue;
                }
                if (!address.getHostAddress().equals(DEVICE)) {
                    fail("This test probes its network: run it through run-tests.sh, not where " + address + " is reachable");
                }
                device = true;
            }
        }
        assertTrue("run-tests.sh's namespace is missing " + DEVICE, device);
    }
}
