/*
 * openHome() opens the main activity on tab 0 and keeps the index fragment's root view for
 * lookups. news() reads the titles on the first pager page. It returns an empty list until that
 * page and its view exist, so it can sit inside wait conditions without throwing. Most tests wait
 * on runUntil for server answers before asserting, because the home loads its pieces
 * asynchronously and in no fixed order.
 */
package com.evvinix.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evvinix.AppTestCase;
import com.evvinix.IndexSearchActivity;
import com.evvinix.R;
import com.evvinix.college.CollegeDetailActivity;
import com.evvinix.fragment.index.ArticleFragment;
import com.evvinix.login.LoginActivity;
import com.google.gson.JsonArray;
import com.jude.rollviewpager.RollPagerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import bean.adapter.MyFragmentAdapter;
import stub.AppHost;
import stub.StubServer;
import utils.SharedHelper;

/**
 * The home tab against the server stand-in: start-up calls, banners, headlines, the paged news, the province
 * picker, the update offer and search.
 */
public class IndexFragmentTest extends AppTestCase {

    /**
     * The index fragment's root view, set by openHome().
     */
    private View home;

    private void openHome() {
        home = openMain(0).getFragmentManager().findFragmentByTag("index").getView();
    }

    /** The rows of the news page of the home pager. */
    private List<String> news() {
        MyFragmentAdapter pages = (MyFragmentAdapter) ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter();
        // Covers both a pager that has no adapter yet and a first page whose view is not yet
        // created.
        if (pages == null || pages.getList().get(0).getView() == null) return new ArrayList<>();
        return rows(pages.getList().get(0).getView().findViewById(R.id.list_view), R.id.title);
    }

    @Test
    public void homeLoadsBannersHeadlinesNewsAndMoreOnScroll() throws Exception {
        login("13800000001", "Abc12345!");
        openHome();
        // The wait covers two separate loads: five news rows, and the second headline becoming
        // visible.
        assertTrue(AppHost.runUntil(() -> news().size() == 5 && home.findViewById(R.id.news2).getVisibility() == View.VISIBLE));
        assertEquals("2025年上海市普通高校招生工作通知", text(home, R.id.news_body1));
        assertEquals("政策", text(home, R.id.tip1));
        assertEquals("新高考选科的五个建议", text(home, R.id.news_body2));
        RollPagerView banners = home.findViewById(R.id.index_view_pager);
        assertEquals(3, ((ViewPager) banners.getChildAt(0)).getAdapter().getCount());
        // A popup dialog comes up on the home, and its action is stored under DIALOG_INDEX_ACTION.
        // The popup is closed before scrolling.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("freeVideo", SharedHelper.get("DIALOG_INDEX_ACTION", context));
        ShadowDialog.getLatestDialog().findViewById(R.id.close_alert).performClick();

        // Scrolling far past the end loads the next news page, which adds three rows to reach 8.
        home.findViewById(R.id.index_scroll).scrollTo(0, 100000);
        assertTrue(AppHost.runUntil(() -> news().size() == 8));
        assertEquals("春季高考招生院校公布", news().get(7));
    }

    @Test
    public void firstHomeForcesLoginAndRegistersTheDevice() throws Exception {
        // The saved regId is the device code the home sends to the server. The test then finds the
        // device row by that code.
        SharedHelper.set("regId", "reg-1", context);
        openHome();
        assertEquals("1", started(LoginActivity.class).getStringExtra("loginMust"));
        assertTrue(AppHost.runUntil(() -> "true".equals(SharedHelper.get("isSaveDevCode", context))
                && "2025,2026,2027".equals(SharedHelper.get("YEAR_SETTING_NUMBER_OF", context))));
        assertEquals("2", StubServer.find("devices", "devCode", "reg-1").get("devType").getAsString());
    }

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        // Raising the server's version above the app's makes the home offer an update. Accepting
        // the offer and then the dialog after it leads to the system setting for unknown app
        // sources.
        StubServer.find("versions", "appType", "1").addProperty("verCode", "1.1.0");
        openHome();
        assertTrue(AppHost.runUntil(() -> dialog() != null));
        AlertDialog offer = dialog();
        assertEquals("检测到新版本1.1.0", shadowOf(offer).getTitle().toString());
        press(offer, AlertDialog.BUTTON_POSITIVE);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, AppHost.nextStarted().getAction());
    }

    @Test
    public void provincePickResendsAndReloads() throws Exception {
        openHome();
        TextView city = home.findViewById(R.id.index_city);
        assertTrue(AppHost.runUntil(() -> "上海".equals(city.getText().toString()) && news().size() == 5));
        city.performClick();
        // Item 1 of the province dialog switches province. The new province id is saved, and its
        // news replaces the old rows in both the list and the first headline.
        shadowOf(dialog()).clickOnItem(1);
        assertTrue(AppHost.runUntil(() -> news().contains("浙江省2025年高考报名通知")
                && "浙江省2025年高考报名通知".equals(text(home, R.id.news_body1))));
        assertEquals("浙江", city.getText().toString());
        assertEquals("330000", SharedHelper.get("provinceId", context));
        assertFalse(news().contains("2025年上海市普通高校招生工作通知"));
    }

    @Test
    public void refreshThatFindsNoNewsLeavesNoStaleRows() throws Exception {
        openHome();
        assertTrue(AppHost.runUntil(() -> news().size() == 5));
        MyFragmentAdapter pages = (MyFragmentAdapter) ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter();
        ListView list = pages.getList().get(0).getView().findViewById(R.id.list_view);
        assertEquals(5, list.getChildCount());
        JsonArray news = StubServer.table("news");
        while (news.size() > 0) news.remove(0);
        ((ArticleFragment) pages.getList().get(0)).refresh();
        AppHost.runUntil(AppHost::answered);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void closedHomeChecksTheSessionNoMore() throws Exception {
        login("13800000001", "Abc12345!");
        openHome();
        // The main activity is destroyed before isLogin is cleared. isLogin still reading "false"
        // after 11 s shows that no session check ran to change it.
        main.pause().stop().destroy();
        SharedHelper.set("isLogin", "false", context);
        // the first check is due 10 s after the home was made
        AppHost.run(11000);
        assertEquals("false", SharedHelper.get("isLogin", context));
    }

    @Test
    public void searchBoxOpensSearchOfCollegesCoursesAndNews() throws Exception {
        login("13800000001", "Abc12345!");
        openHome();
        home.findViewById(R.id.index_search).requestFocus();
        Intent started = started(IndexSearchActivity.class);
        assertEquals("上海", started.getStringExtra("provinceName"));
        IndexSearchActivity search = AppHost.launch(started);
        ((EditText) search.findViewById(R.id.search_text)).setText("复旦");
        // Only the news list is waited for, and the course list is read straight after it.
        assertTrue(AppHost.runUntil(() -> rows(search.findViewById(R.id.news_list), R.id.title).size() == 1));
        assertEquals("复旦大学2025年招生简章解读", rows(search.findViewById(R.id.news_list), R.id.title).get(0));
        assertEquals("[复旦大学介绍]", rows(search.findViewById(R.id.course_list), R.id.course_item_name).toString());

        ((EditText) search.findViewById(R.id.search_text)).setText("同济");
        ListView colleges = search.findViewById(R.id.college_list);
        // College rows use the platform's simple list text view and show the name with the
        // province in brackets.
        assertRows("[同济大学（上海）]", colleges, android.R.id.text1);
        colleges.performItemClick(null, 0, 0);
        assertEquals("3", started(CollegeDetailActivity.class).getStringExtra("collegeId"));

        ((EditText) search.findViewById(R.id.search_text)).setText("");
        // An empty query hides all three section titles.
        for (int title : new int[]{R.id.college_title, R.id.course_title, R.id.news_title}) {
            assertEquals(View.GONE, search.findViewById(title).getVisibility());
        }
    }
}
