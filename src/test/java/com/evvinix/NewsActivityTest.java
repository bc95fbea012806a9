/*
 * Drives the news list against seeded server data, with province 310000 set before launch.
 * openNews waits for all eight articles. pick opens a filter tab's drop-down, returns how many
 * options it lists and can click one, after which a test waits for the expected titles. Other
 * tests cover opening an article and its category, the user's own news with deletion, and search,
 * checking both the screens and the server's records.
 */
package com.evvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import stub.AppHost;
import stub.StubServer;
import utils.SharedHelper;

/** The news list: its filters, article rows (read count, category, delete) and the screens it opens. */
public class NewsActivityTest extends AppTestCase {

    private static final String NOTICE = "2025年上海市普通高校招生工作通知";
    private static final String RULES = "上海市本科批次录取规则";
    private static final String SPRING = "春季高考招生院校公布";

    private NewsActivity openNews() throws Exception {
        SharedHelper.set("provinceId", "310000", context);
        NewsActivity news = AppHost.launch(new Intent(context, NewsActivity.class));
        // Waits until exactly eight rows show, so every test starts from the full, unfiltered
        // list.
        assertTrue(AppHost.runUntil(() -> titles(news).size() == 8));
        return news;
    }

    /** A fresh view of a row of the screen's article list. */
    private View row(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.list_view);
        // A null convertView makes the adapter inflate a fresh row bound to the current data.
        return list.getAdapter().getView(position, null, list);
    }

    private List<String> titles(Activity screen) {
        return rows(screen.findViewById(R.id.list_view), R.id.title);
    }

    /** Opens a tab's drop-down and picks a row of it; answers how many rows it offered. */
    private int pick(NewsActivity news, int tab, int position) {
        news.findViewById(tab).performClick();
        ListView dropDown = news.findViewById(R.id.drop_down_list);
        int count = dropDown.getAdapter().getCount();
        // A negative position only counts the options and chooses none.
        if (position >= 0) dropDown.getAdapter().getView(position, null, dropDown).performClick();
        return count;
    }

    @Test
    public void filtersChangeTheList() throws Exception {
        NewsActivity news = openNews();
        // The first tab offers 9 options; option 5 narrows the list to these three titles.
        assertEquals(9, pick(news, R.id.tab_1_layout, 5));
        assertTrue(AppHost.runUntil(() -> titles(news).equals(Arrays.asList(NOTICE, RULES, SPRING))));
        assertEquals(11, pick(news, R.id.tab_2_layout, 4));
        assertTrue(AppHost.runUntil(() -> titles(news).equals(Arrays.asList(RULES))));
        // Option 0 of the second tab drops its filter, and option 1 of the third tab then shows
        // the same three articles in reverse order.
        pick(news, R.id.tab_2_layout, 0);
        pick(news, R.id.tab_3_layout, 1);
        assertTrue(AppHost.runUntil(() -> titles(news).equals(Arrays.asList(SPRING, RULES, NOTICE))));
        assertEquals(View.GONE, news.findViewById(R.id.no_result).getVisibility());
    }

    @Test
    public void openingAnArticleCountsTheReadAndItsTagListsItsCategory() throws Exception {
        login("13800000001", "Abc12345!");
        NewsActivity news = openNews();
        row(news, 0).findViewById(R.id.content).performClick();
        Intent page = AppHost.nextStarted();
        assertEquals("http://www.service.example/static/app/news/1.html", page.getStringExtra("url"));
        assertEquals("文章详情", page.getStringExtra("title"));
        // The server counts the read: article 1's useCount must reach 321.
        assertTrue(AppHost.runUntil(() -> StubServer.find("news", "id", "1").get("useCount").getAsInt() == 321));

        // The category tag opens a new NewsActivity filtered to that article's categories, shown
        // as the two tab labels; its second tab still offers all 11 options.
        row(news, 0).findViewById(R.id.type).performClick();
        NewsActivity category = next(NewsActivity.class);
        assertTrue(AppHost.runUntil(() -> titles(category).equals(Arrays.asList(NOTICE))));
        assertEquals("政策", text(category, R.id.tab_1_text));
        assertEquals("重要通知", text(category, R.id.tab_2_text));
        assertEquals(11, pick(category, R.id.tab_2_layout, -1));
    }

    @Test
    public void historyButtonListsTheUsersNewsAndDeletes() throws Exception {
        login("13800000001", "Abc12345!");
        openNews().findViewById(R.id.news_history).performClick();
        MyNewsActivity mine = next(MyNewsActivity.class);
        assertTrue(AppHost.runUntil(() -> titles(mine).equals(Arrays.asList("平行志愿填报攻略", "复旦大学2025年招生简章解读"))));
        row(mine, 0).findViewById(R.id.delete).performClick();
        // Confirming the delete removes news 6 from the user's list on the server as well as from
        // the screen.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppHost.runUntil(() -> titles(mine).equals(Arrays.asList("复旦大学2025年招生简章解读"))));
        assertNull(StubServer.find("myNews", "newsId", "6"));
    }

    @Test
    public void searchBoxFindsNewsByTitle() throws Exception {
        // Focusing the search field opens a separate search screen rather than searching in place.
        openNews().findViewById(R.id.news_search).requestFocus();
        NewsSearchActivity search = next(NewsSearchActivity.class);
        ((EditText) search.findViewById(R.id.news_search)).setText("录取");
        assertTrue(AppHost.runUntil(() -> titles(search).equals(Arrays.asList(RULES))));
    }
}
