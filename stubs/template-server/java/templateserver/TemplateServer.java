// Stand-in for the app's template server: serves the template list (PhotoCollageResponse JSON) and the
// template images from a folder of real files over HTTP on this machine (JDK com.sun.net.httpserver).
// GET /api/collage.json gives data/collage.json with linkStart pointing back at this server; any other
// path is a file under data/. Run alone: java stubs/template-server/java/templateserver/TemplateServer.java [port]
package templateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class TemplateServer {
    public static final int DEFAULT_PORT = 8765;
    public static final Path DATA = Paths.get("stubs", "template-server", "data");

    private TemplateServer() {
    }

    /** Starts serving DATA on localhost; port 0 picks a free port (see getAddress()). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serve(exchange, server.getAddress().getPort()));
        server.start();
        return server;
    }

    private static void serve(HttpExchange exchange, int port) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = DATA.resolve(path.equals("/api/collage.json") ? "collage.json" : path.substring(1))
                .normalize();
        byte[] body = new byte[0];
        if (!file.startsWith(DATA) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            body = Files.readAllBytes(file);
            boolean json = file.toString().endsWith(".json");
            if (json) {
                body = new String(body, StandardCharsets.UTF_8).replace("{port}", String.valueOf(port))
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", json ? "application/json; charset=utf-8" : "image/png");
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Template server on http://localhost:" + server.getAddress().getPort() + "/");
    }
}
