/*
 * Hosts a two-page pager of look fragments, an article page and a course index page, under a
 * status bar coloured by SysUtils. onCreate stores the pager in a static field and then calls
 * initViewPager. initViewPager builds the adapter when none exists, or otherwise refreshes the
 * fragments the adapter holds. The inner listener class ties page selection to
 * MyViewPager.resetHeight.
 */
package com.evvinix.look;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import bean.adapter.MyFragmentAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evvinix.R;
import com.evvinix.fragment.college.CollegeMyFragment;
import com.evvinix.fragment.index.ArticleFragment;
import com.evvinix.fragment.index.CourseIndexFragment;
import com.evvinix.fragment.look.LookArticleFragment;
import com.evvinix.fragment.look.LookCourseIndexFragment;
import com.evvinix.fragment.look.LookListFragment;

import java.util.ArrayList;
import java.util.List;

import myview.MyViewPager;

import utils.SysUtils;

public class LookMoreActivity extends FragmentActivity {

	//全部Tab按钮
	private TextView allTabBtn;
	//我的Tab按钮
	private TextView myTabBtn;
	//当前选项卡
	private int currIndex = 0;
	//按钮类型
	private int btnType = 1;

	/**
	 * Static, so it is shared by every instance of this activity and reachable without a reference
	 * to one. Each onCreate overwrites it with the current layout's pager.
	 */
	public static MyViewPager mViewPager;

	private FragmentTransaction fTransaction;

	//刷新组件
	private SmartRefreshLayout refreshLayout;

	//列表Fragment
	private LookListFragment lookListFragment;
	//我的学院Fragment
	private CollegeMyFragment collegeMyFragment;

	private MyFragmentAdapter myFragmentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_more);
		mViewPager = (MyViewPager) findViewById(R.id.view_pager);
		//设置状态栏颜色
		SysUtils.statusBarColor(this);
		initViewPager();
	}

	private void initViewPager(){
		if (myFragmentAdapter == null){
			// A limit of 2 keeps the neighbouring pages created, so both fragments stay alive
			// while the user swipes.
			mViewPager.setOffscreenPageLimit(2);
			ArrayList<Fragment> fragmentList = new ArrayList<>();
			LookArticleFragment lookArticleFragment = new LookArticleFragment();
			LookCourseIndexFragment lookCourseIndexFragment = new LookCourseIndexFragment();
			fragmentList.add(lookArticleFragment);
			fragmentList.add(lookCourseIndexFragment);

			myFragmentAdapter = new MyFragmentAdapter(getFragmentManager(), fragmentList);
			// Clears any child views before the new adapter is attached.
			mViewPager.removeAllViews();

			mViewPager.setAdapter(myFragmentAdapter);
			// currIndex starts at 0, so the article page, which is added first, opens first.
			mViewPager.setCurrentItem(currIndex);
		}
		else{
			List<Fragment> fragmentList = myFragmentAdapter.getList();
			for (Fragment fragment: fragmentList) {
				// Only fragments that are ArticleFragment or CourseIndexFragment instances get
				// refresh(); other types in the list are skipped.
				if (fragment instanceof ArticleFragment)
					((ArticleFragment) fragment).refresh();
				else if (fragment instanceof CourseIndexFragment)
					((CourseIndexFragment) fragment).refresh();
			}
		}
	}

	/**
	 * Same font-scale pin as the other screens: fontScale goes back to 1.0 whenever it differs,
	 * before the Resources are returned.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = res.getConfiguration();
		//设置字体大小不随手机文字大小改变而改变
		if (config.fontScale != 1.0f) {
			//非默认值
			config.fontScale = 1.0f;
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
		return res;
	}

	public void goBack(View view) {
		finish();
	}

	/**自定义ViewPager 的监听器(在页面发生改变时的动作)*/
	public class myOnPageChangeListener implements ViewPager.OnPageChangeListener{
		private MyViewPager myViewPager;
		private int type;
		private ImageView imageView;
		private int count;

		public myOnPageChangeListener(ImageView imageView, MyViewPager myViewPager, int count, int type) {
			this.imageView = imageView;
			this.myViewPager = myViewPager;
			this.type = type;
			this.count = count;
		}

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
		}

		/**新选项卡被选中后的动作*/
		@Override
		public void onPageSelected(int position) {
			// Lets the custom pager adjust its height to the newly selected page; the scroll
			// callbacks above do nothing.
			myViewPager.resetHeight(position);
		}
	}
}
