/*
 * Course pager page that lists courses of the category given by the "cataTpCd" argument. When its
 * view is made, it registers that view with the course pager under its page index, then loads;
 * later reloads go through initHotView. load and getPage can be overridden, so a subclass can
 * change the request and the index. initList and the static showList are shared, and showList is
 * also used by other screens to fill any ListView with course entries that open the player on tap.
 */
package com.evvinix.fragment.course;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import bean.adapter.video.AppVideoDirAdapter;
import bean.result.AppVideoDir;
import bean.result.ResponseMessage;

import com.squareup.okhttp.Request;
import com.evvinix.R;
import com.evvinix.fragment.main.CourseFragment;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import utils.IntentUtils;
import utils.ListViewUtil;
import utils.http.OkHttpClientManager;

/**
 * 课程页第1-3页：参数 cataTpCd 类别下的课程，type 为页卡序号
 */
public class CourseHotFragment extends Fragment {

    /**
     * Stays null until onCreateView runs, which initHotView uses as its check that the view
     * exists.
     */
    protected ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_page, container, false);
        listView = (ListView) view.findViewById(R.id.course_page_list);
        // The pager is a static field of CourseFragment and may not exist yet, so registration is
        // skipped in that case.
        if (CourseFragment.mViewPager != null) CourseFragment.mViewPager.setObjectForPosition(view, getPage());
        load();
        return view;
    }

    //页卡序号
    protected int getPage() {
        // The index arrives as text; a missing or non-numeric "type" throws here.
        return Integer.parseInt(getArguments().getString("type"));
    }

    public void initHotView() {
        //页面还没创建时不加载
        if (listView != null) load();
    }

    protected void load() {
        Map<String, String> params = new HashMap<>();
        params.put("cataTpCd", getArguments().getString("cataTpCd"));
        initList("https://api.example:4443/app/courseVideo/listVideoDir.do", params);
    }

    //获取课程列表
    protected void initList(String url, Map<String, String> params) {
        // Replies are applied to listView as it is when they arrive.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage<LinkedList<AppVideoDir>>>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseMessage<LinkedList<AppVideoDir>> response) {
                if (response != null) {
                    showList(listView, response.getObject(), 1);
                    ListViewUtil.setListViewBasedOnChildren(listView);
                }
            }
        }, params);
    }

    //显示课程列表（type 见 AppVideoDirAdapter），点击去播放
    public static void showList(final ListView listView, final LinkedList<AppVideoDir> dirList, int type) {
        AppVideoDirAdapter adapter = new AppVideoDirAdapter(dirList, listView.getContext(), type);
        // The click looks up the clicked position in the same list the adapter shows, so position
        // 2 opens the third entry's course id.
        adapter.setOnItemClickListener(position -> IntentUtils.toCoursePlay(dirList.get(position).getId(), listView.getContext()));
        listView.setAdapter(adapter);
    }
}
