/*
 * Shows a three-page guide and then sends the user on to MainActivity. Opening it stores the
 * running version name under firstStart, which WelcomeActivity compares on later launches. The
 * button on the last page calls goHome. goHome demands agreement to the service terms when no
 * AGREEMENT value is stored and starts the push SDK only after agreement; otherwise it goes
 * straight to MainActivity.
 */
package com.evvinix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import bean.adapter.ViewPagerAdapter;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import utils.IntentUtils;
import utils.SharedHelper;
import utils.StringUtil;

public class StartActivity extends Activity {
    /**
     * ############# 生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Stays empty if the package lookup fails, and the empty string is then stored.
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Written as soon as the guide opens, not when it is finished. WelcomeActivity also
        // requires an AGREEMENT value before it skips this screen.
        SharedHelper.set("firstStart", version, this);

        // 获取布局填充器
        LayoutInflater linf = LayoutInflater.from(this);

        // 实例化ViewPager
        ViewPager vp_content = (ViewPager) findViewById(R.id.pager);
        List<View> listViews = new ArrayList<View>();
        // Three copies of one page layout that differ only in their image. Only the third shows
        // the to_index button.
        View linearLayout1 = linf.inflate(R.layout.fragment_start, null);
        View linearLayout2 = linf.inflate(R.layout.fragment_start, null);
        View linearLayout3 = linf.inflate(R.layout.fragment_start, null);

        ImageView pic1 = (ImageView) linearLayout1.findViewById(R.id.pic);
        ImageView pic2 = (ImageView) linearLayout2.findViewById(R.id.pic);
        ImageView pic3 = (ImageView) linearLayout3.findViewById(R.id.pic);

        Glide.with(this).load(R.drawable.start_1).into(pic1);
        Glide.with(this).load(R.drawable.start_2).into(pic2);
        Glide.with(this).load(R.drawable.start_3).into(pic3);

        TextView toIndex = (TextView) linearLayout3.findViewById(R.id.to_index);
        toIndex.setVisibility(View.VISIBLE);
        toIndex.setOnClickListener(v -> goHome());
        listViews.add(linearLayout1);
        listViews.add(linearLayout2);
        listViews.add(linearLayout3);
        // The pager takes the views in list order, so the button page is last.
        ViewPagerAdapter pgAdapter = new ViewPagerAdapter(listViews);
        vp_content.setAdapter(pgAdapter);
    }

    /**
     * 字体不随系统变化，清除系统字体设置
     */
    public Resources getResources() {
        // Same font-scale pinning as the other screens: the system setting is overridden to 1
        // before resources are handed out.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1) {// 非默认值
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming the back key's release keeps back from closing the guide.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void goHome() {
        // Any non-empty value counts as agreed; the enter button stores "Y".
        String isAuth = SharedHelper.get("AGREEMENT", this);
        if (StringUtil.isEmpty(isAuth)) {
            final Dialog dialog = new Dialog(this);
            // 设置布局
            dialog.setContentView(R.layout.dialog_secret);
            // 设置全屏
            android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Top gravity with match-parent width and height makes the dialog fill the window. The
            // null background removes the default dialog frame.
            layoutParams.gravity = Gravity.TOP;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.getWindow().setBackgroundDrawable(null);

            Window window = dialog.getWindow();

            TextView text = window.findViewById(R.id.text);
            TextView title = window.findViewById(R.id.title);
            title.setText("服务协议和隐私政策");
            SpannableString userRuleString = new SpannableString("《赢帆用户协议》");
            // The colour and click spans cover the whole string, brackets included.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps them from spreading onto text appended next to it.
            userRuleString.setSpan(new ForegroundColorSpan(Color.parseColor("#47a3f9")), 0, userRuleString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            userRuleString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    IntentUtils.toUrl("https://www.news-app.example:4443/app/pages/about/userRule.html", getApplicationContext());
                }
            }, 0, userRuleString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString secretRuleString = new SpannableString("《赢帆隐私政策》");
            secretRuleString.setSpan(new ForegroundColorSpan(Color.parseColor("#47a3f9")), 0, secretRuleString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            secretRuleString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    IntentUtils.toUrl("https://www.news-app.example:4443/app/pages/about/secretRule.html", getApplicationContext());
                }
            }, 0, secretRuleString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            text.setText("为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读");
            text.append(userRuleString);
            text.append("和");
            text.append(secretRuleString);
            text.append("内的所有条款。");
            // Without LinkMovementMethod, the ClickableSpans would be drawn but never receive
            // taps.
            text.setMovementMethod(LinkMovementMethod.getInstance());


            TextView cancel = window.findViewById(R.id.cancel);
            TextView enter = window.findViewById(R.id.enter);

            // Declining ends the process without storing anything, so the dialog appears again on
            // the next run.
            cancel.setOnClickListener(v -> System.exit(0));

            enter.setOnClickListener(v -> {
                // 初始化推送
                JCollectionAuth.setAuth(this,true);
                JPushInterface.init(getApplicationContext());

                // Stored before leaving so later launches and later goHome calls skip the dialog.
                SharedHelper.set("AGREEMENT", "Y", this);
                startActivity(new Intent(this, MainActivity.class));
                dialog.dismiss();
                finish();
            });

            dialog.show();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
