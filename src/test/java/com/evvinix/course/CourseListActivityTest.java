package com.evvinix.course;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvinix.AppTestCase;
import com.evvinix.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import bean.adapter.video.AppVideoDirAdapter;
import bean.result.AppVideoDir;
import stub.AppHost;
import utils.IntentUtils;

public class CourseListActivityTest extends AppTestCase {

    private CourseListActivity screen;

    /** Checks the listed course names, once the server's answer has arrived. */
    private static void assertRows(ListView list, String expected) {
        AppHost.runUntil(() -> expected.equals(names(list)));
        assertEquals(expected, names(list));
    }

    private static String names(ListView list) {
        List<String> names = new ArrayList<>();
        if (list.getAdapter() != null) for (AppVideoDir dir : ((AppVideoDirAdapter) list.getAdapter()).mData) names.add(dir.getName());
        return names.toString();
    }

    /** Opens a header's drop-down and picks the named row. */
    private void pick(String header, String item) {
        screen.getWindow().getDecorView().findViewWithTag(header).performClick();
        ListView drop = screen.findViewById(R.id.drop_down_list);
        for (int i = 0; i < drop.getAdapter().getCount(); i++) {
            View row = drop.getAdapter().getView(i, null, drop);
            if (((TextView) row.findViewById(R.id.dropdown_item_name)).getText().toString().equals(item)) row.performClick();
        }
    }

    @Test
    public void filtersChangeTheRows() throws Exception {
        IntentUtils.toCourseList(0, 0, context);
        screen = AppHost.launch(AppHost.nextStarted());
        ListView list = screen.findViewById(R.id.course_list);
        assertRows(list, "[高考政策解读, 新高考选科指南, 综合评价招生解析, 春考报名须知, 志愿填报入门]");

        pick("types", "秋考");
        assertRows(list, "[高考政策解读, 新高考选科指南]");
        pick("nature", "收费课程");
        assertRows(list, "[新高考选科指南]");
        pick("courseType", "高校解读");
        assertRows(list, "[交通大学介绍]");
        assertEquals("类型", ((TextView) screen.findViewById(R.id.type)).getText().toString());

        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("7", AppHost.nextStarted().getStringExtra("courseId"));
    }
}
