/*
 * Drives the user tab of the main screen against the stub server: the logged-out and logged-in
 * panels, the menu and where each item leads, a user reply that arrives after the main screen is
 * gone, and the share dialog. Tests edit StubServer tables or swap routes before the screen asks
 * for them. A test that swaps a route restores the account routes in a finally block, so later
 * tests see the normal server. Menu rows are reached through names and open, which find a row by
 * its label and return the Intent the tap started.
 */
package com.evvinix.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.evvinix.MainActivity;
import com.evvinix.R;
import com.evvinix.login.AccountScreens;
import com.evvinix.login.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.AppHost;
import stub.StubServer;
import stub.routes.AccountRoutes;
import utils.SharedHelper;

public class UserFragmentTest extends AccountScreens {

    @Test
    public void showsLoggedOutThenTheServersUserWithMaskedPhone() throws Exception {
        // Before login the login group shows and the info group is hidden, and the register entry
        // must start RegisterActivity.
        MainActivity screen = openMain(3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_group).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.info_group).getVisibility());
        screen.findViewById(R.id.user_register).performClick();
        started(RegisterActivity.class);

        // The login happens after the screen opened, so resumeMain is needed before the screen
        // shows the logged-in user.
        login("13800000001", "Abc12345!");
        resumeMain();
        assertEquals(View.GONE, screen.findViewById(R.id.login_group).getVisibility());
        // The phone 13800000001 is shown with its middle four digits masked: 138, then ****, then
        // 0001.
        assertEquals("138****0001", text(screen, R.id.user_group_id_number));
        assertEquals("上海", text(screen, R.id.user_place));
        assertEquals("上海市第一中学", text(screen, R.id.user_school));
        assertEquals("2026届", text(screen, R.id.user_number_of));
        assertEquals("物理 化学 生物", text(screen, R.id.user_subject));
    }

    @Test
    public void menuItemsAndPlaceholdersByStudentType() throws Exception {
        // no school nor bound phone, and the 初中 student no year: the placeholders of each student type show
        StubServer.table("users").get(0).getAsJsonObject().getAsJsonObject("user").remove("school");
        // The fields are removed before login, so the user the screens fetch already lacks them
        // and each placeholder shows.
        StubServer.table("users").get(0).getAsJsonObject().getAsJsonObject("extUser").remove("cellphone");
        StubServer.table("users").get(2).getAsJsonObject().getAsJsonObject("extUser").remove("gradeYear");
        login("13800000001", "Abc12345!");
        MainActivity screen = openMain(3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.info_group).getVisibility());
        assertEquals("所在高中", text(screen, R.id.user_school));
        // Each pair is a menu label and the class name, after com.evvinix., that tapping the label
        // must start.
        String[][] targets = {{"我购买的服务", "svc.OpenSvcActivity"}, {"我的测评", "X5WebViewActivity"},
                {"我的加三", "X5WebViewActivity"}, {"我关注的专业", "major.MajorActivity"}, {"我关注的高校", "college.CollegeActivity"},
                {"我的生涯大事件", "BigEventActivity"}, {"我的资讯", "MyNewsActivity"}, {"我的课程", "course.RecommendCourseActivity"},
                {"我的定位", "CollegeLocationActivity"}, {"我的梦想清单", "OneKeyWishActivity"}, {"使用指南", "help.HelpActivity"},
                {"关于赢帆", "X5WebViewActivity"}};
        for (String[] target : targets) {
            Intent started = open(screen, target[0]);
            // The label is the assertion message, so a failure names the menu item.
            assertEquals(target[0], "com.evvinix." + target[1], started.getComponent().getClassName());
        }
        // Beyond the target class, the followed-colleges item passes type 2 and the test item
        // passes a url ending in myTestPaper.html.
        assertEquals("2", open(screen, "我关注的高校").getStringExtra("type"));
        assertTrue(open(screen, "我的测评").getStringExtra("url").endsWith("myTestPaper.html"));

        // For the 初中 student, 我的加三 is gone, the school and year placeholders change, and 我的课程
        // leads to MyCourseActivity.
        login("13800000003", "Cz123456!");
        resumeMain();
        assertFalse(names(screen).contains("我的加三"));
        assertEquals("所在初中", text(screen, R.id.user_school));
        assertEquals("中考年份", text(screen, R.id.user_number_of));
        assertEquals("com.evvinix.course.MyCourseActivity", open(screen, "我的课程").getComponent().getClassName());
    }

    @Test
    public void userAnsweredAfterTheMainScreenClosedIsStillStored() throws Exception {
        openMain(0);
        // The route holds the user request until the main screen is destroyed, so the reply is
        // handled with no screen and isLogin must still be written.
        CountDownLatch closed = new CountDownLatch(1);
        // The route blocks its request on the latch for up to 5 seconds and then replies with an
        // empty body.
        StubServer.route("/app/user/getPsInfo2.do", req -> {
            closed.await(5, TimeUnit.SECONDS);
            return "";
        });
        try {
            ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(3);
            // Runs briefly so the tab's request is sent and held in the route before the screen is
            // torn down.
            AppHost.run(100);
            main.pause().stop().destroy();
            // Released only after destroy, so the reply arrives after the screen is gone.
            closed.countDown();
            AppHost.runUntil(AppHost::answered);
            // The empty reply leaves the stored login flag at false.
            assertEquals("false", SharedHelper.get("isLogin", context));
        } finally {
            AccountRoutes.register();
        }
    }

    @Test
    public void shareDialogCopiesTheDownloadLinkAndSharesToQQ() throws Exception {
        MainActivity screen = openMain(3);
        // Copying the link puts the download page on the clipboard and closes the dialog.
        open(screen, "把赢帆推荐给好友");
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://portal.example/static/app/andriod/app_down.html", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertFalse(share.isShowing());

        // A second opening shows a new dialog, fetched again from ShadowDialog, and the QQ share
        // reports success as a toast.
        open(screen, "把赢帆推荐给好友");
        ShadowDialog.getLatestDialog().findViewById(R.id.qq_friends).performClick();
        AppHost.run(100);
        assertEquals("分享成功", toast());
    }

    /**
     * Labels of the menu rows in adapter order. open relies on that order when it uses indexOf.
     */
    private static List<String> names(MainActivity screen) {
        return rows(screen.findViewById(R.id.user_menu), R.id.menu_name);
    }

    /** Taps a menu item by its name; answers the screen it started (or null). */
    private static Intent open(MainActivity screen, String name) {
        ListView menu = screen.findViewById(R.id.user_menu);
        // getView builds the row at the label's position and clicks it, so the row's own click
        // handler runs. The label must be in the menu.
        menu.getAdapter().getView(names(screen).indexOf(name), null, menu).performClick();
        AppHost.run(100);
        // Runs after the click had time to take effect, then takes the next Intent AppHost
        // recorded.
        return AppHost.nextStarted();
    }
}
