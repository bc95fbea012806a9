/*
 * Builds the course screen: a banner carousel, a search box that opens a search activity, a
 * history button, and a four-page ViewPager of course lists driven by a tab strip with a sliding
 * cursor. A floating copy of that tab strip appears once the in-page strip scrolls under the
 * status bar and navigation area. onCreateView finds views and sets up listeners, the banner, the
 * sticky-tab threshold, cursor geometry and pull-to-refresh. onResume builds the pager on first
 * call, or asks the existing child fragments to reload, and reapplies the Tools.isGz layout
 * choice. The page listener, both cursors and both tab strips share currIndex, offset and bmpW, so
 * initImage has to run before the page listener is created.
 */
package com.evvinix.fragment.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import bean.adapter.MyFragmentAdapter;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.evvinix.R;
import com.evvinix.course.CourseSearchActivity;
import com.evvinix.fragment.course.CourseHotFragment;
import com.evvinix.fragment.course.CourseNewFragment;

import common.Tools;

import java.util.ArrayList;
import java.util.List;

import myview.MyScrollView;
import myview.MyViewPager;

import utils.IntentUtils;

public class CourseFragment extends Fragment {
    private RollPagerView mRollViewPager;
    private ImageView image,header_course_history,f_image;
    /**
     * Static so that code holding no reference to this fragment can reach the pager; txtListener
     * and setObjectForPosition also go through it, and onDestroy sets it back to null.
     */
    public static MyViewPager mViewPager;
    private LinearLayout tab,tab_cz,fTab,f_tab;
    private TextView view1, view2, view3, view4,f_view1, f_view2, f_view3, f_view4,view5;
    private EditText header_course_search;
    private SmartRefreshLayout refreshLayout;
    private View view;
    private MyFragmentAdapter mFragmentAdapter;
    /**
     * Left margin that centres the cursor image within one quarter of the screen width; set by
     * initImage.
     */
    private static int offset = 0;// 动画图片偏移量
    private static int bmpW;// 动画图片宽度
    /**
     * Index of the selected page; it is the start point of the next cursor animation and the page
     * shown when the pager is first built.
     */
    private int currIndex = 0;// 当前页卡编号
    private ArrayList fragments;
    private MyScrollView myScrollView;
    /**
     * Screen y below which the in-page tab counts as scrolled away: status bar height plus
     * measured nav height plus 50 px.
     */
    private int topHeight=0;
    /**
     * Set in onAttach; getMyContext falls back to getActivity when it is still null.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载主视图
        view = inflater.inflate(R.layout.fragment_course,container,false);
        header_course_search = (EditText) view.findViewById(R.id.course_search);
        header_course_history = (ImageView) view.findViewById(R.id.course_history);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.course_refresh);
        // The pager itself is not built here but in onResume, which runs after this method
        // returns.
        initListener();
        initRollViewPager();
        fixedTab();
        // 初始化动画
        initImage();
        initRefresh();
        initTextView();
        // 控制按钮区域显示
        chkShow();
        return view;
    }

    /**
     * 刷新页面
     */
    @Override
    public void onResume() {
        // The first call creates the adapter and child fragments; later calls only make the
        // existing children reload their data.
        initViewPager();
        // 控制按钮区域显示
        chkShow();
        // Runs again on every resume so the visible tab set and its click listeners follow the
        // current Tools.isGz result.
        initTextView();
        super.onResume();
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // Drops the static reference so it does not point at this fragment's pager once the
        // fragment is gone.
        mViewPager = null;
        super.onDestroy();
    }

    /**
     * 绑定上下文
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 the framework only calls this Activity overload, so the context is stored
        // here; on newer versions onAttach(Context) has already stored it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.context = activity;
        }
    }

    /**
     * 按 Tools.isGz 切换按钮区域显示
     */
    public void chkShow() {
        // Exactly one of the two button areas is visible: the first when isGz is true, the "_cz"
        // one otherwise.
        if(Tools.isGz(getMyContext())) {
            view.findViewById(R.id.course_button_parent).setVisibility(View.VISIBLE);
            view.findViewById(R.id.course_button_parent_cz).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.course_button_parent).setVisibility(View.GONE);
            view.findViewById(R.id.course_button_parent_cz).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回上下文
     * @return
     */
    private Context getMyContext(){
        return context==null?getActivity():context;
    }

    /**
     * 初始化刷新样式
     */
    private void initRefresh() {
        // 设置刷新样式和方法
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Only pull-down refresh is used; load-more at the bottom is turned off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableFooterTranslationContent(false);
        // Because the adapter already exists by the time a user can pull, initViewPager here only
        // triggers reloads in the children, and the spinner is closed right away without waiting
        // for them.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
                // 刷新 初始化数据
                initViewPager();
                refreshLayout.finishRefresh();
        });
    }

    /**
     * 初始化监听方法
     */
    private void initListener() {
        // The same button opens the course history when isGz is true and "my courses" otherwise.
        header_course_history.setOnClickListener(v -> {
            if(Tools.isGz(getMyContext())){
                IntentUtils.toCourseHistory(getActivity());
            }else{
                IntentUtils.toMyCourse(getActivity());
            }
        });
        // The box is never edited in place: gaining focus clears it again and opens the search
        // screen, so a repeat tap triggers the search again.
        header_course_search.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                header_course_search.clearFocus();
                startActivity(new Intent(getActivity(), CourseSearchActivity.class));
                getActivity().overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            }
        });
    }

    /**
     * 初始化首页轮播图
     */
    private void initRollViewPager() {
        mRollViewPager = (RollPagerView) view.findViewById(R.id.course_view_pager);
        // 设置播放时间间隔
        mRollViewPager.setPlayDelay(5000);
        // 设置切换动画时长
        mRollViewPager.setAnimationDurtion(500);
        // 设置适配器
        mRollViewPager.setAdapter(new TestNormalAdapter());

        // 设置圆点指示器颜色
        mRollViewPager.setHintView(new ColorPointHintView(getActivity(), Color.YELLOW, Color.WHITE));
    }

    /**
     * tab 固定到上方
     */
    private void fixedTab(){
        myScrollView = (MyScrollView)view.findViewById(R.id.course_scroll);
        fTab = (LinearLayout)view.findViewById(R.id.course_f_tab);
        tab = (LinearLayout)view.findViewById(R.id.course_tab);
        // 获取状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            topHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // 测量导航高度
        LinearLayout nav = (LinearLayout)view.findViewById(R.id.course_nav);
        // Layout has not run yet in onCreateView, so the nav bar is measured with UNSPECIFIED
        // specs to get a usable height instead of 0.
        final int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        final int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        nav.measure(w, h);
        topHeight = topHeight + nav.getMeasuredHeight();
        // Extra 50 px so the floating tab appears slightly before the real tab reaches the nav
        // bar.
        topHeight += 50;
        myScrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                int trueY;
                // 计算真实的y坐标
                int[] location = new int[2];
                // Compares the in-page tab's on-screen y with topHeight on every scroll step; at
                // exactly topHeight neither branch fires and the floating tab keeps its state.
                tab.getLocationOnScreen(location);
                trueY = location[1];
                if(trueY < topHeight && (fTab.getVisibility()==View.GONE || fTab.getVisibility()==View.INVISIBLE)){
                    // The floating tab is only ever shown in the isGz layout; otherwise it stays
                    // hidden.
                    if(Tools.isGz(getMyContext())){
                        fTab.setVisibility(View.VISIBLE);
                    }
                }
                if(trueY > topHeight && fTab.getVisibility()==View.VISIBLE){
                    fTab.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 绑定TextView
     */
    private void initTextView() {
        view1 = (TextView) view.findViewById(R.id.course_new);
        view2 = (TextView) view.findViewById(R.id.course_policy);
        view3 = (TextView) view.findViewById(R.id.course_school);
        view4 = (TextView) view.findViewById(R.id.course_major);
        view5 = (TextView) view.findViewById(R.id.course_new_cz);
        tab = (LinearLayout)view.findViewById(R.id.course_tab);
        f_view1 = (TextView) view.findViewById(R.id.course_f_new);
        f_view2 = (TextView) view.findViewById(R.id.course_f_policy);
        f_view3 = (TextView) view.findViewById(R.id.course_f_school);
        f_view4 = (TextView) view.findViewById(R.id.course_f_major);
        tab_cz = (LinearLayout)view.findViewById(R.id.course_tab_cz);
        fTab = (LinearLayout)view.findViewById(R.id.course_f_tab);

        // In the isGz layout both the in-page and floating labels get listeners, each pair sending
        // the pager to the same page 0..3.
        if(Tools.isGz(getMyContext())){
            tab.setVisibility(View.VISIBLE);
            tab_cz.setVisibility(View.GONE);

            view1.setOnClickListener(new txtListener(0));
            view2.setOnClickListener(new txtListener(1));
            view3.setOnClickListener(new txtListener(2));
            view4.setOnClickListener(new txtListener(3));
            f_view1.setOnClickListener(new txtListener(0));
            f_view2.setOnClickListener(new txtListener(1));
            f_view3.setOnClickListener(new txtListener(2));
            f_view4.setOnClickListener(new txtListener(3));
        }else{
            tab.setVisibility(View.GONE);
            tab_cz.setVisibility(View.VISIBLE);
            // Hiding the floating tab here is enough to keep it hidden, since the scroll listener
            // also refuses to show it when isGz is false.
            fTab.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化动画
     */
    public void initImage() {
        image = (ImageView) view.findViewById(R.id.course_cursor);
        f_image = (ImageView) view.findViewById(R.id.course_f_cursor);
        // Example: a 1080 px wide screen and a 60 px cursor give offset (1080/4 - 60)/2 = (270 -
        // 60)/2 = 105.
        bmpW = image.getDrawable().getIntrinsicWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        // 获取工作区分辨率
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        // Both cursors share one matrix so they start at the same x position.
        matrix.postTranslate(offset, 0);
        image.setImageMatrix(matrix);// 设置动画初始位置
        f_image.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 初始化ViewPager和fragment
     */
    private void initViewPager() {
        // The adapter is created once per fragment instance; every later call goes to the reload
        // branch.
        if (mFragmentAdapter == null) {
            mViewPager = (MyViewPager) view.findViewById(R.id.course_my_view_pager);
            // 设置缓存页
            mViewPager.setOffscreenPageLimit(4);
            fragments = new ArrayList();
            CourseNewFragment courseNewFragment = new CourseNewFragment();
            CourseHotFragment courseHotFragment1 = new CourseHotFragment();
            Bundle bundle1 = new Bundle();
            // Each CourseHotFragment is told which catalogue to load through its arguments; type
            // is 1, 2 or 3, matching its page position.
            bundle1.putString("cataTpCd", "5007006001");
            bundle1.putString("type", "1");
            courseHotFragment1.setArguments(bundle1);
            CourseHotFragment courseHotFragment2 = new CourseHotFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("cataTpCd", "5007006002");
            bundle2.putString("type", "2");
            courseHotFragment2.setArguments(bundle2);
            CourseHotFragment courseHotFragment3 = new CourseHotFragment();
            Bundle bundle3 = new Bundle();
            bundle3.putString("cataTpCd", "5007006003");
            bundle3.putString("type", "3");
            courseHotFragment3.setArguments(bundle3);

            fragments.add(courseNewFragment);
            fragments.add(courseHotFragment1);
            fragments.add(courseHotFragment2);
            fragments.add(courseHotFragment3);
            mFragmentAdapter = new MyFragmentAdapter(getFragmentManager(), fragments);
            mViewPager.setAdapter(mFragmentAdapter);
            // The page listener is attached after setCurrentItem, so this first selection does not
            // run the cursor animation or the label colouring.
            mViewPager.setCurrentItem(currIndex);// 初始化显示当前页卡
            mViewPager.setOnPageChangeListener(new myOnPageChangeListener());
        } else {
            // Asks each existing child to reload its list, choosing the method by the child's
            // type.
            List<Fragment> frag = mFragmentAdapter.getList();
            for (Fragment f : frag) {
                if (f instanceof CourseNewFragment) {
                    ((CourseNewFragment) f).initNewView();
                } else if (f instanceof CourseHotFragment) {
                    ((CourseHotFragment) f).initHotView();
                }
            }
        }
    }

    /**
     * 换页监听器
     *
     */
    public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance between two tab positions, fixed when the listener is created. With offset 105
         * and bmpW 60 it is 105*2 + 60 = 270, one quarter of a 1080 px screen.
         */
        private int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int arg0) {
            // Passes the new page index to the pager's resetHeight.
            mViewPager.resetHeight(arg0);
            // Slides from the old tab to the new one, e.g. from page 1 to page 3 the cursor moves
            // from x 270 to 810; currIndex must still hold the old page when this line runs.
            Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
            currIndex = arg0;
            animation.setFillAfter(true); // True:图片停在动画结束位置
            animation.setDuration(200);
            image.startAnimation(animation);
            f_image.startAnimation(animation);
            // All eight labels are reset to the normal colour first, so only the selected
            // in-page/floating pair ends up in the accent colour.
            int color_black = ContextCompat.getColor(getActivity(), R.color.text_color3);
            view1.setTextColor(color_black);
            f_view1.setTextColor(color_black);
            view2.setTextColor(color_black);
            f_view2.setTextColor(color_black);
            view3.setTextColor(color_black);
            f_view3.setTextColor(color_black);
            view4.setTextColor(color_black);
            f_view4.setTextColor(color_black);
            int color_yellow = ContextCompat.getColor(getActivity(), R.color.colorAccent);
            if (arg0 == 0) {
                view1.setTextColor(color_yellow);
                f_view1.setTextColor(color_yellow);
            } else if (arg0 == 1) {
                view2.setTextColor(color_yellow);
                f_view2.setTextColor(color_yellow);
            } else if (arg0 == 2) {
                view3.setTextColor(color_yellow);
                f_view3.setTextColor(color_yellow);
            } else if (arg0 == 3) {
                view4.setTextColor(color_yellow);
                f_view4.setTextColor(color_yellow);
            }
        }

    }

    /**
     * 头标点击监听
     *
     */
    public class txtListener implements View.OnClickListener {
        /**
         * Page index this label selects; changing the page fires onPageSelected, which moves the
         * cursor and recolours the labels.
         */
        private int index = 0;

        public txtListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
        }

    }

    /**
     * 轮播图适配器
     *
     */
    private class TestNormalAdapter extends StaticPagerAdapter {
        /**
         * One banner image, so getCount returns 1 and position is always 0.
         */
        private int[] imgs = {R.drawable.banner_course};

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            view.setImageResource(imgs[position]);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Each banner click opens the course list with both arguments set to 0.
            view.setOnClickListener(v -> IntentUtils.toCourseList(0, 0,getActivity()));
            return view;
        }

        @Override
        public int getCount() {
            return imgs.length;
        }
    }

    /**
     * 设置点击位置viewObject高度
     * @param objectView
     * @param position
     */
    public void setObjectForPosition(View objectView, int position){
        // Forwards to the static pager, so it only works while the fragment is alive and
        // initViewPager has run.
        mViewPager.setObjectForPosition(objectView,position);
    }

    public void doRefresh(){
        // Public entry point that does the same reload of the child lists as a resume or a
        // pull-to-refresh.
        initViewPager();
    }
}
