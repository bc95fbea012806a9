/*
 * Collects a student's exam ranking data on one screen and sends it to the server: four rank-rate
 * percentages plus four groups of ten ranking fields (a total and nine subjects) for the first
 * mock, second mock, most recent and second most recent exams. onCreateView binds the views, shows
 * or hides the first-mock section from stored user data, and wires a wheel picker and loading
 * spinner that live in the host activity. It then fetches saved values asynchronously to prefill
 * the fields, and greys out first- and second-mock elective fields outside the student's three
 * chosen subjects. saveSchoolScore checks the rates and each group's total against its subjects,
 * turns every field into numbered subjects[n] entries through the shared counter index, and posts
 * only when every check passes. The context kept in onAttach must be set before onCreateView runs,
 * because hideScore and every toast read it.
 */
package com.evvinix.fragment.wish;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.adapter.ArraWheelAdapter;
import bean.result.ResponseMessage;
import bean.user.SysUser;
import bean.user.UserInfo;
import bean.wish.DoPositionRst;
import bean.wish.UserScoreSubjects;

import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.okhttp.Request;
import com.evvinix.R;

import common.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.SharedHelper;
import utils.StringUtil;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

public class OneKeyWishFragment2 extends Fragment {


    private View view;
    /**
     * Rank-rate inputs, bound to percent_ym, percent_em, percent_zj and percent_cj. r1 and r2 go
     * with the first and second mock, p1 and p2 with the most recent and second most recent exam,
     * and each is sent only when it holds a value from 0 to 100.
     */
    private EditText r1View;
    private EditText r2View;
    private EditText p1View;
    private EditText p2View;
    /**
     * Set in onAttach, which runs before onCreateView, so hideScore and every toast and preference
     * read below can use it.
     */
    private Context context;

    private TextView wheelCancel;
    private TextView wheelSelect;
    /**
     * Picker panel and its controls come from the activity's layout, not this fragment's view, so
     * they are shared with whatever else the activity shows.
     */
    private RelativeLayout wheelGroup;
    private WheelView wheelView;
    private int select1 = 0;
    private int select2 = 0;
    private int select3 = 0;
    /**
     * Score-type code sent both as the query parameter of the load request and as record.scoreTpCd
     * in the save map.
     */
    private String scoreTpCd = Constants.COLLEGE_LOCATION.toString();
    /**
     * Gets the codes of the three chosen subjects appended in getPositionMsg. Nothing here clears
     * it, so a second successful load would add three more.
     */
    private List<String> subjectTpCds = new ArrayList<>();
    private int currentSubject = 1;
    /**
     * Next free slot in the subjects[n] keys. saveScore advances it by ten per group, so it must
     * be reset to 0 before the four groups are written.
     */
    private int index = 0;
    /**
     * Spinner shown only while the save request is in flight. Both save callbacks dismiss it.
     */
    private KProgressHUD loadingView;

    private static String[] selectTypes = new String[]{"请选择加三成绩", "A+", "A", "B+", "B", "B-", "C+", "C", "C-", "D+", "D", "E"};
    private String selectType1;
    private String selectType2;
    private String selectType3;

    private TextView subject1;
    private TextView subject2;
    private TextView subject3;
    private TextView score1;
    private TextView score2;
    private TextView score3;


    //一模
    private EditText score_ym;
    private EditText score_ym1;
    private EditText score_ym2;
    private EditText score_ym3;
    private EditText score_ym4;
    private EditText score_ym5;
    private EditText score_ym6;
    private EditText score_ym7;
    private EditText score_ym8;
    private EditText score_ym9;

    //二模
    private EditText score_em;
    private EditText score_em1;
    private EditText score_em2;
    private EditText score_em3;
    private EditText score_em4;
    private EditText score_em5;
    private EditText score_em6;
    private EditText score_em7;
    private EditText score_em8;
    private EditText score_em9;

    //最近一次
    private EditText score_zj;
    private EditText score_zj1;
    private EditText score_zj2;
    private EditText score_zj3;
    private EditText score_zj4;
    private EditText score_zj5;
    private EditText score_zj6;
    private EditText score_zj7;
    private EditText score_zj8;
    private EditText score_zj9;

    //次近一次
    private EditText score_cj;
    private EditText score_cj1;
    private EditText score_cj2;
    private EditText score_cj3;
    private EditText score_cj4;
    private EditText score_cj5;
    private EditText score_cj6;
    private EditText score_cj7;
    private EditText score_cj8;
    private EditText score_cj9;

    /**
     * Each array has slot 0 for the total and slots 1 to 9 for the nine subjects. setScore and
     * saveScore both rely on this fixed order.
     */
    private EditText[] scoreYm;
    private EditText[] scoreEm;
    private EditText[] scoreZj;
    private EditText[] scoreCj;
    /**
     * Containers toggled by hideScore: ym wraps the first-mock section and tips is the notice
     * shown instead of it.
     */
    private LinearLayout ym;
    private LinearLayout tips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wish_one_key_2, container, false);

        ym = (LinearLayout) view.findViewById(R.id.ym);
        tips = (LinearLayout) view.findViewById(R.id.tips);
        score_ym = (EditText) view.findViewById(R.id.score_ym);
        score_ym1 = (EditText) view.findViewById(R.id.score_ym1);
        score_ym2 = (EditText) view.findViewById(R.id.score_ym2);
        score_ym3 = (EditText) view.findViewById(R.id.score_ym3);
        score_ym4 = (EditText) view.findViewById(R.id.score_ym4);
        score_ym5 = (EditText) view.findViewById(R.id.score_ym5);
        score_ym6 = (EditText) view.findViewById(R.id.score_ym6);
        score_ym7 = (EditText) view.findViewById(R.id.score_ym7);
        score_ym8 = (EditText) view.findViewById(R.id.score_ym8);
        score_ym9 = (EditText) view.findViewById(R.id.score_ym9);

        score_em = (EditText) view.findViewById(R.id.score_em);
        score_em1 = (EditText) view.findViewById(R.id.score_em1);
        score_em2 = (EditText) view.findViewById(R.id.score_em2);
        score_em3 = (EditText) view.findViewById(R.id.score_em3);
        score_em4 = (EditText) view.findViewById(R.id.score_em4);
        score_em5 = (EditText) view.findViewById(R.id.score_em5);
        score_em6 = (EditText) view.findViewById(R.id.score_em6);
        score_em7 = (EditText) view.findViewById(R.id.score_em7);
        score_em8 = (EditText) view.findViewById(R.id.score_em8);
        score_em9 = (EditText) view.findViewById(R.id.score_em9);

        score_zj = (EditText) view.findViewById(R.id.score_zj);
        score_zj1 = (EditText) view.findViewById(R.id.score_zj1);
        score_zj2 = (EditText) view.findViewById(R.id.score_zj2);
        score_zj3 = (EditText) view.findViewById(R.id.score_zj3);
        score_zj4 = (EditText) view.findViewById(R.id.score_zj4);
        score_zj5 = (EditText) view.findViewById(R.id.score_zj5);
        score_zj6 = (EditText) view.findViewById(R.id.score_zj6);
        score_zj7 = (EditText) view.findViewById(R.id.score_zj7);
        score_zj8 = (EditText) view.findViewById(R.id.score_zj8);
        score_zj9 = (EditText) view.findViewById(R.id.score_zj9);

        score_cj = (EditText) view.findViewById(R.id.score_cj);
        score_cj1 = (EditText) view.findViewById(R.id.score_cj1);
        score_cj2 = (EditText) view.findViewById(R.id.score_cj2);
        score_cj3 = (EditText) view.findViewById(R.id.score_cj3);
        score_cj4 = (EditText) view.findViewById(R.id.score_cj4);
        score_cj5 = (EditText) view.findViewById(R.id.score_cj5);
        score_cj6 = (EditText) view.findViewById(R.id.score_cj6);
        score_cj7 = (EditText) view.findViewById(R.id.score_cj7);
        score_cj8 = (EditText) view.findViewById(R.id.score_cj8);
        score_cj9 = (EditText) view.findViewById(R.id.score_cj9);

        // The arrays are built only after every findViewById, so each slot holds the bound field
        // in the fixed subject order.
        scoreYm = new EditText[]{score_ym, score_ym1, score_ym2, score_ym3, score_ym4, score_ym5
                , score_ym6, score_ym7, score_ym8, score_ym9};
        scoreEm = new EditText[]{score_em, score_em1, score_em2, score_em3, score_em4, score_em5
                , score_em6, score_em7, score_em8, score_em9};

        scoreZj = new EditText[]{score_zj, score_zj1, score_zj2, score_zj3, score_zj4, score_zj5
                , score_zj6, score_zj7, score_zj8, score_zj9};

        scoreCj = new EditText[]{score_cj, score_cj1, score_cj2, score_cj3, score_cj4, score_cj5
                , score_cj6, score_cj7, score_cj8, score_cj9};


        r1View = (EditText) view.findViewById(R.id.percent_ym);
        r2View = (EditText) view.findViewById(R.id.percent_em);
        p1View = (EditText) view.findViewById(R.id.percent_zj);
        p2View = (EditText) view.findViewById(R.id.percent_cj);

        // Runs before the wheel and network setup and reads preferences through context. It fails
        // if the stored user info or the CURRENT_GK_YEAR entry is missing, because both are parsed
        // without a check.
        hideScore();

        // These lookups go through getActivity(), so the host layout must contain wheel_group,
        // wheel_cancel, wheel_select, wheelview and wheel_background, or the calls on them below
        // fail.
        wheelGroup = (RelativeLayout) getActivity().findViewById(R.id.wheel_group);
        wheelCancel = (TextView) getActivity().findViewById(R.id.wheel_cancel);
        wheelSelect = (TextView) getActivity().findViewById(R.id.wheel_select);
        wheelView = (WheelView) getActivity().findViewById(R.id.wheelview);
        // The adapter is fed from the static selectList, which the static initializer has already
        // filled by the time any instance exists. Item 0 is the prompt entry.
        wheelView.setAdapter(new ArraWheelAdapter(selectList));
        wheelView.setCyclic(false);

        // Cancellable, so the user can dismiss the spinner while a save is pending. The request
        // itself keeps running and its callback still fires.
        loadingView = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍候...")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);


        // Starts the asynchronous load. Its callback fills fields later on the result thread, so
        // anything typed before it returns may be overwritten by the server values.
        getPositionMsg();
        setListener();

        return view;
    }

    /**
     * Same twelve entries as selectTypes: a prompt followed by eleven grade levels. This list is
     * the one the wheel adapter actually shows.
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

    private void initSelectPoint() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Before API 23 the framework calls only this overload. From API 23 the Context overload
        // is called and its super call reaches here, so the version check leaves the assignment to
        // that overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.context = context;
        }
    }


    /**
     * Each of the three controls (cancel, confirm and the dimmed backdrop) closes the picker by
     * setting the panel to GONE.
     */
    private void setListener() {

        wheelCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wheelGroup.setVisibility(View.GONE);
            }
        });

        wheelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wheelGroup.setVisibility(View.GONE);
            }
        });
        getActivity().findViewById(R.id.wheel_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wheelGroup.setVisibility(View.GONE);
            }
        });
    }


    private void initWheelView(int i) {
        wheelGroup.setVisibility(View.VISIBLE);
        wheelView.setCurrentItem(i);
    }

    private void getPositionMsg() {
        // The score-type code is appended to the query string unencoded.
        String url = "https://app-server.example:4443/app/admin/wish/doPosition3.do?scoreTpCd=" + scoreTpCd;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage<DoPositionRst>>() {
            @Override
            public void onError(Request request, Exception e) {
                // The failure is shown only as a short toast, and the fields keep whatever they
                // already hold.
                e.printStackTrace();
                SysUtils.toastShort(context, "网络异常");
            }

            @Override
            public void onResponse(ResponseMessage<DoPositionRst> response) {
                try {
                    // Nothing is filled when the status is false or the object is null. Any
                    // exception thrown while filling is caught below, leaving the fields set up to
                    // that point.
                    if (response.getStatus()) {
                        DoPositionRst rst = response.getObject();
                        if (rst != null) {
                            if (rst.getScore() != null) {
                                if (rst.getScore().getYmRankRate() != null) {
                                    // intValue drops any fractional part, so a stored 37.8 would
                                    // appear as 37. The empty string in front turns the int into
                                    // text for setText.
                                    r1View.setText("" + rst.getScore().getYmRankRate().intValue());
                                }
                                if (rst.getScore().getEmRankRate() != null) {
                                    r2View.setText("" + rst.getScore().getEmRankRate().intValue());
                                }
                                if (rst.getScore().getPsRankRate() != null) {
                                    p1View.setText("" + rst.getScore().getPsRankRate().intValue());
                                }
                                if (rst.getScore().getNewerRankRate() != null) {
                                    p2View.setText("" + rst.getScore().getNewerRankRate().intValue());
                                }
                            }

                            // A non-empty list is read at indices 0, 1 and 2, so the code expects
                            // at least three chosen subjects.
                            if (rst.getSubjects().size() > 0) {
                                String name1 = rst.getSubjects().get(0).getSubjectTpName();
                                String name2 = rst.getSubjects().get(1).getSubjectTpName();
                                String name3 = rst.getSubjects().get(2).getSubjectTpName();
                                List<String> name = new ArrayList<>();
                                name.add(name1);
                                name.add(name2);
                                name.add(name3);
                                // Only the subject names are compared. For example, names of
                                // physics, chemistry and biology lead to disabled politics,
                                // history and geography fields in the first- and second-mock
                                // groups.
                                setSubjectLimit(name);

                                subjectTpCds.add(rst.getSubjects().get(0).getSubjectTpCd().toString());
                                subjectTpCds.add(rst.getSubjects().get(1).getSubjectTpCd().toString());
                                subjectTpCds.add(rst.getSubjects().get(2).getSubjectTpCd().toString());
                                initSelectPoint();
                            }
                            List<UserScoreSubjects> xnTotalScoreList = rst.getXnTotalScoreList();
                            List<UserScoreSubjects> xnSubjects = rst.getXnSubjects();

                            // Total-score entries go to slot 0 of the group whose scoreTpCd
                            // matches. An entry with any other type code is skipped.
                            if (xnTotalScoreList.size() > 0) {
                                for (int i = 0; i < xnTotalScoreList.size(); i++) {
                                    if (xnTotalScoreList.get(i).getScoreTpCd().equals(Constants.YMSCORE)) {
                                        score_ym.setText(xnTotalScoreList.get(i).getRankValue());
                                    } else if (xnTotalScoreList.get(i).getScoreTpCd().equals(Constants.EMSCORE)) {
                                        score_em.setText(xnTotalScoreList.get(i).getRankValue());
                                    } else if (xnTotalScoreList.get(i).getScoreTpCd().equals(Constants.ZJSCORE)) {
                                        score_zj.setText(xnTotalScoreList.get(i).getRankValue());
                                    } else if (xnTotalScoreList.get(i).getScoreTpCd().equals(Constants.CJSCORE)) {
                                        score_cj.setText(xnTotalScoreList.get(i).getRankValue());
                                    }
                                }
                            }

                            // Per-subject entries are routed by score type to one of the four
                            // arrays, and setScore picks the slot from the subject code.
                            if (xnSubjects.size() > 0) {
                                for (int i = 0; i < xnSubjects.size(); i++) {
                                    if (xnSubjects.get(i).getScoreTpCd().equals(Constants.YMSCORE)) {
                                        setScore(xnSubjects, i, scoreYm);
                                    } else if (xnSubjects.get(i).getScoreTpCd().equals(Constants.EMSCORE)) {
                                        setScore(xnSubjects, i, scoreEm);
                                    } else if (xnSubjects.get(i).getScoreTpCd().equals(Constants.ZJSCORE)) {
                                        setScore(xnSubjects, i, scoreZj);
                                    } else if (xnSubjects.get(i).getScoreTpCd().equals(Constants.CJSCORE)) {
                                        setScore(xnSubjects, i, scoreCj);
                                    }
                                }
                            }
                        }


                    }
                } catch (Exception e) {
                    // Swallows every failure from the fill-in above, so a partial response leaves
                    // earlier fields filled and later ones empty.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Array slot 0 holds the total and slots 1 to 9 hold Chinese through Geography. This order
     * must match the order used in saveScore. The parameter takes any of the four exam groups.
     */
    public void setScore(List<UserScoreSubjects> xnSubjects, int i, EditText[] scores) {
        // The field is chosen only by the subject code, since the caller has already picked the
        // group by score type. A code matching none of the nine leaves the array untouched, and a
        // total-score entry here would not reach slot 0.
        if (xnSubjects.get(i).getSubjectTpCd().equals(Constants.YU_WEN)) {
            scores[1].setText(xnSubjects.get(i).getRankValue());
        } else if (xnSubjects.get(i).getSubjectTpCd().equals(Constants.SHU_XUE)) {
            scores[2].setText(xnSubjects.get(i).getRankValue());
        } else if (xnSubjects.get(i).getSubjectTpCd().equals(Constants.YING_YU)) {
            scores[3].setText(xnSubjects.get(i).getRankValue());
        } else if (xnSubjects.get(i).getSubjectTpCd().equals(Constants.WU_LI)) {
            scores[4].setText(xnSubjects.get(i).getRankValue());
        } else if (xnSubjects.get(i).getSubjectTpCd().equals(Constants.HUA_XUE)) {
            scores[5].setText(xnSubjects.get(i).getRankValue());
        } else if (xnSubjects.get(i).getSubjectTpCd().equals(Constants.SHENG_WU)) {
            scores[6].setText(xnSubjects.get(i).getRankValue());
        } else if (xnSubjects.get(i).getSubjectTpCd().equals(Constants.ZHEN_ZHI)) {
            scores[7].setText(xnSubjects.get(i).getRankValue());
        } else if (xnSubjects.get(i).getSubjectTpCd().equals(Constants.LI_SHI)) {
            scores[8].setText(xnSubjects.get(i).getRankValue());
        } else if (xnSubjects.get(i).getSubjectTpCd().equals(Constants.DI_LI)) {
            scores[9].setText(xnSubjects.get(i).getRankValue());
        }
    }

    /**
     * Only the six elective subjects are checked, at slots 4 to 9. Chinese, maths and English stay
     * editable, and the most-recent and second-most-recent groups are never limited.
     */
    public void setSubjectLimit(List<String> name) {

        if (!name.contains("物理")) {
            setLimit(score_ym4, score_em4);
        }
        if (!name.contains("化学")) {
            setLimit(score_ym5, score_em5);
        }
        if (!name.contains("生物")) {
            setLimit(score_ym6, score_em6);
        }

        if (!name.contains("政治")) {
            setLimit(score_ym7, score_em7);
        }

        if (!name.contains("历史")) {
            setLimit(score_ym8, score_em8);
        }
        if (!name.contains("地理")) {
            setLimit(score_ym9, score_em9);
        }

    }

    /**
     * The field is greyed and made unfocusable and unclickable, but its text is not cleared.
     * saveScore still reads and sends whatever it holds, or 0 when empty.
     */
    public void setLimit(EditText first, EditText second) {
        first.setBackgroundResource(R.color.gray);
        first.setFocusable(false);
        first.setClickable(false);

        second.setBackgroundResource(R.color.gray);
        second.setFocusable(false);
        second.setClickable(false);
    }

    /**
     * Every problem is reported as its own toast instead of stopping at the first one. The request
     * map is still filled for all four groups even when a rate check failed, but the request is
     * sent only when nothing failed.
     */
    public void saveSchoolScore() {
        if (!chkSr()) {
            return;
        }
        Map<String, String> maps = new HashMap<>();
        // Tracks only the rate checks. The four total checks are kept separately in b1 to b4.
        boolean isRight = true;

        String r1 = r1View.getText().toString();
        if (!StringUtil.isEmpty(r1)) {
            // The inclusive range 0 to 100 accepts 0 and 100 and rejects 101. An empty field skips
            // both the check and the map entry, so r1, r2 and p2 are optional.
            if ((Long.parseLong(r1) >= 0 && Long.parseLong(r1) <= 100)) {
                maps.put("record.ymRankRate", r1);
            } else {
                SysUtils.toastLong(context, "一模排名比例只能设置为0-100之间");
                isRight = false;
            }
        }
        String r2 = r2View.getText().toString();
        if (!StringUtil.isEmpty(r2)) {
            if (Long.parseLong(r2) >= 0 && Long.parseLong(r2) <= 100) {
                maps.put("record.emRankRate", r2);
            } else {
                SysUtils.toastLong(context, "二模排名比例只能设置为0-100之间");
                isRight = false;
            }

        }
        String p1 = p1View.getText().toString();
        if (!StringUtil.isEmpty(p1)) {
            if (Long.parseLong(p1) >= 0 && Long.parseLong(p1) <= 100) {
                maps.put("record.psRankRate", p1);
            } else {
                SysUtils.toastLong(context, "最近一次排名比例只能设置为0-100之间");
                isRight = false;
            }

        }

        // p1 is the only required rate. An empty p1 fails here, while an out-of-range one fails in
        // the check above.
        if (StringUtil.isEmpty(p1)) {
            SysUtils.toastLong(context, "最近一次排名比例不能为空");
            isRight = false;
        }
        String p2 = p2View.getText().toString();
        if (!StringUtil.isEmpty(p2)) {
            if (Long.parseLong(p2) >= 0 && Long.parseLong(p2) <= 100) {
                maps.put("record.newerRankRate", p2);
            } else {
                SysUtils.toastLong(context, "次近一次排名比例只能设置为0-100之间");
                isRight = false;
            }

        }

        maps.put("record.scoreTpCd", scoreTpCd);

        // subject indices start from 0 on every attempt
        index = 0;
        // Because index is shared, the groups take slots 0–9 (first mock), 10–19 (second mock),
        // 20–29 (most recent) and 30–39 (second most recent), each starting with its total.
        boolean b1 = saveScore(maps, scoreYm, Constants.YMSCORE);
        boolean b2 = saveScore(maps, scoreEm, Constants.EMSCORE);
        boolean b3 = saveScore(maps, scoreZj, Constants.ZJSCORE);
        boolean b4 = saveScore(maps, scoreCj, Constants.CJSCORE);
        // Warnings are raised from the fourth group back to the first, so with the stacking of
        // long toasts the first-mock warning appears last.
        if (!b4) {
            SysUtils.toastLong(context, "次近一次总分和各科总分不一致");
        }
        if (!b3) {
            SysUtils.toastLong(context, "最近一次总分和各科总分不一致");
        }
        if (!b2) {
            SysUtils.toastLong(context, "二模总分和各科总分不一致");
        }
        if (!b1) {
            SysUtils.toastLong(context, "一模总分和各科总分不一致");
        }

        if (b1 && b2 && b3 && b4 && isRight) {
            // Shown only once every check has passed, so a failed validation never leaves the
            // spinner up.
            loadingView.show();
            String url = "https://app-server.example:4443/app/admin/wish/saveSchoolScore6.do";
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage>() {
                @Override
                public void onError(Request request, Exception e) {
                    // Resetting here as well keeps the counter at 0 after a network failure,
                    // although saveSchoolScore also resets it before each build.
                    index = 0;
                    loadingView.dismiss();
                    SysUtils.toastShort(context, "网络异常");
                }

                @Override
                public void onResponse(ResponseMessage response) {
                    loadingView.dismiss();
                    // The reply can arrive after the fragment has left its activity. Returning
                    // here skips the parent call and the toast, which both need a live activity.
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.getStatus()) {
                        // The cast requires this fragment to be nested inside OneKeyWishFragment.
                        // On success control moves to that parent, which gets toPage3 and then
                        // reloadRainbow.
                        OneKeyWishFragment parentFragment = (OneKeyWishFragment) getParentFragment();
                        parentFragment.toPage3();
                        parentFragment.reloadRainbow();

                    } else {
                        SysUtils.toastShort(getActivity(), response.getMessage());
                    }
                    // Resets after every reply the screen is still there for, whether it succeeds
                    // or fails, so a later save restarts the slot numbering.
                    index = 0;
                }
            }, maps);
        }

    }

    // Puts all ten fields into the request map and checks that the total equals the sum of the subjects.
    private boolean saveScore(Map<String, String> maps, EditText[] scoreEditText, Long scoreTp) {
        // Each call uses the current index and then increments it, so the ten fields get ten
        // consecutive slots in the fixed array order.
        Long total = save(maps, scoreEditText[0], Constants.TOTAL_SCORE, scoreTp, index++);
        Long yuWen = save(maps, scoreEditText[1], Constants.YU_WEN, scoreTp, index++);
        Long shuXue = save(maps, scoreEditText[2], Constants.SHU_XUE, scoreTp, index++);
        Long yingYu = save(maps, scoreEditText[3], Constants.YING_YU, scoreTp, index++);
        Long wuLi = save(maps, scoreEditText[4], Constants.WU_LI, scoreTp, index++);
        Long huaXue = save(maps, scoreEditText[5], Constants.HUA_XUE, scoreTp, index++);
        Long shengWu = save(maps, scoreEditText[6], Constants.SHENG_WU, scoreTp, index++);
        Long zhenZhi = save(maps, scoreEditText[7], Constants.ZHEN_ZHI, scoreTp, index++);
        Long liShi = save(maps, scoreEditText[8], Constants.LI_SHI, scoreTp, index++);
        Long diLi = save(maps, scoreEditText[9], Constants.DI_LI, scoreTp, index++);

        // All ten values are Long, so the sum is done in long and boxed back for equals. For
        // example, a total of 15 with subjects 5, 4 and 6 and the rest empty gives 15, which
        // passes. Empty fields count as 0 on both sides.
        if (!total.equals((yuWen + shuXue + yingYu + wuLi + huaXue + shengWu + zhenZhi + liShi + diLi))) {
            return false;
        }

        return true;
    }

    /**
     * Writes three entries for one field under the same slot number, namely the value and the
     * subject and score-type codes, and returns the value for the total check.
     */
    private Long save(Map<String, String> maps, EditText editText, Long subjectTpCd, Long scoreTp, int index) {
        String scoreStr = editText.getText().toString();
        // An empty field is sent as "0" rather than left out, so every slot in the range gets all
        // three keys.
        maps.put("subjects[" + index + "].rankValue", scoreStr.equals("") ? "0" : scoreStr);
        maps.put("subjects[" + index + "].subjectTpCd", String.valueOf(subjectTpCd));
        maps.put("subjects[" + index + "].scoreTpCd", String.valueOf(scoreTp));
        // Parses the same text that was just stored, with empty mapping to 0. Any text that is not
        // a whole number makes Long.valueOf throw, and nothing here catches it.
        return Long.valueOf(scoreStr.equals("") ? "0" : scoreStr);
    }

    private boolean chkSr() {
        return true;
    }

    /**
     * Decodes the stored user info as JSON and compares the user's getNumberOf value with the
     * stored CURRENT_GK_YEAR. If the first is not larger the notice is hidden, otherwise the
     * first-mock section is hidden and the notice shown.
     */
    private void hideScore() {
        String s = SharedHelper.get("userInfo", context);
        UserInfo userInfo = new Gson().fromJson(s, UserInfo.class);
        SysUser sysUser = userInfo.getUser();
        Long gkYear = Long.valueOf(SharedHelper.get("CURRENT_GK_YEAR", context));
        // For example, values of 3 and 3 keep the first-mock section and hide the notice, while 4
        // against 3 hides the section.
        if (sysUser.getNumberOf() <= gkYear) {
            tips.setVisibility(View.GONE);
        } else {
            ym.setVisibility(View.GONE);
            tips.setVisibility(View.VISIBLE);
        }
    }
}
