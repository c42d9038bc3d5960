/*
 * Stand-in for the three services of the product's site that the app calls: the promotion
 * document (promotion_xml_url), the update document and the update file (update_xml_url and the
 * url inside it), and the usage report (report_app_using_url). It runs on the JDK's own HTTP
 * server on 127.0.0.1:18765, where src/test/res points those string resources, serves files from
 * a folder of data files (stubs/site/ unless a test gives its own) and records the query of each
 * usage report.
 */
package com.cyvovio.ceming.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SiteServer implements Closeable {
    public static final int PORT = 18765;

    private final HttpServer server;
    private final List<String> reports = new CopyOnWriteArrayList<>();

    public SiteServer(Path dataDir) throws IOException {
        Path root = dataDir.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/app/report.aspx", exchange -> {
            reports.add(exchange.getRequestURI().getRawQuery());
            respond(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                respond(exchange, 200, Files.readAllBytes(file));
            } else {
                respond(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    /** Serves stubs/site/. */
    public static SiteServer start() throws IOException {
        return new SiteServer(Paths.get("stubs", "site"));
    }

    /** The query strings of the usage reports received so far, oldest first. */
    public List<String> reports() {
        return reports;
    }

    private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
