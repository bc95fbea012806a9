/*
 * Shows one of two location fragments in the shared content area, picked by the "type" extra. The
 * focusId extra is kept in a public field.
 */
package com.evvinix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evvinix.fragment.wish.CollegeLocationFragment;
import com.evvinix.fragment.wish.TestLocationFragment;

import utils.SysUtils;

/**
 * 定位：type 1 高校定位（排名比例），2 考试定位（分数）
 */
public class CollegeLocationActivity extends FragmentActivity {

    //关注序号，保存成绩时带上
    public String focusId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_location);
        SysUtils.statusBarColor(this);
        focusId = getIntent().getStringExtra("focusId");
        // Only the exact string "2" selects the test-score screen; a missing or any other type
        // falls back to the college screen.
        boolean test = "2".equals(getIntent().getStringExtra("type"));
        ((TextView) findViewById(R.id.wish_title)).setText(test ? "考试定位" : "高校定位");
        // Skipping the add when the activity is recreated keeps a second fragment from being
        // stacked over the one the framework restores.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.content, test ? new TestLocationFragment() : new CollegeLocationFragment())
                    .commit();
        }
    }

    public void goBack(View view) {
        finish();
    }
}
