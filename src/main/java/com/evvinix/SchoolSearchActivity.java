/*
 * Searches schools by name within the province passed in the provinceId extra and returns the
 * chosen school to the caller. Tapping the search button posts the name and province, fills a
 * plain list with school names from the reply, and ties row taps to that reply's School objects.
 * choose packs the pick into the result intent and finishes.
 */
package com.evvinix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import bean.School;
import bean.result.ResponseMessage;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.StringUtil;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

/**
 * 按名称搜索本省学校，选中后返回
 */
public class SchoolSearchActivity extends Activity {

    private EditText schoolNameView;
    private ListView schoolListView;
    private String provinceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_search);
        SysUtils.statusBarColor(this);
        provinceId = getIntent().getStringExtra("provinceId");
        schoolNameView = (EditText) findViewById(R.id.school_name);
        schoolListView = (ListView) findViewById(R.id.school_list);
        // The search runs only when the button is tapped, not while typing.
        findViewById(R.id.do_search).setOnClickListener(view -> search(schoolNameView.getText().toString()));
    }

    private void search(String schoolName) {
        if (StringUtil.isEmpty(schoolName)) {
            SysUtils.toastShort(this, "请输入学校名称");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // provinceId is whatever the caller passed in; it is not checked here.
        params.put("provinceId", provinceId);
        params.put("schoolName", schoolName);
        String url = "https://www.school-app.example:4443/app/school/getSchools.do";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage<List<School>>>() {
            @Override
            public void onError(Request request, Exception e) {
                SysUtils.toastShort(SchoolSearchActivity.this, "网络异常");
            }

            @Override
            public void onResponse(ResponseMessage<List<School>> response) {
                // A null object is treated as an empty result. The list is still rebound, so
                // earlier results are cleared.
                final List<School> schools = response.getObject() == null ? new ArrayList<School>() : response.getObject();
                if (schools.isEmpty()) {
                    SysUtils.toastShort(SchoolSearchActivity.this, "没有找到相关学校");
                }
                String[] names = new String[schools.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = schools.get(i).getSchoolName();
                }
                schoolListView.setAdapter(new ArrayAdapter<>(SchoolSearchActivity.this, android.R.layout.simple_list_item_1, names));
                // The listener captures this reply's schools, so each position maps onto the same
                // list the names came from.
                schoolListView.setOnItemClickListener((parent, view, position, id) -> choose(schools.get(position)));
            }
        }, params);
    }

    //返回选中的学校
    private void choose(School school) {
        Intent intent = new Intent();
        // The school is returned three ways: as full JSON, as its name, and as its id in string
        // form.
        intent.putExtra("school", new Gson().toJson(school));
        intent.putExtra("schoolName", school.getSchoolName());
        intent.putExtra("schoolId", String.valueOf(school.getId()));
        setResult(RESULT_OK, intent);
        finish();
    }

    public void goBack(View view) {
        finish();
    }
}
