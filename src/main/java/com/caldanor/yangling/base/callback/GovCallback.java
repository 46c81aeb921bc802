package com.caldanor.yangling.base.callback;

import okhttp3.Call;

/**
 * Gets the body on success, or the call and exception on failure.
 */
public interface GovCallback {
    /**
     * 请求gov返回
     * @param govStr
     */
    void onGovSuccess(String govStr);

    /**
     * 请求出错
     *
     * @param call
     * @param e
     */
    void onGovError(Call call, Exception e);

}
