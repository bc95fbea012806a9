/*
 * Drives the course player's play rules against the stub server. It covers a logged-out user, a
 * session ended on the server while the app still holds a login, lessons paid with coupons, and
 * lessons limited to VIP or service users. open() and tapPlay() are public static so that other
 * tests can reuse them. tapPlay() returns either the dialog that came up or null once playback
 * started. plays() and coupons() read the server's play log and wallet, to prove what was recorded
 * and charged.
 */
package com.evvinix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.evvinix.AppTestCase;
import com.evvinix.R;
import com.evvinix.login.LoginActivity;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;

import bean.result.ResponseMessage;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import stub.AppHost;
import stub.StubServer;
import utils.IntentUtils;
import utils.http.OkHttpClientManager;
import utils.http.OkHttpClientManagerTest.Got;

public class CoursePlayerActivityTest extends AppTestCase {

    /**
     * Each test starts with a connected wifi network as the active connection, set through the
     * ConnectivityManager shadow.
     */
    @Before
    public void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens a course's player as the course lists do and waits for its lessons. */
    public static CoursePlayerActivity open(Context context, long courseId) throws Exception {
        IntentUtils.toCoursePlay(courseId, context);
        CoursePlayerActivity player = AppHost.launch(AppHost.nextStarted());
        AppHost.runUntil(() -> ((ListView) player.findViewById(R.id.video_list)).getAdapter() != null);
        return player;
    }

    /** Taps the mask over the video; answers the dialog that came up, or null when the video started. */
    public static AlertDialog tapPlay(CoursePlayerActivity player) {
        // The dialog already showing is remembered so that only a newly shown dialog, or playback
        // starting, ends the wait. Without this, a stale dialog would be returned at once.
        AlertDialog before = dialog();
        player.findViewById(R.id.player_mask).performClick();
        AppHost.runUntil(() -> dialog() != before || playing(player));
        return playing(player) ? null : dialog();
    }

    static boolean playing(CoursePlayerActivity player) {
        // Counts as playing only when the player is in the preparing state and the mask is hidden
        // as well; neither alone is enough.
        return ((JCVideoPlayerStandard) player.findViewById(R.id.course_player)).currentState == JCVideoPlayer.CURRENT_STATE_PREPARING
                && player.findViewById(R.id.player_mask).getVisibility() == View.GONE;
    }

    private static void pickLesson(CoursePlayerActivity player, int position) {
        ListView lessons = player.findViewById(R.id.video_list);
        lessons.getAdapter().getView(position, null, lessons).performClick();
    }

    private static int coupons(int userId) {
        return StubServer.find("wallets", "userId", "" + userId).get("yfb").getAsInt();
    }

    private static String plays() {
        StringBuilder plays = new StringBuilder();
        for (JsonElement row : StubServer.table("plays")) {
            // Each play row adds "userId:vdId ", so two plays by user 1 give "1:301 1:501", and an
            // empty table gives "".
            plays.append(row.getAsJsonObject().get("userId")).append(':').append(row.getAsJsonObject().get("vdId")).append(' ');
        }
        return plays.toString().trim();
    }

    @Test
    public void loggedOutShowsLessonsButAsksToLogIn() throws Exception {
        CoursePlayerActivity player = open(context, 1);
        assertEquals("高考政策解读（上）", text(player, R.id.course_name));
        assertEquals("2课时", text(player, R.id.course_time));
        assertEquals(2, ((ListView) player.findViewById(R.id.video_list)).getAdapter().getCount());

        AlertDialog dialog = tapPlay(player);
        assertEquals("请先登录", message(dialog));
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        started(LoginActivity.class);
        assertEquals("", plays());
    }

    @Test
    public void pushOpenedPlayerLogsInAndPlaysAFreeLesson() throws Exception {
        login("13800000001", "Abc12345!");
        Got<ResponseMessage> logout = new Got<ResponseMessage>() {};
        // Logging out on the server directly leaves the app's own login flags untouched. The
        // push-opened player therefore has to log in again before it can play.
        OkHttpClientManager.postAsyn("https://api.example:4443/app/login/loginout.do", logout, new HashMap<>());
        logout.await(); // the server's session ends; the app still holds the login
        IntentUtils.toCoursePlayNotLogin(1, context);
        CoursePlayerActivity player = AppHost.launch(AppHost.nextStarted());
        // The dialog showing right after launch is taken as the progress indicator. The wait ends
        // once it is dismissed and the lesson list has loaded.
        Dialog hud = ShadowDialog.getLatestDialog();
        AppHost.runUntil(() -> !hud.isShowing() && ((ListView) player.findViewById(R.id.video_list)).getAdapter() != null);

        assertNull(tapPlay(player));
        assertEquals("1:101", plays());
    }

    @Test
    public void couponLessonAsksSpendsOnceAndRechecksOnTheServer() throws Exception {
        login("13800000001", "Abc12345!");
        CoursePlayerActivity player = open(context, 2);
        AlertDialog ask = tapPlay(player);
        assertEquals("确定要消耗 2 张赢帆券播放该视频吗？", message(ask));
        press(ask, AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppHost.runUntil(() -> playing(player)));
        // Confirming spends 2 coupons and leaves 3, so the wallet held 5 before.
        assertEquals(3, coupons(1));

        // Leaving the paid lesson and coming back must play it without asking or charging again,
        // so the wallet stays at 3.
        pickLesson(player, 1);
        pickLesson(player, 0);
        assertNull(tapPlay(player));
        assertEquals(3, coupons(1));

        pickLesson(player, 1);
        AlertDialog askAgain = tapPlay(player);
        // The wallet drops to 1 while the confirm dialog is open, so the server's own check fails
        // on confirmation. The shortage dialog follows, nothing plays, the balance stays 1, and
        // the log keeps only the first play.
        StubServer.find("wallets", "userId", "1").addProperty("yfb", 1);
        press(askAgain, AlertDialog.BUTTON_POSITIVE);
        assertEquals("你的赢帆券已不足，马上去购买", message(dialogAfter(askAgain)));
        assertFalse(playing(player));
        assertEquals(1, coupons(1));
        assertEquals("1:201", plays());
    }

    @Test
    public void vipAndServiceLessonsPlayOnlyForTheirUsers() throws Exception {
        login("13800000003", "Cz123456!");
        // User 3 gets the VIP refusal and then the service refusal. User 1, logged in next, plays
        // both lessons, and each play is recorded.
        assertEquals("该课程为VIP免费课程，仅限赢帆VIP播放。详情请咨询021-55501234（9:00-21:00）", message(tapPlay(open(context, 3))));
        assertEquals("这是特权视频，只有购买服务的用户可以观看", message(tapPlay(open(context, 5))));

        login("13800000001", "Abc12345!");
        assertNull(tapPlay(open(context, 3)));
        assertNull(tapPlay(open(context, 5)));
        assertEquals("1:301 1:501", plays());
    }
}
