// Stand-in for the app's backend, which can't be had here: a small HTTP server over its own data
// files (words.json, promote.json, images/, audio/). Run it with `java stubs/server/backend/BackendServer.java [port] [data folder]`
// (port 80 and stubs/server by default); stubs/hosts points the backend's host names at this machine.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final Pattern UPDATED = Pattern.compile("\"updated\"\\s*:\\s*\"([^\"]*)\"");
    private final Path root;
    private final Map<Long, Integer> likes = new ConcurrentHashMap<>();

    private BackendServer(Path root) {
        this.root = root;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        start(port, Paths.get(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("backend stand-in listening on port " + port);
    }

    public static HttpServer start(int port, Path root) throws IOException {
        BackendServer backend = new BackendServer(root);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            try {
                backend.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/apipicvoc") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if ("getLatestVocs".equals(form.get("type"))) {
                send(exchange, 200, latestWords(form.getOrDefault("updated", "0")).getBytes(StandardCharsets.UTF_8));
            } else if ("_like".equals(form.get("type"))) {
                int count = likes.merge(Long.parseLong(form.get("id")), "1".equals(form.get("like")) ? 1 : -1,
                        (a, b) -> Math.max(0, a + b));
                send(exchange, 200, ("{\"liked\": " + count + "}").getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 400, "unknown type".getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.equals("/promote/v1")) {
            sendFile(exchange, root.resolve("promote.json"));
        } else if (path.startsWith("/image/picvoc/")) {
            sendFile(exchange, inside(root.resolve("images"), path.substring("/image/picvoc/".length())));
        } else if (path.startsWith("/audio/picvoc/")) {
            sendFile(exchange, inside(root.resolve("audio"), path.substring("/audio/picvoc/".length())));
        } else {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The words of words.json (one object a line) updated after the given date, as a JSON array. */
    private String latestWords(String updated) throws IOException {
        List<String> words = new ArrayList<>();
        for (String line : Files.readAllLines(root.resolve("words.json"), StandardCharsets.UTF_8)) {
            Matcher matcher = UPDATED.matcher(line);
            if (matcher.find() && matcher.group(1).compareTo(updated) > 0) {
                words.add(line.trim().replaceAll(",$", ""));
            }
        }
        return "[" + String.join(",", words) + "]";
    }

    private static Path inside(Path folder, String name) {
        Path file = folder.resolve(name).normalize();
        return file.startsWith(folder) ? file : null;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void sendFile(HttpExchange exchange, Path file) throws IOException {
        if (file == null || !Files.isRegularFile(file)) {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, Files.readAllBytes(file));
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
