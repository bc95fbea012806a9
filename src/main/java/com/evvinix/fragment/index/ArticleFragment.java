/*
 * Shows a paged list of articles from the news list endpoint, displaying the locally cached first
 * page at once and replacing it when the first server page arrives. onCreateView registers the
 * view with IndexFragment's pager at position 0 and calls loadMore. The async callback of loadMore
 * appends each page to data and calls initListView. pageNo, isFirstLoad, data and adapter are
 * shared between loadMore, its callback and refresh.
 */
package com.evvinix.fragment.index;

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
import com.evvinix.fragment.main.IndexFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.ListViewUtil;
import utils.SharedHelper;
import utils.StringUtil;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

public class ArticleFragment extends Fragment {

	private ListView listView;
	private ArticleIndexAdapter adapter;
	private List<Article> data = new ArrayList<Article>();
	private int pageNo = 1;
	/**
	 * Stays true until the first non-empty server response; while true, loadMore re-reads the
	 * cache and the callback clears those cached items before appending real data.
	 */
	private boolean isFirstLoad = true;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_article, container, false);
		listView = (ListView) view.findViewById(R.id.list_view);
		if (IndexFragment.mViewPager != null) IndexFragment.mViewPager.setObjectForPosition(view, 0);
		loadMore();
		return view;
	}

	public void loadMore() {

		// 优先显示缓存的数据
		if (isFirstLoad) {
			data.clear();
			String json = SharedHelper.get("INDEX_ARTICLE", getActivity());
			if (!StringUtil.isEmpty(json)) {
				data.addAll(new Gson().fromJson(json, new TypeToken<List<Article>>() {
				}.getType()));
				initListView();
			}
		}

		// 获取数据
		String provinceId = SharedHelper.get("provinceId", getActivity());
		Map<String, String> params = new HashMap<>();
		params.put("pageNo", pageNo + "");
		if (!StringUtil.isEmpty(provinceId)) params.put("useAreaId", provinceId);

		OkHttpClientManager.postAsyn("https://api.example:4443/app/news/selectNewsList.do", new OkHttpClientManager.ResultCallback<ResponseMessage<List<Article>>>() {
			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(ResponseMessage<List<Article>> result) {
				if (result.getObject() == null || result.getObject().size() == 0) {
					SysUtils.toastLong(getActivity(), "没有更多资讯了");
				} else {
					// Only page 1 is stored, so the cache holds the latest first page and never
					// later pages.
					if (pageNo == 1) SharedHelper.set("INDEX_ARTICLE", new Gson().toJson(result.getObject()), getActivity());
					if (isFirstLoad) {
						data.clear();
						isFirstLoad = false;
					}
					data.addAll(result.getObject());
					initListView();
				}
				// Advances even when the page came back empty, for example page 3 empty leaves
				// pageNo at 4; onError skips this, so a failed page is requested again.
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
		// Called after every change to data, whether the adapter was just created or only
		// notified.
		ListViewUtil.setListViewBasedOnChildren(listView);
	}

	public void refresh() {
		pageNo = 1;
		data.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		// Dropping the adapter makes the next initListView create and set a new one; isFirstLoad
		// is not reset, so a refresh after a successful load does not show the cache again.
		adapter = null;
		loadMore();
	}
}
