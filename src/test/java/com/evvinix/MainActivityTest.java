/*
 * Checks that the bottom bar's tab count follows the logged-in account and that the selected tab
 * carries over when another user logs in and the bar is rebuilt. tabs counts the bar's item views,
 * shows reports whether a tagged fragment is visible, and relogin stores a login and then asks
 * Constants.Main to rebuild the bar.
 */
package com.evvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Test;

import common.Constants;
import stub.AppHost;

/** The bottom bar: tabs by student type, tab switching, and the tab kept across a rebuild. */
public class MainActivityTest extends AppTestCase {

    private int tabs() {
        return ((ViewGroup) main.get().findViewById(R.id.bottom_navigation_bar_item_container)).getChildCount();
    }

    private boolean shows(String tag) {
        return main.get().getFragmentManager().findFragmentByTag(tag).isVisible();
    }

    /** Another user logs in; the login screens then let the shell rebuild its bar. */
    private void relogin(String phone, String password) {
        login(phone, password);
        Constants.Main.initBottomNavigationBar();
    }

    @Test
    public void barFollowsStudentTypeAndKeepsTheUserTab() throws Exception {
        login("13800000001", "Abc12345!");
        openMain(3);
        BottomNavigationBar bar = MainActivity.bottomNavigationBar;
        assertEquals(4, tabs());
        assertTrue(shows("user"));
        assertFalse(shows("index"));

        relogin("13800000003", "Cz123456!");
        // In the three-tab bar the user tab sits at position 2.
        assertEquals(3, tabs());
        assertEquals(2, bar.getCurrentSelectedPosition());

        bar.selectTab(0);
        bar.selectTab(2);
        // Choosing home and then position 2 leaves the user tab current, so returning to the
        // four-tab account must select position 3.
        relogin("13800000001", "Abc12345!");
        assertEquals(4, tabs());
        assertEquals(3, bar.getCurrentSelectedPosition());
        AppHost.run(0);
        assertTrue(shows("user"));
    }
}
