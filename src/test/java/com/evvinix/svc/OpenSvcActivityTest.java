/*
 * Exercises the service-order list and detail. A pending service is confirmed through the
 * agreement and terms dialogs, and an already confirmed one offers its agreement page and PDF.
 * openDetail and confirm are shared with the payment test in this package. The download tests
 * drive Robolectric's DownloadManager shadow by setting a request's status or removing it.
 * timerThreads snapshots java.util.Timer threads, so a test can prove none started for the
 * download is left running.
 */
package com.evvinix.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evvinix.AppTestCase;
import com.evvinix.R;

import common.Tools;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.AppHost;
import stub.StubServer;

public class OpenSvcActivityTest extends AppTestCase {

    /** Opens the service list and the detail of its row. */
    static OpenSvcDetailActivity openDetail(Context context, int row) throws Exception {
        OpenSvcActivity list = AppHost.launch(new Intent(context, OpenSvcActivity.class));
        ListView rows = list.findViewById(R.id.open_svc_list);
        AppHost.runUntil(() -> rows.getAdapter() != null);
        // The row view is built from the adapter and clicked directly, so the list need not be
        // laid out; the click only records the detail intent, launched next.
        rows.getAdapter().getView(row, null, rows).performClick();
        OpenSvcDetailActivity detail = AppHost.launch(AppHost.nextStarted());
        // An empty user name means the detail request has not answered yet.
        AppHost.runUntil(() -> text(detail, R.id.user_name).length() > 0);
        return detail;
    }

    /** Ticks the agreement, taps confirm and accepts the service terms. */
    static void confirm(OpenSvcDetailActivity detail) {
        ((CheckBox) detail.findViewById(R.id.agreement)).setChecked(true);
        detail.findViewById(R.id.svc_comfirm).performClick();
        // With the box ticked, the tap shows the terms dialog instead of the reminder seen without
        // it.
        assertEquals("请仔细阅读服务协议，点击确认服务后代表接受相关服务\n条款", message(dialog()));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void listDetailAndConfirmAService() throws Exception {
        login("13800000001", "Abc12345!");
        OpenSvcDetailActivity detail = openDetail(context, 1);
        assertEquals("生涯规划咨询服务", text(detail, R.id.svc_title));
        assertEquals("上海市第一中学", text(detail, R.id.school_name));
        assertEquals("1500", text(detail, R.id.pay_amount));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.svc_bt_panl).getVisibility());

        detail.findViewById(R.id.svc_comfirm).performClick();
        // Without the agreement ticked, the tap only shows a reminder.
        assertEquals("请确认已经阅读协议", message(dialog()));
        confirm(detail);
        AlertDialog done = dialog();
        assertEquals("确认服务成功", message(done));
        // The negative button closes the success dialog and the detail screen with it.
        press(done, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(detail.isFinishing());
        // Row 1 is order 2 on the server, and confirming sets its stat to 200.
        assertEquals(200, StubServer.find("proOrders", "id", "2").get("stat").getAsInt());
    }

    @Test
    public void confirmedServiceOffersTheAgreementPageAndPdf() throws Exception {
        login("13800000001", "Abc12345!");
        OpenSvcDetailActivity detail = openDetail(context, 0);
        // Row 0 is already confirmed: the confirm panel is hidden and the download shown.
        assertEquals(View.GONE, detail.findViewById(R.id.svc_bt_panl).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.svc_download).getVisibility());

        detail.findViewById(R.id.rule_prot).performClick();
        assertEquals("https://www.svc-portal.example:4443/app/pages/user/pdfTest.html?orderId=1", AppHost.nextStarted().getStringExtra("url"));
        detail.findViewById(R.id.svc_do_download).performClick();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Request 0 is the first the shadow recorded, the one the download tap just enqueued.
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("https://www.svc-portal.example:4443/app/user/downLodeHtmlToPdf.do?orderId=1", shadowOf(request).getUri().toString());
        assertEquals("志愿规划服务协议_张三.pdf", shadowOf(request).getDestination().getLastPathSegment());

        // Marking the request done lets the app see completion and show the success dialog, which
        // runUntil waits for.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        assertTrue(AppHost.runUntil(() -> dialog() != null && dialog().isShowing()));
        assertEquals("下载 志愿规划服务协议_张三.pdf 成功", message(dialog()));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        Intent open = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The PDF is handed out through the app's FileProvider authority, not as a plain file
        // path.
        assertEquals("com.evvinix.fileProvider", open.getData().getAuthority());

        // Opening the saved file directly must build the same kind of view intent.
        Tools.openPDFInNative(detail, "志愿规划服务协议_张三.pdf");
        open = AppHost.nextStarted();
        assertEquals("application/pdf", open.getType());
        assertEquals("com.evvinix.fileProvider", open.getData().getAuthority());
    }

    @Test
    public void failedOrRemovedPdfDownloadEndsTheSpinnerAndTheTimer() throws Exception {
        login("13800000001", "Abc12345!");
        OpenSvcDetailActivity detail = openDetail(context, 0);
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Snapshot taken before any download; afterwards containsAll holds only if every live
        // timer thread was already there.
        Set<Thread> timers = timerThreads();

        detail.findViewById(R.id.svc_do_download).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // A failed status must close the spinner dialog and end the timer.
        shadowOf(shadowOf(downloads).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        assertTrue(AppHost.runUntil(() -> !spinner.isShowing() && timers.containsAll(timerThreads())));

        detail.findViewById(R.id.svc_do_download).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        // Id 1 is the second enqueued request, the first having got 0; removing it is the other
        // way the app's wait must end.
        downloads.remove(1);
        assertTrue(AppHost.runUntil(() -> !again.isShowing() && timers.containsAll(timerThreads())));
    }

    /** The live threads of java.util.Timer. */
    static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads Timer- followed by a number when given no name.
            if (thread.getName().startsWith("Timer-")) timers.add(thread);
        }
        return timers;
    }
}
