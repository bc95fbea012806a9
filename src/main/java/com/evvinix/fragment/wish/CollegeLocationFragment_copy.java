/*
 * Collects a student's mock-exam scores, rank percentages, a positioning percentage and grades for
 * three subjects, and posts them to the server to produce a positioning result shown in a
 * RainbowView. onCreateView binds the views, starts an asynchronous fetch that fills the fields
 * with saved values and records the three subject codes in order, and then wires the listeners.
 * Tapping a subject grade opens one shared wheel picker, and currentSubject decides which
 * subject's index and text the confirm button writes back. Submit buttons set positionType and
 * call saveSchoolScore or saveSchoolScore2, which validate with chkSr and build the same form.
 * They differ only in what they do on success.
 */
package com.evvinix.fragment.wish;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import bean.adapter.ArraWheelAdapter;
import bean.result.ResponseMessage;
import bean.wish.DoPositionRst;
import bean.wish.UserScoreSubjects;

import com.contrarywind.view.WheelView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.okhttp.Request;
import com.evvinix.CollegeLocationActivity;
import com.evvinix.R;

import common.Constants;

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

/**
 * 定位页面
 */
public class CollegeLocationFragment_copy extends Fragment
{
    /**
     * Root of the inflated layout, kept so setListener can look up views that are not stored in
     * fields.
     */
    private View       view;
    /**
     * Set in onAttach and used for toasts, for UserUtil.isShangHai, and as the FragmentActivity
     * passed to IosDialog in ckMessage.
     */
    private Context    context;
    private TextView   subject1;
    private TextView   subject2;
    private TextView   subject3;
    private TextView   score1;
    private TextView   score2;
    private TextView   score3;
    private EditText   s1View;     //一模成绩
    private EditText   s2View;     //二模成绩
    private EditText   r1View;     //一模加三成绩排名
    private EditText   r2View;     //二模加三成绩排名
    private EditText   percentView;//定位百分比
    /**
     * Initialised in onCreateView and initialised again with the same arguments after a successful
     * saveSchoolScore.
     */
    private RainbowView  rainbowView;
    private TextView   wheelCancel;
    private TextView   wheelSelect;
    private WheelView  wheelView;
    /**
     * Holds the picker; initWheelView shows it, and cancel, confirm or a tap on the background
     * hides it.
     */
    private RelativeLayout wheelGroup;

    /**
     * Static, so every instance shares it. Index 0 is the placeholder prompt that the score views
     * also show for an unset subject. The wheel lists the entries in this order, and select1 to
     * select3 are indices into this list.
     */
    private static List<String> selectList = new ArrayList<>();
    static
    {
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

    /**
     * Grade text that the saves send. It stays null until the fetch or the picker sets it, and it
     * can hold the placeholder text if the user confirms index 0, which the saves treat as unset.
     */
    private String selectType1; //所选加三成绩(科目1)
    private String selectType2; //所选加三成绩(科目2)
    private String selectType3; //所选加三成绩(科目3)

    /**
     * Used only to position the wheel when it reopens. initSelectPoint derives them from the
     * displayed text after the fetch, and the confirm button updates them.
     */
    private int   select1 = 0; //所选加三成绩(科目1)索引
    private int   select2 = 0; //所选加三成绩(科目2)索引
    private int   select3 = 0; //所选加三成绩(科目3)索引
    private int   currentSubject = 1; //当前选择的是哪个科目，1、2、3 分别对应第1、2、3个科目

    /**
     * Sent as record.scoreTpCd by both saves.
     */
    private String scoreTpCd = Constants.COLLEGE_LOCATION.toString();  //成绩类型

    /**
     * 定位生成
     *   0=生成
     *   1=闯一闯
     */
    private int positionType = 0;

    /**
     * Built once and reused. Only the save paths show it, and both of their callbacks dismiss it.
     */
    private KProgressHUD loadingView;

    /**
     * Filled only by the fetch response, with index i holding the code of subject i+1. Its size
     * decides which subjects the saves can send, so it stays empty if the fetch failed.
     */
    private List<String> subjectTpCds = new ArrayList<>();        //按顺序保存三个科目对应的cd

    /**
     * The view fields are assigned before getPositionMsg starts because its callback writes into
     * them. The fetch is asynchronous, so the view is returned before any saved values appear.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view        = inflater.inflate(R.layout.fragment_wish_college_location, container, false);
        subject1    = view.findViewById(R.id.subject1);
        subject2    = view.findViewById(R.id.subject2);
        subject3    = view.findViewById(R.id.subject3);
        score1      = view.findViewById(R.id.score1);
        score2      = view.findViewById(R.id.score2);
        score3      = view.findViewById(R.id.score3);
        s1View      = view.findViewById(R.id.s1);
        s2View      = view.findViewById(R.id.s2);
        r1View      = view.findViewById(R.id.r1);
        r2View      = view.findViewById(R.id.r2);
        percentView = view.findViewById(R.id.percent);
        rainbowView = view.findViewById(R.id.rainbow);
        rainbowView.showLocationBtn(false);
        // Same call as the refresh in saveSchoolScore's success path.
        rainbowView.init(Constants.COLLEGE_LOCATION, true, (FragmentActivity) getActivity(), true);

        wheelGroup = view.findViewById(R.id.wheel_group);
        wheelCancel= view.findViewById(R.id.wheel_cancel);
        wheelSelect= view.findViewById(R.id.wheel_select);
        wheelView  = view.findViewById(R.id.wheelview);
        wheelView.setAdapter(new ArraWheelAdapter(selectList));
        // Non-cyclic, so scrolling stops at the placeholder and at the last grade instead of
        // wrapping around.
        wheelView.setCyclic(false);

        loadingView =KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍候...")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        getPositionMsg();
        setListener();

        return view;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity context)
    {
        // Before API 23 only this overload is called, so the version check keeps the Context
        // overload as the source on newer systems.
        super.onAttach(context);
        //适配6.0之前的版本 否则可以适用onAttach(Context context) 方法
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            this.context = context;
        }
    }

    /**
     * 点击事件处理
     */
    private void setListener(){
        // Each score tap records which subject the shared wheel edits and opens the wheel at that
        // subject's last index.
        score1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    currentSubject = 1;
                    initWheelView(select1);
                }
        });
        score2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    currentSubject = 2;
                    initWheelView(select2);
                }
        });
        score3.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    currentSubject = 3;
                    initWheelView(select3);
                }
        });
        // Cancel hides the picker and leaves both the index and the text unchanged.
        wheelCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    wheelGroup.setVisibility(View.GONE);
                }
        });
        wheelSelect.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Example: subject 2 is active and the wheel stands at index 3, so select2
                    // becomes 3, and selectType2 and the score2 text become "B+". Confirming index
                    // 0 stores the placeholder text, which the saves skip.
                    int select = wheelView.getCurrentItem();
                    if(currentSubject==1)
                    {
                        select1 = select;
                        selectType1 = selectList.get(select);
                        score1.setText(selectType1);
                    }else if(currentSubject==2)
                    {
                        select2 = select;
                        selectType2 = selectList.get(select);
                        score2.setText(selectType2);
                    }else
                    {
                        select3 = select;
                        selectType3 = selectList.get(select);
                        score3.setText(selectType3);
                    }
                    wheelGroup.setVisibility(View.GONE);
                }
        });
        // Tapping the dimmed background closes the picker without selecting, like cancel.
        view.findViewById(R.id.wheel_background).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    wheelGroup.setVisibility(View.GONE);
                }
        });

        // Keeps the percentage within 1 to 100 as the user types.
        percentView.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    int value;
                    try
                    {
                        // Empty or non-numeric text fails to parse and falls back to 1, which is
                        // in range, so the field is left unchanged. An empty field therefore stays
                        // empty, and chkSr can still treat it as missing.
                        value = Integer.parseInt(s.toString());
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                        value = 1;
                    }
                    // Example: "0" becomes "1" with the cursor after it, and "250" becomes "100"
                    // with the cursor at position 3. setText triggers this watcher again, but the
                    // new value is in range, so the recursion stops.
                    if(value<1){
                        percentView.setText("1");
                        percentView.setSelection(1);
                    }else if(value>100){
                        percentView.setText("100");
                        percentView.setSelection(3);
                    }
                }
        });

        TextView to_rainbow;
        // The visible button depends on UserUtil.isShangHai. Either one saves through
        // saveSchoolScore with positionType 0.
        if(UserUtil.isShangHai(context))
        {
            to_rainbow = view.findViewById(R.id.to_rainbow);
            to_rainbow.setVisibility(View.VISIBLE);
        }else
        {
            to_rainbow = view.findViewById(R.id.to_rainbow2);
            to_rainbow.setVisibility(View.VISIBLE);
        }
        to_rainbow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Resets the value because an earlier tap on the try button may have left it
                    // at 1, and ckMessage checks it after success.
                    positionType = 0;
                    saveSchoolScore();
                }
        });

        //第1志愿 一键生成
        TextView to_one_key_wish =  view.findViewById(R.id.to_one_key_wish);
        //闯一闯
        TextView to_ck_key_wish = view.findViewById(R.id.to_ck_key_wish);
        // The one-key button and the try button are shown and wired only under the same condition
        // as the first rainbow button.
        if(UserUtil.isShangHai(context))
        {
            to_one_key_wish.setVisibility(View.VISIBLE);
            to_one_key_wish.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        positionType = 0;
                        saveSchoolScore2();
                    }
            });
            ckKeyWish(to_ck_key_wish);
        }
    }

    /**
     * 闯一闯
     * @param to_ck_key_wish
     */
    private void ckKeyWish(TextView to_ck_key_wish)
    {
        // positionType 1 makes ckMessage show the server's message in a dialog after a successful
        // save.
        to_ck_key_wish.setVisibility(View.VISIBLE);
        to_ck_key_wish.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    positionType = 1;
                    saveSchoolScore();
                }
        });
    }

    /**
     * 弹出加三成绩选择器
     * @param select
     */
    private void initWheelView(int select)
    {
        // select is always within selectList, because it comes either from the wheel itself or
        // from initSelectPoint.
        wheelGroup.setVisibility(View.VISIBLE);
        wheelView.setCurrentItem(select);
    }

    /**
     * 获取定位信息
     */
    private void getPositionMsg(){
        // The query asks for the data saved under the COLLEGE_LOCATION score type, the same value
        // that scoreTpCd later sends.
        String url = "https://www.wishapp.example:4443/app/admin/wish/doPosition2.do?scoreTpCd="+Constants.COLLEGE_LOCATION;
        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<ResponseMessage<DoPositionRst>>()
                {
                    @Override
                    public void onError(Request request, Exception e)
                    {
                        e.printStackTrace();
                        // After a failure the fields stay empty and subjectTpCds stays empty, so a
                        // later save sends no subject entries.
                        SysUtils.toastShort(context, "网络异常");
                    }

                    @Override
                    public void onResponse(ResponseMessage<DoPositionRst> result)
                    {
                        try
                        {
                            // A false status leaves every field as it is, with no message to the
                            // user.
                            if(result.getStatus())
                            {
                                DoPositionRst rstObj = result.getObject();
                                if(rstObj != null)
                                {
                                    if(rstObj.getScore()!=null)
                                    {
                                        // Values are cut to whole numbers by intValue, for example
                                        // 12.7 is shown as "12". Setting percentView runs the
                                        // clamp watcher, so a stored 0 shows as "1".
                                        if(rstObj.getScore().getPsRankRate()!=null)
                                        percentView.setText(rstObj.getScore().getPsRankRate().intValue()+"");
                                        if(rstObj.getScore().getYmScore() != null)
                                        s1View.setText(rstObj.getScore().getYmScore().intValue() +"");

                                        if(rstObj.getScore().getEmScore() != null)
                                        s2View.setText(rstObj.getScore().getEmScore().intValue() +"");

                                        if(rstObj.getScore().getYmRankRate() != null)
                                        r1View.setText(rstObj.getScore().getYmRankRate().intValue() +"");

                                        if(rstObj.getScore().getEmRankRate() != null)
                                        r2View.setText(rstObj.getScore().getEmRankRate().intValue() +"");
                                    }

                                    //显示用户成绩
                                    if(rstObj.getSubjects().size() > 0)
                                    {
                                        // Subjects are read by position 0, 1 and 2, and each sets
                                        // its subject name and grade text.
                                        String score = rstObj.getSubjects().get(0).getRankValue();
                                        subject1.setText(rstObj.getSubjects().get(0).getSubjectTpName());
                                        // An empty or "0" grade counts as not stored. The view
                                        // shows the placeholder and selectType1 stays null, so the
                                        // saves skip this subject.
                                        if(StringUtil.isEmpty(score) || score.equals("0"))
                                        {
                                            //若成绩为0，则为其选择默认值
                                            score1.setText("请选择加三成绩");
                                        }else
                                        {
                                            // Server text is stored as given. initSelectPoint
                                            // later maps it to a wheel index.
                                            selectType1 = score;
                                            score1.setText(score);
                                        }

                                        score = rstObj.getSubjects().get(1).getRankValue();
                                        subject2.setText(rstObj.getSubjects().get(1).getSubjectTpName());
                                        if(StringUtil.isEmpty(score) || score.equals("0"))
                                        {
                                            score2.setText("请选择加三成绩");
                                        }else
                                        {
                                            selectType2 = score;
                                            score2.setText(score);
                                        }

                                        score = rstObj.getSubjects().get(2).getRankValue();
                                        subject3.setText(rstObj.getSubjects().get(2).getSubjectTpName());
                                        if(StringUtil.isEmpty(score) || score.equals("0"))
                                        {
                                            score3.setText("请选择加三成绩");
                                        }else
                                        {
                                            selectType3 = score;
                                            score3.setText(score);
                                        }
                                        //初始化选择点
                                        initSelectPoint();
                                        //按科目顺序保存科目代码
                                        subjectTpCds.add(rstObj.getSubjects().get(0).getSubjectTpCd().toString());
                                        // The codes are appended in subject order, so
                                        // subjectTpCds.get(i) pairs with selectType of subject i+1
                                        // in the saves.
                                        subjectTpCds.add(rstObj.getSubjects().get(1).getSubjectTpCd().toString());
                                        subjectTpCds.add(rstObj.getSubjects().get(2).getSubjectTpCd().toString());
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // Any exception while filling the views is only printed, and whatever
                            // was set before it stays on screen.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 检查所填参数是否合法
     * @return
     */
    private boolean chkSr(){
        // At least one of the percentage, the first-mock rank and the second-mock rank is
        // required. Example: a percentage of "30" with both ranks empty passes this check.
        if(StringUtil.isEmpty(percentView.getText().toString())
                &&StringUtil.isEmpty(r1View.getText().toString())
                &&StringUtil.isEmpty(r2View.getText().toString()))
        {
            SysUtils.toastShort(context, "请至少输入一项排名比例");
            return false;
        }
        // The first-mock score and rank must be both filled or both empty. Example: score "450"
        // with an empty rank shows the first-mock message and stops the save.
        if((StringUtil.isEmpty(s1View.getText().toString()) && !StringUtil.isEmpty(r1View.getText().toString()))||
                !StringUtil.isEmpty(s1View.getText().toString()) && StringUtil.isEmpty(r1View.getText().toString()) )
        {
            SysUtils.toastShort(context, "请完善一模成绩");
            return false;
        }
        if((StringUtil.isEmpty(s2View.getText().toString()) && !StringUtil.isEmpty(r2View.getText().toString()))||
                !StringUtil.isEmpty(s2View.getText().toString()) && StringUtil.isEmpty(r2View.getText().toString()) )
        {
            SysUtils.toastShort(context, "请完善二模成绩");
            return false;
        }
        // Reached only when every pair is consistent, and the caller then builds and posts the
        // form.
        return true;
    }

    /**
     * Validates the input, builds the form from the fields, posts it, and refreshes the rainbow
     * view when the server reports success.
     */
    private void saveSchoolScore()
    {
        //检查输入信息
        if(!chkSr())
            return;
        // focusId is read from the host CollegeLocationActivity and added to the form only when it
        // is non-empty.
        String focusId = ((CollegeLocationActivity) getActivity()).focusId;

        Map<String, String> childParams = new HashMap<>();
        // Sent even when empty, because chkSr allows an empty percentage as long as a rank is
        // given.
        childParams.put("record.psRankRate", percentView.getText().toString()); //定位比例

        String temp;
        temp = s1View.getText().toString();//一模成绩
        // Optional scores and ranks are left out of the form when their fields are empty.
        if(!StringUtil.isEmpty(temp))
            childParams.put("record.ymScore", temp);

        temp = s2View.getText().toString();//二模成绩
        if(!StringUtil.isEmpty(temp))
            childParams.put("record.emScore", temp);

        temp = r1View.getText().toString();//一模加三成绩排名
        if(!StringUtil.isEmpty(temp))
            childParams.put("record.ymRankRate", temp);

        temp = r2View.getText().toString();//二模加三成绩排名
        if(!StringUtil.isEmpty(temp))
            childParams.put("record.emRankRate", temp);

        childParams.put("record.scoreTpCd", scoreTpCd); //成绩类型
        // Sends "0" or "1", whichever the last button tap set.
        childParams.put("record.positionType", positionType + ""); //定位生成
        if(!StringUtil.isEmpty(focusId))
            childParams.put("focusId", focusId); //关注序号

        //已选的加三成绩依次编号
        int index = 0;
        // Only subjects with a real grade and a loaded code are sent, and their indices stay
        // contiguous so the server sees no gaps. The empty string, the server's "0" and the
        // placeholder at selectList index 0 all count as unset. Example: subject 1 unset and
        // subjects 2 and 3 set gives subjects[0] with subjectTpCds.get(1) and subjects[1] with
        // subjectTpCds.get(2).
        if(subjectTpCds.size() <= 0 || StringUtil.isEmpty(selectType1) || selectType1.equals("0") || selectType1.equals(selectList.get(0)))
            index += 0;
        else
        {
            childParams.put("subjects[" + index + "].subjectTpCd", subjectTpCds.get(0));
            childParams.put("subjects[" + index + "].rankValue", selectType1);
            index += 1;
        }

        if(subjectTpCds.size() <= 1 || StringUtil.isEmpty(selectType2) || selectType2.equals("0") || selectType2.equals(selectList.get(0)))
            index += 0;
        else
        {
            childParams.put("subjects[" + index + "].subjectTpCd", subjectTpCds.get(1));
            childParams.put("subjects[" + index + "].rankValue", selectType2);
            index += 1;
        }

        if(subjectTpCds.size() <= 2 || StringUtil.isEmpty(selectType3) || selectType3.equals("0") || selectType3.equals(selectList.get(0)))
            index += 0;
        else
        {
            // The last entry does not advance index because nothing is numbered after it.
            childParams.put("subjects[" + index + "].subjectTpCd", subjectTpCds.get(2));
            childParams.put("subjects[" + index + "].rankValue", selectType3);
        }

        // Shown only after validation has passed, so the early return never leaves the spinner on
        // screen.
        loadingView.show();
        String url = "https://www.wishapp.example:4443/app/admin/wish/saveSchoolScore3.do";
        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<ResponseMessage>()
                {
                    @Override
                    public void onError(Request request, Exception e)
                    {
                        loadingView.dismiss();
                        e.printStackTrace();
                        SysUtils.toastShort(context, "网络异常");
                    }

                    @Override
                    public void onResponse(ResponseMessage result)
                    {
                        loadingView.dismiss();
                        // The fragment may be detached by the time the response arrives. Returning
                        // early keeps the code from casting or using a null activity.
                        if(getActivity() == null)
                            return;
                        if(result.getStatus())
                        {
                            // Reloads the rainbow view with the same call as onCreateView so it
                            // reflects the score just saved.
                            rainbowView.init(Constants.COLLEGE_LOCATION, true, (FragmentActivity) getActivity(), true);
                            SysUtils.toastShort(context, "已生成该定位彩虹图");
                            // Shows a dialog only for the try path, when positionType is 1.
                            // Otherwise only the toast appears.
                            ckMessage(result.getMessage());
                        }else
                        {
                            // On failure the server's own message is shown.
                            SysUtils.toastShort(context, result.getMessage());
                        }
                    }
                }, childParams);
    }

    /**
     * Posts the same form to the same endpoint as saveSchoolScore and differs only in what it does
     * on success.
     */
    private void saveSchoolScore2()
    {
        //检查输入信息
        if(!chkSr())
            return;
        String focusId = ((CollegeLocationActivity) getActivity()).focusId;

        Map<String, String> childParams = new HashMap<>();
        childParams.put("record.psRankRate", percentView.getText().toString()); //定位比例

        String temp;
        temp = s1View.getText().toString();//一模成绩
        if(!StringUtil.isEmpty(temp))
            childParams.put("record.ymScore", temp);

        temp = s2View.getText().toString();//二模成绩
        if(!StringUtil.isEmpty(temp))
            childParams.put("record.emScore", temp);

        temp = r1View.getText().toString();//一模加三成绩排名
        if(!StringUtil.isEmpty(temp))
            childParams.put("record.ymRankRate", temp);

        temp = r2View.getText().toString();//二模加三成绩排名
        if(!StringUtil.isEmpty(temp))
            childParams.put("record.emRankRate", temp);

        childParams.put("record.scoreTpCd", scoreTpCd); //成绩类型
        // Sends positionType 0, set by the one-key tap.
        childParams.put("record.positionType", positionType + ""); //定位生成
        if(!StringUtil.isEmpty(focusId))
            childParams.put("focusId", focusId); //关注序号

        //已选的加三成绩依次编号
        int index = 0;
        // Subjects are numbered the same way as in saveSchoolScore, so only set grades with a
        // loaded code are sent, with no gaps in the indices.
        if(subjectTpCds.size() <= 0 || StringUtil.isEmpty(selectType1) || selectType1.equals("0") || selectType1.equals(selectList.get(0)))
            index += 0;
        else
        {
            childParams.put("subjects[" + index + "].subjectTpCd", subjectTpCds.get(0));
            childParams.put("subjects[" + index + "].rankValue", selectType1);
            index += 1;
        }

        if(subjectTpCds.size() <= 1 || StringUtil.isEmpty(selectType2) || selectType2.equals("0") || selectType2.equals(selectList.get(0)))
            index += 0;
        else
        {
            childParams.put("subjects[" + index + "].subjectTpCd", subjectTpCds.get(1));
            childParams.put("subjects[" + index + "].rankValue", selectType2);
            index += 1;
        }

        if(subjectTpCds.size() <= 2 || StringUtil.isEmpty(selectType3) || selectType3.equals("0") || selectType3.equals(selectList.get(0)))
            index += 0;
        else
        {
            childParams.put("subjects[" + index + "].subjectTpCd", subjectTpCds.get(2));
            childParams.put("subjects[" + index + "].rankValue", selectType3);
        }

        loadingView.show();
        String url = "https://www.wishapp.example:4443/app/admin/wish/saveSchoolScore3.do";
        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<ResponseMessage>()
                {
                    @Override
                    public void onError(Request request, Exception e)
                    {
                        loadingView.dismiss();
                        e.printStackTrace();
                        SysUtils.toastShort(context, "网络异常");
                    }

                    @Override
                    public void onResponse(ResponseMessage result)
                    {
                        // The spinner is dismissed before the detach check so it never stays
                        // visible.
                        loadingView.dismiss();
                        if(getActivity() == null)
                            return;
                        if(result.getStatus())
                        {
                            // On success, IntentUtils.toDreamListOrOneKey decides whether to move
                            // on. The host activity is finished only when it returns true.
                            if(IntentUtils.toDreamListOrOneKey(1,(FragmentActivity)getActivity()))
                            {
                                getActivity().finish();
                            }
                        }else
                        {
                            SysUtils.toastShort(context, result.getMessage());
                        }
                    }
                }, childParams);
    }

    /**
     * Shows the server message in an IosDialog only when positionType is 1. The close button's
     * listener does nothing itself.
     */
    private void ckMessage(String message)
    {
        if(positionType == 1){
            IosDialog dialog = new IosDialog((FragmentActivity)context).setMessage(message).setNegativeButton("关闭",new View.OnClickListener(){
                @Override
                public void onClick(View view) {

                }
            });
            dialog.show();
        }
    }

    /**
     * 初始化加三成绩选择标点，其中 text 为保存的分数
     */
    private void initSelectPoint()
    {
        // Maps each displayed grade back to its position in selectList. Text that matches no entry
        // leaves the index as it was, which starts at 0. Example: score2 showing "B" sets select2
        // to 4, and the placeholder matches index 0. The fetch calls this after setting all three
        // texts, since it reads them from the views.
        String text1 = score1.getText().toString();
        String text2 = score2.getText().toString();
        String text3 = score3.getText().toString();
        for(int i=0;i< selectList.size();i++)
        {
            if(selectList.get(i).equals(text1))
            {
                select1 = i;
            }
            if(selectList.get(i).equals(text2))
            {
                select2 = i;
            }
            if(selectList.get(i).equals(text3))
            {
                select3 = i;
            }
        }
    }
}
