package stub.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stub.Req;
import stub.StubServer;

/** login/*, user/*, school/*: accounts of table "users", checked passwords, the session's user. */
public class AccountRoutes {

    public static void register() {
        StubServer.route("/app/login/phoneLogin.do", req -> login(req, userBy("cellphone", req.param("cellphone")), req.param("password")));
        StubServer.route("/app/login/cpmLogin.do", req -> login(req, userBy("groupIdNumber", req.param("groupIdNumber")), req.param("password")));
        StubServer.route("/app/login/checkLogin.do", req -> req.user() != null ? StubServer.ok(null) : StubServer.fail("未登录"));
        StubServer.route("/app/user/saveDevCode.do", req -> {
            JsonObject device = StubServer.find("devices", "devCode", req.param("devCode"));
            if (device == null) {
                device = new JsonObject();
                StubServer.table("devices").add(device);
            }
            for (String key : new String[]{"devCode", "devType", "provinceId", "userId"}) device.addProperty(key, req.param(key));
            return StubServer.ok(null);
        });
        StubServer.route("/app/login/loginout.do", req -> {
            req.session.remove("userId");
            return StubServer.ok(null);
        });
    }

    /** The user row whose SysUser field equals the value, or null. */
    static JsonObject userBy(String field, String value) {
        for (JsonElement row : StubServer.table("users")) {
            JsonElement v = row.getAsJsonObject().getAsJsonObject("user").get(field);
            if (value != null && v != null && !v.isJsonNull() && v.getAsString().equals(value)) return row.getAsJsonObject();
        }
        return null;
    }

    private static Object login(Req req, JsonObject row, String password) {
        if (row == null || !row.get("password").getAsString().equals(password)) return StubServer.fail("用户名或密码错误");
        req.session.put("userId", row.get("id").getAsString());
        return userInfo(row, "登录成功");
    }

    /** The app's UserInfo of a user row: {status, message, user (with extUser), extUser, areaShow}. */
    static Map<String, Object> userInfo(JsonObject row, String message) {
        Map<String, Object> info = StubServer.message(true, message, null);
        JsonObject user = row.getAsJsonObject("user").deepCopy();
        user.add("extUser", row.get("extUser"));
        info.put("user", user);
        info.put("extUser", row.get("extUser"));
        info.put("areaShow", row.get("areaShow"));
        return info;
    }
}
