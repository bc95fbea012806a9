/*
 * Searches as the user types and shows up to three result groups: colleges, courses and news. Each
 * edit posts the text to a search endpoint. The reply's college, course and news arrays are parsed
 * and copied into three backing lists, and the row-click handlers index into those same lists.
 * Colleges are parsed only when Tools.isGz returns true. Empty input clears every group without a
 * request, and each group's heading is hidden while its list is empty.
 */
package com.evvinix;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import bean.adapter.article.ArticleAdapter;
import bean.adapter.video.AppVideoDirAdapter;
import bean.article.Article;
import bean.college.College;
import bean.result.AppVideoDir;
import bean.result.ResponseMessage;

import com.evvinix.college.CollegeActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import common.Tools;
import utils.IntentUtils;
import utils.ListViewUtil;
import utils.StringUtil;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

/**
 * 首页搜索: colleges (高中 only), courses and news matching the typed text.
 */
public class IndexSearchActivity extends Activity {

    private EditText searchView;
    private ListView collegeListView;
    private ListView courseListView;
    private ListView newsListView;
    private List<College> collegeList = new ArrayList<>();
    private LinkedList<AppVideoDir> courseList = new LinkedList<>();
    private List<Article> newsList = new ArrayList<>();
    private AppVideoDirAdapter courseAdapter;
    private ArticleAdapter newsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_search);
        SysUtils.statusBarColor(this);

        ((TextView) findViewById(R.id.search_province)).setText(getIntent().getStringExtra("provinceName"));
        searchView = (EditText) findViewById(R.id.search_text);
        collegeListView = (ListView) findViewById(R.id.college_list);
        // The position indexes collegeList, so that list must stay in step with the adapter
        // showResult builds from it.
        collegeListView.setOnItemClickListener((parent, view, position, id) ->
                IntentUtils.toCollegeDetail(collegeList.get(position).getId(), IndexSearchActivity.this));
        courseListView = (ListView) findViewById(R.id.course_list);
        newsListView = (ListView) findViewById(R.id.news_list);

        // This adapter is created once over courseList and never replaced, so showResult must
        // change this same list rather than assign a new one.
        courseAdapter = new AppVideoDirAdapter(courseList, this);
        courseAdapter.setOnItemClickListener(new AppVideoDirAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                IntentUtils.toCoursePlay(courseList.get(position).getId(), IndexSearchActivity.this);
            }
        });
        courseListView.setAdapter(courseAdapter);
        newsAdapter = new ArticleAdapter(newsList, this);
        newsListView.setAdapter(newsAdapter);

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires after each edit, deletions included, so every keystroke starts its
                // own request.
                search();
            }
        });
    }

    private void search() {
        String name = searchView.getText().toString();
        // Blank input clears all three groups and hides their headings without contacting the
        // server.
        if (StringUtil.isEmpty(name)) {
            showResult(null, null, null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        OkHttpClientManager.postAsyn("https://www.portal.example:4443/app/main/search.do", new OkHttpClientManager.ResultCallback<ResponseMessage<JsonObject>>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseMessage<JsonObject> response) {
                JsonObject obj = response.getObject();
                // A reply without an object leaves the previous results on screen.
                if (obj == null) return;
                Gson gson = new Gson();
                // 初中的搜索只有资讯和课程
                List<College> colleges = null;
                // When isGz is false, colleges stays null; showResult treats that as empty and
                // hides the college group.
                if (Tools.isGz(IndexSearchActivity.this)) {
                    colleges = gson.fromJson(obj.get("college"), new TypeToken<List<College>>() {
                    }.getType());
                }
                // Gson returns null for a missing key, which showResult also treats as an empty
                // group.
                LinkedList<AppVideoDir> courses = gson.fromJson(obj.get("course"), new TypeToken<LinkedList<AppVideoDir>>() {
                }.getType());
                List<Article> news = gson.fromJson(obj.get("news"), new TypeToken<List<Article>>() {
                }.getType());
                showResult(colleges, courses, news);
            }
        }, params);
    }

    /**
     * Null arguments mean empty groups. The lists are cleared and refilled in place because the
     * course and news adapters hold references to them.
     */
    private void showResult(List<College> colleges, List<AppVideoDir> courses, List<Article> news) {
        collegeList.clear();
        courseList.clear();
        newsList.clear();
        if (colleges != null) collegeList.addAll(colleges);
        if (courses != null) courseList.addAll(courses);
        if (news != null) newsList.addAll(news);
        // The college adapter is rebuilt every time because nameAdapter copies the names into its
        // own list and does not read collegeList afterwards.
        collegeListView.setAdapter(CollegeActivity.nameAdapter(collegeList, this));
        courseAdapter.notifyDataSetChanged();
        newsAdapter.notifyDataSetChanged();
        // These calls run after all three adapter updates, so the sizing sees the new row counts.
        ListViewUtil.setListViewBasedOnChildren(collegeListView);
        ListViewUtil.setListViewBasedOnChildren(courseListView);
        ListViewUtil.setListViewBasedOnChildren(newsListView);
        findViewById(R.id.college_title).setVisibility(collegeList.isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.course_title).setVisibility(courseList.isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.news_title).setVisibility(newsList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same fade pair as goBack, so both ways out animate alike.
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    public void goBack(View view) {
        finish();
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }
}
