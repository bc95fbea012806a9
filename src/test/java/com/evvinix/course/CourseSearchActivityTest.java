/*
 * Checks the course search screen. Each text change refilters the result list by course name, and
 * tapping a result starts the player with that course's id. An empty query empties the list. The
 * history button opens the user's courses and finishes the search screen.
 */
package com.evvinix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evvinix.AppTestCase;
import com.evvinix.R;

import org.junit.Test;

import stub.AppHost;

public class CourseSearchActivityTest extends AppTestCase {

    @Test
    public void findsCoursesByName() throws Exception {
        CourseSearchActivity screen = AppHost.launch(new Intent(context, CourseSearchActivity.class));
        EditText search = screen.findViewById(R.id.course_search);
        ListView list = screen.findViewById(R.id.search_list);

        search.setText("专业解读");
        assertRows("[名校专业解读, 计算机专业解读, 医学专业解读]", list, R.id.search_item_name);
        search.setText("面试");
        assertRows("[面试技巧, 自主招生面试]", list, R.id.search_item_name);
        // Row 1 of the 面试 results is course 11.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("11", AppHost.nextStarted().getStringExtra("courseId"));
        search.setText("");
        assertRows("[]", list, R.id.search_item_name);

        screen.findViewById(R.id.course_history).performClick();
        started(MyCourseActivity.class);
        assertTrue(screen.isFinishing());
    }
}
