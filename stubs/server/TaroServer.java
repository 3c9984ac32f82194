/*
 * Stand-in for the app's backend, which cannot be had. Serves what the app asks BASE_URL for:
 *   GET  JsonApi/GetNotices     the notices of notices.tsv, dated "/Date(millis)/"
 *   POST JsonApi/GetResultCard  {"categoryId":c,"cardId":n} -> the reading of card n for category c
 *   POST JsonApi/GetResultCard3 three categoryId/cardId pairs -> result/card, result2/card2, result3/card3
 *   GET  xieyi.html, yinsi.html the user agreement and the privacy policy
 * Cards and readings come from cards.tsv. An unknown card or category answers HTTP 404 with
 * {"errors":{"status":404,"message":...}}.
 * Start it from the project folder with the JDK alone: java stubs/server/TaroServer.java [port]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaroServer {

    static final Path DATA = Path.of("stubs", "server");
    /** The reading columns of cards.tsv, after id, name, keyword, contents, justice, inverse. */
    static final List<Integer> CATEGORIES = List.of(2, 13, 101, 102, 103);

    static final Map<Integer, String[]> cards = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        for (String[] row : rows("cards.tsv")) {
            cards.put(Integer.parseInt(row[0]), row);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", TaroServer::handle);
        server.start();
        System.out.println("TaroServer listening on http://localhost:" + port + "/");
    }

    static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(DATA.resolve(file), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            switch (path) {
                case "/JsonApi/GetNotices":
                    send(exchange, 200, "application/json", notices());
                    break;
                case "/JsonApi/GetResultCard":
                case "/JsonApi/GetResultCard3":
                    Map<String, Integer> request = numbers(new String(
                            exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    int count = path.endsWith("3") ? 3 : 1;
                    StringBuilder json = new StringBuilder("{");
                    for (int i = 1; i <= count; i++) {
                        String suffix = i == 1 ? "" : String.valueOf(i);
                        if (i > 1) json.append(',');
                        json.append(reading(request.get("categoryId" + suffix),
                                request.get("cardId" + suffix), suffix));
                    }
                    send(exchange, 200, "application/json", json.append('}').toString());
                    break;
                case "/xieyi.html":
                case "/yinsi.html":
                    send(exchange, 200, "text/html; charset=utf-8",
                            Files.readString(DATA.resolve(path.substring(1))));
                    break;
                default:
                    throw new NotFound("no such page: " + path);
            }
        } catch (NotFound e) {
            send(exchange, 404, "application/json",
                    "{\"errors\":{\"status\":404,\"message\":" + quote(e.getMessage()) + "}}");
        }
    }

    static String notices() throws IOException {
        StringBuilder json = new StringBuilder("{\"result\":[");
        for (String[] row : rows("notices.tsv")) {
            if (json.charAt(json.length() - 1) == '}') json.append(',');
            json.append("{\"Id\":").append(row[0])
                    .append(",\"InsDate\":").append(quote("/Date(" + row[1] + ")/"))
                    .append(",\"Title\":").append(quote(row[2]))
                    .append(",\"Contents\":").append(quote(row[3])).append('}');
        }
        return json.append("]}").toString();
    }

    /** "result{suffix}" and "card{suffix}" for one category and card. */
    static String reading(Integer categoryId, Integer cardId, String suffix) throws NotFound {
        String[] card = cards.get(cardId);
        if (card == null) throw new NotFound("unknown card: " + cardId);
        int column = CATEGORIES.indexOf(categoryId);
        if (column < 0) throw new NotFound("unknown category: " + categoryId);
        return "\"result" + suffix + "\":{\"Contents\":" + quote(card[6 + column]) + "},"
                + "\"card" + suffix + "\":{\"Name\":" + quote(card[1])
                + ",\"Keyword\":" + quote(card[2]) + ",\"Contents\":" + quote(card[3])
                + ",\"Justice\":" + quote(card[4]) + ",\"Inverse\":" + quote(card[5]) + "}";
    }

    /** The whole-number members of a flat JSON object such as {"categoryId":2,"cardId":5}. */
    static Map<String, Integer> numbers(String body) {
        Map<String, Integer> values = new HashMap<>();
        Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*(-?\\d+)").matcher(body);
        while (m.find()) {
            values.put(m.group(1), Integer.valueOf(m.group(2)));
        }
        return values;
    }

    static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static class NotFound extends Exception {
        NotFound(String message) {
            super(message);
        }
    }
}
