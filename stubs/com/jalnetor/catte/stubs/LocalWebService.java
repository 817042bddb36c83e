// Stand-in for the game maker's web service, which cannot be reached here: a small HTTP server on
// 127.0.0.1 with the cross-promotion list ("more games", GameDataHelper.loadGameList) and the icons it
// names, and the sign-up and leaderboard calls of DebugFlags. Players and scores live in memory only.
// Plain JDK, so it also runs as a single source file:
//   java stubs/com/jalnetor/catte/stubs/LocalWebService.java PORT stubs/games.txt
package com.jalnetor.catte.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor keeps each data-file line that does not begin with # and has at least four
 * |-separated fields, trimmed, then binds a JDK HttpServer to loopback with one handler for every
 * path. handle decodes the query, logs the request and, holding the service's lock, answers the
 * cross-promotion JSON, whose icon URLs reuse the request's Host header, single-colour PNG icons,
 * and the leaderboard sign-up, submit, top-100 and rank calls. Submit and rank on an id never
 * signed up get 404, and a RuntimeException such as an unparsable number becomes a 400. Top and
 * rank share ranked(), a stable descending sort by score.
 */
public class LocalWebService {
    /** One registered player; the list keeps sign-up order, which breaks ties in score. */
    static class Entry {
        String id, name;
        int avatar;
        long score;
    }

    final List<String[]> games = new ArrayList<>();  // name_vi, packageUrl, icon file, colour
    final Map<String, Entry> players = new LinkedHashMap<>();
    final HttpServer server;

    /** Serves the games of the data file (lines "name | package | icon.png | RRGGBB", # comments) on the port. */
    public LocalWebService(int port, Path gameFile) throws IOException {
        for (String line : Files.readAllLines(gameFile, StandardCharsets.UTF_8)) {
            String[] parts = line.split("\\|");
            if (line.startsWith("#") || parts.length < 4) continue;
            for (int i = 0; i < parts.length; i++) parts[i] = parts[i].trim();
            games.add(parts);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int at = pair.indexOf('=');
                if (at > 0) query.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        try {
            synchronized (this) {
                if (path.equals("/z/YOUR_APP_ID")) {
                    reply(exchange, 200, "application/json", crossData("http://" + exchange.getRequestHeaders().getFirst("Host")));
                } else if (path.startsWith("/icons/")) {
                    byte[] png = icon(path.substring("/icons/".length()));
                    if (png == null) reply(exchange, 404, "text/plain", "no such icon".getBytes());
                    else reply(exchange, 200, "image/png", png);
                } else if (path.equals("/leaderboard/signup") && query.containsKey("id")) {
                    Entry entry = players.computeIfAbsent(query.get("id"), id -> new Entry());
                    entry.id = query.get("id");
                    entry.name = query.getOrDefault("name", "");
                    entry.avatar = Integer.parseInt(query.getOrDefault("avatar", "0"));
                    replyJson(exchange, "{\"ok\":true}");
                } else if (path.equals("/leaderboard/submit") && players.containsKey(query.get("id"))) {
                    players.get(query.get("id")).score = Long.parseLong(query.get("score"));
                    replyJson(exchange, "{\"ok\":true}");
                } else if (path.equals("/leaderboard/top")) {
                    StringBuilder json = new StringBuilder("[");
                    List<Entry> ranked = ranked();
                    for (int i = 0; i < ranked.size() && i < 100; i++) {
                        Entry entry = ranked.get(i);
                        if (i > 0) json.append(',');
                        json.append("{\"score\":").append(entry.score).append(",\"name\":").append(quote(entry.name))
                                .append(",\"avatar\":").append(entry.avatar).append('}');
                    }
                    replyJson(exchange, json.append(']').toString());
                } else if (path.equals("/leaderboard/rank") && players.containsKey(query.get("id"))) {
                    Entry entry = players.get(query.get("id"));
                    replyJson(exchange, "{\"score\":" + entry.score + ",\"position\":" + (ranked().indexOf(entry) + 1) + "}");
                } else {
                    reply(exchange, 404, "text/plain", "unknown route or player".getBytes());
                }
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "text/plain", String.valueOf(e).getBytes());
        }
    }

    /** Best score first; equal scores keep sign-up order. */
    List<Entry> ranked() {
        List<Entry> ranked = new ArrayList<>(players.values());
        ranked.sort((a, b) -> Long.compare(b.score, a.score));
        return ranked;
    }

    byte[] crossData(String base) {
        StringBuilder json = new StringBuilder("{\"crossData\":[");
        for (int i = 0; i < games.size(); i++) {
            String[] game = games.get(i);
            if (i > 0) json.append(',');
            json.append("{\"name_vi\":").append(quote(game[0])).append(",\"packageUrl\":").append(quote(game[1]))
                    .append(",\"icon128\":").append(quote(base + "/icons/" + game[2])).append('}');
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A 128 x 128 PNG in the colour the data file gives the icon, or null for an icon it does not name. */
    byte[] icon(String file) throws IOException {
        for (String[] game : games) {
            if (!game[2].equals(file)) continue;
            BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
            int colour = 0xff000000 | Integer.parseInt(game[3], 16);
            for (int y = 0; y < 128; y++) for (int x = 0; x < 128; x++) image.setRGB(x, y, colour);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        }
        return null;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    void replyJson(HttpExchange exchange, String json) throws IOException {
        reply(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: the port (0 for any free one) and the games data file. */
    public static void main(String[] args) throws IOException {
        LocalWebService service = new LocalWebService(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("web service stand-in on http://127.0.0.1:" + service.port() + " with "
                + service.games.size() + " games from " + args[1]);
    }
}
