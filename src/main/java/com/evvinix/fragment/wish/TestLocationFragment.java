/*
 * Collects a student's exam scores, fills them in from the server's saved record, checks them and
 * posts them to create a position result. onCreateView binds the views, decides from user settings
 * whether the arts/science choice is shown and sent, wires the listeners, and only then calls
 * getPositionMsg. Its response fills the score fields, the three elective grade slots and
 * subjectTpCds. One wheel picker serves all three grade slots: currentSubject picks the slot, and
 * select1..3 and selectType1..3 hold each slot's index and text. Both save methods build the same
 * indexed subjects[i] form; saveSchoolScore redraws the rainbow chart, while saveSchoolScore2
 * hands off to the next screen.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import bean.adapter.ArraWheelAdapter;
import bean.result.ResponseMessage;
import bean.user.UserInfo;
import bean.wish.DoPositionRst;
import bean.wish.TotalPeopleRank;
import bean.wish.UserScoreSubjects;

import com.contrarywind.view.WheelView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.okhttp.Request;
import com.evvinix.CollegeLocationActivity;
import com.evvinix.R;

import common.Constants;
import common.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import myview.IosDialog;
import myview.RainbowView;

import utils.IntentUtils;
import utils.StringUtil;
import utils.SysUtils;
import utils.UserUtil;
import utils.http.OkHttpClientManager;

public class TestLocationFragment extends Fragment {

    private View view;
    private EditText scoreView;
    private LinearLayout gkLay;
    private LinearLayout ckPanel;
    private EditText ckScoreView;
    private RadioGroup radioGroup;

    /**
     * Used both as the filter when the saved record is fetched and as record.scoreTpCd when
     * saving, so load and save refer to the same score type.
     */
    private String scoreTpCd  = Constants.TEST_LOCATION.toString();
    /**
     * Starts on the wen_ke code; the radio listener switches it between the two codes. It is only
     * sent when isWenLi is true.
     */
    private String subjectTpCd = "2005010";
    /**
     * Becomes true in onCreateView when rank.getYear3() is greater than the user's numberOf. It
     * controls both showing the subject_type row and sending record.subjectTpCd.
     */
    private boolean isWenLi = false;
    /**
     * Set to 0 by the rainbow and one-key buttons and to 1 by the spring-exam button just before a
     * save. ckMessage reads it when the save response arrives, so a later button press changes
     * which path it sees.
     */
    private int positionType = 0;


    // 高考定位需要的控件
    private TextView subject1;
    private TextView subject2;
    private TextView subject3;

    private EditText scoreYw;
    private EditText scoreYy;
    private EditText scoreSx;

    private TextView score1;
    private TextView score2;
    private TextView score3;

    private RelativeLayout wheelGroup;
    private WheelView wheelView;
    private TextView wheelCancel;
    private TextView wheelSelect;
    /**
     * Slot (1, 2 or 3) that the wheel's confirm button writes into; any value other than 1 or 2
     * falls through to slot 3.
     */
    private int currentSubject = 1;
    /**
     * select1..3 are indexes into selectList, so the wheel reopens on the slot's last choice; 0 is
     * the prompt entry.
     */
    private int select1 = 0;
    private int select2 = 0;
    private int select3 = 0;
    /**
     * Static, so every instance shares one list, filled once by the static block. Index 0 is the
     * prompt text, not a grade; the save code uses that to skip unchosen slots.
     */
    private static List<String> selectList = new ArrayList<>();
    /**
     * selectType1..3 hold the chosen grade text or the rankValue loaded from the server. They stay
     * null until one of those happens, and a null, "0" or prompt value keeps that slot out of the
     * save request.
     */
    private String selectType1;
    private String selectType2;
    private String selectType3;

    /**
     * Flag from the fetch response; a value of 1 turns on the full score check in chkAllScore
     * before saving.
     */
    private Integer showGkPosition;

    /**
     * Subject codes of the three elective slots, in the server's order, so positions 0..2 pair
     * with selectType1..3. The save code checks its size before reading, so electives are sent
     * only after the fetch has filled it.
     */
    private List<String> subjectTpCds = new ArrayList<>();
    private KProgressHUD loadingView;

    private RainbowView rainbowView;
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
        // Every view lookup below goes through this inflated root, which the listeners and
        // callbacks also use later.
        view = inflater.inflate(R.layout.fragment_wish_test_location, container, false);

        scoreView = (EditText) view.findViewById(R.id.score); // 高考成绩
        gkLay = (LinearLayout) view.findViewById(R.id.GKsubject);// 高考成绩

        ckPanel = (LinearLayout) view.findViewById(R.id.ckPanel); // 春考面板
        ckScoreView = (EditText) view.findViewById(R.id.ck_score); // 春考成绩

        rainbowView = (RainbowView) view.findViewById(R.id.rainbow);
        rainbowView.showLocationBtn(false);
        // The same init call is repeated after a successful save to redraw the chart with the new
        // score.
        rainbowView.init(Constants.TEST_LOCATION,true,(FragmentActivity) getActivity(),true);

        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        TotalPeopleRank rank = UserUtil.getAuthSetting(getActivity());
        UserInfo userInfo = UserUtil.getUserInfo(getActivity());
        // Shows the arts/science row only when a rank setting exists and its year3 value is
        // greater than the user's numberOf. For example, year3 50000 against numberOf 30000 sets
        // isWenLi.
        if (rank != null && userInfo.getUser() != null && userInfo.getUser().getNumberOf() != null && (rank.getYear3() > userInfo.getUser().getNumberOf())) {
            isWenLi = true;
            view.findViewById(R.id.subject_type).setVisibility(View.VISIBLE);
        }
        // When isShangHai is false, the grade panel and the spring-exam panel start hidden.
        // getPositionMsg may then hide gkLay again but never shows it in this case.
        if (!UserUtil.isShangHai(getActivity())) {
            gkLay.setVisibility(View.GONE);
            ckPanel.setVisibility(View.GONE);
        }
        // 高考定位需要的控件
        subject1 = (TextView) view.findViewById(R.id.subject1);
        subject2 = (TextView) view.findViewById(R.id.subject2);
        subject3 = (TextView) view.findViewById(R.id.subject3);
        scoreYw = (EditText) view.findViewById(R.id.sYw);
        scoreYy = (EditText) view.findViewById(R.id.sYy);
        scoreSx = (EditText) view.findViewById(R.id.sSx);
        score1 = (TextView) view.findViewById(R.id.score1);
        score2 = (TextView) view.findViewById(R.id.score2);
        score3 = (TextView) view.findViewById(R.id.score3);

        wheelGroup = (RelativeLayout) view.findViewById(R.id.wheel_group);
        wheelCancel = (TextView) view.findViewById(R.id.wheel_cancel);
        wheelSelect = (TextView) view.findViewById(R.id.wheel_select);
        wheelView = (WheelView) view.findViewById(R.id.wheelview);
        // The adapter takes the shared selectList, so wheel positions map straight to selectList
        // indexes.
        wheelView.setAdapter(new ArraWheelAdapter(selectList));
        wheelView.setCyclic(false);

        // Built once and shown during each save request. Both save callbacks dismiss it, on error
        // and on response.
        loadingView = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("请稍候...")
                .setCancellable(true).setAnimationSpeed(1).setDimAmount(0.5f);

        // Listeners go on before the fetch starts, so when the response calls radioGroup.check the
        // change listener is already in place and updates the subjectTpCd field.
        setListener();  //设置监听
        getPositionMsg();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Wires the three grade slots and the wheel's cancel, confirm and background taps; all three
     * slot handlers share the single wheel.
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
                // The wheel index is stored as the slot's index and its text. For example,
                // choosing "B+" gives index 3, so select2 = 3 and selectType2 = "B+" when slot 2
                // is open.
                int currentItem = wheelView.getCurrentItem();
                if (currentSubject == 1) {
                    select1 = currentItem;
                    selectType1 = selectList.get(currentItem);
                    score1.setText(selectType1);
                } else if (currentSubject == 2) {
                    select2 = currentItem;
                    selectType2 = selectList.get(currentItem);
                    score2.setText(selectType2);
                } else {
                    select3 = currentItem;
                    selectType3 = selectList.get(currentItem);
                    score3.setText(selectType3);
                }
                wheelGroup.setVisibility(View.GONE);
            }
        });

        // Tapping the dim background closes the wheel the same way cancel does, leaving the slot's
        // value unchanged.
        view.findViewById(R.id.wheel_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelGroup.setVisibility(View.GONE);
            }
        });
    }

    private void setListener() {
        setScoreListener();
        // Clamps the total score so it cannot go negative.
        scoreView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int score = 0;
                try {
                    // Text that is not a number, such as an empty field or a lone "-", leaves
                    // score at 0, so nothing is rewritten while typing.
                    score = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // "-5" parses to -5 and is replaced with "0", with the cursor after it. The
                // setText call fires this watcher again, but "0" parses to 0, so it does not loop.
                if (score < 0) {
                    scoreView.setText("0");
                    scoreView.setSelection(1);
                }
            }
        });
        // Only one of the two rainbow buttons is shown, chosen by isShangHai. Both start a normal
        // (type 0) save.
        TextView rainbow;

        if (UserUtil.isShangHai(getActivity())) {
            rainbow = (TextView) view.findViewById(R.id.to_rainbow);
            rainbow.setVisibility(View.VISIBLE);
        } else {
            rainbow = (TextView) view.findViewById(R.id.to_rainbow2);
            rainbow.setVisibility(View.VISIBLE);
        }
        rainbow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionType = 0;
                saveSchoolScore();


            }
        });

        // 一键定位
        TextView oneKeyWishView;
        TextView ckKeyWishView;
        oneKeyWishView = (TextView) view.findViewById(R.id.to_one_key_wish);
        ckKeyWishView = (TextView) view.findViewById(R.id.to_ck_key_wish);
        // The one-key and spring-exam buttons are made visible and wired only when isShangHai is
        // true; otherwise they keep their layout visibility and have no handlers.
        if (UserUtil.isShangHai(getActivity())) {
            oneKeyWishView.setVisibility(View.VISIBLE);
            oneKeyWishView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positionType = 0;
                    saveSchoolScore2();
                }
            });

            ckKeyWish(ckKeyWishView);
        }

        // Maps the checked radio to a subject code; other IDs leave subjectTpCd unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.wen_ke) {
                    subjectTpCd = "2005010";
                } else if (checkedId == R.id.li_ke) {
                    subjectTpCd = "2005020";
                }
            }
        });
    }

    /**
     * Shows the wheel scrolled to the given index; which slot it writes to is already set in
     * currentSubject by the caller.
     */
    private void initWheelView(int currentItem) {
        wheelGroup.setVisibility(View.VISIBLE);
        wheelView.setCurrentItem(currentItem);
    }

    // 春考定位
    private void ckKeyWish(TextView ckKeyWishView) {
        ckKeyWishView.setVisibility(View.VISIBLE);
        ckKeyWishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ckScore = ckScoreView.getText().toString();
                if (StringUtil.isEmpty(ckScore)) {
                    new IosDialog((FragmentActivity) getActivity())
                            .setMessage("尚未输入春季（预估）高考成绩，无法进行春考定位")
                            .setNegativeButton("关闭", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                } else {
                    positionType = 1;
                    saveSchoolScore();
                }
            }
        });
    }

    /**
     * Loads the saved record and fills the form. Any exception while reading the response is
     * caught and printed, leaving the fields filled so far.
     */
    private void getPositionMsg() {
        Map<String, String> params = new HashMap<>();
        params.put("scoreTpCd", scoreTpCd);
        OkHttpClientManager.postAsyn("https://www.wish-service.example:4443/app/admin/wish/doPosition2.do",
                new OkHttpClientManager.ResultCallback<ResponseMessage<DoPositionRst>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        SysUtils.toastShort(view.getContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(ResponseMessage<DoPositionRst> response) {
                        try {
                            if (response.getObject() != null) {
                                if (response.getObject().getScore() != null) {
                                    // The score is shown as a whole number through intValue, so
                                    // any fractional part is dropped.
                                    scoreView.setText("" + response.getObject().getScore().getScore().intValue());
                                    if (response.getObject().getScore().getCkScore() != null) {
                                        ckScoreView.setText("" + response.getObject().getScore().getCkScore().intValue());
                                    }
                                    // This local shadows the field. Checking the radio fires the
                                    // change listener, which is what copies the loaded type into
                                    // the field.
                                    Long subjectTpCd = response.getObject().getScore().getSubjectTpCd();
                                    if (subjectTpCd != null) {
                                        if (subjectTpCd == 2005010L) {
                                            radioGroup.check(R.id.wen_ke);
                                        } else if (subjectTpCd == 2005020L) {
                                            radioGroup.check(R.id.li_ke);
                                        }
                                    }
                                }
                                DoPositionRst rst = response.getObject();
                                showGkPosition = rst.getIsShowGkPosition();

                                // The grade panel is shown only when the flag is 1 and isShangHai
                                // is true; in all other cases it is hidden.
                                if (showGkPosition != null && showGkPosition == 1) {
                                    if (UserUtil.isShangHai(getActivity())) {
                                        gkLay.setVisibility(View.VISIBLE);
                                    } else {
                                        gkLay.setVisibility(View.GONE);
                                    }

                                } else {
                                    gkLay.setVisibility(View.GONE);
                                }

                                // A non-empty list is read at indexes 0, 1 and 2. An empty or "0"
                                // rankValue shows the prompt and leaves that selectType as it was.
                                if (rst.getSubjects().size() > 0) {
                                    String rankValue1 = rst.getSubjects().get(0).getRankValue();
                                    subject1.setText(rst.getSubjects().get(0).getSubjectTpName());
                                    if (StringUtil.isEmpty(rankValue1) || rankValue1.equals("0")) {
                                        score1.setText("选择加三成绩");
                                    } else {
                                        selectType1 = rankValue1;
                                        score1.setText(rankValue1);
                                    }

                                    String rankValue2 = rst.getSubjects().get(1).getRankValue();
                                    subject2.setText(rst.getSubjects().get(1).getSubjectTpName());
                                    if (StringUtil.isEmpty(rankValue2) || rankValue2.equals("0")) {
                                        score2.setText("选择加三成绩");
                                    } else {
                                        selectType2 = rankValue2;
                                        score2.setText(rankValue2);
                                    }

                                    String rankValue3 = rst.getSubjects().get(2).getRankValue();
                                    subject3.setText(rst.getSubjects().get(2).getSubjectTpName());
                                    if (StringUtil.isEmpty(rankValue3) || rankValue3.equals("0")) {
                                        score3.setText("选择加三成绩");
                                    } else {
                                        selectType3 = rankValue3;
                                        score3.setText(rankValue3);
                                    }

                                    // Runs after the slot texts are set, so the wheel indexes
                                    // match what is shown.
                                    initSelectPoint();
                                    subjectTpCds.add(rst.getSubjects().get(0).getSubjectTpCd().toString());
                                    subjectTpCds.add(rst.getSubjects().get(1).getSubjectTpCd().toString());
                                    subjectTpCds.add(rst.getSubjects().get(2).getSubjectTpCd().toString());
                                }
                                // Fills the Chinese, math and English fields from the main subject
                                // list, one entry at a time.
                                if (rst.getMainSubjects().size() > 0) {
                                    for (UserScoreSubjects subjects : rst.getMainSubjects()) {
                                        setYSY(subjects);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, params);
    }

    /***************************** 语数英 ****************************/
    private void setYSY(UserScoreSubjects subjects) {
        if (subjects.getSubjectTpCd().equals(Constants.YU_WEN)) {
            scoreYw.setText(subjects.getRankValue());
        }
        if (subjects.getSubjectTpCd().equals(Constants.SHU_XUE)) {
            scoreSx.setText(subjects.getRankValue());
        }
        if (subjects.getSubjectTpCd().equals(Constants.YING_YU)) {
            scoreYy.setText(subjects.getRankValue());
        }
    }

    /**
     * Finds each slot's wheel index by matching its shown text against selectList. For example,
     * "A" gives index 2. Text with no match, such as a server value not in the list, leaves that
     * index unchanged.
     */
    private void initSelectPoint() {

        String s1 = score1.getText().toString();
        String s2 = score2.getText().toString();
        String s3 = score3.getText().toString();

        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).equals(s1)) {
                select1 = i;
            }
            if (selectList.get(i).equals(s2)) {
                select2 = i;
            }
            if (selectList.get(i).equals(s3)) {
                select3 = i;
            }
        }
    }

    // 整体成绩检查
    private boolean chkAllScore() {
        String score = scoreView.getText().toString();
        String yw = scoreYw.getText().toString();
        String sx = scoreSx.getText().toString();
        String yy = scoreYy.getText().toString();
        String s1 = score1.getText().toString();
        String s2 = score2.getText().toString();
        String s3 = score3.getText().toString();

        if (StringUtil.isEmpty(score) || StringUtil.isEmpty(yw)
                || StringUtil.isEmpty(sx) || StringUtil.isEmpty(yy)
                || Tools.dj2Int(s1) == 0 || Tools.dj2Int(s2) == 0
                || Tools.dj2Int(s3) == 0) {
            SysUtils.toastShort(getActivity(), "请完善高考成绩 ");
            return false;
        }

        int total = Tools.str2Int(score);
        int sum = Tools.str2Int(yw) + Tools.str2Int(sx) + Tools.str2Int(yy)
                + Tools.dj2Int(s1) + Tools.dj2Int(s2) + Tools.dj2Int(s3);
        if (total != sum) {
            SysUtils.toastShort(getActivity(), "高考总分与各科成绩之和不匹配 ");
            return false;
        }
        return true;
    }

    // 保存成绩并生成定位彩虹图
    private void saveSchoolScore() {
        if (StringUtil.isEmpty(scoreView.getText().toString())) {
            SysUtils.toastShort(getActivity(), "请输入秋考分数");
            return;
        }
        if (UserUtil.isShangHai(getActivity()) && showGkPosition != null && showGkPosition == 1) {
            if (!chkAllScore()) {
                return;
            }
        }

        // Reads focusId from the host activity, so this fragment has to sit in a
        // CollegeLocationActivity. focusId is sent only when it is not empty.
        String focusId = ((CollegeLocationActivity) getActivity()).focusId;
        Map<String, String> params = new HashMap<>();
        // The spring score is sent even when empty; only the spring-exam button insists on it.
        params.put("record.disScore", scoreView.getText().toString());
        params.put("record.ckScore", ckScoreView.getText().toString());
        params.put("record.positionType", "" + positionType);
        params.put("record.scoreTpCd", scoreTpCd);
        if (!StringUtil.isEmpty(focusId)) {
            params.put("focusId", focusId);
        }
        if (isWenLi) {
            params.put("record.subjectTpCd", subjectTpCd);
        }

        // index counts only the entries actually added, so the list stays contiguous. For example,
        // with slot 1 on the prompt and slots 2 and 3 at "A" and "B", they become subjects[0] and
        // subjects[1], and Chinese, math and English take indexes 2, 3 and 4.
        int index = 0;
        // A stored rank of "0" and the prompt text are both excluded, so only real grades are
        // sent, and only for subjects whose codes have loaded.
        if (subjectTpCds.size() > 0 && !StringUtil.isEmpty(selectType1) && !selectType1.equals("0") && !selectType1.equals(selectList.get(0))) {
            params.put("subjects[" + index + "].subjectTpCd", subjectTpCds.get(0));
            params.put("subjects[" + index + "].rankValue", selectType1);
            index++;
        }
        if (subjectTpCds.size() > 1 && !StringUtil.isEmpty(selectType2) && !selectType2.equals("0") && !selectType2.equals(selectList.get(0))) {
            params.put("subjects[" + index + "].subjectTpCd", subjectTpCds.get(1));
            params.put("subjects[" + index + "].rankValue", selectType2);
            index++;
        }
        if (subjectTpCds.size() > 2 && !StringUtil.isEmpty(selectType3) && !selectType3.equals("0") && !selectType3.equals(selectList.get(0))) {
            params.put("subjects[" + index + "].subjectTpCd", subjectTpCds.get(2));
            params.put("subjects[" + index + "].rankValue", selectType3);
            index++;
        }
        // The three main subjects are added whenever getText returns non-null, even when the field
        // is an empty string.
        if (scoreYw.getText() != null) {
            params.put("subjects[" + index + "].subjectTpCd", Constants.YU_WEN + "");
            params.put("subjects[" + index + "].rankValue", scoreYw.getText().toString());
            index++;
        }
        if (scoreSx.getText() != null) {
            params.put("subjects[" + index + "].subjectTpCd", Constants.SHU_XUE + "");
            params.put("subjects[" + index + "].rankValue", scoreSx.getText().toString());
            index++;
        }
        if (scoreYy.getText() != null) {
            params.put("subjects[" + index + "].subjectTpCd", Constants.YING_YU + "");
            params.put("subjects[" + index + "].rankValue", scoreYy.getText().toString());
        }

        // Stays on screen until either callback dismisses it.
        loadingView.show();
        OkHttpClientManager.postAsyn("https://www.wish-service.example:4443/app/admin/wish/saveSchoolScore3.do",
                new OkHttpClientManager.ResultCallback<ResponseMessage>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        loadingView.dismiss();
                        e.printStackTrace();
                        SysUtils.toastShort(view.getContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(ResponseMessage response) {
                        loadingView.dismiss();
                        // If the fragment is no longer attached to an activity when the reply
                        // arrives, the UI steps are skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        if (response.getStatus()) {
                            rainbowView.init(Constants.TEST_LOCATION,true,(FragmentActivity) getActivity(),true);
                            SysUtils.toastShort(getActivity(), "已生成该定位彩虹图");
                            // On success the server's message is passed on; ckMessage only shows
                            // it for a spring-exam save.
                            ckMessage(response.getMessage());
                        } else {
                            SysUtils.toastShort(getActivity(), response.getMessage());
                        }
                    }
                }, params);
    }

    /**
     * Sends the same form as saveSchoolScore, but applies the full check whenever the panel flag
     * is 1, without the isShangHai test. On success it calls IntentUtils.toDreamListOrOneKey with
     * 1 and closes the activity when that returns true; on failure it shows the server's message.
     */
    private void saveSchoolScore2() {
        if (StringUtil.isEmpty(scoreView.getText().toString())) {
            SysUtils.toastShort(getActivity(), "请输入秋考分数");
            return;
        }
        if (showGkPosition != null && showGkPosition == 1) {
            if (!chkAllScore()) {
                return;
            }
        }
        String focusId = ((CollegeLocationActivity) getActivity()).focusId;
        Map<String, String> params = new HashMap<>();
        params.put("record.disScore", scoreView.getText().toString());
        params.put("record.ckScore", ckScoreView.getText().toString());
        params.put("record.positionType", "" + positionType);
        params.put("record.scoreTpCd", scoreTpCd);
        if (!StringUtil.isEmpty(focusId)) {
            params.put("focusId", focusId);
        }
        if (isWenLi) {
            params.put("record.subjectTpCd", subjectTpCd);
        }

        int index = 0;
        if (subjectTpCds.size() > 0 && !StringUtil.isEmpty(selectType1) && !selectType1.equals("0") && !selectType1.equals(selectList.get(0))) {
            params.put("subjects[" + index + "].subjectTpCd", subjectTpCds.get(0));
            params.put("subjects[" + index + "].rankValue", selectType1);
            index++;
        }
        if (subjectTpCds.size() > 1 && !StringUtil.isEmpty(selectType2) && !selectType2.equals("0") && !selectType2.equals(selectList.get(0))) {
            params.put("subjects[" + index + "].subjectTpCd", subjectTpCds.get(1));
            params.put("subjects[" + index + "].rankValue", selectType2);
            index++;
        }
        if (subjectTpCds.size() > 2 && !StringUtil.isEmpty(selectType3) && !selectType3.equals("0") && !selectType3.equals(selectList.get(0))) {
            params.put("subjects[" + index + "].subjectTpCd", subjectTpCds.get(2));
            params.put("subjects[" + index + "].rankValue", selectType3);
            index++;
        }
        if (scoreYw.getText() != null) {
            params.put("subjects[" + index + "].subjectTpCd", Constants.YU_WEN + "");
            params.put("subjects[" + index + "].rankValue", scoreYw.getText().toString());
            index++;
        }
        if (scoreSx.getText() != null) {
            params.put("subjects[" + index + "].subjectTpCd", Constants.SHU_XUE + "");
            params.put("subjects[" + index + "].rankValue", scoreSx.getText().toString());
            index++;
        }
        if (scoreYy.getText() != null) {
            params.put("subjects[" + index + "].subjectTpCd", Constants.YING_YU + "");
            params.put("subjects[" + index + "].rankValue", scoreYy.getText().toString());
        }

        loadingView.show();
        OkHttpClientManager.postAsyn("https://www.wish-service.example:4443/app/admin/wish/saveSchoolScore3.do",
                new OkHttpClientManager.ResultCallback<ResponseMessage>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        loadingView.dismiss();
                        e.printStackTrace();
                        SysUtils.toastShort(view.getContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(ResponseMessage response) {
                        loadingView.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        if (response.getStatus()) {
                            if (IntentUtils.toDreamListOrOneKey(1, (FragmentActivity) getActivity())) {
                                getActivity().finish();
                            }
                        } else {
                            SysUtils.toastShort(getActivity(), response.getMessage());
                        }
                    }
                }, params);
    }

    /**
     * Shows the server's message in a dialog with only a close button, when the save just made was
     * a spring-exam position.
     */
    private void ckMessage(String content) {
        // 仅春考定位时弹出服务端返回的提示
        if (positionType == 1) {
            new IosDialog((FragmentActivity) getActivity())
                    .setMessage(content)
                    .setNegativeButton("关闭", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }
}
