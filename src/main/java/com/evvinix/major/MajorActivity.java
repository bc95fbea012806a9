/*
 * Web page activity that loads the followed-majors page when the "type" extra is "2", and the full
 * majors page for any other value or none.
 */
package com.evvinix.major;

import com.evvinix.X5WebViewActivity;

import common.APIURL;

/**
 * 专业：extra "type" 2 我关注的专业，否则全部专业
 */
public class MajorActivity extends X5WebViewActivity {

    @Override
    protected String getUrl() {
        return "2".equals(getIntent().getStringExtra("type")) ? APIURL.MY_CARE_MAJOR : APIURL.MAJOR_ALL_SHOW;
    }
}
