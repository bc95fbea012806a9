/*
 * Sells a countable item. getYfb loads the owned count and the unit price. The total field
 * recomputes price × quantity on every edit. createOrder posts the quantity and opens the payment
 * chooser with the returned order id. price stays null until the first successful getYfb, and the
 * live total waits for it. onResume refetches the count, so it is current after the user comes
 * back from payment.
 */
package com.evvinix;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import bean.result.ResponseMessage;

import com.squareup.okhttp.Request;
import com.evvinix.svc.OpenSvcPayChooseActivity;

import common.Constants;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import myview.IosDialog;

import utils.StringUtil;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

/**
 * 购买赢帆券：显示已有张数和单价，下单后去选择支付方式
 */
public class ShoppingActivity extends FragmentActivity {
    private TextView yfbView;
    private TextView priceView;
    private TextView amountView;
    private TextView tipView;
    private EditText numView;
    private Button buyView;
    private String price;   //单价（元）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        SysUtils.statusBarColor(this);

        yfbView = (TextView) findViewById(R.id.shopping_yfb);
        priceView = (TextView) findViewById(R.id.shopping_price);
        amountView = (TextView) findViewById(R.id.shopping_amount);
        tipView = (TextView) findViewById(R.id.shopping_tip);
        numView = (EditText) findViewById(R.id.shopping_num);
        buyView = (Button) findViewById(R.id.shopping_buy);

        numView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The total is skipped until the price is known, because getAmount parses it.
                // Example: price 9.9 and quantity 3 show ￥29.7.
                if (price != null) amountView.setText("￥" + getAmount());
            }
        });
        buyView.setOnClickListener(v -> createOrder());
    }

    //每次回到本页（如支付后）刷新张数
    @Override
    protected void onResume() {
        super.onResume();
        getYfb();
    }

    //object 为已有张数，value 为单价
    private void getYfb() {
        OkHttpClientManager.postAsyn("https://www.course-app.example:4443/app/pay/getYfb.do", new OkHttpClientManager.ResultCallback<ResponseMessage<Integer>>() {
            @Override
            public void onError(Request request, Exception e) {
                SysUtils.toastShort(getApplicationContext(), Constants.CONNECT_ERROR);
            }

            @Override
            public void onResponse(ResponseMessage<Integer> response) {
                if (!response.getStatus()) {
                    SysUtils.toastShort(getApplicationContext(), response.getMessage());
                    return;
                }
                yfbView.setText(response.getObject() + " 张");
                // The unit price arrives in value, not in object; object carries the owned count.
                price = response.getValue();
                priceView.setText("￥" + price);
                amountView.setText("￥" + getAmount());
                // The tip template's {{0}} placeholder is replaced by the unit price.
                tipView.setText(Constants.YFB_TIP.replace("{{0}}", price));
                buyView.setEnabled(true);
            }
        }, new HashMap<String, String>());
    }

    //合计金额 = 单价 × 数量
    private String getAmount() {
        String num = numView.getText().toString();
        // BigDecimal keeps the decimal exact, so 9.9 × 3 gives 29.7 with no binary rounding, and
        // toPlainString avoids exponent notation. Empty input counts as 0.
        return new BigDecimal(price).multiply(new BigDecimal(StringUtil.isEmpty(num) ? "0" : num)).toPlainString();
    }

    //创建订单，成功后去支付
    private void createOrder() {
        String num = numView.getText().toString();
        // Empty quantities and quantities below 1 are rejected before any request.
        if (StringUtil.isEmpty(num) || Integer.parseInt(num) < 1) {
            SysUtils.toastShort(this, "请输入购买数量");
            return;
        }
        // The total is fixed here, so the payment screen gets this order's amount even if the
        // field changes while the request runs.
        final String amount = getAmount();
        // The button is disabled while the order request is pending to block duplicate orders;
        // both callbacks enable it again.
        buyView.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        params.put("num", num);
        OkHttpClientManager.postAsyn("https://www.course-app.example:4443/app/order/createOrder.do", new OkHttpClientManager.ResultCallback<ResponseMessage<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                buyView.setEnabled(true);
                SysUtils.toastShort(getApplicationContext(), Constants.CONNECT_ERROR);
            }

            @Override
            public void onResponse(ResponseMessage<String> response) {
                buyView.setEnabled(true);
                if (response.getStatus()) {
                    Intent intent = new Intent(ShoppingActivity.this, OpenSvcPayChooseActivity.class);
                    intent.putExtra("orderId", response.getObject());
                    intent.putExtra("amount", amount);
                    // stat is a fixed code passed through to the payment chooser.
                    intent.putExtra("stat", "150");
                    startActivity(intent);
                } else {
                    // When the server refuses the order, its message shows in a dialog whose only
                    // button closes it.
                    new IosDialog(ShoppingActivity.this).setMessage(response.getMessage()).setNegativeButton("关闭", v -> {
                    }).show();
                }
            }
        }, params);
    }

    public void goBack(View view) {
        finish();
    }
}
