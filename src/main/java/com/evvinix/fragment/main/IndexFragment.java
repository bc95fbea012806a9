/*
 * Runs the app's home screen: it inflates the layout, wires the search box, shortcut buttons and a
 * two-page pager (articles and courses), then sends a batch of asynchronous server requests whose
 * callbacks fill the screen later. Province selection is a chain: getPlace loads the province
 * list, checkIp picks a province, setProvince stores and posts it, then userLogin(false) ends in
 * loginSuccess or loginFail, which build the pager and province label and clear isFirstLoad.
 * Results are kept in SharedHelper preferences and in the public static provinceId and
 * provinceName, which onResume rereads. A daemon timer polls the login session through handler2,
 * and a second timer polls a DownloadManager update download, reporting progress through handler.
 */
package com.evvinix.fragment.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import bean.Banner;
import bean.SysAddr;
import bean.VerInfo;
import bean.adapter.MyFragmentAdapter;
import bean.adapter.RollViewAdapter;
import bean.article.Article;
import bean.result.ResponseMessage;
import bean.user.UserInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.okhttp.Request;
import com.evvinix.BigEventActivity;
import com.evvinix.IndexSearchActivity;
import com.evvinix.MainActivity;
import com.evvinix.R;
import com.evvinix.college.CollegeActivity;
import com.evvinix.fragment.index.ArticleFragment;
import com.evvinix.fragment.index.CourseIndexFragment;
import com.evvinix.login.LoginActivity;
import com.evvinix.major.MajorActivity;

import common.Constants;
import common.Tools;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import myview.MyScrollView;
import myview.MyViewPager;

import utils.InstallUtil;
import utils.IntentUtils;
import utils.LoginUtil;
import utils.SharedHelper;
import utils.StringUtil;
import utils.SysUtils;
import utils.UserUtil;
import utils.http.OkHttpClientManager;

public class IndexFragment extends Fragment {
    private View view;
    private SmartRefreshLayout refreshLayout;
    /**
     * Static so other classes can reach the pager; it is reassigned every time onCreateView
     * inflates a new layout.
     */
    public static MyViewPager mViewPager;
    private Fragment f1, f2;
    /**
     * Shared province state, written by loginSuccess, checkIp, onResume and the province picker.
     * initPlaceView shortens provinceName for display, so after it runs the field may hold a
     * truncated label rather than the full name.
     */
    public static Long provinceId;
    public static String provinceName;
    /**
     * Picker labels, index-aligned with addrList. getPlace only sizes the array; initPlaceView
     * fills it, so both must come from the same list load.
     */
    private String[] addrName;
    /**
     * Province list from the preference cache or the server; its indexes match addrName and
     * currentItem.
     */
    private List<SysAddr> addrList = new ArrayList<>();
    private MyFragmentAdapter myFragmentAdapter;
    /**
     * Index in addrList of the current province, used as the preselected row of the picker dialog.
     */
    private int currentItem = 0;
    /**
     * currIndex is the last selected pager page. It is where the tab cursor animation starts, and
     * it is the page restored when initViewPager creates the adapter.
     */
    private int currIndex = 0, currIndex2 = 0;
    private EditText indexSearch;
    private static boolean FLAG;
    /**
     * True until the first login attempt finishes through loginSuccess or loginFail. While true,
     * onResume skips its refresh and initHeadNews shows the cached headlines.
     */
    private boolean isFirstLoad = true;
    /**
     * Static button containers, so setDisable can toggle their clickability from the instance that
     * last ran onCreateView.
     */
    private static LinearLayout toTest, toCzTest;
    private static LinearLayout toSubject;
    private Context context;
    /**
     * Set when the user is sent to the system settings to allow installing packages; onResume then
     * clears it and runs checkVersion again.
     */
    private boolean needCheckVer = false;
    /**
     * Update policy flag from the version info. checkVersion treats only "N" as optional, while
     * doDownload and download treat only "Y" as mandatory.
     */
    private String must;
    private String downUrl;
    /**
     * Download progress dialog, created in doDownload and updated from handler and from the
     * polling task.
     */
    private ProgressDialog pg;
    /**
     * DownloadManager id returned by enqueue; the polling query filters on it, and the cancel
     * button removes the download with it.
     */
    private Long id;
    private TimerTask task;
    private DownloadManager downloadManager;
    /**
     * Number of session-check replies handled so far; handler2 uses it to ignore an expired reply
     * when it is the first one.
     */
    private int holderCount = 0;
    /**
     * Student type for which the layout was last applied. It starts at 0, so the first reShow
     * rebuilds the layout unless Tools.chkStuType also returns 0.
     */
    private int stt = 0;
    /**
     * Daemon timer so it does not keep the process alive; onDestroy cancels it.
     */
    private Timer sessionTimer;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every view reference below must be found before setListener, initTextView and the other
        // setup calls use them.
        view = inflater.inflate(R.layout.fragment_index, container, false);
        mViewPager = (MyViewPager) view.findViewById(R.id.view_pager);
        indexSearch = (EditText) view.findViewById(R.id.index_search);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.index_refresh);
        toTest = (LinearLayout) view.findViewById(R.id.to_test);
        toCzTest = (LinearLayout) view.findViewById(R.id.to_test_cz);
        toSubject = (LinearLayout) view.findViewById(R.id.select_subject);
        // Both page fragments are created once per view; initViewPager wraps the same two
        // instances in the adapter, and chkShow refreshes them.
        f1 = new ArticleFragment();
        f2 = new CourseIndexFragment();

        // Most of these calls only start asynchronous requests, so their callbacks can run in any
        // order after this method returns. chkGrade may open the login screen on top of this one,
        // and reShow(1) applies the layout for the student type without refreshing the page
        // fragments.
        putStuType();
        userLogin(true);
        chkGrade();
        setListener();
        getYearSetting();
        checkVersion();
        getPlace();
        saveDevCode();
        getBannerData();
        initTextView();
        initRefresh();
        reShow(1);
        setPagerMinHeight();
        // The timer is created per view and cancelled in onDestroy, so the session check stops
        // with the fragment.
        sessionTimer = new Timer(true);
        // Check the login session after 10 seconds, then every 30 seconds
        sessionTimer.schedule(sessionHolder, 10000, 30000);
        return view;
    }

    /**
     * Toggles the three shortcut containers together. Because they are static fields, the change
     * applies to whichever layout last ran onCreateView.
     */
    public void setDisable(boolean flag) {
        toTest.setClickable(flag);
        toCzTest.setClickable(flag);
        toSubject.setClickable(flag);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        // From API 23 the framework calls this variant, so it is the one that stores the context
        // there.
        super.onAttach(context);
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 only the Activity variant is called, so the version check keeps the two
        // overrides from both assigning the context on newer devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.context = activity;
        }
    }

    public void onResume() {
        // The first resume comes before the login chain has finished; once isFirstLoad is false,
        // each later resume refreshes the layout, the headlines and the banner.
        if (!isFirstLoad) {
            reShow(0);
            initHeadNews();
            getBannerData();
            // A stored province id overrides the static fields, so a change saved elsewhere is
            // picked up on return.
            String id = SharedHelper.get("provinceId", getMyContext());
            if (!StringUtil.isEmpty(id)) {
                IndexFragment.provinceId = Long.parseLong(id);
                IndexFragment.provinceName = SharedHelper.get("provinceName", getMyContext());
            }
            if (addrList != null) {
                // Finds the picker index of the current province; if several entries share the id,
                // the last one wins.
                for (int i = 0; i < addrList.size(); ++i) {
                    if (addrList.get(i).getId().equals(IndexFragment.provinceId)) {
                        currentItem = i;
                    }
                }
            }
            initPlaceView();
        }
        // Reruns the update check once after the user comes back from the install-permission
        // settings.
        if (needCheckVer) {
            needCheckVer = false;
            checkVersion();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops the periodic sessionHolder requests before the fragment goes away.
        sessionTimer.cancel();
        super.onDestroy();
    }

    /**
     * Opens the login screen when no student type or password is stored.
     *
     * @return true if the login screen was opened
     */
    private boolean chkGrade() {
        String stuType = SharedHelper.get("studentType", getMyContext());
        String pwd = SharedHelper.get("password", getMyContext());
        // The login screen is skipped only when both the student type and the password are stored;
        // either one empty forces it.
        if (!(stuType.equals("")) && !(pwd.equals(""))) {
            return false;
        }
        Intent intent = new Intent(getMyContext(), LoginActivity.class);
        // Passes the "loginMust" extra with value "1" to LoginActivity, which reads it.
        intent.putExtra("loginMust", "1");
        startActivity(intent);
        return true;
    }

    private TimerTask holder = new TimerTask() {
        @Override
        public void run() {
            IndexFragment.FLAG = true;
            IndexFragment.toTest.setClickable(true);
        }
    };

    /**
     * Updates the layout only when the student type has changed.
     */
    private void reShow(int index) {
        // Rebuilds only on a change. For example, with stt at 0 and chkStuType returning 2,
        // chkShow runs and stt becomes 2; a later resume that still gets 2 returns at once.
        if (stt == Tools.chkStuType(getMyContext())) {
            return;
        }
        chkShow(index);
        // stt is updated after chkShow so the comparison always holds the type last applied.
        stt = Tools.chkStuType(getMyContext());
    }

    /**
     * Shows the buttons and search hint matching the student type.
     */
    public void chkShow(int index) {
        // Both branches show the course tab and call initViewPagerM; they differ only in which
        // button group is visible and in the search hint.
        if (!Tools.isGz(getMyContext())) {
            view.findViewById(R.id.index_button_parent_cz).setVisibility(View.VISIBLE);
            view.findViewById(R.id.index_button_parent).setVisibility(View.GONE);
            view.findViewById(R.id.index_course).setVisibility(View.VISIBLE);
            // With index 0 (from onResume) this also refreshes both page fragments; with 1 (from
            // onCreateView) it does not.
            initViewPagerM(index);
            indexSearch.setHint("\u641c\u4e00\u641c\u8d44\u8baf/\u8bfe\u7a0b");
        } else {
            view.findViewById(R.id.index_button_parent_cz).setVisibility(View.GONE);
            view.findViewById(R.id.index_button_parent).setVisibility(View.VISIBLE);
            view.findViewById(R.id.index_course).setVisibility(View.VISIBLE);
            initViewPagerM(index);
            indexSearch.setHint("\u641c\u4e00\u641c\u5927\u5b66/\u4e13\u4e1a/\u8bfe\u7a0b/\u8d44\u8baf");
        }
    }

    private void setListener() {
        // The search box is not typed into here; gaining focus opens the search activity and
        // passes the current province name.
        indexSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus is cleared first so the box does not still hold focus on return and
                    // fire the listener again.
                    indexSearch.clearFocus();
                    Intent intent = new Intent(getMyContext(), IndexSearchActivity.class);
                    intent.putExtra("provinceName", IndexFragment.provinceName);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                }
            }
        });
        // Uses the context field directly rather than getMyContext.
        toTest.setOnClickListener(v -> {
            IntentUtils.toUrl("https://portal.example:4443/app/pages/question/testPaper.html", context);
        });
        view.findViewById(R.id.to_major).setOnClickListener(v -> {
            startActivity(new Intent(getMyContext(), MajorActivity.class));
        });
        view.findViewById(R.id.select_subject).setOnClickListener(v -> {
            IntentUtils.toSelectSubject(1, (FragmentActivity) getActivity());
        });
        view.findViewById(R.id.to_college).setOnClickListener(v -> {
            startActivity(new Intent(getMyContext(), CollegeActivity.class));
        });
        view.findViewById(R.id.to_big_event).setOnClickListener(v -> {
            startActivity(new Intent(getMyContext(), BigEventActivity.class));
        });
        view.findViewById(R.id.to_course_cz).setOnClickListener(v -> {
            // Switches MainActivity's static bottom navigation bar to its second tab instead of
            // starting an activity.
            MainActivity.bottomNavigationBar.selectTab(1);
        });
        view.findViewById(R.id.head_news_img).setOnClickListener((view) -> {
            // Opens the news list with id 0L and a null second argument.
            IntentUtils.toNewsList(0L, null, getMyContext());
        });
        final MyScrollView scrollView = (MyScrollView) view.findViewById(R.id.index_scroll);
        // Screen height in pixels, used as the scroll threshold for the back-to-top button.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        ImageView toTop = (ImageView) view.findViewById(R.id.to_top);
        // Show the "back to top" button once scrolled past one screen height
        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The visibility checks avoid setting the same state again. With a height of 1920,
                // a scroll to 2000 shows the button and a scroll back to 1500 hides it; exactly
                // 1920 leaves it as it is.
                if (y > height && toTop.getVisibility() == View.GONE) {
                    toTop.setVisibility(View.VISIBLE);
                } else if (y < height && toTop.getVisibility() == View.VISIBLE) {
                    toTop.setVisibility(View.GONE);
                }
            }
        });

        toTop.setOnClickListener(v -> {
            scrollView.fullScroll(View.FOCUS_UP);
        });
    }

    private void initRefresh() {
        // Pull-down refresh and pull-up load-more are both enabled; the footer is not moved with
        // the content.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getMyContext()));
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableFooterTranslationContent(false);
        // Pull-down refreshes the pager pages, the headlines and the banner. finishRefresh runs
        // straight away, without waiting for the asynchronous requests.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            initViewPager();
            initHeadNews();
            getBannerData();
            refreshLayout.finishRefresh();
        });
        refreshLayout.setOnLoadmoreListener(refreshLayout -> {
            // Load-more goes only to the page the adapter reports as current; this needs
            // myFragmentAdapter, which initViewPager creates once login finishes.
            Fragment fragment = myFragmentAdapter.getCurrentFragment();
            if (fragment instanceof ArticleFragment) {
                ((ArticleFragment) fragment).loadMore();
            } else if (fragment instanceof CourseIndexFragment) {
                ((CourseIndexFragment) fragment).loadMore();
            }
            refreshLayout.finishLoadmore();
        });
    }

    private void initTextView() {
        TextView index_news = (TextView) view.findViewById(R.id.index_news);
        TextView index_course = (TextView) view.findViewById(R.id.index_course);
        // Tapping a tab label jumps the pager to page 0 (articles) or page 1 (courses).
        index_news.setOnClickListener(new TxtListener(0, mViewPager));
        index_course.setOnClickListener(new TxtListener(1, mViewPager));
    }

    private void initViewPagerM(int index) {
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        ImageView cursor = (ImageView) view.findViewById(R.id.index_cursor);
        // Sets only the offscreen limit and the cursor listener; the adapter itself is created in
        // initViewPager.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(new myOnPageChangeListener(cursor, mViewPager, 2, 1));

        // Index 0 means a refresh after the student type changed, so both pages reload their data.
        if (index == 0) {
            ((ArticleFragment) f1).refresh();
            ((CourseIndexFragment) f2).refresh();
        }
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    private void initViewPagerM0() {
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(f1);
        fragmentList.add(f2);
        if (Tools.isGz(getMyContext())) {
            mViewPager.setOffscreenPageLimit(2);
        } else {
            mViewPager.setOffscreenPageLimit(1);
        }
        myFragmentAdapter = new MyFragmentAdapter(getFragmentManager(), fragmentList);
        mViewPager.removeAllViews();
        mViewPager.setAdapter(myFragmentAdapter);
        mViewPager.setCurrentItem(currIndex);

        ImageView cursor = (ImageView) view.findViewById(R.id.index_cursor);
        mViewPager.setOnPageChangeListener(new myOnPageChangeListener(cursor, mViewPager, 2, 1));
    }

    /**
     * Creates the pager adapter on first use, otherwise refreshes its fragments.
     */
    private void initViewPager() {
        // The adapter is created once; later calls, from pull-to-refresh or a province change,
        // only refresh the existing fragments.
        if (myFragmentAdapter == null) {
            ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
            fragmentList.add(f1);
            fragmentList.add(f2);
            // Keeps both pages alive off screen for one student type and a single neighbour page
            // for the other.
            if (Tools.isGz(getMyContext())) {
                mViewPager.setOffscreenPageLimit(2);
            } else {
                mViewPager.setOffscreenPageLimit(1);
            }

            myFragmentAdapter = new MyFragmentAdapter(getFragmentManager(), fragmentList);
            // Clears any child views before the new adapter is attached.
            mViewPager.removeAllViews();
            mViewPager.setAdapter(myFragmentAdapter);
            // Restores the last selected page, so a rebuild does not jump back to the first tab.
            mViewPager.setCurrentItem(currIndex);

            ImageView cursor = (ImageView) view.findViewById(R.id.index_cursor);
            // Listener with two tabs and cursor type 1, so selections are tracked in currIndex.
            mViewPager.setOnPageChangeListener(new myOnPageChangeListener(cursor, mViewPager, 2, 1));
        } else {
            // Every fragment in the adapter's list gets refresh; types other than the two page
            // classes are skipped.
            List<Fragment> list = myFragmentAdapter.getList();
            for (Fragment f : list) {
                if (f instanceof ArticleFragment) {
                    ((ArticleFragment) f).refresh();
                } else if (f instanceof CourseIndexFragment) {
                    ((CourseIndexFragment) f).refresh();
                }
            }
        }
    }

    /**
     * Loads the headline news, showing the cached copy first on the initial load.
     */
    private void initHeadNews() {
        // Only on the first load is the cached JSON shown, so the slots are filled before the
        // network reply arrives.
        if (isFirstLoad) {
            String headNews = SharedHelper.get("INDEX_HEAD_NEWS", getMyContext());
            if (!StringUtil.isEmpty(headNews)) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Article>>() {
                }.getType();
                List<Article> articles = gson.fromJson(headNews, type);
                setHeadNewsData(articles);
            }
        }
        Map<String, String> map = new HashMap<>();
        // The current timestamp is sent as a "time" parameter with the request.
        map.put("time", "" + new Date().getTime());
        OkHttpClientManager.postAsyn("https://portal.example:4443/app/news/latestNewsList.do", new OkHttpClientManager.ResultCallback<ResponseMessage<List<Article>>>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseMessage<List<Article>> msg) {
                List<Article> result = msg.getObject();
                // Only a non-empty reply replaces the cache and the slots, so a failed or empty
                // reply keeps the last shown headlines.
                if (result != null && result.size() > 0) {
                    SharedHelper.set("INDEX_HEAD_NEWS", new Gson().toJson(result), getMyContext());
                    setHeadNewsData(result);
                }
            }
        }, map);
    }

    /**
     * Fills up to two headline slots from the list in order; the caller must pass at least one
     * article, which the network path checks with size > 0.
     */
    private void setHeadNewsData(List<Article> articles) {
        LinearLayout n1 = (LinearLayout) view.findViewById(R.id.news1);
        LinearLayout n2 = (LinearLayout) view.findViewById(R.id.news2);
        TextView sub1 = (TextView) view.findViewById(R.id.tip1);
        TextView sub2 = (TextView) view.findViewById(R.id.tip2);
        TextView newsBody1 = (TextView) view.findViewById(R.id.news_body1);
        TextView newsBody2 = (TextView) view.findViewById(R.id.news_body2);
        Article article1 = articles.get(0);
        newsBody1.setText(articles.get(0).getTitle());
        n1.setVisibility(View.VISIBLE);
        sub1.setText(article1.getNewsTpName());
        // An article with its own newsUrl counts a view (when it has an id) and opens that URL
        // with a header title; otherwise it opens the app's news page with the article id as a
        // query parameter.
        n1.setOnClickListener(vi -> {
            if (!StringUtil.isEmpty(article1.getNewsUrl())) {
                String evviNixUrl = article1.getNewsUrl();
                if (article1.getId() != null) {
                    addNewsUseCount(article1.getId().toString());
                }
                IntentUtils.toUrlWithHead(evviNixUrl, "\u6587\u7ae0\u8be6\u60c5", getMyContext());
            } else {
                IntentUtils.toUrl("https://portal.example:4443/app/pages/news/news.html?id=" + article1.getId(), getMyContext());
            }
        });
        // The second slot is filled only when there are two or more articles, and any further
        // articles are ignored.
        if (articles.size() > 1) {
            Article article2 = articles.get(1);
            newsBody2.setText(article2.getTitle());
            n2.setVisibility(View.VISIBLE);
            sub2.setText(article2.getNewsTpName());
            n2.setOnClickListener(v -> {
                if (!StringUtil.isEmpty(article2.getNewsUrl())) {
                    String evviNixUrl = article2.getNewsUrl();
                    if (article2.getId() != null) {
                        addNewsUseCount(article2.getId().toString());
                    }
                    IntentUtils.toUrlWithHead(evviNixUrl, "\u6587\u7ae0\u8be6\u60c5", getMyContext());
                } else {
                    IntentUtils.toUrl("https://portal.example:4443/app/pages/news/news.html?id=" + article2.getId(), getMyContext());
                }
            });
        }
    }

    /**
     * Posts the article id so the server counts a view; the reply is only logged, and the click
     * does not wait for it.
     */
    private void addNewsUseCount(String articleId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", articleId);
        OkHttpClientManager.postAsyn("https://portal.example:4443/app/news/addNewsUseCount.do", new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseMessage result) {
                if (result.getStatus()) {
                    Log.i("addNewsUseCount", "\u6dfb\u52a0\u5fae\u4fe1\u6587\u7ae0\u9605\u8bfb\u91cf\u6210\u529f");
                } else {
                    Log.i("addNewsUseCount", "\u6dfb\u52a0\u5fae\u4fe1\u6587\u7ae0\u9605\u8bfb\u91cf\u5931\u8d25");
                }
            }
        }, map);
    }

    public void getBannerData() {
        Map<String, String> map = new HashMap<>();
        map.put("time", "" + System.currentTimeMillis());
        // The endpoint is chosen by student type, so the banner and the dialog depend on
        // Tools.isGz at call time.
        OkHttpClientManager.postAsyn(Tools.isGz(context) ?
                "https://portal.example:4443/app/sys/getBanner.do" : "https://portal.example:4443/app/sys/getBannerCz.do", new OkHttpClientManager.ResultCallback<ResponseMessage<Map<String, Object>>>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseMessage<Map<String, Object>> msg) {
                if (msg.getStatus()) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Banner>>() {
                    }.getType();
                    // Gson returns the entries of Map<String, Object> as generic maps and lists,
                    // so the "banner" entry is written back to JSON and parsed again as
                    // List<Banner>.
                    List<Banner> rollerData = gson.fromJson(gson.toJson(msg.getObject().get("banner")), listType);
                    initRollView(rollerData);
                    // The promotion dialog is optional; it is shown only when the reply has a
                    // non-empty "dialog" entry.
                    if (msg.getObject().get("dialog") != null) {
                        String dialog = gson.toJson(msg.getObject().get("dialog"));
                        if (!StringUtil.isEmpty(dialog)) {
                            Banner banner = gson.fromJson(dialog, Banner.class);
                            initActivityDialog(banner);
                        }
                    }
                }
            }
        }, map);
    }

    // Shows the promotion dialog once per distinct action
    private void initActivityDialog(Banner banner) {
        String recordAction = SharedHelper.get("DIALOG_INDEX_ACTION", context);
        // Shown only when no action has been recorded or the recorded action differs. For example,
        // with "freeVideo" stored, another banner with "freeVideo" is skipped, while a new action
        // shows the dialog.
        if (StringUtil.isEmpty(recordAction) || !recordAction.equals(banner.getAction())) {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_index);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Full-window dialog pinned to the top with the background drawable removed, so the
            // layout's own content is what shows.
            lp.gravity = Gravity.TOP;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setBackgroundDrawable(null);
            Window window = dialog.getWindow();
            ImageView imgView = (ImageView) window.findViewById(R.id.image);
            // The image at the banner link is loaded through Glide with every cache layer stored
            // on disk.
            Glide.with(context).load(banner.getLink()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgView);
            window.findViewById(R.id.close_alert).setOnClickListener(v -> {
                dialog.dismiss();
            });
            imgView.setOnClickListener(v -> {
                // Only the "freeVideo" action navigates (to the course list); a tap with any
                // action closes the dialog.
                if ("freeVideo".equals(banner.getAction())) {
                    IntentUtils.toCourseList(0, 0, context);
                }
                dialog.dismiss();
            });
            dialog.show();
            // The animation runs after show so the dialog window's layout already exists.
            slideToUp(dialog.getWindow().findViewById(R.id.layout));
            // The action is recorded when the dialog is displayed, so closing it without tapping
            // still stops it from showing again.
            SharedHelper.set("DIALOG_INDEX_ACTION", banner.getAction(), context);
        }
    }

    // Slides the view in from the bottom
    private void slideToUp(View view) {
        // Moves from one full own-height below the final position to the final position over 300
        // ms; the fill flags keep the view where it ends.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF
                , 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(300);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    private void initRollView(List<Banner> rollerData) {
        // A new adapter is built for each banner reply.
        RollPagerView mRollViewPager = (RollPagerView) view.findViewById(R.id.index_view_pager);
        RollViewAdapter rollAdapter = new RollViewAdapter(rollerData, getActivity());
        // The banner auto-advances every 5000 ms with a 500 ms transition; the hint dots use
        // yellow and white.
        mRollViewPager.setPlayDelay(5000);
        mRollViewPager.setAnimationDurtion(500);
        mRollViewPager.onPageSelected(0);
        mRollViewPager.setAdapter(rollAdapter);
        mRollViewPager.setHintView(new ColorPointHintView(getMyContext(), Color.YELLOW, Color.WHITE));
    }

    private void userLogin(boolean afterCheck) {
        // afterCheck true ignores a failed login, which is how onCreateView and the session check
        // call it; only setProvince passes false, so the province chain is what runs loginFail.
        LoginUtil.autoLogin(getMyContext(), new LoginUtil.AfterLogin() {
            @Override
            public void afterLoginSuccess(UserInfo userInfo, String loginType) {
                loginSuccess(userInfo, loginType);
                UserUtil.refreshBtnAuth(getMyContext());
            }

            @Override
            public void afterLoginFail() {
                if (!afterCheck) {
                    loginFail();
                    UserUtil.refreshBtnAuth(getMyContext());
                }
            }
        });
    }

    private void userLogin2(boolean afterCheck) {
        LoginUtil.autoLogin(getMyContext(), new LoginUtil.AfterLogin() {
            @Override
            public void afterLoginSuccess(UserInfo userInfo, String loginType) {
                loginSuccess(userInfo, loginType);
                UserUtil.refreshBtnAuth(getMyContext());
            }

            @Override
            public void afterLoginFail() {
                if (!afterCheck) {
                    loginFail();
                    UserUtil.refreshBtnAuth(getMyContext());
                }
            }
        });
    }

    private void loginSuccess(UserInfo info, String loginType) {
        try {
            // A false status marks the user logged out and shows a toast, but the pager, province
            // label and bottom bar are still rebuilt below.
            if (!info.getStatus()) {
                SharedHelper.set("isLogin", "false", getMyContext());
                SysUtils.toastShort(getMyContext(), "   \u767b\u5f55\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
            } else {
                if (info != null && !StringUtil.isEmpty(info.getAreaShow())) {
                    IndexFragment.provinceName = info.getAreaShow();
                }
                // The province from the user's school wins; the extended user's province is the
                // fallback, and with neither the static id is left unchanged.
                if (info.getUser().getSchool() != null && info.getUser().getSchool().getProvinceId() != null) {
                    IndexFragment.provinceId = info.getUser().getSchool().getProvinceId().longValue();
                } else if (info.getExtUser() != null && info.getExtUser().getProvinceId() != null) {
                    IndexFragment.provinceId = info.getExtUser().getProvinceId().longValue();
                }
                // The whole UserInfo is stored as JSON along with flags that other screens read,
                // such as studentType and mom_type.
                SharedHelper.set("userInfo", new Gson().toJson(info), getMyContext());
                SharedHelper.set("isLogin", "true", getMyContext());
                SharedHelper.set("studentType", info.getUser().getStuType().toString(), getMyContext());
                SharedHelper.set("loginType", loginType, getMyContext());
                SharedHelper.set("mom_type", info.getUser().getMomType().toString(), getMyContext());
                // The id is stored only when one is known, while the name is always written, even
                // if null.
                if (provinceId != null) SharedHelper.set("provinceId", provinceId.toString(), getMyContext());
                SharedHelper.set("provinceName", provinceName, getMyContext());
            }
            // These run after either branch so the screen is built whether the session was valid
            // or not.
            initViewPager();
            initPlaceView();
            Constants.Main.initBottomNavigationBar();
        } catch (Exception e) {
            // Any exception in the block marks the user logged out and skips the rest of the
            // rebuild; isFirstLoad is still cleared below.
            SharedHelper.set("isLogin", "false", getMyContext());
            e.printStackTrace();
        }
        isFirstLoad = false;
    }

    private void loginFail() {
        // Builds the same views as a successful login, so the home screen works for logged-out
        // users.
        initViewPager();
        initPlaceView();
        isFirstLoad = false;
        SharedHelper.set("isLogin", "false", getMyContext());
    }

    // Uses the stored province, otherwise asks the server to locate one by IP
    private void checkIp() {
        // A stored province id takes priority, so the IP lookup runs only when none is saved.
        String provinceId = SharedHelper.get("provinceId", getMyContext());
        if (!StringUtil.isEmpty(provinceId)) {
            IndexFragment.provinceId = Long.parseLong(provinceId);
            IndexFragment.provinceName = SharedHelper.get("provinceName", getMyContext());
            setProvince(IndexFragment.provinceId, IndexFragment.provinceName, true);
        } else {
            // The server locates a province from the request's IP address; each path ends in
            // setProvince with flag true, which goes on to log in.
            OkHttpClientManager.getAsyn("https://portal.example:4443/app/sys/chkIp.do", new OkHttpClientManager.ResultCallback<SysAddr>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A network error falls back to Constants.Province.SHANG_HAI_L with a fixed
                    // name, and a null reply does the same.
                    IndexFragment.this.setProvince(Constants.Province.SHANG_HAI_L, "\u4e0a\u6d77", true);
                    e.printStackTrace();
                }

                @Override
                public void onResponse(SysAddr response) {
                    if (response != null) {
                        IndexFragment.provinceId = response.getId();
                        IndexFragment.provinceName = response.getName();
                        IndexFragment.this.setProvince(IndexFragment.provinceId, IndexFragment.provinceName, true);
                    } else {
                        IndexFragment.this.setProvince(Constants.Province.SHANG_HAI_L, "\u4e0a\u6d77", true);
                    }
                }
            });
        }
    }

    /**
     * Loads the province list, from the cache if present, then resolves the current province.
     */
    @SuppressLint("NewApi")
    private void getPlace() {
        // Once the list is cached it is reused, and the server is not asked again on later
        // launches.
        String pData = SharedHelper.get("INDEX_PLACE_LIST", getMyContext());
        if (!StringUtil.isEmpty(pData)) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<SysAddr>>() {
            }.getType();
            addrList = gson.fromJson(pData, listType);
            // Only sized here; initPlaceView fills the names after checkIp has resolved the
            // province.
            addrName = new String[addrList.size()];
            checkIp();
        } else {
            OkHttpClientManager.getAsyn("https://portal.example:4443/app/sys/getProvince.do",
                    new OkHttpClientManager.ResultCallback<List<SysAddr>>() {

                        @Override
                        public void onError(Request request, Exception e) {
                            checkIp();
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(List<SysAddr> addrLists) {
                            // The array and the list are set from the same reply so their lengths
                            // match, which initPlaceView relies on when it indexes addrName.
                            addrName = new String[addrLists.size()];
                            addrList = addrLists;
                            // Caches the list so the next launch skips this request.
                            SharedHelper.set("INDEX_PLACE_LIST", new Gson().toJson(addrLists), getMyContext());
                            checkIp();
                        }
                    });
        }
    }

    /**
     * Shows the shortened province name and sets up the province picker.
     */
    private void initPlaceView() {
        // With no province name nothing is drawn and no picker listener is set.
        if (!StringUtil.isEmpty(IndexFragment.provinceName)) {
            String lastWord = IndexFragment.provinceName.substring(IndexFragment.provinceName.length() - 1);
            // If the name ends in one of two fixed suffix characters, that last character is
            // dropped.
            if (lastWord.equals("\u5e02") || lastWord.equals("\u7701")) {
                IndexFragment.provinceName = IndexFragment.provinceName.substring(0, IndexFragment.provinceName.length() - 1);
            }
            // Names longer than two characters are cut to two plus "...". For example, a
            // five-character name without a suffix becomes its first two characters followed by
            // "...".
            if (IndexFragment.provinceName.length() > 2) {
                IndexFragment.provinceName = IndexFragment.provinceName.substring(0, 2) + "...";
            }
            // The stored id overrides the static one, so the picker preselects what was last
            // saved.
            String id = SharedHelper.get("provinceId", getMyContext());
            if (!StringUtil.isEmpty(id)) {
                IndexFragment.provinceId = Long.parseLong(id);
            }
            int c = 0;
            // Copies each name into addrName and records the index of the current province; if the
            // id appears more than once, the last match wins.
            for (SysAddr addr : addrList) {
                addrName[c] = addr.getName();
                if (addr.getId().equals(IndexFragment.provinceId)) {
                    currentItem = c;
                }
                c++;
            }

            final TextView placeView = (TextView) view.findViewById(R.id.index_city);
            placeView.setText(IndexFragment.provinceName);
            placeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only logged-out users can pick a province, since a logged-in user's province
                    // comes from the profile in loginSuccess.
                    if (!UserUtil.isLogin(getMyContext())) {
                        new AlertDialog.Builder(getMyContext()).setTitle("\u8bf7\u9009\u62e9\u5730\u533a")
                                .setCancelable(true)
                                .setSingleChoiceItems(addrName, currentItem, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The full name and id of the chosen row become the static
                                        // state before the label is shortened.
                                        currentItem = which;
                                        IndexFragment.provinceName = addrList.get(currentItem).getName();
                                        IndexFragment.provinceId = addrList.get(currentItem).getId();
                                        // The same suffix-stripping and two-character cut as
                                        // above; the shortened name is what setProvince then
                                        // stores in preferences.
                                        String content = IndexFragment.provinceName.substring(IndexFragment.provinceName.length() - 1, IndexFragment.provinceName.length());
                                        if (content.equals("\u5e02") || content.equals("\u7701")) {
                                            IndexFragment.provinceName = IndexFragment.provinceName.substring(0, IndexFragment.provinceName.length() - 1);
                                        }
                                        if (IndexFragment.provinceName.length() > 2) {
                                            IndexFragment.provinceName = IndexFragment.provinceName.substring(0, 2) + "...";
                                        }
                                        placeView.setText(IndexFragment.provinceName);
                                        dialog.dismiss();
                                        // Flag false refreshes the views instead of logging in
                                        // again, and the banner is fetched again for the new
                                        // province.
                                        IndexFragment.this.setProvince(IndexFragment.provinceId, IndexFragment.provinceName, false);
                                        getBannerData();
                                    }
                                }).show();
                    }
                }
            });
        }
    }

    /**
     * Sends the stored student type to the server.
     */
    private void putStuType() {
        String stuType = SharedHelper.get("studentType", getMyContext());
        // Nothing is sent when no student type is stored. The reply is ignored, and only a network
        // error shows a toast.
        if (stuType.equals("")) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("stuType", stuType);
        OkHttpClientManager.postAsyn("https://portal.example:4443/app/sys/setStuType.do",
                new OkHttpClientManager.ResultCallback<ResponseMessage>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        SysUtils.toastShort(getMyContext(), "   putStuTypeErr");
                    }

                    @Override
                    public void onResponse(ResponseMessage response) {

                    }
                }, map);
    }

    /**
     * Stores the province locally and sends it to the server.
     *
     * @param flag true to log in afterwards, false to refresh the views instead
     */
    private void setProvince(Long provinceId, String provinceName, final boolean flag) {
        // Both preferences are written before the request, so the choice survives a failed post.
        SharedHelper.set("provinceName", provinceName, getMyContext());
        SharedHelper.set("provinceId", provinceId.toString(), getMyContext());
        Map<String, String> map = new HashMap<String, String>();
        map.put("provinceId", provinceId.toString());
        OkHttpClientManager.postAsyn("https://portal.example:4443/app/sys/setProvince.do",
                new OkHttpClientManager.ResultCallback<ResponseMessage>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Even on a network error the headlines are reloaded and the chain goes
                        // on, so a failed post does not stall login or the view refresh.
                        e.printStackTrace();
                        initHeadNews();
                        if (flag) {
                            userLogin(false);
                        } else {
                            initPlaceView();
                            initViewPager();
                        }
                    }

                    @Override
                    public void onResponse(ResponseMessage msg) {
                        initHeadNews();
                        if (flag) {
                            // On the startup path the province is settled, so the login chain
                            // continues.
                            userLogin(false);
                        } else {
                            initPlaceView();
                            initViewPager();
                            // After a manual province change, the course fragment is reloaded if
                            // it is attached under the tag "course", and the volunteer button
                            // permissions are refreshed.
                            if (getFragmentManager().findFragmentByTag("course") != null) {
                                ((CourseFragment) getFragmentManager().findFragmentByTag("course")).doRefresh();
                            }
                            refreshVolunteerBtn();
                        }
                    }
                }, map);
    }

    private void refreshVolunteerBtn() {
        // Both outcomes reload the volunteer fragment's settings when it is attached under the tag
        // "volunteer".
        UserUtil.refreshBtnAuth(getMyContext(), new UserUtil.RequestCallback() {
            @Override
            public void success() {
                VolunteerFragment fragment = (VolunteerFragment) getFragmentManager().findFragmentByTag("volunteer");
                if (fragment != null) {
                    fragment.getSetting();
                }
            }

            @Override
            public void fail() {
                VolunteerFragment fragment = (VolunteerFragment) getFragmentManager().findFragmentByTag("volunteer");
                if (fragment != null) {
                    fragment.getSetting();
                }
            }
        });
    }

    /**
     * Moves the tab cursor under the selected page and recolours the two tab labels; type chooses
     * whether currIndex or currIndex2 holds the previous page.
     */
    public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private MyViewPager myViewPager;
        private ImageView imageView;
        private int type, count;

        public myOnPageChangeListener(ImageView imageView, MyViewPager myViewPager, int count, int type) {
            this.imageView = imageView;
            this.myViewPager = myViewPager;
            this.type = type;
            this.count = count;
        }

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int arg0) {
            // The cursor is centred in its tab: a 160 dp strip is split into count tabs, and
            // offset is half the space left beside the image.
            int imgWidth = imageView.getWidth();
            int offset = ((SysUtils.dp2px(getMyContext(), 160) / count) - imgWidth) / 2;
            Matrix m = new Matrix();
            m.postTranslate(offset, 0);
            imageView.setImageMatrix(m);
            // Worked example: 160 dp at density 3 is 480 px; with count 2 each tab is 240 px, and
            // a 60 px image gives offset 90 and move 240, so going from page 0 to page 1 animates
            // from 0 to 240.
            int move = offset * 2 + imgWidth, curr;
            // The pager height is reset for the page just selected.
            myViewPager.resetHeight(arg0);
            if (type == 2) {
                curr = currIndex2;
            } else {
                curr = currIndex;
            }
            // Move the cursor from the previous tab to the selected one
            Animation animation = new TranslateAnimation(curr * move, arg0 * move, 0, 0);
            // The new page is stored after the animation is built, because the animation needs the
            // previous index as its start.
            if (type == 1) {
                currIndex = arg0;
            } else {
                currIndex2 = arg0;
            }
            // The cursor stays at the end position for 200 ms transitions, since only the
            // animation moves it.
            animation.setFillAfter(true);
            animation.setDuration(200);
            imageView.startAnimation(animation);
            // The selected tab label takes the accent colour and the other takes text_color3;
            // pages other than 0 and 1 leave both as they are.
            if (arg0 == 0) {
                ((TextView) view.findViewById(R.id.index_news)).setTextColor(ContextCompat.getColor(getMyContext(), R.color.colorAccent));
                ((TextView) view.findViewById(R.id.index_course)).setTextColor(ContextCompat.getColor(getMyContext(), R.color.text_color3));
            } else if (arg0 == 1) {
                ((TextView) view.findViewById(R.id.index_news)).setTextColor(ContextCompat.getColor(getMyContext(), R.color.text_color3));
                ((TextView) view.findViewById(R.id.index_course)).setTextColor(ContextCompat.getColor(getMyContext(), R.color.colorAccent));
            }

        }
    }

    /**
     * Click listener that jumps the given pager to a fixed page index.
     */
    public class TxtListener implements View.OnClickListener {
        private int index;
        private MyViewPager viewPager;

        public TxtListener(int index, MyViewPager mViewPager) {
            this.index = index;
            this.viewPager = mViewPager;
        }

        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }

    // Updates the download progress dialog
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler is built with the looper of the thread that constructs the fragment, so
            // progress from the polling Timer thread is applied there. Progress arrives as "pro",
            // a 0–100 percentage.
            int progress = msg.getData().getInt("pro");
            pg.setProgress(progress);
            // The dialog closes once progress reaches 100.
            if (progress >= 100) {
                pg.dismiss();
            }
        }
    };

    /**
     * Asks the server for the latest version and offers an update if it differs.
     */
    private void checkVersion() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appType", "1");
        // appType "1" is sent with the request; the version info comes back as the reply.
        OkHttpClientManager.postAsyn("https://portal.example:4443/app/sys/getVerInfo.do", new OkHttpClientManager.ResultCallback<VerInfo>() {
            @Override
            public void onResponse(VerInfo info) {
                try {
                    if (info == null) {
                        return;
                    }
                    String localVer = SysUtils.getVerName(getMyContext());
                    // Any difference between the strings opens the dialog; there is no ordering,
                    // so a server version lower than the local one also prompts.
                    if (!localVer.equals(info.getVerCode())) {
                        must = info.getMust();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getMyContext());
                        StringBuilder verInfo = new StringBuilder();
                        // The server's notes are ';'-separated and each part is shown on its own
                        // line.
                        String[] split = info.getVerInfo().split(";");
                        for (String s : split) {
                            verInfo.append(s).append("\n");
                        }
                        downUrl = info.getUrl();
                        builder.setMessage(verInfo.toString())
                                .setTitle("\u68c0\u6d4b\u5230\u65b0\u7248\u672c" + info.getVerCode())
                                .setPositiveButton("\u66f4\u65b0", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // From Android O, installing a downloaded package needs
                                        // per-app permission; without it the user is sent to the
                                        // settings page and needCheckVer makes onResume ask again.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            if (getActivity().getPackageManager().canRequestPackageInstalls()) {
                                                doDownload(downUrl);
                                            } else {
                                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getMyContext());
                                                alertDialog.setTitle("\u6e29\u99a8\u63d0\u793a");
                                                alertDialog.setMessage("\u5b89\u88c5\u5e94\u7528\u9700\u8981\u6253\u5f00\u672a\u77e5\u6765\u6e90\u6743\u9650\uff0c\u8bf7\u53bb\u8bbe\u7f6e\u4e2d\u5f00\u542f\u6743\u9650");
                                                alertDialog.setCancelable(false);
                                                alertDialog.setPositiveButton("\u786e\u5b9a", (d, v) -> {
                                                    needCheckVer = true;
                                                    Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
                                                    startActivityForResult(intent, 222);
                                                    d.dismiss();
                                                });
                                                alertDialog.show();
                                            }
                                        } else {
                                            doDownload(downUrl);
                                        }
                                    }
                                });
                        // Only "N" allows cancelling; any other value makes the dialog
                        // non-cancelable, and its negative button ends the process.
                        if (must.equals("N")) {
                            builder.setCancelable(true);
                            builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            // Mandatory update: declining exits the app
                            builder.setCancelable(false);
                            builder.setNegativeButton("\u9000\u51fa", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    System.exit(0);
                                }
                            });
                        }
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } catch (Exception e) {
                    // Failures while building the dialog, such as missing fields, are only logged,
                    // and no dialog is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        }, map);
    }

    /**
     * Registers the push device id with the server once.
     */
    private void saveDevCode() {
        // Registration runs once: a stored "true" skips it.
        String isSaveDevCode = SharedHelper.get("isSaveDevCode", getMyContext());
        if (!StringUtil.isEmpty(isSaveDevCode) && Boolean.parseBoolean(isSaveDevCode)) {
            return;
        }
        String regId = SharedHelper.get("regId", getMyContext());
        // Without a push registration id there is nothing to register.
        if (StringUtil.isEmpty(regId)) {
            return;
        }
        String provinceId = SharedHelper.get("provinceId", getMyContext());
        UserInfo userInfo = UserUtil.getUserInfo(getMyContext());
        Map<String, String> map = new HashMap<>();
        map.put("devCode", regId);
        // devType "2" is always sent; the province and user id are added only when they are known.
        map.put("devType", "2");
        if (!StringUtil.isEmpty(provinceId)) {
            map.put("provinceId", provinceId);
        }
        if (userInfo != null) {
            map.put("userId", userInfo.getUser().getId().toString());
        }
        OkHttpClientManager.postAsyn("https://portal.example:4443/app/user/saveDevCode.do", new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseMessage msg) {
                // The flag is stored only on a successful reply, so a failure is tried again on
                // the next onCreateView.
                if (msg.getStatus()) {
                    SharedHelper.set("isSaveDevCode", "true", getMyContext());
                }
            }
        }, map);
    }

    /**
     * Shows the progress dialog and starts downloading the update.
     *
     * @param downUrl address of the update package
     */
    private void doDownload(final String downUrl) {
        // Any earlier update package at the same path is deleted first, so the new download is
        // written to that fixed file name.
        final File file = new File(getMyContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-update.apk");
        if (file.exists()) {
            file.delete();
        }
        pg = new ProgressDialog(getMyContext());
        pg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pg.setMessage("\u6b63\u5728\u4e0b\u8f7d...");
        pg.setMax(100);
        String str;
        // A mandatory update ("Y") cannot be dismissed, and its button text differs; any other
        // value allows cancelling.
        if (must.equals("Y")) {
            pg.setCancelable(false);
            str = "\u9000\u51fa";
        } else {
            pg.setCancelable(true);
            str = "\u53d6\u6d88";
        }
        pg.setButton(DialogInterface.BUTTON_POSITIVE, str, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removing the download by id makes the polling query find no row, which cancels
                // the timer and closes the dialog.
                downloadManager.remove(id);
                dialog.dismiss();
                if (must.equals("Y")) {
                    System.exit(0);
                }
            }
        });
        pg.show();
        download(downUrl);
    }

    private void download(String downUrl) {
        // Builds the DownloadManager request, then starts a one-second polling task that drives
        // both the dialog and the install.
        downloadManager = (DownloadManager) getMyContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downUrl));
        // The download is not allowed over roaming and is typed as an Android package so the
        // system treats it as one.
        request.setAllowedOverRoaming(false);
        request.setMimeType("application/vnd.android.package-archive");
        // The system notification is shown during the download and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        final File file = new File(getMyContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-update.apk");

        request.setDestinationUri(Uri.fromFile(file));
        final String filePath = Uri.fromFile(file).getPath();
        // The returned id is kept in the field for the cancel button and for the query.
        id = downloadManager.enqueue(request);
        // Poll the download every second to update progress and install when done
        final DownloadManager.Query query = new DownloadManager.Query();
        Timer timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Each poll reads the current row for this download id.
                Cursor cursor = downloadManager.query(query.setFilterById(id));
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // On success the progress is set to 100, the installer is launched with the
                    // file path and the task is cancelled; a mandatory update then ends the
                    // process.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        pg.setProgress(100);
                        InstallUtil.install(getActivity(), filePath);
                        task.cancel();
                        if (must.equals("Y")) {
                            System.exit(0);
                        }
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        // A failed download stops polling and closes the dialog.
                        timer.cancel();
                        pg.dismiss();
                    }
                    String name = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                    long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    long down = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    // Percentage from bytes: 5,000,000 of 20,000,000 bytes gives 500,000,000 /
                    // 20,000,000 = 25.
                    int pro = (int) (down * 100 / totalSize);
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    data.putInt("pro", pro);
                    data.putString("name", name);
                    msg.setData(data);
                    // Progress goes through handler instead of touching the dialog directly from
                    // this Timer thread.
                    handler.sendMessage(msg);
                } else {
                    // The download was removed, e.g. cancelled with the dialog's button
                    timer.cancel();
                    pg.dismiss();
                }
                // The cursor is closed on every poll so none are left open across the one-second
                // runs.
                cursor.close();
            }
        };
        // The first poll runs at once, then every 1000 ms until it is cancelled.
        timer.schedule(task, 0, 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles request code 111: a grant starts the download with the saved URL, and a refusal
        // points the user to the settings page and marks needCheckVer.
        if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doDownload(downUrl);
            } else {
                needCheckVer = true;
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getMyContext());
                alertDialog.setTitle("\u6e29\u99a8\u63d0\u793a");
                alertDialog.setMessage("\u5b89\u88c5\u5e94\u7528\u9700\u8981\u6253\u5f00\u672a\u77e5\u6765\u6e90\u6743\u9650\uff0c\u8bf7\u53bb\u8bbe\u7f6e\u4e2d\u5f00\u542f\u6743\u9650");
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("\u786e\u5b9a", (d, v) -> {
                    Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
                    startActivity(intent);
                    d.dismiss();
                });
                alertDialog.show();
            }
        }
    }

    private Context getMyContext() {
        // The context from onAttach is preferred; getActivity is the fallback when none was
        // stored.
        return context == null ? getActivity() : context;
    }

    private void setPagerMinHeight() {
        try {
            int height = SysUtils.getScreenHeight(getMyContext());
            int statusHeight = SysUtils.getStatusBarHeight(getMyContext());
            float dencity = getResources().getDisplayMetrics().density;
            // The screen height minus 335 is converted with the density, rounded by adding 0.5 and
            // reduced by the status bar. For example, 640 and density 3 give (305 × 3 + 0.5) =
            // 915; minus a 72 px status bar gives 843.
            int value = (int) ((height - 335) * dencity + 0.5f) - statusHeight;
            mViewPager.setMinimumHeight(value);
        } catch (Exception e) {
            // Any failure only leaves the pager's default minimum height.
            e.printStackTrace();
        }
    }

    // Periodically checks whether the server session is still valid
    private TimerTask sessionHolder = new TimerTask() {
        @Override
        public void run() {
            // Runs on the timer thread and only issues the request; the reply is passed to
            // handler2 as a message. Network errors are ignored, so they do not change the login
            // flag.
            OkHttpClientManager.getAsyn("https://portal.example:4443/app/login/checkLogin.do", new OkHttpClientManager.ResultCallback<ResponseMessage>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(ResponseMessage response) {
                    try {
                        Message msg = new Message();
                        // what 1 means the session is valid and 2 means it has expired; a null
                        // reply throws inside the try and is only logged.
                        if (response.getStatus()) {
                            msg.what = 1;
                        } else {
                            msg.what = 2;
                        }
                        handler2.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The counter goes up for every reply, valid or expired, so only the first reply of
            // all can be skipped.
            holderCount++;

            if (msg.what == 1) {
                // A valid session restores the stored login flag.
                SharedHelper.set("isLogin", "true", getMyContext());
            } else if (msg.what == 2) {
                // Session expired: log in again, ignoring the very first check
                if (holderCount > 1) {
                    SharedHelper.set("isLogin", "false", getMyContext());
                    // Marks the user logged out, then tries to log in again; with afterCheck true
                    // only a successful attempt changes anything.
                    userLogin(true);
                }
            }
        }
    };

    private void getYearSetting() {
        OkHttpClientManager.getAsyn("https://portal.example:4443/app/sys/getYearSetting.do", new OkHttpClientManager.ResultCallback<ResponseMessage<HashMap<String, String>>>() {
            @Override
            public void onResponse(ResponseMessage<HashMap<String, String>> response) {
                // The reply map's gradeYear, wishYear and currentGkYear values are stored under
                // separate preference keys for other screens to read.
                SharedHelper.set("YEAR_SETTING_NUMBER_OF", response.getObject().get("gradeYear"), getMyContext());
                SharedHelper.set("YEAR_SETTING_WISH", response.getObject().get("wishYear"), getMyContext());
                SharedHelper.set("CURRENT_GK_YEAR", response.getObject().get("currentGkYear"), getMyContext());
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }
}
