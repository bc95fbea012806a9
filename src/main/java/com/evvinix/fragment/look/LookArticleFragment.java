/*
 * Lists articles page by page inside LookMoreActivity's pager at position 0, first showing the
 * cached first page and then replacing it with server data. onCreateView calls loadMore, which
 * reads the cache only on first load and then posts the page request. Its callback appends results
 * to data and calls initListView to create or update the adapter. It reads and writes the same
 * "INDEX_ARTICLE" preference key as ArticleFragment, so whichever fragment loads page 1 last
 * decides what the other shows from cache.
 */
package com.evvinix.fragment.look;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import bean.adapter.article.ArticleIndexAdapter;
import bean.article.Article;
import bean.result.ResponseMessage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.evvinix.R;
import com.evvinix.look.LookMoreActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.ListViewUtil;
import utils.SharedHelper;
import utils.StringUtil;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

public class LookArticleFragment extends Fragment {

    private ListView listView;
    private ArticleIndexAdapter adapter;
    private List<Article> data = new ArrayList<Article>();
    private int pageNo = 1;
    /**
     * True until a non-empty response arrives; it decides both whether the cache is shown and
     * whether the callback clears data first.
     */
    private boolean isFirstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        if (LookMoreActivity.mViewPager != null) LookMoreActivity.mViewPager.setObjectForPosition(view, 0);
        loadMore();
        return view;
    }

    public void loadMore() {

        // 优先显示缓存的数据
        if (isFirstLoad) {
            // Clearing first keeps a repeated first load, for example after a failed request, from
            // stacking a second copy of the cached list.
            data.clear();
            String json = SharedHelper.get("INDEX_ARTICLE", getActivity());
            if (!StringUtil.isEmpty(json)) {
                // The anonymous TypeToken carries the generic type List<Article> to Gson, which a
                // plain class literal cannot express.
                data.addAll(new Gson().fromJson(json, new TypeToken<List<Article>>() {
                }.getType()));
                initListView();
            }
        }

        // 获取数据
        String provinceId = SharedHelper.get("provinceId", getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo + "");
        // useAreaId is omitted entirely when no province id is stored.
        if (!StringUtil.isEmpty(provinceId)) params.put("useAreaId", provinceId);

        OkHttpClientManager.postAsyn("https://api.example:4443/app/news/selectNewsList.do", new OkHttpClientManager.ResultCallback<ResponseMessage<List<Article>>>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseMessage<List<Article>> result) {
                if (result.getObject() == null || result.getObject().size() == 0) {
                    SysUtils.toastShort(getActivity(), "没有更多资讯了");
                } else {
                    // With pageNo 1 the response overwrites the cache; with pageNo 2 or higher
                    // nothing is written.
                    if (pageNo == 1) SharedHelper.set("INDEX_ARTICLE", new Gson().toJson(result.getObject()), getActivity());
                    if (isFirstLoad) {
                        // Removes the cached items shown earlier so they are not listed twice
                        // alongside the fresh page.
                        data.clear();
                        isFirstLoad = false;
                    }
                    data.addAll(result.getObject());
                    initListView();
                }
                // Increments after empty results too, so after page 2 returns nothing the next
                // loadMore asks for page 4.
                pageNo++;
            }
        }, params);
    }

    private void initListView() {
        if (adapter == null) {
            adapter = new ArticleIndexAdapter(data, getActivity());
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        ListViewUtil.setListViewBasedOnChildren(listView);
    }

    public void refresh() {
        pageNo = 1;
        data.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        // Nulling the adapter forces initListView to build and attach a new one on the next
        // result.
        adapter = null;
        loadMore();
    }
}
