/*
 * Searches news by title as the user types and shows matches in a list whose backing newsList is
 * shared with the adapter. Each edit calls search. Blank input clears the list; otherwise search
 * posts the title with fixed type and ordering codes, plus the saved province when there is one,
 * and replaces the list with the reply.
 */
package com.evvinix;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import bean.adapter.article.ArticleAdapter;
import bean.article.Article;
import bean.result.ResponseMessage;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.SharedHelper;
import utils.StringUtil;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

/**
 * 资讯搜索: news whose title matches the typed text.
 */
public class NewsSearchActivity extends Activity {

    private EditText searchView;
    private List<Article> newsList = new ArrayList<>();
    private ArticleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);
        SysUtils.statusBarColor(this);

        searchView = (EditText) findViewById(R.id.news_search);
        adapter = new ArticleAdapter(newsList, this);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });
    }

    private void search() {
        String title = searchView.getText().toString();
        // Blank text empties the results locally without a request.
        if (StringUtil.isEmpty(title)) {
            newsList.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // The saved provinceId narrows the results; when it is empty, the useAreaId parameter is
        // left out entirely.
        String provinceId = SharedHelper.get("provinceId", this);
        Map<String, String> params = new HashMap<>();
        // newsTpCd and timeOrder are fixed codes sent with every search.
        params.put("newsTpCd", "0");
        params.put("timeOrder", "2");
        params.put("title", title);
        if (!StringUtil.isEmpty(provinceId)) params.put("useAreaId", provinceId);
        OkHttpClientManager.postAsyn("https://www.news-app.example:4443/app/news/newsList.do", new OkHttpClientManager.ResultCallback<ResponseMessage<List<Article>>>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseMessage<List<Article>> response) {
                newsList.clear();
                // The list is cleared before the null check, so a reply without an object empties
                // the results instead of keeping the old ones.
                if (response.getObject() != null) newsList.addAll(response.getObject());
                adapter.notifyDataSetChanged();
            }
        }, params);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same fade pair as goBack.
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    public void goBack(View view) {
        finish();
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }
}
