package com.evvinix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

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

    /** Shows the splash, lets its 2 s pass and answers the screen it started. */
    private Intent afterSplash() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return AppHost.nextStarted();
    }

    /** Opens the guide the splash started and presses the button of its last page. */
    private StartActivity walkGuide(Intent started) throws Exception {
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        StartActivity start = AppHost.launch(started);
        ViewPager pager = start.findViewById(R.id.pager);
        pager.setCurrentItem(2, false);
        AppHost.run(0);
        boolean pressed = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View toIndex = pager.getChildAt(i).findViewById(R.id.to_index);
            if (toIndex.getVisibility() == View.VISIBLE) pressed = toIndex.performClick();
        }
        assertTrue(pressed);
        return start;
    }

    private static void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void firstStartShowsGuideAndEnterOpensMain() throws Exception {
        StartActivity start = walkGuide(afterSplash());
        assertEquals("1.0.0", SharedHelper.get("firstStart", context));
        ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
        assertEquals("Y", SharedHelper.get("AGREEMENT", context));
        assertTrue(JCollectionAuth.isAuth(context));
        assertStarted(MainActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void cancelEndsTheAppStoringNothing() throws Exception {
        walkGuide(afterSplash());
        Dialog agreement = ShadowDialog.getLatestDialog();
        SecurityManager before = System.getSecurityManager();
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
            System.setSecurityManager(before);
        }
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
        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
        assertEquals("false", SharedHelper.get("isLogin", context));
        assertEquals("", SharedHelper.get("userInfo", context));
    }

    @Test
    public void newVersionShowsGuideButNotTheAgreementAgain() throws Exception {
        SharedHelper.set("firstStart", "0.9.0", context);
        SharedHelper.set("AGREEMENT", "Y", context);
        walkGuide(afterSplash());
        assertNull(ShadowDialog.getLatestDialog());
        assertStarted(MainActivity.class);
    }
}
