package stub.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.Req;
import stub.StubServer;

/**
 * login/*, user/*, school/*: accounts of table "users" (rows {id, password, areaShow, subjects, qqOpenid,
 * wxOpenid, user: SysUser, extUser: ExtUser}), checked passwords and SMS codes, the session's user,
 * schools, and the permission settings (admin/wish/getPeopleRank).
 */
public class AccountRoutes {

    private static final SecureRandom random = new SecureRandom();

    public static void register() {
        StubServer.route("/app/login/phoneLogin.do", req -> login(req, userBy("cellphone", req.param("cellphone")), req.param("password")));
        StubServer.route("/app/login/cpmLogin.do", req -> login(req, userBy("groupIdNumber", req.param("groupIdNumber")), req.param("password")));
        StubServer.route("/app/login/checkLogin.do", req -> req.user() != null ? StubServer.ok(null) : StubServer.fail("未登录"));
        StubServer.route("/app/user/saveDevCode.do", req -> {
            JsonObject device = StubServer.findOrAdd("devices", "devCode", req.param("devCode"));
            for (String key : new String[]{"devCode", "devType", "provinceId", "userId"}) device.addProperty(key, req.param(key));
            return StubServer.ok(null);
        });
        StubServer.route("/app/login/loginout.do", req -> {
            req.logout();
            return StubServer.ok(null);
        });
        StubServer.route("/app/login/qqLogin.do", req -> oauthLogin(req, "qqOpenid", req.param("openid")));
        StubServer.route("/app/login/wxAutoLogin.do", req -> oauthLogin(req, "wxOpenid", req.param("openid")));
        // The openid is computed here from a SHA-256 hash of the code, without calling WeChat. So
        // the same code always gives the same openid, and it is accepted any number of times.
        // WeChat's OAuth instead exchanges the code at its own servers, accepts each code only
        // once, and lets it expire after a few minutes.
        StubServer.route("/app/login/wxLogin.do", req -> {
            // WeChat's part: the authorisation code names one WeChat account, whose openid is derived from it
            String openid = "o" + new BigInteger(1, MessageDigest.getInstance("SHA-256")
                    .digest(req.param("code").getBytes(StandardCharsets.UTF_8))).toString(16).substring(0, 27);
            JsonObject wx = new JsonObject();
            wx.addProperty("openid", openid);
            wx.addProperty("nickname", "微信用户" + openid.substring(1, 5));
            wx.addProperty("headimgurl", "");
            Map<String, Object> result = oauthLogin(req, "wxOpenid", openid);
            result.put("wxUserInfo", wx);
            return result;
        });
        StubServer.route("/app/login/bindUser4OauthLogin.do", AccountRoutes::bindOauth);
        StubServer.route("/app/user/getMsgCode.do", req -> {
            String phone = req.param("cellphone");
            if (phone == null || !phone.matches("1\\d{10}")) return StubServer.fail("手机号码不正确");
            JsonObject row = StubServer.findOrAdd("msgCodes", "cellphone", phone);
            String code = String.format("%06d", random.nextInt(1000000));
            row.addProperty("code", code);
            StubServer.log("SMS to " + phone + ": 验证码 " + code);
            return StubServer.ok(null);
        });
        StubServer.route("/app/user/isPhoneExist.do", req -> StubServer.message(byPhone(req.param("cellphone")) != null, "该手机号已注册", null));
        StubServer.route("/app/user/addUser.do", AccountRoutes::addUser);
        StubServer.route("/app/user/appendUser.do", req -> {
            JsonObject row = req.user();
            if (row == null || !row.get("id").getAsString().equals(req.param("id"))) return StubServer.fail("未登录");
            JsonObject school = StubServer.find("schools", "id", req.param("schoolId"));
            if (school == null) return StubServer.fail("学校不存在");
            setSchool(row, school);
            row.getAsJsonObject("user").addProperty("numberOf", Long.parseLong(req.param("gradeYear")));
            row.getAsJsonObject("extUser").addProperty("gradeYear", Long.parseLong(req.param("gradeYear")));
            return StubServer.ok(null);
        });
        StubServer.route("/app/user/resetPsw.do", req -> {
            String phone = req.param("cellphone");
            String account = req.param("groupIdNumber");
            JsonObject row = account == null ? userBy("cellphone", phone) : userBy("groupIdNumber", account);
            if (row == null || !phone.equals(phoneOf(row))) {
                return StubServer.fail("账号或手机号不正确");
            }
            if (!useCode(phone, req.param("msgCode"))) return StubServer.fail("验证码错误");
            row.addProperty("password", req.param("password"));
            return StubServer.ok(null);
        });
        StubServer.route("/app/user/updatePsw.do", StubServer.loggedIn("未登录", req -> {
            JsonObject row = req.user();
            if (!row.get("password").getAsString().equals(req.param("oldPassword"))) return StubServer.fail("原密码错误");
            row.addProperty("password", req.param("password"));
            return StubServer.ok(null);
        }));
        StubServer.route("/app/user/binding.do", StubServer.loggedIn("未登录", req -> {
            JsonObject row = req.user();
            String phone = req.param("cellphone");
            JsonObject owner = byPhone(phone);
            if (owner != null && owner != row) return StubServer.fail("该手机号已被绑定");
            if (!useCode(phone, req.param("msgCode"))) return StubServer.fail("验证码错误");
            row.getAsJsonObject("extUser").addProperty("cellphone", phone);
            return StubServer.ok(null);
        }));
        StubServer.route("/app/user/deleteExtUser.do", StubServer.loggedIn("未登录", req -> {
            JsonObject row = req.user();
            if (!phoneOf(row).equals(req.param("cellphone"))) {
                return StubServer.fail("手机号不正确");
            }
            StubServer.table("users").remove(row);
            req.logout();
            return StubServer.ok(null);
        }));
        // Not logged in: an empty answer, which the app reads as no user
        StubServer.route("/app/user/getPsInfo2.do", req -> req.user() == null ? "" : userInfo(req.user(), ""));
        StubServer.route("/app/user/getPsInfo.do", req -> {
            JsonObject row = req.user();
            if (row == null) return "";
            Map<String, Object> info = new LinkedHashMap<>();
            JsonObject user = sysUser(row);
            JsonElement provinceId = row.getAsJsonObject("extUser").get("provinceId");
            // Once a school is set the province is fixed with it; before that any province may be chosen
            JsonArray addrs = StubServer.table("provinces");
            if (user.has("schoolId") && !user.get("schoolId").isJsonNull()) {
                addrs = new JsonArray();
                addrs.add(StubServer.find("provinces", "id", provinceId.getAsString()));
            }
            JsonArray courses = new JsonArray();
            for (JsonElement id : subjects(row)) {
                JsonObject course = new JsonObject();
                course.add("courseId", id);
                courses.add(course);
            }
            JsonElement gkType = provinceId == null ? null : StubServer.settings("gkTypes").get(provinceId.getAsString());
            info.put("user", user);
            info.put("addrs", addrs);
            info.put("loginType", user.get("useLogin"));
            info.put("gkType", gkType == null ? 0 : gkType.getAsInt());
            info.put("courses", courses);
            return info;
        });
        StubServer.route("/app/user/saveInfo.do", StubServer.loggedIn("未登录", AccountRoutes::saveInfo));
        StubServer.route("/app/school/getSchools.do", req -> {
            JsonArray schools = new JsonArray();
            String name = req.param("schoolName") == null ? "" : req.param("schoolName");
            for (JsonElement row : StubServer.table("schools")) {
                JsonObject school = row.getAsJsonObject();
                if (school.get("provinceId").getAsString().equals(req.param("provinceId"))
                        && school.get("schoolName").getAsString().contains(name)) schools.add(school);
            }
            return StubServer.ok(schools);
        });
        StubServer.route("/app/admin/wish/getPeopleRank.do", req -> StubServer.ok(StubServer.settings("peopleRank")));
    }

    /** The code last sent to a phone by user/getMsgCode (for the tester, who reads the SMS), or null. */
    public static String lastCode(String phone) {
        JsonObject row = StubServer.find("msgCodes", "cellphone", phone);
        return row == null ? null : row.get("code").getAsString();
    }

    /** The user row whose SysUser field equals the value, or null. */
    private static JsonObject userBy(String field, String value) {
        for (JsonElement row : StubServer.table("users")) {
            JsonElement v = row.getAsJsonObject().getAsJsonObject("user").get(field);
            if (value != null && v != null && !v.isJsonNull() && v.getAsString().equals(value)) return row.getAsJsonObject();
        }
        return null;
    }

    /** The phone bound to a user (ExtUser.cellphone), "" when none. */
    private static String phoneOf(JsonObject row) {
        JsonElement phone = row.getAsJsonObject("extUser").get("cellphone");
        return phone == null ? "" : phone.getAsString();
    }

    /** The user row whose bound phone is the given one, or null. */
    private static JsonObject byPhone(String phone) {
        for (JsonElement row : StubServer.table("users")) {
            if (phoneOf(row.getAsJsonObject()).equals(phone)) return row.getAsJsonObject();
        }
        return null;
    }

    /** Whether the code is the last one sent to the phone; a matching code is used up. */
    private static boolean useCode(String phone, String code) {
        JsonObject row = StubServer.find("msgCodes", "cellphone", phone);
        if (row == null || !row.get("code").getAsString().equals(code)) return false;
        StubServer.table("msgCodes").remove(row);
        return true;
    }

    private static Object login(Req req, JsonObject row, String password) {
        if (row == null || !row.get("password").getAsString().equals(password)) return StubServer.fail("用户名或密码错误");
        req.login(row);
        return userInfo(row, "登录成功");
    }

    /** Login by a QQ or WeChat openid bound to a user; unbound → status false, the app then binds a phone. */
    private static Map<String, Object> oauthLogin(Req req, String field, String openid) {
        JsonObject row = openid == null ? null : StubServer.find("users", field, openid);
        if (row == null) return StubServer.fail("请先绑定手机号");
        req.login(row);
        return userInfo(row, "登录成功");
    }

    /** Binds an openid to the phone's user, creating the user when the phone is new. */
    private static Object bindOauth(Req req) {
        String phone = req.param("cellPhone");
        if (!useCode(phone, req.param("msgCode"))) return StubServer.fail("验证码错误");
        JsonObject row = byPhone(phone);
        if (row == null) {
            row = newUser(phone, null, req.param("provinceId"), req.param("studentType"));
            if (row == null) return StubServer.fail("请选择地区");
            row.getAsJsonObject("user").addProperty("nickName", req.param("nickName"));
        }
        row.addProperty("2".equals(req.param("loginType")) ? "wxOpenid" : "qqOpenid", req.param("openid"));
        req.login(row);
        return userInfo(row, "绑定成功");
    }

    private static Object addUser(Req req) {
        String phone = req.param("cellphone");
        if (byPhone(phone) != null) return StubServer.fail("该手机号已注册");
        if (!useCode(phone, req.param("msgCode"))) return StubServer.fail("验证码错误");
        JsonObject row = newUser(phone, req.param("loginPw"), req.param("provinceId"), req.param("studentType"));
        if (row == null) return StubServer.fail("请选择地区");
        req.login(row);
        return StubServer.message(true, "注册成功", row.get("extUser"));
    }

    /** A new student user of a phone, province and school stage, added to table "users"; null for an unknown province. */
    private static JsonObject newUser(String phone, String password, String provinceId, String stuType) {
        JsonObject province = StubServer.find("provinces", "id", provinceId);
        if (province == null) return null;
        long id = StubServer.nextId("users");
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("cellphone", phone);
        user.addProperty("momType", 1);
        user.addProperty("stuType", Integer.parseInt(stuType));
        user.addProperty("useLogin", 2);
        JsonObject ext = new JsonObject();
        ext.addProperty("id", id);
        ext.add("provinceId", province.get("id"));
        ext.addProperty("cellphone", phone);
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("password", password == null ? "" : password);
        row.add("areaShow", province.get("name"));
        row.add("user", user);
        row.add("extUser", ext);
        StubServer.table("users").add(row);
        return row;
    }

    private static void setSchool(JsonObject row, JsonObject school) {
        JsonObject user = row.getAsJsonObject("user");
        user.add("schoolId", school.get("id"));
        user.add("school", school.deepCopy());
        setProvince(row, school.get("provinceId").getAsString());
    }

    private static void setProvince(JsonObject row, String provinceId) {
        JsonObject province = StubServer.find("provinces", "id", provinceId);
        row.getAsJsonObject("extUser").add("provinceId", province.get("id"));
        row.add("areaShow", province.get("name"));
    }

    /** Saves the posted sysUser.* / extUser.* fields and the chosen subjects of the session's user. */
    private static Object saveInfo(Req req) {
        JsonObject row = req.user();
        String provinceId = req.param("extUser.provinceId");
        JsonObject school = StubServer.find("schools", "id", req.param("sysUser.schoolId"));
        if (school == null) return StubServer.fail("学校不存在");
        if (provinceId != null && !provinceId.equals(school.get("provinceId").getAsString())) return StubServer.fail("学校不在所选地区");
        List<String> subjects = req.params("subject");
        if (!subjects.isEmpty() && (subjects.size() != 3 || subjects.stream().distinct().count() != 3)) {
            return StubServer.fail("请选择三门不同的科目");
        }
        for (String key : new String[]{"sysUser.realName", "sysUser.nickName", "sysUser.numberOf", "sysUser.gender",
                "sysUser.classId", "extUser.gender", "extUser.cityId", "extUser.countryId"}) {
            String value = req.param(key);
            if (value == null) continue;
            String[] part = key.split("\\.");
            JsonObject target = row.getAsJsonObject(part[0].equals("sysUser") ? "user" : "extUser");
            if (value.matches("\\d+") && !part[1].endsWith("Name")) target.addProperty(part[1], Long.parseLong(value));
            else target.addProperty(part[1], value);
        }
        if (req.param("sysUser.numberOf") != null) row.getAsJsonObject("extUser").addProperty("gradeYear", Long.parseLong(req.param("sysUser.numberOf")));
        setSchool(row, school);
        if (!subjects.isEmpty()) {
            JsonArray chosen = new JsonArray();
            for (String s : subjects) chosen.add(Long.parseLong(s));
            row.add("subjects", chosen);
        }
        return StubServer.message(true, "保存成功", null);
    }

    private static JsonArray subjects(JsonObject row) {
        return row.has("subjects") ? row.getAsJsonArray("subjects") : new JsonArray();
    }

    /** The SysUser of a row with its extUser inside. */
    private static JsonObject sysUser(JsonObject row) {
        JsonObject user = row.getAsJsonObject("user").deepCopy();
        user.add("extUser", row.get("extUser"));
        return user;
    }

    /** The app's UserInfo of a user row: {status, message, user (with extUser), extUser, areaShow, combiCourse}. */
    private static Map<String, Object> userInfo(JsonObject row, String message) {
        Map<String, Object> info = StubServer.message(true, message, null);
        info.put("user", sysUser(row));
        info.put("extUser", row.get("extUser"));
        info.put("areaShow", row.get("areaShow"));
        if (subjects(row).size() > 0) {
            StringBuilder names = new StringBuilder();
            for (JsonElement id : subjects(row)) {
                names.append(names.length() > 0 ? " " : "").append(StubServer.settings("courseNames").get(id.getAsString()).getAsString());
            }
            JsonObject combi = new JsonObject();
            combi.addProperty("combiName", names.toString());
            info.put("combiCourse", combi);
        }
        return info;
    }
}
