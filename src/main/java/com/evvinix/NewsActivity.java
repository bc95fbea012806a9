/*
 * Shows a news list filtered by three dropdown tabs: a type, a subtype whose options depend on the
 * type, and a time order. All three tabs share one dropdown list. Its item listener writes the
 * chosen id and name back into the owning tab's value, text and selected index, then calls
 * loadData. loadData posts the three values and the stored province id, then refills the article
 * list. The selectType field records which tab owns the open dropdown and drives both the
 * open/close toggle in ClickListener and the write-back. Launch extras can preselect the type and
 * subtype before the first load.
 */
package com.evvinix;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import bean.adapter.article.ArticleAdapter;
import bean.adapter.college.DropdownListCollegeAdapter;
import bean.article.Article;
import bean.common.IdName;
import bean.result.ResponseMessage;

import com.squareup.okhttp.Request;

import common.Constants;
import common.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import myview.IconTextView;
import myview.MaxListView;

import utils.IntentUtils;
import utils.SharedHelper;
import utils.StringUtil;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

public class NewsActivity extends Activity {

    /**
     * Overlay holding the dropdown and a background view. viewSelect shows it; it is hidden after
     * a pick, a background tap or a second tap on the open tab.
     */
    private RelativeLayout selectLayout;
    private MaxListView dropDownListView;
    private DropdownListCollegeAdapter dropdownListCollegeAdapter;
    private ListView listView;
    /**
     * Shown instead of results when a response holds no articles.
     */
    private LinearLayout noResultView;

    // 第1个下拉栏选择列表数据
    private List<IdName> tab1Data = Constants.NewsTypes.getTab1();
    // 第2个下拉栏选择列表数据
    private List<IdName> tab2Data = Constants.NewsTypes.getTab2("0");
    // 第3个下拉栏选择列表数据
    private List<IdName> tab3Data = Constants.NewsTypes.getTab3();
    // 下拉列表当前显示的数据
    private List<IdName> dropDownListData = new ArrayList<>();
    // 0默认，1，2，3表示其中之一.
    private int selectType = 0;
    // 第1个下拉栏已选择项下标
    private int selected1 = 0;
    // 第2个下拉栏已选择项下标
    private int selected2 = 0;
    // 第3个下拉栏已选择项下标
    private int selected3 = 0;
    // 选项的值
    private String tab1Value;
    /**
     * An empty subtype is left out of the request, while tab1Value and tab3Value are always sent.
     */
    private String tab2Value;
    private String tab3Value;
    // 控件引用
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;
    private IconTextView tab1Ic;
    private IconTextView tab2Ic;
    private IconTextView tab3Ic;
    // 文章列表
    private ArticleAdapter adapter;
    /**
     * This same list object is handed to ArticleAdapter once and then refilled in place, so
     * notifyDataSetChanged is enough to redraw it.
     */
    private List<Article> newsList = new ArrayList<>();
    /**
     * ############# 生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // 沉浸式状态栏
        SysUtils.statusBarColor(this);

        dropDownListView = (MaxListView) findViewById(R.id.drop_down_list);
        int maxHeight = SysUtils.dp2px(this, 300);
        // The dropdown gets a 300 dp limit, converted to pixels by SysUtils.dp2px.
        dropDownListView.setListViewHeight(maxHeight);
        selectLayout = (RelativeLayout) findViewById(R.id.select_layout);

        noResultView = (LinearLayout) findViewById(R.id.no_result);
        listView = (ListView) findViewById(R.id.list_view);

        // Defaults are the first entry of each list as built by the field initializers. They are
        // read before initData replaces the type and subtype lists.
        tab1Value = tab1Data.get(0).getId();
        tab2Value = tab2Data.get(0).getId();
        tab3Value = tab3Data.get(0).getId();

        tab1Text = (TextView) findViewById(R.id.tab_1_text);
        tab2Text = (TextView) findViewById(R.id.tab_2_text);
        tab3Text = (TextView) findViewById(R.id.tab_3_text);

        tab1Ic = (IconTextView) findViewById(R.id.tab_1_ic);
        tab2Ic = (IconTextView) findViewById(R.id.tab_2_ic);
        tab3Ic = (IconTextView) findViewById(R.id.tab_3_ic);

        initData();
        Intent intent = getIntent();
        if (intent != null) {
            String newsTpCd = intent.getStringExtra("newsTpCd");
            String subTpCd = intent.getStringExtra("subTpCd");
            if (!StringUtil.isEmpty(newsTpCd)) {
                tab1Value = newsTpCd;
            }
            // The subtype list is rebuilt for the type taken from the extra, so initTabSelected
            // and the dropdown work against that type's options. Without an extra, tab1Value keeps
            // its default.
            if (Tools.isGz(this)) {
                tab1Data = Constants.NewsTypes.getTab1();
                tab2Data = Constants.NewsTypes.getTab2(tab1Value);
            } else {
                tab1Data = Constants.NewsTypesCz.getTab1();
                tab2Data = Constants.NewsTypesCz.getTab2(tab1Value);
            }
            if (!StringUtil.isEmpty(subTpCd)) {
                tab2Value = subTpCd;
            }
            // Runs only when an intent is present. Tab 3 always keeps its default value and index
            // here.
            initTabSelected();
        }

        // 初始化控件事件及其它
        initListener();
        // The first request uses whatever values the defaults and extras produced.
        loadData();
    }

    /**
     * 字体不随系统变化，清除系统字体设置
     */
    public Resources getResources() {
        // Called for every resource lookup. Forcing fontScale to 1 and updating the configuration
        // keeps text size independent of the system font setting; the check skips the update once
        // the scale is already 1.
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
    private void initData() {
        // Chooses the type and subtype lists by Tools.isGz. The subtype list starts from getTab2
        // with "0", and tab3Data is not touched.
        if (Tools.isGz(this)) {
            tab1Data = Constants.NewsTypes.getTab1();
            tab2Data = Constants.NewsTypes.getTab2("0");
        } else {
            tab1Data = Constants.NewsTypesCz.getTab1();
            tab2Data = Constants.NewsTypesCz.getTab2("0");
        }
    }

    private void initListener() {

        LinearLayout tab1Layout = (LinearLayout) findViewById(R.id.tab_1_layout);
        LinearLayout tab2Layout = (LinearLayout) findViewById(R.id.tab_2_layout);
        LinearLayout tab3Layout = (LinearLayout) findViewById(R.id.tab_3_layout);

        // Each tab gets its own ClickListener holding its number 1 to 3, which is compared with
        // selectType to decide between opening and closing.
        tab1Layout.setOnClickListener(new ClickListener(1));
        tab2Layout.setOnClickListener(new ClickListener(2));
        tab3Layout.setOnClickListener(new ClickListener(3));

        TextView background = (TextView) findViewById(R.id.background);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside the list closes it without changing any value, so no reload
                // happens.
                selectType = 0;
                selectLayout.setVisibility(View.GONE);
                allToDisplay();
            }
        });

        ImageView newsHistory = (ImageView) findViewById(R.id.news_history);
        newsHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toMyNews(NewsActivity.this);
            }
        });

        final EditText newsSearch = (EditText) findViewById(R.id.news_search);
        newsSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus is dropped before leaving so a later tap gains focus again and reopens
                    // the search screen. Nothing is ever typed into this field.
                    newsSearch.clearFocus();
                    Intent intent = new Intent(NewsActivity.this, NewsSearchActivity.class);
                    NewsActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                }
            }
        });
    }

    /**
     * 将所有tab置为显示状态
     */
    private void allToDisplay() {
        // Resets all three tabs to the default colour and down arrow. Callers follow with toActive
        // when one tab should stand out.
        int textColorDefault = ContextCompat.getColor(this, R.color.text_color3);
        tab1Text.setTextColor(textColorDefault);
        tab2Text.setTextColor(textColorDefault);
        tab3Text.setTextColor(textColorDefault);
        tab1Ic.setTextColor(textColorDefault);
        tab2Ic.setTextColor(textColorDefault);
        tab3Ic.setTextColor(textColorDefault);

        String downAngle = this.getString(R.string.fa_angle_down);
        tab1Ic.setText(downAngle);
        tab2Ic.setText(downAngle);
        tab3Ic.setText(downAngle);
    }

    /**
     * 将某一个设置为活跃状态
     *
     * @param tab 1-first, 2-second, 3-third
     */
    private void toActive(int tab) {
        // Any value other than 1, 2 or 3 changes nothing.
        int textColor = ContextCompat.getColor(this, R.color.colorAccent);

        String upAngle = this.getString(R.string.fa_angle_up);
        if (tab == 1) {
            tab1Text.setTextColor(textColor);
            tab1Ic.setTextColor(textColor);
            tab1Ic.setText(upAngle);
        } else if (tab == 2) {
            tab2Text.setTextColor(textColor);
            tab2Ic.setTextColor(textColor);
            tab2Ic.setText(upAngle);
        } else if (tab == 3) {
            tab3Text.setTextColor(textColor);
            tab3Ic.setTextColor(textColor);
            tab3Ic.setText(upAngle);
        }
    }

    private void initTabSelected() {
        // Finds the index whose id equals the current value, so the dropdown marks it and the tab
        // shows its name. If no id matches, the index and text stay as they were.
        for (int i = 0; i < this.tab1Data.size(); i++) {
            if (this.tab1Data.get(i).getId().equals(tab1Value)) {
                selected1 = i;
                tab1Text.setText(this.tab1Data.get(i).getName());
                break;
            }
        }
        for (int i = 0; i < this.tab2Data.size(); i++) {
            if (this.tab2Data.get(i).getId().equals(tab2Value)) {
                selected2 = i;
                tab2Text.setText(this.tab2Data.get(i).getName());
                break;
            }
        }
    }

    /**
     * 设置选择物件
     *
     * @param datas    下拉列表要显示的数据
     * @param selected 已选择项下标
     */
    private void viewSelect(List<IdName> datas, int selected) {
        // The adapter holds this same list, so it is cleared and refilled in place rather than
        // replaced.
        dropDownListData.clear();
        dropDownListData.addAll(datas);

        // The adapter and its listener are built on the first open only. Later opens just move the
        // highlighted index and refresh.
        if (dropdownListCollegeAdapter == null) {
            dropdownListCollegeAdapter = new DropdownListCollegeAdapter(dropDownListData, NewsActivity.this);
            dropdownListCollegeAdapter.setSelected(selected);
            dropdownListCollegeAdapter.setOnItemClickListener(new DropdownListCollegeAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // The listener reads selectType and dropDownListData at click time, so one
                    // listener serves whichever tab opened the list.
                    if (selectType == 1) {
                        tab1Value = dropDownListData.get(position).getId();
                        tab1Text.setText(dropDownListData.get(position).getName());
                        if (Tools.isGz(NewsActivity.this)) {
                            // A new type changes the subtype options, so the subtype resets to the
                            // first entry of the new list. For example, picking position 2 sets
                            // selected1 to 2 and selected2 to 0.
                            tab2Data = Constants.NewsTypes.getTab2(tab1Value);
                        } else {
                            tab2Data = Constants.NewsTypesCz.getTab2(tab1Value);
                        }
                        tab2Value = tab2Data.get(0).getId();
                        tab2Text.setText(tab2Data.get(0).getName());

                        selected1 = position;
                        selected2 = 0;
                    } else if (selectType == 2) {
                        tab2Value = dropDownListData.get(position).getId();
                        tab2Text.setText(dropDownListData.get(position).getName());

                        selected2 = position;
                    } else if (selectType == 3) {
                        tab3Value = dropDownListData.get(position).getId();
                        tab3Text.setText(dropDownListData.get(position).getName());

                        selected3 = position;
                    }
                    // Clearing selectType means the next tab tap opens a list instead of toggling
                    // one closed.
                    selectType = 0;
                    selectLayout.setVisibility(View.GONE);

                    // Every pick reloads, even when the already selected item is chosen again.
                    loadData();
                }
            });
            dropDownListView.setAdapter(dropdownListCollegeAdapter);
        } else {
            dropdownListCollegeAdapter.setSelected(selected);
            dropdownListCollegeAdapter.notifyDataSetChanged();
        }
        selectLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The province id comes from SharedHelper. When it is empty, the area filter is omitted
        // from the request.
        String provinceId = SharedHelper.get("provinceId", this);
        Map<String, String> params = new HashMap<>();
        params.put("newsTpCd", tab1Value);
        params.put("timeOrder", tab3Value);
        if (!StringUtil.isEmpty(tab2Value)) params.put("subTpCd", tab2Value);
        if (!StringUtil.isEmpty(provinceId)) params.put("useAreaId", provinceId);
        OkHttpClientManager.postAsyn("https://www.news-app.example:4443/app/news/newsList.do", new OkHttpClientManager.ResultCallback<ResponseMessage<List<Article>>>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                SysUtils.toastShort(NewsActivity.this, Constants.CONNECT_ERROR);
            }

            @Override
            public void onResponse(ResponseMessage<List<Article>> response) {
                // Runs after the asynchronous post completes. The shared list is cleared, then
                // refilled with response.getObject().
                newsList.clear();
                newsList.addAll(response.getObject());
                // The adapter is created on the first response and reused for every later one.
                if (adapter == null) {
                    adapter = new ArticleAdapter(newsList, NewsActivity.this);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // An empty result shows the placeholder; otherwise the placeholder is hidden.
                if (newsList == null || newsList.size() == 0) {
                    noResultView.setVisibility(View.VISIBLE);
                } else {
                    noResultView.setVisibility(View.GONE);
                }
            }
        }, params);
    }

    /**
     * *************************************************************
     * ********************** 事件监听
     * *************************************************************
     **/
    class ClickListener implements View.OnClickListener {
        /**
         * The tab number this listener belongs to: 1, 2 or 3.
         */
        private int selectType2;

        public ClickListener(int selectType2) {
            this.selectType2 = selectType2;
        }

        @Override
        public void onClick(View v) {
            // All tabs are reset first so only the newly opened tab ends up highlighted. For
            // example, with tab 1 open, tapping tab 3 sets selectType to 3, shows tab3Data with
            // selected3 and highlights tab 3 only. Tapping tab 3 again sets selectType to 0 and
            // hides the list.
            allToDisplay();
            if (selectType == selectType2) {
                selectType = 0;
                selectLayout.setVisibility(View.GONE);
            } else {
                selectType = selectType2;
                if (selectType == 1) {
                    viewSelect(tab1Data, selected1);
                } else if (selectType == 2) {
                    viewSelect(tab2Data, selected2);
                } else {
                    viewSelect(tab3Data, selected3);
                }
                toActive(this.selectType2);
            }
        }
    }
}
