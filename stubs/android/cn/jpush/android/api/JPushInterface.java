package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jiguang.api.utils.JCollectionAuth;

import java.util.UUID;

/**
 * Stand-in for the JPush client (not served here): once the user has allowed it, init gives this
 * install a registration id (made once, then kept) and announces it to the app's own receiver
 * with the broadcast cn.jpush.android.intent.REGISTRATION. Without consent init does nothing.
 */
public class JPushInterface {

    /** The stand-in writes no log. */
    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
        if (!JCollectionAuth.isAuth(context)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(JCollectionAuth.PREFS, Context.MODE_PRIVATE);
        String regId = prefs.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("regId", regId).apply();
        }
        String pkg = context.getPackageName();
        Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
        intent.addCategory(pkg);
        intent.setPackage(pkg);
        intent.putExtra("cn.jpush.android.REGISTRATION_ID", regId);
        context.sendBroadcast(intent);
    }
}
