package com.evvinix.fragment.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evvinix.AppTestCase;
import com.evvinix.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import common.APIURL;
import stub.AppHost;
import stub.StubServer;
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
        assertTrue(AppHost.runUntil(() -> a.findViewById(R.id.to_rank) != null));
        a.findViewById(R.id.to_rank).performClick();
        AppHost.runUntil(() -> a.findViewById(R.id.percent_zj) != null && ((TextView) a.findViewById(R.id.percent_zj)).length() > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.page2).getVisibility());

        ((TextView) a.findViewById(R.id.percent_zj)).setText("20");
        a.findViewById(R.id.next).performClick();
        assertTrue(AppHost.runUntil(() -> a.findViewById(R.id.page3).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, a.findViewById(R.id.page2).getVisibility());
        JsonObject dream = StubServer.find("dreamLists", "userId", "1");
        // position 20 (±15): every college but the five whose line rate is under 5
        assertEquals(6, dream.getAsJsonArray("collegeIds").size());

        IntentUtils.toDreamListOrOneKey(2, host);
        Activity again = AppHost.launch(AppHost.nextStarted());
        assertTrue(AppHost.runUntil(again::isFinishing));
        assertEquals(APIURL.DREAM_LIST, AppHost.nextStarted().getStringExtra("url"));
    }

    @Test
    public void scoreStepTwoForStudentWithoutScoreSavesGradesAndMovesToPageThree() throws Exception {
        login("G2026002", "Cpm12345!");
        IntentUtils.toDreamListOrOneKey(2, fragmentHost());
        Activity a = AppHost.launch(AppHost.nextStarted());
        assertTrue(AppHost.runUntil(() -> a.findViewById(R.id.to_score) != null));
        a.findViewById(R.id.to_score).performClick();
        assertTrue(AppHost.runUntil(() -> a.findViewById(R.id.subject3) != null && text(a, R.id.subject3).equals("政治")));
        assertEquals("", text(a, R.id.score));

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
}
