/*
 * Completes a third-party login by binding a phone number. It reads the login identity from the
 * launching intent, loads a province list from the server, and lets the user request an SMS code
 * and pick a province and a school stage in dialogs. The submit listener checks phone, code,
 * province and stage in that order, and only then calls doBinding, so provinceId and stuType are
 * non-null there. Choosing a province also posts it to the server at once. On a successful bind
 * the returned user is saved to shared preferences and the screen finishes with a status extra.
 */
package com.evvinix.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import bean.SysAddr;
import bean.result.ResponseMessage;
import bean.user.UserInfo;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.evvinix.R;

import common.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.SharedHelper;
import utils.StringUtil;
import utils.SysUtils;
import utils.UserUtil;
import utils.http.OkHttpClientManager;

public class BindingPhoneOauthActivity extends FragmentActivity {

    private EditText phoneNumberView;
    private EditText checkCodeView;
    private Button sendCheckCode;
    private TextView doBinding;
    /**
     * Filled from the form only when submit is clicked; doBinding reads these fields rather than
     * the views.
     */
    private String phone;
    private String msgCode;

    private TextView placeView;
    /**
     * Null until a province is chosen in the dialog; verifPlace rejects the form while it is null.
     */
    private Long provinceId;
    private String provinceName;
    /**
     * Index preselected in the province dialog; each pick updates it, and so does getPlace when a
     * loaded id equals provinceId.
     */
    private int currentItem=0;
    /**
     * Parallel to addrList: addrName[i] is the label shown for addrList.get(i), so the index the
     * dialog reports picks the matching SysAddr.
     */
    private String[] addrName;
    private List<SysAddr> addrList;

    private String[] stuTypeName;
    private TextView stdView;
    private String bindType;
    private int stuItem=0;
    /**
     * Null until a stage is picked; the dialog maps item 0 to 20 and any other item to 30.
     */
    private Long stuType;
    private String stuName;

    //微信登录或第三方登录参数
    private String openid;
    private String unionid;
    private String nickName;
    private String headImgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone_oauth);
        phoneNumberView = (EditText)findViewById(R.id.phone_number);
        checkCodeView = (EditText)findViewById(R.id.check_code);
        sendCheckCode = (Button)findViewById(R.id.send_check_code);
        doBinding = (TextView)findViewById(R.id.do_binding);
        placeView = (TextView)findViewById(R.id.place);
        stdView = (TextView)findViewById(R.id.stu_type);
        // getPlace runs first because it is asynchronous; the place view has no click listener
        // until its response arrives.
        getPlace();
        initParams();
        initData();
        initSysBar();
        initBgSize();
        initListener();
    }

    /**
     * Forces fontScale back to 1 so text sizes ignore the system font-size setting; the shared
     * configuration is only rewritten when the scale differs.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale!=1) {
            config.fontScale = 1;
            res.updateConfiguration(config,res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Order matters: the stage dialog turns index 0 into stuType 20 and index 1 into 30.
     */
    private void initData() {
        stuTypeName = new String[2];
        stuTypeName[0] = "初中";
        stuTypeName[1] = "高中";
    }

    /**
     * Missing extras leave these fields null; openid and bindType go into the bind request as
     * read, while the other three are sent only when non-empty.
     */
    private void initParams()
    {
        Intent it = getIntent();
        if(it!=null)
        {
            openid = it.getStringExtra("openid");
            nickName = it.getStringExtra("nickName");
            headImgUrl = it.getStringExtra("headImgUrl");
            bindType = it.getStringExtra("bindType");
            unionid = it.getStringExtra("unionid");
        }
    }

    private void initListener() {

        sendCheckCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A local copy, so sending a code does not set the phone field that doBinding
                // reads; the button is handed to sendCode as well.
                String phone = phoneNumberView.getText().toString();
                if(verifPhone(phone))
                {
                    //调后台短信发送接口
                    UserUtil.sendCode(phone,sendCheckCode,BindingPhoneOauthActivity.this);
                }
            }
        });

        doBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks below stop at the first failure, each showing its own toast, so the
                // user sees one problem at a time.
                phone = phoneNumberView.getText().toString();
                msgCode = checkCodeView.getText().toString();
                if(!verifPhone(phone))
                    return;
                if(!verifMsgCode(msgCode))
                    return;
                if(!verifPlace(provinceId))
                    return;
                if(stuType==null)
                {
                    SysUtils.toastShort(getApplicationContext(),"请选择学段");
                    return;
                }
                doBinding();
            }
        });

        stdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BindingPhoneOauthActivity.this);
                // Passing stuItem highlights the previous choice when the dialog is reopened.
                builder.setTitle("请选择学段").setCancelable(true).setSingleChoiceItems(stuTypeName, stuItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stuItem = which;
                        stuName = stuTypeName[stuItem];
                        // For example, picking the second label sets stuItem to 1 and stuType to
                        // 30.
                        if(stuItem==0) {
                            stuType = 20L;
                        }
                        else {
                            stuType = 30L;
                        }
                        stdView.setText(stuName);
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    private void initPlaceView() {
        // Called only from getPlace's success path, after addrName and addrList are filled, so the
        // dialog cannot open before the list exists.
        placeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BindingPhoneOauthActivity.this);
                builder.setTitle("请选择地区").setCancelable(true).setSingleChoiceItems(addrName, currentItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        currentItem = which;
                        provinceName = addrList.get(currentItem).getName();
                        provinceId = addrList.get(currentItem).getId();
                        placeView.setText(provinceName);
                        dialog.dismiss();
                        // The choice is posted to the server right away, separately from the bind
                        // request.
                        setProvince(provinceId);
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * If this request fails the place view never gets a listener and verifPlace keeps rejecting
     * the form, so onError tells the user.
     */
    private void getPlace() {
        String url = "https://www.school-app.example:4443/app/sys/getProvince.do";
        //通过gson直接得到对象
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<List<SysAddr>>() {
            @Override
            public void onError(Request request, Exception e) {
                SysUtils.toastShort(getApplicationContext(),"网络异常");
            }

            @Override
            public void onResponse(List<SysAddr> response) {
                // Example: two provinces with ids 1 and 2 give addrName a length of 2; with
                // provinceId still null on first load, equals matches nothing and currentItem
                // stays 0.
                addrName = new String[response.size()];
                addrList=response;
                int i=0;
                for(SysAddr  item:response)
                {
                    addrName[i]=item.getName();
                    if(item.getId().equals(provinceId))
                    {
                        currentItem = i;
                    }
                    i++;
                }
                initPlaceView();
            }
        });
    }

    /**
     * Errors are only printed and the response is ignored, so the screen does not react to whether
     * the province was stored.
     */
    private void setProvince(Long code) {
        Map<String,String> params = new HashMap<>();
        params.put("provinceId",code.toString());
        String url = "https://www.school-app.example:4443/app/sys/setProvince.do";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseMessage response) {

            }
        }, params);
    }

    private void doBinding() {
        // provinceId and stuType can be converted with toString here because the submit listener
        // has already stopped on a null value for either.
        Map<String,String> params = new HashMap();
        params.put("cellPhone",phone);
        params.put("msgCode",msgCode);
        params.put("openid",openid);
        params.put("loginType",bindType);
        params.put("provinceId",provinceId.toString());
        params.put("studentType",stuType.toString());
        //微信用户信息
        if(!StringUtil.isEmpty(nickName))
            params.put("nickName",nickName);
        if(!StringUtil.isEmpty(headImgUrl))
            params.put("headImgUrl",headImgUrl);
        if(!StringUtil.isEmpty(unionid))
            params.put("unionid",unionid);
        //请求后端服务接口,绑定手机号码
        String url = "https://www.school-app.example:4443/app/login/bindUser4OauthLogin.do";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<UserInfo>() {
            @Override
            public void onError(Request request, Exception e) {
                SysUtils.toastShort(getApplicationContext(),"网络异常");
            }

            @Override
            public void onResponse(UserInfo response) {
                // The server message is shown for both outcomes; on failure the screen stays open
                // for another attempt.
                SysUtils.toastShort(BindingPhoneOauthActivity.this,response.getMessage());
                if(response.getStatus())
                {
                    // Stores the whole response as JSON under userInfo, and the user's stage
                    // separately under studentType.
                    SharedHelper.set("userInfo",new Gson().toJson(response),getApplicationContext());
                    SharedHelper.set("studentType",response.getUser().getStuType().toString(),getApplicationContext());
                    Intent it = new Intent();
                    it.putExtra("status",true);
                    // The result is set before finish so that it is delivered to the launching
                    // activity: code 0, with status true in the extras.
                    setResult(0,it);
                    finish();
                    Constants.Main.initBottomNavigationBar();
                }
            }
        }, params);
    }

    /**
     * The translucent flag lets content draw under the status bar; fix_sys_bar is then sized to
     * the status bar height and painted so that strip shows the default background colour.
     */
    private void initSysBar()
    {
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //状态栏颜色
        View fixSysBar = findViewById(R.id.fix_sys_bar);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                SysUtils.getStatusBarHeight(getApplicationContext()));
        lp.gravity = Gravity.TOP;
        fixSysBar.setBackgroundColor(getResources().getColor(R.color.defaultBackground));
        fixSysBar.setLayoutParams(lp);
    }

    /**
     * Sizes the background image as a square with sides of screen width / 1.8; for example, a
     * screen 1080 px wide gives 600 px on each side.
     */
    private void initBgSize() {
        ImageView bgView = (ImageView)findViewById(R.id.login_bg);
        //设置drawable的大小
        int windowsWidth = this.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = bgView.getLayoutParams();
        lp.width = (int)(windowsWidth/1.8);
        lp.height = (int)(windowsWidth/1.8);
        bgView.setLayoutParams(lp);
    }

    /**
     * On failure moves focus to the phone field and shows a toast; callers only need the boolean.
     */
    private boolean verifPhone(String phone)
    {
        boolean flag = StringUtil.isPhoneNumber(phone);
        if(!flag)
        {
            phoneNumberView.requestFocus();
            SysUtils.toastShort(getApplicationContext(),"请输入正确的手机号码");
        }
        return flag;
    }

    /**
     * Only checks that the code is non-empty; whether it is correct is left to the server.
     */
    private boolean verifMsgCode(String msgCode)
    {
        boolean flag = true;
        if(StringUtil.isEmpty(msgCode))
        {
            flag = false;
            SysUtils.toastShort(getApplicationContext(),"请输入短信验证码");
            checkCodeView.requestFocus();
        }
        return flag;
    }

    private boolean verifPlace(Long pCode)
    {
        boolean flag = true;
        if(pCode==null)
        {
            flag = false;
            SysUtils.toastShort(this,"请选择地区");
        }
        return flag;
    }

    /**
     * Closes without calling setResult, so the launching activity gets the default cancelled
     * result with no status extra.
     */
    public void goBack(View v)
    {
        finish();
    }
}
