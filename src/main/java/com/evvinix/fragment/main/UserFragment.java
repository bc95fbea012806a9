/*
 * Shows the user's personal-centre screen. onCreateView inflates the layout, wires the fixed
 * buttons and builds a first menu. Each onResume posts a profile request, and the result, or a
 * stored copy if the request fails, goes to initInfoView. initInfoView fills the profile labels,
 * rebuilds the menu and switches between the logged-in and logged-out layouts. The menu depends on
 * Tools.isGz (senior or middle school) and on the account's login kind, and its click listeners
 * dispatch on each item's type code and path string. All of this shares the context field, which
 * onAttach sets before any view work.
 */
package com.evvinix.fragment.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import bean.UserMenu;
import bean.adapter.UserMenuAdapter;
import bean.user.ExtUser;
import bean.user.SysUser;
import bean.user.UserInfo;
import bean.wish.TotalPeopleRank;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.evvinix.BigEventActivity;
import com.evvinix.R;
import com.evvinix.college.CollegeActivity;
import com.evvinix.help.HelpActivity;
import com.evvinix.login.RegisterActivity;
import com.evvinix.setting.SettingActivity;
import com.evvinix.setting.SettingUserActivity;
import com.evvinix.svc.OpenSvcActivity;

import common.Constants;
import common.Tools;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import myview.IconTextView;

import utils.IntentUtils;
import utils.ListViewUtil;
import utils.ShareUtil;
import utils.SharedHelper;
import utils.StringUtil;
import utils.SysUtils;
import utils.UserUtil;
import utils.http.OkHttpClientManager;

/**
 * 我
 */
public class UserFragment extends Fragment {

	/**
	 * Set by whichever onAttach overload the platform calls. The fragment lifecycle runs onAttach
	 * before onCreateView, so it is already set when the version label and the menus use it.
	 */
	private Context context;

	/**
	 * These views are looked up once in onCreateView and reused by every refresh. view is the
	 * inflated root, kept so initListener can find further children.
	 */
	private ListView userMenuList;
	private TextView uPhone,uGroupIdNumber,uPlace,uSchool,uNumberOf,uSubject,uRegister;
	private LinearLayout loginGroup,infoGroup;
	private IconTextView iconHead;
	private View view;

	/**
	 * Holds the last profile: the server response, or the stored copy after a request error. A
	 * null value, or a null inner user, makes initInfoView show the logged-out layout.
	 */
	private UserInfo userInfo;

	/**
	 * Placeholder labels filled by initData. They are shown when the matching profile field is
	 * null or empty.
	 */
	private String ksName,subName,schName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fragment_user, container, false);
		userMenuList = (ListView) view.findViewById(R.id.user_menu);
		uPhone = (TextView) view.findViewById(R.id.user_phone);
		uGroupIdNumber = (TextView) view.findViewById(R.id.user_group_id_number);
		uPlace = (TextView) view.findViewById(R.id.user_place);
		uSchool = (TextView) view.findViewById(R.id.user_school);
		uNumberOf = (TextView) view.findViewById(R.id.user_number_of);
		uSubject = (TextView) view.findViewById(R.id.user_subject);
		iconHead = (IconTextView) view.findViewById(R.id.user_head);
		uRegister = (TextView) view.findViewById(R.id.user_register);
		loginGroup = (LinearLayout) view.findViewById(R.id.login_group);
		infoGroup = (LinearLayout) view.findViewById(R.id.info_group);
		// Must run after view is assigned, because the listeners are found through
		// view.findViewById.
		initListener();
		// Gives a menu without the purchased-services entry until the first profile result lets
		// initInfoView rebuild it.
		initListView(0);
		TextView versionView = (TextView) view.findViewById(R.id.version);
		versionView.setText("版本信息："+ SysUtils.getVerName(context));
		return  view;
	}

	/**
	 * Runs at the start of every initInfoView, so the placeholders follow the current Tools.isGz
	 * answer on each refresh.
	 */
	private void initData(){
			// A 初中 student (Tools.isGz false) gets the middle-school labels; a 高中 student the
			// senior-high labels, including the subject-choice placeholder.
			if (!Tools.isGz(context)){
				ksName = "中考年份";
				subName = "" ;
				schName = "所在初中";
			}else{
				ksName = "高考年份";
				subName = "加三选科";
				schName = "所在高中";
			}
	}

	/**
	 * Appends the senior-high entries to menuList, which may already start with the
	 * purchased-services entry from initListView. The click listener reads this same list by
	 * position, so adapter rows and list entries stay aligned even with that leading item. The
	 * dream-list entry is added only for Shanghai users, and the rating entry only under the brand
	 * or app-store check.
	 */
	private UserMenuAdapter initListViewGz(List<UserMenu> menuList ,String brand){
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_test),
				"我的测评","https://portal.example:4443/app/pages/question/myTestPaper.html", 1));
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_select),
				"我的加三","selectSubject", 3));
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_major),
				"我关注的专业","myCareMajor", 3));
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_college),
				"我关注的高校","myCareCollege", 3));
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_event),
				"我的生涯大事件","bigEvent", 3));
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_zixun),
				"我的资讯","myNews", 3));
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_course),
				"我的课程","myCourse", 3));

		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_location),
				"我的定位","schoolPosition", 3));

		if (UserUtil.isShangHai(context)) {
			menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_list),
					"我的梦想清单","dreamList", 3));
		}
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_compass),
				"使用指南","guide", 3));
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_share),
				"把赢帆推荐给好友","share", 3));

		// brand arrives lowercased from its caller, so the names in Constants.getBrandList() must
		// be lowercase to match.
		if (Constants.getBrandList().contains(brand)||SysUtils.isTencentStoreExist(context)){
			menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_score),
					"帮助赢帆评评分","score", 3));
		}
		if (UserUtil.isShangHai(context)) {
			menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_about),
					"关于赢帆","https://portal.example:4443/app/pages/about/aboutUs.html", 0));
		}else {
			menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_about),
					"关于赢帆","https://portal.example:4443/app/pages/about/aboutUs_gd.html", 0));
		}
		// The adapter takes a LinkedList. Both callers create menuList as a LinkedList, so the
		// cast holds; any other List type would throw ClassCastException here.
		UserMenuAdapter adapter = new UserMenuAdapter((LinkedList)menuList, context);

		// 菜单类型：0 网页，1 需登录网页，2 门户网页，3 本地功能
		adapter.setOnItemClickListener(position -> {
			// position indexes the list the adapter shows. For example, with the
			// purchased-services entry present, position 0 is that entry and position 1 is the
			// test item.
			UserMenu userMenu = menuList.get(position);
			int mType = userMenu.getMenuType();
			if (mType == 0) {
				IntentUtils.toUrl(userMenu.getPath(), context);
			} else if (mType == 1) {
				IntentUtils.toLoginUrl(userMenu.getPath(), context);
			} else if (mType == 2) {
				IntentUtils.toPortalUrl(userMenu.getPath(), context);
			} else if (mType == 3) {
				// Local features are matched by exact path string. A type-3 item whose path has no
				// branch below does nothing when clicked.
				if (userMenu.getPath().equals("bigEvent")){
					Intent intent = new Intent(context, BigEventActivity.class);
					startActivity(intent);
				}else if (userMenu.getPath().equals("openSvc")) {
					Intent intent = new Intent(context, OpenSvcActivity.class);
					startActivity(intent);
				}else if (userMenu.getPath().equals("myCareCollege")) {
					Intent intent = new Intent(context, CollegeActivity.class);
					intent.putExtra("type","2");
					startActivity(intent);
				}else if (userMenu.getPath().equals("schoolPosition")) {
					// Requires the host activity to be an androidx FragmentActivity; another
					// activity type would throw ClassCastException on click.
					IntentUtils.toLocation((FragmentActivity) getActivity());
				}else if (userMenu.getPath().equals("dreamList")) {//我的梦想清单
					IntentUtils.toDreamListOrOneKey(2,(FragmentActivity) getActivity());
				}else if (userMenu.getPath().equals("myCourse")) {
					IntentUtils.toRecommendCourse(1,context);
				}else if (userMenu.getPath().equals("myCareMajor")) {//我关注的专业
					IntentUtils.toMajor(2,context);
				}else if (userMenu.getPath().equals("guide")) {
					Intent intent = new Intent(context, HelpActivity.class);
					startActivity(intent);
				}else if (userMenu.getPath().equals("myNews")) {
					IntentUtils.toMyNews(context);
				}else if (userMenu.getPath().equals("share")) {
					onShare();
				}else if (userMenu.getPath().equals("score")) {
					IntentUtils.goToMarket(context);
				}else if (userMenu.getPath().equals("selectSubject")) {
					IntentUtils.toSelectSubject(2 , (FragmentActivity) getActivity());
				}else if (userMenu.getPath().equals("aboutUs")) {
					IntentUtils.toUrl(UserUtil.isGuangDong(context)?"https://portal.example:4443/app/pages/about/aboutUs_gd.html":"https://portal.example:4443/app/pages/about/aboutUs.html", context);
				}
			}
		});

		return adapter;
	}
	/**
	 * Builds the shorter middle-school menu on the same list and uses the same type-code dispatch.
	 * Its course entry opens IntentUtils.toMyCourse rather than the recommended-course page used
	 * in the senior-high menu.
	 */
	private UserMenuAdapter initListViewCz(List<UserMenu> menuList ,String brand){

		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_test),
				"我的测评","https://portal.example:4443/app/pages/question/myTestPaper.html", 1));

		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_zixun),
				"我的资讯","myNews", 3));
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_course),
				"我的课程","myCourse", 3));

		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_compass),
				"使用指南","guide", 3));
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_share),
				"把赢帆推荐给好友","share", 3));

		// Same rating-entry check as the senior-high menu, against the lowercased brand.
		if (Constants.getBrandList().contains(brand)||SysUtils.isTencentStoreExist(context)){
			menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_score),
					"帮助赢帆评评分","score", 3));
		}
		if (UserUtil.isShangHai(context)) {
			menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_about),
					"关于赢帆","https://portal.example:4443/app/pages/about/aboutUs.html", 0));
		}else {
			menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_about),
					"关于赢帆","https://portal.example:4443/app/pages/about/aboutUs_gd.html", 0));
		}
		UserMenuAdapter adapter = new UserMenuAdapter((LinkedList)menuList, context);

		adapter.setOnItemClickListener(position -> {
			// Same position-to-entry mapping as in initListViewGz, including the optional leading
			// purchased-services item.
			UserMenu userMenu = menuList.get(position);
			int mType = userMenu.getMenuType();
			if (mType == 0) {
				IntentUtils.toUrl(userMenu.getPath(), context);
			} else if (mType == 1) {
				IntentUtils.toLoginUrl(userMenu.getPath(), context);
			} else if (mType == 2) {
				IntentUtils.toPortalUrl(userMenu.getPath(), context);
			} else if (mType == 3) {
				if (userMenu.getPath().equals("bigEvent")){
					Intent intent = new Intent(context, BigEventActivity.class);
					startActivity(intent);
				}else if (userMenu.getPath().equals("openSvc")) {
					Intent intent = new Intent(context, OpenSvcActivity.class);
					startActivity(intent);
				}else if (userMenu.getPath().equals("guide")) {
					Intent intent = new Intent(context, HelpActivity.class);
					startActivity(intent);
				}else if (userMenu.getPath().equals("myNews")) {
					IntentUtils.toMyNews(context);
				}else if (userMenu.getPath().equals("myCourse")) {
					IntentUtils.toMyCourse(context);
				}else if (userMenu.getPath().equals("share")) {
					onShare();
				}else if (userMenu.getPath().equals("score")) {
					IntentUtils.goToMarket(context);
				}else if (userMenu.getPath().equals("aboutUs")) {
					IntentUtils.toUrl(UserUtil.isGuangDong(context)?"https://portal.example:4443/app/pages/about/aboutUs_gd.html":"https://portal.example:4443/app/pages/about/aboutUs.html", context);
				}
			}
		});

		return adapter;
	}

	/**
	 * 初始化个人中心列表菜单
	 * @param state 重新定义标识
	 */
	private void initListView(int state) {
		// Each call builds a fresh list and adapter, so a rebuild replaces the whole menu rather
		// than adding to it.
		List<UserMenu> menuList = new LinkedList<>();
		String brand = android.os.Build.BRAND;
		// Lowercased so that matching against the brand list ignores case; for example a BRAND of
		// "Xiaomi" is checked as "xiaomi".
		brand = brand.toLowerCase();

		// Only state 1 prepends the purchased-services entry; any other value leaves it out.
		// initInfoView passes 1 for accounts whose login kind is not CPM.
		if (state == 1) {
			menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_buy),
					"我购买的服务","openSvc", 3));
		}
		UserMenuAdapter adapter = Tools.isGz(context)?initListViewGz(menuList,brand):initListViewCz(menuList,brand);

		userMenuList.setAdapter(adapter);
		// Called after setAdapter, so it works on the rows of the new adapter.
		ListViewUtil.setListViewBasedOnChildren(userMenuList);
	}

	/**
	 * Builds the senior-high menu directly, whatever Tools.isGz returns. Its entries and click
	 * handling match initListViewGz, with the same optional leading purchased-services entry for
	 * state 1.
	 */
	private void initListView_onus(int state) {
		List<UserMenu> menuList = new LinkedList<>();
		String brand = android.os.Build.BRAND;
		brand = brand.toLowerCase();
		if (state == 1) {
			menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_buy),
					"我购买的服务","openSvc", 3));
		}
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_test),
			"我的测评","https://portal.example:4443/app/pages/question/myTestPaper.html", 1));
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_select),
			"我的加三","selectSubject", 3));
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_major),
			"我关注的专业","myCareMajor", 3));
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_college),
			"我关注的高校","myCareCollege", 3));
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_event),
			"我的生涯大事件","bigEvent", 3));
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_zixun),
			"我的资讯","myNews", 3));
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_course),
			"我的课程","myCourse", 3));

		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_location),
			"我的定位","schoolPosition", 3));

		if (UserUtil.isShangHai(context)) {
			menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_list),
				"我的梦想清单","dreamList", 3));
		}
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_compass),
			"使用指南","guide", 3));
		menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_share),
			"把赢帆推荐给好友","share", 3));


		// Rating entry under the same brand or app-store condition as the other builders.
		if (Constants.getBrandList().contains(brand)||SysUtils.isTencentStoreExist(context)){
			menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_score),
				"帮助赢帆评评分","score", 3));
		}
		if (UserUtil.isShangHai(context)) {
			menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_about),
				"关于赢帆","https://portal.example:4443/app/pages/about/aboutUs.html", 0));
		}else {
			menuList.add(new UserMenu(getResources().getDrawable(R.drawable.ic_my_about),
				"关于赢帆","https://portal.example:4443/app/pages/about/aboutUs_gd.html", 0));
		}
		UserMenuAdapter adapter = new UserMenuAdapter((LinkedList)menuList, context);

		adapter.setOnItemClickListener(position -> {
			UserMenu userMenu = menuList.get(position);
			int mType = userMenu.getMenuType();
			if (mType == 0) {
				IntentUtils.toUrl(userMenu.getPath(), context);
			} else if (mType == 1) {
				IntentUtils.toLoginUrl(userMenu.getPath(), context);
			} else if (mType == 2) {
				IntentUtils.toPortalUrl(userMenu.getPath(), context);
			} else if (mType == 3) {
				if (userMenu.getPath().equals("bigEvent")){
					Intent intent = new Intent(context, BigEventActivity.class);
					startActivity(intent);
				}else if (userMenu.getPath().equals("openSvc")) {
					Intent intent = new Intent(context, OpenSvcActivity.class);
					startActivity(intent);
				}else if (userMenu.getPath().equals("myCareCollege")) {
					Intent intent = new Intent(context, CollegeActivity.class);
					intent.putExtra("type","2");
					startActivity(intent);
				}else if (userMenu.getPath().equals("schoolPosition")) {
					IntentUtils.toLocation((FragmentActivity) getActivity());
				}else if (userMenu.getPath().equals("dreamList")) {//我的梦想清单
					IntentUtils.toDreamListOrOneKey(2,(FragmentActivity) getActivity());
				}else if (userMenu.getPath().equals("myCourse")) {
					IntentUtils.toRecommendCourse(1,context);
				}else if (userMenu.getPath().equals("myCareMajor")) {//我关注的专业
					IntentUtils.toMajor(2,context);
				}else if (userMenu.getPath().equals("guide")) {
					Intent intent = new Intent(context, HelpActivity.class);
					startActivity(intent);
				}else if (userMenu.getPath().equals("myNews")) {
					IntentUtils.toMyNews(context);
				}else if (userMenu.getPath().equals("share")) {
					onShare();
				}else if (userMenu.getPath().equals("score")) {
					IntentUtils.goToMarket(context);
				}else if (userMenu.getPath().equals("selectSubject")) {
					IntentUtils.toSelectSubject(2 , (FragmentActivity) getActivity());
				}else if (userMenu.getPath().equals("aboutUs")) {
					IntentUtils.toUrl(UserUtil.isGuangDong(context)?"https://portal.example:4443/app/pages/about/aboutUs_gd.html":"https://portal.example:4443/app/pages/about/aboutUs.html", context);
				}
			}
		});

		userMenuList.setAdapter(adapter);
		ListViewUtil.setListViewBasedOnChildren(userMenuList);
	}



	@Override
	public void onResume() {
		// The request is asynchronous, so the screen keeps its previous content until a callback
		// runs initInfoView.
		getUserInfo();
		super.onResume();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	/**
	 * Platform fragments below API 23 have no onAttach(Context), so this overload is the only
	 * place the context can be set there. From API 23 on, the Context overload has already set it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 兼容API < 23 | API >= 23
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			this.context = activity;

		}
	}

	/**
	 * 刷新个人中心信息
	 */
	private void initInfoView() {
		// Has three outcomes. No userInfo, or no inner user, gives the logged-out layout.
		// Otherwise the labels are filled, the menu is chosen by login kind, and the logged-in
		// layout is shown.
		initData();
		if (userInfo != null) {
			SysUser user = userInfo.getUser();
			ExtUser ext = userInfo.getExtUser();
			if (user != null) {
				// Rebuilds the menu without the purchased-services entry first. The non-CPM branch
				// below rebuilds it again with state 1, so only non-CPM accounts end with that
				// entry.
				initListView(0);
				TotalPeopleRank authSetting = UserUtil.getAuthSetting(context);
				// The subject label is visible when there is no auth setting, no graduation year,
				// or when year3 is at most numberOf. For example, year3 2024 with numberOf 2025
				// shows it, and numberOf 2023 hides it.
				if (authSetting == null || user.getNumberOf() == null || authSetting.getYear3() <= user.getNumberOf()) {
					uSubject.setVisibility(View.VISIBLE);
				}else {
					uSubject.setVisibility(View.GONE);
				}
				uPlace.setText(userInfo.getAreaShow());

				// With no combination course the subject label keeps whatever text it had before.
				if (userInfo.getCombiCourse() != null) {
					String combiName = userInfo.getCombiCourse().getCombiName();
					uSubject.setText(StringUtil.isEmpty(combiName)?subName:combiName);
				}

				if (user.getSchool() != null) {
					String schoolName = user.getSchool().getSchoolName();
					uSchool.setText(StringUtil.isEmpty(schoolName)?schName:schoolName);
				} else {
					uSchool.setText(schName);
				}
				// The constant is compared against user.getUseLogin(), so the login kind must be
				// non-null here.
				if (user.getUseLogin().equals(Constants.UseLogin.CPM)) {
					// For example, numberOf 2025 shows "2025届", and a null year shows the ksName
					// placeholder.
					uNumberOf.setText(user.getNumberOf() == null ? ksName:user.getNumberOf() + "届");

					// A null momType would throw here.
					if (user.getMomType().equals(Constants.MomType.STUDENT)){

						// Student accounts with CPM login show their login account as the identity
						// line. The phone row is filled only when a bound phone exists; otherwise
						// it keeps its earlier state.
						uGroupIdNumber.setText(user.getLoginAccount());
						String phone = null;
						if (ext != null && !StringUtil.isEmpty(ext.getCellphone())) {
							phone = ext.getCellphone();
							initPhoneView(phone);
						}
					}else {
						// Accounts whose group id starts with this prefix show the real name
						// alone. Any other account gets the 家长 suffix.
						if (user.getGroupIdNumber()!=null&&user.getGroupIdNumber().startsWith("YFAPPTF")){
							uGroupIdNumber.setText(user.getRealName());
						}else{
							uGroupIdNumber.setText(user.getRealName()+"家长");
						}

						uPhone.setVisibility(View.VISIBLE);
						String phone = null;
						if (ext != null && !StringUtil.isEmpty(ext.getCellphone())) {
							phone = ext.getCellphone();
							initPhoneView(phone);
						} else {
							// Without a bound phone the row invites binding, and tapping it starts
							// the binding flow in the host FragmentActivity.
							uPhone.setText("绑定手机");
							uPhone.setOnClickListener(v -> IntentUtils.toBindingPhoneWithDialog((FragmentActivity) getActivity()));
						}
					}

				} else {
					// Non-CPM accounts get the menu with the purchased-services entry at the top.
					initListView(1);

					// The graduation year comes from the extended user here, not from
					// user.getNumberOf() as in the CPM branch.
					uNumberOf.setText(ext == null || ext.getGradeYear() == null ? ksName:ext.getGradeYear() + "届");
					// Masks the middle four of eleven digits, for example "13812345678" becomes
					// "138****5678". Text with no run of eleven digits is left unchanged; no bound
					// phone gives "".
					String phone = ext == null || StringUtil.isEmpty(ext.getCellphone()) ? "" : ext.getCellphone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
					// Students show the masked phone as their identity line and hide the phone
					// row.
					if (user.getMomType().equals(Constants.MomType.STUDENT)){
						uGroupIdNumber.setText(phone);
						uPhone.setVisibility(View.GONE);
					}else{
						if (user.getGroupIdNumber()!=null&&user.getGroupIdNumber().startsWith("YFAPPTF")){
							uGroupIdNumber.setText(user.getRealName());
						}else{
							uGroupIdNumber.setText(user.getRealName()+"家长");
						}
						// For a non-student with no bound phone this shows the prefix followed by
						// an empty number.
						uPhone.setText("绑定手机号：  "+ phone);
						uPhone.setVisibility(View.VISIBLE);
						// The empty listener replaces any binding listener left on the row by an
						// earlier refresh, so taps do nothing here.
						uPhone.setOnClickListener(v -> {
						});
					}
				}

				// Switches only the group layouts; the labels were already filled above.
				toLoginView();
			} else {
				toLoginOutView();
			}
		} else {
			toLoginOutView();
		}
	}


	/**
	 * 初始化电话显示
	 * @param phoneStr phone
	 */
	private void initPhoneView(String phoneStr) {
		// Applies the same eleven-digit masking as the non-CPM branch of initInfoView.
		String phone = phoneStr.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");

		uPhone.setText("绑定手机号：  "+ phone);
		uPhone.setVisibility(View.VISIBLE);

		// Replaces any earlier binding listener so that tapping a bound phone does nothing.
		uPhone.setOnClickListener(v -> {
		});
	}


	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		// The only parameter is the current time in milliseconds, so each request body differs.
		Map<String, String> params = new HashMap<>();

		params.put("timestamp", new Date().getTime() + "");

		OkHttpClientManager.postAsyn("https://portal.example:4443/app/user/getPsInfo2.do", new OkHttpClientManager.ResultCallback<UserInfo>() {
			@Override
			public void onError(Request request, Exception e) {
				// The stored profile may also be null, and then initInfoView shows the logged-out
				// layout.
				userInfo = UserUtil.getUserInfo(context);
				if (isAdded()) initInfoView();
				e.printStackTrace();
			}

			@Override
			public void onResponse(UserInfo resUser) {
				userInfo = resUser;
				// The view is refreshed before the result is stored, so a Gson failure below only
				// skips the stored copy. A fragment left meanwhile has no views to refresh.
				if (isAdded()) initInfoView();
				if (userInfo != null) {
					try {
						SharedHelper.set("userInfo", new Gson().toJson(userInfo),context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// A null result is stored as a logged-out flag instead of overwriting the
					// saved profile.
					SharedHelper.set("isLogin", "false",context);
				}
			}
		}, params);
	}

	/**
	 * 监听器
	 */
	private void initListener() {
		// Wires the buttons that do not depend on the profile; it needs view, which onCreateView
		// assigns first.
		uRegister.setOnClickListener(view -> {
			Intent intent = new Intent(context, RegisterActivity.class);
			startActivity(intent);
		});
		view.findViewById(R.id.user_setting).setOnClickListener(v -> startActivity(new Intent(context, SettingActivity.class)));
		view.findViewById(R.id.user_shopping).setOnClickListener(v -> IntentUtils.toShopping((FragmentActivity) getActivity()));
		view.findViewById(R.id.user_edit).setOnClickListener(view -> {
			Intent intent = Tools.isGz(context)?new Intent(context, SettingUserActivity.class):new Intent(context, SettingUserActivity.class);
			startActivity(intent);
		});

		// Both rule links open fixed web pages through IntentUtils.toUrl.
		view.findViewById(R.id.rule1).setOnClickListener(view -> IntentUtils.toUrl("https://portal.example:4443/app/pages/about/userRule.html",context));
		view.findViewById(R.id.rule2).setOnClickListener(view -> IntentUtils.toUrl("https://portal.example:4443/app/pages/about/secretRule.html",context));

	}

	/**
	 * 分享
	 */
	private void onShare() {
		// Builds a share sheet pinned to the bottom of the screen at full width. The window
		// attributes are applied before show so the first layout already uses them.
		Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog_share);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;//对齐方式
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;//高度自适应
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度填满
		dialog.getWindow().setAttributes(lp);
		// A null background removes the dialog window's default frame, so only the layout's own
		// drawing shows.
		dialog.getWindow().setBackgroundDrawable(null);
		Window window = dialog.getWindow();
		// The slide starts after show so it plays while the dialog is on screen.
		dialog.show();
		// 设置动画，使dialog有一个更好的出现效果
		slideToUp(dialog.getWindow().findViewById(R.id.layout));

		// window is the same object as dialog.getWindow(), so these lookups search the share
		// layout set above.
		TextView cancel = (TextView) window.findViewById(R.id.cancel);
		cancel.setOnClickListener(view -> dialog.dismiss());
		LinearLayout wechatFriends = (LinearLayout) window.findViewById(R.id.wechat_friends);
		LinearLayout wechat = (LinearLayout) window.findViewById(R.id.wechat);
		LinearLayout qqFriends = (LinearLayout) window.findViewById(R.id.qq_friends);
		LinearLayout copyLink = (LinearLayout) window.findViewById(R.id.copy_link);

		wechatFriends.setOnClickListener(view -> {
			// The integer argument picks the share target; its meaning belongs to ShareUtil.
			ShareUtil.wechatShare(context, 1);
			dialog.dismiss();
		});
		wechat.setOnClickListener(view -> {
			ShareUtil.wechatShare(context, 2);
			dialog.dismiss();
		});
		qqFriends.setOnClickListener(view -> {
			ShareUtil.qqShare(getActivity());
			dialog.dismiss();
		});
		copyLink.setOnClickListener(view -> {
			// Copies a fixed download link to the system clipboard as plain text, confirms with a
			// toast, then closes the sheet.
			ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

			ClipData data = ClipData.newPlainText("Label", "http://portal.example/static/app/andriod/app_down.html");

			cm.setPrimaryClip(data);
			SysUtils.toastShort(context,"复制成功");
			dialog.dismiss();

		});

	}


	/**
	 * dialog向上动画
	 */
	private void slideToUp(View view) {
		// Moves the view on the y axis from one full height of itself below its place (1.0
		// relative to self) back to its place (0.0). The x position stays unchanged.
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		slide.setDuration(300);
		// fillAfter keeps the final, in-place position once the 300 ms slide ends.
		slide.setFillAfter(true);
		slide.setFillEnabled(true);
		view.startAnimation(slide);

		// The listener is attached after start and all three callbacks are empty, so the animation
		// drives nothing further.
		slide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * Shows the head icon and login group, hides the profile group and phone row, and resets the
	 * menu without the purchased-services entry.
	 */
	private void toLoginOutView(){

		infoGroup.setVisibility(View.GONE);
		iconHead.setVisibility(View.VISIBLE);
		loginGroup.setVisibility(View.VISIBLE);
		uPhone.setVisibility(View.GONE);

		initListView(0);
	}


	/**
	 * Only swaps the two groups; the head icon and phone row keep the state set elsewhere.
	 */
	private void toLoginView(){

		loginGroup.setVisibility(View.GONE);
		infoGroup.setVisibility(View.VISIBLE);
	}


}
