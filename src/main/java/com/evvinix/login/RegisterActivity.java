/*
 * Registration screen that collects a phone number, password, SMS code, region and school stage,
 * then creates the account on the server and hands off to the profile-completion screen. onCreate
 * binds the views, restores a saved region, builds the stage labels, attaches the listeners and
 * asynchronously loads the province list behind the region picker. The register click validates
 * every input, asks for confirmation and then posts. On success it stores the login state, opens
 * CompleteInfoActivity, closes any open login screen, and saveDevCode finishes this activity once
 * its own request ends or is skipped.
 */
package com.evvinix.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import bean.SysAddr;
import bean.result.ResponseMessage;
import bean.user.ExtUser;
import bean.user.UserInfo;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.mylhyl.superdialog.SuperDialog;
import com.squareup.okhttp.Request;
import com.evvinix.R;

import common.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import myview.IosDialog;

import utils.IntentUtils;
import utils.SharedHelper;
import utils.StringUtil;
import utils.SysUtils;
import utils.UserUtil;
import utils.http.OkHttpClientManager;

public class RegisterActivity extends FragmentActivity {

    private EditText phoneNumber, password, checkCode;
    private Button sendCheckCode;
    /**
     * Province list from getPlace, null until that response arrives; the region picker indexes it
     * with the position chosen in addrName, so the two arrays must stay aligned.
     */
    private List<SysAddr> addrList;
    /**
     * Picker labels, filled in the same order as addrList by getPlace.
     */
    private String[] addrName;
    private String[] stuTypeName;
    /**
     * Position preselected in the region dialog; getPlace moves it to the entry whose id matches a
     * restored provinceId.
     */
    private int currentItem = 0;
    /**
     * Position preselected in the stage dialog; 0 maps to stuType 20 and 1 to stuType 30.
     */
    private int stuItem = 0;
    /**
     * Null means no region chosen yet, which verifPlace rejects; set from saved preferences or
     * from the picker.
     */
    private Long provinceId;
    private String provinceName;
    private String stuName;
    /**
     * Null until a stage is picked, after which it is only ever 20 or 30.
     */
    private Long stuType;
    private TextView doRegister, placeView, stdView;
    /**
     * Created anew on each registration attempt and dismissed in both callbacks.
     */
    private KProgressHUD loadingView;
    private CheckBox agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initPlace must run after placeView is bound because it writes to it, and before getPlace
        // so the restored provinceId is known when the province list arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        phoneNumber = (EditText) findViewById(R.id.phone_number);
        password = (EditText) findViewById(R.id.password);
        checkCode = (EditText) findViewById(R.id.check_code);
        sendCheckCode = (Button) findViewById(R.id.send_check_code);
        doRegister = (TextView) findViewById(R.id.do_register);
        placeView = (TextView) findViewById(R.id.place);
        stdView = (TextView) findViewById(R.id.stu_type);
        agreement = (CheckBox) findViewById(R.id.agreement);
        initPlace();
        initData();
        initListener();
        getPlace();
        initSysBar();
        initBgSize();
    }

    //防止字号设置影响APP界面
    @Override
    public Resources getResources() {
        // Runs on every resource lookup, including those inside this class, and only calls
        // updateConfiguration when the scale differs, so later calls return the already reset
        // resources unchanged.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {//非默认值
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    private void initData() {
        // Order matters: the stage listener maps index 0 to type 20 and index 1 to type 30.
        stuTypeName = new String[2];
        stuTypeName[0] = "初中";
        stuTypeName[1] = "高中";
    }

    //初始化地址信息
    private void initPlace() {
        // Preferences hold strings, so a saved id that is not numeric makes parseLong throw during
        // onCreate.
        String sp_pid = SharedHelper.get("provinceId", this);
        String sp_pName = SharedHelper.get("provinceName", this);
        // A missing or empty id leaves provinceId null, so the user must pick a region before
        // registering.
        if (!StringUtil.isEmpty(sp_pid)) {
            this.provinceId = Long.parseLong(sp_pid);
        }
        if (!StringUtil.isEmpty(sp_pName)) {
            this.provinceName = sp_pName;
            placeView.setText(provinceName);
        }
    }

    //初始化点击事件监听器
    private void initListener() {
        doRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured as finals at click time so the confirm dialog registers exactly the
                // values that passed validation.
                final String phone = phoneNumber.getText().toString();
                final String pwd = password.getText().toString();
                final String msgCode = checkCode.getText().toString();
                // Stage is checked first and on its own because the next line unboxes stuType,
                // which would throw on null.
                if (!verifStuType())
                    return;
                // Type 30 shows the senior label; any other value, in practice 20, shows the
                // junior one.
                final String stageName = stuType == 30 ? "高中" : "初中";
                // The && chain stops at the first failure, so only one toast appears and focus
                // moves to that field; the order is region, phone, password, code, agreement.
                if (verifPlace() && verifPhone(phone) && checkPassword(pwd) && verifMsgCode(msgCode) && verifAgreement()) {
                    // The account is created only from the positive button; the negative button
                    // does nothing and leaves the form for editing.
                    new IosDialog(RegisterActivity.this)
                            .setMessage("当前选择的地区为 " + provinceName + " ，学段：" + stageName + "，注册之后无法更改，请确认无误")
                            .setPositiveButton("确认无误", new SuperDialog.OnClickPositiveListener() {
                                @Override
                                public void onClick(View view) {
                                    doRegister(phone, pwd, msgCode);
                                }
                            }).setNegativeButton("返回修改", new SuperDialog.OnClickNegativeListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();
                }
            }
        });
        sendCheckCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cellphone = phoneNumber.getText().toString();
                // No code is sent here directly; isPhoneExist sends it only when the number is not
                // yet registered.
                if (verifPhone(cellphone)) {
                    isPhoneExist(cellphone);
                }
            }
        });
        //学段选择
        stdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                builder.setTitle("请选择学段").setCancelable(true).setSingleChoiceItems(stuTypeName, stuItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //获取用户的选择
                        stuItem = i;
                        // Name and type are derived together from the chosen index, e.g. picking
                        // item 1 sets stuName to the senior label and stuType to 30.
                        RegisterActivity.this.stuName = stuTypeName[RegisterActivity.this.stuItem];
                        if (RegisterActivity.this.stuItem == 0)
                            stuType = 20l;
                        else
                            stuType = 30l;
                        stdView.setText(RegisterActivity.this.stuName);
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        });
        //点击触发地区选择
        placeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);

                builder.setTitle("请选择地区").setCancelable(true).setSingleChoiceItems(addrName, currentItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //获取用户的选择
                        currentItem = i;
                        // Id and name come from addrList at the same position as the label clicked
                        // in addrName.
                        RegisterActivity.this.provinceName = addrList.get(currentItem).getName();
                        RegisterActivity.this.provinceId = addrList.get(currentItem).getId();
                        placeView.setText(RegisterActivity.this.provinceName);
                        dialogInterface.dismiss();
                        // The choice is pushed to the server right away, independently of
                        // registration, and again as part of the registration form.
                        setProvince(provinceId);
                    }
                }).show();
            }
        });
        findViewById(R.id.rule1).setOnClickListener(view -> IntentUtils.toUrl("https://edu-service.example:4443/app/pages/about/userRule.html", this));
        findViewById(R.id.rule2).setOnClickListener(view -> IntentUtils.toUrl("https://edu-service.example:4443/app/pages/about/secretRule.html", this));
    }

    //获取地区信息接口
    private void getPlace() {
        final String url = "https://edu-service.example:4443/app/sys/getProvince.do";
        // Rebuilds addrList and addrName from the response; before this returns the region picker
        // has no list behind it.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<List<SysAddr>>() {
            @Override
            public void onResponse(List<SysAddr> sysAddrs) {
                addrName = new String[sysAddrs.size()];
                int index = 0;
                addrList = sysAddrs;
                for (SysAddr addr : sysAddrs) {
                    addrName[index] = addr.getName();
                    // Long.equals returns false when provinceId is null, so without a saved region
                    // currentItem stays at 0.
                    if (addr.getId().equals(provinceId)) {
                        currentItem = index;
                    }
                    index++;
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                SysUtils.toastShort(RegisterActivity.this, "请求失败，请检查您的网络");
            }
        });
    }

    /**
     * 设置用户省份信息
     */
    private void setProvince(Long provinceId) {
        final String url = "https://edu-service.example:4443/app/sys/setProvince.do";
        // Sent as form parameters; the response is ignored and errors are only printed.
        Map<String, String> map = new HashMap<>();
        map.put("provinceId", provinceId.toString());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseMessage response) {

            }
        }, map);
    }

    /**
     * 监测当前手机号是否被注册过
     */
    private void isPhoneExist(final String phoneStr) {
        final String url = "https://edu-service.example:4443/app/user/isPhoneExist.do";
        final Map<String, String> map = new HashMap<>();
        map.put("cellphone", phoneStr);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                SysUtils.toastShort(RegisterActivity.this, "请求失败，请检查您的网络");
            }

            @Override
            public void onResponse(ResponseMessage responseMessage) {
                // A true status means the number is already registered, so the server message is
                // shown and no code is sent; false passes the button to UserUtil.sendCode.
                if (responseMessage.getStatus()) {
                    SysUtils.toastShort(RegisterActivity.this, responseMessage.getMessage());
                } else {
                    UserUtil.sendCode(phoneStr, sendCheckCode, RegisterActivity.this);
                }
            }
        }, map);
    }

    //注册
    private void doRegister(final String phone, final String pwd, final String msgCode) {
        final String url = "https://edu-service.example:4443/app/user/addUser.do";
        final Map<String, String> map = new HashMap<>();
        map.put("cellphone", phone);
        map.put("loginPw", pwd);
        map.put("msgCode", msgCode);
        // provinceId and stuType are non-null here because verifPlace and verifStuType passed
        // before the confirm dialog.
        map.put("provinceId", provinceId.toString());
        map.put("studentType", stuType.toString());

        // Dismissing the cancellable HUD only hides it; the request below keeps running.
        loadingView = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("正在注册")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage<ExtUser>>() {
            @Override
            public void onError(Request request, Exception e) {
                loadingView.dismiss();
                SysUtils.toastShort(RegisterActivity.this, "注册失败，请重试");
            }

            @Override
            public void onResponse(ResponseMessage<ExtUser> responseMessage) {
                loadingView.dismiss();
                // Runs on both success and server-side failure.
                UserUtil.refreshBtnAuth(RegisterActivity.this);
                if (responseMessage.getStatus()) {
                    // provinceId and provinceName saved here are what initPlace restores next
                    // time, and saveDevCode reads provinceId back.
                    SharedHelper.set("loginType", Constants.LoginType.PHONE_LOGIN.getLoginType(), RegisterActivity.this);
                    SharedHelper.set("isLogin", "true", RegisterActivity.this);
                    SharedHelper.set("cellphone", phone, RegisterActivity.this);
                    SharedHelper.set("password", pwd, RegisterActivity.this);
                    SharedHelper.set("provinceId", provinceId.toString(), RegisterActivity.this);
                    SharedHelper.set("studentType", stuType.toString(), RegisterActivity.this);
                    SharedHelper.set("provinceName", provinceName, RegisterActivity.this);
                    Intent intent = new Intent(RegisterActivity.this, CompleteInfoActivity.class);
                    // Expects the success payload to carry the new user with an id.
                    intent.putExtra("userId", responseMessage.getObject().getId().toString());
                    intent.putExtra("provinceId", provinceId.toString());
                    startActivity(intent);
                    // Static reference to a login screen; finishing it keeps back navigation from
                    // returning to it after registration.
                    if (null != LoginActivity.activity) {
                        LoginActivity.activity.finish();
                    }
                    Constants.Main.initBottomNavigationBar();
                    // Called last because it finishes this activity, leaving CompleteInfoActivity
                    // on top.
                    saveDevCode();
                } else {
                    SysUtils.toastShort(RegisterActivity.this, responseMessage.getMessage());
                }
            }
        }, map);
    }

    /**
     * 注册之后保存设备regId
     */
    private void saveDevCode() {
        // Without a stored regId there is nothing to report, so the activity finishes immediately.
        String devCode = SharedHelper.get("regId", this);
        if (StringUtil.isEmpty(devCode)) {
            finish();
            return;
        }
        String provinceId = SharedHelper.get("provinceId", this);
        // May yield no user, in which case userId is left out of the request.
        UserInfo userInfo = UserUtil.getUserInfo(this);
        final String url = "https://edu-service.example:4443/app/user/saveDevCode.do";
        Map<String, String> map = new HashMap<>();
        map.put("devCode", devCode);
        // Fixed device type value sent with every report.
        map.put("devType", "2");
        if (!StringUtil.isEmpty(provinceId))
            map.put("provinceId", provinceId);
        if (null != userInfo && null != userInfo.getUser())
            map.put("userId", userInfo.getUser().getId().toString());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // Finishes on failure as well, so registration never leaves this screen open
                // waiting on this call.
                finish();
            }

            @Override
            public void onResponse(ResponseMessage responseMessage) {
                if (responseMessage.getStatus())
                    SharedHelper.set("isSaveDevCode", "true", RegisterActivity.this);
                finish();
            }
        }, map);
    }

    //沉浸式状态栏，用占位视图填充状态栏高度
    private void initSysBar() {
        // The translucent status bar lets content draw under it, so the placeholder below is sized
        // to the status bar height to push the layout down.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View fixSysBar = findViewById(R.id.fix_sys_bar);
        // The placeholder gets LinearLayout params, so its parent in the layout is expected to be
        // a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                SysUtils.getStatusBarHeight(this));
        layoutParams.gravity = Gravity.TOP;
        fixSysBar.setBackgroundColor(getResources().getColor(R.color.defaultBackground));
        fixSysBar.setLayoutParams(layoutParams);
    }

    //调整背景图片的宽高
    private void initBgSize() {
        ImageView bg = (ImageView) findViewById(R.id.login_bg);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        ViewGroup.LayoutParams params = bg.getLayoutParams();
        // Square side is the screen width divided by 1.8, truncated, e.g. 1080 px wide gives 600
        // px.
        int size = (int) (screenWidth / 1.8);
        params.width = size;
        params.height = size;
        bg.setLayoutParams(params);
    }

    //验证手机号是否正确
    private boolean verifPhone(String phoneNumber) {
        // On failure focus returns to the phone field so the user can correct it.
        boolean isPhone = StringUtil.isPhoneNumber(phoneNumber);
        if (!isPhone) {
            this.phoneNumber.requestFocus();
            SysUtils.toastShort(this, "请填写正确的手机号码");
        }
        return isPhone;
    }

    //验证密码是否合法
    private boolean checkPassword(String pwdStr) {
        // Only LENGTH_ERROR and SIMPLE_ERROR are rejected; any other code returned is treated as
        // valid.
        int pwdCode = StringUtil.checkPassword(pwdStr);
        if (pwdCode == StringUtil.LENGTH_ERROR) {
            this.password.requestFocus();
            SysUtils.toastShort(getApplicationContext(), "请输入8-12位的密码");
            return false;
        } else if (pwdCode == StringUtil.SIMPLE_ERROR) {
            password.requestFocus();
            SysUtils.toastLong(getApplicationContext(), "密码过于简单，建议至少包含数字、大写字母、小写字母、特殊符号中的3种字符");
            return false;
        }
        return true;
    }

    //验证短信验证码
    private boolean verifMsgCode(String msgCodeStr) {
        // Only emptiness is checked here; the code itself is verified by the server during
        // addUser.
        if (StringUtil.isEmpty(msgCodeStr)) {
            SysUtils.toastShort(this, "请输入短信验证码");
            this.checkCode.requestFocus();
            return false;
        }
        return true;
    }

    //验证地区是否选择
    private boolean verifPlace() {
        // Null whenever neither preferences nor the picker supplied a region.
        if (null == this.provinceId) {
            SysUtils.toastShort(this, "请选择地区");
            return false;
        }
        return true;
    }

    //验证学段是否选择
    private boolean verifStuType() {
        if (null == this.stuType) {
            SysUtils.toastShort(this, "请选择学段");
            return false;
        }
        return true;
    }

    //验证是否同意用户协议
    private boolean verifAgreement() {
        // Registration is blocked until the agreement box is ticked.
        if (!agreement.isChecked()) {
            SysUtils.toastShort(this, "请先同意用户协议和隐私政策");
            return false;
        }
        return true;
    }

    /**
     * Public with a single View parameter, the signature an android:onClick layout attribute
     * requires.
     */
    public void goBack(View view) {
        finish();
    }
}
