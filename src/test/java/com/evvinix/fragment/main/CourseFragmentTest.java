/*
 * Tests the course tab of the main screen. It covers the four-page view pager filled with video
 * directories from the stub server, the tab cursor, tab switching and refresh, and the banner and
 * buttons that open other course screens. counts() reads each page's adapter data size through the
 * static CourseFragment.mViewPager. Pages whose list has no adapter yet report -1, so one string
 * tracks all four loads.
 */
package com.evvinix.fragment.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvinix.AppTestCase;
import com.evvinix.MainActivity;
import com.evvinix.R;
import com.evvinix.course.CourseListActivity;
import com.evvinix.course.CourseSearchActivity;
import com.evvinix.course.MyCourseActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;

import bean.adapter.MyFragmentAdapter;
import bean.adapter.video.AppVideoDirAdapter;
import stub.AppHost;
import stub.StubServer;

public class CourseFragmentTest extends AppTestCase {

    /** Row counts of the four pages; -1 for a page not loaded yet. */
    private String counts() {
        StringBuilder counts = new StringBuilder();
        for (Fragment page : ((MyFragmentAdapter) CourseFragment.mViewPager.getAdapter()).getList()) {
            ListView list = page.getView().findViewById(R.id.course_page_list);
            counts.append(list.getAdapter() == null ? -1 : ((AppVideoDirAdapter) list.getAdapter()).mData.size()).append(' ');
        }
        return counts.toString().trim();
    }

    @Test
    public void pagesLoadTabsSwitchAndRefreshReloads() throws Exception {
        MainActivity main = openMain(1);
        AppHost.runUntil(() -> !counts().contains("-1"));
        assertEquals("10 5 2 3", counts());
        ImageView cursor = main.findViewById(R.id.course_cursor);
        float[] matrix = new float[9];
        cursor.getImageMatrix().getValues(matrix);
        // The cursor's x translation plus half its drawable's width must land on the centre of the
        // first tab, within one pixel.
        assertEquals(main.findViewById(R.id.course_new).getWidth() / 2f, matrix[Matrix.MTRANS_X] + cursor.getDrawable().getIntrinsicWidth() / 2f, 1);

        main.findViewById(R.id.course_school).performClick();
        assertEquals(2, CourseFragment.mViewPager.getCurrentItem());
        // Switching pages also gives the chosen tab's label the accent colour.
        assertEquals(main.getColor(R.color.colorAccent), ((TextView) main.findViewById(R.id.course_f_school)).getCurrentTextColor());

        // A copy of dir 6 under a new id should raise the third page from 2 to 3 rows after
        // doRefresh, while the other pages keep their counts.
        JsonObject dir = StubServer.find("videoDirs", "id", "6").deepCopy();
        dir.addProperty("id", 13);
        StubServer.table("videoDirs").add(dir);
        ((CourseFragment) main.getFragmentManager().findFragmentByTag("course")).doRefresh();
        AppHost.runUntil(() -> counts().equals("10 5 3 3"));
        assertEquals("10 5 3 3", counts());
    }

    @Test
    public void bannerButtonsSearchAndHistoryOpenTheirScreens() throws Exception {
        MainActivity main = openMain(1);
        // The banner is the first child of the course view pager. Tapping its first page starts
        // the course list with courseIdx "0".
        ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.course_view_pager)).getChildAt(0);
        banner.getChildAt(0).performClick();
        assertStarted(CourseListActivity.class, "courseIdx", "0");
        ArrayList<View> buttons = new ArrayList<>();
        main.findViewById(R.id.course_button_parent).findViewsWithText(buttons, "课题研究", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        assertStarted(CourseListActivity.class, "courseType", "1");
        // The search box opens the search screen when it gains focus, not when it is clicked.
        main.findViewById(R.id.course_search).requestFocus();
        assertStarted(CourseSearchActivity.class, "type", null);
        main.findViewById(R.id.course_history).performClick();
        assertStarted(MyCourseActivity.class, "type", "history");
    }

    private static void assertStarted(Class<? extends Activity> screen, String extra, String value) {
        assertEquals(value, started(screen).getStringExtra(extra));
    }
}
