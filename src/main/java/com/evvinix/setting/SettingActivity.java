/*
 * Shows the settings menu and handles the account actions behind it: profile, password change,
 * phone binding, deleting the user and logging out. onCreate wires the click listeners, which also
 * looks up the logoutUser and loginOut rows. onResume then sets which rows are visible from the
 * stored UserInfo and login state, so the menu is re-evaluated every time the screen returns.
 * Profile and password require a login and otherwise show a login prompt. The two account-ending
 * actions go through a confirmation dialog and then a network call. On success both clear the same
 * stored login data, open the login page and close this screen.
 */
package com.evvinix.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import bean.result.ResponseMessage;
import bean.user.ExtUser;
import bean.user.SysUser;
import bean.user.UserInfo;

import com.mylhyl.superdialog.SuperDialog;
import com.squareup.okhttp.Request;
import com.evvinix.R;
import com.evvinix.login.LoginActivity;

import common.Constants;

import java.util.HashMap;
import java.util.Map;

import myview.IosDialog;

import utils.IntentUtils;
import utils.SharedHelper;
import utils.SysUtils;
import utils.UserUtil;
import utils.http.OkHttpClientManager;

public class SettingActivity extends FragmentActivity {

    /**
     * This instance, used by toRelogin to build the login intent.
     */
    public Context context;

    private LinearLayout bindingPhone;

    private LinearLayout logoutUser;

    private LinearLayout loginOut;

    /**
     * Refilled on each initMenu from the stored UserInfo. The delete-user dialog and request read
     * it for the phone number.
     */
    private ExtUser extUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_setting);
        SysUtils.statusBarColor(this);
        bindingPhone = (LinearLayout) findViewById(R.id.binding_phone);
        // Must run before initMenu, which onResume calls, because it is what assigns logoutUser
        // and loginOut, whose visibility initMenu sets.
        initListener();
        SysUtils.statusBarColor(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes the rows follow login changes made on other screens,
        // such as logging in from the prompt dialog.
        initMenu();
    }

    /**
     * Same font-scale pin as the other screens: fontScale goes back to 1.0 whenever it differs,
     * before the Resources are returned.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        //设置字体大小不随手机文字大小改变而改变
        if (config.fontScale != 1.0f) {
            //非默认值
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    private void initMenu() {
        UserInfo userInfo = UserUtil.getUserInfo(getApplicationContext());
        SysUser user = userInfo == null ? null : userInfo.getUser();
        extUser = userInfo == null ? null : userInfo.getExtUser();

        // When no user is stored, the binding row keeps the visibility the layout gave it.
        // Otherwise it is hidden only for PORTAL logins.
        if (userInfo != null && userInfo.getUser() != null) {
            if (!user.getUseLogin().equals(Constants.UseLogin.PORTAL)) {
                //展示绑定手机按钮
                bindingPhone.setVisibility(View.VISIBLE);
            } else {
                //隐藏绑定手机按钮
                bindingPhone.setVisibility(View.GONE);
            }
        }

        // Visibility follows UserUtil.isLogin alone, independent of whether a UserInfo is stored.
        if (UserUtil.isLogin(this)) {
            //展示注销登录按钮
            loginOut.setVisibility(View.VISIBLE);
        } else {
            loginOut.setVisibility(View.GONE);
        }

        // The delete-user row shows only when a user is stored, its login is not CPM and its
        // momType equals STUDENT. For example, a CPM student account still hides it.
        if (user == null || user.getUseLogin().equals(Constants.UseLogin.CPM) || !user.getMomType().equals(Constants.MomType.STUDENT)) {
            logoutUser.setVisibility(View.GONE);
        } else {
            logoutUser.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        //个人资料
        LinearLayout userInfo = (LinearLayout) findViewById(R.id.user_info);
        //修改密码
        LinearLayout updatePassword = (LinearLayout) findViewById(R.id.edit_password);
        //注销用户
        logoutUser = (LinearLayout) findViewById(R.id.logout_user);
        //退出登录
        loginOut = (LinearLayout) findViewById(R.id.login_out);

        //个人资料
        userInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtil.isLogin(SettingActivity.this)) {
                    Intent intent = new Intent(SettingActivity.this, SettingUserActivity.class);
                    startActivity(intent);
                } else {
                    toLoginDialog();
                }
            }
        });

        //修改密码
        updatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtil.isLogin(SettingActivity.this)) {
                    Intent intent = new Intent(SettingActivity.this, SettingPasswordActivity.class);
                    startActivity(intent);
                } else {
                    toLoginDialog();
                }
            }
        });

        //绑定手机
        bindingPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // momType is read here through UserUtil rather than from the stored UserInfo. A
                // student who is not on a teacher login gets a toast asking to switch to the
                // parent account, instead of opening SettingPhoneActivity.
                if (UserUtil.getMomType(SettingActivity.this) == Constants.MomType.STUDENT && !UserUtil.getTeacherLogin(SettingActivity.this)) {
                    SysUtils.toastShort(SettingActivity.this, "请切换到家长账号绑定手机");
                } else {
                    Intent intent = new Intent(SettingActivity.this, SettingPhoneActivity.class);
                    startActivity(intent);
                }
            }
        });

        //注销用户
        logoutUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the negative button deletes and the positive one only closes the dialog,
                // the reverse of the logout dialog below. The message embeds the stored cellphone.
                new IosDialog(SettingActivity.this)
                        .setMessage("请确定是否注销？一旦注销用户，您" + extUser.getCellphone() + "的手机号将不可再登陆")
                        .setNegativeButton("注销", new SuperDialog.OnClickNegativeListener() {
                            @Override
                            public void onClick(View v) {
                                logoutUser();
                            }
                        }).setPositiveButton("我再想想", new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });

        //退出登录（注销登录）
        loginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with the positive button runs loginOut; the negative button just
                // dismisses the dialog.
                new IosDialog(SettingActivity.this)
                        .setMessage("确定注销登录？")
                        .setPositiveButton("确定", new SuperDialog.OnClickPositiveListener() {
                            @Override
                            public void onClick(View v) {
                                loginOut();
                            }
                        }).setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });
    }

    /**
     * 退出登录（注销登录）
     */
    private void loginOut() {
        // Asks the server to end the session with a GET; only a response whose status is true
        // clears local state.
        String url = "https://api.service.example:4443/app/login/loginout.do";
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                SysUtils.toastShort(SettingActivity.this, "网络异常");
            }

            @Override
            public void onResponse(ResponseMessage response) {
                if (response.getStatus()) {
                    Toast.makeText(SettingActivity.this, "注销登录成功", Toast.LENGTH_LONG).show();
                    // The stored loginType decides what is wiped: the matching openid for either
                    // third-party login type, or the saved password and userInfo for an app
                    // account. isLogin and authList are reset in every case.
                    String loginType = SharedHelper.get("loginType", SettingActivity.this);
                    SharedHelper.set("isLogin", "false", SettingActivity.this);
                    if (loginType.equals(Constants.LoginType.QQ_LOGIN.getLoginType())) {
                        SharedHelper.remove("qqOpenid", SettingActivity.this);
                    } else if (loginType.equals(Constants.LoginType.WX_LOGIN.getLoginType())) {
                        SharedHelper.remove("wxOpenid", SettingActivity.this);
                    } else {
                        //应用账号登录
                        SharedHelper.remove("password", SettingActivity.this);
                        SharedHelper.remove("userInfo", SettingActivity.this);
                    }
                    SharedHelper.remove("authList", SettingActivity.this);
                    // toRelogin starts the login page before finish() closes this one, so the user
                    // lands there rather than on the previous screen.
                    toRelogin();
                    finish();
                }
            }
        });
    }

    /**
     * 注销用户
     */
    private void logoutUser() {
        //配置参数
        Map<String, String> paramMap = new HashMap<>();
        // The account to delete is identified only by the cellphone from extUser, as loaded by the
        // last initMenu.
        paramMap.put("cellphone", extUser.getCellphone());
        //发送请求
        String url = "https://api.service.example:4443/app/user/deleteExtUser.do";
        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<ResponseMessage>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(SettingActivity.this, "注销用户失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(ResponseMessage response) {
                        if (response.getStatus()) {
                            Toast.makeText(SettingActivity.this, "注销用户成功", Toast.LENGTH_LONG).show();
                            // Same cleanup as loginOut, run only after the server reports a true
                            // status.
                            String loginType = SharedHelper.get("loginType", SettingActivity.this);
                            SharedHelper.set("isLogin", "false", SettingActivity.this);
                            if (loginType.equals(Constants.LoginType.QQ_LOGIN.getLoginType())) {
                                SharedHelper.remove("qqOpenid", SettingActivity.this);
                            } else if (loginType.equals(Constants.LoginType.WX_LOGIN.getLoginType())) {
                                SharedHelper.remove("wxOpenid", SettingActivity.this);
                            } else {
                                //应用账号登录
                                SharedHelper.remove("password", SettingActivity.this);
                                SharedHelper.remove("userInfo", SettingActivity.this);
                            }
                            SharedHelper.remove("authList", SettingActivity.this);
                            toRelogin();
                            finish();
                        } else {
                            // On a false status the server's message is shown, and nothing stored
                            // is changed.
                            String errorMsg = response.getMessage();
                            Toast.makeText(SettingActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                , paramMap);
    }

    /**
     * 跳转到登录页面
     */
    private void toRelogin() {
        // Uses the context field set in onCreate and passes loginMust with the value "1" to
        // LoginActivity.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("loginMust", "1");
        startActivity(intent);
    }

    /**
     * 提示用户登录
     */
    private void toLoginDialog() {
        // setCancelable(false) means back presses and outside taps do not dismiss the dialog, so
        // the user must pick a button. The login button opens the login page through IntentUtils
        // with the application context.
        new IosDialog(SettingActivity.this).setMessage("请先登录").setCancelable(false).setPositiveButton("去登录", new SuperDialog.OnClickPositiveListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toLoginPage(getApplicationContext());
            }
        }).setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Public with a single View parameter, the signature Android needs for an android:onClick
     * handler; it just closes the screen.
     */
    public void goBack(View view) {
        finish();
    }
}
