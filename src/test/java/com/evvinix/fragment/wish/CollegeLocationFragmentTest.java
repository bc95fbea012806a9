/*
 * Tests the score-location screen opened by IntentUtils.toLocation(1, ...) for a logged-in student
 * with CURRENT_GK_YEAR set to 2025. It covers the rank-rate range check, saving to the stub
 * server's wishScores, reloading the saved values, and the one-key and challenge buttons. open
 * waits for score_zj to fill, so the server's stored values are on screen before a test edits
 * them. Saved rows are looked up by scoreTpCd 2007101.
 */
package com.evvinix.fragment.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.evvinix.AppTestCase;
import com.evvinix.CollegeLocationActivity;
import com.evvinix.OneKeyWishActivity;
import com.evvinix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.AppHost;
import stub.StubServer;
import utils.IntentUtils;
import utils.SharedHelper;

public class CollegeLocationFragmentTest extends AppTestCase {

    private Activity open() throws Exception {
        IntentUtils.toLocation(1, fragmentHost());
        Activity a = AppHost.launch(AppHost.nextStarted());
        // Waits until score_zj holds text, which means the stored values have loaded.
        AppHost.runUntil(() -> text(a, R.id.score_zj).length() > 0);
        return a;
    }

    @Test
    public void rateOver100RefusedThenValidOneSavedAndAnswered() throws Exception {
        login("13800000001", "Abc12345!");
        SharedHelper.set("CURRENT_GK_YEAR", "2025", context);
        Activity a = open();
        assertEquals("12", text(a, R.id.percent_zj));
        assertEquals("500", text(a, R.id.score_zj));

        ((TextView) a.findViewById(R.id.percent_zj)).setText("120");
        a.findViewById(R.id.to_rainbow).performClick();
        assertEquals("最近一次排名比例只能设置为0-100之间", ShadowToast.getTextOfLatestToast());
        // Even after waiting, the stored rate is still the loaded 12, so nothing was sent.
        AppHost.run(300);
        assertEquals(12, StubServer.find("wishScores", "scoreTpCd", "2007101").get("psRankRate").getAsInt());

        ((TextView) a.findViewById(R.id.percent_zj)).setText("8");
        ((TextView) a.findViewById(R.id.score_zj3)).setText("105");
        ((TextView) a.findViewById(R.id.score_zj)).setText("490");
        a.findViewById(R.id.to_rainbow).performClick();
        // The success toast comes only after the server replies, so the test waits for it.
        assertTrue(AppHost.runUntil(() -> "已生成该定位彩虹图".equals(ShadowToast.getTextOfLatestToast())));

        // A fresh screen reads back the saved 8, 105 and 490 from the server.
        Activity again = open();
        assertEquals("8", text(again, R.id.percent_zj));
        assertEquals("105", text(again, R.id.score_zj3));
        assertEquals("490", text(again, R.id.score_zj));

        // One-key closes this screen and starts OneKeyWishActivity with type 1.
        again.findViewById(R.id.to_one_key_wish).performClick();
        assertTrue(AppHost.runUntil(again::isFinishing));
        assertEquals("1", started(OneKeyWishActivity.class).getStringExtra("type"));
    }

    @Test
    public void oneKeyAfterChallengeIsPlainPositionEvenWhenScreenLeftBeforeAnswer() throws Exception {
        login("13800000001", "Abc12345!");
        SharedHelper.set("CURRENT_GK_YEAR", "2025", context);
        IntentUtils.toLocation(1, fragmentHost());
        // Built through a controller so the test can destroy the screen itself.
        ActivityController<CollegeLocationActivity> screen = Robolectric.buildActivity(CollegeLocationActivity.class, AppHost.nextStarted()).setup();
        Activity a = screen.get();
        AppHost.runUntil(() -> text(a, R.id.score_zj).length() > 0);

        a.findViewById(R.id.to_ck_key_wish).performClick();
        assertTrue(AppHost.runUntil(AppHost::answered));
        // The challenge button saved positionType 1.
        assertEquals(1, StubServer.find("wishScores", "scoreTpCd", "2007101").get("positionType").getAsInt());

        a.findViewById(R.id.to_one_key_wish).performClick();
        // The screen is destroyed before the one-key reply, and the save must still set
        // positionType back to 0.
        screen.pause().stop().destroy();
        assertTrue(AppHost.runUntil(AppHost::answered));
        assertEquals(0, StubServer.find("wishScores", "scoreTpCd", "2007101").get("positionType").getAsInt());
    }
}
