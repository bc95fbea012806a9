/*
 * Login screen offering account, phone, QQ and WeChat sign-in. The account and phone buttons open
 * their own screens. The social paths send an identifier to the backend: a QQ openid obtained
 * through the SDK callbacks, or a WeChat code passed into wxLogin. On success the user data is
 * written to SharedHelper, the device code is registered and the screen finishes. If the backend
 * reports no linked account, the phone-binding screen is started for a result, and its "status"
 * flag comes back through onActivityResult to saveDevCode. The static mTencent and the
 * nickName/headImgUrl fields carry state between the QQ callbacks and the binding request.
 */
package com.evvinix.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.result.ResponseMessage;
import bean.user.UserInfo;
import bean.user.WxUserInfo;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.okhttp.Request;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evvinix.R;
import com.evvinix.X5WebViewActivity;

import common.Constants;

import java.util.HashMap;
import java.util.Map;

import myview.IconTextView;

import org.json.JSONObject;

import utils.SharedHelper;
import utils.StringUtil;
import utils.SysUtils;
import utils.UserUtil;
import utils.http.OkHttpClientManager;

/**
 * @category：登录主页
 */
public class LoginActivity extends Activity
{

	/**
	 * Created by regToWx during onCreate; openWxLogin dereferences it, so it is only usable after
	 * onCreate has run.
	 */
	private IWXAPI api;
	/**
	 * Static and replaced on every createInstance call in regToQQ and qqLogin; BaseUiListener and
	 * onActivityResult always use whichever instance was assigned last.
	 */
	public static Tencent mTencent;
	/**
	 * Reassigned for each backend login request, and both callbacks of that request dismiss it. A
	 * second overlapping request replaces the reference the first one will dismiss.
	 */
	private KProgressHUD loadingView;
	/**
	 * Holds the most recently created instance, assigned in onCreate.
	 */
	public static LoginActivity activity;
	/**
	 * Time in ms of the last back press that showed the exit hint. Starting at 0 makes the first
	 * press always fall outside the 2000 ms window.
	 */
	private long firstTime = 0;

	/**
	 * Filled by the QQ profile callback just before qqLogin(String) runs, and forwarded to the
	 * binding screen. The WeChat path takes these values from the backend response instead.
	 */
	private String nickName;
	private String headImgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		activity = this;
		IconTextView goback = (IconTextView) findViewById(R.id.toGoback);
		// With loginMust "1" the back arrow is hidden so the screen cannot be left that way;
		// onKeyUp adds a double-press exit for the back key in the same mode.
		if (loginMust().equals("1"))
		{
			goback.setVisibility(View.GONE);
		}

		LinearLayout cpmLogin = (LinearLayout) findViewById(R.id.cpmLogin);
		LinearLayout phoneLogin = (LinearLayout) findViewById(R.id.phoneLogin);
		TextView toRegister = (TextView) findViewById(R.id.to_register);// 注册

		this.initSysBar();// 初始化沉浸式状态栏

		// Forwarded to the account and phone login screens but not to the register screen.
		final String url = getIntent().getStringExtra("toUrl");

		ImageView loginBg = (ImageView) findViewById(R.id.login_bg);
		// Makes the image a square two thirds of the screen width; for example, 1080 px gives 720
		// x 720.
		int width = getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams params = loginBg.getLayoutParams();
		params.width = (int) (width / 1.5);
		params.height = (int) (width / 1.5);
		loginBg.setLayoutParams(params);

		cpmLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(LoginActivity.this, CpmLoginActivity.class);
				intent.putExtra("toUrl", url);
				startActivity(intent);
			}
		});

		phoneLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(LoginActivity.this, PhoneLoginActivity.class);
				intent.putExtra("toUrl", url);
				startActivity(intent);
			}
		});

		toRegister.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
			}
		});

		// regToQQ also logs out any existing QQ session, so the isSessionValid check in qqLogin
		// starts from a logged-out state.
		this.regToWx();
		this.regToQQ();

		LinearLayout qqLogin = (LinearLayout) findViewById(R.id.qq_login);
		LinearLayout wxLogin = (LinearLayout) findViewById(R.id.wx_login);

		wxLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				openWxLogin();
			}
		});

		qqLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				qqLogin();
			}
		});

	}

	@Override
	public Resources getResources()
	{ // 禁止app字体大小跟随系统字体大小调节
		// Forces fontScale back to 1 so text ignores the system font size setting; for example,
		// 1.3 becomes 1. The configuration is only updated when the scale differs.
		Resources resources = super.getResources();
		Configuration configuration = resources.getConfiguration();
		if (configuration.fontScale != 1)
		{
			configuration.fontScale = 1;
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}
		return resources;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Forwards the result to the QQ SDK so a login started by mTencent.login reaches
		// BaseUiListener. The 10100/11101 pair is additionally passed to handleResultData.
		mTencent.onActivityResult(requestCode, resultCode, intent);
		Tencent.onActivityResultData(requestCode, resultCode,intent, new BaseUiListener());
		if(requestCode == 10100 && resultCode == 11101){
			Tencent.handleResultData(intent, new BaseUiListener()); 
		}
		super.onActivityResult(requestCode, resultCode, intent);
		// Results from the binding screen (request code 0) carry a boolean "status". True leads to
		// saveDevCode, which finishes this screen. A null intent or a false status leaves the
		// screen open.
		if (intent != null)
		{
			boolean status = intent.getBooleanExtra("status", false);
			if (status)
			{
				if (intent.getBooleanExtra("status", false))
				{
					saveDevCode();// 保存设备号
				}
				else
				{
					mTencent.logout(this);
				}
			}
		}
	}

	/**
	 * 获取LoginActivity页面状态
	 */
	public String loginMust()
	{
		// Returns "" when there is no intent or no extra, so callers can call equals without a
		// null check.
		Intent intent = getIntent();
		if (intent != null)
		{
			String str = intent.getStringExtra("loginMust");
			return str == null ? "" : str;
		}
		return "";
	}

	/**
	 * 注册到微信
	 */
	private void regToWx()
	{
		// Creates the WeChat API handle and registers the app id, which the later SendAuth request
		// relies on.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * 初始化并登出
	 */
	private void regToQQ()
	{

		// Logs out right after creation so no earlier QQ session survives into this screen.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mTencent.logout(this);

	}

	/**
	 * QQ登录
	 */
	public void qqLogin()
	{
		// If the fresh instance still reports a valid session, nothing happens: no login prompt
		// and no backend call.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		if (!mTencent.isSessionValid())
		{
			mTencent.login(this, "all", new BaseUiListener());
		}
	}

	/**
	 * Handles the QQ authorization result. It takes openid and token from the JSON, applies them
	 * to mTencent, then fetches the profile. The profile callback stores nickName/headImgUrl and
	 * calls qqLogin(openid). Any exception, such as a missing key or a non-JSON response, is
	 * printed and the chain stops with no further UI change.
	 */
	private class BaseUiListener implements IUiListener
	{
		@Override
		public void onComplete(Object response)
		{
			try
			{
				JSONObject obj = (JSONObject) response;
				Log.i("qq授权登录:", obj.optString("openid"));
				final String openid = obj.get("openid").toString();
				mTencent.setOpenId(openid);
				// The token must be set before getQQToken, since the profile request below is
				// built from that token.
				mTencent.setAccessToken(obj.getString("access_token"), obj.getString("expires_in"));
				QQToken qqToken = mTencent.getQQToken();
				com.tencent.connect.UserInfo info = new com.tencent.connect.UserInfo(getApplicationContext(), qqToken);
				// The nested listener only logs profile errors and cancellation, so in those cases
				// the backend login never starts.
				info.getUserInfo(new IUiListener()
				{
					@Override
					public void onComplete(Object response)
					{
						try
						{
							JSONObject obj = (JSONObject) response;
							nickName = obj.get("nickname").toString();
							headImgUrl = obj.get("figureurl_qq_2").toString();
							qqLogin(openid);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onError(UiError e)
					{
						Log.v("UserInfo", "onError");
					}

					@Override
					public void onCancel()
					{
						Log.v("UserInfo", "onCancel");
					}
				});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError e)
		{

			// Logging out on error or cancel leaves the session invalid, so the next tap on the QQ
			// button prompts again.
			mTencent.logout(LoginActivity.this);
		}

		@Override
		public void onCancel()
		{
			mTencent.logout(LoginActivity.this);

		}
	}

	private void openWxLogin()
	{
		// When WeChat is not installed the tap does nothing. The authorization code comes back
		// outside this class and enters through wxLogin(String).
		if (api.isWXAppInstalled())
		{ // 已安装微信
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			api.sendReq(req);
		}
	}

	private void initSysBar()
	{ // 初始化沉浸式状态栏
		// The translucent status bar lets content draw beneath it, and the fix_sys_bar view is
		// sized to the status bar height to push the layout below it. This needs setContentView to
		// have run first, because of findViewById.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		View fixSysBar = findViewById(R.id.fix_sys_bar);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				SysUtils.getStatusBarHeight(getApplicationContext()));
		layoutParams.gravity = Gravity.TOP;
		fixSysBar.setBackgroundColor(getResources().getColor(R.color.defaultBackground));
		fixSysBar.setLayoutParams(layoutParams);
	}

	/**
	 * 调用浏览器查看
	 */
	public void goToUrl(View view)
	{
		Intent intent = new Intent(this, X5WebViewActivity.class);
		// The URL comes from the clicked view's tag; a view without a tag throws a
		// NullPointerException here.
		String url = view.getTag().toString();
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * 返回上个页面
	 */
	public void goBack(View view)
	{
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{

		// 添加判断逻辑，是启动页面就直接点返回键退出程序
		if (loginMust().equals("1") && keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Example: firstTime 0 and a press at t=10000 gives a difference over 2000, so the
			// hint is shown and the event consumed. A press at t=11500 gives 1500, so mustLog is
			// set and the key falls through to default back handling.
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2000)
			{
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				return true;
			}
			else
			{
				Constants.mustLog = 1;
			}

		}
		return super.onKeyUp(keyCode, event);

	}

	/**
	 * QQ登录后台处理逻辑
	 */
	private void qqLogin(final String tencentId)
	{
		// Sends the openid to the backend. A true status stores the login; otherwise the binding
		// screen opens with bindType "1" and the QQ nickname and avatar.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("openid", tencentId);
		loadingView = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("正在登录")
				.setCancellable(true).setAnimationSpeed(1).setDimAmount(0.5f).show();
		OkHttpClientManager.postAsyn("https://api.example:4443/app/login/qqLogin.do", new OkHttpClientManager.ResultCallback<UserInfo>()
		{
			@Override
			public void onError(Request request, Exception e)
			{
				loadingView.dismiss();
				e.printStackTrace();
			}

			@Override
			public void onResponse(UserInfo userInfo)
			{
				loadingView.dismiss();
				UserUtil.refreshBtnAuth(LoginActivity.this);
				SysUtils.toastShort(LoginActivity.this,userInfo.getMessage());
				// The openid is stored whatever the status, so it is also present when the binding
				// path is taken.
				SharedHelper.set("qqOpenid", tencentId, getApplicationContext());
				if (userInfo.getStatus())
				{
					SharedHelper.set("userInfo", new Gson().toJson(userInfo), getApplicationContext());// 保存登录用户信息
					SharedHelper.set("isLogin", "true", getApplicationContext());// 保存登录标志
					SharedHelper.set("loginType", Constants.LoginType.QQ_LOGIN.getLoginType(), getApplicationContext());// 保存登录类型
																														// qq
					SharedHelper.set("mom_type", userInfo.getUser().getMomType().toString(), getApplicationContext());// 保存登录用户信息
					SharedHelper.set("studentType", userInfo.getUser().getStuType().toString(), getApplicationContext());// 保存登录用户信息
					// The school's province takes precedence over extUser's. If neither is
					// present, any previously stored provinceId remains.
					if (userInfo.getUser().getSchool() != null && userInfo.getUser().getSchool().getProvinceId() != null)
					{
						SharedHelper.set("provinceId", userInfo.getUser().getSchool().getProvinceId().toString(), getApplicationContext());// 保存登录用户信息
					}
					else
					{
						if (userInfo.getExtUser() != null && userInfo.getExtUser().getProvinceId() != null)
						{
							SharedHelper.set("provinceId", userInfo.getExtUser().getProvinceId().toString(), getApplicationContext());// 保存登录用户信息
						}
					}
					if (!StringUtil.isEmpty(userInfo.getAreaShow()))
					{
						SharedHelper.set("provinceName", userInfo.getAreaShow(), getApplicationContext());
					}
					Constants.Main.initBottomNavigationBar();// 更新导航栏数据
					// saveDevCode finishes the screen in every outcome, so the navigation bar
					// refresh must come first.
					saveDevCode();// 保存设备号
				}
				else
				{
					Intent intent = new Intent(LoginActivity.this, BindingPhoneOauthActivity.class);
					intent.putExtra("openid", tencentId);
					intent.putExtra("bindType", "1");// 参照LoginType 保存登录类型
														// qq
					intent.putExtra("nickName", nickName);
					intent.putExtra("headImgUrl", headImgUrl);
					// Request code 0 routes the binding result back into onActivityResult.
					startActivityForResult(intent, 0);
				}
			}
		}, paramMap);
	}

	/**
	 * wx登录
	 */
	public void wxLogin(String code)
	{
		// Same flow as qqLogin(String), but the openid, nickname and avatar come from the
		// backend's WxUserInfo and bindType is "2".
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("code", code);
		loadingView = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("正在登录")
				.setCancellable(true).setAnimationSpeed(1).setDimAmount(0.5f).show();
		OkHttpClientManager.postAsyn("https://api.example:4443/app/login/wxLogin.do", new OkHttpClientManager.ResultCallback<UserInfo>()
		{
			@Override
			public void onError(Request request, Exception e)
			{
				loadingView.dismiss();
				e.printStackTrace();
			}

			@Override
			public void onResponse(UserInfo userInfo)
			{
				loadingView.dismiss();
				UserUtil.refreshBtnAuth(LoginActivity.this);
				SysUtils.toastShort(LoginActivity.this,userInfo.getMessage());
				WxUserInfo wxUserInfo = userInfo.getWxUserInfo();
				// Reads the WeChat profile from the response before checking status; the binding
				// branch below also depends on it.
				SharedHelper.set("wxOpenid", wxUserInfo.getOpenid(), getApplicationContext());
				if (userInfo.getStatus())
				{
					SharedHelper.set("userInfo", new Gson().toJson(userInfo), getApplicationContext());// 保存登录用户信息
					SharedHelper.set("isLogin", "true", getApplicationContext());// 保存登录标志
					SharedHelper.set("loginType", Constants.LoginType.WX_LOGIN.getLoginType(), getApplicationContext());// 保存登录类型
																														// wx
					SharedHelper.set("mom_type", userInfo.getUser().getMomType().toString(), getApplicationContext());// 保存登录用户信息
					SharedHelper.set("studentType", userInfo.getUser().getStuType().toString(), getApplicationContext());// 保存登录用户信息
					if (userInfo.getUser().getSchool() != null && userInfo.getUser().getSchool().getProvinceId() != null)
					{
						SharedHelper.set("provinceId", userInfo.getUser().getSchool().getProvinceId().toString(), getApplicationContext());// 保存登录用户信息
					}
					else
					{
						if (userInfo.getExtUser() != null && userInfo.getExtUser().getProvinceId() != null)
						{
							SharedHelper.set("provinceId", userInfo.getExtUser().getProvinceId().toString(), getApplicationContext());// 保存登录用户信息
						}
					}
					if (!StringUtil.isEmpty(userInfo.getAreaShow()))
					{
						SharedHelper.set("provinceName", userInfo.getAreaShow(), getApplicationContext());
					}
					Constants.Main.initBottomNavigationBar();// 更新导航栏数据
					saveDevCode();// 保存设备号
				}
				else
				{
					Intent intent = new Intent(LoginActivity.this, BindingPhoneOauthActivity.class);
					intent.putExtra("openid", wxUserInfo.getOpenid());
					intent.putExtra("bindType", "2");// 参照LoginType 保存登录类型
														// wx
					intent.putExtra("nickName", wxUserInfo.getNickname());
					intent.putExtra("headImgUrl", wxUserInfo.getHeadimgurl());
					startActivityForResult(intent, 0);
				}
			}
		}, paramsMap);
	}

	/**
	 * 第三方登录成功保存用户设备号
	 */
	private void saveDevCode()
	{

		// With no device code stored under "regId", the screen finishes without any request.
		String devCode = SharedHelper.get("regId", LoginActivity.this);
		if (StringUtil.isEmpty(devCode))
		{
			finish();
			return;
		}
		// provinceId and the user info are read back from preferences that the login success path
		// has just written.
		String provinceId = SharedHelper.get("provinceId", LoginActivity.this);
		UserInfo userInfo = UserUtil.getUserInfo(LoginActivity.this);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("devCode", devCode);
		paramsMap.put("devType", "2");
		if (!StringUtil.isEmpty(provinceId))
			paramsMap.put("provinceId", provinceId);
		if (userInfo != null && userInfo.getUser() != null)
		{
			// userId is sent only when stored user info with a user is available.
			paramsMap.put("userId", userInfo.getUser().getId().toString());
		}
		OkHttpClientManager.postAsyn("https://api.example:4443/app/user/saveDevCode.do", new OkHttpClientManager.ResultCallback<ResponseMessage>()
		{
			@Override
			public void onError(Request request, Exception e)
			{
				e.printStackTrace();
				// Finishes on network error as well, so the login screen closes even if the device
				// code was not saved.
				finish();
			}

			@Override
			public void onResponse(ResponseMessage responseMsg)
			{
				if (responseMsg.getStatus())
				{
					// isSaveDevCode is recorded only when the backend reports success; the screen
					// finishes either way.
					SharedHelper.set("isSaveDevCode", "true", LoginActivity.this);
				}
				finish();
			}
		}, paramsMap);
	}

}
