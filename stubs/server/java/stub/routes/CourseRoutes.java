package stub.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.Req;
import stub.StubServer;

/**
 * courseVideo/*, focus/*, pay/*, order/*, the service orders of user/* and the pay request of
 * appPay/*. A course directory's isCharge decides who may play its lessons: 1 free, 2 for yfb
 * coupons a lesson, 3 VIP users only, 4 service buyers only (a paid service order). Coupons and
 * VIP are in table "wallets", played lessons in "plays", orders in "proOrders", all by userId.
 * Nothing here pays an order: the pay request is made, the order stays unpaid.
 */
public class CourseRoutes {

    private static final String API = "/app/courseVideo/";

    public static void register() {
        StubServer.route(API + "listVideoDir.do", req -> StubServer.ok(dirs(req.param("cataTpCd"), req.param("natureTpCd"), req.param("isCharge"), req.param("name"))));
        StubServer.route(API + "selectVideoList.do", CourseRoutes::page);
        StubServer.route(API + "getVideoByDirId.do", req -> {
            JsonObject dir = StubServer.find("videoDirs", "id", req.param("dirId"));
            return dir == null ? StubServer.fail("课程不存在") : StubServer.ok(dir);
        });
        StubServer.route(API + "canNewPlay.do", StubServer.loggedIn("请先登录", req -> {
            JsonObject dir = dirOf(req.param("id"));
            if (dir == null) return StubServer.fail("视频不存在");
            Map<String, Integer> canPlay = new LinkedHashMap<>();
            canPlay.put("type", gate(req.user(), dir, req.param("id")));
            canPlay.put("yfb", dir.get("yfb").getAsInt());
            return StubServer.ok(canPlay);
        }));
        StubServer.route(API + "playNewBack.do", CourseRoutes::play);
        StubServer.route(API + "listMyVideoDir.do", StubServer.loggedIn("请先登录", CourseRoutes::history));
        StubServer.route(API + "listRecCollegeVideoDirSy.do", req -> StubServer.ok(popular("5007006002")));
        StubServer.route(API + "listRecMajorVideoDirSy.do", req -> StubServer.ok(popular("5007006003")));
        StubServer.route("/app/focus/listFocusVideo.do", req -> {
            JsonArray videos = new JsonArray();
            JsonObject focus = StubServer.find("focuses", "busiId", req.param("busiId"));
            if (focus != null) for (JsonElement id : focus.getAsJsonArray("videoIds")) videos.add(video(dirOf(id.getAsString()), id.getAsString()));
            return videos;
        });
        StubServer.route("/app/pay/getYfb.do", StubServer.loggedIn("请先登录", req -> {
            Map<String, Object> result = StubServer.ok(wallet(req.user()).get("yfb").getAsInt());
            result.put("value", StubServer.settings("coursePay").get("yfbPrice").getAsString());
            return result;
        }));
        StubServer.route("/app/order/createOrder.do", StubServer.loggedIn("请先登录", CourseRoutes::createOrder));
        // Logged out: an empty list all the same (the app shows the object whatever the status)
        StubServer.route("/app/user/getOAProOrderList.do", req -> req.user() == null ? StubServer.message(false, "请先登录", new ArrayList<>())
                : StubServer.ok(StubServer.rows("proOrders", "userId", req.userId(), "kind", "svc")));
        StubServer.route("/app/user/getOAProOrderDetail.do", req -> {
            JsonObject order = StubServer.find("proOrders", "id", req.param("id"));
            if (order == null || !isMine(req, order)) return StubServer.fail("订单不存在");
            JsonObject detail = order.deepCopy();
            JsonObject user = req.user().getAsJsonObject("user");
            detail.add("userName", user.get("realName"));
            detail.add("numberOf", user.get("numberOf"));
            if (user.has("school")) detail.add("school", user.getAsJsonObject("school").get("schoolName"));
            return StubServer.ok(detail);
        });
        StubServer.route("/app/user/confirmProOrder.do", StubServer.loggedIn("请先登录", CourseRoutes::confirm));
        StubServer.route("/app/user/downLodeHtmlToPdf.do", req -> pdf(StubServer.find("proOrders", "id", req.param("orderId"))));
        StubServer.route("/app/pages/user/pdfTest.html", req -> {
            JsonObject order = StubServer.find("proOrders", "id", req.param("orderId"));
            return order == null ? "<html><body>订单不存在</body></html>"
                    : "<html><body><h3>" + order.get("orderName").getAsString() + " 服务协议</h3><p>订单号：" + order.get("id").getAsString()
                    + "</p><p>服务金额：" + order.get("orderPrice").getAsString() + " 元</p></body></html>";
        });
        StubServer.route("/appPay/precreate.do", CourseRoutes::precreate);
    }

    /** Directories matching the given filters (null, empty or "0" means any; name matches a part). */
    private static List<JsonObject> dirs(String cataTpCd, String natureTpCd, String isCharge, String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement row : StubServer.table("videoDirs")) {
            JsonObject dir = row.getAsJsonObject();
            if (matches(dir, "cataTpCd", cataTpCd) && matches(dir, "natureTpCd", natureTpCd) && matches(dir, "isCharge", isCharge)
                    && (name == null || dir.get("name").getAsString().contains(name))) list.add(dir);
        }
        return list;
    }

    private static boolean matches(JsonObject dir, String field, String value) {
        return value == null || value.isEmpty() || value.equals("0") || dir.get(field).getAsString().equals(value);
    }

    /** Newest directories shown in the area useAreaId (rows without areaIds are shown everywhere), pageSize a page. */
    private static Object page(Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject dir : dirs(null, null, null, null)) {
            String area = req.param("useAreaId");
            boolean shown = area == null || !dir.has("areaIds");
            if (!shown) for (JsonElement id : dir.getAsJsonArray("areaIds")) shown |= id.getAsString().equals(area);
            if (shown) list.add(dir);
        }
        list.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return StubServer.ok(StubServer.page(list, req.param("pageNo"), StubServer.settings("coursePay").get("pageSize").getAsInt()));
    }

    /** The most studied directories of a category. */
    private static List<JsonObject> popular(String cataTpCd) {
        List<JsonObject> list = dirs(cataTpCd, null, null, null);
        list.sort((a, b) -> b.get("useCount").getAsInt() - a.get("useCount").getAsInt());
        return list;
    }

    /** The directory holding a lesson, or null. */
    private static JsonObject dirOf(String videoId) {
        for (JsonElement row : StubServer.table("videoDirs")) {
            if (video(row.getAsJsonObject(), videoId) != null) return row.getAsJsonObject();
        }
        return null;
    }

    /** A lesson of a directory, or null. */
    private static JsonObject video(JsonObject dir, String videoId) {
        for (JsonElement v : dir.getAsJsonArray("videos")) {
            if (v.getAsJsonObject().get("id").getAsString().equals(videoId)) return v.getAsJsonObject();
        }
        return null;
    }

    private static boolean isMine(Req req, JsonObject row) {
        return req.user() != null && row.get("userId").getAsString().equals(req.userId());
    }

    private static JsonObject wallet(JsonObject user) {
        JsonObject wallet = StubServer.findOrAdd("wallets", "userId", user.get("id").getAsLong());
        if (!wallet.has("yfb")) {
            wallet.addProperty("yfb", 0);
            wallet.addProperty("vip", false);
        }
        return wallet;
    }

    /** CanPlay type: 1 plays, 2 may spend its coupons, 3 too few coupons, 4 VIP only, 9 service buyers only. */
    private static int gate(JsonObject user, JsonObject dir, String videoId) {
        String userId = user.get("id").getAsString();
        if (StubServer.find("plays", "userId", userId, "vdId", videoId) != null) return 1;
        switch (dir.get("isCharge").getAsInt()) {
            case 2:
                return wallet(user).get("yfb").getAsInt() >= dir.get("yfb").getAsInt() ? 2 : 3;
            case 3:
                return wallet(user).get("vip").getAsBoolean() ? 1 : 4;
            case 4:
                for (JsonObject order : StubServer.rows("proOrders", "userId", userId, "kind", "svc")) {
                    if (order.get("stat").getAsInt() != 150) return 1;
                }
                return 9;
            default:
                return 1;
        }
    }

    /** Starts a lesson: spends its coupons the first time, records the play; 1 when it may play, else 0. */
    private static Object play(Req req) {
        String videoId = req.param("vdId");
        JsonObject dir = dirOf(videoId);
        JsonObject user = req.user();
        if (user == null || dir == null) return StubServer.ok(0);
        int type = gate(user, dir, videoId);
        if (type != 1 && type != 2) return StubServer.ok(0);
        if (StubServer.find("plays", "userId", req.userId(), "vdId", videoId) == null) {
            if (type == 2) {
                JsonObject wallet = wallet(user);
                wallet.addProperty("yfb", wallet.get("yfb").getAsInt() - dir.get("yfb").getAsInt());
            }
            if (StubServer.find("plays", "userId", req.userId(), "dirId", dir.get("id").getAsString()) == null) {
                dir.addProperty("useCount", dir.get("useCount").getAsInt() + 1);
            }
        }
        StubServer.findOrAdd("plays", "userId", user.get("id").getAsLong(), "vdId", Long.parseLong(videoId), "dirId", dir.get("id").getAsLong())
                .addProperty("time", System.currentTimeMillis());
        return StubServer.ok(1);
    }

    /** The user's played directories of a category: watchCount = lessons played, createTime = last play. */
    private static Object history(Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject dir : dirs(req.param("cataTpCd"), null, null, null)) {
            List<JsonObject> plays = StubServer.rows("plays", "userId", req.userId(), "dirId", dir.get("id").getAsString());
            if (plays.isEmpty()) continue;
            long last = 0;
            for (JsonObject play : plays) last = Math.max(last, play.get("time").getAsLong());
            JsonObject copy = dir.deepCopy();
            copy.addProperty("watchCount", plays.size());
            copy.addProperty("createTime", last);
            list.add(copy);
        }
        list.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return StubServer.ok(list);
    }

    /** An unpaid order for num coupons at the server's price; answers its id. */
    private static Object createOrder(Req req) {
        int num;
        try {
            num = Integer.parseInt(req.param("num"));
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (num < 1) return StubServer.fail("请输入购买数量");
        String price = new BigDecimal(StubServer.settings("coursePay").get("yfbPrice").getAsString()).multiply(new BigDecimal(num)).toPlainString();
        JsonObject order = new JsonObject();
        order.addProperty("id", StubServer.nextId("proOrders"));
        order.add("userId", req.user().get("id"));
        order.addProperty("kind", "yfb");
        order.addProperty("num", num);
        order.addProperty("orderName", "赢帆券 " + num + " 张");
        order.addProperty("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        order.addProperty("orderPrice", price);
        order.addProperty("stat", 150);
        order.addProperty("orderStat", "待支付");
        StubServer.table("proOrders").add(order);
        return StubServer.ok(order.get("id").getAsString());
    }

    /** Confirms a paid service order; an unpaid one (150) stays unpaid and may go on to payment. */
    private static Object confirm(Req req) {
        JsonObject order = StubServer.find("proOrders", "id", req.param("id"));
        if (order == null || !isMine(req, order)) return StubServer.fail("订单不存在");
        int stat = order.get("stat").getAsInt();
        if (stat == 150) return StubServer.message(true, "请完成支付", null);
        if (stat != 100) return StubServer.fail("该服务已确认");
        order.addProperty("stat", 200);
        order.addProperty("orderStat", "已确认");
        order.addProperty("colorState", 2);
        order.addProperty("appStat", 1);
        return StubServer.message(true, "确认服务成功", null);
    }

    /** The pay request of an unpaid order for the pay plugin; the amount is the order's own. */
    private static Object precreate(Req req) {
        JsonObject order = StubServer.find("proOrders", "id", req.param("grpOrderId"));
        Map<String, Object> result = new LinkedHashMap<>();
        if (order == null || order.get("stat").getAsInt() != 150) {
            result.put("errCode", "FAIL");
            result.put("errMsg", "订单不存在或无需支付");
            return StubServer.ok(result);
        }
        String merOrderId = "EV" + order.get("id").getAsString() + "T" + System.currentTimeMillis();
        order.addProperty("merOrderId", merOrderId);
        Map<String, Object> payRequest = new LinkedHashMap<>();
        payRequest.put("merOrderId", merOrderId);
        payRequest.put("payType", req.param("payType"));
        payRequest.put("totalAmount", new BigDecimal(order.get("orderPrice").getAsString()).movePointRight(2).toPlainString());
        result.put("errCode", "SUCCESS");
        result.put("merOrderId", merOrderId);
        result.put("appPayRequest", payRequest);
        StubServer.log("precreate " + merOrderId + " for order " + order.get("id") + ": unpaid");
        return StubServer.ok(result);
    }

    /** A one-page PDF naming the order's agreement (ASCII text only). */
    private static String pdf(JsonObject order) {
        if (order == null) return "";
        String text = "Service agreement, order " + order.get("id").getAsString() + ", price " + order.get("orderPrice").getAsString();
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                null,
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        String stream = "BT /F1 14 Tf 50 780 Td (" + text + ") Tj ET";
        objects[3] = "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream";
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n").toString();
    }
}
