/*
 * Tests step 2 of the one-key wish screen, reached by IntentUtils.toDreamListOrOneKey(2, ...),
 * through its rank entry (to_rank) and score entry (to_score). A successful next saves the
 * position or grades to the stub server and moves from page 2 to page 3. On the rank path a dream
 * list is also made, and opening the screen again then finishes it and starts the dream-list page.
 * Failure cases swap one route for a handler that re-registers WishRoutes before failing, so only
 * the first call fails. pickGrade comes from TestLocationFragmentTest.
 */
package com.evvinix.fragment.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evvinix.AppTestCase;
import com.evvinix.OneKeyWishActivity;
import com.evvinix.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import common.APIURL;
import stub.AppHost;
import stub.StubServer;
import stub.routes.WishRoutes;
import utils.IntentUtils;
import utils.SharedHelper;

public class OneKeyWishFragmentTest extends AppTestCase {

    @Test
    public void rankStepTwoSavesMakesDreamListAndMovesToPageThree() throws Exception {
        login("13800000001", "Abc12345!");
        SharedHelper.set("CURRENT_GK_YEAR", "2025", context);
        FragmentActivity host = fragmentHost();
        IntentUtils.toDreamListOrOneKey(2, host);
        Activity a = AppHost.launch(AppHost.nextStarted());
        // The entry view exists only once the screen has loaded.
        assertTrue(AppHost.runUntil(() -> a.findViewById(R.id.to_rank) != null));
        a.findViewById(R.id.to_rank).performClick();
        // A filled percent_zj means the stored position arrived. The test checks that page 2 is
        // showing.
        AppHost.runUntil(() -> a.findViewById(R.id.percent_zj) != null && ((TextView) a.findViewById(R.id.percent_zj)).length() > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.page2).getVisibility());

        ((TextView) a.findViewById(R.id.percent_zj)).setText("20");
        a.findViewById(R.id.next).performClick();
        assertTrue(AppHost.runUntil(() -> a.findViewById(R.id.page3).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, a.findViewById(R.id.page2).getVisibility());
        // The dream list is found by userId 1, the user logged in as 13800000001.
        JsonObject dream = StubServer.find("dreamLists", "userId", "1");
        // position 20 (±15): every college but the five whose line rate is under 5
        assertEquals(6, dream.getAsJsonArray("collegeIds").size());

        // Once a dream list exists, the same call reopens the screen, which finishes and starts a
        // page whose url is APIURL.DREAM_LIST.
        IntentUtils.toDreamListOrOneKey(2, host);
        Activity again = AppHost.launch(AppHost.nextStarted());
        assertTrue(AppHost.runUntil(again::isFinishing));
        assertEquals(APIURL.DREAM_LIST, AppHost.nextStarted().getStringExtra("url"));
    }

    @Test
    public void scoreStepTwoForStudentWithoutScoreSavesGradesAndMovesToPageThree() throws Exception {
        // G2026002 has no stored score, so the score field loads empty while subject3 shows 政治.
        login("G2026002", "Cpm12345!");
        IntentUtils.toDreamListOrOneKey(2, fragmentHost());
        Activity a = AppHost.launch(AppHost.nextStarted());
        assertTrue(AppHost.runUntil(() -> a.findViewById(R.id.to_score) != null));
        a.findViewById(R.id.to_score).performClick();
        assertTrue(AppHost.runUntil(() -> a.findViewById(R.id.subject3) != null && text(a, R.id.subject3).equals("政治")));
        assertEquals("", text(a, R.id.score));

        // Wheel items 1, 2 and 4 set the three elective grades. The saved subjects then include
        // the A+ entry for 2005022 that is checked below.
        TestLocationFragmentTest.pickGrade(a, R.id.score1, 1);
        TestLocationFragmentTest.pickGrade(a, R.id.score2, 2);
        TestLocationFragmentTest.pickGrade(a, R.id.score3, 4);
        for (int subject : new int[]{R.id.sYw, R.id.sSx, R.id.sYy}) ((TextView) a.findViewById(subject)).setText("100");
        ((TextView) a.findViewById(R.id.score)).setText("498");
        a.findViewById(R.id.next).performClick();
        assertTrue(AppHost.runUntil(() -> a.findViewById(R.id.page3).getVisibility() == View.VISIBLE));
        JsonObject saved = StubServer.find("wishScores", "userId", "2");
        assertEquals(498, saved.get("score").getAsInt());
        assertTrue(saved.get("subjects").toString().contains("{\"subjectTpCd\":2005022,\"rankValue\":\"A+\"}"));
    }

    /** The one-key screen at step 2 through the entry (to_rank or to_score), driven by its controller. */
    private ActivityController<OneKeyWishActivity> step2(int entry) {
        IntentUtils.toDreamListOrOneKey(2, fragmentHost());
        // setup() brings the screen to resumed. The controller is returned so callers can pause,
        // stop and destroy it.
        ActivityController<OneKeyWishActivity> screen = Robolectric.buildActivity(OneKeyWishActivity.class, AppHost.nextStarted()).setup();
        Activity a = screen.get();
        assertTrue(AppHost.runUntil(() -> a.findViewById(entry) != null));
        a.findViewById(entry).performClick();
        return screen;
    }

    @Test
    public void stepTwoLeftBeforeItsFailedSaveIsAnswered() throws Exception {
        login("13800000001", "Abc12345!");
        SharedHelper.set("CURRENT_GK_YEAR", "2025", context);
        // A one-element array lets the route lambdas count calls.
        int[] saves = {0};
        // Runs once per entry: saveSchoolScore6 with to_rank and saveSchoolScore4 with to_score,
        // chosen by the name's last digit.
        for (String save : new String[]{"saveSchoolScore6", "saveSchoolScore4"}) {
            // the save fails once, then the routes are back
            StubServer.route("/app/admin/wish/" + save + ".do", req -> {
                WishRoutes.register();
                saves[0]++;
                return StubServer.fail("保存失败");
            });
            ActivityController<OneKeyWishActivity> screen = step2(save.endsWith("6") ? R.id.to_rank : R.id.to_score);
            // Lets the loading requests finish before next is clicked.
            assertTrue(AppHost.runUntil(AppHost::answered));
            screen.get().findViewById(R.id.next).performClick();
            // Destroyed right after next, so the failed save is answered with no screen, and the
            // wait after it must still end.
            screen.pause().stop().destroy();
            assertTrue(AppHost.runUntil(AppHost::answered));
        }
        // Each save route was hit once, one for each entry.
        assertEquals(2, saves[0]);
    }

    @Test
    public void scoreStepAfterFailedLoadSavesWithoutThePickedGrade() throws Exception {
        login("13800000001", "Abc12345!");
        // the position request fails once (a server error), then the routes are back
        StubServer.route("/app/admin/wish/doPosition2.do", req -> {
            WishRoutes.register();
            throw new IOException("down");
        });
        Activity a = step2(R.id.to_score).get();
        // The failed load shows as the 网络异常 toast.
        assertTrue(AppHost.runUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast())));

        // A grade picked after the failed load is not saved: the score 498 is stored, but the
        // subjects hold no B.
        TestLocationFragmentTest.pickGrade(a, R.id.score3, 4);
        ((TextView) a.findViewById(R.id.score)).setText("498");
        a.findViewById(R.id.next).performClick();
        assertTrue(AppHost.runUntil(() -> a.findViewById(R.id.page3).getVisibility() == View.VISIBLE));
        JsonObject saved = StubServer.find("wishScores", "scoreTpCd", "2009101");
        assertEquals(498, saved.get("score").getAsInt());
        assertFalse(saved.get("subjects").toString().contains("\"B\""));
    }
}
