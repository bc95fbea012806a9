/*
 * Volunteer tab with entries to the two location tools, one-key volunteer and several web pages.
 * The click targets are set once when the view is made. getSetting then reads the cached
 * permission setting and user info and shows or hides the rank-based location and one-key entries;
 * since it is public, it can be called again to re-apply them.
 */
package com.evvinix.fragment.main;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import bean.user.UserInfo;
import bean.wish.TotalPeopleRank;

import com.evvinix.R;

import common.APIURL;

import utils.IntentUtils;
import utils.UserUtil;

/**
 * 志愿：定位、一键志愿和各志愿网页的入口
 */
public class VolunteerFragment extends Fragment {

    /**
     * Kept as fields because getSetting toggles their visibility after creation.
     */
    private View rankLocationView;
    private View oneKeyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_volunteer, container, false);
        rankLocationView = view.findViewById(R.id.to_rank_location);
        oneKeyView = view.findViewById(R.id.to_one_key);
        // The rank entry passes 1 and the score entry passes 2 to the same location helper.
        rankLocationView.setOnClickListener(v -> IntentUtils.toLocation(1, (FragmentActivity) getActivity()));
        view.findViewById(R.id.to_score_location).setOnClickListener(v -> IntentUtils.toLocation(2, (FragmentActivity) getActivity()));
        oneKeyView.setOnClickListener(v -> IntentUtils.toDreamListOrOneKey(2, (FragmentActivity) getActivity()));
        view.findViewById(R.id.to_volunteer).setOnClickListener(v -> IntentUtils.toLoginUrl(APIURL.VOLUNTEER_WEB_VIEW, getActivity()));
        view.findViewById(R.id.to_rainbow).setOnClickListener(v -> IntentUtils.toLoginUrl(APIURL.RAINBOW, getActivity()));
        view.findViewById(R.id.to_school_position).setOnClickListener(v -> IntentUtils.toLoginUrl(APIURL.SCHOOL_POSITION, getActivity()));
        getSetting();
        return view;
    }

    /**
     * 按缓存的志愿权限设置显示入口：一键志愿只对上海考生；文理分科（year3 之前毕业）的考生没有排名比例定位
     */
    public void getSetting() {
        Context context = getActivity();
        // Returns when the fragment is detached, since the cached settings need a context.
        if (context == null) return;
        TotalPeopleRank rank = UserUtil.getAuthSetting(context);
        UserInfo userInfo = UserUtil.getUserInfo(context);
        // Every link of the chain must be present; if any is missing, wenLi is false and the entry
        // shows. For example, year3 10 and numberOf 9 gives true, so the rank entry hides, while
        // numberOf 10 or more keeps it visible.
        boolean wenLi = rank != null && rank.getYear3() != null && userInfo != null && userInfo.getUser() != null
                && userInfo.getUser().getNumberOf() != null && rank.getYear3() > userInfo.getUser().getNumberOf();
        rankLocationView.setVisibility(!wenLi ? View.VISIBLE : View.GONE);
        // Shown only when UserUtil.isShangHai reports true.
        oneKeyView.setVisibility(UserUtil.isShangHai(context) ? View.VISIBLE : View.GONE);
    }
}
