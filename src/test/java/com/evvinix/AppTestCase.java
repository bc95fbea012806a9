package com.evvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import bean.user.UserInfo;
import stub.AppHost;
import stub.AppRunner;
import stub.StubServer;
import utils.LoginUtil;
import utils.SharedHelper;

/** Base of the app's tests: the server stand-in up with fresh seed data, a login as the app does it, and common steps. */
@RunWith(AppRunner.class)
public abstract class AppTestCase {

    protected Context context;
    /** The main screen {@link #openMain} started. */
    protected ActivityController<MainActivity> main;
    private final List<Activity> mains = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        context = RuntimeEnvironment.getApplication();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                if (activity instanceof MainActivity) mains.add(activity);
            }
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /** The home tab checks the session every 30 s on a timer thread of its own: stop it, or it acts in later tests. */
    @After
    public void stopSessionChecks() throws Exception {
        for (Activity screen : mains) {
            Fragment index = screen.getFragmentManager().findFragmentByTag("index");
            if (index == null) continue;
            Field check = index.getClass().getDeclaredField("sessionHolder");
            check.setAccessible(true);
            ((TimerTask) check.get(index)).cancel();
        }
    }

    /** Logs in by phone or account (autoLogin), as the app does on start; answers the server's answer. */
    protected UserInfo autoLogin(String account, String password) {
        boolean phone = account.matches("\\d+");
        SharedHelper.set("loginType", phone ? "phone" : "cpm", context);
        SharedHelper.set(phone ? "cellphone" : "groupIdNumber", account, context);
        SharedHelper.set("password", password, context);
        UserInfo[] result = new UserInfo[1];
        LoginUtil.autoLogin(context, new LoginUtil.AfterLogin() {
            @Override
            public void afterLoginSuccess(UserInfo userInfo, String loginType) {
                result[0] = userInfo;
            }

            @Override
            public void afterLoginFail() {
            }
        });
        AppHost.runUntil(() -> result[0] != null);
        return result[0];
    }

    /** Logs in (autoLogin) and stores the user as IndexFragment.loginSuccess does. */
    protected UserInfo login(String account, String password) {
        UserInfo info = autoLogin(account, password);
        if (info == null || !info.getStatus()) throw new AssertionError("login failed for " + account);
        SharedHelper.set("userInfo", new Gson().toJson(info), context);
        SharedHelper.set("isLogin", "true", context);
        SharedHelper.set("studentType", info.getUser().getStuType().toString(), context);
        SharedHelper.set("mom_type", info.getUser().getMomType().toString(), context);
        SharedHelper.set("provinceId", info.getExtUser().getProvinceId().toString(), context);
        SharedHelper.set("provinceName", info.getAreaShow(), context);
        return info;
    }

    /**
     * MainActivity as the launcher starts it, once the answers to its home tab's start-up calls are in,
     * then the bottom bar's tab (0 home, 1 courses, 2 wishes, 3 user centre) once its own answers are in.
     */
    protected MainActivity openMain(int tab) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.runUntil(AppHost::answered);
        if (tab > 0) {
            ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(tab);
            AppHost.runUntil(AppHost::answered);
        }
        return main.get();
    }

    /** The main screen back in front (after another screen), once its answers are in. */
    protected void resumeMain() {
        main.pause().resume();
        AppHost.runUntil(AppHost::answered);
    }

    /** A bare FragmentActivity, for the IntentUtils calls that start a screen from one. */
    protected static FragmentActivity fragmentHost() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The screen the app started last, after checking it is the expected one. */
    protected static Intent started(Class<? extends Activity> screen) {
        Intent intent = AppHost.nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Launches the screen the app started last, after checking it is the expected one. */
    protected static <T extends Activity> T next(Class<T> screen) throws Exception {
        return AppHost.launch(started(screen));
    }

    /** What the TextView of the id shows. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The text of view id in each row the list shows, from fresh row views (none while it has no adapter);
     * with View.NO_ID every text of the row, each followed by '|'.
     */
    protected static List<String> rows(ListView list, int id) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(id == View.NO_ID ? texts(row, new StringBuilder()).toString() : text(row, id));
        }
        return rows;
    }

    /** Checks the rows' texts (a list as rows gives it), once the answers have arrived. */
    protected static void assertRows(String expected, ListView list, int id) {
        AppHost.runUntil(() -> expected.equals(rows(list, id).toString()));
        assertEquals(expected, rows(list, id).toString());
    }

    private static StringBuilder texts(View view, StringBuilder all) {
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('|');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), all);
        }
        return all;
    }

    /** The alert dialog shown last. */
    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The alert dialog shown after the given one, once it is up. */
    protected static AlertDialog dialogAfter(AlertDialog before) {
        AppHost.runUntil(() -> dialog() != before);
        return dialog();
    }

    /** The dialog's message, after checking it is showing. */
    protected static String message(AlertDialog dialog) {
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    /** Presses a dialog button (AlertDialog.BUTTON_POSITIVE / NEGATIVE) and lets the answers to what it asked arrive. */
    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        AppHost.runUntil(AppHost::answered);
    }
}
