/*
 * Shows a list of course video directories that the user can filter with three dropdowns: course
 * category, type and nature. onCreate binds the views, then setParams builds the category and
 * nature lists from the launching intent's extras and Constants. setParams also installs one
 * shared dropdown adapter, whose click handler uses selectType to decide which filter the tapped
 * position changes. initCourseList posts the current filter ids to the server asynchronously, then
 * creates or refreshes the course list adapter. setParams must run before any initCourseList call,
 * because the request reads courseTypeData.
 */
package com.evvinix.course;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import bean.adapter.video.AppVideoDirAdapter;
import bean.adapter.video.DropdownListAdapter;
import bean.course.CourseType;
import bean.result.AppVideoDir;
import bean.result.ResponseMessage;

import com.squareup.okhttp.Request;
import com.evvinix.R;

import common.Constants;
import common.Tools;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import myview.IconTextView;
import myview.MaxListView;

import utils.IntentUtils;
import utils.StringUtil;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

public class CourseListActivity extends Activity {
    private TextView natureView;
    private TextView typeView;
    private TextView courseTypeView;
    private EditText courseSearchView;
    /**
     * Ids sent as request parameters; a null typeData or natureData leaves that parameter out,
     * while courseTypeData is set in setParams and on every category choice.
     */
    private Long courseTypeData;
    private Long typeData;
    private Long natureData;
    private ListView courseListView;     //课程列表
    private LinkedList<AppVideoDir> dirList;  //课程列表内容
    private MaxListView dropDownListView;  //下拉列表
    private TextView background;
    private LinkedList<CourseType> natureList = null;      //性质列表
    private LinkedList<CourseType> courseTypes;            //课程类别列表
    private LinkedList<CourseType> typesList;      //下拉列表数据
    private DropdownListAdapter dropdownAdapter;            //下拉列表适配
    private AppVideoDirAdapter dirAdapter;                  //课程列表适配
    /**
     * Tag of the header the user last tapped ("courseType", "types" or "nature"), so a dropdown
     * click knows which filter its position belongs to.
     */
    private String selectType;           //当前打开的是哪一个下拉列表

    private IconTextView natureIcon;
    private IconTextView typeIcon;
    private IconTextView courseTypeIcon;
    /**
     * Positions within their lists; position 0 of the type and nature lists means no filter.
     */
    private Integer courseType = 0;   //被选择的课程类别
    private Integer type = 0;
    private Integer nature = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_list);
        SysUtils.statusBarColor(this);

        courseTypeView = (TextView) findViewById(R.id.course_type);
        typeView = (TextView) findViewById(R.id.type);
        natureView = (TextView) findViewById(R.id.nature);
        courseSearchView = (EditText) findViewById(R.id.course_search);

        natureIcon = (IconTextView) findViewById(R.id.nature_ic);
        courseTypeIcon = (IconTextView) findViewById(R.id.course_type_ic);
        typeIcon = (IconTextView) findViewById(R.id.type_ic);

        // The search box works as a button: gaining focus opens the search screen, and focus is
        // cleared first so the field can fire again on the next tap.
        courseSearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    courseSearchView.clearFocus();
                    Intent intent = new Intent(getApplicationContext(), CourseSearchActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                }
            }
        });

        courseListView = (ListView) findViewById(R.id.course_list);
        dropDownListView = (MaxListView) findViewById(R.id.drop_down_list);
        // 300dp is converted to pixels for this screen's density before it is passed as the
        // dropdown height.
        int listViewHeight = SysUtils.dp2px(this, 300);
        dropDownListView.setListViewHeight(listViewHeight);

        background = (TextView) findViewById(R.id.background);
        // The overlay behind an open dropdown closes it when tapped.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSelect();
            }
        });

        // This order matters: initCourseList calls courseTypeData.toString(), which is null until
        // setParams assigns it.
        setParams();
        initCourseList();
    }

    //忽略系统字体缩放
    @Override
    public Resources getResources() {
        // Forces fontScale to 1.0 on every lookup, so layout text sizes ignore the system font
        // setting; the configuration is only updated when it differs.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    private void setParams() {
        // Both extras arrive as strings; if missing or empty they default to 0, and non-numeric
        // text makes parseInt throw NumberFormatException.
        String type = getIntent().getStringExtra("courseType");
        String idx = getIntent().getStringExtra("courseIdx");
        int t = 0;
        if(!StringUtil.isEmpty(type)) {
            t = Integer.parseInt(type);
        }
        int i = 0;
        if(!StringUtil.isEmpty(idx)) {
            i = Integer.parseInt(idx);
        }
        // The result of Tools.isGz decides which Constants method supplies the category list for
        // variant t.
        if(Tools.isGz(getApplicationContext())) {
            //获取课程类别
            courseTypes = Constants.getCourseType(t);
        } else {
            //获取课程类别
            courseTypes = Constants.getCourseTypeCz(t);
        }
        //获取性质
        natureList = Constants.getNatureList(t);
        // courseIdx indexes into courseTypes; for example "2" selects the third category, and its
        // id becomes the cataTpCd parameter. An index outside the list throws.
        courseType = i;
        courseTypeData = courseTypes.get(courseType).getId();
        courseTypeView.setText(courseTypes.get(courseType).getName());
        typesList = courseTypes.get(courseType).getTypes();

        // A single adapter serves all three dropdowns; showSelectItem swaps its mData to whichever
        // list is being opened.
        dropdownAdapter = new DropdownListAdapter(typesList, this.getApplicationContext());
        dropdownAdapter.setOnItemClickListener(new DropdownListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                hideSelect();
                // Choosing a new category resets the type to position 0 with typeData null,
                // because the old type id belongs to the previous category's type list.
                if (selectType.equals("courseType")) {
                    courseType = position;
                    CourseListActivity.this.type = 0;
                    courseTypeData = courseTypes.get(courseType).getId();
                    typeData = null;
                    typesList = courseTypes.get(courseType).getTypes();
                    courseTypeView.setText(courseTypes.get(courseType).getName());
                    typeView.setText("类型");
                    dropdownAdapter.mData = typesList;
                    dropdownAdapter.notifyDataSetChanged();
                } else if (selectType.equals("types")) {
                    CourseListActivity.this.type = position;
                    // Position 0 clears the filter; tapping position 3, for example, sends
                    // typesList.get(3).getId(). This holds because showSelectItem set typesList to
                    // the current category's types when the "types" header was tapped.
                    if(CourseListActivity.this.type == 0) {
                        typeData = null;
                        typeView.setText("类型");
                    } else {
                        typeData = typesList.get(CourseListActivity.this.type).getId();
                        typeView.setText(typesList.get(CourseListActivity.this.type).getName());
                    }
                } else if (selectType.equals("nature")) {
                    nature = position;
                    if (nature == 0) {
                        natureData = null;
                        natureView.setText("性质");
                    } else {
                        natureData = natureList.get(nature).getId();
                        natureView.setText(natureList.get(nature).getName());
                    }
                }
                // Every selection reloads the list, even if the same item is tapped again.
                initCourseList();
            }
        });

        dropDownListView.setAdapter(dropdownAdapter);

    }

    /**
     * Returns all three headers to the idle colour and down arrow; showSelectItem then highlights
     * only the active header.
     */
    private void allToDisplay() {
        natureView.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
        natureIcon.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
        natureIcon.setText(R.string.fa_angle_down);
        typeView.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
        typeIcon.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
        typeIcon.setText(R.string.fa_angle_down);
        courseTypeView.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
        courseTypeIcon.setTextColor(ContextCompat.getColor(this, R.color.text_color3));
        courseTypeIcon.setText(R.string.fa_angle_down);
    }

    //显示下拉列表
    public void showSelectItem(View view) {
        // The tapped header's tag picks the list to show; a tag other than the three known values
        // leaves typesList as it was, and a null tag throws.
        selectType = view.getTag().toString();
        if (selectType.equals("courseType")) {
            // The category dropdown lists the categories themselves, not their types.
            typesList = courseTypes;
            allToDisplay();
            courseTypeView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            courseTypeIcon.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            courseTypeIcon.setText(R.string.fa_angle_up);
        } else if (selectType.equals("types")) {
            typesList = courseTypes.get(courseType).getTypes();
            allToDisplay();
            typeView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            typeIcon.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            typeIcon.setText(R.string.fa_angle_up);
        } else if (selectType.equals("nature")) {
            typesList = natureList;
            allToDisplay();
            natureView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            natureIcon.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            natureIcon.setText(R.string.fa_angle_up);
        }
        dropdownAdapter.mData = typesList;
        dropdownAdapter.notifyDataSetChanged();
        // Works as a toggle: while a dropdown is open, tapping any header closes it, even after
        // its data has just been swapped in.
        if (dropDownListView.getVisibility() == View.VISIBLE) {
            hideSelect();
        } else {
            showSelect();
        }
    }

    //隐藏下拉列表
    private void hideSelect() {
        // Hides both the list and the overlay, then clears the header highlight that
        // showSelectItem set.
        dropDownListView.setVisibility(View.GONE);
        background.setVisibility(View.GONE);
        allToDisplay();
    }

    //显示下拉列表
    private void showSelect() {
        dropDownListView.setVisibility(View.VISIBLE);
        background.setVisibility(View.VISIBLE);
    }



    //获取课程列表
    private void initCourseList() {
        // With category id 5, no type and nature id 1, for example, the body is {cataTpCd=5,
        // isCharge=1}; the type id goes under natureTpCd and the nature id under isCharge.
        Map<String, String> params = new HashMap<>();
        params.put("cataTpCd", courseTypeData.toString());
        if(typeData != null) params.put("natureTpCd", typeData+"");
        if(natureData != null) params.put("isCharge", natureData+"");

        // The call is asynchronous and runs the callback later; onError does nothing, so a failed
        // request leaves the current list on screen.
        OkHttpClientManager.postAsyn("https://api.example:4443/app/courseVideo/listVideoDir.do",
                new OkHttpClientManager.ResultCallback<ResponseMessage<LinkedList<AppVideoDir>>>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(ResponseMessage<LinkedList<AppVideoDir>> response) {
                        if(response != null) {
                            dirList = response.getObject();
                            // The first response creates the adapter and its click handler; later
                            // responses swap in the new data and scroll back to the top, so new
                            // results start at the first item.
                            if(dirAdapter == null) {
                                dirAdapter = new AppVideoDirAdapter(dirList, getApplicationContext());
                                dirAdapter.setOnItemClickListener(new AppVideoDirAdapter.OnItemClickListener() {
                                    @Override
                                    public void onClick(int position) {
                                        // The handler reads the dirList field when the item is
                                        // tapped, so it always uses the latest response's list.
                                        IntentUtils.toCoursePlay(dirList.get(position).getId(), getApplicationContext());
                                    }
                                });
                                courseListView.setAdapter(dirAdapter);
                            } else {
                                dirAdapter.mData = dirList;
                                dirAdapter.notifyDataSetChanged();
                                courseListView.smoothScrollToPositionFromTop(0, 0);
                            }
                        }
                    }
                },params);
    }

    /**
     * Called with the tapped view; it only closes this screen.
     */
    public void goBack(View view) {
        finish();
    }
}
