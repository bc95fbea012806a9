/*
 * Hosts a ViewPager of course history fragments, currently a single fragment configured through a
 * cataTpCd argument. Its page-change listener slides an indicator image by a fixed step computed
 * from offset and bmpW.
 */
package com.evvinix.course;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import bean.adapter.MyFragmentAdapter;

import com.evvinix.R;
import com.evvinix.fragment.course.HistoryItemFragment;

import common.Constants;

import java.util.ArrayList;

import utils.SysUtils;

public class MyCourseActivity extends FragmentActivity{

	private static int offset = 0;// 动画图片偏移量
	private static int bmpW;// 动画图片宽度
	private ImageView image;// 动画图片
	private int currIndex = 0;// 当前页卡编号
	private FragmentTransaction fTransaction;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private MyFragmentAdapter mFragmentAdapter;

	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_course);
		SysUtils.statusBarColor(this);

		type = getIntent().getStringExtra("type");

		initViewPager();
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.my_course_view_pager);
		fragments = new ArrayList<>();

        HistoryItemFragment fragment = new HistoryItemFragment();
        Bundle bundle = new Bundle();
        // Passes the category code from Constants.ZC_JIE_DU to the fragment under the key
        // cataTpCd.
        bundle.putString("cataTpCd", Constants.ZC_JIE_DU.toString());
        fragment.setArguments(bundle);
		fragments.add(fragment);

		mFragmentAdapter = new MyFragmentAdapter(getFragmentManager(), fragments);
		viewPager.setAdapter(mFragmentAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new myOnPageChangeListener());
	}

	@Override
	public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
		Resources resources = super.getResources();
		android.content.res.Configuration configuration = resources.getConfiguration();
		if (configuration.fontScale != 1) {
			configuration.fontScale = 1;
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}
		return resources;
	}

	public void goBack(View v) {
		finish();
	}

	/**
	 * 页卡切换监听
	 */
	class myOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed once, when the listener is created, from the static offset and bmpW at that
		 * moment; for example, offset 10 and bmpW 100 give a step of 120.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		@Override
		public void onPageSelected(int arg0) {
			// Slides from the old page's slot to the new one; with a step of 120, going from page
			// 0 to page 2 moves from 0 to 240.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			// Recorded as the animation is set up, so the next page change starts from this page.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(200);
			image.startAnimation(animation);
		}

	}
}
