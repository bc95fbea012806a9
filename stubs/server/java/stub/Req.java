package stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A request to the server stand-in: its query and form parameters, session and caller. */
public class Req {

    private final Map<String, List<String>> params = new HashMap<>();
    public final Map<String, Object> session;
    public final InetAddress remote;

    Req(HttpExchange exchange, Map<String, Object> session) throws IOException {
        this.session = session;
        this.remote = exchange.getRemoteAddress().getAddress();
        parse(exchange.getRequestURI().getRawQuery());
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private void parse(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    /** The first value of a parameter, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null ? null : values.get(0);
    }

    /** Every value of a parameter (empty when none). */
    public List<String> params(String name) {
        return params.getOrDefault(name, new ArrayList<>());
    }

    /** Logs the session in as a row of table "users". */
    public void login(JsonObject row) {
        session.put("userId", row.get("id").getAsString());
    }

    public void logout() {
        session.remove("userId");
    }

    /** The logged-in user's id, or null. */
    public String userId() {
        Object id = session.get("userId");
        return id == null ? null : id.toString();
    }

    /** The logged-in user's row of table "users", or null. */
    public JsonObject user() {
        return StubServer.find("users", "id", userId());
    }
}
