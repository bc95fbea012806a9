/*
 * Tests the login flows from a logged-out main screen. These are phone login with a wrong then
 * right password, account login with its password-reset entry, and QQ and WeChat login of unknown
 * users, which bind a phone first and then log in. It also checks the binding screen's message
 * when the province list fails. Each flow moves through screens with next, click and type from
 * AccountScreens. It then checks what SharedHelper and UserUtil hold and what the stub server
 * stored. bind takes a binding screen to success and hands its result back to the login screen,
 * and wechatAnswers plays WeChat's reply into the app's entry Activity.
 */
package com.evvinix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evvinix.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;

import stub.AppHost;
import stub.StubServer;
import stub.routes.SysRoutes;
import utils.SharedHelper;
import utils.UserUtil;

public class LoginActivityTest extends AccountScreens {

    @Test
    public void phoneLoginRefusesWrongPasswordThenLogsInAndRegistersDevice() throws Exception {
        // The device id is stored before login. The devices table later ties reg-1 to user 1.
        SharedHelper.set("regId", "reg-1", context);
        openMain(0);
        // Opening the main screen logged out starts LoginActivity with loginMust 1, and that
        // screen hides its back button.
        Intent forced = started(LoginActivity.class);
        assertEquals("1", forced.getStringExtra("loginMust"));
        LoginActivity login = AppHost.launch(forced);
        assertEquals(View.GONE, login.findViewById(R.id.toGoback).getVisibility());
        click(login, R.id.phoneLogin);
        PhoneLoginActivity phone = next(PhoneLoginActivity.class);
        type(phone, R.id.account, "13800000001");
        type(phone, R.id.password, "Abc12345?");
        click(phone, R.id.do_login);
        // The wrong password gives the error toast and leaves isLogin not true.
        assertEquals("用户名或密码错误", toast());
        assertNotEquals("true", SharedHelper.get("isLogin", context));

        type(phone, R.id.password, "Abc12345!");
        click(phone, R.id.do_login);
        // A good login stores the type, phone, province and student type, closes both screens and
        // loads the auth setting with year3 2024.
        assertEquals("true", SharedHelper.get("isLogin", context));
        assertEquals("phone", SharedHelper.get("loginType", context));
        assertEquals("13800000001", SharedHelper.get("cellphone", context));
        assertEquals("310000", SharedHelper.get("provinceId", context));
        assertEquals("30", SharedHelper.get("studentType", context));
        assertTrue(login.isFinishing() && phone.isFinishing());
        assertEquals(2024, UserUtil.getAuthSetting(context).getYear3().intValue());
        assertEquals("1", StubServer.find("devices", "devCode", "reg-1").get("userId").getAsString());
    }

    @Test
    public void accountLoginStoresTheAccountAndOffersItsPasswordReset() throws Exception {
        openMain(0);
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.cpmLogin);
        CpmLoginActivity cpm = next(CpmLoginActivity.class);
        type(cpm, R.id.account, "G2026002");
        click(cpm, R.id.forget_password);
        // Reset is offered for the typed account: the started Intent carries type cpm and the
        // account.
        Intent reset = AppHost.nextStarted();
        assertEquals("cpm", reset.getStringExtra("type"));
        assertEquals("G2026002", reset.getStringExtra("groupIdNumber"));

        type(cpm, R.id.password, "Cpm12345!");
        click(cpm, R.id.do_login);
        // Login stores loginType cpm and the account, and the user info holds the account's real
        // name.
        assertEquals("cpm", SharedHelper.get("loginType", context));
        assertEquals("G2026002", SharedHelper.get("groupIdNumber", context));
        assertEquals("李四", UserUtil.getUserInfo(context).getUser().getRealName());
        assertTrue(cpm.isFinishing());
    }

    @Test
    public void qqLoginOfUnknownUserBindsANewPhoneThenLogsIn() throws Exception {
        openMain(0);
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.qq_login);
        BindingPhoneOauthActivity binding = next(BindingPhoneOauthActivity.class);
        // QQ login of an unknown user opens binding with bindType 1. Binding then stores the phone
        // on the user found by that QQ openid.
        assertEquals("1", binding.getIntent().getStringExtra("bindType"));
        bind(login, binding, "13900000009");
        String boundPhone = StubServer.find("users", "qqOpenid", binding.getIntent().getStringExtra("openid"))
                .getAsJsonObject("extUser").get("cellphone").getAsString();
        assertEquals("13900000009", boundPhone);

        // A second QQ login from a new login screen finds the bound user and logs in.
        click(AppHost.launch(new Intent(context, LoginActivity.class)), R.id.qq_login);
        assertEquals("qq", SharedHelper.get("loginType", context));
        assertEquals("13900000009", UserUtil.getUserInfo(context).getExtUser().getCellphone());
    }

    @Test
    public void wechatCodeHandedInByWXEntryActivityBindsThenLogsIn() throws Exception {
        openMain(0);
        LoginActivity login = next(LoginActivity.class);
        // A WeChat reply with code-1 for an unknown user opens binding with bindType 2 and a
        // nickname starting with 微信用户.
        wechatAnswers("code-1");
        BindingPhoneOauthActivity binding = next(BindingPhoneOauthActivity.class);
        assertEquals("2", binding.getIntent().getStringExtra("bindType"));
        assertTrue(binding.getIntent().getStringExtra("nickName").startsWith("微信用户"));
        bind(login, binding, "13800000003");

        // After binding, the same code-1 reply logs in as the bound user.
        AppHost.launch(new Intent(context, LoginActivity.class));
        wechatAnswers("code-1");
        assertEquals("wx", SharedHelper.get("loginType", context));
        assertEquals("王五", UserUtil.getUserInfo(context).getUser().getRealName());
    }

    @Test
    public void bindingScreenTellsWhenTheProvinceListFails() throws Exception {
        openMain(0);
        LoginActivity login = next(LoginActivity.class);
        // The province route throws, and the binding screen reports this as 网络异常.
        StubServer.route("/app/sys/getProvince.do", req -> {
            throw new IllegalStateException("province list down");
        });
        try {
            click(login, R.id.qq_login);
            next(BindingPhoneOauthActivity.class);
            AppHost.run(400);
            assertEquals("网络异常", toast());
        } finally {
            // Restores the sys routes for later tests.
            SysRoutes.register();
        }
    }

    /** Binds a phone on the binding screen and hands its result back to the login screen, which then closes. */
    private void bind(LoginActivity login, BindingPhoneOauthActivity binding, String phone) {
        // The code is the one the stub recorded for the phone. Place and student type are picked
        // from their dialogs before binding.
        String code = sendCode(binding, phone);
        pick(binding, R.id.place, 0);
        pick(binding, R.id.stu_type, 1);
        type(binding, R.id.check_code, code);
        click(binding, R.id.do_binding);
        assertEquals("绑定成功", toast());
        // The binding result is passed to the login screen by hand through receiveResult, and the
        // login screen finishes on it.
        shadowOf(login).receiveResult(binding.getIntent(), shadowOf(binding).getResultCode(), shadowOf(binding).getResultIntent());
        assertTrue(login.isFinishing());
    }

    /** WeChat's answer to the auth request, sent to the app's WXEntryActivity as WeChat sends it. */
    private void wechatAnswers(String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(context, args);
        // The send is recorded as a started Intent. Launching it runs the entry Activity, which
        // finishes at once, and run(600) lets the login requests answer.
        Activity entry = AppHost.launch(AppHost.nextStarted());
        assertTrue(entry.isFinishing());
        AppHost.run(600);
    }
}
