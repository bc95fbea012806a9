/*
 * Checks the volunteer tab of the main screen. It covers which location entries show for the
 * logged-in student's year against the auth setting's year3, and which screen each entry starts.
 * assertStarts clicks an entry and checks the type extra of the Activity it started. A logged-out
 * user tapping the rank entry is sent to LoginActivity, and changing the province on the index tab
 * hides the one-key entry.
 */
package com.evvinix.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.evvinix.AppTestCase;
import com.evvinix.CollegeLocationActivity;
import com.evvinix.MainActivity;
import com.evvinix.OneKeyWishActivity;
import com.evvinix.R;
import com.evvinix.login.LoginActivity;

import org.junit.Test;

import stub.AppHost;
import stub.StubServer;

public class VolunteerFragmentTest extends AppTestCase {

    /**
     * Clicks the entry and requires the given Activity to have been started with the given type
     * extra.
     */
    private static void assertStarts(MainActivity main, int entry, Class<? extends Activity> screen, String type) {
        main.findViewById(entry).performClick();
        assertEquals(type, started(screen).getStringExtra("type"));
    }

    @Test
    public void rankEntryHiddenForStudentBeforeYear3OfTheSetting() {
        // the setting's year3 (seeded 2024) is after this student's year: no rank-rate location
        StubServer.table("users").get(0).getAsJsonObject().getAsJsonObject("user").addProperty("numberOf", 2000);
        login("13800000001", "Abc12345!");
        MainActivity main = openMain(2);
        // The test waits because the rank entry hides only after the user and setting load. The
        // score and one-key entries still start their screens with type 2.
        assertTrue(AppHost.runUntil(() -> main.findViewById(R.id.to_rank_location).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, main.findViewById(R.id.to_one_key).getVisibility());
        assertStarts(main, R.id.to_score_location, CollegeLocationActivity.class, "2");
        assertStarts(main, R.id.to_one_key, OneKeyWishActivity.class, "2");
    }

    @Test
    public void oneKeyEntryFollowsProvinceChange() {
        MainActivity main = openMain(2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.to_rank_location).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.to_one_key).getVisibility());
        // Logged out, the rank entry sends the user to LoginActivity.
        main.findViewById(R.id.to_rank_location).performClick();
        started(LoginActivity.class);

        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(0);
        AppHost.run(200);
        main.findViewById(R.id.index_city).performClick();
        // Picks the second city in the dialog. The one-key entry then hides while the rank entry
        // stays.
        shadowOf(dialog()).clickOnItem(1);
        assertTrue(AppHost.runUntil(() -> main.findViewById(R.id.to_one_key).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, main.findViewById(R.id.to_rank_location).getVisibility());
    }
}
