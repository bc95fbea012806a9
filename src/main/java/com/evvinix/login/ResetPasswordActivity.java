/*
 * Lets a user reset a forgotten password with a phone number, an SMS code and a new password, and
 * also a parent account when the launching intent's type is "cpm". The type extra decides which
 * fields show and which checks run, and the phone number and account can be pre-filled from
 * extras. Submitting validates through the verif and check methods, and only fully valid input
 * reaches doReset. doReset's asynchronous callback closes the screen on success.
 */
package com.evvinix.login;

import android.app.Activity;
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

import bean.result.ResponseMessage;

import com.squareup.okhttp.Request;
import com.evvinix.R;

import java.util.HashMap;
import java.util.Map;

import utils.StringUtil;
import utils.SysUtils;
import utils.UserUtil;
import utils.http.OkHttpClientManager;

/**
 * 找回密码
 */
public class ResetPasswordActivity extends Activity {
	//输入手机号码
	private EditText phoneNumberView;
	//输入验证码
	private EditText checkCodeView;
	//新的密码
	private EditText passwordView;
	//找回密码
	private TextView doResetBtn;
	//发送验证码
	private Button sendCheckCode;
	//家长账号输入区域,type为cpm时显示
	private LinearLayout groupIdNumberGroup;
	//用户输入的家长账号value
	private EditText groupIdNumberView;
	/**
	 * Read once from the "type" extra in onCreate. "cpm" adds the parent account step and "portal"
	 * skips it; with any other value the reset button does nothing.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		groupIdNumberView = (EditText) findViewById(R.id.group_id_number);
		phoneNumberView = (EditText) findViewById(R.id.phone_number);
		checkCodeView = (EditText) findViewById(R.id.check_code);
		sendCheckCode = (Button) findViewById(R.id.send_check_code);
		passwordView = (EditText) findViewById(R.id.password);
		doResetBtn = (TextView) findViewById(R.id.do_reset);
		groupIdNumberGroup = (LinearLayout) findViewById(R.id.group_id_number_group);
		type = getIntent().getStringExtra("type");
		if (type.equals("cpm")) {
			groupIdNumberGroup.setVisibility(View.VISIBLE);
		}
		String phoneNumber = getIntent().getStringExtra("phoneNumber");
		if (!StringUtil.isEmpty(phoneNumber)) {
			phoneNumberView.setText(phoneNumber);
		}
		String groupIdNumber = getIntent().getStringExtra("groupIdNumber");
		if (!StringUtil.isEmpty(groupIdNumber)) {
			groupIdNumberView.setText(groupIdNumber);
		}
		initSysBar();
		initBgSize();
		initListener();
	}

	/**
	 * Resets fontScale to 1.0 whenever it differs, so with a system scale of 1.3 the text still
	 * renders at the default size. It changes the shared Configuration in place, and initSysBar
	 * and initBgSize read resources through this override too.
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

	private void initListener() {
		sendCheckCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNumber = phoneNumberView.getText().toString();
				boolean isPhone = verifPhone(phoneNumber);
				//发送验证码
				if (isPhone) {
					// Only a number accepted by StringUtil.isPhoneNumber is passed on; otherwise
					// verifPhone has already shown a toast and focused the field.
					UserUtil.sendCode(phoneNumber, sendCheckCode,ResetPasswordActivity.this);
				}
			}
		});

		doResetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//手机
				String phoneNumber = phoneNumberView.getText().toString();
				//短信验证码
				String msgCode = checkCodeView.getText().toString();
				//密码
				String password = passwordView.getText().toString();

				// The && chain stops at the first failing check, so only that check's toast shows;
				// for example, an empty account stops before the phone number is examined.
				if (type.equals("cpm")) {
					//家长
					String groupIdNumber = groupIdNumberView.getText().toString();
					//依次校验家长账号、手机、短信验证码、密码,遇到第一个错误即停止
					if (verifGroupIdNumber(groupIdNumber) && verifPhone(phoneNumber)
							&& verifMsgCode(msgCode) && checkPassword(password)) {
						doReset(groupIdNumber, phoneNumber, msgCode, password);
					}
				} else if (type.equals("portal")) {
					//依次校验手机、短信验证码、密码,遇到第一个错误即停止
					if (verifPhone(phoneNumber) && verifMsgCode(msgCode) && checkPassword(password)) {
						doReset(null, phoneNumber, msgCode, password);
					}
				}
			}
		});
	}

	/**
	 * 执行重置密码
	 * @param groupIdNumber
	 * @param phoneNumber
	 * @param msgCode
	 * @param password
	 */
	private void doReset(final String groupIdNumber, String phoneNumber, String msgCode, String password) {
		//配置参数
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("cellphone", phoneNumber);
		paramMap.put("msgCode", msgCode);
		paramMap.put("password", password);
		// The portal path passes null, so groupIdNumber is sent only for a non-empty cpm account.
		if (!StringUtil.isEmpty(groupIdNumber)) {
			paramMap.put("groupIdNumber", groupIdNumber);
		}
		//发送请求
		String url = "https://api.service.example:4443/app/user/resetPsw.do";
		// The request runs asynchronously, and its callbacks use this activity to show toasts.
		OkHttpClientManager.postAsyn(url,
			new OkHttpClientManager.ResultCallback<ResponseMessage>() {
				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();
					SysUtils.toastShort(ResetPasswordActivity.this, "重置密码失败");
				}

				@Override
				public void onResponse(ResponseMessage response) {
					// Success is judged by an empty message, not a status flag. Any non-empty
					// message is shown as it is, and the screen stays open for another try.
					if (StringUtil.isEmpty(response.getMessage())) {
						//当不返回消息时重置成功
						SysUtils.toastShort(ResetPasswordActivity.this, "重置密码成功");
						finish();
					} else {
						SysUtils.toastShort(getApplicationContext(), response.getMessage());
					}
				}
			}, paramMap);
	}

	/**
	 * With FLAG_TRANSLUCENT_STATUS the layout draws under the status bar, so the fix_sys_bar view
	 * gets exactly the status bar height and a background colour to fill that strip.
	 */
	private void initSysBar() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				SysUtils.getStatusBarHeight(getApplicationContext()));
		View view = findViewById(R.id.fix_sys_bar);
		lp.gravity = Gravity.TOP;
		view.setBackgroundColor(this.getResources().getColor(R.color.defaultBackground));
		view.setLayoutParams(lp);
	}

	private void initBgSize() {
		ImageView loginBg = (ImageView) findViewById(R.id.login_bg);
		int width = getResources().getDisplayMetrics().widthPixels;

		ViewGroup.LayoutParams lp = loginBg.getLayoutParams();
		// Makes the background image a square whose side is the screen width divided by 1.8,
		// truncated; a 1080 px wide screen gives 600 x 600.
		lp.width = (int) (width / 1.8);
		lp.height = (int) (width / 1.8);
		loginBg.setLayoutParams(lp);
	}

	/**
	 * 验证手机号码
	 */
	private boolean verifPhone(String phoneNumber) {
		boolean isPhone = StringUtil.isPhoneNumber(phoneNumber);
		if (!isPhone) {
			//手机号码如果不正确则设置焦点
			phoneNumberView.requestFocus();
			SysUtils.toastShort(getApplicationContext(), "请填写正确的手机号码");
		}
		return isPhone;
	}

	/**
	 * 验证短信验证码
	 */
	private boolean verifMsgCode(String msgCode) {
		boolean isMsgCode = true;
		//短信验证码为空
		if (StringUtil.isEmpty(msgCode)) {
			isMsgCode = false;
			SysUtils.toastShort(getApplicationContext(), "请输入短信验证码");
			checkCodeView.requestFocus();
		}

		return isMsgCode;
	}

	/**
	 * 验证家长账号
	 */
	private boolean verifGroupIdNumber(String groupIdNumber) {
		boolean isGroupIdNumber = true;
		//家长账号为空
		if (StringUtil.isEmpty(groupIdNumber)) {
			isGroupIdNumber = false;
			SysUtils.toastShort(getApplicationContext(), "账号不能为空");
			groupIdNumberView.requestFocus();
		}
		return isGroupIdNumber;
	}

	private boolean checkPassword(String password) {
		// Only the LENGTH_ERROR and SIMPLE_ERROR results reject the password; any other level
		// returned by StringUtil.checkPassword is accepted.
		int passwordLevel = StringUtil.checkPassword(password);
		//错误密码提示
		if (passwordLevel == StringUtil.LENGTH_ERROR) {
			passwordView.requestFocus();
			SysUtils.toastShort(getApplicationContext(), "请输入8-12位的密码");
			return false;
		} else if (passwordLevel == StringUtil.SIMPLE_ERROR) {
			passwordView.requestFocus();
			SysUtils.toastLong(getApplicationContext(), "密码过于简单，建议至少包含数字、大写字母、" + "小写字母、特殊符号中的3种字符");
			return false;
		}
		return true;
	}

	/**
	 * Public with a single View parameter, the signature Android needs for an android:onClick
	 * handler; it just closes the screen.
	 */
	public void goBack(View view) {
		finish();
	}
}
