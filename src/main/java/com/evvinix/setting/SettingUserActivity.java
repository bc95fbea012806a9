/*
 * Lets a signed-in user view and complete a profile: region, school, exam year, gender, real name,
 * nickname and, in the 高考 branch, three elective subjects. onCreate binds the views and calls
 * getUserInfo, whose async response feeds initInfo. initInfo stores server values in fields, then
 * wires the address dialog, subject preselection, year dialog and gender group in that order.
 * Dialog and click handlers update the same fields (provinceId, schoolId, numberOf, gender,
 * subjects), and the save button reads them through checkSave, checkForm and saveUserInfo. The
 * school picker is a separate activity whose result returns through onActivityResult.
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
import common.Tools;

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
 * 设置用户信息
 */
public class SettingUserActivity extends FragmentActivity {
    private TextView addressView;//地区
    private TextView schoolView;//所属学校
    private TextView numberOfText;//中考年份
    private TextView loginAccountView;//登录账号
    private TextView phoneNumberView;//绑定电话
    private TextView warnTipView;//提示信息
    private EditText realNameView;//真实姓名
    private EditText nickNameView;//昵称

    /**
     * Hold the name fields' text as loaded from the profile; checkSave overwrites both from the
     * EditTexts before validating.
     */
    private String realNameStr;
    private String nickNameStr;

    /**
     * School id from the profile or from SchoolSearchActivity; null until one of those sets it,
     * and cleared again when a different region is chosen.
     */
    private Long schoolId;
    private Long classId;
    /**
     * Exam year, set from the profile or the year dialog and compared against setting.getYear3()
     * to decide whether subjects are required.
     */
    private Long numberOf;
    /**
     * Region id; in the address flow it comes from the chosen SysAddr id, narrowed with
     * intValue().
     */
    private Integer provinceId;
    private Integer momType;//用户类型
    /**
     * Holds "M" or "W" once the gender group has a checked button; null or empty means no choice,
     * which checkForm rejects outside the 高考 branch.
     */
    private String gender;
    private Integer cityId;
    private Integer countryId;
    /**
     * Subject codes from getSubjectTpCd, in the order they were picked; saveUserInfo sends the
     * first three as repeated subject query parameters.
     */
    private List<String> subjects = new ArrayList<>();
    private Integer loginType;//登录方式
    /**
     * Year choices shown in the year dialog, built by initRadioGroup.
     */
    private String[] gradeYears;
    /**
     * Set only when the profile arrives with no school for a login type other than 1; it makes
     * checkSave ask for confirmation with wtip before saving.
     */
    private boolean canEditCollege;

    private TextView numberOfTxtView;
    private LinearLayout subjectLayout;

    /**
     * Index preselected when the region dialog is opened again.
     */
    private int whichAddress = 0;
    private int gradeIdx = 0;//默认第0项
    /**
     * 0 means subjects are required and sent in the 高考 branch; 1 means the year is below
     * setting.getYear3() and the subject block is hidden.
     */
    private int subjectType = 0;

    /**
     * True when the profile's gkType is 1; switches to subject_layout2 and to the rule that one of
     * 物理 or 历史 must be picked.
     */
    private boolean isSubject312 = false;

    /**
     * Year threshold source from UserUtil.getAuthSetting; when null, the year checks leave
     * subjectType at 0.
     */
    private TotalPeopleRank setting;

    /**
     * Confirmation text shown by checkSave; filled by initData to match the warning banner.
     */
    private String wtip = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user);
        SysUtils.statusBarColor(this);

        loginAccountView = (TextView) findViewById(R.id.login_account);
        phoneNumberView = (TextView) findViewById(R.id.phone_number);
        warnTipView = (TextView) findViewById(R.id.warn_tip);
        numberOfTxtView = (TextView) findViewById(R.id.radio_number_of_txt);
        schoolView = (TextView) findViewById(R.id.school);
        numberOfText = (TextView) findViewById(R.id.number_of_sel);
        addressView = (TextView) findViewById(R.id.address);
        realNameView = (EditText) findViewById(R.id.real_name);
        nickNameView = (EditText) findViewById(R.id.nick_name);
        subjectLayout = (LinearLayout) findViewById(R.id.subject_layout);
        // Read before getUserInfo so initInfo can compare the profile year with
        // setting.getYear3().
        setting = UserUtil.getAuthSetting(this);
        initData();
        // Asynchronous; the fields stay unset until the response reaches initInfo, so a save
        // pressed earlier stops in checkForm at the region check.
        getUserInfo();//获取信息用户信息
        ((TextView) findViewById(R.id.do_save)).setOnClickListener(v -> {
            checkSave();
        });

        // Touches on the root view group hide the soft keyboard.
        SysUtils.setTouchListener(findViewById(R.id.view_group), this);//点击隐藏输入法
        SysUtils.statusBarColor(this);
    }


    public void onResume() {
        super.onResume();
    }

    /**
     * Forces fontScale back to 1 on every resource lookup so the system font-size setting does not
     * resize this screen's text; updateConfiguration runs only when the scale differs.
     */
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent carrying schoolName or schoolId updates the form, whatever the
        // request or result code; each extra is applied independently.
        if (data != null) {
            if (!StringUtil.isEmpty(data.getStringExtra("schoolName"))) {
                schoolView.setText(data.getStringExtra("schoolName"));
            }
            if (!StringUtil.isEmpty(data.getStringExtra("schoolId"))) {
                // The id arrives as a string extra and is parsed to Long here.
                schoolId = Long.parseLong(data.getStringExtra("schoolId"));
            }
        }

    }

    /**
     * Sets the warning banner and the matching confirmation text wtip; the 高考 branch names the
     * high school and 高考 year, the other branch the school and 中考 year.
     */
    private void initData() {
        if (Tools.isGz(getApplicationContext())) {
            warnTipView.setText("所在高中和高考年份一旦填写，不支持修改。这两个信息涉及到精准定位、志愿填报等多个功能，请如实填写。");
            wtip = "所在高中和高考年份一旦填写，不支持修改。这两个信息涉及到精准定位、志愿填报等多个功能，请如实填写。";
        } else {
            warnTipView.setText("所属学校和中考年份一旦填写，不支持修改。这两个信息涉及到多个核心功能，请如实填写.");
            wtip = "所属学校和中考年份一旦填写，不支持修改。这两个信息涉及到多个核心功能，请如实填写。";
        }
    }

    public void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        // The only parameter is the current epoch time in milliseconds, as a decimal string.
        params.put("timestamp", new Date().getTime() + "");
        OkHttpClientManager.ResultCallback<UserInfo2> resultCallback = new OkHttpClientManager.ResultCallback<UserInfo2>() {
            @Override
            public void onResponse(UserInfo2 userInfo2) {
                // A null result leaves the form unfilled; an error shows 网络异常.
                if (userInfo2 != null) {
                    initInfo(userInfo2);
                }

            }

            @Override
            public void onError(Request request, Exception e) {
                SysUtils.toastShort(SettingUserActivity.this, "网络异常");
            }
        };
        String url = "https://api.app.example:4443/app/user/getPsInfo.do";
        OkHttpClientManager.postAsyn(url, resultCallback, params);
    }

    /**
     * Copies the profile into fields, chooses the subject layout and its visibility, then runs the
     * setup methods whose handlers depend on those fields.
     */
    private void initInfo(UserInfo2 result) {
        List<SysAddr> addrs = result.getAddrs();
        SysUser user = result.getUser();

        loginType = result.getLoginType();
        momType = user.getMomType();
        numberOf = user.getNumberOf();
        gender = user.getGender();
        classId = user.getClassId();
        realNameStr = user.getRealName();
        nickNameStr = user.getNickName();
        // With a school on file, region ids come from that school; without one, provinceId falls
        // back to the extended user's province and cityId and countryId stay null.
        if (user.getSchoolId() != null) {
            schoolId = user.getSchoolId();
            if (user.getSchool() != null) {
                cityId = user.getSchool().getCityId();
                countryId = user.getSchool().getCountryId();
                schoolView.setText(user.getSchool().getSchoolName());
                provinceId = user.getSchool().getProvinceId();
            }
        } else {
            if (user.getExtUser() != null && user.getExtUser().getProvinceId() !=null) {
                provinceId = user.getExtUser().getProvinceId().intValue();
            }
        }

        //是否是3+1+2用户
        if (result.getGkType() != null && result.getGkType() == 1) {
            isSubject312 = true;
            subjectLayout = (LinearLayout) findViewById(R.id.subject_layout2);
        }

        //是否是J3年份
        if (numberOf != null && setting!=null && setting.getYear3() > numberOf) {
            subjectType = 1;
            subjectLayout.setVisibility(View.GONE);
        } else {
            subjectType = 0;
            subjectLayout.setVisibility(View.VISIBLE);
        }

        // Order matters: autoSelect uses isSubject312 set above, and initRadioGroup and
        // initGenderGroup read loginType, numberOf, momType and gender stored above.
        initAddressSelect(addrs);
        autoSelect(result.getCourses());
        initRadioGroup();
        initGenderGroup();
        // Runs last, so subjectLayout's visibility after loading follows Tools.isGz alone.
        initSubjectShow();

        // loginType 1 shows the account row; the real-name field stays editable only for a teacher
        // login, and the row shows the login account for teachers or the group id number
        // otherwise.
        if (loginType == 1) {
            ((LinearLayout) loginAccountView.getParent()).setVisibility(View.VISIBLE);
            if (UserUtil.getTeacherLogin(this)) {
                realNameView.setFocusable(true);
                realNameView.setFocusableInTouchMode(true);
                realNameView.setClickable(true);
                loginAccountView.setText(user.getLoginAccount());
            } else {
                realNameView.setFocusable(false);
                realNameView.setFocusableInTouchMode(false);
                realNameView.setClickable(false);
                loginAccountView.setText(user.getGroupIdNumber());
            }
        } else {
            // For other login types the account row is hidden, and the school row becomes
            // clickable only when no school is on file, which also turns on canEditCollege.
            realNameView.setFocusable(true);
            realNameView.setFocusableInTouchMode(true);
            realNameView.setClickable(true);
            ((LinearLayout) loginAccountView.getParent()).setVisibility(View.GONE);
            if (schoolId == null) {
                canEditCollege = true;
                schoolView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The school search needs a region, passed as a string extra; its result
                        // returns through onActivityResult with request code 0.
                        if (provinceId == null) {
                            SysUtils.toastShort(SettingUserActivity.this, "请先选择地区");
                            return;
                        }
                        Intent intent = new Intent(SettingUserActivity.this, SchoolSearchActivity.class);
                        intent.putExtra("provinceId", provinceId.toString());
                        startActivityForResult(intent, 0);
                        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                    }
                });
            }
        }


        realNameView.setText(user.getRealName());
        nickNameView.setText(user.getNickName());
        phoneNumberView.setText(user.getCellphone());
    }

    /**
     * With exactly one address the region is fixed and shown; with any other count the address
     * view opens a single-choice dialog built from the address names. An empty list leaves
     * provinceId as initInfo set it.
     */
    private void initAddressSelect(final List<SysAddr> addressList) {
        if (addressList.size() != 1) {
            String[] addressNames = new String[addressList.size()];
            for (int i = 0; i < addressList.size(); i++) {
                addressNames[i] = addressList.get(i).getName();
            }
            addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(SettingUserActivity.this)
                            .setTitle("请选择地区")
                            .setSingleChoiceItems(addressNames,
                                    whichAddress, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            whichAddress = which;//更新被选中的项

                                            // Switching to a different province clears the chosen
                                            // school, so a new school search is needed; choosing
                                            // the same province keeps it.
                                            if (provinceId != null && !provinceId.equals(addressList.get(which).getId().intValue())) {
                                                schoolView.setText("");
                                                schoolId = null;
                                            }

                                            provinceId = addressList.get(which).getId().intValue();
                                            addressView.setText(addressList.get(which).getName());
                                            dialog.dismiss();

                                            // Province id 330000 shows the technology block; any
                                            // other id hides both technology blocks, drops the 信息
                                            // code 70410010 from subjects and resets both 信息
                                            // buttons with tag "0" so subjectClick treats them as
                                            // unselected.
                                            if (provinceId == 330000) { // 信息科技选科
                                                SettingUserActivity.this.findViewById(R.id.technology).setVisibility(View.VISIBLE);
                                                SettingUserActivity.this.findViewById(R.id.technology2).setVisibility(View.GONE);
                                            }else {
                                                subjects.remove("70410010");
                                                SettingUserActivity.this.findViewById(R.id.technology).setVisibility(View.GONE);
                                                SettingUserActivity.this.findViewById(R.id.technology2).setVisibility(View.GONE);

                                                TextView selectTextView1 = (TextView) findViewById(R.id.xin_xi);
                                                TextView selectTextView2 = (TextView) findViewById(R.id.xin_xi2);
                                                selectTextView1.setBackgroundResource(R.drawable.button_unselect);
                                                selectTextView2.setBackgroundResource(R.drawable.button_unselect);
                                                selectTextView1.setTextColor(ContextCompat.getColor(SettingUserActivity.this, R.color.text_color));
                                                selectTextView2.setTextColor(ContextCompat.getColor(SettingUserActivity.this, R.color.text_color));
                                                selectTextView1.setTag("0");
                                                selectTextView2.setTag("0");
                                            }
                                        }
                                    }).show();
                }
            });
        } else {
            // No click handler is set in this case, so the region cannot be changed on this
            // screen.
            provinceId = addressList.get(0).getId().intValue();
            addressView.setText(addressList.get(0).getName());

            if (provinceId == 330000) { // 信息科技选科
                SettingUserActivity.this.findViewById(R.id.technology).setVisibility(View.VISIBLE);
                SettingUserActivity.this.findViewById(R.id.technology2).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the visibility of whichever layout subjectLayout currently points to.
     */
    private void initSubjectShow() {
        if (Tools.isGz(getApplicationContext())) {
            subjectLayout.setVisibility(View.VISIBLE);
        } else {
            subjectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the gender row and labels the year 高考年份 in the 高考 branch; otherwise shows gender and
     * labels it 中考年份.
     */
    private void initGenderGroup() {

        if (Tools.isGz(getApplicationContext())) {
            findViewById(R.id.radio_gender_loyout).setVisibility(View.GONE);
            numberOfTxtView.setText("高考年份");
        } else {
            findViewById(R.id.radio_gender_loyout).setVisibility(View.VISIBLE);
            numberOfTxtView.setText("中考年份");
        }

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_gender);
        final RadioButton radioGender1 = (RadioButton) findViewById(R.id.gender_1);
        final RadioButton radioGender2 = (RadioButton) findViewById(R.id.gender_2);
        radioGender1.setText("男");
        radioGender2.setText("女");

        //初始化性别按钮
        if (!StringUtil.isEmpty(gender)) {
            // Only "M" and "W" preselect a button; any other value leaves the group unchecked. The
            // listener is attached after this, so preselecting does not run it.
            if ("M".equals(gender)) {
                radioGroup.check(R.id.gender_1);
            } else if ("W".equals(gender)) {
                radioGroup.check(R.id.gender_2);
            }
        }
        //用户类型为2时禁止编辑
        if (Constants.MomType.MOM.equals(momType)) {
            // Disabling the buttons only blocks taps; gender keeps its loaded value and is still
            // sent on save.
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                radioGroup.getChildAt(i).setEnabled(false);
            }
        }
        //选择监听
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps by button text, so any checked button whose text is not 男 yields "W".
                if (((RadioButton) findViewById(checkedId)).getText().toString().equals("男")) {
                    gender = "M";
                } else {
                    gender = "W";
                }
            }
        });

    }

    //年份选择
    private void initRadioGroup() {

        // A stored comma-separated list replaces the default three years.
        String year = SharedHelper.get("YEAR_SETTING_NUMBER_OF", getApplicationContext());
        String[] defaultTmp = new String[]{"2020", "2021", "2022"};
        if (!StringUtil.isEmpty(year)) {
            defaultTmp = year.split(",");
        }

        String[] tmp = defaultTmp;

        // Outside the 高考 branch one more year is appended: defaults 2020,2021,2022 become
        // 2020,2021,2022,2023, the last being the third entry plus one via Tools.str2Int. Indices
        // 0 to 2 are read, so a stored list needs at least three entries.
        if (!Tools.isGz(getApplicationContext())) { //高考年份不需要特殊处理
            String lastYear = defaultTmp[2];
            tmp = new String[defaultTmp.length + 1];
            tmp[0] = defaultTmp[0];
            tmp[1] = defaultTmp[1];
            tmp[2] = defaultTmp[2];
            tmp[3] = String.valueOf(Tools.str2Int(lastYear) + 1); //中考再加一个后续年份
        }

        gradeYears = tmp;

        if (numberOf != null) {
            numberOfText.setText(numberOf + "");
        }

        // The year is pickable for a non-1 login with no year on file who is not MOM type, or for
        // any teacher login; otherwise numberOfText only displays the year.
        if ((loginType != 1 && numberOf == null && !Constants.MomType.MOM.equals(momType)) || UserUtil.getTeacherLogin(this)) {

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(SettingUserActivity.this)
                            .setTitle("请选择年份")
                            .setSingleChoiceItems(gradeYears,
                                    gradeIdx, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            gradeIdx = which;
                                            numberOf = Long.valueOf(gradeYears[which]);
                                            numberOfText.setText(gradeYears[which]);
                                            dialog.dismiss();

                                            // Outside the 高考 branch the year has no effect on
                                            // subjects.
                                            if (!Tools.isGz(getApplicationContext())) {
                                                return;
                                            }

                                            // Same threshold as in initInfo, so changing the year
                                            // can show or hide the subject block and switch
                                            // whether subjects are required.
                                            if (setting != null && setting.getYear3() > numberOf) {
                                                subjectType = 1;
                                                subjectLayout.setVisibility(View.GONE);
                                            } else {
                                                subjectType = 0;
                                                subjectLayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }).show();
                }
            };
            numberOfText.setOnClickListener(listener);
        }
    }

    /**
     * Reads both name fields, validates, then saves; when canEditCollege is set the user must
     * confirm wtip first, whose text says school and year cannot be changed once filled.
     */
    private void checkSave() {
        realNameStr = realNameView.getText().toString();
        nickNameStr = nickNameView.getText().toString();

        if (!checkForm()) {//检测表单
            return;
        }

        if (canEditCollege) {
            IosDialog iosDialog = new IosDialog(SettingUserActivity.this);
            iosDialog.setMessage(wtip)
                    .setPositiveButton("确认无误", v -> {
                        saveUserInfo();//保存用户信息
                    })
                    .setNegativeButton("返回修改", v -> {
                        //什么都不做
                    })
                    .show();
        } else {
            saveUserInfo();//保存用户信息
        }

    }

    /**
     * Builds form parameters from fields checkForm has already required, so numberOf, schoolId and
     * provinceId are non-null for the toString calls.
     */
    private void saveUserInfo() {
        Map<String, String> params = new HashMap<>();
        boolean isGz = Tools.isGz(getApplicationContext());
        params.put("sysUser.realName", realNameStr);//姓名
        params.put("sysUser.nickName", nickNameStr);//昵称
        params.put("sysUser.numberOf", numberOf.toString());//年份
        params.put("sysUser.schoolId", schoolId.toString());//学校Id
        params.put("extUser.provinceId", provinceId.toString());//地区
        if (!isGz) { //仅对中考生填入性别
            // Gender goes into both the sysUser and extUser parameters.
            params.put("sysUser.gender", gender);//性别
            params.put("extUser.gender", gender);
        }
        if (cityId != null) {
            params.put("extUser.cityId", cityId.toString());//城市ID
        }
        if (countryId != null) {
            params.put("extUser.countryId", countryId.toString());
        }
        if (classId != null) {
            params.put("sysUser.classId", classId.toString());
        }
        String url = "https://api.app.example:4443/app/user/saveInfo.do";
        // In the 高考 branch with subjects required, checkForm has ensured exactly three codes, so
        // indexes 0 to 2 exist; the subjects travel as repeated query parameters while the rest
        // goes in the POST body.
        if (isGz && subjectType == 0) {
            //如果是312，则至少添加物理或者历史
            if (isSubject312) {
                // In 3+1+2 mode one code must be 物理 70410007 or 历史 70410006; for example
                // [70410004, 70410005, 70410008] stops here with a toast and nothing is sent.
                if (subjects.contains("70410007") || subjects.contains("70410006")) {
                } else {
                    SysUtils.toastShort(this, "至少选择一门首选科目");
                    return;
                }
            }
            url = "https://api.app.example:4443/app/user/saveInfo.do?subject=" + subjects.get(0) + "&subject=" + subjects.get(1) + "&subject=" + subjects.get(2);
        }

        OkHttpClientManager.ResultCallback<ResponseMessage> resultCallback = new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                SysUtils.toastShort(SettingUserActivity.this, "网络异常");
            }

            @Override
            public void onResponse(final ResponseMessage responseMessage) {
                // Any response, whatever its content, refreshes cached user info and permissions
                // before the server message is shown.
                UserUtil.refreshUserInfo(SettingUserActivity.this);//刷新用户信息
                UserUtil.refreshBtnAuth(SettingUserActivity.this);//刷新权限
                SysUtils.toastShort(SettingUserActivity.this, responseMessage.getMessage());
            }
        };
        OkHttpClientManager.postAsyn(url, resultCallback, params);
    }

    //提交表单前检测
    private boolean checkForm() {
        // Checks run in a fixed order and stop at the first failure with a toast: region, school,
        // year, gender (outside 高考 only), three subjects (高考 with subjectType 0), then names. The
        // nickname may be empty; the real name may not.
        if (provinceId == null) {
            SysUtils.toastShort(this, "请选择地区");
            return false;
        }

        if (schoolId == null) {
            SysUtils.toastShort(this, "请选择学校");
            return false;
        }

        boolean isGz = Tools.isGz(getApplicationContext());

        String yearMessage = isGz ? "请选择高考年份" : "请选择中考年份";

        if (numberOf == null) {
            SysUtils.toastShort(this, yearMessage);
            return false;
        }

        if (!isGz && StringUtil.isEmpty(gender)) {
            SysUtils.toastShort(this, "请选择性别");
            return false;
        }

        if (isGz && subjectType == 0 && subjects.size() != 3) {
            SysUtils.toastShort(this, "请完成加三选科");
            return false;
        }

        if (StringUtil.isEmpty(realNameStr)) {
            SysUtils.toastShort(this, "真实姓名不能为空");
            return false;
        }

        if (StringUtil.isContainSpecialStr(realNameStr)) {
            SysUtils.toastShort(this, "真实姓名不能包含特殊字符");
            return false;
        }

        if (!StringUtil.isEmpty(nickNameStr) && StringUtil.isContainSpecialStr(nickNameStr)) {
            SysUtils.toastShort(this, "昵称不能包含特殊字符");
            return false;
        }

        return true;
    }


    /**
     * Closes the screen without saving.
     */
    public void goBack(View view) {
        finish();
    }

    /**
     * Click handler for the subject buttons; the view's tag "0" or "1" records selection, set by
     * toSelectStyle and toUnSelectStyle.
     */
    public void subjectClick(View view) {
        if (!Constants.MomType.MOM.equals(momType)) { //用户类型不为2时可以修改
            TextView selectTextView = (TextView) view;
            final String subject = selectTextView.getText().toString();
            final String subjectTypeCode = getSubjectTpCd(subject);

            if (view.getTag().equals("0")) {
                // In 3+1+2 mode 物理 and 历史 exclude each other: picking one drops the other from
                // subjects and unselects its *2 button. A third non-first-choice subject is
                // refused while neither is held, keeping a slot for 物理 or 历史.
                if (isSubject312) {
                    if (subjectTypeCode.equals("70410007")) { //物理
                        subjects.remove("70410006");
                        toUnSelectStyle((TextView) findViewById(R.id.li_shi2));
                    } else if (subjectTypeCode.equals("70410006")) { //历史
                        subjects.remove("70410007");
                        toUnSelectStyle((TextView) findViewById(R.id.wu_li2));
                    } else {
                        if (subjects.size() >= 2 && !subjects.contains("70410006") && !subjects.contains("70410007")) {
                            SysUtils.toastShort(this, "至少选择一门首选科目");
                            return;
                        }
                    }
                }

                // A duplicate code or a fourth subject is refused; for example with [70410007,
                // 70410004, 70410005] any tap on an unselected button only shows 只能选三科.
                if (subjects.contains(subjectTypeCode) || subjects.size() >= 3) {
                    SysUtils.toastShort(this, "只能选三科");
                    return;
                } else {
                    toSelectStyle(selectTextView);
                    subjects.add(subjectTypeCode);
                }
            } else {
                // Tapping a selected button always unselects it, whether or not its code was in
                // the list.
                if (subjects.contains(subjectTypeCode)) {
                    subjects.remove(subjectTypeCode);
                }
                toUnSelectStyle(selectTextView);
            }

        }
    }

    /**
     * Maps a button's text to its subject code; any other text gives an empty string.
     */
    private String getSubjectTpCd(String s) {
        if (s.equals("政治")) return "70410005";
        if (s.equals("历史")) return "70410006";
        if (s.equals("地理")) return "70410004";
        if (s.equals("物理")) return "70410007";
        if (s.equals("化学")) return "70410008";
        if (s.equals("生物")) return "70410009";
        if (s.equals("信息")) return "70410010";
        return "";
    }

    /**
     * Preselects the buttons for the profile's courses, choosing the *2 variants when isSubject312
     * is set, and appends their codes to subjects; ids outside the seven listed are ignored, so
     * isSubject312 must be decided first.
     */
    private void autoSelect(List<Course> list) {
        for (Course course : list) {
            Long courseId = course.getCourseId();
            if (courseId.equals(70410004L)) { // 地理
                TextView selectTextView = (TextView) (isSubject312 ? findViewById(R.id.di_li2) : findViewById(R.id.di_li));
                toSelectStyle(selectTextView);
                subjects.add("70410004");
            } else if (courseId.equals(70410005L)) { //政治
                TextView selectTextView = (TextView) (isSubject312 ? findViewById(R.id.zheng_zhi2) : findViewById(R.id.zheng_zhi));
                toSelectStyle(selectTextView);
                subjects.add("70410005");
            } else if (courseId.equals(70410006L)) { //历史
                TextView selectTextView = (TextView) (isSubject312 ? findViewById(R.id.li_shi2) : findViewById(R.id.li_shi));
                toSelectStyle(selectTextView);
                subjects.add("70410006");
            } else if (courseId.equals(70410007L)) { //物理
                TextView selectTextView = (TextView) (isSubject312 ? findViewById(R.id.wu_li2) : findViewById(R.id.wu_li));
                toSelectStyle(selectTextView);
                subjects.add("70410007");
            } else if (courseId.equals(70410008L)) { //化学
                TextView selectTextView = (TextView) (isSubject312 ? findViewById(R.id.hua_xue2) : findViewById(R.id.hua_xue));
                toSelectStyle(selectTextView);
                subjects.add("70410008");
            } else if (courseId.equals(70410009L)) { //生物
                TextView selectTextView = (TextView) (isSubject312 ? findViewById(R.id.sheng_wu2) : findViewById(R.id.sheng_wu));
                toSelectStyle(selectTextView);
                subjects.add("70410009");
            } else if (courseId.equals(70410010L)) { //信息
                TextView selectTextView = (TextView) (isSubject312 ? findViewById(R.id.xin_xi2) : findViewById(R.id.xin_xi));
                toSelectStyle(selectTextView);
                subjects.add("70410010");
            }
        }
    }

    /**
     * The tag "1" marks the button selected; subjectClick reads it to decide between adding and
     * removing.
     */
    private void toSelectStyle(TextView tv) {
        tv.setBackgroundResource(R.drawable.button_inselect);
        tv.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv.setTag("1");
    }

    private void toUnSelectStyle(TextView tv) {
        tv.setBackgroundResource(R.drawable.button_unselect);
        tv.setTextColor(ContextCompat.getColor(this, R.color.text_color));
        tv.setTag("0");
    }
}
