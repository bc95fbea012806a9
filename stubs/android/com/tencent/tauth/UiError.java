package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error type (not served here): only named by IUiListener; the
 * stand-in sign-in never fails.
 */
public class UiError {
}
