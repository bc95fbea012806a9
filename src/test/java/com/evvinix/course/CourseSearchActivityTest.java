package com.evvinix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvinix.AppTestCase;
import com.evvinix.R;

import org.junit.Test;

import stub.AppHost;

public class CourseSearchActivityTest extends AppTestCase {

    /** Checks the names the result list shows, once the server's answer has arrived. */
    private static void assertShown(ListView list, String expected) {
        AppHost.runUntil(() -> expected.equals(shown(list)));
        assertEquals(expected, shown(list));
    }

    private static String shown(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.search_item_name)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void findsCoursesByName() throws Exception {
        CourseSearchActivity screen = AppHost.launch(new Intent(context, CourseSearchActivity.class));
        EditText search = screen.findViewById(R.id.course_search);
        ListView list = screen.findViewById(R.id.search_list);

        search.setText("专业解读");
        assertShown(list, "名校专业解读;计算机专业解读;医学专业解读;");
        search.setText("面试");
        assertShown(list, "面试技巧;自主招生面试;");
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("11", AppHost.nextStarted().getStringExtra("courseId"));
        search.setText("");
        assertShown(list, "");

        screen.findViewById(R.id.course_history).performClick();
        assertEquals(MyCourseActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
