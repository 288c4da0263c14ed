/*
 * ping runs count probes against one address with InetAddress.isReachable and appends one line per
 * probe, then a sent/received summary. It blocks the calling thread, which is why PingTask calls
 * it in the background.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;

/** Sends echo requests to one address and reports each answer as text. */
public final class PingHandler {
    public static final int TIMEOUT_MS = 1000;

    public String ping(String ip, int count) {
        StringBuilder result = new StringBuilder("Ping " + ip + ":\n");
        int received = 0;
        try {
            InetAddress address = InetAddress.getByName(ip);
            for (int i = 0; i < count; i++) {
                long start = System.currentTimeMillis();
                // Each probe waits up to TIMEOUT_MS, so four probes that all time out take about
                // four seconds.
                if (address.isReachable(TIMEOUT_MS)) {
                    received++;
                    result.append("Reply from ").append(ip).append(": time=")
                            .append(System.currentTimeMillis() - start).append(" ms\n");
                } else {
                    result.append("Request timed out.\n");
                }
            }
        } catch (IOException e) {
            // An exception ends the loop early, yet the summary still reports count as sent: count
            // 4 with a failed lookup gives "4 sent, 0 received - device is unreachable".
            result.append("Ping failed: ").append(e.getMessage()).append('\n');
        }
        // A single reply is enough to mark the device online.
        return result.append(count).append(" sent, ").append(received).append(" received")
                .append(received > 0 ? " - device is online" : " - device is unreachable").toString();
    }
}
