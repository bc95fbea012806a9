/*
 * Lets a student view and complete a profile form made of region, high school, exam year, elective
 * subjects, real name and nickname. onCreate binds the views and reads the auth setting, then
 * getUserInfo fetches the profile asynchronously and initInfo fills the form, wires the region
 * picker, pre-selects saved subjects and sets up the year radio group. The fields provinceId,
 * schoolId, numberOf and the subjects list are shared state, changed by the region dialog, the
 * school search result, the year radio group and subjectClick. Saving runs checkSave, which reads
 * the edit texts, validates with checkForm, may ask for confirmation, and posts the form in
 * saveUserInfo.
 */
package com.evvinix.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import bean.SysAddr;
import bean.course.Course;
import bean.result.ResponseMessage;
import bean.user.SysUser;
import bean.user.UserInfo2;
import bean.wish.TotalPeopleRank;

import com.squareup.okhttp.Request;
import com.evvinix.R;
import com.evvinix.SchoolSearchActivity;

import common.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import myview.IosDialog;

import utils.SharedHelper;
import utils.StringUtil;
import utils.SysUtils;
import utils.UserUtil;
import utils.http.OkHttpClientManager;

/**
 * 学生填写信息
 *
 */
public class SettingUserCzActivity extends FragmentActivity {
    /**
     * Name strings copied from the edit texts in checkSave just before validation, so they hold
     * the typed values rather than the loaded ones when posted.
     */
    private String realNameStr;
    private String nickNameStr;
    /**
     * Exam year: loaded from the profile or parsed from the checked radio button's label, and
     * compared with setting's year3 to choose subjectType.
     */
    private Long numberOf;
    /**
     * Region id taken from the profile's school or ext user, or from the region dialog; the school
     * picker refuses to open while it is null.
     */
    private Integer provinceId;
    /**
     * When equal to Constants.MomType.MOM, subject clicks are ignored and, unless a teacher is
     * logged in, the year buttons are disabled.
     */
    private Long schoolId;
    /**
     * Value 1 shows the login account row and may lock the real-name field; any other value hides
     * the row and allows picking a school when none is set.
     */
    private Integer momType;
    private Integer loginType;
    private Integer cityId;
    private Integer countryId;
    private Long classId;
    private TextView loginAccountView;
    private TextView phoneNumberView;
    private TextView schoolView;
    private TextView addressView;
    private EditText realNameView;
    private EditText nickNameView;
    private LinearLayout subjectLayout;
    /**
     * Auth setting read once in onCreate; its year3 is the threshold year below which subject
     * selection is hidden.
     */
    private TotalPeopleRank setting;
    /**
     * Chosen subject codes, kept at three or fewer by subjectClick; insertion order decides the
     * order of the subject parameters in the save request.
     */
    private List<String> subjects = new ArrayList<>();
    private boolean canEditCollege; //是否可以修改学校信息
    /**
     * Index last chosen in the region dialog, passed back as the pre-checked item when the dialog
     * reopens; starts at the first entry.
     */
    private int whichAddress = 0;
    private int subjectType = 0; //0: 三选科 1: 全选   随时间变化
    private boolean isSubject312 = false; //是否是312选科

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_cz);
        SysUtils.statusBarColor(this);
        loginAccountView = this.findViewById(R.id.login_account);
        phoneNumberView = (TextView) this.findViewById(R.id.phone_number);
        schoolView = (TextView) this.findViewById(R.id.school);
        addressView = (TextView) this.findViewById(R.id.address);
        realNameView = (EditText) this.findViewById(R.id.real_name);
        nickNameView = (EditText) this.findViewById(R.id.nick_name);
        subjectLayout = (LinearLayout) this.findViewById(R.id.subject_layout);
        // The setting must be loaded before getUserInfo, because initInfo reads it when the
        // response arrives.
        setting = UserUtil.getAuthSetting(this);
        getUserInfo();

        TextView doSaveTextView = this.findViewById(R.id.do_save);
        // The save button only triggers validation; posting happens after checkForm passes.
        doSaveTextView.setOnClickListener(v -> checkSave());
        SysUtils.setTouchListener(findViewById(R.id.view_group), this);
        SysUtils.statusBarColor(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pins the font scale to 1 so the system font size does not enlarge this layout; the
     * configuration is updated only when it differs, so later calls skip the update.
     */
    public Resources getResources(){
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if(config.fontScale!=1){
            config.fontScale=1;
            res.updateConfiguration(config,res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the pick from the school search opened in initInfo; request and result codes are
        // not checked, so any returned data is used, and only non-empty extras overwrite the
        // current school.
        if (data != null) {
            if (!StringUtil.isEmpty(data.getStringExtra("schoolName"))) {
                schoolView.setText(data.getStringExtra("schoolName"));
            }
            if (!StringUtil.isEmpty(data.getStringExtra("schoolId"))) {
                schoolId = Long.parseLong(data.getStringExtra("schoolId"));
            }
        }
    }

    /**
     * Posts only a timestamp; on success initInfo fills the form, a null body leaves it unchanged,
     * and a failure only shows a toast.
     */
    public void getUserInfo(){
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", new Date().getTime() + "");
        OkHttpClientManager.postAsyn(
                "https://api.example:4443/app/user/getPsInfo.do",
                new OkHttpClientManager.ResultCallback<UserInfo2>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        SysUtils.toastShort(SettingUserCzActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(UserInfo2 userInfo2) {
                        if (userInfo2 != null) {
                            initInfo(userInfo2);
                        }
                    }
                }, params);
    }

    /**
     * Copies the profile into fields and views. The order matters: isSubject312 and subjectLayout
     * are settled before visibility is set and before autoSelect, which picks the 312 or normal
     * button set from that flag.
     */
    private void initInfo(UserInfo2 userInfo2) {
        List<SysAddr> sysAddrs = userInfo2.getAddrs();
        SysUser sysUser = userInfo2.getUser();
        this.loginType = userInfo2.getLoginType();
        this.momType = sysUser.getMomType();
        this.numberOf = (sysUser.getNumberOf());
        this.classId = sysUser.getClassId();
        this.realNameStr = sysUser.getRealName();
        this.nickNameStr = sysUser.getNickName();

        // A saved school supplies province, city and district; without one, the province falls
        // back to the ext user's value, and city and district stay null.
        if (sysUser.getSchoolId() != null) {
            this.schoolId = (sysUser.getSchoolId());
            if (sysUser.getSchool() != null) {
                this.cityId = (sysUser.getSchool().getCityId());
                this.countryId = (sysUser.getSchool().getCountryId());
                schoolView.setText(sysUser.getSchool().getSchoolName());
                this.provinceId = sysUser.getSchool().getProvinceId();
            }
        } else if (sysUser.getExtUser() != null && sysUser.getExtUser().getProvinceId() != null) {
            this.provinceId =sysUser.getExtUser().getProvinceId().intValue();
        }

        // A gkType of 1 switches to the second subject layout, the one whose buttons carry the "2"
        // ids.
        if (userInfo2.getGkType() != null && userInfo2.getGkType() == 1) {
            this.isSubject312 = true;
            subjectLayout = (LinearLayout) this.findViewById(R.id.subject_layout2);
        }

        // Example: with year3 2022, a year of 2021 gives subjectType 1 and hides subjects, while
        // 2022 or a null year gives subjectType 0 and shows them.
        if (numberOf != null && setting != null && setting.getYear3().intValue() > numberOf.intValue()) {
            this.subjectType = 1;
            subjectLayout.setVisibility(View.GONE);
        } else {
            subjectType = 0;
            subjectLayout.setVisibility(View.VISIBLE);
        }
        // Region must be set before the school click handler below, which reads provinceId when
        // tapped.
        initAddressSelect(sysAddrs);
        autoSelect(userInfo2.getCourses());
        initRadioGroup();

        // For login type 1, only a teacher login may edit the real name; the row shows the login
        // account for teachers and the group id number otherwise.
        if (loginType == 1) {
            ((LinearLayout) loginAccountView.getParent()).setVisibility(View.VISIBLE);
            if (UserUtil.getTeacherLogin(this)) {
                realNameView.setFocusable(true);
                realNameView.setFocusableInTouchMode(true);
                realNameView.setClickable(true);
                loginAccountView.setText(sysUser.getLoginAccount());
            } else {
                realNameView.setFocusable(false);
                realNameView.setFocusableInTouchMode(false);
                realNameView.setClickable(false);
                loginAccountView.setText(sysUser.getGroupIdNumber());
            }
        } else {
            realNameView.setFocusable(true);
            realNameView.setFocusableInTouchMode(true);
            realNameView.setClickable(true);
            ((LinearLayout) loginAccountView.getParent()).setVisibility(View.GONE);
            // The school can be chosen only when the profile has none; canEditCollege also makes
            // checkSave ask for confirmation before saving.
            if (schoolId == null) { //schoolId为空的时候才能修改学校
                canEditCollege = true;
                schoolView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The search needs a province, so the user has to pick a region first.
                        if (provinceId == null) {
                            SysUtils.toastShort(SettingUserCzActivity.this, "请先选择地区");
                        } else {
                            Intent intent = new Intent(SettingUserCzActivity.this, SchoolSearchActivity.class);
                            intent.putExtra("provinceId", provinceId.toString());
                            startActivityForResult(intent, 0);
                            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                        }
                    }
                });
            }
        }
        realNameView.setText(sysUser.getRealName());
        nickNameView.setText(sysUser.getNickName());
        phoneNumberView.setText(sysUser.getCellphone());
    }

    /**
     * With exactly one region it is assigned directly; otherwise, including an empty list, tapping
     * the address view opens a single-choice dialog of the region names.
     */
    private void initAddressSelect(final List<SysAddr> addressList) {
        if (addressList.size() != 1) {
            final String[] addressNames = new String[addressList.size()];
            for (int i = 0; i < addressList.size(); i++) {
                addressNames[i] = addressList.get(i).getName();
            }

            this.addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(SettingUserCzActivity.this)
                            .setTitle("请选择地区")
                            .setSingleChoiceItems(addressNames, whichAddress,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            whichAddress = whichButton;
                                            // Switching to a different province clears the chosen
                                            // school, since a school belongs to one province; the
                                            // first pick, when provinceId is null, keeps it.
                                            if (provinceId != null && !provinceId.equals(addressList.get(whichButton).getId().intValue())) {
                                                schoolView.setText("");
                                                schoolId = null;
                                            }
                                            provinceId = (addressList.get(whichButton).getId().intValue());
                                            addressView.setText(addressList.get(whichButton).getName());
                                            dialog.dismiss();
                                            // Province 330000 shows the technology row; any other
                                            // province drops the 信息 code from subjects and resets
                                            // both 信息 buttons to unselected, tag "0" included, so
                                            // subjectClick treats them as off.
                                            if (provinceId == 330000) {
                                                SettingUserCzActivity.this.findViewById(R.id.technology).setVisibility(View.VISIBLE);
                                                SettingUserCzActivity.this.findViewById(R.id.technology2).setVisibility(View.GONE);
                                            } else {
                                                subjects.remove("70410010");
                                                SettingUserCzActivity.this.findViewById(R.id.technology).setVisibility(View.GONE);
                                                SettingUserCzActivity.this.findViewById(R.id.technology2).setVisibility(View.GONE);
                                                TextView xinxiTextView = SettingUserCzActivity.this.findViewById(R.id.xin_xi);
                                                TextView xinxiTextView2 = SettingUserCzActivity.this.findViewById(R.id.xin_xi2);
                                                xinxiTextView.setBackgroundResource(R.drawable.button_unselect);
                                                xinxiTextView2.setBackgroundResource(R.drawable.button_unselect);
                                                xinxiTextView.setTextColor(ContextCompat.getColor(SettingUserCzActivity.this, R.color.text_color));
                                                xinxiTextView2.setTextColor(ContextCompat.getColor(SettingUserCzActivity.this, R.color.text_color));
                                                xinxiTextView.setTag("0");
                                                xinxiTextView2.setTag("0");
                                            }
                                        }
                                    })
                            .show();
                }
            });
        } else {
            // A single region is applied without a dialog, and for 330000 both technology rows are
            // shown.
            this.provinceId = addressList.get(0).getId().intValue();
            addressView.setText(addressList.get(0).getName());
            if (provinceId == 330000) {
                this.findViewById(R.id.technology).setVisibility(View.VISIBLE);
                this.findViewById(R.id.technology2).setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Builds the exam-year radio buttons. Labels come from the shared preference as a
     * comma-separated list, falling back to three fixed years; indexes 0 to 2 are read, so the
     * stored value is expected to hold at least three years.
     */
    private void initRadioGroup() {
        RadioGroup numberOfRg = this.findViewById(R.id.radio_number_of);
        RadioButton year1RadioButton = this.findViewById(R.id.year_1);
        RadioButton year2RadioButton = this.findViewById(R.id.year_2);
        RadioButton year3RadioButton = this.findViewById(R.id.year_3);
        String yearSetting = SharedHelper.get("YEAR_SETTING_NUMBER_OF", SettingUserCzActivity.this.getApplicationContext());
        String[] yearSettingArray = new String[]{"2020", "2021", "2022"};
        if (!StringUtil.isEmpty(yearSetting)) {
            yearSettingArray = yearSetting.split(",");
        }
        year1RadioButton.setText(yearSettingArray[0]);
        year2RadioButton.setText(yearSettingArray[1]);
        year3RadioButton.setText(yearSettingArray[2]);

        // Checks the button whose label equals the loaded year; a year not among the labels leaves
        // none checked.
        if (this.numberOf != null) {
            if (yearSettingArray[0].equals(this.numberOf.toString())) {
                numberOfRg.check(R.id.year_1);
            } else if (yearSettingArray[1].equals(this.numberOf.toString())) {
                numberOfRg.check(R.id.year_2);
            } else if (yearSettingArray[2].equals(this.numberOf.toString())) {
                numberOfRg.check(R.id.year_3);
            }
        }

        // Year buttons are locked for login type 1, for a profile that already has a year, or for
        // the MOM type, unless a teacher is logged in.
        if ((loginType == 1 || this.numberOf != null || Constants.MomType.MOM.equals(momType)) && !UserUtil.getTeacherLogin(this)) {
            for(int i = 0; i < numberOfRg.getChildCount(); i++){
                numberOfRg.getChildAt(i).setEnabled(false);
            }
        }

        // The check calls above run before this listener is attached, so the initial selection
        // does not re-run it. A new pick re-parses the label as the year and reapplies the same
        // year3 rule as initInfo.
        numberOfRg.setOnCheckedChangeListener((group, checkedId) ->{
            numberOf = Long.parseLong(((RadioButton) findViewById(checkedId)).getText().toString());
            if (setting != null && setting.getYear3().intValue() > numberOf.intValue()) {
                subjectType = 1;
                subjectLayout.setVisibility(View.GONE);
            } else {
                subjectType = 0;
                subjectLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 校验输入数据
     */
    private void checkSave() {
        // Edit text values are read here so checkForm and saveUserInfo see what is on screen.
        realNameStr = realNameView.getText().toString();
        nickNameStr = nickNameView.getText().toString();

        if (!checkForm()) {
            return;
        }
        // Once saved with a school, these details can no longer be edited, so the user confirms
        // first; the negative button only closes the dialog.
        if (canEditCollege) {
            new IosDialog(this)
                    .setMessage("所在高中和高考年份一旦填写，不支持修改。这两个信息涉及到精准定位、志愿填报等多个功能，请如实填写。")
                    .setPositiveButton("确认无误", view -> {
                        saveUserInfo();
                    })
                    .setNegativeButton("返回修改", view -> {

                    })
                    .show();
        } else {
            saveUserInfo();
        }
    }

    /**
     * Relies on checkForm having ensured that numberOf, schoolId and provinceId are set; city,
     * district and class ids are sent only when present.
     */
    private void saveUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("sysUser.realName", realNameStr);
        map.put("sysUser.nickName", nickNameStr);
        map.put("sysUser.numberOf", numberOf.toString());
        map.put("sysUser.schoolId", schoolId.toString());
        map.put("extUser.provinceId", provinceId.toString());
        if (cityId != null) {
            map.put("extUser.cityId", cityId.toString());
        }
        if (countryId != null) {
            map.put("extUser.countryId", countryId.toString());
        }
        if (classId != null) {
            map.put("sysUser.classId", classId.toString());
        }

        String url = "https://api.example:4443/app/user/saveInfo.do";

        // With subjectType 0 in 312 mode, physics or history must be among the choices or nothing
        // is sent. The three codes are then added as repeated subject query parameters in list
        // order, for example subject=70410007&subject=70410008&subject=70410009.
        if (this.subjectType == 0) {//三选科
            if (!this.isSubject312) {//非312新高考选科
            } else if (isSubject312 && (this.subjects.contains("70410007") || this.subjects.contains("70410006"))) {//312新高考选科包含物理或历史
            } else {
                SysUtils.toastShort(this, "至少选择一门首选科目");
                return;
            }

            //拼接三选科参数
            url = "https://api.example:4443/app/user/saveInfo.do?subject=" + subjects.get(0) + "&subject=" + subjects.get(1) + "&subject=" + subjects.get(2);
        }
        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<ResponseMessage>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        SysUtils.toastShort(SettingUserCzActivity.this, "网络异常");
                    }

                    // After a response the cached user info and button permissions are refreshed,
                    // and the server's message is shown.
                    @Override
                    public void onResponse(ResponseMessage result) {
                        //更新用户信息
                        UserUtil.refreshUserInfo(SettingUserCzActivity.this);
                        UserUtil.refreshBtnAuth(SettingUserCzActivity.this);
                        SysUtils.toastShort(SettingUserCzActivity.this, result.getMessage());
                    }
                }, map);
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false: region, school,
     * year, subject count, then real name and nickname.
     */
    private boolean checkForm() {
        if (provinceId == null) {
            SysUtils.toastShort(SettingUserCzActivity.this, "请选择地区");
            return false;
        }
        if (schoolId == null) {
            SysUtils.toastShort(SettingUserCzActivity.this, "请选择学校");
            return false;
        }
        if (numberOf == null) {
            SysUtils.toastShort(SettingUserCzActivity.this, "请选择高考年份");
            return false;
        }

        // Exactly three subjects are needed only while subject selection is shown; with
        // subjectType 1 the list is ignored.
        if ((subjectType == 0 && subjects.size() != 3)) {
            SysUtils.toastShort(this, "请完成加三选科");
            return false;
        }
        if (StringUtil.isEmpty(realNameStr)) {
            SysUtils.toastShort(SettingUserCzActivity.this, "真实姓名不能为空");
            return false;
        }
        if (StringUtil.isContainSpecialStr(realNameStr)) {
            SysUtils.toastShort(SettingUserCzActivity.this, "真实姓名不能包含特殊字符");
            return false;
        }

        // The nickname may be empty; it is checked for special characters only when filled in.
        if (!StringUtil.isEmpty(nickNameStr) && StringUtil.isContainSpecialStr(nickNameStr)) {
            SysUtils.toastShort(SettingUserCzActivity.this, "昵称不能包含特殊字符");
            return false;
        }
        return true;
    }

    public void goBack(View view) {
        this.finish();
    }

    /**
     * 选科按钮点击，切换选中状态
     */
    public void subjectClick(View view){
        // A tag of "0" means the button is unselected and "1" selected. In 312 mode physics and
        // history exclude each other: choosing one removes the other and unstyles its 312 button.
        // Any other subject is refused when two are already chosen without physics or history,
        // which keeps a slot for one of them; for example, with 化学 and 生物 chosen, tapping 地理 only
        // shows a toast.
        if (Constants.MomType.MOM.equals(this.momType)) {
            return;
        }
        TextView textView = (TextView) view;
        String subject = getSubjectTpCd(textView.getText().toString());
        if (view.getTag().equals("0")) {
            if (this.isSubject312) {
                if (subject.equals("70410007")) { //物理
                    this.subjects.remove("70410006");
                    TextView lishi2TextView = (TextView) this.findViewById(R.id.li_shi2);
                    toUnSelectStyle(lishi2TextView);
                } else if (subject.equals("70410006")) { //历史
                    this.subjects.remove("70410007");
                    TextView wuli2TextView = (TextView) this.findViewById(R.id.wu_li2);
                    toUnSelectStyle(wuli2TextView);
                } else {
                    if (this.subjects.size() >= 2 && !this.subjects.contains("70410006") && !this.subjects.contains("70410007")) {
                        SysUtils.toastShort(this, "至少选择一门首选科目");
                        return;
                    }
                }
            }

            // Adds the subject only if it is new and fewer than three are chosen; otherwise the
            // tap does nothing.
            if (!this.subjects.contains(subject) && this.subjects.size() < 3) {
                toSelectStyle(textView);
                this.subjects.add(subject);
            }
        } else {
            // Deselecting removes the code if present and always restores the unselected style.
            if (this.subjects.contains(subject)) {
                this.subjects.remove(subject);
            }
            toUnSelectStyle(textView);
        }
    }

    /**
     * Maps a button label to its subject code; any other label gives an empty string.
     */
    private String getSubjectTpCd(String infoStr) {
        if (infoStr.equals("政治")) {
            return "70410005";
        } else if (infoStr.equals("历史")) {
            return "70410006";
        } else if (infoStr.equals("地理")) {
            return "70410004";
        } else if (infoStr.equals("物理")) {
            return "70410007";
        } else if (infoStr.equals("化学")) {
            return "70410008";
        } else if (infoStr.equals("生物")) {
            return "70410009";
        } else if (infoStr.equals("信息")) {
            return "70410010";
        } else {
            return "";
        }
    }

    /**
     * Marks saved courses on the button set chosen by isSubject312 and adds their codes to
     * subjects; course ids outside the seven known ones are skipped.
     */
    private void autoSelect(List<Course> courses){
        for (Course course: courses) {
            Long courseId = course.getCourseId();
            if (courseId.equals(70410004L)) {
                TextView diliTextView = (TextView) this.findViewById(this.isSubject312 ? R.id.di_li2 : R.id.di_li);
                toSelectStyle(diliTextView);
                this.subjects.add("70410004");
            } else if (courseId.equals(70410005L)) {
                TextView zhengzhiTextView = (TextView) this.findViewById(this.isSubject312 ? R.id.zheng_zhi2 : R.id.zheng_zhi);
                toSelectStyle(zhengzhiTextView);
                this.subjects.add("70410005");
            } else if (courseId.equals(70410006L)) {
                TextView lishiTextView = (TextView) this.findViewById(this.isSubject312 ? R.id.li_shi2 : R.id.li_shi);
                toSelectStyle(lishiTextView);
                this.subjects.add("70410006");
            } else if (courseId.equals(70410007L)) {
                TextView wuliTextView = (TextView) this.findViewById(this.isSubject312 ? R.id.wu_li2 : R.id.wu_li);
                toSelectStyle(wuliTextView);
                this.subjects.add("70410007");
            } else if (courseId.equals(70410008L)) {
                TextView huaxueTextView = (TextView) this.findViewById(this.isSubject312 ? R.id.hua_xue2 : R.id.hua_xue);
                toSelectStyle(huaxueTextView);
                this.subjects.add("70410008");
            } else if (courseId.equals(70410009L)) {
                TextView shengwuTextView = (TextView) this.findViewById(this.isSubject312 ? R.id.sheng_wu2 : R.id.sheng_wu);
                toSelectStyle(shengwuTextView);
                this.subjects.add("70410009");
            }  else if (courseId.equals(70410010L)) {
                TextView xinxiTextView = (TextView) this.findViewById(this.isSubject312 ? R.id.xin_xi2 : R.id.xin_xi);
                toSelectStyle(xinxiTextView);
                this.subjects.add("70410010");
            }
        }
    }
    /**
     * Tag "1" is what subjectClick reads as selected, so the style and the tag must change
     * together.
     */
    private void toSelectStyle(TextView textView) {
        textView.setBackgroundResource(R.drawable.button_inselect);
        textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        textView.setTag("1");
    }

    private void toUnSelectStyle(TextView textView) {
        textView.setBackgroundResource(R.drawable.button_unselect);
        textView.setTextColor(ContextCompat.getColor(this, R.color.text_color));
        textView.setTag("0");
    }
}
