/*
 * Tests the score-location screen opened by IntentUtils.toLocation(2, ...) for a total score and a
 * 加三 grade. An unset grade is refused, a picked grade is saved, and a grade picked after the
 * position load failed is left out. The one-key button after the spring try saves positionType 0
 * even when the screen is gone. pickGrade opens the grade wheel from a field, sets an item and
 * confirms it, and OneKeyWishFragmentTest uses it too. Saved rows are looked up in wishScores by
 * scoreTpCd 2009101.
 */
package com.evvinix.fragment.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.evvinix.AppTestCase;
import com.evvinix.CollegeLocationActivity;
import com.evvinix.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stub.AppHost;
import stub.StubServer;
import stub.routes.WishRoutes;
import utils.IntentUtils;

public class TestLocationFragmentTest extends AppTestCase {

    /** Picks a 加三 grade with the wheel: the grade field opens it, 确定 takes the item. */
    static void pickGrade(Activity a, int field, int item) {
        a.findViewById(field).performClick();
        ((WheelView) a.findViewById(R.id.wheelview)).setCurrentItem(item);
        a.findViewById(R.id.wheel_select).performClick();
    }

    @Test
    public void unsetGradeRefusedThenScoresSavedWithPickedGrade() throws Exception {
        login("13800000001", "Abc12345!");
        IntentUtils.toLocation(2, fragmentHost());
        Activity a = AppHost.launch(AppHost.nextStarted());
        TextView score = a.findViewById(R.id.score);
        // Waits for the stored score (564) and grade (A+) to load.
        AppHost.runUntil(() -> score.length() > 0);
        assertEquals("564", score.getText().toString());
        assertEquals("A+", text(a, R.id.score3));

        // Resetting the grade makes the save click refuse with 请完善高考成绩, which has a trailing
        // space, and nothing is sent.
        pickGrade(a, R.id.score3, 0);
        assertEquals("选择加三成绩", text(a, R.id.score3));
        score.setText("494");
        a.findViewById(R.id.to_rainbow).performClick();
        assertEquals("请完善高考成绩 ", ShadowToast.getTextOfLatestToast());

        // Item 4 and 555 are saved as score 555 and rankValue B for subject code 2005011.
        pickGrade(a, R.id.score3, 4);
        score.setText("555");
        a.findViewById(R.id.to_rainbow).performClick();
        assertTrue(AppHost.runUntil(() -> "已生成该定位彩虹图".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject saved = StubServer.find("wishScores", "scoreTpCd", "2009101");
        assertEquals(555, saved.get("score").getAsInt());
        assertTrue(saved.get("subjects").toString().contains("{\"subjectTpCd\":2005011,\"rankValue\":\"B\"}"));
    }

    @Test
    public void gradePickedAfterPositionFailedIsLeftOutOfTheSave() throws Exception {
        login("13800000001", "Abc12345!");
        // the position request fails once (a server error), then the routes are back
        StubServer.route("/app/admin/wish/doPosition2.do", req -> {
            WishRoutes.register();
            throw new IOException("down");
        });
        IntentUtils.toLocation(2, fragmentHost());
        Activity a = AppHost.launch(AppHost.nextStarted());
        assertTrue(AppHost.runUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast())));

        // The B picked after the failure is missing from the saved subjects, though the score 555
        // is stored.
        pickGrade(a, R.id.score3, 4);
        ((TextView) a.findViewById(R.id.score)).setText("555");
        a.findViewById(R.id.to_rainbow).performClick();
        assertTrue(AppHost.runUntil(() -> "已生成该定位彩虹图".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject saved = StubServer.find("wishScores", "scoreTpCd", "2009101");
        assertEquals(555, saved.get("score").getAsInt());
        assertFalse(saved.get("subjects").toString().contains("\"B\""));
    }

    @Test
    public void oneKeyAfterSpringTryIsPlainPositionEvenWhenScreenLeftBeforeAnswer() throws Exception {
        login("13800000001", "Abc12345!");
        IntentUtils.toLocation(2, fragmentHost());
        // Built through a controller so the test can destroy the screen itself.
        ActivityController<CollegeLocationActivity> screen = Robolectric.buildActivity(CollegeLocationActivity.class, AppHost.nextStarted()).setup();
        Activity a = screen.get();
        AppHost.runUntil(() -> text(a, R.id.score).length() > 0);

        ((TextView) a.findViewById(R.id.ck_score)).setText("400");
        a.findViewById(R.id.to_ck_key_wish).performClick();
        assertTrue(AppHost.runUntil(AppHost::answered));
        assertEquals(400, StubServer.find("wishScores", "scoreTpCd", "2009101").get("ckScore").getAsInt());
        assertEquals(1, StubServer.find("wishScores", "scoreTpCd", "2009101").get("positionType").getAsInt());

        a.findViewById(R.id.to_one_key_wish).performClick();
        // Torn down before the one-key reply, yet positionType is still set back to 0.
        screen.pause().stop().destroy();
        assertTrue(AppHost.runUntil(AppHost::answered));
        assertEquals(0, StubServer.find("wishScores", "scoreTpCd", "2009101").get("positionType").getAsInt());
    }
}
