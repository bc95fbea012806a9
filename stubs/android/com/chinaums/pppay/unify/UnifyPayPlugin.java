package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Stand-in for the ChinaUMS unified-pay plugin (not served here): there is no payment service
 * here, so every request ends unpaid; the user is told so and nothing is ever reported as paid.
 */
public class UnifyPayPlugin {

    private final Context context;

    private UnifyPayPlugin(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UnifyPayPlugin getInstance(Context context) {
        return new UnifyPayPlugin(context);
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Log.i("UnifyPayPlugin", "unpaid: channel " + request.payChannel);
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(context, "支付未完成", Toast.LENGTH_SHORT).show());
    }
}
