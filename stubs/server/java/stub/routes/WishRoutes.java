package stub.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import stub.Req;
import stub.StubServer;

/**
 * admin/wish/* and college/*: the session user's location records (table "wishScores", one per user and
 * location: 2007101 rank rates, 2009101 高考 score), the position they give against the seeded tables
 * (a rank rate; a score becomes a rate through "scoreRanks"), the colleges grouped against it by their
 * line rate, followed colleges ("careColleges"), dream lists ("dreamLists") and the college detail.
 */
public class WishRoutes {

    private static final long RANK = 2007101L, TEST = 2009101L, TOTAL = 2005000L;
    private static final String[] FIELDS = {"score:disScore", "ckScore", "ymRankRate", "emRankRate", "psRankRate",
            "newerRankRate", "subjectTpCd", "positionType"};

    public static void register() {
        userRoute("/app/admin/wish/doPosition3.do", req -> position(req, RANK));
        userRoute("/app/admin/wish/doPosition2.do", req -> position(req, req.param("scoreTpCd") == null ? TEST : Long.parseLong(req.param("scoreTpCd"))));
        userRoute("/app/admin/wish/saveSchoolScore3.do", req -> save(req, TEST, false));
        userRoute("/app/admin/wish/saveSchoolScore4.do", req -> save(req, TEST, true));
        userRoute("/app/admin/wish/saveSchoolScore5.do", req -> save(req, RANK, false));
        userRoute("/app/admin/wish/saveSchoolScore6.do", req -> save(req, RANK, true));
        StubServer.route("/app/admin/wish/getGoalCollege.do", req -> {
            Double rate = req.user() == null ? null : rate(req.userId(), Long.parseLong(req.param("scoreTpCd")));
            return rate == null ? StubServer.fail("尚未定位") : StubServer.ok(goalColleges(rate));
        });
        StubServer.route("/app/admin/wish/checkDreamList.do", req -> {
            JsonObject list = req.user() == null ? null : StubServer.find("dreamLists", "userId", req.userId());
            return list == null ? StubServer.fail("暂无梦想清单") : StubServer.ok(list);
        });
        StubServer.route("/app/college/collegeList.do", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement c : StubServer.table("colleges")) list.add(college(c.getAsJsonObject(), null));
            return StubServer.ok(list);
        });
        StubServer.route("/app/college/getCollegeDetail.do", req -> {
            JsonObject c = StubServer.find("colleges", "id", req.param("collegeId"));
            if (c == null) return StubServer.fail("院校不存在");
            JsonObject tips = StubServer.settings("wish");
            Map<String, Object> detail = new HashMap<>();
            detail.put("college", college(c, null));
            detail.put("collegeVScoreList", c.get("lines"));
            detail.put("collegeVScoreTips", tips.get("scoreTips"));
            detail.put("collegeVPlanList", c.get("plans"));
            detail.put("collegeVPlanTips", tips.get("planTips"));
            return StubServer.ok(detail);
        });
        userRoute("/app/college/checkCare.do", req -> {
            String uid = req.userId();
            boolean rank = record(uid, RANK) != null, test = record(uid, TEST) != null;
            // 未完成的定位："1" 排名，"2" 分数，"3" 两者，"0" 都已完成
            String missing = !rank && !test ? "3" : !rank ? "1" : !test ? "2" : "0";
            boolean ok = "1".equals(req.param("typeId")) ? StubServer.find("careColleges", "userId", uid) != null : missing.equals("0");
            return ok ? StubServer.ok(null) : StubServer.fail(missing);
        });
        userRoute("/app/college/getCareCollegeMore.do", req -> {
            String uid = req.userId();
            Double rate = rate(uid, RANK) != null ? rate(uid, RANK) : rate(uid, TEST);
            JsonArray list = new JsonArray();
            for (JsonObject care : StubServer.rows("careColleges", "userId", uid)) {
                JsonObject c = college(StubServer.find("colleges", "id", care.get("collegeId").getAsString()), rate);
                c.add("careId", care.get("id"));
                c.add("careType", care.get("careType"));
                list.add(c);
            }
            return StubServer.ok(list);
        });
        StubServer.route("/app/college/removeCareCollege.do", req -> {
            JsonObject care = StubServer.find("careColleges", "id", req.param("careId"));
            if (req.user() == null || care == null || !care.get("userId").getAsString().equals(req.userId())) return StubServer.fail("未关注该院校");
            StubServer.table("careColleges").remove(care);
            return StubServer.ok(null);
        });
        userRoute("/app/college/saveCareCollege.do", req -> {
            if (StubServer.find("colleges", "id", req.param("id")) == null) return StubServer.fail("院校不存在");
            long id = StubServer.nextId("careColleges");
            JsonObject care = StubServer.findOrAdd("careColleges", "userId", Long.parseLong(req.userId()), "collegeId", Long.parseLong(req.param("id")));
            if (!care.has("id")) care.addProperty("id", id);
            care.addProperty("careType", Integer.parseInt(req.param("careType")));
            return StubServer.ok(null);
        });
    }

    /** A route for a logged-in user; without one it answers 请先登录. */
    private static void userRoute(String path, StubServer.Route route) {
        StubServer.route(path, StubServer.loggedIn("请先登录", route));
    }

    /** The user's record of a location (RANK or TEST), or null. */
    private static JsonObject record(String userId, long scoreTpCd) {
        return StubServer.find("wishScores", "userId", userId, "scoreTpCd", scoreTpCd);
    }

    /** The user's position as a rank rate (percent, lower is better), or null when not located. */
    private static Double rate(String userId, long scoreTpCd) {
        JsonObject r = record(userId, scoreTpCd);
        if (r == null) return null;
        if (scoreTpCd == RANK) return r.has("psRankRate") ? r.get("psRankRate").getAsDouble() : null;
        if (!r.has("score")) return null;
        // scoreRanks: highest score first; the first row the score reaches gives the rate
        for (JsonElement e : StubServer.table("scoreRanks")) {
            if (r.get("score").getAsDouble() >= e.getAsJsonObject().get("score").getAsDouble()) return e.getAsJsonObject().get("rate").getAsDouble();
        }
        return 100.0;
    }

    /** A college for a list, without its lines and plans; with rate, its typeId: 1 above, 0 matching, 2 below the position. */
    private static JsonObject college(JsonObject c, Double rate) {
        JsonObject row = c.deepCopy();
        row.remove("lines");
        row.remove("plans");
        if (rate != null) {
            double diff = c.get("lineRate").getAsDouble() - rate, band = StubServer.settings("wish").get("matchBand").getAsDouble();
            row.addProperty("typeId", Math.abs(diff) <= band ? 0 : diff < 0 ? 1 : 2);
        } else {
            row.addProperty("typeId", -1);
        }
        return row;
    }

    /** The colleges whose line lies within the goal band around the position. */
    private static JsonArray goalColleges(double rate) {
        JsonArray list = new JsonArray();
        double band = StubServer.settings("wish").get("goalBand").getAsDouble();
        for (JsonElement e : StubServer.table("colleges")) {
            if (Math.abs(e.getAsJsonObject().get("lineRate").getAsDouble() - rate) <= band) list.add(college(e.getAsJsonObject(), rate));
        }
        return list;
    }

    /** doPosition2/3: the stored record, the user's three electives with their grades, the 语数英 and the exam scores. */
    private static Object position(Req req, long scoreTpCd) {
        String uid = req.userId();
        JsonObject r = record(uid, scoreTpCd);
        JsonArray saved = r == null ? new JsonArray() : r.getAsJsonArray("subjects");
        JsonArray subjects = new JsonArray(), mainSubjects = new JsonArray(), totals = new JsonArray(), xnSubjects = new JsonArray();
        JsonObject electives = StubServer.find("electives", "userId", uid);
        for (JsonElement code : electives == null ? new JsonArray() : electives.getAsJsonArray("subjects")) {
            JsonObject s = new JsonObject();
            s.add("subjectTpCd", code);
            s.add("subjectTpName", StubServer.find("subjectNames", "id", code.getAsString()).get("name"));
            s.addProperty("rankValue", "0");
            for (JsonElement e : saved) {
                if (!e.getAsJsonObject().has("scoreTpCd") && e.getAsJsonObject().get("subjectTpCd").equals(code)) s.add("rankValue", e.getAsJsonObject().get("rankValue"));
            }
            subjects.add(s);
        }
        for (JsonElement e : saved) {
            JsonObject s = e.getAsJsonObject();
            if (s.has("scoreTpCd")) (s.get("subjectTpCd").getAsLong() == TOTAL ? totals : xnSubjects).add(s);
            else if (s.get("subjectTpCd").getAsString().startsWith("2501")) mainSubjects.add(s);
        }
        JsonObject score = null;
        if (r != null) {
            score = r.deepCopy();
            score.remove("subjects");
            if (scoreTpCd == TEST && rate(uid, TEST) != null) score.addProperty("psRankRate", rate(uid, TEST));
        }
        Map<String, Object> rst = new HashMap<>();
        rst.put("score", score);
        rst.put("subjects", subjects);
        rst.put("mainSubjects", mainSubjects);
        rst.put("xnTotalScoreList", totals);
        rst.put("xnSubjects", xnSubjects);
        String province = req.user().getAsJsonObject("extUser").get("provinceId").getAsString();
        rst.put("isShowGkPosition", province.equals(StubServer.settings("wish").get("gkProvinceId").getAsString()) ? 1 : 0);
        return StubServer.ok(rst);
    }

    /** saveSchoolScore3-6: replaces the user's record of the location; one-key (4, 6) also makes the dream list. */
    private static Object save(Req req, long scoreTpCd, boolean oneKey) {
        String uid = req.userId();
        JsonObject r = new JsonObject();
        r.addProperty("userId", Long.parseLong(uid));
        r.addProperty("scoreTpCd", scoreTpCd);
        for (String field : FIELDS) {
            String[] f = field.split(":");
            String value = req.param("record." + f[f.length - 1]);
            if (value == null || value.isEmpty()) continue;
            double v = Double.parseDouble(value);
            if (f[0].endsWith("RankRate") && (v < 0 || v > 100)) return StubServer.fail("排名比例只能设置为0-100之间");
            r.addProperty(f[0], v == Math.rint(v) ? (Number) (long) v : v);
        }
        if (scoreTpCd == RANK ? !r.has("psRankRate") : !r.has("score")) return StubServer.fail(scoreTpCd == RANK ? "最近一次排名比例不能为空" : "请输入分数");
        // subjects[0], subjects[1] ... as bound: the list ends at the first missing index
        JsonArray subjects = new JsonArray();
        for (int i = 0; req.param("subjects[" + i + "].subjectTpCd") != null; i++) {
            JsonObject s = new JsonObject();
            String tp = req.param("subjects[" + i + "].scoreTpCd");
            if (tp != null) s.addProperty("scoreTpCd", Long.parseLong(tp));
            s.addProperty("subjectTpCd", Long.parseLong(req.param("subjects[" + i + "].subjectTpCd")));
            s.addProperty("rankValue", req.param("subjects[" + i + "].rankValue"));
            subjects.add(s);
        }
        r.add("subjects", subjects);
        if (req.param("focusId") != null) r.addProperty("focusId", req.param("focusId"));
        StubServer.table("wishScores").remove(record(uid, scoreTpCd));
        StubServer.table("wishScores").add(r);
        int[] counts = new int[3];
        JsonArray goal = goalColleges(rate(uid, scoreTpCd));
        for (JsonElement e : goal) counts[new int[]{1, 0, 2}[e.getAsJsonObject().get("typeId").getAsInt()]]++;
        if (oneKey) {
            JsonObject list = StubServer.findOrAdd("dreamLists", "userId", Long.parseLong(uid));
            list.addProperty("scoreTpCd", scoreTpCd);
            JsonArray ids = new JsonArray();
            for (JsonElement e : goal) ids.add(e.getAsJsonObject().get("id"));
            list.add("collegeIds", ids);
        }
        return StubServer.message(true, "冲 " + counts[0] + " 所，稳 " + counts[1] + " 所，保 " + counts[2] + " 所", null);
    }
}
