/*
 * Web-page screen that always loads a fixed address and ignores the url extra.
 */
package com.evvinix;

import common.APIURL;

/**
 * 生涯大事件
 */
public class BigEventActivity extends X5WebViewActivity {

    @Override
    protected String getUrl() {
        return APIURL.SUB_STUDY_SHOW;
    }
}
