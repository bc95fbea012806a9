/*
 * Shares the app's download page to WeChat or QQ, with the title and text from Constants. The
 * WeChat path only sends the request; its result returns through WXEntryActivity.onResp, which
 * shows the toast. The QQ path reports through its own listener here.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import common.APIURL;
import common.Constants;

/**
 * 分享APP下载页
 */
public class ShareUtil {

    /**
     * 微信分享
     *
     * @param type 1好友，2朋友圈
     */
    public static void wechatShare(Context context, int type) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
        // Checked before registering, so no request is built when the client is missing.
        if (!api.isWXAppInstalled()) {
            SysUtils.toastShort(context, "您还未安装微信客户端");
            return;
        }
        api.registerApp(Constants.APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = APIURL.APP_DOWN;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = Constants.APP_SHARE_TITLE;
        msg.description = Constants.APP_SHARE_CONTENT;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time keeps each transaction distinct, and the response carries the same
        // value back.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Type 1 goes to a chat; any other value, not only 2, goes to the timeline.
        req.scene = type == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * QQ分享
     */
    public static void qqShare(final Activity activity) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", Constants.APP_SHARE_TITLE);
        params.putString("summary", Constants.APP_SHARE_CONTENT);
        params.putString("targetUrl", APIURL.APP_DOWN);
        params.putString("imageUrl", APIURL.APP_LOGO);
        // Creates a Tencent instance from the application context on each share; the activity is
        // still passed in for the share screen.
        Tencent.createInstance(Constants.TENCENT_APP_ID, activity.getApplicationContext()).shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                SysUtils.toastShort(activity, "分享成功");
            }

            @Override
            public void onError(UiError e) {
                SysUtils.toastShort(activity, "分享失败");
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
