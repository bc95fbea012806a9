/*
 * Checks the settings screen in five situations: logged out, logging out, deleting the account,
 * changing the password, and a parent account binding a phone. Each test reaches settings the way
 * the user centre does, through settings(). Results are checked in stored preferences, started
 * intents and the server's answers as well as toasts.
 */
package com.evvinix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.evvinix.R;
import com.evvinix.login.AccountScreens;
import com.evvinix.login.LoginActivity;

import org.junit.Test;

import bean.user.UserInfo;
import stub.AppHost;
import utils.SharedHelper;
import utils.UserUtil;

public class SettingActivityTest extends AccountScreens {

    @Test
    public void settingsOpenedLoggedOutAskToLogIn() throws Exception {
        SettingActivity setting = settings();
        // Both account buttons stay hidden without a session, so the only way on is the log-in
        // prompt below.
        assertEquals(View.GONE, setting.findViewById(R.id.login_out).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.logout_user).getVisibility());
        click(setting, R.id.user_info);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        started(LoginActivity.class);
    }

    @Test
    public void logOutEndsTheSessionAndForcesLogin() throws Exception {
        login("13800000001", "Abc12345!");
        click(settings(), R.id.login_out);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("注销登录成功", toast());
        assertEquals("false", SharedHelper.get("isLogin", context));
        assertEquals("", SharedHelper.get("password", context));
        assertNull(UserUtil.getUserInfo(context));
        // The login screen is started with loginMust set to 1.
        assertEquals("1", AppHost.nextStarted().getStringExtra("loginMust"));
        resumeMain();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.login_group).getVisibility());
    }

    @Test
    public void deletedAccountCanNoLongerLogIn() throws Exception {
        login("13800000001", "Abc12345!");
        click(settings(), R.id.logout_user);
        // Deleting is confirmed with the negative button of this dialog, unlike logging out above.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("注销用户成功", toast());
        started(LoginActivity.class);
        // The same credentials are then refused by the server itself, not just cleared on the
        // device.
        UserInfo refused = autoLogin("13800000001", "Abc12345!");
        assertFalse(refused.getStatus());
        assertEquals("用户名或密码错误", refused.getMessage());
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        login("13800000001", "Abc12345!");
        click(settings(), R.id.edit_password);
        SettingPasswordActivity password = next(SettingPasswordActivity.class);
        // Differs from the real old password only in its last character.
        type(password, R.id.old_password, "Abc12345?");
        type(password, R.id.password, "New12345!");
        type(password, R.id.confirm_password, "New12345!");
        click(password, R.id.do_save);
        assertEquals("原密码错误", toast());
        type(password, R.id.old_password, "Abc12345!");
        click(password, R.id.do_save);
        assertEquals("修改密码成功", toast());
        assertEquals("New12345!", SharedHelper.get("password", context));
        login("13800000001", "New12345!");
    }

    @Test
    public void parentAccountBindsAPhone() throws Exception {
        // No login call runs here; these stored values alone make the bind-phone entry visible.
        SharedHelper.set("loginType", "cpm", context);
        SharedHelper.set("groupIdNumber", "P2026002", context);
        SharedHelper.set("password", "Mom12345!", context);
        SettingActivity setting = settings();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.binding_phone).getVisibility());
        click(setting, R.id.binding_phone);
        SettingPhoneActivity binding = next(SettingPhoneActivity.class);
        type(binding, R.id.check_code, sendCode(binding, "13900000004"));
        click(binding, R.id.do_binding);
        assertEquals("绑定手机成功", toast());
        assertTrue(binding.isFinishing());
        assertEquals("13900000004", UserUtil.getUserInfo(context).getExtUser().getCellphone());
    }

    /** Settings as the user centre opens them. */
    private SettingActivity settings() throws Exception {
        // Tab index 3 of the main screen holds the settings entry.
        openMain(3).findViewById(R.id.user_setting).performClick();
        return next(SettingActivity.class);
    }
}
