package utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;

/** This device's addresses and the kernel ARP table (/proc/net/arp). */
public final class IpUtils {
    public static final String ARP_TABLE = "/proc/net/arp";
    private static final String MAC = "..:..:..:..:..:..";
    private static final String NO_MAC = "00:00:00:00:00:00";

    private IpUtils() {
    }

    /** The MAC address the ARP table holds for the given IP, or null when it holds none. */
    public static String getMacAddress(String ip) {
        for (String[] row : arpRows()) {
            if (row[0].equals(ip) && row[3].matches(MAC) && !row[3].equals(NO_MAC)) {
                return row[3];
            }
        }
        return null;
    }

    /** The IPs of the complete ARP entries (flags 0x2 or 0x0 with a MAC), sorted. */
    public static ArrayList<String> getIpList() {
        ArrayList<String> ips = new ArrayList<>();
        for (String[] row : arpRows()) {
            if ((row[2].equals("0x2") || row[2].equals("0x0")) && row[3].matches(MAC) && !row[3].equals(NO_MAC)) {
                ips.add(row[0]);
            }
        }
        Collections.sort(ips);
        return ips;
    }

    /** This device's first IPv4 (true) or IPv6 (false) address outside loopback, or "". */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress() || (address instanceof Inet4Address) != useIPv4) {
                        continue;
                    }
                    String text = address.getHostAddress();
                    int zone = text.indexOf('%');
                    return zone < 0 ? text : text.substring(0, zone);
                }
            }
        } catch (SocketException ignored) {
        }
        return "";
    }

    /** Data rows of the ARP table, split into IP, HW type, flags, MAC, ...; none when unreadable. */
    private static ArrayList<String[]> arpRows() {
        ArrayList<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(ARP_TABLE))) {
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                String[] row = line.trim().split(" +");
                if (row.length >= 4) {
                    rows.add(row);
                }
            }
        } catch (IOException ignored) {
        }
        return rows;
    }
}
