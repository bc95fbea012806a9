/*
 * Walks the start path from the splash. A first start or a new version shows the guide, and only a
 * first start is followed by the agreement dialog, where entering stores the version and consent
 * and opens the main screen. afterSplash advances the main looper past the splash's 2 seconds.
 * walkGuide then opens the guide and presses the button on its last page.
 */
package com.evvinix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;

import cn.jiguang.api.utils.JCollectionAuth;
import stub.AppHost;
import utils.SharedHelper;

/** Splash, guide and agreement: which screen follows, and what each choice stores. */
public class StartPathTest extends AppTestCase {

    /** Shows the splash and lets its 2 s pass. */
    private void afterSplash() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Lets the splash pass, opens the guide it started and presses the button of its last page. */
    private StartActivity walkGuide() throws Exception {
        afterSplash();
        StartActivity start = next(StartActivity.class);
        assertTrue(AppHost.walkGuide(start).performClick());
        return start;
    }

    @Test
    public void firstStartShowsGuideAndEnterOpensMain() throws Exception {
        StartActivity start = walkGuide();
        // The guide stores the version it was shown for; the later tests show a matching value
        // skipping the guide and an older one showing it again.
        assertEquals("1.0.0", SharedHelper.get("firstStart", context));
        ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
        assertEquals("Y", SharedHelper.get("AGREEMENT", context));
        // Entering also marks collection consent as granted in JCollectionAuth.
        assertTrue(JCollectionAuth.isAuth(context));
        started(MainActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void cancelEndsTheAppStoringNothing() throws Exception {
        walkGuide();
        Dialog agreement = ShadowDialog.getLatestDialog();
        SecurityManager before = System.getSecurityManager();
        // This security manager turns System.exit into a SecurityException, so the test survives
        // cancel and can check the exit status; the empty checkPermission allows every other
        // permission.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            agreement.findViewById(R.id.cancel).performClick();
            fail("cancel did not end the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager comes back whatever happened, so later tests run without this
            // one.
            System.setSecurityManager(before);
        }
        // Cancel stored no consent, did not mark collection as authorised and started no screen.
        assertEquals("", SharedHelper.get("AGREEMENT", context));
        assertFalse(JCollectionAuth.isAuth(context));
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void secondStartSkipsGuideAndResetsLogin() {
        SharedHelper.set("firstStart", "1.0.0", context);
        SharedHelper.set("AGREEMENT", "Y", context);
        SharedHelper.set("isLogin", "true", context);
        SharedHelper.set("userInfo", "{}", context);
        afterSplash();
        started(MainActivity.class);
        // A second start clears the previous session: isLogin becomes "false" and the cached user
        // is emptied.
        assertEquals("false", SharedHelper.get("isLogin", context));
        assertEquals("", SharedHelper.get("userInfo", context));
    }

    @Test
    public void newVersionShowsGuideButNotTheAgreementAgain() throws Exception {
        SharedHelper.set("firstStart", "0.9.0", context);
        SharedHelper.set("AGREEMENT", "Y", context);
        walkGuide();
        // The agreement was already accepted, so no dialog follows the guide.
        assertNull(ShadowDialog.getLatestDialog());
        started(MainActivity.class);
    }
}
