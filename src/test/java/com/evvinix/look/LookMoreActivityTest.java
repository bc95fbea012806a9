/*
 * Stores a province id, opens the screen, waits for the five rows loaded for it and checks the
 * first news title.
 */
package com.evvinix.look;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.evvinix.AppTestCase;
import com.evvinix.R;

import org.junit.Test;

import stub.AppHost;
import utils.SharedHelper;

/** "Look more": its news page lists the news of the stored province. */
public class LookMoreActivityTest extends AppTestCase {

    @Test
    public void newsPageShowsTheStoredProvince() throws Exception {
        SharedHelper.set("provinceId", "330000", context);
        LookMoreActivity look = AppHost.launch(new Intent(context, LookMoreActivity.class));
        ListView list = look.findViewById(R.id.list_view);
        // The adapter is set only after the request answers, so the wait tests for null before
        // counting.
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5));
        assertEquals("浙江省2025年高考报名通知", rows(list, R.id.title).get(0));
    }
}
