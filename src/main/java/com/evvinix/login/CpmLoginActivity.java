package com.evvinix.login;

import com.evvinix.R;

import common.Constants;

import utils.StringUtil;
import utils.SysUtils;

/**
 * 账号登录，流程同手机号登录
 */
public class CpmLoginActivity extends PhoneLoginActivity {

    {
        layoutId = R.layout.activity_cpm_login;
        loginUrl = "https://api.example:4443/app/login/cpmLogin.do";
        accountKey = "groupIdNumber";
        loginType = Constants.LoginType.CPM_LOGIN;
        resetType = "cpm";
        resetKey = "groupIdNumber";
    }

    @Override
    protected boolean verifAccount(String account) {
        if (StringUtil.isEmpty(account)) {
            SysUtils.toastShort(this, "账号不能为空");
            return false;
        }
        return true;
    }
}
