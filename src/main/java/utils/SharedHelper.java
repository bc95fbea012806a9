/*
 * Thin wrapper over one private SharedPreferences file, named by NAME, that stores every value as
 * a String. Each call looks the file up through the application context, so any Context works.
 * Writes use apply, which returns at once and saves in the background.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储
 */
public class SharedHelper {

    private static final String NAME = "evvinix";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 取值，没有时返回""
     */
    public static String get(String key, Context context) {
        return sp(context).getString(key, "");
    }

    public static void set(String key, String value, Context context) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void remove(String key, Context context) {
        sp(context).edit().remove(key).apply();
    }
}
