/*
 * Collects a student's scores and rank rates for four exam rounds, loads any earlier entries from
 * the server, and posts them back through a save endpoint. onCreateView binds four rows of ten
 * EditTexts, each with a total at position 0 and nine subjects at positions 1 to 9. It then starts
 * the asynchronous fetch in getPositionMsg, which fills those rows through setScore and greys out
 * unchosen electives through setSubjectLimit. Button handlers set positionType and call
 * saveSchoolScore or saveSchoolScore2. Both check that each row's total equals the sum of its nine
 * subjects and flatten all forty cells into subjects[n] request keys through saveScore and save,
 * using the shared index counter. The two save paths differ in how they check rank rates, in what
 * they send as record.scoreTpCd, and in what they do after a successful reply.
 */
package com.evvinix.fragment.wish;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import bean.adapter.ArraWheelAdapter;
import bean.result.ResponseMessage;
import bean.user.SysUser;
import bean.user.UserInfo;
import bean.wish.DoPositionRst;
import bean.wish.UserScoreSubjects;

import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.okhttp.Request;
import com.evvinix.CollegeLocationActivity;
import com.evvinix.R;

import common.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import myview.IosDialog;
import myview.RainbowView;

import utils.IntentUtils;
import utils.SharedHelper;
import utils.StringUtil;
import utils.SysUtils;
import utils.UserUtil;
import utils.http.OkHttpClientManager;

/**
 * 高校定位大学模块
 * 
 */
public class CollegeLocationFragment extends Fragment {
	/**
	 * Root of the inflated layout; setListener looks up its buttons through it after onCreateView
	 * has assigned it.
	 */
	private View view;
	/**
	 * Host passed to onAttach, which runs before onCreateView, so hideScore and setListener can
	 * already use it; ckMessage casts it to FragmentActivity.
	 */
	private Context context;
	/**
	 * The ym, em, zj and cj fields form four rows: the unnumbered field of each row is its total
	 * and fields 1 to 9 are its subjects, in the order used by setScore and saveScore.
	 */
	private EditText score_ym, score_em, score_zj, score_cj, score_ym1,
			score_ym2, score_ym3, score_ym4, score_ym5, score_ym6, score_ym7,
			score_ym8, score_ym9, score_em1, score_em2, score_em3, score_em4,
			score_em5, score_em6, score_em7, score_em8, score_em9, score_zj1,
			score_zj2, score_zj3, score_zj4, score_zj5, score_zj6, score_zj7,
			score_zj8, score_zj9, score_cj1, score_cj2, score_cj3, score_cj4,
			score_cj5, score_cj6, score_cj7, score_cj8, score_cj9, percentView,
			r1View, r2View, p1View, p2View;
	private TextView wheelCancel, wheelSelect;
	private WheelView wheelView;
	/**
	 * Static, so every instance shares one list, which the static block fills once; wheel
	 * positions index into it.
	 */
	private static List<String> selectList = new ArrayList<>();
	private RelativeLayout wheelGroup;
	private RainbowView rainbowView;
	/**
	 * index is the running slot number for subjects[n] request keys; saveScore advances it by ten
	 * per row.
	 */
	private int select1 = 0, select2 = 0, select3 = 0, currentSubject = 1,
			index = 0;
	private String selectType1, selectType2, selectType3;
	/**
	 * Module code sent as record.scoreTpCd by saveSchoolScore only; saveSchoolScore2 derives that
	 * key from the filled rate fields instead.
	 */
	private String scoreTpCd = Constants.COLLEGE_LOCATION.toString();
	/**
	 * Row arrays built in onCreateView so that setScore and saveScore can address a cell by
	 * position instead of by field.
	 */
	private EditText scoreYm[], scoreEm[], scoreZj[], scoreCj[];
	private KProgressHUD loadingView;
	private LinearLayout ym, tips;
	/**
	 * Set by each button handler just before saving and read again in ckMessage when the reply
	 * arrives; only the value 1 opens the message dialog.
	 */
	private int positionType = 0;
	/**
	 * Receives the subject codes from getPositionMsg in the order the server lists them, appended
	 * after each successful fetch.
	 */
	private List<String> subjectTpCds = new ArrayList<String>();

	static {
		// Order matters because a wheel position is an index into this list: position 0 is the
		// prompt, and the grades start at 1.
		selectList.add("请选择加三成绩");
		selectList.add("A+");
		selectList.add("A");
		selectList.add("B+");
		selectList.add("B");
		selectList.add("B-");
		selectList.add("C+");
		selectList.add("C");
		selectList.add("C-");
		selectList.add("D+");
		selectList.add("D");
		selectList.add("E");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the Fragment framework attaches the returned
		// view itself.
		view = inflater.inflate(R.layout.fragment_wish_college_location,
				container, false);
		ym = (LinearLayout) view.findViewById(R.id.ym);
		tips = (LinearLayout) view.findViewById(R.id.tips);
		score_ym = (EditText) view.findViewById(R.id.score_ym);
		score_ym1 = (EditText) view.findViewById(R.id.score_ym1);
		score_ym2 = (EditText) view.findViewById(R.id.score_ym2);
		score_ym3 = (EditText) view.findViewById(R.id.score_ym3);
		score_ym4 = (EditText) view.findViewById(R.id.score_ym4);
		score_ym5 = (EditText) view.findViewById(R.id.score_ym5);
		score_ym6 = (EditText) view.findViewById(R.id.score_ym6);
		score_ym7 = (EditText) view.findViewById(R.id.score_ym7);
		score_ym8 = (EditText) view.findViewById(R.id.score_ym8);
		score_ym9 = (EditText) view.findViewById(R.id.score_ym9);
		score_em = (EditText) view.findViewById(R.id.score_em);
		score_em1 = (EditText) view.findViewById(R.id.score_em1);
		score_em2 = (EditText) view.findViewById(R.id.score_em2);
		score_em3 = (EditText) view.findViewById(R.id.score_em3);
		score_em4 = (EditText) view.findViewById(R.id.score_em4);
		score_em5 = (EditText) view.findViewById(R.id.score_em5);
		score_em6 = (EditText) view.findViewById(R.id.score_em6);
		score_em7 = (EditText) view.findViewById(R.id.score_em7);
		score_em8 = (EditText) view.findViewById(R.id.score_em8);
		score_em9 = (EditText) view.findViewById(R.id.score_em9);
		score_zj = (EditText) view.findViewById(R.id.score_zj);
		score_zj1 = (EditText) view.findViewById(R.id.score_zj1);
		score_zj2 = (EditText) view.findViewById(R.id.score_zj2);
		score_zj3 = (EditText) view.findViewById(R.id.score_zj3);
		score_zj4 = (EditText) view.findViewById(R.id.score_zj4);
		score_zj5 = (EditText) view.findViewById(R.id.score_zj5);
		score_zj6 = (EditText) view.findViewById(R.id.score_zj6);
		score_zj7 = (EditText) view.findViewById(R.id.score_zj7);
		score_zj8 = (EditText) view.findViewById(R.id.score_zj8);
		score_zj9 = (EditText) view.findViewById(R.id.score_zj9);
		score_cj = (EditText) view.findViewById(R.id.score_cj);
		score_cj1 = (EditText) view.findViewById(R.id.score_cj1);
		score_cj2 = (EditText) view.findViewById(R.id.score_cj2);
		score_cj3 = (EditText) view.findViewById(R.id.score_cj3);
		score_cj4 = (EditText) view.findViewById(R.id.score_cj4);
		score_cj5 = (EditText) view.findViewById(R.id.score_cj5);
		score_cj6 = (EditText) view.findViewById(R.id.score_cj6);
		score_cj7 = (EditText) view.findViewById(R.id.score_cj7);
		score_cj8 = (EditText) view.findViewById(R.id.score_cj8);
		score_cj9 = (EditText) view.findViewById(R.id.score_cj9);
		// Position 0 of every row array is the total; positions 1 to 9 follow the subject order
		// that setScore and saveScore rely on, so reordering here would send values under the
		// wrong subject codes.
		scoreYm = new EditText[] { score_ym, score_ym1, score_ym2, score_ym3,
				score_ym4, score_ym5, score_ym6, score_ym7, score_ym8,
				score_ym9 };
		scoreEm = new EditText[] { score_em, score_em1, score_em2, score_em3,
				score_em4, score_em5, score_em6, score_em7, score_em8,
				score_em9 };
		scoreZj = new EditText[] { score_zj, score_zj1, score_zj2, score_zj3,
				score_zj4, score_zj5, score_zj6, score_zj7, score_zj8,
				score_zj9 };
		scoreCj = new EditText[] { score_cj, score_cj1, score_cj2, score_cj3,
				score_cj4, score_cj5, score_cj6, score_cj7, score_cj8,
				score_cj9 };
		// The four rank-rate inputs; saveSchoolScore and saveSchoolScore2 read them, and
		// getPositionMsg fills them from the stored record.
		r1View = (EditText) view.findViewById(R.id.percent_ym);
		r2View = (EditText) view.findViewById(R.id.percent_em);
		p1View = (EditText) view.findViewById(R.id.percent_zj);
		p2View = (EditText) view.findViewById(R.id.percent_cj);
		// Must follow the lookups of ym and tips just above, because it changes their visibility.
		hideScore();
		rainbowView = (RainbowView) view.findViewById(R.id.rainbow);
		// Initialises the chart for this module as soon as the view is built; a successful
		// saveSchoolScore calls init again with the same arguments to reload it.
		rainbowView.showLocationBtn(false);
		rainbowView.init(Constants.COLLEGE_LOCATION, true,
				(FragmentActivity) getActivity(), true);
		wheelGroup = (RelativeLayout) view.findViewById(R.id.wheel_group);
		wheelCancel = (TextView) view.findViewById(R.id.wheel_cancel);
		wheelSelect = (TextView) view.findViewById(R.id.wheel_select);
		wheelView = (WheelView) view.findViewById(R.id.wheelview);
		// setCyclic(false) keeps the wheel from wrapping between the last grade and the prompt
		// entry.
		wheelView.setAdapter(new ArraWheelAdapter(selectList));
		wheelView.setCyclic(false);
		// Created once and reused: each save path shows it before posting and dismisses it in both
		// callbacks.
		loadingView = KProgressHUD.create(getActivity())
				.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
				.setLabel("请稍候...").setCancellable(true).setAnimationSpeed(1)
				.setDimAmount(0.5f);
		// The fetch is asynchronous, so the fields are filled later from its callback; setListener
		// runs immediately, and a save pressed before the reply arrives sends whatever is in the
		// fields at that moment.
		getPositionMsg();
		setListener();
		return view;
	}

	/**
	 * Called by the framework on API 23 and later.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Before API 23 the framework calls only this overload, so the version check stores the
		// host here in that case and leaves the Context overload to do it on newer levels.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			this.context = activity;
	}

	/**
	 * The three wheel handlers only hide the wheel group. The branch then decides which save
	 * buttons appear: three buttons when UserUtil.isShangHai is true, otherwise a single one from
	 * a different layout id.
	 */
	private void setListener() {
		wheelCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wheelGroup.setVisibility(View.GONE);
			}
		});
		// Confirming does not read the wheel's current item; it only closes the wheel, the same as
		// cancel.
		wheelSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wheelGroup.setVisibility(View.GONE);
			}
		});
		view.findViewById(R.id.wheel_background).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						wheelGroup.setVisibility(View.GONE);
					}
				});
		if (UserUtil.isShangHai(context)) {
			TextView toRainbow = (TextView) view.findViewById(R.id.to_rainbow);
			toRainbow.setVisibility(View.VISIBLE);
			toRainbow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resets positionType because the button wired in ckKeyWish sets it to 1, and
					// the field keeps that value between clicks.
					positionType = 0;
					saveSchoolScore();
				}
			});
			TextView toOneKey = (TextView) view
					.findViewById(R.id.to_one_key_wish);
			TextView toCkKey = (TextView) view.findViewById(R.id.to_ck_key_wish);
			toOneKey.setVisibility(View.VISIBLE);
			toOneKey.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					positionType = 0;
					// Uses the second save path, which navigates on success instead of reloading
					// the chart.
					saveSchoolScore2();
				}
			});
			ckKeyWish(toCkKey);
		} else {
			TextView toRainbow = (TextView) view.findViewById(R.id.to_rainbow2);
			toRainbow.setVisibility(View.VISIBLE);
			toRainbow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					positionType = 0;
					saveSchoolScore();
				}
			});
		}
	}

	/**
	 * Third button: saves through saveSchoolScore with positionType 1, so ckMessage shows the
	 * server's reply message in a dialog after a successful save.
	 */
	private void ckKeyWish(TextView toCkKey) {
		toCkKey.setVisibility(View.VISIBLE);
		toCkKey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				positionType = 1;
				saveSchoolScore();
			}
		});
	}

	private void initSelectPoint() {

	}

	/**
	 * Shows the wheel overlay and moves the wheel to the given position in selectList.
	 */
	private void initWheelView(int currentItem) {
		wheelGroup.setVisibility(View.VISIBLE);
		wheelView.setCurrentItem(currentItem);
	}

	/**
	 * 获取已经填报的成绩
	 */
	private void getPositionMsg() {
		// Fetches earlier rates and scores for this module. Network errors are printed and toasted,
		// which leaves the fields as they are.
		OkHttpClientManager.getAsyn(
				"https://www.service.example:4443/app/admin/wish/doPosition3.do?scoreTpCd="
						+ Constants.COLLEGE_LOCATION,
				new OkHttpClientManager.ResultCallback<ResponseMessage<DoPositionRst>>() {
					@Override
					public void onError(Request request, Exception e) {
						e.printStackTrace();
						SysUtils.toastShort(context, "网络异常");
					}

					@Override
					public void onResponse(
							ResponseMessage<DoPositionRst> response) {
						try {
							// A reply whose status is false is ignored without a message, so the
							// fields keep their current contents.
							if (response.getStatus()) {
								DoPositionRst rst = response.getObject();
								if (rst != null) {
									if (rst.getScore() != null) {
										if (rst.getScore().getYmRankRate() != null) {
											// intValue drops any fractional part, so a stored rate
											// of 12.7 would be shown as 12.
											r1View.setText(rst.getScore()
													.getYmRankRate().intValue()
													+ "");
										}
										if (rst.getScore().getEmRankRate() != null) {
											r2View.setText(rst.getScore()
													.getEmRankRate().intValue()
													+ "");
										}
										if (rst.getScore().getPsRankRate() != null) {
											p1View.setText(rst.getScore()
													.getPsRankRate().intValue()
													+ "");
										}
										if (rst.getScore().getNewerRankRate() != null) {
											p2View.setText(rst.getScore()
													.getNewerRankRate().intValue()
													+ "");
										}
									}
									// A non-empty list is read at indexes 0 to 2; a list with one
									// or two entries throws IndexOutOfBoundsException, which the
									// catch below absorbs, so nothing after this point is filled.
									if (rst.getSubjects().size() > 0) {
										String subject1 = rst.getSubjects()
												.get(0).getSubjectTpName();
										String subject2 = rst.getSubjects()
												.get(1).getSubjectTpName();
										String subject3 = rst.getSubjects()
												.get(2).getSubjectTpName();
										List<String> subjects = new ArrayList<>();
										subjects.add(subject1);
										subjects.add(subject2);
										subjects.add(subject3);
										// The three subject names decide which elective columns
										// stay editable.
										setSubjectLimit(subjects);
										initSelectPoint();
										subjectTpCds.add(rst.getSubjects()
												.get(0).getSubjectTpCd().toString());
										subjectTpCds.add(rst.getSubjects()
												.get(1).getSubjectTpCd().toString());
										subjectTpCds.add(rst.getSubjects()
												.get(2).getSubjectTpCd().toString());
									}
									List<UserScoreSubjects> xnTotalScoreList = rst
											.getXnTotalScoreList();
									List<UserScoreSubjects> lineScoreList = rst
											.getXnSubjects();// 各科排名
									// Each total goes into position 0 of the row whose scoreTpCd
									// matches; entries with other codes are skipped.
									if (xnTotalScoreList.size() > 0) {
										for (int i = 0; i < xnTotalScoreList
												.size(); i++) {
											if (xnTotalScoreList.get(i)
													.getScoreTpCd()
													.equals(Constants.YMSCORE)) {
												score_ym.setText(xnTotalScoreList
														.get(i).getRankValue());
											} else if (xnTotalScoreList.get(i)
													.getScoreTpCd()
													.equals(Constants.EMSCORE)) {
												score_em.setText(xnTotalScoreList
														.get(i).getRankValue());
											} else if (xnTotalScoreList.get(i)
													.getScoreTpCd()
													.equals(Constants.ZJSCORE)) {
												score_zj.setText(xnTotalScoreList
														.get(i).getRankValue());
											} else if (xnTotalScoreList.get(i)
													.getScoreTpCd()
													.equals(Constants.CJSCORE)) {
												score_cj.setText(xnTotalScoreList
														.get(i).getRankValue());
											}
										}
									}
									// Per-subject values are routed to a row by scoreTpCd, and
									// setScore then places each one by its subject code.
									if (lineScoreList.size() > 0) {
										for (int i = 0; i < lineScoreList
												.size(); i++) {
											if (lineScoreList.get(i)
													.getScoreTpCd()
													.equals(Constants.YMSCORE)) {
												setScore(lineScoreList, i,
														scoreYm);
											} else if (lineScoreList.get(i)
													.getScoreTpCd()
													.equals(Constants.EMSCORE)) {
												setScore(lineScoreList, i,
														scoreEm);
											} else if (lineScoreList.get(i)
													.getScoreTpCd()
													.equals(Constants.ZJSCORE)) {
												setScore(lineScoreList, i,
														scoreZj);
											} else if (lineScoreList.get(i)
													.getScoreTpCd()
													.equals(Constants.CJSCORE)) {
												setScore(lineScoreList, i,
														scoreCj);
											}
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Maps one entry's subject code to positions 1 to 9 of the given row; position 0, the total,
	 * is set by getPositionMsg, and codes matching none of the nine are ignored.
	 */
	public void setScore(List<UserScoreSubjects> lineScoreList, int i,
			EditText[] scores) {
		if (lineScoreList.get(i).getSubjectTpCd().equals(Constants.YU_WEN)) {
			scores[1].setText(lineScoreList.get(i).getRankValue());
		} else if (lineScoreList.get(i).getSubjectTpCd()
				.equals(Constants.SHU_XUE)) {
			scores[2].setText(lineScoreList.get(i).getRankValue());
		} else if (lineScoreList.get(i).getSubjectTpCd()
				.equals(Constants.YING_YU)) {
			scores[3].setText(lineScoreList.get(i).getRankValue());
		} else if (lineScoreList.get(i).getSubjectTpCd()
				.equals(Constants.WU_LI)) {
			scores[4].setText(lineScoreList.get(i).getRankValue());
		} else if (lineScoreList.get(i).getSubjectTpCd()
				.equals(Constants.HUA_XUE)) {
			scores[5].setText(lineScoreList.get(i).getRankValue());
		} else if (lineScoreList.get(i).getSubjectTpCd()
				.equals(Constants.SHENG_WU)) {
			scores[6].setText(lineScoreList.get(i).getRankValue());
		} else if (lineScoreList.get(i).getSubjectTpCd()
				.equals(Constants.ZHEN_ZHI)) {
			scores[7].setText(lineScoreList.get(i).getRankValue());
		} else if (lineScoreList.get(i).getSubjectTpCd()
				.equals(Constants.LI_SHI)) {
			scores[8].setText(lineScoreList.get(i).getRankValue());
		} else if (lineScoreList.get(i).getSubjectTpCd()
				.equals(Constants.DI_LI)) {
			scores[9].setText(lineScoreList.get(i).getRankValue());
		}
	}

	/**
	 * 设置选科限制
	 */
	public void setSubjectLimit(List<String> subjects) {
		// Each elective name absent from the list locks its column in the ym and em rows only; the
		// zj and cj rows stay editable. For example, with physics, chemistry and biology chosen,
		// positions 7, 8 and 9 are locked in both rows.
		if (!subjects.contains("物理"))
			setLimit(score_ym4, score_em4);
		if (!subjects.contains("化学"))
			setLimit(score_ym5, score_em5);
		if (!subjects.contains("生物"))
			setLimit(score_ym6, score_em6);
		if (!subjects.contains("政治"))
			setLimit(score_ym7, score_em7);
		if (!subjects.contains("历史"))
			setLimit(score_ym8, score_em8);
		if (!subjects.contains("地理"))
			setLimit(score_ym9, score_em9);
	}

	/**
	 * Greys both fields and removes focus so that the keyboard cannot open on them; any text
	 * already in them stays and is still sent and summed by saveScore.
	 */
	public void setLimit(EditText et1, EditText et2) {
		et1.setBackgroundResource(R.color.gray);
		et1.setFocusable(false);
		et1.setClickable(false);
		et2.setBackgroundResource(R.color.gray);
		et2.setFocusable(false);
		et2.setClickable(false);
	}

	/**
	 * 输入校验，目前始终通过
	 */
	private boolean chkSr() {
		return true;
	}

	/**
	 * Checks the four rate fields, requires the third one, checks each row total against its
	 * subjects, and posts only if every check passes. Rate fields are expected to hold digits:
	 * Long.parseLong throws on any other text.
	 */
	private void saveSchoolScore() {
		if (!chkSr()) {
			return;
		}
		String focusId = ((CollegeLocationActivity) getActivity()).focusId;
		Map<String, String> params = new HashMap<String, String>();
		boolean flag = true;
		String record_ymRankRate = r1View.getText().toString();// 一模排名比例
		if (!StringUtil.isEmpty(record_ymRankRate)) {
			// The range is inclusive, so 0 and 100 are accepted and 101 is rejected. A rejection
			// only clears flag and shows a toast, so the remaining checks still run and every
			// error is reported in one pass.
			if (Long.parseLong(record_ymRankRate) >= 0
					&& Long.parseLong(record_ymRankRate) <= 100) {
				params.put("record.ymRankRate", record_ymRankRate);
			} else {
				flag = false;
				SysUtils.toastLong(context, "一模排名比例只能设置为0-100之间");
			}
		}
		String record_emRankRate = r2View.getText().toString();// 二模排名比例
		if (!StringUtil.isEmpty(record_emRankRate)) {
			if (Long.parseLong(record_emRankRate) >= 0
					&& Long.parseLong(record_emRankRate) <= 100) {
				params.put("record.emRankRate", record_emRankRate);
			} else {
				flag = false;
				SysUtils.toastLong(context, "二模排名比例只能设置为0-100之间");
			}
		}
		String record_psRankRate = p1View.getText().toString();// 最近一次排名比例
		if (!StringUtil.isEmpty(record_psRankRate)) {
			if (Long.parseLong(record_psRankRate) >= 0
					&& Long.parseLong(record_psRankRate) <= 100) {
				params.put("record.psRankRate", record_psRankRate);
			} else {
				flag = false;
				SysUtils.toastLong(context, "最近一次排名比例只能设置为0-100之间");
			}
		}
		// This rate is the only required one; when it is empty, no record.psRankRate key is added
		// and the post is blocked.
		if (StringUtil.isEmpty(record_psRankRate)) {
			flag = false;
			SysUtils.toastLong(context, "最近一次排名比例不能为空");
		}
		String record_newerRankRate = p2View.getText().toString();// 次近一次排名比例
		if (!StringUtil.isEmpty(record_newerRankRate)) {
			if (Long.parseLong(record_newerRankRate) >= 0
					&& Long.parseLong(record_newerRankRate) <= 100) {
				params.put("record.newerRankRate", record_newerRankRate);
			} else {
				flag = false;
				SysUtils.toastLong(context, "次近一次排名比例只能设置为0-100之间");
			}
		}
		params.put("record.scoreTpCd", scoreTpCd);
		params.put("record.positionType", positionType + "");
		if (!StringUtil.isEmpty(focusId)) {
			params.put("focusId", focusId);
		}
		index = 0;
		// All four rows are built even after a mismatch, so every mismatching row gets its own
		// toast and params always holds slots 0 to 39. The call order fixes the slot ranges: ym
		// 0–9, em 10–19, zj 20–29, cj 30–39.
		boolean flagYm0 = saveScore(params, scoreYm, Constants.YMSCORE);
		boolean flagEm1 = saveScore(params, scoreEm, Constants.EMSCORE);
		boolean flagZj2 = saveScore(params, scoreZj, Constants.ZJSCORE);
		boolean flagCj3 = saveScore(params, scoreCj, Constants.CJSCORE);
		// Mismatch toasts are shown here from the cj row back to the ym row, the reverse of the
		// order in saveSchoolScore2.
		if (!flagCj3)
			SysUtils.toastLong(context, "次近一次总分和各科总分不一致");
		if (!flagZj2)
			SysUtils.toastLong(context, "最近一次总分和各科总分不一致");
		if (!flagEm1)
			SysUtils.toastLong(context, "二模总分和各科总分不一致");
		if (!flagYm0)
			SysUtils.toastLong(context, "一模总分和各科总分不一致");
		// flag carries the rate-field checks, so the request is sent only when both the rates and
		// all four row sums are valid.
		if (flagYm0 && flagEm1 && flagZj2 && flagCj3 && flag) {
			loadingView.show();
			OkHttpClientManager
					.postAsyn(
							"https://www.service.example:4443/app/admin/wish/saveSchoolScore5.do",// 请求接口
							new OkHttpClientManager.ResultCallback<ResponseMessage>() {
								@Override
								public void onError(Request request,
										Exception e) {
									index = 0;
									loadingView.dismiss();
									e.printStackTrace();
									SysUtils.toastShort(context, "网络异常");
								}

								@Override
								public void onResponse(
										ResponseMessage response) {
									loadingView.dismiss();
									// The fragment may be detached while the request is in flight;
									// returning here avoids using getActivity or views that no
									// longer belong to a host.
									if (getActivity() == null) {
										return;
									}
									if (response.getStatus()) {// 更新彩虹图
										// Reinitialising the chart makes it reload with the scores
										// just saved.
										rainbowView
												.init(Constants.COLLEGE_LOCATION,
														true,
														(FragmentActivity) getActivity(),
														true);
										SysUtils.toastShort(context,
												"已生成该定位彩虹图");
										ckMessage(response.getMessage());
									} else {
										SysUtils.toastShort(context,
												response.getMessage());
									}
									index = 0;
								}
							}, params);
		}
	}

	// 保存成绩
	private boolean saveScore(Map<String, String> params, EditText[] scoreEditText,
			Long scoreTpCd) {
		// Each call takes ten consecutive request slots from the shared index: the total, then the
		// nine subjects in the same order as setScore. Starting from 0, the four groups fill
		// subjects[0] to subjects[39]. The index is reset to 0 before each submission, so every
		// submission starts at subjects[0].
		Long totalScore = save(params, scoreEditText[0], Constants.TOTAL_SCORE,
				scoreTpCd, index++);
		Long chinese = save(params, scoreEditText[1], Constants.YU_WEN, scoreTpCd,
				index++);
		Long math = save(params, scoreEditText[2], Constants.SHU_XUE, scoreTpCd,
				index++);
		Long english = save(params, scoreEditText[3], Constants.YING_YU, scoreTpCd,
				index++);
		Long physics = save(params, scoreEditText[4], Constants.WU_LI, scoreTpCd,
				index++);
		Long chemical = save(params, scoreEditText[5], Constants.HUA_XUE, scoreTpCd,
				index++);
		Long biology = save(params, scoreEditText[6], Constants.SHENG_WU, scoreTpCd,
				index++);
		Long politics = save(params, scoreEditText[7], Constants.ZHEN_ZHI,
				scoreTpCd, index++);
		Long history = save(params, scoreEditText[8], Constants.LI_SHI, scoreTpCd,
				index++);
		Long geography = save(params, scoreEditText[9], Constants.DI_LI, scoreTpCd,
				index++);
		Long totalScore1 = chinese + math + english + physics + chemical
				+ biology + politics + history + geography;
		// Long.equals compares by value, so the sum must match the total exactly; non-digit text
		// never reaches this line, because Long.valueOf in save throws first.
		if (!totalScore.equals(totalScore1)) {
			return false;
		}
		return true;
	}

	// 拼接参数
	private Long save(Map<String, String> params, EditText editText,
			Long subjectTpCd, Long scoreTpCd, int num) {
		// Writes three keys for slot num. For example, num 12 falls in the em row at position 2
		// and produces subjects[12].rankValue, subjects[12].subjectTpCd set to the SHU_XUE code,
		// and subjects[12].scoreTpCd set to EMSCORE.
		String scoreStr = editText.getText().toString();
		params.put("subjects[" + num + "].rankValue",
				scoreStr.equals("") ? "0" : scoreStr);
		params.put("subjects[" + num + "].subjectTpCd",
				String.valueOf(subjectTpCd));
		params.put("subjects[" + num + "].scoreTpCd",
				String.valueOf(scoreTpCd));
		// An empty field is sent as "0" and also counted as 0, so blank subjects do not affect the
		// sum check.
		return Long.valueOf(scoreStr.equals("") ? "0" : scoreStr);
	}

	/**
	 * Sends the same subject slots as saveSchoolScore but does not check rate ranges and has no
	 * required rate; on success it may leave the screen instead of reloading the chart.
	 */
	private void saveSchoolScore2() {
		if (!chkSr()) {
			return;
		}
		String focusId = ((CollegeLocationActivity) getActivity()).focusId;
		Map<String, String> params = new HashMap<String, String>();
		String record_ymRankRate = r1View.getText().toString();// 一模排名比例
		if (!StringUtil.isEmpty(record_ymRankRate)) {
			params.put("record.ymRankRate", record_ymRankRate);
			// Each non-empty rate overwrites record.scoreTpCd, so the last filled one in the order
			// ym, em, ps, newer decides it. For example, with ym and ps filled the key becomes
			// ZJSCORE; with no rate filled, the key is absent.
			params.put("record.scoreTpCd", Constants.YMSCORE + "");
		}
		String record_emRankRate = r2View.getText().toString();// 二模排名比例
		if (!StringUtil.isEmpty(record_emRankRate)) {
			params.put("record.emRankRate", record_emRankRate);
			params.put("record.scoreTpCd", Constants.EMSCORE + "");
		}
		String record_psRankRate = p1View.getText().toString();// 最近一次排名比例
		if (!StringUtil.isEmpty(record_psRankRate)) {
			params.put("record.psRankRate", record_psRankRate);
			params.put("record.scoreTpCd", Constants.ZJSCORE + "");
		}
		String record_newerRankRate = p2View.getText().toString();// 次近一次排名比例
		if (!StringUtil.isEmpty(record_newerRankRate)) {
			params.put("record.newerRankRate", record_newerRankRate);
			params.put("record.scoreTpCd", Constants.CJSCORE + "");
		}
		params.put("record.positionType", positionType + "");
		if (!StringUtil.isEmpty(focusId)) {
			params.put("focusId", focusId);
		}
		index = 0;
		boolean flagYm0 = saveScore(params, scoreYm, Constants.YMSCORE);
		boolean flagEm1 = saveScore(params, scoreEm, Constants.EMSCORE);
		boolean flagZj2 = saveScore(params, scoreZj, Constants.ZJSCORE);
		boolean flagCj3 = saveScore(params, scoreCj, Constants.CJSCORE);
		if (!flagYm0)
			SysUtils.toastLong(context, "一模总分和各科总分不一致");
		if (!flagEm1)
			SysUtils.toastLong(context, "二模总分和各科总分不一致");
		if (!flagZj2)
			SysUtils.toastLong(context, "最近一次总分和各科总分不一致");
		if (!flagCj3)
			SysUtils.toastLong(context, "次近一次总分和各科总分不一致");
		// Unlike saveSchoolScore, there is no rate flag here, so only the four row sums can block
		// the request.
		if (flagYm0 && flagEm1 && flagZj2 && flagCj3) {
			loadingView.show();
			OkHttpClientManager
					.postAsyn(
							"https://www.service.example:4443/app/admin/wish/saveSchoolScore5.do",// 请求接口
							new OkHttpClientManager.ResultCallback<ResponseMessage>() {
								@Override
								public void onError(Request request,
										Exception e) {
									index = 0;
									loadingView.dismiss();
									e.printStackTrace();
									SysUtils.toastShort(context, "网络异常");
								}

								@Override
								public void onResponse(
										ResponseMessage response) {
									loadingView.dismiss();
									if (getActivity() == null) {
										return;
									}
									if (response.getStatus()) {
										// The current activity is finished only when
										// IntentUtils.toDreamListOrOneKey returns true; otherwise
										// the user stays on this screen.
										if (IntentUtils
												.toDreamListOrOneKey(
														1,
														(FragmentActivity) getActivity())) {
											getActivity().finish();
										}
									} else {
										SysUtils.toastShort(context,
												response.getMessage());
									}
									index = 0;
								}
							}, params);
		}
	}

	/**
	 * Shows the server's success message in a dialog only for positionType 1, which is set by the
	 * button wired in ckKeyWish. Because positionType is read when the reply arrives, a click that
	 * changes it before then changes whether the dialog appears.
	 */
	private void ckMessage(String message) {
		if (positionType == 1) {
			new IosDialog((FragmentActivity) context)
					.setMessage(message)
					.setNegativeButton("关闭", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
		}
	}

	/**
	 * 隐藏分数输入框
	 */
	private void hideScore() {
		// The stored user JSON and the CURRENT_GK_YEAR value must both be present: a missing user
		// or a non-numeric year throws here during onCreateView.
		String userInfo = SharedHelper.get("userInfo", context);
		UserInfo uInfo = new Gson().fromJson(userInfo, UserInfo.class);
		SysUser s = uInfo.getUser();
		long currentGaoKao = Long.valueOf(SharedHelper.get("CURRENT_GK_YEAR",
				context));
		// When getNumberOf is at most the stored value, the ym row stays visible and the tips are
		// hidden; when it is larger, for example one more than the stored value, the ym row is
		// hidden and the tips are shown.
		if (s.getNumberOf() <= currentGaoKao) {
			tips.setVisibility(View.GONE);
		} else {
			ym.setVisibility(View.GONE);
			tips.setVisibility(View.VISIBLE);
		}
	}
}
