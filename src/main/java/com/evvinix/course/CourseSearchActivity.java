/*
 * Searches course directories by name as the user types and lists the matches; tapping one opens
 * the course player with that directory's id. Every text change calls changeSearchList. For empty
 * text it clears the list; otherwise it posts the name and, on reply, replaces searchList and
 * refreshes the adapter through initSearchList. Replies for text that has since changed are
 * dropped, so only the latest query fills the list. The history icon opens one of two course
 * screens, chosen by Tools.isGz, and closes this one.
 */
package com.evvinix.course;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import bean.adapter.CourseSearchAdapter;
import bean.result.AppVideoDir;
import bean.result.ResponseMessage;

import com.squareup.okhttp.Request;
import com.evvinix.R;

import common.Constants;
import common.Tools;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import utils.IntentUtils;
import utils.StringUtil;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

public class CourseSearchActivity extends Activity {

    private ListView searchListView;
    private EditText searchView;
    /**
     * Starts empty so the first initSearchList call has a list. Each reply later replaces it as a
     * whole.
     */
    private LinkedList<AppVideoDir> searchList = new LinkedList<>();
    private CourseSearchAdapter adapter;

    private ImageView courseHistoryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search);
        SysUtils.statusBarColor(this);

        searchListView = (ListView) findViewById(R.id.search_list);
        searchView = (EditText) findViewById(R.id.course_search);
        courseHistoryView = (ImageView) findViewById(R.id.course_history);

        courseHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isGz(CourseSearchActivity.this.getApplication())) {
                    IntentUtils.toCourseHistory(getApplicationContext());
                } else {
                    IntentUtils.toMyCourse(getApplicationContext());
                }
                // Closes the search after either destination has been started.
                CourseSearchActivity.this.finish();
            }
        });

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke sends its own request.
                changeSearchList();
            }
        });

        String searchStr = getIntent().getStringExtra("searchStr");
        if(!StringUtil.isEmpty(searchStr)){
            // Setting the text here fires the watcher, so a search string passed in runs its
            // search at once.
            searchView.setText(searchStr);
        }
    }

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        android.content.res.Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    private void changeSearchList(){
        final String name = searchView.getText().toString();
        // Empty text clears the shown results without sending a request.
        if(StringUtil.isEmpty(name)){
            searchList.clear();
            initSearchList();
        }else{
            //请求参数
            Map<String, String> params = new HashMap<>();
            params.put("name", name);
            OkHttpClientManager.ResultCallback<ResponseMessage<LinkedList<AppVideoDir>>> resultCallback = new OkHttpClientManager.ResultCallback<ResponseMessage<LinkedList<AppVideoDir>>>() {
                @Override
                public void onResponse(ResponseMessage<LinkedList<AppVideoDir>> response) {
                    // Drops a reply whose query no longer matches the field; for example, a slow
                    // reply for "ja" that arrives after "jav" was typed is ignored.
                    if (!name.equals(searchView.getText().toString())) return;
                    searchList = response.getObject();
                    initSearchList();
                }
                @Override
                public void onError(Request request, Exception e) {
                    SysUtils.toastShort(CourseSearchActivity.this, Constants.CONNECT_ERROR);
                }
            };
            OkHttpClientManager.postAsyn("https://www.course-app.example:4443/app/courseVideo/listVideoDir.do", resultCallback, params);
        }

    }

    private void initSearchList(){
        // The adapter is built once. After that, its data is swapped and redrawn.
        if(adapter == null){
            adapter = new CourseSearchAdapter(searchList, getApplicationContext());
            adapter.setOnItemClickListener(new CourseSearchAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // Reads the field at click time, so the position indexes the list currently
                    // shown.
                    IntentUtils.toCoursePlay(searchList.get(position).getId(), getApplicationContext());
                }
            });
            searchListView.setAdapter(adapter);
        }else{
            // Points the adapter at the new list, since each reply assigns a new object to
            // searchList.
            adapter.mData = searchList;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies fade animations to the closing transition, as goBack also does.
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    public void goBack(View view){
        finish();
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }
}
