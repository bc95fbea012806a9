/*
 * Follows an unpaid service from confirmation to the payment screen. It then checks three outcomes
 * of the pay tap: no session, a server reply that is not JSON, and an Alipay attempt that ends
 * unpaid.
 */
package com.evvinix.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RadioButton;

import com.evvinix.AppTestCase;
import com.evvinix.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.AppHost;
import stub.StubServer;
import stub.routes.CourseRoutes;

public class OpenSvcPayChooseActivityTest extends AppTestCase {

    @Test
    public void unpaidServiceReachesThePayRequestAfterAFailedConfirmAndStaysUnpaid() throws Exception {
        login("13800000001", "Abc12345!");
        OpenSvcDetailActivity detail = OpenSvcActivityTest.openDetail(context, 2);
        assertEquals("确认服务并支付", text(detail, R.id.svc_comfirm));
        OpenSvcActivityTest.confirm(detail);
        Intent payIntent = AppHost.nextStarted();
        assertEquals("2000", payIntent.getStringExtra("amount"));
        OpenSvcPayChooseActivity pay = AppHost.launch(payIntent);

        // Resetting the server drops the session made at the start, so the tap must end in the
        // log-in message with the button enabled again.
        StubServer.reset();
        AlertDialog before = dialog();
        pay.findViewById(R.id.pay_comfirm).performClick();
        assertEquals("请先登录", message(dialogAfter(before)));
        assertTrue(pay.findViewById(R.id.pay_comfirm).isEnabled());

        // An HTML body where JSON is expected must surface as the confirm-error dialog; the
        // finally block restores the routes.
        StubServer.route("/app/user/confirmProOrder.do", req -> "<html>502 Bad Gateway</html>");
        try {
            AlertDialog refused = dialog();
            pay.findViewById(R.id.pay_comfirm).performClick();
            AlertDialog failed = dialogAfter(refused);
            assertEquals("确认服务异常", message(failed));
            failed.cancel();
            assertTrue(pay.findViewById(R.id.pay_comfirm).isEnabled());
        } finally {
            CourseRoutes.register();
        }

        login("13800000001", "Abc12345!");
        ((RadioButton) pay.findViewById(R.id.pay_ali)).setChecked(true);
        pay.findViewById(R.id.pay_comfirm).performClick();
        // The pay plugin shows this toast and reports no payment, so the order keeps stat 150
        // though it now carries merOrderId.
        assertTrue(AppHost.runUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject order = StubServer.find("proOrders", "id", "3");
        assertTrue(order.has("merOrderId"));
        assertEquals(150, order.get("stat").getAsInt());
    }
}
