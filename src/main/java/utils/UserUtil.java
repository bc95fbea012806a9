/*
 * Reads and refreshes the logged-in user's cached state in SharedHelper. Objects are stored there
 * as Gson JSON, flags as the text "true", and ids as strings. The refresh methods post through
 * OkHttpClientManager and write the cache only when the answer's status is true, so a failed
 * refresh keeps the old value; their callbacks run later on the main thread. sendCode also drives
 * a button countdown after a successful request.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import bean.result.ResponseMessage;
import bean.user.UserInfo;
import bean.wish.TotalPeopleRank;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import common.APIURL;
import common.Constants;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import utils.http.OkHttpClientManager;

/**
 * 登录用户信息、权限
 */
public class UserUtil {

    /**
     * For a given refreshBtnAuth request, one of the two methods is called: fail on a network
     * error or a false status, success otherwise.
     */
    public interface RequestCallback {
        void success();

        void fail();
    }

    /**
     * 缓存的登录用户，没有时返回null
     */
    public static UserInfo getUserInfo(Context context) {
        String json = SharedHelper.get("userInfo", context);
        // An unset or empty entry yields null; any other text is parsed by Gson as a UserInfo.
        return StringUtil.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public static boolean isLogin(Context context) {
        // Only the exact string "true" counts as logged in; an unset value or "false" gives false.
        return "true".equals(SharedHelper.get(Constants.IS_LOGIN, context));
    }

    /**
     * 刷新功能权限
     */
    public static void refreshBtnAuth(Context context) {
        // Refreshes without reporting the outcome to anyone.
        refreshBtnAuth(context, null);
    }

    public static void refreshBtnAuth(final Context context, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(APIURL.GET_PEOPLE_RANK, new OkHttpClientManager.ResultCallback<ResponseMessage<TotalPeopleRank>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (callback != null) callback.fail();
            }

            @Override
            public void onResponse(ResponseMessage<TotalPeopleRank> response) {
                // Only a true status overwrites AUTH_LIST, with the answer's object serialised
                // again; otherwise the previous cache stays.
                if (response.getStatus()) {
                    SharedHelper.set(Constants.AUTH_LIST, new Gson().toJson(response.getObject()), context);
                    if (callback != null) callback.success();
                } else if (callback != null) {
                    callback.fail();
                }
            }
        }, new HashMap<String, String>());
    }

    /**
     * 缓存的权限设置，没有时返回null
     */
    public static TotalPeopleRank getAuthSetting(Context context) {
        String json = SharedHelper.get(Constants.AUTH_LIST, context);
        return StringUtil.isEmpty(json) ? null : new Gson().fromJson(json, TotalPeopleRank.class);
    }

    /**
     * 重新获取并缓存用户信息
     */
    public static void refreshUserInfo(final Context context) {
        Map<String, String> params = new HashMap<>();
        // Current epoch milliseconds as text.
        params.put("timestamp", new Date().getTime() + "");
        OkHttpClientManager.postAsyn("https://portal.example:4443/app/user/getPsInfo2.do", new OkHttpClientManager.ResultCallback<UserInfo>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(UserInfo userInfo) {
                // Both a null result and a false status leave the cached userInfo unchanged, as
                // does a network error.
                if (userInfo != null && userInfo.getStatus()) {
                    SharedHelper.set("userInfo", new Gson().toJson(userInfo), context);
                }
            }
        }, params);
    }

    public static boolean getTeacherLogin(Context context) {
        return "true".equals(SharedHelper.get("teacherLogin", context));
    }

    public static Integer getMomType(Context context) {
        String momType = SharedHelper.get(Constants.MOM_TYPE, context);
        // Null when unset; otherwise the stored text is parsed as a decimal integer.
        return StringUtil.isEmpty(momType) ? null : Integer.valueOf(momType);
    }

    public static boolean isShangHai(Context context) {
        return Constants.Province.SHANG_HAI.equals(SharedHelper.get(Constants.PROVINCE_ID, context));
    }

    public static boolean isGuangDong(Context context) {
        return Constants.Province.GUANG_DONG.equals(SharedHelper.get(Constants.PROVINCE_ID, context));
    }

    /**
     * 发送短信验证码，成功后按钮倒计时60秒
     */
    public static void sendCode(String phone, final Button btn, final Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("cellphone", phone);
        OkHttpClientManager.postAsyn(APIURL.GET_MSG_CODE, new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                SysUtils.toastShort(activity, Constants.CONNECT_ERROR);
            }

            @Override
            public void onResponse(ResponseMessage response) {
                // A false status only shows the server's message; the button stays enabled and
                // unchanged.
                if (!response.getStatus()) {
                    SysUtils.toastShort(activity, response.getMessage());
                    return;
                }
                btn.setEnabled(false);
                // Runs 60000 ms in 1000 ms steps; the button stays disabled until onFinish enables
                // it again and restores its label.
                new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Rounds the remaining time up to whole seconds: with 59400 ms left,
                        // (59400 + 999) / 1000 = 60, so the label reads 60s instead of dropping to
                        // 59s early.
                        btn.setText((millisUntilFinished + 999) / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        btn.setEnabled(true);
                        btn.setText("获取验证码");
                    }
                }.start();
            }
        }, params);
    }
}
