/*
 * A fragment form where the user enters a total exam score, three main-subject scores and letter
 * grades for three elective subjects, the grades picked on a wheel that lives in the host
 * activity's layout. On creation it binds the views and the activity's wheel widgets, then fetches
 * the saved scores asynchronously; the reply fills the fields, decides whether the breakdown
 * section shows, and records the elective subject codes in display order. The three grade labels
 * share the one wheel through currentSubject, which a label tap sets and the wheel's confirm
 * button reads. The public saveSchoolScore validates the form, posts it as indexed form parameters
 * and, on success, has the parent fragment move on.
 */
package com.evvinix.fragment.wish;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.adapter.ArraWheelAdapter;
import bean.result.ResponseMessage;
import bean.wish.DoPositionRst;
import bean.wish.UserScoreSubjects;

import com.contrarywind.view.WheelView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.okhttp.Request;
import com.evvinix.R;

import common.Constants;
import common.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.StringUtil;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

public class OneKeyWishFragment2_1 extends Fragment {

    private View view;

    private EditText scoreView,scoreYw,scoreYy,scoreSx;

    private TextView subject1, subject2, subject3, score1, score2, score3;
    private LinearLayout gkLay;
    private Integer showGkPosition;
    /**
     * Sent both as the query parameter when loading and as record.scoreTpCd when saving.
     */
    private String scoreTpCd = Constants.TEST_LOCATION.toString();

    private RelativeLayout wheelGroup;
    private TextView wheelCancel, wheelSelect;
    private WheelView wheelView;

    private KProgressHUD loadingView;

    /**
     * Which grade slot the shared wheel is editing: 1 and 2 are checked explicitly, and any other
     * value falls through to slot 3.
     */
    private int currentSubject = 1;
    /**
     * Wheel index last chosen for each slot, used to reopen the wheel at that entry; 0 is the
     * prompt entry, not a grade.
     */
    private int select1 = 0;
    private int select2 = 0;
    private int select3 = 0;

    /**
     * Grade text to submit for each slot, set either by the wheel's confirm button or by a
     * non-empty, non-"0" server rank value; null until one of those happens.
     */
    private String selectType1, selectType2, selectType3;

    /**
     * Elective subject codes, indexed 0 to 2 to match score1 to score3. They are only appended
     * when a load reply arrives, so a save before that sends no elective grades.
     */
    private List<String> subjectTpCds = new ArrayList<String>();

    /**
     * Static, so every instance shares it. Index 0 is the prompt text shown for an unset grade,
     * and save treats a slot holding it as unset.
     */
    private static List<String> selectList = new ArrayList<String>();

    static {
        selectList.add("选择加三成绩");
        selectList.add("A+");
        selectList.add("A");
        selectList.add("B+");
        selectList.add("B");
        selectList.add("B-");
        selectList.add("C+");
        selectList.add("C");
        selectList.add("C-");
        selectList.add("D+");
        selectList.add("D");
        selectList.add("E");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wish_one_key_2_1, container, false);

        scoreView = (EditText) view.findViewById(R.id.score);

        subject1 = (TextView) view.findViewById(R.id.subject1);
        subject2 = (TextView) view.findViewById(R.id.subject2);
        subject3 = (TextView) view.findViewById(R.id.subject3);

        scoreYw = (EditText) view.findViewById(R.id.sYw);
        scoreYy = (EditText) view.findViewById(R.id.sYy);
        scoreSx = (EditText) view.findViewById(R.id.sSx);
        score1 = (TextView) view.findViewById(R.id.score1);
        score2 = (TextView) view.findViewById(R.id.score2);
        score3 = (TextView) view.findViewById(R.id.score3);
        gkLay = (LinearLayout) view.findViewById(R.id.GKsubject);
        // Shown by default; the load reply hides it unless isShowGkPosition is 1.
        gkLay.setVisibility(View.VISIBLE);

        // The wheel widgets are looked up in the activity, not in this fragment's view, so the
        // activity's layout must contain them.
        wheelGroup = (RelativeLayout) getActivity().findViewById(R.id.wheel_group);
        wheelCancel = (TextView) getActivity().findViewById(R.id.wheel_cancel);
        wheelSelect = (TextView) getActivity().findViewById(R.id.wheel_select);
        wheelView = (WheelView) getActivity().findViewById(R.id.wheelview);

        // Non-cyclic, so scrolling stops at the prompt at one end and at the last grade at the
        // other.
        wheelView.setAdapter(new ArraWheelAdapter(selectList));
        wheelView.setCyclic(false);

        // Listeners are attached before the asynchronous load starts. The load's callbacks do not
        // use loadingView, so creating it afterwards is fine.
        setListener();
        getPositionMsg();

        loadingView = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍候...")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        return view;
    }

    /**
     * Each grade label records its slot in currentSubject and opens the wheel at that slot's
     * stored index. Confirm copies the wheel's current item into the same slot, while cancel and a
     * background tap only hide the wheel.
     */
    private void setScoreListener() {

        score1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSubject = 1;
                initWheelView(select1);
            }
        });

        score2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSubject = 2;
                initWheelView(select2);
            }
        });

        score3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSubject = 3;
                initWheelView(select3);
            }
        });

        wheelCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelGroup.setVisibility(View.GONE);
            }
        });

        wheelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping score2 and stopping on index 3 sets select2 to 3 and
                // selectType2 to "B+". Confirming index 0 stores the prompt text, which save then
                // skips.
                int num = wheelView.getCurrentItem();
                if (currentSubject == 1) {
                    select1 = num;
                    selectType1 = selectList.get(num);
                    score1.setText(selectType1);
                } else if (currentSubject == 2) {
                    select2 = num;
                    selectType2 = selectList.get(num);
                    score2.setText(selectType2);
                } else {
                    select3 = num;
                    selectType3 = selectList.get(num);
                    score3.setText(selectType3);
                }
                wheelGroup.setVisibility(View.GONE);
            }
        });

        // The dim background behind the wheel also belongs to the activity; tapping it closes the
        // wheel without a selection.
        getActivity().findViewById(R.id.wheel_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelGroup.setVisibility(View.GONE);
            }
        });

    }

    private void setListener() {
        setScoreListener();
        scoreView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that does not parse as an int ("", "-", or a number too large) counts as 0
                // and is left alone. Only a parsed negative such as "-5" is replaced by "0" with
                // the cursor after it. That setText fires this callback again, which parses "0"
                // and stops.
                int score;
                try {
                    score = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    score = 0;
                }
                if (score < 0) {
                    scoreView.setText("0");
                    scoreView.setSelection(1);
                }

            }
        });


    }

    /**
     * Fetches the saved scores and subject list for scoreTpCd; the reply fills the form
     * asynchronously.
     */
    private void getPositionMsg() {
        String url = "https://www.app.example:4443/app/admin/wish/doPosition2.do?scoreTpCd=" + scoreTpCd;

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage<DoPositionRst>>() {

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                SysUtils.toastShort(view.getContext(), "网络异常");
            }

            @Override
            public void onResponse(ResponseMessage<DoPositionRst> response) {
                // Any exception while filling the form is caught and printed, leaving the
                // remaining fields as they were. For example, a subject list with fewer than three
                // entries stops the fill at the first missing index.
                try {
                    // Without a score the total stays empty; the subjects are still filled in.
                    if (response.getObject() != null) {
                        if (response.getObject().getScore() != null) {
                            // intValue drops any fraction, so a stored 612.7 shows as "612".
                            scoreView.setText("" + response.getObject().getScore().getScore().intValue());
                        }

                        DoPositionRst rst = response.getObject();

                        // Kept in a field because saveSchoolScore runs the breakdown check only
                        // when this is 1; null or any other value skips it.
                        showGkPosition = rst.getIsShowGkPosition();
                        if (null != showGkPosition && showGkPosition == 1) {
                            gkLay.setVisibility(View.VISIBLE);
                        } else {
                            gkLay.setVisibility(View.GONE);
                        }

                        // For each slot, an empty or "0" rank value shows the prompt and leaves
                        // selectType unset, so an unchanged slot is not submitted.
                        if (rst.getSubjects().size() > 0) {

                            String item1 = rst.getSubjects().get(0).getRankValue();
                            subject1.setText(rst.getSubjects().get(0).getSubjectTpName());
                            if (!StringUtil.isEmpty(item1) && !item1.equals("0")) {
                                selectType1 = item1;
                                score1.setText(item1);
                            } else {
                                score1.setText("选择加三成绩");
                            }

                            String item2 = rst.getSubjects().get(1).getRankValue();
                            subject2.setText(rst.getSubjects().get(1).getSubjectTpName());
                            if (!StringUtil.isEmpty(item2) && !item2.equals("0")) {
                                selectType2 = item2;
                                score2.setText(item2);
                            } else {
                                score2.setText("选择加三成绩");
                            }

                            String item3 = rst.getSubjects().get(2).getRankValue();
                            subject3.setText(rst.getSubjects().get(2).getSubjectTpName());
                            if (!StringUtil.isEmpty(item3) && !item3.equals("0")) {
                                selectType3 = item3;
                                score3.setText(item3);

                            } else {
                                score3.setText("选择加三成绩");
                            }

                            // Has to run after the labels are set, because it reads the wheel
                            // indexes back from the label text.
                            initSelectPoint();

                            // Codes are appended in the same order as the labels, keeping index i
                            // tied to score(i+1); a second reply would append three more.
                            subjectTpCds.add(rst.getSubjects().get(0).getSubjectTpCd().toString());
                            subjectTpCds.add(rst.getSubjects().get(1).getSubjectTpCd().toString());
                            subjectTpCds.add(rst.getSubjects().get(2).getSubjectTpCd().toString());
                        }
                        if (rst.getMainSubjects().size() > 0) {
                            List<UserScoreSubjects> mains = rst.getMainSubjects();
                            for (UserScoreSubjects main : mains) {
                                setYSY(main);
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Routes a main subject's rank value to its field by comparing subject codes; codes other than
     * these three are ignored.
     */
    private void setYSY(UserScoreSubjects subjects) {
        if (subjects.getSubjectTpCd().equals(Constants.YU_WEN)){
            scoreYw.setText(subjects.getRankValue());
        }
        if (subjects.getSubjectTpCd().equals(Constants.SHU_XUE)){
            scoreSx.setText(subjects.getRankValue());
        }
        if (subjects.getSubjectTpCd().equals(Constants.YING_YU)){
            scoreYy.setText(subjects.getRankValue());
        }
    }

    /**
     * Maps each label's text back to its wheel index by exact match. Text not found in selectList,
     * such as a server grade outside it, leaves that index unchanged, which is 0 initially. The
     * prompt text maps to 0.
     */
    private void initSelectPoint() {
        String item1 = score1.getText().toString();
        String item2 = score2.getText().toString();
        String item3 = score3.getText().toString();

        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).equals(item1)) {
                select1 = i;
            }
            if (selectList.get(i).equals(item2)) {
                select2 = i;
            }
            if (selectList.get(i).equals(item3)) {
                select3 = i;
            }
        }

    }


    /**
     * Requires the total and the three main scores to be non-empty and each grade label to convert
     * to non-zero through Tools.dj2Int. The total must then equal their sum: with main scores 120,
     * 130 and 125, it must be 375 plus the three converted grade values.
     */
    private boolean chkAllScore(){
        String gk = scoreView.getText().toString();
        String yw = scoreYw.getText().toString();
        String sx = scoreSx.getText().toString();
        String yy = scoreYy.getText().toString();
        //选中成绩
        String rk1 = score1.getText().toString();
        String rk2 = score2.getText().toString();
        String rk3 = score3.getText().toString();

        if (StringUtil.isEmpty(gk) || StringUtil.isEmpty(yw) || StringUtil.isEmpty(sx) || StringUtil.isEmpty(yy)
                || Tools.dj2Int(rk1) == 0 || Tools.dj2Int(rk2) == 0 || Tools.dj2Int(rk3) == 0){
            SysUtils.toastShort(getActivity(), "请完善高考成绩 ");
            return false;
        }

        if (Tools.str2Int(gk) != (Tools.str2Int(yw) + Tools.str2Int(sx) + Tools.str2Int(yy) + Tools.dj2Int(rk1)
        + Tools.dj2Int(rk2) + Tools.dj2Int(rk3))){
            SysUtils.toastShort(getActivity(), "高考总分与各科成绩之和不匹配 ");
            return false;
        }

        return true;
    }

    /**
     * setPoint is the slot's last confirmed index, so the wheel reopens where the user left it.
     */
    private void initWheelView(final int setPoint) {
        wheelGroup.setVisibility(View.VISIBLE);
        wheelView.setCurrentItem(setPoint);
    }


    /**
     * Only the total is required. The breakdown is checked only when the server flagged it as
     * shown.
     */
    public void saveSchoolScore() {
        if (StringUtil.isEmpty(scoreView.getText().toString())) {
            SysUtils.toastShort(getActivity(), "请输入分数");
            return;
        }
        if (null != showGkPosition && showGkPosition == 1){
            if (!chkAllScore()){
                return;
            }
        }

        Map<String, String> param = new HashMap<String, String>();

        param.put("record.disScore", scoreView.getText().toString());
        param.put("record.scoreTpCd", scoreTpCd);

        // i numbers the subjects[] entries without gaps. If only slot 2 has a grade, it becomes
        // subjects[0] and the main subjects follow at 1, 2 and 3.
        int i = 0;
        // A grade counts as unset when it is empty, "0" or the prompt text, matching how the
        // server's "0" is handled on load; it is left out when its subject's code has not loaded.
        if (subjectTpCds.size() > 0 && !StringUtil.isEmpty(selectType1) && !selectType1.equals("0") && !selectType1.equals(selectList.get(0))) {
            param.put("subjects[" + i + "]." + "subjectTpCd", subjectTpCds.get(0));
            param.put("subjects[" + i + "]." + "rankValue", selectType1);
            i++;
        }

        if (subjectTpCds.size() > 1 && !StringUtil.isEmpty(selectType2) && !selectType2.equals("0") && !selectType2.equals(selectList.get(0))) {
            param.put("subjects[" + i + "]." + "subjectTpCd", subjectTpCds.get(1));
            param.put("subjects[" + i + "]." + "rankValue", selectType2);
            i++;
        }

        if (subjectTpCds.size() > 2 && !StringUtil.isEmpty(selectType3) && !selectType3.equals("0") && !selectType3.equals(selectList.get(0))) {
            param.put("subjects[" + i + "]." + "subjectTpCd", subjectTpCds.get(2));
            param.put("subjects[" + i + "]." + "rankValue", selectType3);
            i++;
        }
        // The main subjects are added whenever getText is non-null, even if the text is empty.
        if (scoreYw.getText() != null){
            param.put("subjects["+i+"].subjectTpCd",Constants.YU_WEN + "");
            param.put("subjects["+i+"].rankValue",scoreYw.getText().toString());
            i++;
        }
        if (scoreSx.getText() != null){
            param.put("subjects["+i+"].subjectTpCd",Constants.SHU_XUE + "");
            param.put("subjects["+i+"].rankValue",scoreSx.getText().toString());
            i++;
        }
        if (scoreYy.getText() != null){
            param.put("subjects["+i+"].subjectTpCd",Constants.YING_YU + "");
            param.put("subjects["+i+"].rankValue",scoreYy.getText().toString());
        }

        // Shown just before posting and dismissed first thing in both callbacks.
        loadingView.show();

        String url = "https://www.app.example:4443/app/admin/wish/saveSchoolScore4.do";

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage>(){

            @Override
            public void onError(Request request, Exception e) {
                loadingView.dismiss();
                e.printStackTrace();
                SysUtils.toastShort(view.getContext(), "网络异常");
            }

            @Override
            public void onResponse(ResponseMessage response) {
                loadingView.dismiss();
                // The fragment may have been detached while the request was in flight; returning
                // here avoids UI calls without an activity.
                if (getActivity() == null) {
                    return;
                }
                if (response.getStatus()) {
                    // Assumes the parent is a OneKeyWishFragment; any other parent makes this cast
                    // throw.
                    OneKeyWishFragment fragment = (OneKeyWishFragment) getParentFragment();
                    fragment.toPage3();
                    fragment.reloadRainbow();
                } else {
                    SysUtils.toastShort(getActivity(), response.getMessage());
                }
            }
        },param);

    }

}
