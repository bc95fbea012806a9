/*
 * Receives the results that the WeChat SDK sends back to the app, and closes itself after each
 * one. The intent goes to the SDK both on creation and in onNewIntent, so a result that reaches an
 * instance already running is still handled. A successful login authorization passes its code to
 * LoginActivity.wxLogin; every other outcome only shows a toast.
 */
package com.evvinix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvinix.login.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.Constants;
import utils.SysUtils;

/**
 * 微信登录、分享的回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming in are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The login check must come before the plain ERR_OK branch, or a successful authorization
        // would be shown as a successful share.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // 授权登录：用code登录
            LoginActivity.activity.wxLogin(((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SysUtils.toastShort(this, "分享成功");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            SysUtils.toastShort(this, "已取消");
        } else {
            SysUtils.toastShort(this, "操作失败");
        }
        finish();
    }
}
