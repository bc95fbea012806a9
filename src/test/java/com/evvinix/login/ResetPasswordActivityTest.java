/*
 * Reaches the reset form through phone login's forgotten-password link. It then checks that a
 * wrong code is refused with the screen left open, and that the right code sets the password the
 * final login uses.
 */
package com.evvinix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evvinix.R;

import org.junit.Test;

import stub.AppHost;

public class ResetPasswordActivityTest extends AccountScreens {

    @Test
    public void resetRefusesAWrongCodeThenSetsTheNewPassword() throws Exception {
        LoginActivity login = AppHost.launch(new Intent(context, LoginActivity.class));
        click(login, R.id.phoneLogin);
        PhoneLoginActivity phone = next(PhoneLoginActivity.class);
        type(phone, R.id.account, "13800000001");
        click(phone, R.id.forget_password);
        ResetPasswordActivity reset = next(ResetPasswordActivity.class);
        String code = sendCode(reset, "13800000001");
        assertFalse(reset.findViewById(R.id.send_check_code).isEnabled());
        type(reset, R.id.password, "Xyz98765#");
        // Mirrors each digit, so code 123456 becomes 876543; 999999 is odd, so the result never
        // equals the code.
        type(reset, R.id.check_code, String.format("%06d", 999999 - Integer.parseInt(code)));
        click(reset, R.id.do_reset);
        assertEquals("验证码错误", toast());
        assertFalse(reset.isFinishing());

        type(reset, R.id.check_code, code);
        click(reset, R.id.do_reset);
        assertEquals("重置密码成功", toast());
        assertTrue(reset.isFinishing());
        login("13800000001", "Xyz98765#");
    }
}
