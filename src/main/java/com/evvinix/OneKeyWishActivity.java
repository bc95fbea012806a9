/*
 * Decides where to send the user. Type "1" opens the dream list page at once. Any other type asks
 * the server whether a dream list exists, then either opens that page or shows the one-key wish
 * fragment. Opening the page also finishes this activity.
 */
package com.evvinix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import bean.result.ResponseMessage;

import com.evvinix.fragment.wish.OneKeyWishFragment;
import com.squareup.okhttp.Request;

import common.APIURL;

import java.util.HashMap;

import utils.IntentUtils;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

/**
 * 梦想清单或一键志愿：type 1 定位后一键生成，直接看梦想清单；
 * type 2 我的梦想清单，已有清单时查看，没有时进入一键志愿
 */
public class OneKeyWishActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_location);
        SysUtils.statusBarColor(this);
        ((TextView) findViewById(R.id.wish_title)).setText("一键志愿");
        if ("1".equals(getIntent().getStringExtra("type"))) {
            toDreamList();
            return;
        }
        OkHttpClientManager.postAsyn("https://www.wish-service.example:4443/app/admin/wish/checkDreamList.do",
                new OkHttpClientManager.ResultCallback<ResponseMessage>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        // A network failure falls back to the one-key fragment, the same as a
                        // false status.
                        toOneKey();
                    }

                    @Override
                    public void onResponse(ResponseMessage response) {
                        if (response.getStatus()) {
                            toDreamList();
                        } else {
                            toOneKey();
                        }
                    }
                }, new HashMap<String, String>());
    }

    private void toDreamList() {
        IntentUtils.toUrl(APIURL.DREAM_LIST, this);
        // Finishing after launching the page takes this screen off the back stack.
        finish();
    }

    private void toOneKey() {
        // This runs from an async callback that may arrive after the activity state is saved, so
        // commitAllowingStateLoss is used.
        getFragmentManager().beginTransaction().add(R.id.content, new OneKeyWishFragment()).commitAllowingStateLoss();
    }

    public void goBack(View view) {
        finish();
    }
}
