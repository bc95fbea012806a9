/*
 * Static helpers for Android UI and package queries: status-bar colour and height, screen height
 * in dp, dp-to-pixel conversion, toasts, the app's version name, whether a given package is
 * installed, and hiding the soft keyboard on touch. The methods keep no state and each reads only
 * the Context or Activity passed to it.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evvinix.R;

/**
 * 系统相关工具
 */
public class SysUtils {

    /**
     * 状态栏颜色
     */
    public static void statusBarColor(Activity activity) {
        // setStatusBarColor exists only from API 21, so on older devices the call is skipped and
        // nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * 状态栏高度(px)
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, and the method then
        // answers 0 instead of failing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 屏幕高度(dp)
     */
    public static int getScreenHeight(Context context) {
        // Pixel height divided by the density factor, truncated: 1920 px at density 3.0 gives 640
        // dp.
        return (int) (context.getResources().getDisplayMetrics().heightPixels / context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest rather than truncating: 11 dp at density
        // 2.75 is 30.25 + 0.5 → 30, and 10 dp at 2.75 is 27.5 + 0.5 → 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void toastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 当前版本名
     */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 是否安装了应用宝
     */
    public static boolean isTencentStoreExist(Context context) {
        // getPackageInfo throws NameNotFoundException for an absent package, so reaching the next
        // line means it is installed.
        try {
            context.getPackageManager().getPackageInfo("com.tencent.android.qqdownloader", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 点击输入框以外的地方隐藏输入法
     */
    public static void setTouchListener(View root, Activity activity) {
        root.setOnTouchListener((v, event) -> {
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                focus.clearFocus();
            }
            // Returning false leaves the touch unconsumed, so root and its children still handle
            // it as usual.
            return false;
        });
    }
}
