/*
 * Shows a full-screen splash for two seconds, then resets the stored login state and chooses the
 * next screen. If the version name stored under firstStart equals the running version and an
 * agreement value exists, it goes straight to MainActivity. Otherwise it switches off Jiguang
 * collection permission and opens StartActivity for the guide and terms. A downloaded package file
 * is removed along the way.
 */
package com.evvinix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.jiguang.api.utils.JCollectionAuth;

import java.io.File;

import utils.SharedHelper;
import utils.StringUtil;

public class WelcomeActivity extends Activity {
    /**
     * ############# 生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both window settings come before setContentView, which requestWindowFeature requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 加载欢迎页面
        setContentView(R.layout.activity_welcome);

        // 欢迎页背景图片
        getWindow().getDecorView().setBackgroundResource(
                R.mipmap.welcome);

        // The Handler is created on the main thread in onCreate, so the work below runs on the UI
        // thread after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 重置用户登录状态
                SharedHelper.set("isLogin", "false", WelcomeActivity.this);
                SharedHelper.set("userInfo", null, WelcomeActivity.this);
                SharedHelper.set("mom_type", "1", WelcomeActivity.this);
                SharedHelper.remove("authList", WelcomeActivity.this);

                // 获取上次引导页记录的版本号，判断是第一次打开还是版本升级打开
                String isFirst = SharedHelper.get("firstStart",
                        WelcomeActivity.this);
                // Stays empty when the version cannot be read, and then cannot match a stored
                // firstStart value.
                String version = "";
                String auth = SharedHelper.get("AGREEMENT",
                        WelcomeActivity.this);

                try {
                    PackageManager manager = WelcomeActivity.this.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(WelcomeActivity.this.getPackageName(), 0);
                    version = info.versionName;

                    // 删除已下载的安装包
                    deleteApk();
                    // 如果非当前版本首次打开APP且已同意协议则直接进入首页
                    if (!StringUtil.isEmpty(isFirst) && isFirst.equals(version) && !StringUtil.isEmpty(auth)) {
                        goHome();
                    } else {
                        // 初始化时不允许极光SDK及一些三方SDK工作
                        JCollectionAuth.setAuth(WelcomeActivity.this,false);

                        // 跳转首次打开引导页
                        Intent intent = new Intent(WelcomeActivity.this, StartActivity.class);
                        // finish removes the splash, so back from the guide cannot return to it.
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming the back key's release keeps the splash from being closed before the delayed
        // switch.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 字体不随系统变化，清除系统字体设置
     */
    public Resources getResources() {
        // Pins fontScale to 1 so this screen's text ignores the system font size, as on the other
        // screens.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1) {// 非默认值
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**************************************
     ***        私有方法
     ***************************************/
    private void goHome() {
        // Reached only when firstStart matches the version and an agreement value exists. finish
        // drops the splash from the back stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void deleteApk() {
        // Removes the downloaded evvinix.apk from the app's external downloads directory, if
        // present.
        File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "evvinix.apk");
        if (file.exists()) {
            file.delete();
        }
    }
}
