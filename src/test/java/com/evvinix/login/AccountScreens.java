package com.evvinix.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.evvinix.AppTestCase;
import com.evvinix.MainActivity;
import com.evvinix.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import stub.AppHost;
import stub.routes.AccountRoutes;

/** Steps of the account screens that several tests take: start the app's main screen, type, click, answer dialogs. */
public abstract class AccountScreens extends AppTestCase {

    protected ActivityController<MainActivity> main;

    /** MainActivity once its home tab has settled; answers what it started (a fresh install: the forced login). */
    protected Intent startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.run(1500);
        Intent first = AppHost.nextStarted();
        while (AppHost.nextStarted() != null) ;
        return first;
    }

    /** The main screen with its tab 我的 (the user centre) chosen. */
    protected MainActivity userTab() {
        startMain();
        ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        AppHost.run(600);
        return main.get();
    }

    /** Launches what the app started last, checking it is the expected screen. */
    protected static <T extends Activity> T next(Class<T> screen) throws Exception {
        Intent intent = AppHost.nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return AppHost.launch(intent);
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Clicks a view and lets the server's answer arrive. */
    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.run(400);
    }

    /** Clicks a button of the dialog on screen (AlertDialog.BUTTON_POSITIVE / NEGATIVE). */
    protected static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        AppHost.run(400);
    }

    /** Picks an entry of the choice dialog a view opens. */
    protected static void pick(Activity screen, int id, int item) {
        screen.findViewById(id).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        AppHost.run(100);
    }

    /** Asks for an SMS code on the screen and answers the code the server sent. */
    protected static String sendCode(Activity screen, String phone) {
        type(screen, R.id.phone_number, phone);
        click(screen, R.id.send_check_code);
        return AccountRoutes.lastCode(phone);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
