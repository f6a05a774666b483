// Stand-in for the app's own server, which can't be had: serves the settings it is given (a JSON
// file) at GET /settings on this machine.
// Start: java stubs/server/appserver/SettingsServer.java stubs/server/settings.json [port, default 8090]
package appserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class SettingsServer {
    public static HttpServer start(int port, String settingsJson) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        byte[] body = settingsJson.getBytes(StandardCharsets.UTF_8);
        server.createContext("/settings", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 1 ? Integer.parseInt(args[1]) : 8090, Files.readString(Path.of(args[0])));
    }
}
