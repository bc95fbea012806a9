/*
 * String checks used by the forms: emptiness, phone format, password strength and special
 * characters.
 */
package utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    //密码长度不符
    public static final int LENGTH_ERROR = 1;
    //密码过于简单
    public static final int SIMPLE_ERROR = 2;

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 11位手机号码
     */
    public static boolean isPhoneNumber(String phone) {
        // Exactly 11 digits starting with 1. "10000000000" passes; a 10-digit number or one with a
        // leading + fails.
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    /**
     * 密码8-12位，数字、大写字母、小写字母、特殊符号中至少包含3种，可用时返回0
     */
    public static int checkPassword(String password) {
        // Length is checked first, so a short password gets LENGTH_ERROR even when it is also too
        // simple.
        if (password == null || password.length() < 8 || password.length() > 12) return LENGTH_ERROR;
        int kinds = 0;
        // Each kind counts once, however often it appears. "abcdEFGH12" has three kinds and
        // returns 0; "abcdefgh12" has two and returns SIMPLE_ERROR.
        if (Pattern.compile("\\d").matcher(password).find()) kinds++;
        if (Pattern.compile("[A-Z]").matcher(password).find()) kinds++;
        if (Pattern.compile("[a-z]").matcher(password).find()) kinds++;
        // Anything outside ASCII letters and digits counts as a symbol, including spaces and
        // Chinese characters.
        if (Pattern.compile("[^0-9A-Za-z]").matcher(password).find()) kinds++;
        return kinds < 3 ? SIMPLE_ERROR : 0;
    }

    /**
     * 是否包含特殊字符
     */
    public static boolean isContainSpecialStr(String str) {
        // Matches ASCII and full-width punctuation, backslash, double quote, hyphen and any
        // whitespace; one match is enough, and null returns false.
        return str != null && Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"\\s-]").matcher(str).find();
    }
}
