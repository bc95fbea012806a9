/*
 * Web page activity whose only change is loading the guide address from APIURL.
 */
package com.evvinix.help;

import com.evvinix.X5WebViewActivity;

import common.APIURL;

/**
 * 使用指南
 */
public class HelpActivity extends X5WebViewActivity {

    @Override
    protected String getUrl() {
        return APIURL.GUIDE;
    }
}
