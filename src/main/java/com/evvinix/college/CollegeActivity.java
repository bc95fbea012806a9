/*
 * Two-tab college screen. The all tab is a ListView filled once from the college list endpoint.
 * The my tab is a fragment added to the content container the first time it is shown. showPage
 * swaps which one is visible and recolours the tabs, and the all list loads even when the my tab
 * opens first. nameAdapter is also used by the index search screen to show colleges with their
 * province.
 */
package com.evvinix.college;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import bean.college.College;
import bean.result.ResponseMessage;

import com.evvinix.R;
import com.evvinix.fragment.college.CollegeMyFragment;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.IntentUtils;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

/**
 * 高校：全部院校 / 我关注的院校（extra "type"="2" 时先显示）
 */
public class CollegeActivity extends FragmentActivity {

    private ListView listView;
    private View content;
    private TextView tabAll, tabMy;
    /**
     * The server reply replaces this list wholesale, and row taps index it, so it must match the
     * adapter's rows.
     */
    private List<College> collegeList = new ArrayList<>();
    /**
     * Created on the first visit to the my tab and kept, so switching tabs never adds it twice.
     */
    private CollegeMyFragment collegeMyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college);
        SysUtils.statusBarColor(this);
        ((TextView) findViewById(R.id.wish_title)).setText("高校");
        listView = (ListView) findViewById(R.id.list_view);
        content = findViewById(R.id.content);
        tabAll = (TextView) findViewById(R.id.tab_all);
        tabMy = (TextView) findViewById(R.id.tab_my);
        tabAll.setOnClickListener(v -> showPage(0));
        tabMy.setOnClickListener(v -> showPage(1));
        listView.setOnItemClickListener((parent, view, position, id) ->
                IntentUtils.toCollegeDetail(collegeList.get(position).getId(), CollegeActivity.this));
        // Only type "2" opens on the my tab.
        showPage("2".equals(getIntent().getStringExtra("type")) ? 1 : 0);
        getCollegeList();
    }

    private void showPage(int page) {
        listView.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        content.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
        tabAll.setTextColor(ContextCompat.getColor(this, page == 0 ? R.color.colorAccent : R.color.text_color));
        tabMy.setTextColor(ContextCompat.getColor(this, page == 1 ? R.color.colorAccent : R.color.text_color));
        if (page == 1 && collegeMyFragment == null) {
            collegeMyFragment = new CollegeMyFragment();
            getFragmentManager().beginTransaction().add(R.id.content, collegeMyFragment).commit();
        }
    }

    /**
     * 获取院校列表
     */
    private void getCollegeList() {
        OkHttpClientManager.postAsyn("https://www.wish-service.example:4443/app/college/collegeList.do",
                new OkHttpClientManager.ResultCallback<ResponseMessage<List<College>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(ResponseMessage<List<College>> response) {
                        // On a false status or a missing object the list stays empty and the
                        // server's message is toasted.
                        if (!response.getStatus() || response.getObject() == null) {
                            SysUtils.toastShort(CollegeActivity.this, response.getMessage());
                            return;
                        }
                        collegeList = response.getObject();
                        listView.setAdapter(nameAdapter(collegeList, CollegeActivity.this));
                    }
                }, new HashMap<String, String>());
    }

    /**
     * 院校名（省份）的列表
     */
    public static ArrayAdapter<String> nameAdapter(List<College> colleges, Context context) {
        // A college named A in province B shows as A（B）. The names go into a new list, so the
        // adapter does not follow later changes to colleges.
        List<String> names = new ArrayList<>();
        for (College college : colleges) {
            names.add(college.getName() + "（" + college.getProvinceName() + "）");
        }
        return new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
    }

    public void goBack(View view) {
        finish();
    }
}
