package stub.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import stub.StubServer;

/** sys/*: provinces, the caller's province, student type, year settings, version info and banners. */
public class SysRoutes {

    public static void register() {
        StubServer.route("/app/sys/getProvince.do", req -> StubServer.table("provinces"));
        StubServer.route("/app/sys/chkIp.do", req -> {
            String ip = req.remote.getHostAddress();
            String provinceId = StubServer.settings("sys").get("defaultProvinceId").getAsString();
            if (!req.remote.isLoopbackAddress()) {
                for (JsonElement row : StubServer.table("ipProvinces")) {
                    if (ip.startsWith(row.getAsJsonObject().get("prefix").getAsString())) {
                        provinceId = row.getAsJsonObject().get("provinceId").getAsString();
                    }
                }
            }
            return StubServer.find("provinces", "id", provinceId);
        });
        StubServer.route("/app/sys/setProvince.do", req -> {
            if (StubServer.find("provinces", "id", req.param("provinceId")) == null) return StubServer.fail("地区不存在");
            req.session.put("provinceId", req.param("provinceId"));
            return StubServer.ok(null);
        });
        StubServer.route("/app/sys/setStuType.do", req -> {
            req.session.put("stuType", req.param("stuType"));
            return StubServer.ok(null);
        });
        StubServer.route("/app/sys/getYearSetting.do", req -> {
            JsonObject sys = StubServer.settings("sys");
            Map<String, String> years = new HashMap<>();
            for (String key : new String[]{"gradeYear", "wishYear", "currentGkYear"}) years.put(key, sys.get(key).getAsString());
            return StubServer.ok(years);
        });
        StubServer.route("/app/sys/getVerInfo.do", req -> StubServer.find("versions", "appType", req.param("appType")));
        StubServer.route("/app/sys/getBanner.do", req -> banners("gz"));
        StubServer.route("/app/sys/getBannerCz.do", req -> banners("cz"));
    }

    /** The banners of a school stage, and its promotion dialog if one is seeded. */
    private static Object banners(String stage) {
        JsonArray banner = new JsonArray();
        JsonObject dialog = null;
        for (JsonElement row : StubServer.table("banners")) {
            JsonObject b = row.getAsJsonObject();
            if (!b.get("stage").getAsString().equals(stage)) continue;
            if (b.has("dialog") && b.get("dialog").getAsBoolean()) dialog = b;
            else banner.add(b);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("banner", banner);
        if (dialog != null) result.put("dialog", dialog);
        return StubServer.ok(result);
    }
}
