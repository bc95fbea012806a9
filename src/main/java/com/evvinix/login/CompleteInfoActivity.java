/*
 * Collects a school and a graduation year to complete a user's profile, then posts them with the
 * user id and finishes on success. The school comes back from SchoolSearchActivity as JSON through
 * onActivityResult. The year is picked in a dialog from a list that a stored comma-separated
 * setting can replace. doComplete requires both before sending the request.
 */
package com.evvinix.login;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.School;
import bean.result.ResponseMessage;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.evvinix.R;
import com.evvinix.SchoolSearchActivity;

import common.Tools;

import java.util.HashMap;
import java.util.Map;

import utils.SharedHelper;
import utils.StringUtil;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

public class CompleteInfoActivity extends Activity {

    private TextView schoolView;
    private EditText yearView;
    private TextView completeBtn;
    private School school;
    /**
     * Fallback list; onCreate replaces it when the stored setting is non-empty.
     */
    private String[] years = {"2020","2021","2022"};
    private String yearTip;

    private String userId;
    /**
     * -1 means the year dialog opens with no item preselected; after a pick it holds that index.
     */
    private int yearSelected = -1;
    private String provinceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        schoolView = (TextView)findViewById(R.id.school);
        yearView = (EditText)findViewById(R.id.year);
        completeBtn = (TextView)findViewById(R.id.do_complete);
        // userId is sent as the id parameter of the update; provinceId is only passed on to the
        // school search.
        userId = getIntent().getStringExtra("userId");
        provinceId = getIntent().getStringExtra("provinceId");
        // Example: a stored value of 2023,2024 gives years = [2023, 2024]; an empty value keeps
        // the defaults.
        String yearSetting = SharedHelper.get("YEAR_SETTING_NUMBER_OF",getApplicationContext());
        if(!StringUtil.isEmpty(yearSetting))
        {
            years=yearSetting.split(",");
        }
        initPage();
        setListener();
        initBgSize();
        initSysBar();
    }

    /**
     * Neither requestCode nor resultCode is checked: any returned intent with a non-empty school
     * JSON replaces the current school.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(intent!=null&&!StringUtil.isEmpty(intent.getStringExtra("school")))
        {
            school = new Gson().fromJson(intent.getStringExtra("school"),School.class);
            schoolView.setText(school.getSchoolName());
        }
    }

    /**
     * Pins fontScale to 1, as on the binding screen, so text sizes ignore the system font setting.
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

    private void initPage()
    {
        // Tools.isGz selects which of two prompts is used; the same string also serves as the
        // dialog title and as the toast shown when no year is set.
        if(Tools.isGz(getApplicationContext())) {
            // The prompt is written into the field itself. doComplete treats text equal to yearTip
            // as no year chosen.
            yearView.setText("请选择高考年份");
            yearTip = "请选择高考年份";
        }
        else {
            yearView.setText("请选择中考年份");
            yearTip = "请选择中考年份";
        }
    }

    private void setListener()
    {
        // Passing yearSelected reopens the dialog with the previous pick highlighted.
        yearView.setOnClickListener(view -> alertDialog(yearTip,years,yearSelected));
        completeBtn.setOnClickListener(view -> {
            doComplete();
        });
        schoolView.setOnClickListener(view -> {
            // The provinceId extra is forwarded unchanged; the chosen school comes back through
            // onActivityResult.
            Intent schoolInt = new Intent(CompleteInfoActivity.this,SchoolSearchActivity.class);
            schoolInt.putExtra("provinceId",provinceId);
            startActivityForResult(schoolInt,0);
            CompleteInfoActivity.this.overridePendingTransition(R.anim.fade_out,R.anim.fade_in);
        });
    }

    private void doComplete()
    {
        if(school==null)
        {
            SysUtils.toastShort(getApplicationContext(),"请选择学校");
            return;
        }
        if(StringUtil.isEmpty(yearView.getText().toString())
                || yearView.getText().toString().equals(yearTip))
        {
            SysUtils.toastShort(getApplicationContext(),yearTip);
            return;
        }
        Map<String,String> params = new HashMap<>();
        // Location fields come from the chosen School, not from the provinceId extra; numeric
        // values become strings through concatenation.
        params.put("provinceId",""+school.getProvinceId());
        params.put("schoolName",school.getSchoolName());
        params.put("cityId",""+school.getCityId());
        params.put("countryId",""+school.getCountryId());
        params.put("schoolId",""+school.getId());
        // The year is sent as the field's text; yearSelected is not used here.
        params.put("gradeYear",yearView.getText().toString());
        params.put("id",userId);
        String url = "https://www.school-app.example:4443/app/user/appendUser.do";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                SysUtils.toastShort(getApplicationContext(),"网络异常");
            }

            @Override
            public void onResponse(ResponseMessage response) {
                // Success closes the screen without setting a result; failure keeps it open and
                // shows a toast.
                if(response.getStatus())
                {
                    finish();
                }
                else
                {
                    SysUtils.toastShort(getApplicationContext(),"完善信息失败！");
                }
            }
        }, params);
    }

    private void alertDialog(String title, String[] items, int checkedItem)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title)
                //设置可单选的列表项内容
                .setSingleChoiceItems(items,checkedItem , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both values are kept: the text is what doComplete sends, and the index
                        // preselects the item the next time the dialog opens.
                        yearView.setText(items[which]);
                        yearSelected = which;
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    private void initBgSize() {
        ImageView bgView = (ImageView)findViewById(R.id.login_bg);
        //设置drawable的大小
        int windowsWidth = this.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = bgView.getLayoutParams();
        lp.width = (int)(windowsWidth/1.7);
        // Example: a screen 1080 px wide gives a width of 635 (from 635.29) and a height of 571
        // (from 571.76).
        lp.height = (int)((windowsWidth/1.7)*0.9);

        bgView.setLayoutParams(lp);
    }

    /**
     * Same status-bar handling as the binding screen: a translucent flag plus a fix_sys_bar strip
     * sized to the status bar height.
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
     * Closes without setting a result.
     */
    public void goBack(View v)
    {
        finish();
    }

}
