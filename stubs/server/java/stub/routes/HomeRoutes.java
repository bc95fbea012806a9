package stub.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.Req;
import stub.StubServer;

/**
 * news/*, main/search: articles of table "news" (newsTpCd 2601xx 高中, 2602xx 初中; areaId null = every
 * province), newest first; the user's read news in table "myNews" {userId, newsId}; main/search also answers
 * the colleges and course directories whose name holds the text.
 */
public class HomeRoutes {

    public static void register() {
        StubServer.route("/app/news/latestNewsList.do", req -> {
            List<JsonObject> list = news(req, null, null, areaOf(req), null, false);
            int count = StubServer.settings("home").get("headCount").getAsInt();
            return StubServer.ok(list.subList(0, Math.min(count, list.size())));
        });
        StubServer.route("/app/news/selectNewsList.do", req -> {
            List<JsonObject> list = news(req, null, null, req.param("useAreaId"), null, false);
            return StubServer.ok(StubServer.page(list, req.param("pageNo"), StubServer.settings("home").get("pageSize").getAsInt()));
        });
        StubServer.route("/app/news/newsList.do", req -> StubServer.ok(news(req, req.param("newsTpCd"), req.param("subTpCd"),
                req.param("useAreaId"), req.param("title"), "1".equals(req.param("timeOrder")))));
        StubServer.route("/app/news/addNewsUseCount.do", req -> {
            JsonObject article = StubServer.find("news", "id", req.param("id"));
            if (article == null) return StubServer.fail("资讯不存在");
            article.addProperty("useCount", article.get("useCount").getAsInt() + 1);
            if (req.user() != null) StubServer.findOrAdd("myNews", "userId", req.user().get("id").getAsLong(), "newsId", article.get("id").getAsLong());
            return StubServer.ok(null);
        });
        StubServer.route("/app/news/myNewsList.do", StubServer.loggedIn("未登录", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject row : StubServer.rows("myNews", "userId", req.userId())) {
                list.add(0, StubServer.find("news", "id", row.get("newsId").getAsString()));
            }
            return StubServer.ok(list);
        }));
        StubServer.route("/app/news/deleteMyNews2.do", req -> {
            JsonObject row = req.user() == null ? null : StubServer.find("myNews", "userId", req.userId(), "newsId", req.param("id"));
            if (row == null) return StubServer.fail("删除失败");
            StubServer.table("myNews").remove(row);
            return StubServer.ok(null);
        });
        StubServer.route("/app/main/search.do", req -> {
            String name = req.param("name");
            Map<String, Object> result = new HashMap<>();
            result.put("college", named("colleges", name));
            result.put("course", named("videoDirs", name));
            result.put("news", news(req, null, null, areaOf(req), name, false));
            return StubServer.ok(result);
        });
    }

    /** The rows of the table whose name holds the text. */
    private static JsonArray named(String table, String name) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : StubServer.table(table)) {
            if (row.getAsJsonObject().get("name").getAsString().contains(name)) rows.add(row);
        }
        return rows;
    }

    /** The province the session chose (sys/setProvince), else its user's. */
    private static String areaOf(Req req) {
        Object id = req.session.get("provinceId");
        JsonObject user = req.user();
        if (id == null && user != null) id = user.getAsJsonObject("extUser").get("provinceId").getAsString();
        return id == null ? null : id.toString();
    }

    /**
     * Articles of the session's school stage (from sys/setStuType, else its user; 高中 when unknown), filtered by
     * type ("0" or none = all), sub type, province and a title part, newest first unless ascending.
     */
    private static List<JsonObject> news(Req req, String tpCd, String subTpCd, String areaId, String title, boolean ascending) {
        Object stuType = req.session.get("stuType");
        JsonObject user = req.user();
        if (stuType == null && user != null) stuType = user.getAsJsonObject("user").get("stuType").getAsString();
        String stage = "20".equals(stuType) ? "2602" : "2601";
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement row : StubServer.table("news")) {
            JsonObject a = row.getAsJsonObject();
            JsonElement area = a.get("areaId");
            if (!a.get("newsTpCd").getAsString().startsWith(stage)) continue;
            if (tpCd != null && !tpCd.equals("0") && !tpCd.equals(a.get("newsTpCd").getAsString())) continue;
            if (subTpCd != null && !subTpCd.equals(a.get("subTpCd").getAsString())) continue;
            if (areaId != null && !area.isJsonNull() && !areaId.equals(area.getAsString())) continue;
            if (title != null && !a.get("title").getAsString().contains(title)) continue;
            list.add(a);
        }
        Comparator<JsonObject> byTime = Comparator.comparing(a -> a.get("publishTime").getAsString());
        list.sort(ascending ? byTime : byTime.reversed());
        return list;
    }
}
