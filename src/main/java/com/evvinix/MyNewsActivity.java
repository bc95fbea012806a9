/*
 * Lists the user's saved news articles and lets each one be deleted after a confirmation dialog.
 * loadData fetches the list into newsList, which the adapter shares, and toggles an empty-state
 * view. deleteNews asks for confirmation and posts the article id. On success it reloads the whole
 * list rather than removing the row locally.
 */
package com.evvinix;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import bean.adapter.article.ArticleAdapter;
import bean.article.Article;
import bean.result.ResponseMessage;

import com.mylhyl.superdialog.SuperDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import myview.IosDialog;

import utils.SysUtils;
import utils.http.OkHttpClientManager;

/**
 * 我的资讯: the user's news list, each row with a delete button.
 */
public class MyNewsActivity extends FragmentActivity {

    private List<Article> newsList = new ArrayList<>();
    private ArticleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news);
        SysUtils.statusBarColor(this);

        // newsList is shared with the adapter, so loadData refreshes the rows by changing that
        // list in place.
        adapter = new ArticleAdapter(newsList, true, this);
        adapter.setOnItemClickListener(new ArticleAdapter.OnItemClickListener() {
            @Override
            public void onDelete(int position) {
                // The position is turned into an Article now, so the confirm dialog deletes that
                // article even if the list reloads while the dialog is open.
                deleteNews(newsList.get(position));
            }
        });
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        // The current epoch milliseconds are sent as the time parameter, so each request body
        // differs.
        params.put("time", "" + new Date().getTime());
        OkHttpClientManager.postAsyn("https://www.news-app.example:4443/app/news/myNewsList.do", new OkHttpClientManager.ResultCallback<ResponseMessage<List<Article>>>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseMessage<List<Article>> response) {
                newsList.clear();
                if (response.getObject() != null) newsList.addAll(response.getObject());
                adapter.notifyDataSetChanged();
                // The empty-state view shows whenever the list is empty, including when the reply
                // carried no object.
                findViewById(R.id.no_result).setVisibility(newsList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, params);
    }

    private void deleteNews(final Article article) {
        new IosDialog(this).setMessage("确定删除该资讯？")
                .setPositiveButton("确定", new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> params = new HashMap<>();
                        params.put("id", "" + article.getId());
                        OkHttpClientManager.postAsyn("https://www.news-app.example:4443/app/news/deleteMyNews2.do", new OkHttpClientManager.ResultCallback<ResponseMessage>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(ResponseMessage response) {
                                // A false status leaves the list unchanged and shows a failure
                                // toast.
                                if (!response.getStatus()) {
                                    SysUtils.toastShort(MyNewsActivity.this, "删除失败，请稍后再试");
                                    return;
                                }
                                SysUtils.toastShort(MyNewsActivity.this, "删除成功");
                                // Refetching means the deleted row disappears only after the
                                // server has confirmed the delete.
                                loadData();
                            }
                        }, params);
                    }
                }).setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
            // Cancel only closes the dialog.
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    public void goBack(View view) {
        finish();
    }
}
