/*
 * Phone-number login. It checks the typed account and password and posts them to loginUrl. On
 * success it stores the user info, credentials, login type and province in SharedHelper, refreshes
 * the bottom bar, optionally opens the "toUrl" extra, closes LoginActivity, and registers the push
 * device code before finishing. The protected fields are the only things a subclass changes, so
 * the same flow serves account login. The page finishes only after the device-code step, whatever
 * its outcome.
 */
package com.evvinix.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import bean.result.ResponseMessage;
import bean.user.UserInfo;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.okhttp.Request;
import com.evvinix.R;

import common.Constants;

import java.util.HashMap;
import java.util.Map;

import utils.IntentUtils;
import utils.SharedHelper;
import utils.StringUtil;
import utils.SysUtils;
import utils.UserUtil;
import utils.http.OkHttpClientManager;

/**
 * 手机号登录（账号登录 CpmLoginActivity 沿用本页，只换下面几项）
 */
public class PhoneLoginActivity extends Activity {

    /**
     * Overridable per login type, and read at login time rather than at construction.
     */
    protected String loginUrl = "https://api.example:4443/app/login/phoneLogin.do";
    //账号的请求参数名，也是本地保存账号的key
    protected String accountKey = "cellphone";
    /**
     * Its stored value tells later code how the user signed in.
     */
    protected Constants.LoginType loginType = Constants.LoginType.PHONE_LOGIN;
    //找回密码页的类型和账号参数名
    protected String resetType = "portal";
    protected String resetKey = "phoneNumber";

    private EditText accountView, passwordView;
    private KProgressHUD loadingView;
    /**
     * Optional page to open after a successful login; null when the extra is absent.
     */
    private String toUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        accountView = (EditText) findViewById(R.id.account);
        passwordView = (EditText) findViewById(R.id.password);
        toUrl = getIntent().getStringExtra("toUrl");
        findViewById(R.id.do_login).setOnClickListener(view -> {
            String account = accountView.getText().toString();
            String password = passwordView.getText().toString();
            // The password is checked only if the account passes, so only one message shows at a
            // time.
            if (verifAccount(account) && verifPassword(password)) {
                doLogin(account, password);
            }
        });
        //忘记密码
        findViewById(R.id.forget_password).setOnClickListener(view -> {
            Intent intent = new Intent(this, ResetPasswordActivity.class);
            intent.putExtra("type", resetType);
            // Pre-fills the reset page with whatever account text is typed, even if it is empty.
            intent.putExtra(resetKey, accountView.getText().toString());
            startActivity(intent);
        });
        initSysBar();
    }

    //验证手机号是否正确
    protected boolean verifAccount(String account) {
        // Focus moves to the faulty field so the user can fix it directly.
        if (!StringUtil.isPhoneNumber(account)) {
            accountView.requestFocus();
            SysUtils.toastShort(this, "请填写正确的手机号码");
            return false;
        }
        return true;
    }

    private boolean verifPassword(String password) {
        if (StringUtil.isEmpty(password)) {
            passwordView.requestFocus();
            SysUtils.toastShort(this, "请输入密码");
            return false;
        }
        return true;
    }

    private void doLogin(final String account, final String password) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(accountKey, account);
        paramMap.put("password", password);
        // Cancellable, so the user can dismiss the spinner while the request continues.
        loadingView = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("正在登录")
                .setCancellable(true).setAnimationSpeed(1).setDimAmount(0.5f).show();
        OkHttpClientManager.postAsyn(loginUrl, new OkHttpClientManager.ResultCallback<UserInfo>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a network or parse failure the spinner closes and the page stays open for a
                // retry.
                loadingView.dismiss();
                SysUtils.toastShort(PhoneLoginActivity.this, "登录失败，请检查您的网络");
            }

            @Override
            public void onResponse(UserInfo userInfo) {
                loadingView.dismiss();
                // Runs whatever the status, before the status is checked.
                UserUtil.refreshBtnAuth(PhoneLoginActivity.this);
                // The server message is shown for both success and failure.
                SysUtils.toastShort(PhoneLoginActivity.this, userInfo.getMessage());
                if (userInfo.getStatus()) {
                    SharedHelper.set("userInfo", new Gson().toJson(userInfo), getApplicationContext());// 保存登录用户信息
                    SharedHelper.set("isLogin", "true", getApplicationContext());
                    SharedHelper.set("loginType", loginType.getLoginType(), getApplicationContext());
                    SharedHelper.set(accountKey, account, getApplicationContext());// 自动登录用
                    SharedHelper.set("password", password, getApplicationContext());
                    SharedHelper.set("mom_type", userInfo.getUser().getMomType().toString(), getApplicationContext());
                    SharedHelper.set("studentType", userInfo.getUser().getStuType().toString(), getApplicationContext());
                    // The province comes from the user's school first, then from the extended user
                    // record; if neither has one, any previously stored provinceId is kept.
                    if (userInfo.getUser().getSchool() != null && userInfo.getUser().getSchool().getProvinceId() != null) {
                        SharedHelper.set("provinceId", userInfo.getUser().getSchool().getProvinceId().toString(), getApplicationContext());
                    } else if (userInfo.getExtUser() != null && userInfo.getExtUser().getProvinceId() != null) {
                        SharedHelper.set("provinceId", userInfo.getExtUser().getProvinceId().toString(), getApplicationContext());
                    }
                    // An empty area name leaves any stored provinceName in place.
                    if (!StringUtil.isEmpty(userInfo.getAreaShow())) {
                        SharedHelper.set("provinceName", userInfo.getAreaShow(), getApplicationContext());
                    }
                    Constants.Main.initBottomNavigationBar();// 更新导航栏数据
                    if (!StringUtil.isEmpty(toUrl)) {
                        IntentUtils.toUrl(toUrl, PhoneLoginActivity.this);
                    }
                    // LoginActivity exposes a static reference, and it is closed so back
                    // navigation does not return to it.
                    if (null != LoginActivity.activity) {
                        LoginActivity.activity.finish();
                    }
                    // The page closes inside saveDevCode rather than here.
                    saveDevCode();// 保存设备号
                }
            }
        }, paramMap);
    }

    /**
     * 登录成功保存用户设备号
     */
    private void saveDevCode() {
        // The device id is read from "regId". With none stored there is nothing to register, and
        // the page closes at once.
        String devCode = SharedHelper.get("regId", this);
        if (StringUtil.isEmpty(devCode)) {
            finish();
            return;
        }
        String provinceId = SharedHelper.get("provinceId", this);
        UserInfo userInfo = UserUtil.getUserInfo(this);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("devCode", devCode);
        paramsMap.put("devType", "2");
        if (!StringUtil.isEmpty(provinceId))
            paramsMap.put("provinceId", provinceId);
        // Without a stored user, the request goes out with no userId.
        if (userInfo != null && userInfo.getUser() != null)
            paramsMap.put("userId", userInfo.getUser().getId().toString());
        OkHttpClientManager.postAsyn("https://api.example:4443/app/user/saveDevCode.do", new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // A failed registration still closes the page, since the login itself has already
                // succeeded.
                finish();
            }

            @Override
            public void onResponse(ResponseMessage responseMsg) {
                if (responseMsg.getStatus()) {
                    // The flag is set only on a successful status; the page closes either way.
                    SharedHelper.set("isSaveDevCode", "true", PhoneLoginActivity.this);
                }
                finish();
            }
        }, paramsMap);
    }

    private void initSysBar() { // 初始化沉浸式状态栏
        // A translucent status bar lets content draw behind it, so the spacer view below takes the
        // status bar's height to keep the layout clear of it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View fixSysBar = findViewById(R.id.fix_sys_bar);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                SysUtils.getStatusBarHeight(getApplicationContext()));
        layoutParams.gravity = Gravity.TOP;
        // The spacer gets the default background color so the area behind the status bar matches
        // the page.
        fixSysBar.setBackgroundColor(getResources().getColor(R.color.defaultBackground));
        fixSysBar.setLayoutParams(layoutParams);
    }

    public void goBack(View view) {
        finish();
    }
}
