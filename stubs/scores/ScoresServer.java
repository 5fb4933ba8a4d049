// Stand-in for the game's score server (www.scores.example/backend/...asp), which can't be
// had here. The JVM that runs the game uses it as its HTTP proxy
// (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT); it serves the requests by their path,
// keeps the submitted scores while it runs and answers the top ten as name~~score~~...
// Start: java stubs/scores/ScoresServer.java PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoresServer {

    private final List<Map<String, String>> submitted = new ArrayList<>();
    private final HttpServer server;

    public ScoresServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/backend/scoresubmission.asp", this::submit);
        server.createContext("/backend/globalhighscore.asp", this::topScores);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(key, URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private void submit(HttpExchange exchange) throws IOException {
        Map<String, String> entry = query(exchange);
        try {
            Integer.parseInt(entry.get("score"));
        } catch (NumberFormatException e) {
            answer(exchange, 400, "bad score");
            return;
        }
        synchronized (submitted) {
            submitted.add(entry);
        }
        answer(exchange, 200, "OK");
    }

    private void topScores(HttpExchange exchange) throws IOException {
        Map<String, String> ask = query(exchange);
        int top = ask.containsKey("top") ? Integer.parseInt(ask.get("top")) : 10;
        List<Map<String, String>> matching = new ArrayList<>();
        synchronized (submitted) {
            for (Map<String, String> entry : submitted) {
                if (String.valueOf(ask.get("game")).equals(entry.get("game"))
                        && String.valueOf(ask.get("series")).equals(entry.get("series"))) {
                    matching.add(entry);
                }
            }
        }
        matching.sort(Comparator.comparingInt((Map<String, String> e) -> Integer.parseInt(e.get("score"))).reversed());
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < Math.min(top, matching.size()); i++) {
            if (i > 0) {
                body.append("~~");
            }
            body.append(matching.get(i).get("name")).append("~~").append(matching.get(i).get("score"));
        }
        answer(exchange, 200, body.toString());
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ScoresServer stub = new ScoresServer(Integer.parseInt(args[0]));
        System.out.println("Score server stand-in on localhost:" + stub.port());
    }
}
