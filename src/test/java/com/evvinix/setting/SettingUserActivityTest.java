/*
 * Covers the student profile screens. Saved values come back on the next visit, and changing the
 * province drops the picked school. Subject toggles must still work when the server record lacks
 * type and year. A subject view's tag reads 1 when chosen and 0 when not, and each click flips it.
 * Every screen is opened through open(), which waits for its loading before fields are read.
 */
package com.evvinix.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.evvinix.R;
import com.evvinix.login.AccountScreens;
import com.google.gson.JsonObject;

import org.junit.Test;

import stub.AppHost;
import stub.StubServer;

public class SettingUserActivityTest extends AccountScreens {

    @Test
    public void profileSavedWithSubjectsComesBackOnTheNextVisit() throws Exception {
        login("13800000001", "Abc12345!");
        openMain(3).findViewById(R.id.user_edit).performClick();
        SettingUserActivity profile = open(AppHost.nextStarted());
        assertEquals("上海市第一中学", text(profile, R.id.school));
        assertEquals("1", profile.findViewById(R.id.sheng_wu).getTag());
        type(profile, R.id.nick_name, "小张同学");
        // Biology starts chosen, so this click turns it off while the next turns geography on.
        click(profile, R.id.sheng_wu);
        click(profile, R.id.di_li);
        click(profile, R.id.do_save);
        assertEquals("保存成功", toast());

        profile = open(new Intent(context, SettingUserActivity.class));
        assertEquals("小张同学", text(profile, R.id.nick_name));
        assertEquals("0", profile.findViewById(R.id.sheng_wu).getTag());
        assertEquals("1", profile.findViewById(R.id.di_li).getTag());
    }

    @Test
    public void changingTheProvinceClearsTheSchoolAndKeepingItDoesNot() throws Exception {
        login("13800000003", "Cz123456!");
        SettingUserActivity profile = open(new Intent(context, SettingUserActivity.class));
        school(profile, "杭州");
        pick(profile, R.id.address, 1);
        assertEquals("杭州市第一中学", text(profile, R.id.school));
        // Going back to province 0 clears the school chosen under province 1, so the save below
        // must refuse.
        pick(profile, R.id.address, 0);
        assertEquals("", text(profile, R.id.school));
        click(profile, R.id.do_save);
        assertEquals("请选择学校", toast());

        school(profile, "实验");
        click(profile, R.id.gender_2);
        click(profile, R.id.do_save);
        // This save asks for confirmation first, and only the positive button stores the change.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("保存成功", toast());
        JsonObject user = StubServer.find("users", "id", "3");
        assertEquals("上海市实验中学", user.getAsJsonObject("user").getAsJsonObject("school").get("schoolName").getAsString());
        // The second gender button is saved as W.
        assertEquals("W", user.getAsJsonObject("user").get("gender").getAsString());
        assertEquals("上海市", user.get("areaShow").getAsString());
    }

    @Test
    public void userOfNoTypeNorYearPicksSubjectsOnBothProfileScreens() throws Exception {
        login("13800000001", "Abc12345!");
        JsonObject user = StubServer.find("users", "id", "1").getAsJsonObject("user");
        // Removing the fields from the server record makes the next profile load see a user with
        // neither.
        user.remove("momType");
        user.remove("numberOf");
        SettingUserActivity profile = open(new Intent(context, SettingUserActivity.class));
        click(profile, R.id.sheng_wu);
        assertEquals("0", profile.findViewById(R.id.sheng_wu).getTag());
        SettingUserCzActivity cz = open(new Intent(context, SettingUserCzActivity.class));
        click(cz, R.id.sheng_wu);
        assertEquals("0", cz.findViewById(R.id.sheng_wu).getTag());
    }

    /**
     * Launches the screen and runs the host 400 ms so its loading requests finish; T is taken from
     * the caller's variable type.
     */
    private static <T extends Activity> T open(Intent intent) throws Exception {
        T profile = AppHost.launch(intent);
        AppHost.run(400);
        return profile;
    }
}
