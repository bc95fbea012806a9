/*
 * Follows a purchase that starts because the user lacks coupons for course 8. The course player
 * offers to buy, the shop shows a balance of 1 and a unit price of ¥10, and three coupons make a
 * ¥30 order. The pay screen's confirm then ends with the payment not completed. The last checks
 * read the server's records: the order has a merOrderId and stat 150, and the wallet still holds
 * one coupon.
 */
package com.evvinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.evvinix.course.CoursePlayerActivityTest;
import com.evvinix.svc.OpenSvcPayChooseActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.AppHost;
import stub.StubServer;

public class ShoppingActivityTest extends AppTestCase {

    @Test
    public void tooFewCouponsLeadToAPurchaseThatStaysUnpaid() throws Exception {
        login("13800000003", "Cz123456!");
        AlertDialog ask = CoursePlayerActivityTest.tapPlay(CoursePlayerActivityTest.open(context, 8));
        assertEquals("该课程需要赢帆券 3 张，你的赢帆券已不足，马上去购买", message(ask));
        press(ask, AlertDialog.BUTTON_POSITIVE);

        ShoppingActivity shop = AppHost.launch(AppHost.nextStarted());
        AppHost.runUntil(() -> shop.findViewById(R.id.shopping_buy).isEnabled());
        assertEquals("1 张", text(shop, R.id.shopping_yfb));
        assertEquals("￥10", text(shop, R.id.shopping_price));
        ((EditText) shop.findViewById(R.id.shopping_num)).setText("3");
        // The amount is recomputed from the typed quantity: 3 × ¥10 = ¥30.
        assertEquals("￥30", text(shop, R.id.shopping_amount));
        shop.findViewById(R.id.shopping_buy).performClick();
        // Waits for the buy button to be enabled again before reading the screen the order
        // started.
        AppHost.runUntil(() -> shop.findViewById(R.id.shopping_buy).isEnabled());

        Intent payIntent = AppHost.nextStarted();
        assertEquals("30", payIntent.getStringExtra("amount"));
        JsonObject order = StubServer.find("proOrders", "id", payIntent.getStringExtra("orderId"));
        assertEquals("30", order.get("orderPrice").getAsString());
        OpenSvcPayChooseActivity pay = AppHost.launch(payIntent);
        assertEquals("￥30", text(pay, R.id.pay_amount));
        pay.findViewById(R.id.pay_comfirm).performClick();
        assertTrue(AppHost.runUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));

        assertTrue(order.has("merOrderId"));
        assertEquals(150, order.get("stat").getAsInt());
        assertEquals(1, StubServer.find("wallets", "userId", "3").get("yfb").getAsInt());
    }
}
