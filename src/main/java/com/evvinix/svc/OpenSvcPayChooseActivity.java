/*
 * Lets the user pick a payment method for an order and confirms the order on the server. It then
 * asks a payment server for a payment payload and passes that payload to the unified payment
 * plugin. onCreate reads the "orderId", "stat" and "amount" extras, copies orderId and stat into
 * static fields, and wires the confirm button. A tap disables the button, reads the pay type from
 * the checked radio button's tag, and posts the confirmation. On success it calls goPay and
 * finishes the screen. goPay posts the order id, pay type and amount, reads the errCode of the
 * reply, and sends type 1 to payWX and type 2 to payAliPay.
 */
package com.evvinix.svc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import bean.result.ResponseMessage;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.squareup.okhttp.Request;
import com.evvinix.R;

import java.util.HashMap;
import java.util.Map;

import myview.IosDialog;

import org.json.JSONObject;

import utils.SysUtils;
import utils.http.OkHttpClientManager;

/**
 * 描述:选择支付方式
 */
public class OpenSvcPayChooseActivity extends FragmentActivity {
    /**
     * Static, so these values outlive this activity and can be read without an instance; onCreate
     * overwrites them on every launch.
     */
    public static String orderIdStr;
    public static String  statStr;
    private RadioGroup payTypeChoose;
    private LinearLayout payBtPanl;
    private Context context ;
    Button payComfirm ;
    private TextView payAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_svc_pay_choose);
        context = getApplicationContext();
        payTypeChoose = findViewById(R.id.pay_type_choose);
        payBtPanl = findViewById(R.id.pay_bt_panl);
        payBtPanl.setVisibility(View.VISIBLE);
        payComfirm=findViewById(R.id.pay_comfirm);
        payAmount = findViewById(R.id.pay_amount);
        Intent intent = this.getIntent();
        String orderId = intent.getStringExtra("orderId");
        String  stat = intent.getStringExtra("stat");
        String  amount = intent.getStringExtra("amount");
        payAmount.setText("￥"+amount);
        statStr = stat ;
        orderIdStr =orderId ;
        Map<String, String> data = new HashMap<String, String>();
          // The same orderId is also placed in the confirm URL's query.
          data.put("id", "" + orderId);
        payComfirm.setOnClickListener(v -> {
            // Disabled so repeated taps cannot send more confirmations while one is pending; both
            // callbacks enable it again.
            payComfirm.setEnabled(false);
            int id =  payTypeChoose.getCheckedRadioButtonId();
            RadioButton radioButton=(RadioButton) findViewById(id);
            // Each radio button's tag must hold integer text, such as "1" or "2", which goPay
            // turns into a payment channel.
            Integer   payType = Integer.valueOf(radioButton.getTag().toString());
            String serverUrl  = "https://www.svc-portal.example:4443/app/user/confirmProOrder.do?orderId="+orderId;
            OkHttpClientManager.postAsyn(serverUrl, new OkHttpClientManager.ResultCallback<ResponseMessage>() {
                @Override
                public void onError(Request request, Exception e) {
                    payComfirm.setEnabled(true);
                    new IosDialog(OpenSvcPayChooseActivity.this).setMessage("确认服务异常").setNegativeButton("关闭", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OpenSvcPayChooseActivity.this.finish();
                            payComfirm.setEnabled(true);
                        }
                    }).show();
                }

                @Override
                public void onResponse(ResponseMessage response) {
                    payComfirm.setEnabled(true);
                    if (response != null) {
                        if(response.getStatus()){
                            // goPay only starts an asynchronous request, so the screen finishes
                            // before the payment payload arrives, and the callback relies on the
                            // stored application context for its toasts.
                            goPay(payType,orderId,amount);
                            OpenSvcPayChooseActivity.this.finish();
                            payComfirm.setEnabled(true);
                        }else{
                            new IosDialog(OpenSvcPayChooseActivity.this).setMessage(response.getMessage()).setNegativeButton("关闭", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                    }
                }
            }, data);
        });
    }

    /**
     * Wraps the server's payload in a plugin request on the channel marked in the comment, logs
     * the payload and sends it with the application context.
     */
    private void payWX(String payData) {
        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = "01";//微信
        msg.payData = payData;
        Log.d("ddebug", "payWX ===> " + msg.payData);
        UnifyPayPlugin.getInstance(context).sendPayRequest(msg);
    }
    /**
     * Same as payWX but on the other channel, and it passes this activity as the plugin's context.
     */
    private void payAliPay(String payData) {
        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = "04";//支付宝
        msg.payData = payData;
        UnifyPayPlugin.getInstance(this).sendPayRequest(msg);
    }

    /****
     * type 1微信，2支付宝
     */
    final void goPay(int type, String orderId,String amount) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("grpOrderId", "" + orderId);
        map.put("payType", "" + type);
        map.put("totalAmount", "" + amount);
        String posturl = "http://www.svc-portal.example:8086/appPay/precreate.do";
        OkHttpClientManager.postAsyn(posturl, new OkHttpClientManager.ResultCallback<ResponseMessage>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                SysUtils.toastShort(context,"支付请求失败：" + e.getMessage());
            }

            @Override
            public void onResponse(ResponseMessage response) {
                // The response object is treated as a string map and wrapped in a JSONObject. A
                // missing errCode, merOrderId or appPayRequest key makes getString throw, and the
                // catch below reports that as a failure toast.
                Map<String, String> payResult = (Map<String, String>) response.getObject();
                try {
                    JSONObject json = new JSONObject(payResult);
                    String errCode = json.getString("errCode");
                    Log.i("json", json.toString());
                    Log.i("merOrderId", json.getString("merOrderId"));
                    // The compare ignores case; any other errCode ends here without a message.
                    if (errCode.equalsIgnoreCase("SUCCESS")) {
                        Log.e("bii", "appPayRequest=" + json.getString("appPayRequest"));
                        // A payload that is JSON null stops the flow without sending anything to
                        // the plugin.
                        if (json.isNull("appPayRequest")) {
                            return;
                        }
                        // A type other than 1 or 2 sends nothing.
                        if (type == 1) {
                            payWX(json.getString("appPayRequest"));
                        } else if (type == 2) {
                            payAliPay(json.getString("appPayRequest"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SysUtils.toastShort(context,"支付请求失败：" + e.getMessage());
                }
            }
        }, map);
    }

    /*******
     * 返回上页
     * @param v
     */
    public void goBack(View v) {
        this.finish();
    }
}
