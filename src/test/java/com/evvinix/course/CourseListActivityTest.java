/*
 * Exercises the course list screen's drop-down filters against the stub server. pick() finds a
 * header by its view tag, opens that header's drop-down and clicks the row whose text matches.
 * Each pick narrows or replaces the rows, and the picks combine, so the row list asserted after
 * each one depends on the picks before it.
 */
package com.evvinix.course;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.evvinix.AppTestCase;
import com.evvinix.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import stub.AppHost;
import stub.StubServer;
import utils.IntentUtils;

public class CourseListActivityTest extends AppTestCase {

    /**
     * Set by each test before pick() is called, since pick() looks up headers and the drop-down
     * through it.
     */
    private CourseListActivity screen;

    /** Opens a header's drop-down and picks the named row. */
    private void pick(String header, String item) {
        screen.getWindow().getDecorView().findViewWithTag(header).performClick();
        ListView drop = screen.findViewById(R.id.drop_down_list);
        // Each row view is built fresh from the adapter instead of being found on screen, so a
        // matching row can be clicked even if it is not laid out. A name that matches no row
        // clicks nothing and fails nothing here.
        for (int i = 0; i < drop.getAdapter().getCount(); i++) {
            View row = drop.getAdapter().getView(i, null, drop);
            if (text(row, R.id.dropdown_item_name).equals(item)) row.performClick();
        }
    }

    @Test
    public void filtersChangeTheRows() throws Exception {
        IntentUtils.toCourseList(0, 0, context);
        screen = AppHost.launch(AppHost.nextStarted());
        ListView list = screen.findViewById(R.id.course_list);
        assertRows("[高考政策解读, 新高考选科指南, 综合评价招生解析, 春考报名须知, 志愿填报入门]", list, R.id.course_item_name);

        pick("types", "秋考");
        assertRows("[高考政策解读, 新高考选科指南]", list, R.id.course_item_name);
        pick("nature", "收费课程");
        assertRows("[新高考选科指南]", list, R.id.course_item_name);
        // Picking a course type gives a row set unrelated to the earlier type and nature picks.
        // The type header text is checked right after.
        pick("courseType", "高校解读");
        assertRows("[交通大学介绍]", list, R.id.course_item_name);
        assertEquals("类型", text(screen, R.id.type));

        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("7", AppHost.nextStarted().getStringExtra("courseId"));
    }

    @Test
    public void middleSchoolInterviewGuidanceFiltersZongZhao() throws Exception {
        login("13800000003", "Cz123456!");
        // A copy of dir 11 gets a new id, name and nature code, so the added row is the one the 综招
        // filter is expected to leave.
        JsonObject dir = StubServer.find("videoDirs", "id", "11").deepCopy();
        dir.addProperty("id", 13);
        dir.addProperty("name", "综招面试");
        dir.addProperty("natureTpCd", 2002);
        StubServer.table("videoDirs").add(dir);
        IntentUtils.toCourseList(0, 1, context);
        screen = AppHost.launch(AppHost.nextStarted());
        assertEquals("面试指导", text(screen, R.id.course_type));
        pick("types", "综招");
        assertRows("[综招面试]", screen.findViewById(R.id.course_list), R.id.course_item_name);
    }
}
