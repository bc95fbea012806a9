package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Stand-in for the JPush client's consent switch (not served here): remembers whether the user
 * allowed the push service; cn.jpush.android.api.JPushInterface.init reads it.
 */
public class JCollectionAuth {

    public static final String PREFS = "jpush_stand_in";

    public static void setAuth(Context context, boolean auth) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("auth", auth).apply();
    }

    public static boolean isAuth(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("auth", false);
    }
}
