/*
 * Shows recommended course lists. The college-based list is always requested. When the intent
 * extra "type" is "1", a second, major-based list is also requested and the page is titled as the
 * user's own courses; otherwise the major panel is hidden. Each request fills its own ListView
 * through CourseHotFragment.showList.
 */
package com.evvinix.course;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bean.result.AppVideoDir;
import bean.result.ResponseMessage;

import com.squareup.okhttp.Request;
import com.evvinix.R;
import com.evvinix.fragment.course.CourseHotFragment;

import java.util.HashMap;
import java.util.LinkedList;

import utils.ListViewUtil;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

/**
 * 推荐课程：type 1 我的课程（院校和专业推荐），type 2 关注院校的推荐课程
 */
public class RecommendCourseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_course);
        SysUtils.statusBarColor(this);

        initList("https://www.course-app.example:4443/app/courseVideo/listRecCollegeVideoDirSy.do", (ListView) findViewById(R.id.rec_college_list));
        // Comparing from the literal side means a missing extra simply counts as "not 1".
        if ("1".equals(getIntent().getStringExtra("type"))) {
            ((TextView) findViewById(R.id.rec_title)).setText("我的课程");
            initList("https://www.course-app.example:4443/app/courseVideo/listRecMajorVideoDirSy.do", (ListView) findViewById(R.id.rec_major_list));
        } else {
            findViewById(R.id.rec_major_panl).setVisibility(View.GONE);
        }
    }

    //获取推荐课程列表
    private void initList(String url, final ListView listView) {
        // Empty parameter map: the lists depend on nothing chosen on this page.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage<LinkedList<AppVideoDir>>>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseMessage<LinkedList<AppVideoDir>> response) {
                // A null reply or payload leaves the list empty with no message.
                if (response != null && response.getObject() != null) {
                    // Type 1 selects the same adapter layout the course pager lists use.
                    CourseHotFragment.showList(listView, response.getObject(), 1);
                    // Runs after the adapter is set, so it works on the filled list.
                    ListViewUtil.setListViewBasedOnChildren(listView);
                }
            }
        }, new HashMap<String, String>());
    }

    public void goBack(View view) {
        finish();
    }
}
