package com.evvinix.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.evvinix.AppTestCase;
import com.evvinix.R;
import com.evvinix.SchoolSearchActivity;

import org.robolectric.shadows.ShadowToast;

import stub.AppHost;
import stub.routes.AccountRoutes;

/** Steps of the account screens that several tests take: type, click, pick, ask for codes, pick a school. */
public abstract class AccountScreens extends AppTestCase {

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Clicks a view and lets the server's answer arrive. */
    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.run(400);
    }

    /** Picks an entry of the choice dialog a view opens. */
    protected static void pick(Activity screen, int id, int item) {
        screen.findViewById(id).performClick();
        shadowOf(dialog()).clickOnItem(item);
        AppHost.run(100);
    }

    /** Asks for an SMS code on the screen and answers the code the server sent. */
    protected static String sendCode(Activity screen, String phone) {
        type(screen, R.id.phone_number, phone);
        click(screen, R.id.send_check_code);
        return AccountRoutes.lastCode(phone);
    }

    /** Picks the first school the school search finds by the name and hands it back to the screen; answers the found list. */
    protected static ListView school(Activity screen, String name) throws Exception {
        click(screen, R.id.school);
        SchoolSearchActivity search = next(SchoolSearchActivity.class);
        type(search, R.id.school_name, name);
        click(search, R.id.do_search);
        ListView schools = search.findViewById(R.id.school_list);
        shadowOf(schools).performItemClick(0);
        shadowOf(screen).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        return schools;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
