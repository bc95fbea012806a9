package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stub.routes.AccountRoutes;
import stub.routes.CourseRoutes;
import stub.routes.HomeRoutes;
import stub.routes.SysRoutes;
import stub.routes.WishRoutes;

/**
 * Stand-in for the app's server: one server under all the host names the app's code gives it
 * (stubs/server/hosts maps them to this machine). HTTPS on 4443 serves /app/...; HTTP on 8086 serves
 * /appPay/.... Routes work on data seeded from the JSON files in stubs/server/data, keep a session
 * per JSESSIONID cookie, and answer JSON. Started in-process by the tests and by the start command.
 */
public class StubServer {

    /** A route: answers a request with an object that is sent as JSON (a String is sent as it is). */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** Seed files, each an object of tables (arrays of rows) or settings. */
    private static final String[] DATA_FILES = {"sys.json", "account.json", "home.json", "course.json", "wish.json"};

    private static final Map<String, Route> routes = new HashMap<>();
    private static final Map<String, JsonElement> data = new HashMap<>();
    private static final Map<String, Map<String, Object>> sessions = new HashMap<>();
    private static final Gson gson = new Gson();
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) return;
        reset();
        SysRoutes.register();
        AccountRoutes.register();
        HomeRoutes.register();
        CourseRoutes.register();
        WishRoutes.register();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("stub.password").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 4443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 8086), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", StubServer::serve);
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
        }
        started = true;
    }

    /** Reloads the seed data and forgets every session. */
    public static synchronized void reset() {
        data.clear();
        sessions.clear();
        for (String file : DATA_FILES) {
            InputStream in = StubServer.class.getClassLoader().getResourceAsStream(file);
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : seed.entrySet()) data.put(entry.getKey(), entry.getValue());
        }
    }

    public static synchronized void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A table of the seed data (rows may be changed in place). */
    public static JsonArray table(String name) {
        return data.get(name).getAsJsonArray();
    }

    /** A settings object of the seed data. */
    public static JsonObject settings(String name) {
        return data.get(name).getAsJsonObject();
    }

    /** The rows of a table whose fields equal the values, compared as text: rows(table, field, value, field, value ...). */
    public static List<JsonObject> rows(String table, Object... fieldValues) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : table(table)) {
            JsonObject row = element.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i < fieldValues.length; i += 2) {
                JsonElement v = row.get((String) fieldValues[i]);
                Object value = fieldValues[i + 1];
                match &= value != null && v != null && !v.isJsonNull() && v.getAsString().equals(value.toString());
            }
            if (match) list.add(row);
        }
        return list;
    }

    /** The first row of a table whose fields equal the values (as for rows), or null. */
    public static JsonObject find(String table, Object... fieldValues) {
        List<JsonObject> rows = rows(table, fieldValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The first row of a table whose fields equal the values, else a new row of just those fields, added to it. */
    public static JsonObject findOrAdd(String table, Object... fieldValues) {
        JsonObject row = find(table, fieldValues);
        if (row == null) {
            table(table).add(row = new JsonObject());
            for (int i = 0; i < fieldValues.length; i += 2) row.add((String) fieldValues[i], gson.toJsonTree(fieldValues[i + 1]));
        }
        return row;
    }

    /** Page pageNo (from 1; none means 1) of a list, size items a page. */
    public static <T> List<T> page(List<T> list, String pageNo, int size) {
        int page = pageNo == null ? 1 : Integer.parseInt(pageNo);
        int from = Math.min(Math.max((page - 1) * size, 0), list.size());
        return list.subList(from, Math.min(from + size, list.size()));
    }

    /** One more than the greatest id of a table. */
    public static long nextId(String table) {
        long max = 0;
        for (JsonElement row : table(table)) max = Math.max(max, row.getAsJsonObject().get("id").getAsLong());
        return max + 1;
    }

    /** The app's ResponseMessage: {status, message, object}. */
    public static Map<String, Object> message(boolean status, String message, Object object) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", status);
        result.put("message", message);
        result.put("object", object);
        return result;
    }

    public static Map<String, Object> ok(Object object) {
        return message(true, "", object);
    }

    public static Map<String, Object> fail(String message) {
        return message(false, message, null);
    }

    /** A route for a logged-in session; without a session user it answers fail(message). */
    public static Route loggedIn(String message, Route route) {
        return req -> req.user() == null ? fail(message) : route.handle(req);
    }

    public static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private static void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String sessionId = null;
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String pair : cookies.split(";")) {
                    String[] kv = pair.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("JSESSIONID")) sessionId = kv[1];
                }
            }
            int code = 200;
            String body;
            synchronized (StubServer.class) {
                if (sessionId == null || !sessions.containsKey(sessionId)) {
                    sessionId = UUID.randomUUID().toString();
                    sessions.put(sessionId, new HashMap<>());
                    exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sessionId + "; Path=/");
                }
                Route route = routes.get(path);
                log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (route == null ? " (no route)" : ""));
                if (route == null) {
                    code = 404;
                    body = "";
                } else {
                    Object result = route.handle(new Req(exchange, sessions.get(sessionId)));
                    body = result instanceof String ? (String) result : gson.toJson(result);
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", body.startsWith("%PDF") ? "application/pdf"
                    : body.startsWith("<") ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }
}
