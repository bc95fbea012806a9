/*
 * Builds a college list from fragment arguments, with Gson parsing a JSON array of CollegeVRank
 * rows under "collegeVRankList" and a JSON-encoded tip under "collegeVScoreTips" during
 * onCreateView. An empty or missing list swaps the list for the no_result view. Otherwise the rows
 * go to a CollegeGridAdapter in mode 2, and the tip is prepended as a header row when the stored
 * provinceId equals the SHANG_HAI constant. Nothing is fetched or refreshed after creation.
 */
package com.evvinix.fragment.college;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import bean.adapter.college.CollegeGridAdapter;
import bean.college.CollegeVRank;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvinix.R;

import common.Constants;

import java.util.List;

import utils.SharedHelper;
import utils.StringUtil;
import utils.SysUtils;

/**
 * Description: 院校页面线上的fragment
 */
public class CollegeLineFragment extends Fragment {

    private View view;
    private ListView listView;
    private List<CollegeVRank> collegeVRankList;
    //上海的高考报志愿注意点
    private String collegeVScoreTips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_college_grid, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        // Read before the bundle check; an empty or missing id per StringUtil.isEmpty only skips
        // the header and never hides the list.
        String provinceId = SharedHelper.get("provinceId", getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            String json = bundle.getString("collegeVRankList");
            String tips = bundle.getString("collegeVScoreTips");
            Gson gson = new Gson();
            collegeVRankList = gson.fromJson(json,
                    new TypeToken<List<CollegeVRank>>() {
                    }.getType());
            // The tip is decoded as JSON, so the argument must be a quoted JSON string; Gson
            // returns null for a null input, which would leave the header text empty.
            collegeVScoreTips = gson.fromJson(tips,
                    new TypeToken<String>() {
                    }.getType());
            // A null result covers both a missing key and a JSON null; the null test must come
            // first, since size() on null would throw.
            if (collegeVRankList == null || collegeVRankList.size() == 0) {
                listView.setVisibility(View.GONE);
                view.findViewById(R.id.no_result).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.no_result).setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                CollegeGridAdapter adapter = new CollegeGridAdapter(collegeVRankList, getActivity(), 2);
                listView.setAdapter(adapter);
                if (!StringUtil.isEmpty(provinceId)) {
                    //上海的专门的提示
                    if (provinceId.equals(Constants.Province.SHANG_HAI)) {
                        TextView textView = new TextView(getActivity());
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color2));
                        textView.setTextSize(12f);
                        int padding = SysUtils.dp2px(getActivity(), 15);
                        textView.setPadding(padding, padding, padding, padding);
                        textView.setText(collegeVScoreTips);
                        listView.addHeaderView(textView);
                    }
                }
            }
        }
        return view;
    }
}
