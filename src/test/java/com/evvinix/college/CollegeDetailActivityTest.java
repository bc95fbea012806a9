/*
 * Follows a user from the college list into one college's detail screen and checks its two tabs.
 * The province is set, the list loads, and its seventh item is tapped. The detail screen then
 * holds a score-line view and a plan view as the two children of R.id.content, and only one of
 * them is visible at a time. texts() joins a tab's list rows so that whole tables compare as one
 * string. A college without score lines shows no_result instead.
 */
package com.evvinix.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvinix.AppTestCase;
import com.evvinix.R;

import org.junit.Test;

import stub.AppHost;
import utils.IntentUtils;
import utils.SharedHelper;

public class CollegeDetailActivityTest extends AppTestCase {

    /** The texts of every row a tab's list shows, header first. */
    private static String texts(View tab) {
        return String.join("", rows(tab.findViewById(R.id.list_view), View.NO_ID));
    }

    /**
     * Launches the detail screen and runs it until R.id.content has both tab views, because
     * callers read getChildAt(0) and getChildAt(1) straight after.
     */
    private static Activity open(Intent intent) throws Exception {
        Activity a = AppHost.launch(intent);
        AppHost.runUntil(() -> ((ViewGroup) a.findViewById(R.id.content)).getChildCount() == 2);
        return a;
    }

    @Test
    public void collegeFromListShowsScoreLineAndPlanTabs() throws Exception {
        // The list size and every score-line text asserted below depend on the province stored
        // here.
        SharedHelper.set("provinceId", "310000", context);
        Activity colleges = AppHost.launch(new Intent(context, CollegeActivity.class));
        ListView list = colleges.findViewById(R.id.list_view);
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null));
        assertEquals(11, list.getAdapter().getCount());
        list.performItemClick(null, 6, 6);

        Activity a = open(AppHost.nextStarted());
        assertEquals("上海大学", text(a, R.id.college_name));
        ViewGroup content = a.findViewById(R.id.content);
        View line = content.getChildAt(0), plan = content.getChildAt(1);
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals(View.GONE, plan.getVisibility());
        assertEquals("上海考生：分数线为本科批次各专业最低录取分，位次为全市排名。|"
                + "2024年 本科批次|专业|录取人数|最低分|位次|计算机科学与技术|60|562|8800|机械工程|80|546|12500|"
                + "2023年 本科批次|专业|录取人数|最低分|位次|计算机科学与技术|58|558|9100|", texts(line));

        a.findViewById(R.id.tab_plan).performClick();
        AppHost.run(100);
        assertEquals(View.GONE, line.getVisibility());
        assertEquals(View.VISIBLE, plan.getVisibility());
        assertTrue(texts(plan).contains("|计算机科学与技术|0812|62|6000|机械工程|0802|80|5500|"));

        // College 3 has no score lines in the stub data, so its first tab shows the no_result
        // view.
        IntentUtils.toCollegeDetail(3L, context);
        View noLine = ((ViewGroup) open(AppHost.nextStarted()).findViewById(R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, noLine.findViewById(R.id.no_result).getVisibility());
    }
}
