/*
 * Logs in again with the credentials saved by the last login. autoLogin reads the stored login
 * type, picks the matching endpoint and fields from SharedHelper, and posts them. Every path shown
 * ends in one of the two AfterLogin callbacks. The reply is parsed straight into a UserInfo, so
 * checking and saving it is left to the caller.
 */
package utils;

import android.content.Context;

import bean.user.UserInfo;

import com.squareup.okhttp.Request;

import common.Constants;

import java.util.HashMap;
import java.util.Map;

import utils.http.OkHttpClientManager;

/**
 * 用保存的登录信息自动登录
 */
public class LoginUtil {

    /**
     * afterLoginSuccess also receives the login type, so the caller knows which saved method
     * worked.
     */
    public interface AfterLogin {
        void afterLoginSuccess(UserInfo userInfo, String loginType);

        void afterLoginFail();
    }

    /**
     * 按上次的登录方式重新登录，服务端有返回时交给afterLoginSuccess（由调用方判断status并保存），
     * 没有保存的登录信息或请求失败时afterLoginFail
     */
    public static void autoLogin(Context context, final AfterLogin afterLogin) {
        // SharedHelper returns "" for a missing key, so a device that never logged in matches none
        // of the four types and fails at once.
        final String loginType = SharedHelper.get(Constants.LOGIN_TYPE, context);
        Map<String, String> params = new HashMap<>();
        String url;
        // Phone and group-number logins send a password; QQ and WeChat logins send only the stored
        // openid.
        if (Constants.LoginType.PHONE_LOGIN.getLoginType().equals(loginType)) {
            url = "https://api.example:4443/app/login/phoneLogin.do";
            params.put("cellphone", SharedHelper.get(Constants.PHONE, context));
            params.put("password", SharedHelper.get(Constants.PASSWORD, context));
        } else if (Constants.LoginType.CPM_LOGIN.getLoginType().equals(loginType)) {
            url = "https://api.example:4443/app/login/cpmLogin.do";
            params.put("groupIdNumber", SharedHelper.get(Constants.GROUP_ID_NUMBER, context));
            params.put("password", SharedHelper.get(Constants.PASSWORD, context));
        } else if (Constants.LoginType.QQ_LOGIN.getLoginType().equals(loginType)) {
            url = "https://api.example:4443/app/login/qqLogin.do";
            params.put("openid", SharedHelper.get(Constants.QQ_OPENID, context));
        } else if (Constants.LoginType.WX_LOGIN.getLoginType().equals(loginType)) {
            url = "https://api.example:4443/app/login/wxAutoLogin.do";
            params.put("openid", SharedHelper.get(Constants.WX_OPENID, context));
        } else {
            afterLogin.afterLoginFail();
            return;
        }
        // 退出登录时会删除密码或openid
        if (params.containsValue("")) {
            afterLogin.afterLoginFail();
            return;
        }
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<UserInfo>() {
            @Override
            public void onError(Request request, Exception e) {
                afterLogin.afterLoginFail();
            }

            @Override
            public void onResponse(UserInfo userInfo) {
                // A null object means nothing usable was parsed, and counts as a failure.
                if (userInfo != null) {
                    afterLogin.afterLoginSuccess(userInfo, loginType);
                } else {
                    afterLogin.afterLoginFail();
                }
            }
        }, params);
    }
}
