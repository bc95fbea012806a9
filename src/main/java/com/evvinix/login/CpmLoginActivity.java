/*
 * Account-number login that reuses PhoneLoginActivity whole. An instance initializer swaps the
 * request URL, parameter names and login type; onCreate retitles the page; and the account check
 * is relaxed to non-empty.
 */
package com.evvinix.login;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.evvinix.R;

import common.Constants;

import utils.StringUtil;
import utils.SysUtils;

/**
 * 账号登录，流程和页面同手机号登录，只换标题和账号输入框
 */
public class CpmLoginActivity extends PhoneLoginActivity {

    {
        // The instance initializer runs after the parent's field initializers and before onCreate,
        // so these values replace the phone defaults before anything reads them.
        loginUrl = "https://api.example:4443/app/login/cpmLogin.do";
        accountKey = "groupIdNumber";
        loginType = Constants.LoginType.CPM_LOGIN;
        resetType = "cpm";
        resetKey = "groupIdNumber";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.login_title)).setText("账号密码登录");
        EditText account = (EditText) findViewById(R.id.account);
        account.setHint("请输入账号");
        // Plain text input, since an account is not limited to digits.
        account.setInputType(InputType.TYPE_CLASS_TEXT);
        // An empty filter array drops any filters the shared layout sets on the account box.
        account.setFilters(new InputFilter[0]);
    }

    @Override
    protected boolean verifAccount(String account) {
        // Only emptiness is checked; the account format is left to the server.
        if (StringUtil.isEmpty(account)) {
            SysUtils.toastShort(this, "账号不能为空");
            return false;
        }
        return true;
    }
}
