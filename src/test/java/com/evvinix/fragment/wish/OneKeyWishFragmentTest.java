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
}
