/*
 * One-key volunteer flow built as three stacked pages of one layout. Choosing rank or score
 * location puts the matching step-2 fragment into the child container and remembers the score
 * type. The next button asks that fragment to save its scores, and page 3 shows the rainbow
 * location result. toPage3 and reloadRainbow are package-private for the step-2 fragments in this
 * package, and reloadRainbow uses the score type remembered in toPage2, so it belongs after that
 * call.
 */
package com.evvinix.fragment.wish;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.evvinix.R;

import common.APIURL;
import common.Constants;

import myview.RainbowView;

import utils.IntentUtils;

/**
 * 一键志愿：1 选择定位方式，2 填写成绩（OneKeyWishFragment2 排名比例 / OneKeyWishFragment2_1 分数），
 * 3 定位彩虹图结果
 */
public class OneKeyWishFragment extends Fragment {

    private View page1, page2, page3;
    private RainbowView rainbowView;
    /**
     * The current step-2 fragment; the next button dispatches on its class.
     */
    private Fragment step2;
    /**
     * Score type passed to the rainbow view; null until a location mode is chosen.
     */
    private Integer scoreTpCd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wish_one_key, container, false);
        page1 = view.findViewById(R.id.page1);
        page2 = view.findViewById(R.id.page2);
        page3 = view.findViewById(R.id.page3);
        rainbowView = (RainbowView) view.findViewById(R.id.rainbow);
        // The location button is hidden inside this flow.
        rainbowView.showLocationBtn(false);
        view.findViewById(R.id.to_rank).setOnClickListener(v -> toPage2(new OneKeyWishFragment2(), Constants.COLLEGE_LOCATION));
        view.findViewById(R.id.to_score).setOnClickListener(v -> toPage2(new OneKeyWishFragment2_1(), Constants.TEST_LOCATION));
        view.findViewById(R.id.next).setOnClickListener(v -> {
            if (step2 instanceof OneKeyWishFragment2) {
                ((OneKeyWishFragment2) step2).saveSchoolScore();
            } else {
                ((OneKeyWishFragment2_1) step2).saveSchoolScore();
            }
        });
        view.findViewById(R.id.to_dream_list).setOnClickListener(v -> IntentUtils.toUrl(APIURL.DREAM_LIST, getActivity()));
        return view;
    }

    private void toPage2(Fragment fragment, Integer scoreTpCd) {
        step2 = fragment;
        this.scoreTpCd = scoreTpCd;
        // replace swaps out any step-2 fragment already shown, so switching mode leaves only one
        // in the container.
        getChildFragmentManager().beginTransaction().replace(R.id.step2, fragment).commit();
        page1.setVisibility(View.GONE);
        page2.setVisibility(View.VISIBLE);
    }

    void toPage3() {
        page2.setVisibility(View.GONE);
        page3.setVisibility(View.VISIBLE);
    }

    void reloadRainbow() {
        rainbowView.init(scoreTpCd, true, (FragmentActivity) getActivity(), true);
    }
}
