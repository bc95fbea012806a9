/*
 * Change-password page. On save it checks, in order, that the old password is present, that the
 * new one passes StringUtil.checkPassword, and that the confirmation matches, stopping at the
 * first failure with focus on that field. It then posts the old and new passwords. On success it
 * updates the password saved for automatic login when one is stored, and closes.
 */
package com.evvinix.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import bean.result.ResponseMessage;

import com.squareup.okhttp.Request;
import com.evvinix.R;

import java.util.HashMap;
import java.util.Map;

import utils.SharedHelper;
import utils.StringUtil;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

/**
 * 修改密码
 */
public class SettingPasswordActivity extends Activity {

    private EditText oldPasswordView, passwordView, confirmPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        SysUtils.statusBarColor(this);
        oldPasswordView = (EditText) findViewById(R.id.old_password);
        passwordView = (EditText) findViewById(R.id.password);
        confirmPasswordView = (EditText) findViewById(R.id.confirm_password);
        // Only one message shows per tap, because each check runs only when the earlier ones pass.
        findViewById(R.id.do_save).setOnClickListener(view -> {
            String oldPassword = oldPasswordView.getText().toString();
            String password = passwordView.getText().toString();
            if (StringUtil.isEmpty(oldPassword)) {
                oldPasswordView.requestFocus();
                SysUtils.toastShort(this, "请输入原密码");
            } else if (checkPassword(password)) {
                // Compared after the strength check, so a weak password is reported before a
                // mismatch.
                if (password.equals(confirmPasswordView.getText().toString())) {
                    updatePassword(oldPassword, password);
                } else {
                    confirmPasswordView.requestFocus();
                    SysUtils.toastShort(this, "两次输入的密码不一致");
                }
            }
        });
    }

    //验证密码是否合法
    private boolean checkPassword(String pwdStr) {
        // Codes other than the two error constants count as acceptable.
        int pwdCode = StringUtil.checkPassword(pwdStr);
        if (pwdCode == StringUtil.LENGTH_ERROR) {
            passwordView.requestFocus();
            SysUtils.toastShort(getApplicationContext(), "请输入8-12位的密码");
            return false;
        } else if (pwdCode == StringUtil.SIMPLE_ERROR) {
            passwordView.requestFocus();
            SysUtils.toastLong(getApplicationContext(), "密码过于简单，建议至少包含数字、大写字母、小写字母、特殊符号中的3种字符");
            return false;
        }
        return true;
    }

    /**
     * password is final so the callback can store it after the server accepts it.
     */
    private void updatePassword(String oldPassword, final String password) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("oldPassword", oldPassword);
        paramMap.put("password", password);
        String url = "https://api.service.example:4443/app/user/updatePsw.do";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network failure keeps the page open with the inputs intact.
                SysUtils.toastShort(SettingPasswordActivity.this, "修改密码失败");
            }

            @Override
            public void onResponse(ResponseMessage response) {
                if (response.getStatus()) {
                    //自动登录保存的密码同步更新
                    if (!StringUtil.isEmpty(SharedHelper.get("password", SettingPasswordActivity.this))) {
                        SharedHelper.set("password", password, SettingPasswordActivity.this);
                    }
                    SysUtils.toastShort(SettingPasswordActivity.this, "修改密码成功");
                    finish();
                } else {
                    // A rejected change shows the server's reason and keeps the page open.
                    SysUtils.toastShort(SettingPasswordActivity.this, response.getMessage());
                }
            }
        }, paramMap);
    }

    public void goBack(View view) {
        finish();
    }
}
