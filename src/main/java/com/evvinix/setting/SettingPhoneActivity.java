/*
 * Binds a phone number to the logged-in user. The send button checks the number and has
 * UserUtil.sendCode send an SMS code. The bind button checks both fields, then posts the number
 * and code to the server. Each click reads the fields again and runs verifPhone before any network
 * call. A successful reply refreshes the user info and closes the screen; a failed reply shows the
 * server's message.
 */
package com.evvinix.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import bean.result.ResponseMessage;

import com.squareup.okhttp.Request;
import com.evvinix.R;

import java.util.HashMap;
import java.util.Map;

import utils.StringUtil;
import utils.SysUtils;
import utils.UserUtil;
import utils.http.OkHttpClientManager;

/**
 * 绑定手机
 */
public class SettingPhoneActivity extends Activity {

    /**
     * Both fields are found in onCreate before any listener is attached, so the click handlers can
     * read them without null checks.
     */
    private EditText phoneNumberView, checkCodeView;
    private Button sendCheckCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_phone);
        SysUtils.statusBarColor(this);
        phoneNumberView = (EditText) findViewById(R.id.phone_number);
        checkCodeView = (EditText) findViewById(R.id.check_code);
        sendCheckCode = (Button) findViewById(R.id.send_check_code);
        sendCheckCode.setOnClickListener(view -> {
            String phone = phoneNumberView.getText().toString();
            if (verifPhone(phone)) {
                // The button itself is also handed to sendCode along with the number and this
                // activity.
                UserUtil.sendCode(phone, sendCheckCode, this);
            }
        });
        findViewById(R.id.do_binding).setOnClickListener(view -> {
            String phone = phoneNumberView.getText().toString();
            String msgCode = checkCodeView.getText().toString();
            // The phone check runs first. With a bad number and an empty code, only the phone
            // error is shown and the phone field gets focus.
            if (!verifPhone(phone)) {
                return;
            }
            if (StringUtil.isEmpty(msgCode)) {
                checkCodeView.requestFocus();
                SysUtils.toastShort(this, "请输入短信验证码");
                return;
            }
            doBinding(phone, msgCode);
        });
    }

    /**
     * Uses StringUtil.isPhoneNumber, which wants a 1 followed by ten digits. On failure it focuses
     * the phone field and toasts, so callers only need to return on false.
     */
    private boolean verifPhone(String phone) {
        boolean isPhone = StringUtil.isPhoneNumber(phone);
        if (!isPhone) {
            phoneNumberView.requestFocus();
            SysUtils.toastShort(this, "请填写正确的手机号码");
        }
        return isPhone;
    }

    /**
     * Sends the number as "cellphone" and the code as "msgCode". Only a reply with status true
     * refreshes the user and closes the screen; a false status keeps the form open with the server
     * message.
     */
    private void doBinding(String phone, String msgCode) {
        Map<String, String> params = new HashMap<>();
        params.put("cellphone", phone);
        params.put("msgCode", msgCode);
        String url = "https://api.service.example:4443/app/user/binding.do";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                SysUtils.toastShort(SettingPhoneActivity.this, "网络异常");
            }

            @Override
            public void onResponse(ResponseMessage response) {
                if (response.getStatus()) {
                    UserUtil.refreshUserInfo(SettingPhoneActivity.this);//刷新用户信息
                    SysUtils.toastShort(SettingPhoneActivity.this, "绑定手机成功");
                    finish();
                } else {
                    SysUtils.toastShort(SettingPhoneActivity.this, response.getMessage());
                }
            }
        }, params);
    }

    public void goBack(View view) {
        finish();
    }
}
