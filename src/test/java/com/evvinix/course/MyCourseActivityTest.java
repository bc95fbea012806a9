package com.evvinix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvinix.AppTestCase;
import com.evvinix.R;

import org.junit.Test;

import stub.AppHost;
import stub.StubServer;
import utils.IntentUtils;

public class MyCourseActivityTest extends AppTestCase {

    @Test
    public void listsTheCoursesTheUserPlayed() throws Exception {
        login("13800000001", "Abc12345!");
        CoursePlayerActivity player = CoursePlayerActivityTest.open(context, 12);
        player.findViewById(R.id.player_mask).performClick();
        AppHost.runUntil(() -> StubServer.table("plays").size() == 1);

        IntentUtils.toCourseHistory(context);
        MyCourseActivity history = AppHost.launch(AppHost.nextStarted());
        ListView list = history.findViewById(R.id.course_page_list);
        AppHost.runUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("志愿填报入门", ((TextView) row.findViewById(R.id.course_item_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.course_history)).getText().toString().endsWith(" (已听1节，还剩1节)"));
    }
}
