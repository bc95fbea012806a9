/*
 * Loads a student's saved ranking rates, mock-exam scores and three subject grades from the server
 * when the view is created, and lets the user edit them and send them back. Each of the three
 * grade labels opens a shared wheel picker; currentSubject records which label opened it, so the
 * confirm button knows which select index, selectType value and label to update. saveSchoolScore
 * is public and validates the fields through chkSr before posting. On success it hands control to
 * the parent OneKeyWishFragment, which moves to page 3 and reloads.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.adapter.ArraWheelAdapter;
import bean.result.ResponseMessage;
import bean.wish.DoPositionRst;

import com.contrarywind.view.WheelView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.okhttp.Request;
import com.evvinix.R;

import common.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.StringUtil;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

public class OneKeyWishFragment2_copy extends Fragment {
    /**
     * Holds the same entries in the same order as selectList, so a wheel index picks the same
     * grade from either one; index 0 is the prompt, not a grade.
     */
    private static String[] selectTypes = new String[]{"请选择加三成绩", "A+", "A", "B+", "B", "B-", "C+", "C", "C-", "D+", "D", "E"};
    /**
     * Backs the wheel adapter; the confirm handler turns the wheel index into a grade string
     * through this list.
     */
    private static List<String> selectList = new ArrayList<>();

    static {
        selectList.add("请选择加三成绩");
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

    private View view;

    private TextView subject1, subject2, subject3, score1, score2, score3;

    private EditText percentView, s1View, s2View, r1View, r2View;

    private RelativeLayout wheelGroup;
    private TextView wheelCancel, wheelSelect;
    private WheelView wheelView;

    /**
     * Wheel positions last chosen for each subject; each click on a grade label reopens the wheel
     * at its saved position, and 0 means the prompt row.
     */
    private int select1 = 0, select2 = 0, select3 = 0;
    /**
     * Raw grade strings that saveSchoolScore sends; after loading they may hold empty or "0",
     * which the send filter skips.
     */
    private String selectType1, selectType2, selectType3;

    /**
     * Score type code sent with both the load request and the save request.
     */
    private String scoreTpCd = Constants.COLLEGE_LOCATION.toString();
    /**
     * Subject codes in the same order as subject rows 1 to 3; saveSchoolScore reads index 0, 1 and
     * 2 only when the list is long enough.
     */
    private List<String> subjectTpCds = new ArrayList<>();
    /**
     * Set by the label that opened the wheel; values other than 1 and 2 fall through to subject 3
     * in the confirm handler.
     */
    private int currentSubject = 1;
    private KProgressHUD loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wish_one_key_2, container, false);
        subject1 = (TextView) view.findViewById(R.id.subject1);
        subject2 = (TextView) view.findViewById(R.id.subject2);
        subject3 = (TextView) view.findViewById(R.id.subject3);

        score1 = (TextView) view.findViewById(R.id.score1);
        score2 = (TextView) view.findViewById(R.id.score2);
        score3 = (TextView) view.findViewById(R.id.score3);

        percentView = (EditText) view.findViewById(R.id.percent);
        s1View = (EditText) view.findViewById(R.id.s1);
        s2View = (EditText) view.findViewById(R.id.s2);
        r1View = (EditText) view.findViewById(R.id.r1);
        r2View = (EditText) view.findViewById(R.id.r2);

        // The wheel widgets are looked up in the host activity's layout, not in this fragment's
        // view, so the activity must contain these ids before onCreateView runs.
        wheelGroup = (RelativeLayout) getActivity().findViewById(R.id.wheel_group);
        wheelCancel = (TextView) getActivity().findViewById(R.id.wheel_cancel);
        wheelSelect = (TextView) getActivity().findViewById(R.id.wheel_select);
        wheelView = (WheelView) getActivity().findViewById(R.id.wheelview);
        wheelView.setAdapter(new ArraWheelAdapter(selectList));
        wheelView.setCyclic(false);
        // Cancellable spinner shown only while the save request runs.
        loadingView = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍候...")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        // The load is asynchronous; the listeners below are attached before any response arrives,
        // so the user may edit fields that a late response then overwrites.
        getPositionMsg();
        setListener();
        return view;
    }

    private void setListener() {
        score1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Record the target subject before opening the wheel, so the confirm handler
                // writes to the matching fields.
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

        percentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that does not parse, such as an empty field, leaves number at 1, so
                // clearing the field is allowed and not clamped.
                int number = 1;
                try {
                    number = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Clamps typed values to 1..100: "0" becomes "1" and "150" becomes "100". The
                // setText call fires this watcher again, but the new value is in range, so it
                // stops there.
                if (number < 1) {
                    percentView.setText("1");
                    // Puts the cursor after the single digit of "1"; the branch below uses 3 for
                    // the three digits of "100".
                    percentView.setSelection(1);
                } else if (number > 100) {
                    percentView.setText("100");
                    percentView.setSelection(3);
                }
            }
        });

        // Cancel hides the wheel and keeps the previous choice, because select and selectType are
        // only written on confirm.
        wheelCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelGroup.setVisibility(View.GONE);
            }
        });

        wheelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing row 0 stores the prompt string as the selectType; saveSchoolScore
                // leaves it out by comparing it with selectTypes[0].
                int index = wheelView.getCurrentItem();
                if (currentSubject == 1) {
                    select1 = index;
                    selectType1 = selectList.get(index);
                    score1.setText(selectType1);
                } else if (currentSubject == 2) {
                    select2 = index;
                    selectType2 = selectList.get(index);
                    score2.setText(selectType2);
                } else {
                    // Any currentSubject other than 1 or 2 lands here.
                    select3 = index;
                    selectType3 = selectList.get(index);
                    score3.setText(selectType3);
                }
                wheelGroup.setVisibility(View.GONE);
            }
        });

        // A tap on the dimmed background closes the wheel the same way cancel does.
        getActivity().findViewById(R.id.wheel_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelGroup.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the shared wheel and scrolls it to the given subject's saved index.
     */
    private void initWheelView(int select) {
        wheelGroup.setVisibility(View.VISIBLE);
        wheelView.setCurrentItem(select);
    }

    /**
     * 获取位置信息
     */
    private void getPositionMsg() {
        // GET request with the score type as the only query parameter; the reply fills the form.
        String url = "https://www.api.example:4443/app/admin/wish/doPosition2.do?scoreTpCd=" + scoreTpCd;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage<DoPositionRst>>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // The toast uses the fragment's root view for its context.
                SysUtils.toastShort(view.getContext(), "网络异常");
            }

            @Override
            public void onResponse(ResponseMessage<DoPositionRst> response) {
                try {
                    // Each field is filled only when the server returned a value for it, so fields
                    // with no saved value keep whatever they showed before.
                    if (response.getStatus()) {
                        DoPositionRst msg = response.getObject();
                        if (msg != null) {
                            if (msg.getScore() != null) {
                                //设置排名比例
                                if (msg.getScore().getPsRankRate() != null) {
                                    // intValue drops any fraction, so a rate of 35.8 shows as
                                    // "35".
                                    percentView.setText("" + msg.getScore().getPsRankRate().intValue());
                                }

                                //设置模拟成绩
                                if (msg.getScore().getYmScore() != null) {
                                    s1View.setText("" + msg.getScore().getYmScore().intValue());
                                }
                                if (msg.getScore().getEmScore() != null) {
                                    s2View.setText("" + msg.getScore().getEmScore().intValue());
                                }

                                //设置排名比例
                                if (msg.getScore().getYmRankRate() != null) {
                                    r1View.setText("" + msg.getScore().getYmRankRate().intValue());
                                }
                                if (msg.getScore().getEmRankRate() != null) {
                                    r2View.setText("" + msg.getScore().getEmRankRate().intValue());
                                }
                            }
                            //解析科目
                            if (msg.getSubjects().size() > 0) {
                                //科目1
                                String value = msg.getSubjects().get(0).getRankValue();
                                // When the subject list has entries, its first three entries fill
                                // the three subject rows in order.
                                subject1.setText(msg.getSubjects().get(0).getSubjectTpName());
                                // The raw value is kept even when the label shows the prompt, so
                                // an empty or "0" grade stays unsent unless the user picks a new
                                // one.
                                selectType1 = value;
                                // Empty and "0" both mean no grade yet, so the prompt is shown
                                // instead.
                                if (StringUtil.isEmpty(value) || value.equals("0")) {
                                    score1.setText("请选择加三成绩");
                                } else {
                                    score1.setText(value);
                                }
                                //科目2
                                value = msg.getSubjects().get(1).getRankValue();
                                subject2.setText(msg.getSubjects().get(1).getSubjectTpName());
                                selectType2 = value;
                                if (StringUtil.isEmpty(value) || value.equals("0")) {
                                    score2.setText("请选择加三成绩");
                                } else {
                                    score2.setText(value);
                                }
                                //科目3
                                value = msg.getSubjects().get(2).getRankValue();
                                subject3.setText(msg.getSubjects().get(2).getSubjectTpName());
                                selectType3 = value;
                                if (StringUtil.isEmpty(value) || value.equals("0")) {
                                    score3.setText("请选择加三成绩");
                                } else {
                                    score3.setText(value);
                                }
                                //保存科目编号
                                subjectTpCds.add(msg.getSubjects().get(0).getSubjectTpCd().toString());
                                // Codes are appended after the ones already in the list, in the
                                // same order as the three rows.
                                subjectTpCds.add(msg.getSubjects().get(1).getSubjectTpCd().toString());
                                subjectTpCds.add(msg.getSubjects().get(2).getSubjectTpCd().toString());
                                // Runs after the labels are set, because it finds the wheel
                                // positions by matching the label text.
                                initSelectPoint();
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
     * Returns false and shows a toast at the first rule that fails; the rank fields are checked
     * before the score fields. For example, one-mock score "520" with an empty one-mock rank fails
     * the second rule.
     */
    private boolean chkSr() {
        //至少输入一项排名占比
        if (StringUtil.isEmpty(percentView.getText().toString()) &&
                StringUtil.isEmpty(r1View.getText().toString()) &&
                StringUtil.isEmpty(r2View.getText().toString())) {
            SysUtils.toastShort(getActivity(), "请至少输入一项排名比例");
            return false;
        }
        //一模成绩与一模排名需同时填写
        if ((StringUtil.isEmpty(s1View.getText().toString()) && !StringUtil.isEmpty(r1View.getText().toString()))
                || (!StringUtil.isEmpty(s1View.getText().toString()) && StringUtil.isEmpty(r1View.getText().toString()))) {
            // This rule and the next fail when exactly one field of a score and rank pair is
            // filled. Both empty or both filled passes.
            SysUtils.toastShort(getActivity(), "请完善一模成绩");
            return false;
        }
        //二模成绩与二模排名需同时填写
        if ((StringUtil.isEmpty(s2View.getText().toString()) && !StringUtil.isEmpty(r2View.getText().toString()))
                || (!StringUtil.isEmpty(s2View.getText().toString()) && StringUtil.isEmpty(r2View.getText().toString()))) {
            SysUtils.toastShort(getActivity(), "请完善二模成绩");
            return false;
        }
        return true;
    }

    /**
     * 保存成绩
     */
    public void saveSchoolScore() {
        // Stop without a request if validation fails; chkSr has already shown the reason.
        if (!chkSr()) {
            return;
        }

        String url = "https://www.api.example:4443/app/admin/wish/saveSchoolScore4.do";
        Map<String, String> params = new HashMap<>();
        // The overall rank rate is always sent, even when empty, since chkSr only requires one of
        // the three rank fields.
        params.put("record.psRankRate", percentView.getText().toString());
        String num = s1View.getText().toString();
        if (!StringUtil.isEmpty(num)) {
            params.put("record.ymScore", num);
        }
        num = s2View.getText().toString();
        if (!StringUtil.isEmpty(num)) {
            params.put("record.emScore", num);
        }
        num = r1View.getText().toString();
        if (!StringUtil.isEmpty(num)) {
            params.put("record.ymRankRate", num);
        }
        num = r2View.getText().toString();
        if (!StringUtil.isEmpty(num)) {
            params.put("record.emRankRate", num);
        }
        // The score type is sent with the saved record as well as with the load request.
        params.put("record.scoreTpCd", scoreTpCd);
        // Index for the subjects[n] keys; it only grows when a subject is added, so the sent
        // entries stay consecutive. If subject 1 is skipped, subjects 2 and 3 go as subjects[0]
        // and subjects[1].
        int numberId = 0;
        // A subject is sent only when it has a real grade: not empty, not "0", and not the prompt
        // text, and only once its code, from subjectTpCds, has been loaded by getPositionMsg.
        if (subjectTpCds.size() > 0 && !StringUtil.isEmpty(selectType1) && !selectType1.equals("0") && !selectType1.equals(selectTypes[0])) {
            params.put("subjects[" + numberId + "].subjectTpCd", subjectTpCds.get(0));
            params.put("subjects[" + numberId + "].rankValue", selectType1);
            numberId++;
        }

        if (subjectTpCds.size() > 1 && !StringUtil.isEmpty(selectType2) && !selectType2.equals("0") && !selectType2.equals(selectTypes[0])) {
            params.put("subjects[" + numberId + "].subjectTpCd", subjectTpCds.get(1));
            params.put("subjects[" + numberId + "].rankValue", selectType2);
            numberId++;
        }

        // The last subject does not advance numberId because no entry follows it.
        if (subjectTpCds.size() > 2 && !StringUtil.isEmpty(selectType3) && !selectType3.equals("0") && !selectType3.equals(selectTypes[0])) {
            params.put("subjects[" + numberId + "].subjectTpCd", subjectTpCds.get(2));
            params.put("subjects[" + numberId + "].rankValue", selectType3);
        }
        // The spinner is dismissed in both callbacks, so it never stays up after the request ends.
        loadingView.show();
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                loadingView.dismiss();
                SysUtils.toastShort(view.getContext(), "网络异常");
            }

            @Override
            public void onResponse(ResponseMessage response) {
                loadingView.dismiss();
                // A null activity means the fragment is no longer attached, so the UI and the
                // parent fragment are not touched.
                if (getActivity() == null) {
                    return;
                }
                if (response.getStatus()) {
                    // Assumes the fragment is nested in a OneKeyWishFragment; after a successful
                    // save that parent moves to page 3 and then reloads.
                    OneKeyWishFragment fragment = (OneKeyWishFragment) getParentFragment();
                    fragment.toPage3();
                    fragment.reloadRainbow();
                } else {
                    SysUtils.toastShort(getActivity(), response.getMessage());
                }
            }
        }, params);
    }

    /**
     * Turns the loaded label texts back into wheel positions. "B+" in score1, for example, sets
     * select1 to 3. A label that matches no entry, such as a grade outside the list, leaves its
     * index unchanged.
     */
    private void initSelectPoint() {
        String s1 = score1.getText().toString();
        String s2 = score2.getText().toString();
        String s3 = score3.getText().toString();
        // The lookup uses selectTypes, which lines up with the wheel's selectList, so the index is
        // valid for setCurrentItem.
        for (int i = 0; i < selectTypes.length; i++) {
            if (selectTypes[i].equals(s1)) {
                select1 = i;
            }
            if (selectTypes[i].equals(s2)) {
                select2 = i;
            }
            if (selectTypes[i].equals(s3)) {
                select3 = i;
            }
        }
    }
}
