/*
 * Central navigation helper. Each public method builds an Intent for one screen, web page or the
 * app store, attaches its arguments as string extras, and passes it to start. Screens that need a
 * signed-in user check UserUtil.isLogin first and open LoginActivity instead. toDreamListOrOneKey
 * also reports through its return value which of the two it did.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.evvinix.CollegeLocationActivity;
import com.evvinix.MyNewsActivity;
import com.evvinix.NewsActivity;
import com.evvinix.OneKeyWishActivity;
import com.evvinix.ShoppingActivity;
import com.evvinix.X5WebViewActivity;
import com.evvinix.college.CollegeDetailActivity;
import com.evvinix.course.CourseListActivity;
import com.evvinix.course.CoursePlayerActivity;
import com.evvinix.course.MyCourseActivity;
import com.evvinix.course.RecommendCourseActivity;
import com.evvinix.login.LoginActivity;
import com.evvinix.major.MajorActivity;
import com.evvinix.setting.SettingPhoneActivity;

import common.APIURL;
import myview.IosDialog;

/**
 * 页面跳转
 */
public class IntentUtils {

    /**
     * Every navigation in this class goes through here, so the new-task rule lets any method be
     * called with an application or service context.
     */
    private static void start(Context context, Intent intent) {
        //非Activity的context需要新任务栈
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toUrl(String url, Context context) {
        // The address travels as the "url" extra; toUrlWithHead adds a "title" extra to the same
        // screen.
        start(context, new Intent(context, X5WebViewActivity.class).putExtra("url", url));
    }

    public static void toUrlWithHead(String url, String title, Context context) {
        start(context, new Intent(context, X5WebViewActivity.class).putExtra("url", url).putExtra("title", title));
    }

    //需登录的网页
    public static void toLoginUrl(String url, Context context) {
        // When not logged in, only the login page opens and the url is dropped.
        if (UserUtil.isLogin(context)) toUrl(url, context);
        else toLoginPage(context);
    }

    //门户网页
    public static void toPortalUrl(String url, Context context) {
        // Opens with no login check, exactly like toUrl.
        toUrl(url, context);
    }

    public static void toLoginPage(Context context) {
        start(context, new Intent(context, LoginActivity.class));
    }

    public static void toNewsList(Long newsTpCd, String subTpCd, Context context) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra("newsTpCd", String.valueOf(newsTpCd));
        // The subTpCd extra is left off entirely when null.
        if (subTpCd != null) intent.putExtra("subTpCd", subTpCd);
        start(context, intent);
    }

    public static void toMyNews(Context context) {
        start(context, new Intent(context, MyNewsActivity.class));
    }

    public static void toCourseList(int courseType, int courseIdx, Context context) {
        // Numbers go as string extras, like every id and type in this class, so the receiving
        // screens get Strings, not ints.
        start(context, new Intent(context, CourseListActivity.class)
                .putExtra("courseType", String.valueOf(courseType)).putExtra("courseIdx", String.valueOf(courseIdx)));
    }

    public static void toCoursePlay(long id, Context context) {
        start(context, new Intent(context, CoursePlayerActivity.class).putExtra("courseId", String.valueOf(id)));
    }

    public static void toFocusCoursePlay(long busiId, Context context) {
        // Same player screen, told apart by type "focus" and a busiId in place of courseId.
        start(context, new Intent(context, CoursePlayerActivity.class)
                .putExtra("type", "focus").putExtra("busiId", String.valueOf(busiId)));
    }

    //推送打开，需先自动登录
    public static void toCoursePlayNotLogin(long id, Context context) {
        // Unlike toLocation, this makes no login check here. The player gets isPush as the string
        // "true".
        start(context, new Intent(context, CoursePlayerActivity.class)
                .putExtra("courseId", String.valueOf(id)).putExtra("isPush", "true"));
    }

    public static void toMyCourse(Context context) {
        start(context, new Intent(context, MyCourseActivity.class));
    }

    public static void toCourseHistory(Context context) {
        // Same screen as toMyCourse, with type "history" added.
        start(context, new Intent(context, MyCourseActivity.class).putExtra("type", "history"));
    }

    public static void toRecommendCourse(int type, Context context) {
        start(context, new Intent(context, RecommendCourseActivity.class).putExtra("type", String.valueOf(type)));
    }

    public static void toShopping(FragmentActivity activity) {
        start(activity, new Intent(activity, ShoppingActivity.class));
    }

    //1 排名定位，2 分数定位；定位要用登录用户的成绩，未登录先去登录
    public static void toLocation(int type, FragmentActivity activity) {
        // For example, type 2 arrives at CollegeLocationActivity as the string "2".
        if (UserUtil.isLogin(activity)) start(activity, new Intent(activity, CollegeLocationActivity.class).putExtra("type", String.valueOf(type)));
        else toLoginPage(activity);
    }

    public static void toLocation(FragmentActivity activity) {
        // Users for whom UserUtil.isShangHai is true get type 1; everyone else gets type 2.
        toLocation(UserUtil.isShangHai(activity) ? 1 : 2, activity);
    }

    //未登录时去登录，返回false
    public static boolean toDreamListOrOneKey(int type, FragmentActivity activity) {
        if (!UserUtil.isLogin(activity)) {
            toLoginPage(activity);
            return false;
        }
        // Reached only when logged in, which is when the method returns true.
        start(activity, new Intent(activity, OneKeyWishActivity.class).putExtra("type", String.valueOf(type)));
        return true;
    }

    public static void toCollegeDetail(Long collegeId, Context context) {
        start(context, new Intent(context, CollegeDetailActivity.class).putExtra("collegeId", String.valueOf(collegeId)));
    }

    public static void toMajor(int type, Context context) {
        start(context, new Intent(context, MajorActivity.class).putExtra("type", String.valueOf(type)));
    }

    public static void toSelectSubject(int from, FragmentActivity activity) {
        // A from value of 2 opens APIURL.MY_SELECT_SUBJECT; any other value opens
        // APIURL.SUBJECT_SELECT. Neither path checks login.
        toUrl(from == 2 ? APIURL.MY_SELECT_SUBJECT : APIURL.SUBJECT_SELECT, activity);
    }

    public static void toBindingPhoneWithDialog(FragmentActivity activity) {
        // Cancel's listener is empty because IosDialog buttons close the dialog on their own; 去绑定
        // opens SettingPhoneActivity.
        new IosDialog(activity).setMessage("请先绑定手机")
                .setNegativeButton("取消", v -> {
                })
                .setPositiveButton("去绑定", v -> start(activity, new Intent(activity, SettingPhoneActivity.class)))
                .show();
    }

    public static void goToMarket(Context context) {
        // Builds a market: URI from this app's own package name; the system picks which app
        // handles it.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
