/*
 * Stand-in for the app's content server (www.content.example and the addresses in its answers):
 * a small HTTP server on 127.0.0.1 serving the files of one folder. In text files every ${BASE}
 * becomes this server's own address, so a run needs no fixed port.
 */
package example.content;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ContentServer {
    private final Path root;
    private HttpServer server;

    public ContentServer(File folder) {
        root = folder.toPath().toAbsolutePath().normalize();
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                // Read on every request, so edits to the folder change the next answer.
                byte[] bytes = Files.readAllBytes(file);
                String type = contentType(file.getFileName().toString());
                if (type.startsWith("text/") || type.startsWith("application/json")) {
                    String text = new String(bytes, StandardCharsets.UTF_8).replace("${BASE}", getBaseUrl());
                    bytes = text.getBytes(StandardCharsets.UTF_8);
                }
                send(exchange, 200, type, bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
