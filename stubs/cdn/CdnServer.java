// Stand-in for the app's CDN hosts (cdn.static-host.example, cdn.coloring.example, cdn.example: reserved names, no such
// server can be had): a small static file server. It serves the files under stubs/cdn/files by the request's path,
// whatever the host, and answers 404 otherwise. The app reaches it through the JVM's proxy setting
// (http.proxyHost / http.proxyPort), which OkHttp, Retrofit, HttpURLConnection and Glide follow.
package cdn;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class CdnServer {
    private final HttpServer server;

    public CdnServer(final File root, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Starts the server and points this JVM's HTTP traffic at it. */
    public static CdnServer startAsProxy(File root) throws IOException {
        CdnServer cdn = new CdnServer(root, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(cdn.getPort()));
        System.setProperty("http.nonProxyHosts", "");
        return cdn;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new CdnServer(new File(args.length > 1 ? args[1] : "stubs/cdn/files"), port);
        System.out.println("CDN stand-in on 127.0.0.1:" + port);
    }
}
