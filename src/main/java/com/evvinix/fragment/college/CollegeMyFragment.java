/*
 * Shows the signed-in user's followed colleges and steers the user toward filling in their
 * positioning when needed. Each onResume runs checkCare: a logged-out user sees only the empty
 * state with both location prompts. Otherwise a checkCare.do post with typeId 1 chooses between
 * that empty state and the list, and on success it starts checkCare2 (typeId 0, which decides the
 * bottom button's action) and getCareCollegeList without waiting for either. getCareCollegeList
 * splits the follows into four expandable groups and fills two counters, while deleteCare
 * confirms, removes one follow and reloads that list. All callbacks update views directly and use
 * the context saved in onAttach.
 */
package com.evvinix.fragment.college;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import bean.adapter.college.CareCollegeAdapter;
import bean.college.College;
import bean.college.CollegeExpand;
import bean.result.ResponseMessage;

import com.mylhyl.superdialog.SuperDialog;
import com.squareup.okhttp.Request;
import com.evvinix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import myview.IosDialog;

import utils.IntentUtils;
import utils.SysUtils;
import utils.UserUtil;
import utils.http.OkHttpClientManager;

public class CollegeMyFragment extends Fragment {

    private View view;
    private LinearLayout rankLocationView;
    private LinearLayout scoreLocationView;
    private TextView noCollege;
    private LinearLayout buttonLayout;
    private LinearLayout mainContent;
    private TextView button;
    private TextView careNumberView;
    private TextView likeNumberView;
    private ExpandableListView listView;
    /**
     * Cleared and refilled in place on every reload, so the same list object given to the adapter
     * on first load is the one later refreshes and the click handlers read.
     */
    private List<CollegeExpand> collegeExpandList = new ArrayList<>();
    /**
     * Saved in onAttach and used by every network callback for toasts, dp conversion and
     * navigation.
     */
    private Context context;
    private CareCollegeAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The platform Fragment only calls onAttach(Context) from API 23 on, so older devices need
     * this overload to save context; on newer ones the Context overload saves it and this one
     * skips the assignment.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            this.context = context;
    }

    /**
     * Only looks up views and wires the two header prompts; data loading waits for onResume, so
     * follow state is fetched again every time the fragment resumes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_college_my, container, false);
        rankLocationView = (LinearLayout) view.findViewById(R.id.rank_location);
        scoreLocationView = (LinearLayout) view.findViewById(R.id.score_location);
        noCollege = (TextView) view.findViewById(R.id.no_college);
        buttonLayout = (LinearLayout) view.findViewById(R.id.button_layout);
        mainContent = (LinearLayout) view.findViewById(R.id.main_content);
        button = (TextView) view.findViewById(R.id.button);
        careNumberView = (TextView) view.findViewById(R.id.care_number);
        likeNumberView = (TextView) view.findViewById(R.id.like_number);
        listView = (ExpandableListView) view.findViewById(R.id.list_view);

        setListener();
        return view;
    }

    @Override
    public void onResume() {
        checkCare();
        super.onResume();
    }

    /**
     * Both prompts open the positioning screen, with type 1 for the rank prompt and type 2 for the
     * score prompt, the same codes toLocationBtn gets from checkCare2.
     */
    private void setListener() {
        LinearLayout toRankLocationView = (LinearLayout) view.findViewById(R.id.to_rank_location);
        LinearLayout toScoreLocationView = (LinearLayout) view.findViewById(R.id.to_score_location);
        toRankLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toLocation(1, (FragmentActivity) CollegeMyFragment.this.getActivity());
            }
        });
        toScoreLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toLocation(2, (FragmentActivity) CollegeMyFragment.this.getActivity());
            }
        });
    }

    /**
     * 检查是否关注了大学
     */
    private void checkCare() {
        // Logged-out users get the empty state with both prompts and no button bar, and no request
        // is made.
        if (!UserUtil.isLogin(context)) {
            noCollege.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
            rankLocationView.setVisibility(View.VISIBLE);
            scoreLocationView.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("typeId", "1");
        String url = "https://www.college-app.example:4443/app/college/checkCare.do";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                SysUtils.toastShort(context, "网络异常");
            }

            @Override
            public void onResponse(ResponseMessage response) {
                try {
                    // Either a value of "1" or a true status counts as having follows; the two
                    // follow-up requests then run independently and may finish in any order, each
                    // updating only its own views.
                    if ((response.getValue() != null && response.getValue().equals("1")) || response.getStatus()) {
                        checkCare2();
                        getCareCollegeList();
                        listView.setVisibility(View.VISIBLE);
                        noCollege.setVisibility(View.GONE);
                        rankLocationView.setVisibility(View.GONE);
                        scoreLocationView.setVisibility(View.GONE);
                    } else {
                        noCollege.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        buttonLayout.setVisibility(View.GONE);
                        // The message picks the prompt: "1" shows the rank prompt, "2" the score
                        // prompt and anything else both; only the chosen one is set visible, so a
                        // prompt hidden by an earlier success stays hidden.
                        if (response.getMessage().equals("1")) {
                            rankLocationView.setVisibility(View.VISIBLE);
                        } else if (response.getMessage().equals("2")) {
                            scoreLocationView.setVisibility(View.VISIBLE);
                        } else {
                            rankLocationView.setVisibility(View.VISIBLE);
                            scoreLocationView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    /**
     * 检查是否分数和排名都填写了
     */
    private void checkCare2() {
        Map<String, String> params = new HashMap<>();
        params.put("typeId", "0");
        String url = "https://www.college-app.example:4443/app/college/checkCare.do";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseMessage response) {
                // A true status switches the button to the recommended-course action; this method
                // never touches the list or the prompts.
                if (response.getStatus()) {
                    //已经填写了分数和排名
                    toRecommendBtn();
                } else {
                    // Messages "1" and "3" both lead to positioning type 1 and "2" to type 2; any
                    // other message leaves the button's text and click action as an earlier call
                    // or the layout set them.
                    String msg = response.getMessage();
                    if (msg.equals("1") || msg.equals("3")) {
                        toLocationBtn(1);
                    }
                    if (msg.equals("2")) {
                        toLocationBtn(2);
                    }
                }
                // Runs for every response, so the button bar is always shown and mainContent's
                // bottom padding becomes 71dp converted to pixels through SysUtils.dp2px.
                buttonLayout.setVisibility(View.VISIBLE);
                int padding = SysUtils.dp2px(context, 71);
                mainContent.setPadding(0, 0, 0, padding);
            }
        }, params);
    }

    /**
     * 获取关注院校列表
     */
    private void getCareCollegeList() {
        String url = "https://www.college-app.example:4443/app/college/getCareCollegeMore.do";
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage<List<College>>>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseMessage<List<College>> response) {
                try {
                    // A null object throws in the loop below and is caught before the clear, which
                    // leaves groups and counters unchanged.
                    List<College> all = response.getObject();
                    List<College> matchColleges = new ArrayList<>();
                    List<College> higherColleges = new ArrayList<>();
                    List<College> lowerColleges = new ArrayList<>();
                    int likeNumber = 0;
                    // Each college goes into the all group and, by typeId, into at most one of
                    // match (0), higher (1) and lower (2); any other typeId appears only in the
                    // all group. Example: typeIds 0, 1, 1, 2, 5 with careType 4 on two of them
                    // give groups of 5, 2, 1, 1 and counters of 5 and 2.
                    for (College college : all) {
                        if (college.getTypeId() == 0) {
                            matchColleges.add(college);
                        } else if (college.getTypeId() == 1) {
                            higherColleges.add(college);
                        } else if (college.getTypeId() == 2) {
                            lowerColleges.add(college);
                        }
                        if (college.getCareType() == 4) {
                            likeNumber++;
                        }
                    }
                    collegeExpandList.clear();
                    // Group positions follow this add order (0 all, 1 higher, 2 match, 3 lower),
                    // and the click handlers below map a tapped group position back through the
                    // same list.
                    collegeExpandList.add(new CollegeExpand("所有学校", all));
                    collegeExpandList.add(new CollegeExpand("高于定位学校", higherColleges));
                    collegeExpandList.add(new CollegeExpand("匹配定位学校", matchColleges));
                    collegeExpandList.add(new CollegeExpand("低于定位学校", lowerColleges));
                    // The adapter is built once, and later reloads such as the one after a delete
                    // only notify it; the all list reaches the constructor only on this first
                    // load.
                    if (adapter == null) {
                        adapter = new CareCollegeAdapter(collegeExpandList, context, view, all);
                        adapter.setOnItemClickListener(new CareCollegeAdapter.OnItemClickListener() {
                            @Override
                            public void onMsgClick(int groupPosition, int childPosition) {
                                College college = collegeExpandList.get(groupPosition).getCollegeList().get(childPosition);
                                IntentUtils.toCollegeDetail(college.getId(), context);
                            }

                            @Override
                            public void onDeleteClick(int groupPosition, int childPosition) {
                                College college = collegeExpandList.get(groupPosition).getCollegeList().get(childPosition);
                                deleteCare(college.getCareId());
                            }
                        });
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // The care counter is the total number of followed colleges, and the like
                    // counter is the number of entries whose careType is 4.
                    careNumberView.setText("" + all.size());
                    likeNumberView.setText("" + likeNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 确认后取消关注院校
     *
     * @param careId
     */
    private void deleteCare(final Long careId) {
        // Nothing is sent until the user confirms, and the cancel button's handler does nothing.
        new IosDialog((FragmentActivity) getActivity()).setMessage("确定取消关注？")
                .setPositiveButton("确定", new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> params = new HashMap<>();
                        params.put("careId", String.valueOf(careId));
                        String url = "https://www.college-app.example:4443/app/college/removeCareCollege.do";
                        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(ResponseMessage response) {
                                // A false status leaves the list as it is; on success the whole
                                // list is fetched again instead of removing the row locally, so
                                // the groups and both counters are recomputed.
                                if (!response.getStatus()) {
                                    SysUtils.toastShort(context, "操作失败，请稍后再试");
                                    return;
                                }
                                SysUtils.toastShort(context, "取消关注成功");
                                //重新获取数据
                                getCareCollegeList();
                            }
                        }, params);
                    }
                }).setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * 变为推荐课程按钮
     */
    private void toRecommendBtn() {
        // Replaces the button's text and click action each time it runs; the recommended-course
        // screen is opened with argument 2.
        button.setText("去听推荐课程");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toRecommendCourse(2, context);
            }
        });
    }

    /**
     * 变为定位按钮
     */
    private void toLocationBtn(final int type) {
        // The type is final so the click listener can capture it; it passes to
        // IntentUtils.toLocation the same codes as the header prompts in setListener.
        button.setText("马上去定位");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toLocation(type, (FragmentActivity) CollegeMyFragment.this.getActivity());
            }
        });
    }
}
