package com.caldanor.yangling.base.callback;

import okhttp3.Call;

/**
 * 定义 网络请求中的 网络访问回调接口
 */
public interface IcityCallback {

    /**
     * 请求出错时的回调
     *
     * @param call 网络请求的对象
     * @param e    请求出错时的 错误
     */
    public void onIcityError(Call call, Exception e);

    /**
     * 请求返回结果后进行的处理
     *
     * @param respCode 返回结果的错误响应码
     * @param respStr  icity请求返回的结果
     */
    public void onIcityResponse(int respCode, String respStr);
}
