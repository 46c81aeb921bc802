/*
 * Stand-in for com.tencent.tauth.IUiListener (the Tencent QQ open SDK), which Maven Central does not
 * serve: the callback of a QQ share or sign-in. Only InvestmentDetailActivity implements it, and nothing
 * in the app hands it to a Tencent call, so no share or sign-in through it ever completes.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
