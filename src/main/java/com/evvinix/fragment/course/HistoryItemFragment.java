/*
 * Lists the courses the user has already watched in the category given by the "cataTpCd" argument,
 * with progress. The list is requested once when the view is created. It is shown through
 * CourseHotFragment.showList with adapter type 2 rather than the 1 the course pages use, so taps
 * open the player like the other course lists.
 */
package com.evvinix.fragment.course;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import bean.result.AppVideoDir;
import bean.result.ResponseMessage;

import com.squareup.okhttp.Request;
import com.evvinix.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import utils.http.OkHttpClientManager;

/**
 * 我的课程页：参数 cataTpCd 类别下听过的课程及进度
 */
public class HistoryItemFragment extends Fragment {

    /**
     * Assigned before the request starts, so the reply always has a list to fill.
     */
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_page, container, false);
        listView = (ListView) view.findViewById(R.id.course_page_list);
        initHistoryList();
        return view;
    }

    //获取听过的课程
    private void initHistoryList() {
        Map<String, String> params = new HashMap<>();
        // Reads the arguments bundle, so the fragment must be created with one.
        params.put("cataTpCd", getArguments().getString("cataTpCd"));
        OkHttpClientManager.postAsyn("https://www.course-app.example:4443/app/courseVideo/listMyVideoDir.do",
                new OkHttpClientManager.ResultCallback<ResponseMessage<LinkedList<AppVideoDir>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(ResponseMessage<LinkedList<AppVideoDir>> response) {
                        // A null reply or payload leaves the list empty.
                        if (response != null && response.getObject() != null) {
                            CourseHotFragment.showList(listView, response.getObject(), 2);
                        }
                    }
                }, params);
    }
}
