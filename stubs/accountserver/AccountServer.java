package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's account server (a game's server, not rebuilt here), on the JDK's HTTP
 * server on loopback. It answers {"statusCode": …, "message": …, "content": {…}} from what each
 * request carries and from its own records, kept in memory; the sensitive words, the privacy and
 * notice switches and the players' real-name records (birthdays) come from the data files beside
 * this one.
 */
public class AccountServer {
    private static final Path DATA = Paths.get("stubs", "accountserver");
    private static AccountServer running;

    private final Map<String, List<Map<String, String>>> requests = new ConcurrentHashMap<>();
    private final Map<String, String> uids = new ConcurrentHashMap<>();
    private final List<String> sensitiveWords;
    private final List<String> agreeInfos;
    private final Map<String, String> realNames = new HashMap<>();

    private AccountServer(int port) throws IOException {
        sensitiveWords = lines("sensitive_words.txt");
        agreeInfos = lines("agree_infos.txt");
        for (String line : lines("real_names.txt")) {
            String[] record = line.split("\\s+");
            realNames.put(record[0], record[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/account/", this::handle);
        server.start();
    }

    /** Starts the server on the loopback port, or gives the one this process already started. */
    public static synchronized AccountServer start(int port) throws IOException {
        if (running == null) {
            running = new AccountServer(port);
        }
        return running;
    }

    /** The parameters of each request that reached a route such as "role/create", in order. */
    public List<Map<String, String>> requests(String route) {
        return requests.computeIfAbsent(route, name -> new CopyOnWriteArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath().substring("/account/".length());
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        requests(route).add(params);
        System.out.println("server <- " + route + " " + params);
        JSONObject answer;
        try {
            answer = answer(route, params);
        } catch (JSONException e) {
            answer = null;
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String route, Map<String, String> params) throws JSONException {
        JSONObject content = new JSONObject();
        switch (route) {
            case "device/active":
                content.put("oaid", new JSONObject(params.get("ext")).optString("oaid"));
                return envelope(200, "device activated", content);
            case "user/login":
                String openUserId = params.get("openUserId");
                if (openUserId == null || openUserId.isEmpty()) {
                    return envelope(4001, "openUserId is missing", content);
                }
                String uid = uids.computeIfAbsent(openUserId, id -> String.valueOf(10001 + uids.size()));
                content.put("uid", uid);
                content.put("userName", URLDecoder.decode(params.get("nickName"), StandardCharsets.UTF_8));
                content.put("openId", URLDecoder.decode(openUserId, StandardCharsets.UTF_8));
                String birthday = realNames.getOrDefault(openUserId, "");
                content.put("authState", birthday.isEmpty() ? 0 : 1);
                content.put("birthday", birthday);
                content.put("age", birthday.isEmpty() ? 0 : Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
                content.put("token", UUID.randomUUID().toString());
                return envelope(200, "login reported", content);
            case "role/create":
                content.put("uid", params.get("uid"));
                content.put("roleId", params.get("roleId"));
                return envelope(200, "role recorded", content);
            case "words/check":
                int found = 0;
                for (String word : sensitiveWords) {
                    if (params.get("words").contains(word)) {
                        found++;
                    }
                }
                content.put("result", found);
                return envelope(200, "checked", content);
            case "agree/info":
                JSONArray infos = new JSONArray();
                for (String line : agreeInfos) {
                    String[] parts = line.split("\\s+");
                    if (parts[0].equals(params.get("appID"))) {
                        infos.put(new JSONObject().put("type", Integer.parseInt(parts[1]))
                                .put("status", Integer.parseInt(parts[2])).put("url", parts[3]));
                    }
                }
                content.put("agreeInfos", infos);
                return envelope(200, "agree infos", content);
            default:
                return null;
        }
    }

    private static JSONObject envelope(int statusCode, String message, JSONObject content) throws JSONException {
        return new JSONObject().put("statusCode", statusCode).put("message", message).put("content", content);
    }

    private static void parse(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int split = pair.indexOf('=');
            String key = split < 0 ? pair : pair.substring(0, split);
            String value = split < 0 ? "" : pair.substring(split + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static List<String> lines(String name) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(DATA.resolve(name), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                lines.add(line.trim());
            }
        }
        return lines;
    }
}
