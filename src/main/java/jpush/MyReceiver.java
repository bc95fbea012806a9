/*
 * Handles broadcasts from the JPush SDK: it logs every extra first, then chooses a branch by
 * intent action. A registration broadcast stores the id in the static regId and in preferences,
 * then saveDevCode posts it to the server; a preference flag set on success makes later
 * registrations skip the post. When a notification is opened, the receiver parses the JSON extra
 * and the param string nested in it, and by txnCode opens an article page or a course. Any
 * exception inside onReceive, including malformed JSON, missing keys or a null bundle, is caught
 * and only printed.
 */
package jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import bean.result.ResponseMessage;
import bean.user.UserInfo;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.IntentUtils;
import utils.SharedHelper;
import utils.StringUtil;
import utils.UserUtil;
import utils.http.OkHttpClientManager;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "JIGUANG";

    /**
     * Holds the last registration id received in this process. The preference copy under "regId"
     * outlives the process.
     */
    public static String regId;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();

            Log.i(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) { //当前的regID
                Log.d(TAG, "true");
                regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                // The id is stored before saveDevCode runs because saveDevCode reads it back from
                // preferences, not from regId.
                SharedHelper.set("regId", regId, context);
                saveDevCode(context);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID"); //一个推送消息的唯一标识
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // param is itself a JSON string, so it is parsed a second time. A missing param or
                // txnCode throws JSONException, which the catch below absorbs, so nothing opens.
                JSONObject extras = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                JSONObject params = new JSONObject(extras.getString("param"));
                String txnCode = extras.getString("txnCode");
                // For "10001", a non-empty url is opened directly, and a read is counted when an
                // id is also present. With no url but an id, the article page is built from the
                // id. With neither, nothing opens.
                if (txnCode.equals("10001")) { //打开资讯
                    if (!StringUtil.isEmpty(params.optString("url"))) {
                        if(!StringUtil.isEmpty(params.optString("id"))){
                            addNewsUseCount(params.getString("id"));
                        }
                        IntentUtils.toUrlWithHead(params.getString("url"), "文章详情", context);
                    } else if (!StringUtil.isEmpty(params.optString("id"))) {
                        IntentUtils.toUrl("https://app.example:4443/app/pages/news/news.html?id=" + params.getString("id"), context);
                    }
                } else if (txnCode.equals("10002")) { //打开课程
                    // A missing or non-numeric course id throws, lands in the catch, and the
                    // course does not open.
                    IntentUtils.toCoursePlayNotLogin(Long.parseLong(params.getString("id")), context);
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Writes one line per key. The notification id and connection flag are read with their own
        // types, and the EXTRA JSON becomes one line per inner key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA is skipped with a log line. A parse error is logged, and that key
                // adds nothing.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:").append(key).append(", value: [").append(myKey).append(" - ").append(json.optString(myKey)).append("]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 保存推送id
     *
     * @param context
     */
    private void saveDevCode(Context context) {
        // Boolean.parseBoolean ignores case, so "true" or "TRUE" skips the post; any other stored
        // value lets it run.
        String isSaveDevCode = SharedHelper.get("isSaveDevCode", context);
        if (!StringUtil.isEmpty(isSaveDevCode) && Boolean.parseBoolean(isSaveDevCode)) return;
        String devCode = SharedHelper.get("regId", context);
        if (StringUtil.isEmpty(devCode)) {
            return;
        }
        String provinceId = SharedHelper.get("provinceId", context);
        UserInfo userInfo = UserUtil.getUserInfo(context);
        Map<String, String> params = new HashMap<>();
        params.put("devCode", devCode);
        params.put("devType", "2");
        if (!StringUtil.isEmpty(provinceId)) {
            params.put("provinceId", provinceId);
        }
        // devCode and devType are always sent. provinceId is sent only when stored, and userId
        // only when getUserInfo returns a user.
        if (userInfo != null)
            params.put("userId", userInfo.getUser().getId().toString());
        OkHttpClientManager.postAsyn("https://app.example:4443/app/user/saveDevCode.do", new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseMessage result) {
                // Only a successful status sets the flag. Errors and failed responses leave it
                // unset, so the next registration broadcast tries again.
                if (result.getStatus()) {
                    SharedHelper.set("isSaveDevCode", "true", context);
                }
            }
        }, params);
    }

    /**
     * 添加资讯阅读量
     */
    private void addNewsUseCount(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The result is only logged. It does not hold up opening the article, which starts right
        // after this call returns.
        OkHttpClientManager.postAsyn("https://app.example:4443/app/news/addNewsUseCount.do", new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseMessage result) {
                if (result.getStatus())
                    Log.i("addNewsUseCount", "添加微信文章阅读量成功");
                else
                    Log.i("addNewsUseCount", "添加微信文章阅读量失败");
            }
        }, params);
    }
}
