/*
 * Shows the user's service orders, fetched from the server each time the screen resumes, and opens
 * the detail screen for the tapped order. onCreate binds the list view, and onResume calls init,
 * which posts an asynchronous request. The response callback either builds the adapter once, with
 * its click listener, or swaps the adapter's data and scrolls back to the top. The field
 * openSvcList is shared by the callback and the click listener, so a tap reads whichever list the
 * latest response stored.
 */
package com.evvinix.svc;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import bean.adapter.OpenSvcAdapter;
import bean.result.OpenSvc;
import bean.result.ResponseMessage;

import com.squareup.okhttp.Request;
import com.evvinix.R;

import common.Constants;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import utils.SysUtils;
import utils.http.OkHttpClientManager;

/**
 * 描述:服务定单模块
 */
public class OpenSvcActivity extends FragmentActivity {
    private Context context;
    private  LinkedList<OpenSvc> openSvcList;
    private ListView openSvcListView;
    private OpenSvcAdapter openAdapter ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.activity_open_svc);
        // The application context is used for toasts and to start the detail screen, so the launch
        // intent needs FLAG_ACTIVITY_NEW_TASK.
        context = getApplicationContext();
        openSvcListView  =(ListView)findViewById(R.id.open_svc_list);

    }


    @Override
    public Resources getResources() {
        return super.getResources();
    }


    @Override
    public void onResume() {
        // Runs on every resume, so coming back from the detail screen fetches the list again.
        init();
        super.onResume();
    }
    private void init() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("idd", "no");
        String serverUrl = "https://www.svc-portal.example:4443/app/user/getOAProOrderList.do";
        OkHttpClientManager.postAsyn(serverUrl, new OkHttpClientManager.ResultCallback<ResponseMessage<LinkedList<OpenSvc>>>() {
            @Override
            public void onError(Request request, Exception e) {
                SysUtils.toastShort(context, Constants.CONNECT_ERROR);
            }

            @Override
            public void onResponse(ResponseMessage<LinkedList<OpenSvc>> response) {
                // A null response changes nothing, and the list keeps what it showed before.
                if (response != null) {
                    openSvcList = response.getObject();
                    // The adapter and its listener are built only on the first response; later
                    // responses reuse them.
                    if(openAdapter==null){
                        openAdapter = new OpenSvcAdapter(openSvcList, getApplicationContext()) ;
                        openAdapter.setOnItemClickListener(new OpenSvcAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int i) {
                                Intent intent = new Intent(context,OpenSvcDetailActivity.class) ;
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The detail screen reads "orderId" as a long extra and "stat" as
                                // a string extra, so these keys and types must match.
                                intent.putExtra("orderId",openSvcList.get(i).getId()) ;
                                intent.putExtra("stat",openSvcList.get(i).getStat().toString()) ;
                                context.startActivity(intent);
                            }
                        });
                        openSvcListView.setAdapter(openAdapter);
                    }else{
                        // The adapter's data field is replaced directly, and notifyDataSetChanged
                        // then redraws the rows from the new list.
                        openAdapter.mData = openSvcList ;
                        openAdapter.notifyDataSetChanged();
                        openSvcListView.smoothScrollToPositionFromTop(0, 0);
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
        OpenSvcActivity.this.finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
