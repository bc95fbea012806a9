package com.evvinix;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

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

/** Base of the app's tests: the server stand-in up with fresh seed data, and a login as the app does it. */
@RunWith(AppRunner.class)
public abstract class AppTestCase {

    protected Context context;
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
        for (Activity main : mains) {
            Fragment index = main.getFragmentManager().findFragmentByTag("index");
            if (index == null) continue;
            Field check = index.getClass().getDeclaredField("sessionHolder");
            check.setAccessible(true);
            ((TimerTask) check.get(index)).cancel();
        }
    }

    /** Logs in by phone through LoginUtil.autoLogin and stores the user as IndexFragment.loginSuccess does. */
    protected UserInfo login(String cellphone, String password) {
        SharedHelper.set("loginType", "phone", context);
        SharedHelper.set("cellphone", cellphone, context);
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
        UserInfo info = result[0];
        if (info == null || !info.getStatus()) throw new AssertionError("login failed for " + cellphone);
        SharedHelper.set("userInfo", new Gson().toJson(info), context);
        SharedHelper.set("isLogin", "true", context);
        SharedHelper.set("studentType", info.getUser().getStuType().toString(), context);
        SharedHelper.set("mom_type", info.getUser().getMomType().toString(), context);
        SharedHelper.set("provinceId", info.getExtUser().getProvinceId().toString(), context);
        SharedHelper.set("provinceName", info.getAreaShow(), context);
        return info;
    }
}
