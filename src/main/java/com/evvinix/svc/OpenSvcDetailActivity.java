/*
 * Shows one service order, loaded by the id passed from the list screen, and lets the user accept
 * the service agreement and confirm the order. onCreate binds the views, hides the refund and
 * change panels, and reads the "orderId" and "stat" extras. It then calls init, which fetches the
 * order and fills the views, and initEvent, which wires the listeners. The fields orderId, stat
 * and protName are shared by both. protName stays null until the detail response arrives.
 * Confirming either opens the payment screen, when stat is "150", or posts the confirm request
 * directly.
 */
package com.evvinix.svc;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import bean.result.OpenSvc;
import bean.result.ResponseMessage;

import com.squareup.okhttp.Request;
import com.evvinix.R;

import common.Constants;
import common.Tools;

import java.util.HashMap;
import java.util.Map;

import myview.IosDialog;

import utils.IntentUtils;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

/**
 * 描述:开题服务详情模块
 */
public class OpenSvcDetailActivity extends FragmentActivity {
    private Context context;
    /**
     * Holds -1 when the launching intent carries no "orderId" extra, and is sent both in request
     * URLs and as the "id" form value.
     */
    private Long orderId ;
    private TextView gaoYear ,userName;
    private TextView schoolName,askTeacher;
    private TextView prodName,payTime,payAmount,payType,backType,backAmount,backAcc,backTime;
    private TextView exProdName,exPrice,exTime;
    private TextView ruleProt,ruleProt2;
    private TextView svcCom;
    private CheckBox agreement;
    private TextView download;
    /**
     * Status string from the intent; both init and submit compare it with "150" to choose between
     * plain confirmation and confirmation with payment.
     */
    private String stat;
    private TextView orderTip;
    private OpenSvc openSvc ;
    private ListView openSvcListView;
    private LinearLayout backPanl,exPanl,svcPanl,svcBtPanl,svcDownloadPanl;
    /**
     * Built in init from the detail response and used as the file name for both PDF downloads.
     */
    private String protName ;//协议名称

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_svc_detail);
        context = getApplicationContext();
        userName = findViewById(R.id.user_name);
        schoolName = findViewById(R.id.school_name);
        gaoYear = findViewById(R.id.gao_year);
        askTeacher = findViewById(R.id.ask_teacher);
        prodName = findViewById(R.id.prod_name);
        payTime = findViewById(R.id.pay_time);
        payAmount=findViewById(R.id.pay_amount);
        payType = findViewById(R.id.pay_type);
        orderTip = findViewById(R.id.order_tip);


        backType = findViewById(R.id.back_type);
        backAmount = findViewById(R.id.back_amount);
        backAcc = findViewById(R.id.back_acc);
        backTime = findViewById(R.id.back_time);

        agreement = findViewById(R.id.agreement);

        exProdName = findViewById(R.id.ex_prod_name);
        exPrice = findViewById(R.id.ex_price);
        exTime = findViewById(R.id.ex_time);

        ruleProt = findViewById(R.id.rule_prot);
        ruleProt2 = findViewById(R.id.rule_prot2);

        svcCom = findViewById(R.id.svc_comfirm);
        download = findViewById(R.id.svc_do_download);

        backPanl = findViewById(R.id.back_panl);
        exPanl = findViewById(R.id.ex_panl);
        svcPanl = findViewById(R.id.svc_panl);
        svcBtPanl = findViewById(R.id.svc_bt_panl);
        svcDownloadPanl =findViewById(R.id.svc_download);


        // Both panels start hidden; the detail response decides whether the refund panel or the
        // change panel is shown.
        backPanl.setVisibility(View.GONE);
        exPanl.setVisibility(View.GONE);
        Intent intent  = this.getIntent() ;
        orderId = intent.getLongExtra("orderId",-1);
        stat = intent.getStringExtra("stat");

        // Listeners are attached right away while the detail request is still pending, so protName
        // may still be null if a download is tapped early.
        init();
        initEvent() ;
    }
    @Override
    public Resources getResources() {
        return super.getResources();
    }

    /**
     * Looks the view up by id on each call; used here only for the title, which has no field of
     * its own.
     */
    private void setTextVal(int res,String str){
        TextView textView = findViewById(res);
        textView.setText(str);
    }

    private void  initEvent(){
        ruleProt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page for this order, passing orderId as a query value.
                IntentUtils.toUrl("https://www.svc-portal.example:4443/app/pages/user/pdfTest.html?orderId="+orderId,context);
            }
        });
        // Ticking only swaps the confirm button's background; the real check that blocks
        // confirmation is in the confirm click handler.
        agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    svcCom.setBackgroundResource(R.drawable.button_common);
                }else{
                    svcCom.setBackgroundResource(R.drawable.button_gray_2);
                }
            }
        });
        ruleProt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloads the agreement PDF for this order and saves it under protName.
                Tools.downloadPg("https://www.svc-portal.example:4443/app/user/downLodeHtmlToPdf.do?orderId="+orderId,context,"",protName,OpenSvcDetailActivity.this);
            }
        });
        svcCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unticked, a dialog is shown and nothing is sent.
                if(!agreement.isChecked()){
                    IosDialog iosDialog =  new IosDialog(OpenSvcDetailActivity.this).setMessage("请确认已经阅读协议").setNegativeButton("关闭", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    iosDialog.show();
                    return;
                }
                // A second dialog asks the user to accept the terms; submit runs only from its
                // positive button, and "关闭" just closes it.
                IosDialog iosDialog =  new IosDialog(OpenSvcDetailActivity.this).setMessage("请仔细阅读服务协议，点击确认服务后代表接受相关服务\n条款").setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            submit();
                        }
                }).setNegativeButton("关闭", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                iosDialog.show();

            }
            // Builds the "id" form value and then branches on stat. For "150" it hands over to the
            // payment screen and sends nothing here.
            private void submit(){
                Map<String, String> data = new HashMap<String, String>();
                data.put("id", ""+orderId);
                if(stat.equals("150")){
                    Intent intent = new Intent(context,OpenSvcPayChooseActivity.class) ;
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Sent as a string because the payment screen reads "orderId" with
                    // getStringExtra; the amount is the text currently shown in the pay amount
                    // view.
                    intent.putExtra("orderId",orderId.toString()) ;
                    intent.putExtra("amount",payAmount.getText()) ;
                    intent.putExtra("stat",stat) ;
                    context.startActivity(intent);
                    return;
                }
                // For any other stat the order is confirmed directly, with orderId in the query
                // and also as the "id" body value.
                String serverUrl  = "https://www.svc-portal.example:4443/app/user/confirmProOrder.do?orderId="+orderId;
                OkHttpClientManager.postAsyn(serverUrl, new OkHttpClientManager.ResultCallback<ResponseMessage>() {

                    @Override
                    public void onError(Request request, Exception e) {
                       // On a network error, closing the dialog also finishes this screen.
                       new  IosDialog(OpenSvcDetailActivity.this).setMessage("确认服务异常").setNegativeButton("关闭", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OpenSvcDetailActivity.this.finish();
                            }
                        }).show();
                    }

                    @Override
                    public void onResponse(ResponseMessage response) {
                        if (response != null) {
                            // On success, closing the server's message finishes the screen; on
                            // failure, the message is shown and the user stays here.
                            if(response.getStatus()){
                                new  IosDialog(OpenSvcDetailActivity.this).setMessage(response.getMessage()).setNegativeButton("关闭", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        OpenSvcDetailActivity.this.finish();
                                    }
                                }).show();
                            }else{
                                new  IosDialog(OpenSvcDetailActivity.this).setMessage(response.getMessage()).setNegativeButton("关闭", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                            }
                        }
                    }
                }, data);
            }

        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.downloadPg("https://www.svc-portal.example:4443/app/user/downLodeHtmlToPdf.do?orderId="+orderId,context,"",protName,OpenSvcDetailActivity.this);
            }
        });
    }
    /**
     * Fetches this order's details and fills every view. It also sets protName and chooses which
     * panels and button label apply.
     */
    private void init() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", "" + orderId);
        String serverUrl = "https://www.svc-portal.example:4443/app/user/getOAProOrderDetail.do?id="+orderId;
        OkHttpClientManager.postAsyn(serverUrl, new OkHttpClientManager.ResultCallback<ResponseMessage<OpenSvc>>() {
            @Override
            public void onError(Request request, Exception e) {
                SysUtils.toastShort(context, Constants.CONNECT_ERROR);
            }

            @Override
            public void onResponse(ResponseMessage<OpenSvc> response) {
                if (response != null) {
                    openSvc = response.getObject();
                    setTextVal(R.id.svc_title,openSvc.getOrderName());
                    ruleProt.setText("《"+openSvc.getOrderName()+"》");
                    ruleProt2.setText("下载《"+openSvc.getOrderName()+"》服务协议");
                    userName.setText(openSvc.getUserName());
                    orderTip.setText(openSvc.getOrderTips());
                    schoolName.setText(openSvc.getSchool());
                    // Concatenation with an empty string turns the value into text before it is
                    // shown.
                    gaoYear.setText(openSvc.getNumberOf()+"");
                    askTeacher.setText(openSvc.getCreateByName());
                    prodName.setText(openSvc.getProName());
                    payTime.setText(openSvc.getPayTime());
                    payAmount.setText(openSvc.getOrderPrice());
                    payType.setText(openSvc.getPayTypeText());

                    // Prefers the agreement name and falls back to the product name; for example,
                    // a protName of "Plan" with userName "Li" gives "Plan_Li.pdf".
                    if(openSvc.getProtName()!=null){
                        protName = openSvc.getProtName()+"_"+openSvc.getUserName()+".pdf";
                    }else{
                        protName = openSvc.getProName()+"_"+openSvc.getUserName()+".pdf";
                    }

                    // A stateType of 0 hides the agreement, button and download panels. Otherwise
                    // an appStat of 1 shows only the download panel, and any other value shows the
                    // agreement and button panels.
                    if(openSvc.getStateType()==0){
                        svcPanl.setVisibility(View.GONE);
                        svcBtPanl.setVisibility(View.GONE);
                        svcDownloadPanl.setVisibility(View.GONE);
                    }else{
                        if(openSvc.getAppStat()==1){
                            svcDownloadPanl.setVisibility(View.VISIBLE);
                            svcPanl.setVisibility(View.GONE);
                            svcBtPanl.setVisibility(View.GONE);
                        }else{
                            svcDownloadPanl.setVisibility(View.GONE);
                            svcPanl.setVisibility(View.VISIBLE);
                            svcBtPanl.setVisibility(View.VISIBLE);
                        }
                    }
                    // The refund check comes first, so the change panel can appear only when
                    // isRefund is not 1.
                    if(openSvc.getIsRefund()==1){
                        backType.setText(openSvc.getBackTypeText());
                        backAmount.setText(openSvc.getRefundPrice()+"");
                        backAcc.setText(openSvc.getRefundAccount());
                        // The refund time is written only when present; otherwise the view keeps
                        // its layout text.
                        if(openSvc.getRefundTime()!=null){
                            backTime.setText(openSvc.getRefundTime());
                        }
                        backPanl.setVisibility(View.VISIBLE);
                    }else{
                        backPanl.setVisibility(View.GONE);
                        if(openSvc.getIsChange()==1){
                            exProdName.setText(openSvc.getChgOrderName());
                            exPrice.setText(openSvc.getCurrentPrice()+"");
                            if(openSvc.getChgOrderTime()!=null){
                                exTime.setText(openSvc.getChgOrderTime());
                            }
                            prodName.setText(openSvc.getProName());
                            exPanl.setVisibility(View.VISIBLE);
                        }else{
                            exPanl.setVisibility(View.GONE);
                        }
                    }
                    // Matches the "150" branch in submit, which leads to payment instead of a
                    // direct confirmation.
                    if(stat.equals("150")){
                       svcCom.setText("确认服务并支付");
                    }
                }
            }
        }, map);
    }
    /*******
     * 返回上页
     * @param v
     */
    public void goBack(View v) {
        // Finishes this screen and returns to whatever started it.
        OpenSvcDetailActivity.this.finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
