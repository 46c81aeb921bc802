/*
 * Stand-in for com.tencent.tauth.UiError (the Tencent QQ open SDK): why a QQ call failed, as
 * IUiListener.onError receives it. The app reads errorCode.
 */
package com.tencent.tauth;

public class UiError {

    public int errorCode;
}
