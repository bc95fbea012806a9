/*
 * Checks that four web-view screens each load their expected server page. The major and big-event
 * activities are launched directly. The followed-majors and select-subject pages are reached
 * through IntentUtils, and the test reads the intent that starts.
 */
package com.evvinix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evvinix.major.MajorActivity;

import org.junit.Test;

import common.APIURL;
import stub.AppHost;
import utils.IntentUtils;

public class WishWebPagesTest extends AppTestCase {

    /**
     * Launches the intent and reads the last URL given to the shadowed web_view, so each assertion
     * compares page addresses rather than rendered content.
     */
    private static String loaded(Intent intent) throws Exception {
        return shadowOf((WebView) AppHost.launch(intent).findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void majorsBigEventAndSelectSubjectOpenTheirPages() throws Exception {
        // home buttons 专业 and 生涯大事件, then the user menu's 我关注的专业 and 我的加三
        assertEquals(APIURL.MAJOR_ALL_SHOW, loaded(new Intent(context, MajorActivity.class)));
        assertEquals(APIURL.SUB_STUDY_SHOW, loaded(new Intent(context, BigEventActivity.class)));
        IntentUtils.toMajor(2, context);
        assertEquals(APIURL.MY_CARE_MAJOR, loaded(AppHost.nextStarted()));
        IntentUtils.toSelectSubject(2, fragmentHost());
        assertEquals(APIURL.MY_SELECT_SUBJECT, loaded(AppHost.nextStarted()));
    }
}
