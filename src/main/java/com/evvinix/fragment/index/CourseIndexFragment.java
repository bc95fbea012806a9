/*
 * Home course list shown at pager position 1. The first call shows the first page saved from an
 * earlier visit, then asks the server for the current page and replaces the cached entries with
 * it; each later call appends the next page. The first page from the server is also written back
 * to the cache. data is the one list the adapter reads, so every change to it is followed by
 * initListView, and refresh starts over from page 1 with a new adapter.
 */
package com.evvinix.fragment.index;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import bean.adapter.video.AppVideoDirIndexAdapter;
import bean.result.AppVideoDir;
import bean.result.ResponseMessage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.evvinix.R;
import com.evvinix.fragment.main.IndexFragment;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import utils.ListViewUtil;
import utils.SharedHelper;
import utils.StringUtil;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

/**
 * Home course tab (pager position 1): cached first page at once, then pages from the server.
 */
public class CourseIndexFragment extends Fragment {

    private ListView listView;
    private AppVideoDirIndexAdapter adapter;
    /**
     * Backing list the adapter holds; it is changed in place, never replaced.
     */
    private LinkedList<AppVideoDir> data = new LinkedList<>();
    /**
     * Page the next request asks for; it advances after every reply, even an empty one.
     */
    private int pageNo = 1;
    /**
     * True until the first non-empty server page arrives. While true, loadMore shows the cache,
     * and the reply replaces the list rather than appending to it.
     */
    private boolean isFirstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        if (IndexFragment.mViewPager != null) IndexFragment.mViewPager.setObjectForPosition(view, 1);
        loadMore();
        return view;
    }

    public void loadMore() {
        // 优先显示缓存的数据
        if (isFirstLoad) {
            data.clear();
            String json = SharedHelper.get("INDEX_COURSE", getActivity());
            if (!StringUtil.isEmpty(json)) {
                // The cache holds a JSON array of entries, written whenever page 1 arrives from
                // the server.
                data.addAll(new Gson().fromJson(json, new TypeToken<LinkedList<AppVideoDir>>() {
                }.getType()));
                initListView();
            }
        }

        // 获取数据
        String provinceId = SharedHelper.get("provinceId", getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo + "");
        if (!StringUtil.isEmpty(provinceId)) params.put("useAreaId", provinceId);

        OkHttpClientManager.postAsyn("https://api.example:4443/app/courseVideo/selectVideoList.do", new OkHttpClientManager.ResultCallback<ResponseMessage<LinkedList<AppVideoDir>>>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseMessage<LinkedList<AppVideoDir>> result) {
                // An empty or missing page shows a message and leaves the entries unchanged.
                if (result.getObject() == null || result.getObject().size() == 0) {
                    SysUtils.toastLong(getActivity(), "没有更多课程了");
                } else {
                    // Only page 1 is cached, so the next visit opens on the newest courses.
                    if (pageNo == 1)
                        SharedHelper.set("INDEX_COURSE", new Gson().toJson(result.getObject()), getActivity());
                    // On the first real page, the cached copies shown earlier are dropped so
                    // entries are not listed twice: 10 cached plus 10 fetched would otherwise show
                    // 20.
                    if (isFirstLoad) {
                        data.clear();
                        isFirstLoad = false;
                    }
                    data.addAll(result.getObject());
                    initListView();
                }
                pageNo++;
            }
        }, params);
    }

    private void initListView() {
        // A new adapter is made the first time and after refresh, which nulls it; otherwise the
        // existing adapter is told the data changed.
        if (adapter == null) {
            adapter = new AppVideoDirIndexAdapter(data, getActivity());
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        ListViewUtil.setListViewBasedOnChildren(listView);
    }


    /**
     * Clears the list before dropping the adapter, so the old adapter redraws empty. isFirstLoad
     * stays false, so the cache is not shown again and the reply appends to the emptied list.
     */
    public void refresh() {
        pageNo = 1;
        data.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        adapter = null;
        loadMore();
    }
}
