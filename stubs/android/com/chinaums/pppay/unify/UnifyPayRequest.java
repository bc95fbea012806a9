package com.chinaums.pppay.unify;

/** Stand-in for the ChinaUMS unified-pay request (not served here): channel and order data. */
public class UnifyPayRequest {

    /** "01" WeChat, "04" Alipay, as the app sets them. */
    public String payChannel;
    public String payData;
}
