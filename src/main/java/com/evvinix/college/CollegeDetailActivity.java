/*
 * Shows one college's details. It reads "collegeId" from the launching intent and posts it to the
 * detail endpoint. From the reply it fills the name, province and type header using the "college"
 * member, and builds two child fragments, score lines and enrolment plans, from other members of
 * the same reply. Both fragments sit in one container, and the two tabs switch between them by
 * showing one and hiding the other. Tab clicks before the reply arrives only recolor the tabs,
 * because the fragments do not exist yet.
 */
package com.evvinix.college;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import bean.college.College;
import bean.result.ResponseMessage;

import com.evvinix.R;
import com.evvinix.fragment.college.CollegeLineFragment;
import com.evvinix.fragment.college.CollegePlanFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import utils.SysUtils;
import utils.http.OkHttpClientManager;

/**
 * 院校详情：基本信息，历年分数线、招生计划两页（extra "collegeId"）
 */
public class CollegeDetailActivity extends FragmentActivity {

    /**
     * Tab labels; the selected one is drawn in the accent color.
     */
    private TextView tabLine, tabPlan;
    /**
     * Created only once the detail reply succeeds, and null until then, which showPage checks.
     */
    private Fragment lineFragment, planFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_detail);
        SysUtils.statusBarColor(this);
        ((TextView) findViewById(R.id.wish_title)).setText("院校详情");
        tabLine = (TextView) findViewById(R.id.tab_line);
        tabPlan = (TextView) findViewById(R.id.tab_plan);
        tabLine.setOnClickListener(v -> showPage(0));
        tabPlan.setOnClickListener(v -> showPage(1));
        // A missing extra gives null here, and that null is sent as the collegeId parameter.
        getCollegeDetail(getIntent().getStringExtra("collegeId"));
    }

    private void getCollegeDetail(String collegeId) {
        Map<String, String> params = new HashMap<>();
        params.put("collegeId", collegeId);
        OkHttpClientManager.postAsyn("https://www.wish-service.example:4443/app/college/getCollegeDetail.do",
                new OkHttpClientManager.ResultCallback<ResponseMessage<JsonObject>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(ResponseMessage<JsonObject> response) {
                        // The payload is a loose JsonObject so the header and both tabs can each
                        // pick their own members from one reply.
                        JsonObject obj = response.getObject();
                        // A failed status or an empty payload shows the server message and leaves
                        // both tabs empty.
                        if (!response.getStatus() || obj == null) {
                            SysUtils.toastShort(CollegeDetailActivity.this, response.getMessage());
                            return;
                        }
                        // Gson returns null when "college" is absent, so the header keeps its
                        // layout text in that case.
                        College college = new Gson().fromJson(obj.get("college"), College.class);
                        if (college != null) {
                            ((TextView) findViewById(R.id.college_name)).setText(college.getName());
                            ((TextView) findViewById(R.id.str1)).setText("所在地：" + college.getProvinceName());
                            ((TextView) findViewById(R.id.str2)).setText("类型：" + college.getSyscodename());
                        }
                        lineFragment = new CollegeLineFragment();
                        lineFragment.setArguments(args(obj, "collegeVScoreList", "collegeVScoreTips"));
                        planFragment = new CollegePlanFragment();
                        planFragment.setArguments(args(obj, "collegeVPlanList", "collegeVPlanTips"));
                        // Both fragments are added to the same container, and showPage then
                        // decides which one is visible. commitAllowingStateLoss lets the commit go
                        // through even if the reply lands after the activity has saved its state.
                        getFragmentManager().beginTransaction().add(R.id.content, lineFragment)
                                .add(R.id.content, planFragment).commitAllowingStateLoss();
                        // Without this call both fragments would stay visible on top of each
                        // other.
                        showPage(0);
                    }
                }, params);
    }

    /**
     * 片段参数：列表和提示都以 JSON 文本传入
     */
    private Bundle args(JsonObject obj, String listKey, String tipsKey) {
        // String.valueOf turns each element back into JSON text, and a missing member becomes the
        // text "null".
        Bundle bundle = new Bundle();
        bundle.putString("collegeVRankList", String.valueOf(obj.get(listKey)));
        bundle.putString(tipsKey, String.valueOf(obj.get(tipsKey)));
        return bundle;
    }

    private void showPage(int page) {
        // Page 0 lights the score-line tab and page 1 the plan tab; any other value greys both.
        tabLine.setTextColor(ContextCompat.getColor(this, page == 0 ? R.color.colorAccent : R.color.text_color));
        tabPlan.setTextColor(ContextCompat.getColor(this, page == 1 ? R.color.colorAccent : R.color.text_color));
        // Before the reply arrives, only the colors change.
        if (lineFragment == null) return;
        getFragmentManager().beginTransaction().show(page == 0 ? lineFragment : planFragment)
                .hide(page == 0 ? planFragment : lineFragment).commitAllowingStateLoss();
    }

    /**
     * Bound as an onClick handler from the layout; closes the page.
     */
    public void goBack(View view) {
        finish();
    }
}
