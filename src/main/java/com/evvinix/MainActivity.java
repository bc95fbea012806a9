/*
 * Hosts the app's main screen: a bottom navigation bar that swaps fragments in the main_content
 * container by hiding every created fragment and showing the chosen one. Tools.isGz decides
 * whether the bar has four tabs (with a volunteer tab) or three. The bar is rebuilt only when
 * Tools.chkStuType returns a value other than the one cached in batGz. dexFlag remembers whether
 * the user tab was last chosen, so a rebuilt bar can reselect it. All fragment switches share the
 * single fTransaction field, which change() restarts before each hide/show pass.
 */
package com.evvinix;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.evvinix.course.CourseListActivity;
import com.evvinix.fragment.main.CourseFragment;
import com.evvinix.fragment.main.IndexFragment;
import com.evvinix.fragment.main.UserFragment;
import com.evvinix.fragment.main.VolunteerFragment;

import common.Constants;
import common.Tools;

import utils.IntentUtils;
import utils.SharedHelper;
import utils.SysUtils;

public class MainActivity extends FragmentActivity {
    /**
     * Set in onCreate before the bar is built, because initBottomNavigationBarInit reads this
     * static field rather than the instance.
     */
    public static Context context;
    public static BottomNavigationBar bottomNavigationBar;
    private Fragment indexFragment, courseFragment, userFragment, volunteerFragment;
    private FragmentTransaction fTransaction;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    private long firstTime = 0;
    private int resc = 0;
    /**
     * Last result of Tools.chkStuType used to build the bar; starts at 0, so a first result of 0
     * also skips the build.
     */
    private int batGz = 0;
    /**
     * Set to 1 when the user tab is chosen and to 0 when the index tab is; the course and
     * volunteer tabs leave it unchanged.
     */
    private int dexFlag = 0 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Debug logging is switched on before the push SDK is initialised with this activity.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);

        // This must run before initBottomNavigationBarInit, which calls Tools with the static
        // context.
        MainActivity.context = this;

        initBottomNavigationBarInit();
        initTabView();

        SysUtils.statusBarColor(this);

        if (SharedHelper.get("recreate", this) != null){
            resc = 1;
        }

        // Publishes this instance through a shared static so it can be reached without a
        // reference.
        Constants.Main = this;
    }

    /**
     * Forces every resource lookup back to a font scale of 1, so the system font size setting does
     * not resize this screen's text.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) { //非默认值
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * When Constants.mustLog is 1, the flag is cleared and the activity is finished, then the
     * process ends; otherwise resuming proceeds normally.
     */
    @Override
    public void onResume(){
        if(Constants.mustLog==1){
            Constants.mustLog=0;
            this.finish();
            System.exit(0);
        }else{
            super.onResume();
        }
    }

    public void onExit1() {
        System.exit(0);
    }

    /**
     * A first back press shows a toast and is consumed; a second within 2000 ms ends the process.
     * Example: a press at t=10000 stores firstTime=10000; a press at 11500 gives 1500, so the app
     * exits; a press at 12500 gives 2500, so the toast shows again. Other keys go to the
     * superclass.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                System.exit(0);
            }
        }

        return super.onKeyUp(keyCode, event);
    }


    /**
     * 初始化Tab
     */
    private void initTabView() {
        // Adds the index fragment under the tag "index" as the starting view.
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        fTransaction = getFragmentManager().beginTransaction();
        // 设置切换动画
        fTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        //设置默认显示Fragment
        indexFragment = new IndexFragment();
        fTransaction.add(R.id.main_content, indexFragment, "index");
        fTransaction.show(indexFragment);
        fTransaction.commitAllowingStateLoss();
    }

    private void initTabView0() {
        if (indexFragment==null){

        }
    }

    public void initBottomNavigationBar() {
        initBottomNavigationBarInit();
    }

    public void initBottomNavigationBarInit() {
        // Skips the rebuild when the student type has not changed since the last build, so tab
        // listeners and items are not reset needlessly.
        if (batGz == Tools.chkStuType(context)) return;
        bottomNavigationBar.clearAll();
        // The tab positions in each builder's switch must match the order its items are added:
        // four tabs give index, course, volunteer, user; three tabs give index, course, user.
        if (Tools.isGz(context)) {
            initBottomNavigationBar1();
        } else {
            initBottomNavigationBar0();
        }
        initTabView0();
        // The new type is cached only after a successful rebuild, so the next call with the same
        // type returns early.
        batGz = Tools.chkStuType(context);
    }

    private void initBottomNavigationBar1() {
        // 设置Tab监听
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Each case creates its fragment lazily and adds it under its tag only once. Then
                // change() hides the others and shows it.
                switch (position) {
                    case 0:
                        if (indexFragment == null) {
                            indexFragment = new IndexFragment();
                        }
                        // commit is asynchronous, so this add is queued ahead of the hide/show
                        // transaction that change() commits next.
                        if (!indexFragment.isAdded()) {
                            fTransaction = getFragmentManager().beginTransaction();
                            fTransaction.add(R.id.main_content, indexFragment, "index").commit();
                        }
                        change(indexFragment);
                        dexFlag = 0 ;
                        break;
                    case 1:
                        if (courseFragment == null) {
                            courseFragment = new CourseFragment();
                        }
                        if (!courseFragment.isAdded()) {
                            fTransaction = getFragmentManager().beginTransaction();
                            fTransaction.add(R.id.main_content, courseFragment, "course").commit();
                        }
                        change(courseFragment);
                        break;
                    case 2:
                        if (volunteerFragment == null) {
                            volunteerFragment = new VolunteerFragment();
                        }
                        if (!volunteerFragment.isAdded()) {
                            fTransaction = getFragmentManager().beginTransaction();
                            fTransaction.add(R.id.main_content, volunteerFragment, "volunteer").commit();
                        }
                        change(volunteerFragment);
                        break;
                    case 3:
                        if (userFragment == null) {
                            userFragment = new UserFragment();
                        }
                        if (!userFragment.isAdded()) {
                            fTransaction = getFragmentManager().beginTransaction();
                            fTransaction.add(R.id.main_content, userFragment, "user").commit();
                        }
                        // Marks the user tab so a later rebuild selects position 3 here, or
                        // position 2 in the three-tab bar.
                        dexFlag = 1 ;
                        change(userFragment);
                        break;
                }
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
        int dex = 0 ;

        // Example: the user chose "我的" in the three-tab bar, so dexFlag is 1; after the type
        // changes to four tabs, dex is 3 and "我的" is selected again.
        if (dexFlag==1) dex = 3 ;
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                .addItem(new BottomNavigationItem(R.mipmap.bar_index_active, "首页").setInactiveIconResource(R.mipmap.bar_index))
                .addItem(new BottomNavigationItem(R.mipmap.bar_course_active, "课程").setInactiveIconResource(R.mipmap.bar_course))
                .addItem(new BottomNavigationItem(R.mipmap.bar_wish_active, "志愿").setInactiveIconResource(R.mipmap.bar_wish))
                .addItem(new BottomNavigationItem(R.mipmap.bar_user_active, "我的").setInactiveIconResource(R.mipmap.bar_user))
                .setFirstSelectedPosition(dex).initialise();
    }

    /**
     * Three-tab variant without the volunteer tab; here the user tab sits at position 2.
     */
    public void initBottomNavigationBar0() {
        // 设置Tab监听
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                switch (position) {
                    case 0:
                        if (indexFragment == null) {
                            indexFragment = new IndexFragment();
                        }
                        if (!indexFragment.isAdded()) {
                            fTransaction = getFragmentManager().beginTransaction();
                            fTransaction.add(R.id.main_content, indexFragment, "index").commit();
                        }
                        change(indexFragment);
                        dexFlag = 0 ;
                        break;
                    case 1:
                        if (courseFragment == null) {
                            courseFragment = new CourseFragment();
                        }
                        if (!courseFragment.isAdded()) {
                            fTransaction = getFragmentManager().beginTransaction();
                            fTransaction.add(R.id.main_content, courseFragment, "course").commit();
                        }
                        change(courseFragment);
                        break;
                    case 2:
                        if (userFragment == null) {
                            userFragment = new UserFragment();
                        }
                        if (!userFragment.isAdded()) {
                            fTransaction = getFragmentManager().beginTransaction();
                            fTransaction.add(R.id.main_content, userFragment, "user").commit();
                        }
                        dexFlag = 1 ;
                        change(userFragment);
                        break;
                }
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
        // Clears the items again so a direct call to this public method does not append to tabs
        // that are already present.
        bottomNavigationBar.clearAll();
        int dex = 0 ;

        if (dexFlag==1) dex = 2 ;
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                .addItem(new BottomNavigationItem(R.mipmap.bar_index_active, "首页").setInactiveIconResource(R.mipmap.bar_index))
                .addItem(new BottomNavigationItem(R.mipmap.bar_course_active, "课程").setInactiveIconResource(R.mipmap.bar_course))
                .addItem(new BottomNavigationItem(R.mipmap.bar_user_active, "我的").setInactiveIconResource(R.mipmap.bar_user))
                .setFirstSelectedPosition(dex).initialise();
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideAllFragment() {
        // Expects fTransaction to be a transaction just begun by change(). Fragments still null
        // have never been shown, so they are skipped.
        if (indexFragment != null) {
            fTransaction.hide(indexFragment);
        }
        if (courseFragment != null) {
            fTransaction.hide(courseFragment);
        }
        if (volunteerFragment != null) {
            fTransaction.hide(volunteerFragment);
        }
        if (userFragment != null) {
            fTransaction.hide(userFragment);
        }
    }

    public void goToUrl(View view) {
        // The clicked view's tag holds the target URL; a view without a tag throws here. The
        // public method with one View parameter has the shape that android:onClick requires.
        IntentUtils.toUrl(view.getTag().toString(), this);
    }

    public void toLoginPage(View view) {
        IntentUtils.toLoginPage(this);
    }

    public void toCourseList(View view) {
        // The view's tag becomes the "courseType" extra that is passed to CourseListActivity.
        String courseType = view.getTag().toString();
        Intent intent = new Intent(this, CourseListActivity.class);
        intent.putExtra("courseType", courseType);
        startActivity(intent);
    }

    public void toCourseListCz(View view) {
        // Builds the same intent as toCourseList, taking the course type from the view's tag.
        String courseType = view.getTag().toString();
        Intent intent = new Intent(this, CourseListActivity.class);
        intent.putExtra("courseType", courseType);
        startActivity(intent);
    }

    private void change(Fragment target) {
        // A new transaction is needed for each switch because a committed transaction cannot be
        // reused; hiding first and then showing leaves only the target visible.
        fTransaction = getFragmentManager().beginTransaction();
        hideAllFragment();
        fTransaction.show(target);
        fTransaction.commit();
    }

    private void initData() {
    }

}
