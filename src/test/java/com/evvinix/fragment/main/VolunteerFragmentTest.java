package com.evvinix.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.evvinix.AppTestCase;
import com.evvinix.MainActivity;
import com.evvinix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.AppHost;
import stub.StubServer;

public class VolunteerFragmentTest extends AppTestCase {

    private Activity main;

    /** MainActivity with its home tab loaded, then the 志愿 tab. */
    private void openWishTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.run(3000);
        while (AppHost.nextStarted() != null) {
        }
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        AppHost.run(500);
    }

    private void assertStarts(int entry, String activity, String type) {
        main.findViewById(entry).performClick();
        Intent next = AppHost.nextStarted();
        assertEquals(activity, next.getComponent().getClassName());
        assertEquals(type, next.getStringExtra("type"));
    }

    @Test
    public void rankEntryHiddenForStudentBeforeYear3OfTheSetting() {
        // the setting's year3 (seeded 2024) is after this student's year: no rank-rate location
        StubServer.table("users").get(0).getAsJsonObject().getAsJsonObject("user").addProperty("numberOf", 2000);
        login("13800000001", "Abc12345!");
        openWishTab();
        assertTrue(AppHost.runUntil(() -> main.findViewById(R.id.to_rank_location).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, main.findViewById(R.id.to_one_key).getVisibility());
        assertStarts(R.id.to_score_location, "com.evvinix.CollegeLocationActivity", "2");
        assertStarts(R.id.to_one_key, "com.evvinix.OneKeyWishActivity", "2");
    }

    @Test
    public void oneKeyEntryFollowsProvinceChange() {
        openWishTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.to_rank_location).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.to_one_key).getVisibility());
        main.findViewById(R.id.to_rank_location).performClick();
        assertEquals("com.evvinix.login.LoginActivity", AppHost.nextStarted().getComponent().getClassName());

        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(0);
        AppHost.run(200);
        main.findViewById(R.id.index_city).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        assertTrue(AppHost.runUntil(() -> main.findViewById(R.id.to_one_key).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, main.findViewById(R.id.to_rank_location).getVisibility());
    }
}
