/*
 * Small HTTP replacement for the MAC-vendor web service (api.macvendors.com), which cannot be
 * reached here. GET /<mac> answers the vendor of the MAC's first three bytes from the same OUI
 * database that the app ships (assets/oui.db), or 404 when the prefix is unknown, as the service
 * does. The app's lookups go to it when the "macvendors_url" setting names its url().
 */
package macvendors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.devicelist.VendorDatabase;

public final class MacVendorServer implements Closeable {
    private final HttpServer server;
    private final VendorDatabase database;

    /** Serves on a free loopback port. */
    public MacVendorServer(VendorDatabase database) throws IOException {
        this.database = database;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void answer(HttpExchange exchange) throws IOException {
        String hex = exchange.getRequestURI().getPath().replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
        String vendor = hex.length() < 6 ? null
                : database.getVendor(hex.substring(0, 2) + ":" + hex.substring(2, 4) + ":" + hex.substring(4, 6));
        boolean known = vendor != null && !vendor.contains("unknown");
        byte[] body = (known ? vendor : "{\"errors\":{\"detail\":\"Not Found\"}}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(known ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
