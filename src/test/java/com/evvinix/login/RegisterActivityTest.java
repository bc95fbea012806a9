/*
 * Walks sign-up from the login screen through the register form into profile completion, checking
 * each refusal the form gives before it accepts. One sendCode result is typed back as the check
 * code, and the test ends by reading the stored login flag and the server's user record. The
 * second test makes the province request throw and expects the network-failure toast. Any replaced
 * StubServer route is put back in a finally block, so later tests see the normal routes.
 */
package com.evvinix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.CheckBox;

import com.evvinix.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import stub.AppHost;
import stub.StubServer;
import stub.routes.AccountRoutes;
import stub.routes.SysRoutes;
import utils.SharedHelper;

public class RegisterActivityTest extends AccountScreens {

    @Test
    public void registerChecksTheFormThenCompletesProfileWithAPickedSchool() throws Exception {
        openMain(0);
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.to_register);
        RegisterActivity register = next(RegisterActivity.class);
        click(register, R.id.do_register);
        assertEquals("请选择学段", toast());
        pick(register, R.id.stu_type, 1);
        // A number already in the server data is refused before any code is made, so lastCode
        // stays null for it.
        sendCode(register, "13800000001");
        assertEquals("该手机号已注册", toast());
        assertNull(AccountRoutes.lastCode("13800000001"));

        String code = sendCode(register, "13900000001");
        type(register, R.id.password, "abcdefgh");
        type(register, R.id.check_code, code);
        click(register, R.id.do_register);
        // abcdefgh holds only lowercase letters, one of the four classes the message names;
        // Abc12345! has upper, lower, digit and symbol, so it passes.
        assertEquals("密码过于简单，建议至少包含数字、大写字母、小写字母、特殊符号中的3种字符", toast());
        type(register, R.id.password, "Abc12345!");
        ((CheckBox) register.findViewById(R.id.agreement)).setChecked(true);
        click(register, R.id.do_register);
        assertTrue(message(dialog()).contains("学段：高中"));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("true", SharedHelper.get("isLogin", context));
        // Accepting the dialog logs in and closes both login and register, so going back cannot
        // return to the form.
        assertTrue(login.isFinishing() && register.isFinishing());

        CompleteInfoActivity complete = next(CompleteInfoActivity.class);
        pick(complete, R.id.year, 1);
        assertEquals(1, school(complete, "第二").getCount());
        click(complete, R.id.do_complete);
        assertTrue(complete.isFinishing());
        JsonObject user = StubServer.find("users", "id", complete.getIntent().getStringExtra("userId")).getAsJsonObject("user");
        assertEquals("13900000001", user.get("cellphone").getAsString());
        assertEquals("上海市第二中学", user.getAsJsonObject("school").get("schoolName").getAsString());
        // Year index 1 picked above is stored as numberOf 2026 on the server record.
        assertEquals(2026, user.get("numberOf").getAsInt());
    }

    @Test
    public void registerTellsWhenTheRegionListFails() throws Exception {
        openMain(0);
        LoginActivity login = next(LoginActivity.class);
        StubServer.route("/app/sys/getProvince.do", req -> {
            throw new IllegalStateException("province list down");
        });
        try {
            click(login, R.id.to_register);
            next(RegisterActivity.class);
            // 400 ms lets the failing province request run and report before the toast is read.
            AppHost.run(400);
            assertEquals("请求失败，请检查您的网络", toast());
        } finally {
            // Restores the normal province route even when an assertion fails.
            SysRoutes.register();
        }
    }
}
