/*
 * Plays one lesson of course 12 as a logged-in user, then opens the course history and checks the
 * course and its progress there. The play has to reach the server's plays table before the history
 * opens, because the history is asserted to show exactly that one heard lesson.
 */
package com.evvinix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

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
        assertEquals("[志愿填报入门]", rows(list, R.id.course_item_name).toString());
        assertTrue(rows(list, R.id.course_history).get(0).endsWith(" (已听1节，还剩1节)"));
    }
}
