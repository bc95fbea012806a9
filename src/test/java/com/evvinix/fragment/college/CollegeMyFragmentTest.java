/*
 * Tests the followed-colleges page of CollegeActivity (type extra "2") against the stub server.
 * When logged out, it shows only the no-college text, and its button leads to login. When logged
 * in, it shows the followed and liked counts and an expandable list whose groups sort the followed
 * colleges by position. The heart toggles a like, stored as careType in the careColleges table,
 * and delete unfollows after a confirm dialog. The page rechecks its state on each resume, which
 * pause().resume() on the controller drives.
 */
package com.evvinix.fragment.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evvinix.AppTestCase;
import com.evvinix.R;
import com.evvinix.college.CollegeActivity;
import com.evvinix.course.RecommendCourseActivity;
import com.evvinix.login.LoginActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import bean.college.College;
import bean.college.CollegeExpand;
import stub.AppHost;
import stub.StubServer;
import utils.SharedHelper;

public class CollegeMyFragmentTest extends AppTestCase {

    /** The shown row of a college in the expanded groups. */
    private static View row(ExpandableListView list, String name) {
        // An ExpandableListView creates child rows only once it is measured and laid out, so a
        // fixed 480 by 2000 layout is forced before the search. Rows that do not fit in it cannot
        // be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView n = list.getChildAt(i).findViewById(R.id.college_name);
            if (n != null && n.getText().toString().equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static int careType(long collegeId) {
        for (JsonElement e : StubServer.table("careColleges")) {
            if (e.getAsJsonObject().get("collegeId").getAsLong() == collegeId) return e.getAsJsonObject().get("careType").getAsInt();
        }
        // -1 means the college is no longer followed.
        return -1;
    }

    /** Only the no-college text shows: no list and no button bar. */
    private static void assertNoCollegeOnly(Activity a) {
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_college).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.content).findViewById(R.id.list_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.button_layout).getVisibility());
    }

    @Test
    public void followedCollegesGroupedByPositionThenLikeAndUnfollow() throws Exception {
        Intent intent = new Intent(context, CollegeActivity.class).putExtra("type", "2");
        ActivityController<CollegeActivity> controller = Robolectric.buildActivity(CollegeActivity.class, intent).setup();
        Activity a = controller.get();
        AppHost.run(200);
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_college).getVisibility());
        a.findViewById(R.id.to_score_location).performClick();
        started(LoginActivity.class);

        login("13800000001", "Abc12345!");
        // Resuming reloads the page with the new login. The wait ends once the follow count and
        // the button text have both arrived.
        controller.pause().resume();
        assertTrue(AppHost.runUntil(() -> text(a, R.id.care_number).equals("5") && text(a, R.id.button).length() > 0));
        assertEquals(View.GONE, a.findViewById(R.id.no_college).getVisibility());
        assertEquals("2", text(a, R.id.like_number));
        ExpandableListView list = a.findViewById(R.id.content).findViewById(R.id.list_view);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder groups = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            CollegeExpand group = (CollegeExpand) adapter.getGroup(g);
            groups.append(group.getName()).append(group.getCollegeList().size()).append(' ');
        }
        // The group of all schools holds all 5 followed colleges, and the other three groups split
        // them 2, 1 and 2.
        assertEquals("所有学校5 高于定位学校2 匹配定位学校1 低于定位学校2 ", groups.toString());
        assertEquals("去听推荐课程", text(a, R.id.button));

        // 上海理工大学 (id 9) in 低于定位学校: like, unlike, like again on the same row
        list.expandGroup(3);
        View heart = row(list, "上海理工大学").findViewById(R.id.ic_heard);
        // Each click toggles the like: careType 4 goes with a like count of 3, and 1 goes with the
        // original 2.
        for (int expected : new int[]{4, 1, 4}) {
            heart.performClick();
            assertTrue(AppHost.runUntil(() -> careType(9) == expected));
            // The extra run gives the like count time to update after the server change is seen.
            AppHost.run(100);
            assertEquals(expected == 4 ? "3" : "2", text(a, R.id.like_number));
        }

        row(list, "上海理工大学").findViewById(R.id.delete).performClick();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppHost.runUntil(() -> text(a, R.id.care_number).equals("4")));
        // The college was liked when it was removed. The follow count falls from 5 to 4 and the
        // like count from 3 to 2.
        assertEquals(-1, careType(9));
        assertEquals("2", text(a, R.id.like_number));

        a.findViewById(R.id.button).performClick();
        // The recommend-course intent carries type "2", the same value as this page's own extra.
        assertEquals("2", started(RecommendCourseActivity.class).getStringExtra("type"));
    }

    @Test
    public void listAndButtonBarHiddenOnResumeAfterLogoutOrUnfollowingAll() throws Exception {
        login("13800000001", "Abc12345!");
        Intent intent = new Intent(context, CollegeActivity.class).putExtra("type", "2");
        ActivityController<CollegeActivity> controller = Robolectric.buildActivity(CollegeActivity.class, intent).setup();
        Activity a = controller.get();
        assertTrue(AppHost.runUntil(() -> text(a, R.id.care_number).equals("5") && text(a, R.id.button).length() > 0));

        // Clearing isLogin in preferences, with no server logout, is enough to make the next
        // resume hide the list and the button bar.
        SharedHelper.set("isLogin", "false", context);
        controller.pause().resume();
        assertNoCollegeOnly(a);

        SharedHelper.set("isLogin", "true", context);
        controller.pause().resume();
        assertTrue(AppHost.runUntil(() -> a.findViewById(R.id.button_layout).getVisibility() == View.VISIBLE));
        ExpandableListView list = a.findViewById(R.id.content).findViewById(R.id.list_view);
        list.expandGroup(0);
        // Deleting child 0 of group 0 five times removes every followed college, since the next
        // college moves into that slot after each removal.
        for (int left = 5; left > 0; left--) {
            College first = (College) list.getExpandableListAdapter().getChild(0, 0);
            row(list, first.getName()).findViewById(R.id.delete).performClick();
            press(dialog(), AlertDialog.BUTTON_POSITIVE);
        }
        assertEquals("0", text(a, R.id.care_number));
        controller.pause().resume();
        // Once the resume's request is answered, an empty follow list must leave the same view
        // state as being logged out.
        AppHost.runUntil(AppHost::answered);
        assertNoCollegeOnly(a);
    }
}
