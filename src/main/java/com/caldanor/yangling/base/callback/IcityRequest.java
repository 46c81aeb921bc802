/*
 * Sends form requests with app headers, turns each reply into a numeric code through
 * ResponseErrorHandler, and routes that code to the subclass's onIcityResponse. Every constructor
 * starts its request at once, so callers subclass it and implement the two callbacks. The
 * constructors store the method, URL and params so the request can be sent again. When a reply
 * carries 90600, a token request is sent, and on its success the stored request is resent while
 * retriesLeft allows. A 90700 reply instead sends a logout request that replaces the token and
 * resets the saved user.
 */
package com.caldanor.yangling.base.callback;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.bean.AccessTokenResponse;
import com.caldanor.yangling.base.bean.NewAccessTokenResponse;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.json.ResponseErrorHandler;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.common.bean.CheckTokenBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public abstract class IcityRequest implements IcityCallback {

    private Context context;
    /**
     * When false, postReq and getReq send no headers at all, not just no token; only the
     * seven-argument constructor can turn it off.
     */
    private boolean useAccessToken = true;
    /**
     * Passed through to ResponseErrorHandler for each reply; the token and logout requests set it
     * to false.
     */
    private boolean verbose = true;
    private boolean useNewFormat = false; //用于判断是不是使用新的网络请求格式的返回参数
    /**
     * isPost, params and url are kept so a token refresh can resend the same request; the upload
     * constructor leaves url and params unset.
     */
    private boolean isPost = true;
    private Map<String, String> params;
    private String url;
    /**
     * The upload constructor sets this to 0, as a resend would not carry the file. Every other
     * constructor drops this to 1 before sending, so a token refresh can resend the request once;
     * that resend brings it to 0.
     */
    private int retriesLeft = 2;

    /**
     * Uploads one file as a multipart POST with the full header set and 10000 ms timeouts; replies
     * are always parsed in the old format, whatever useNewFormat holds.
     */
    public IcityRequest(Context context, String fileTag, String fileName, File transFile, String urlPost) {
        this.context = context;
        retriesLeft = 0;
        OkHttpUtils.post()
                .addFile(fileTag, fileName, transFile)
                .url(urlPost)
                .headers(buildHeaders())
                .build()
                .writeTimeOut(10000)
                .connTimeOut(10000)
                .readTimeOut(10000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onIcityError(call, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseErrorHandler re = new ResponseErrorHandler(context,verbose);
                        int responseCode = re.parseData(response);
                        dispatchResponse(responseCode, response);
                    }
                });
    }

    /**
     * The fields are assigned before sending because postReq, getReq and their callbacks read
     * them.
     */
    public IcityRequest(boolean isPost, Context context, String url,
                        Map<String, String> params) {
        this.context = context;
        this.isPost = isPost;
        this.url = url;
        this.params = params;
        retriesLeft--;
        if (isPost)
            postReq(url, params);
        else
            getReq(url, params);
    }
    /**
     * Same as the four-argument form, except that useNewFormat makes replies go through
     * parseNewData.
     */
    public IcityRequest(boolean isPost, Context context, String url,
                        Map<String, String> params,boolean useNewFormat) {
        this.context = context;
        this.useNewFormat = useNewFormat;
        this.isPost = isPost;
        this.url = url;
        this.params = params;
        retriesLeft--;
        if (isPost)
            postReq(url, params);
        else
            getReq(url, params);
    }

    /**
     * The token and logout requests use this form with useAccessToken false, verbose false and the
     * new reply format.
     */
    public IcityRequest(boolean useAccessToken, boolean isPost, Context context,
                        String url, Map<String, String> params, boolean verbose,boolean useNewFormat) {
        this.useAccessToken = useAccessToken;
        this.context = context;
        this.verbose = verbose;
        this.useNewFormat = useNewFormat;
        this.isPost = isPost;
        this.url = url;
        this.params = params;
        retriesLeft--;
        if (isPost)
            postReq(url, params);
        else
            getReq(url, params);
    }

    /**
     * A fresh map is built on each call, so a resend after a token refresh carries the newly
     * stored token.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(AppParams.accessTokenKey,
                MyApplication.get().getAccessToken());
        // Appending "" turns version, build, push token and city code into strings, so a null
        // there is sent as the text "null", while the access token is put as it is.
        headers.put(AppParams.versionKey, MyApplication.get().getVersionNum()
                + "");
        headers.put(AppParams.buildKey, MyApplication.get().getVersionBuild()
                + "");
        headers.put(AppParams.pushTokenKey, MyApplication.get().getRegisterid()
                + "");
        headers.put(AppParams.cityCodeKey, MyApplication.get().getCityCode()
                + "");

        return headers;
    }

    /**
     * Posts params as form fields with 8000 ms timeouts; a null map simply sends no fields.
     */
    public void postReq(String url, Map<String, String> params) {
        PostFormBuilder post = OkHttpUtils.post();
        post.url(url);
        if (useAccessToken)
            post.headers(buildHeaders());
        if (params != null) {
            post.params(params);
        }

        // If building or starting the call throws, the stack trace is printed and neither callback
        // runs, so the subclass hears nothing.
        try {
            post.build().writeTimeOut(8000).connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    onIcityError(call, e);
                }

                @Override
                public void onResponse(String response) {
                    int responseCode;
                    // useNewFormat picks which reply layout ResponseErrorHandler parses; the code
                    // it returns, not the HTTP status, drives dispatchResponse.
                    if(useNewFormat){
                        ResponseErrorHandler re = new ResponseErrorHandler(context,verbose);
                        responseCode = re.parseNewData(response);

                    }else {
                        ResponseErrorHandler re = new ResponseErrorHandler(context,verbose);
                        responseCode = re.parseData(response);
                    }
                    dispatchResponse(responseCode, response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * The GET counterpart of postReq, with shorter 3000 ms timeouts; params are handed to the
     * builder as given.
     */
    public void getReq(String url, Map<String, String> params) {
        GetBuilder get = OkHttpUtils.get();
        get.url(url);
        if (useAccessToken)
            get.headers(buildHeaders());
        get.params(params);

        get.build().writeTimeOut(3000).connTimeOut(3000).readTimeOut(3000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onIcityError(call, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        int responseCode;
                        if(useNewFormat){
                            ResponseErrorHandler re = new ResponseErrorHandler(context,verbose);
                            responseCode = re.parseNewData(response);

                        }else {
                            ResponseErrorHandler re = new ResponseErrorHandler(context,verbose);
                            responseCode = re.parseData(response);
                        }
                        dispatchResponse(responseCode, response);
                    }
                });
    }

    /**
     * 对于 ResponseErrorHandler 传递来的 error 做处理
     *
     * @param responseCode
     * @param response
     */
    private void dispatchResponse(int responseCode, String response) {
        // Only the listed codes reach onIcityResponse, and any other code gets no callback. For
        // example, 90600 starts a token request and then passes 90600 on right away, so the caller
        // sees the failure while a resend may still follow.
        switch (responseCode) {
            case 90400:
            case 90500:
            case 90501:
            case 90502:
            case 90503:
                onIcityResponse(responseCode, response);
                break;
            case 90600:
                //没有 AccessToken
                refreshAccessToken();
                onIcityResponse(responseCode, response);
                break;
            // A forced logout is started before the caller receives the 90700 code.
            case 90700:
                logout();
                onIcityResponse(responseCode, response);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新 客户端登陆令牌
     */
    private void refreshAccessToken() {

        // Device, push and app-version details go into CheckTokenBean and are sent as JSON in the
        // single form field jsonTokens; type is "on" here, while logout sends the current access
        // token instead.
        CheckTokenBean mCheckTokenBean = new CheckTokenBean();
        mCheckTokenBean.setDeviceToken(MyApplication.get().getDeviceToken());
        mCheckTokenBean.setOs("android");
        mCheckTokenBean.setType("on");
        mCheckTokenBean.setPushToken(MyApplication.get().getRegisterid());

        mCheckTokenBean.setModel(android.os.Build.MANUFACTURER + " "
                + android.os.Build.MODEL);
        mCheckTokenBean.setOsVersion(android.os.Build.VERSION.RELEASE);
        mCheckTokenBean.setAppVersion(MyApplication.get().getVersionNum());
        String logJson = JSONObject.toJSONString(mCheckTokenBean);
        Map<String, String> params = new HashMap<>();
        params.put("jsonTokens", logJson);

        // This inner request sends no headers, because it runs when the stored token was rejected;
        // its reply arrives on its own callbacks below.
        new IcityRequest(false, true, context, "https://portal.example/icity/c/api.inlcity/makeAccessToken",
                params,false,true) {

            @Override
            public void onIcityResponse(int responseCode, String response) {
                // Only 90502 is handled; any other code leaves the stored token unchanged, and the
                // original request is not resent.
                switch (responseCode) {
                    case 90502:
                        //解析新网络请求返回参数
                        NewAccessTokenResponse accessTokenResponse = JsonParser.getObject(response, NewAccessTokenResponse.class);
                        // The new format wraps results in a list; only state "1" with at least one
                        // entry counts, and the first entry is used.
                        if("1".equals(accessTokenResponse.getState())){
                            if(accessTokenResponse.getResult() != null && accessTokenResponse.getResult().size() != 0){
                                AccessTokenResponse data = accessTokenResponse.getResult().get(0);
                                // 判断是否登陆成功
                                if ("guest".equals(data.getScope())) {
                                    MyApplication.get().setIsLogin(false);
                                } else {
                                MyApplication.get().setIsLogin(true);
                                }
                                MyApplication.get().setAccessToken(data.getAccess_token());

                                MyApplication.get().setLoginScope(data.getScope());
                                // Double.valueOf(...).longValue() drops any fraction, so 7200.9 is
                                // stored as 7200.
                                MyApplication.get().setAccessTokenExpires(
                                        Double.valueOf(data.getExpires_in()).longValue());

                                // 执行失败接口
                                if (retriesLeft >= 1) {
                                    retriesLeft--;
                                    if (isPost)
                                        IcityRequest.this.postReq(url, IcityRequest.this.params);
                                    else
                                        IcityRequest.this.getReq(url, IcityRequest.this.params);
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                // A failed token request is only printed; the caller already got 90600 and hears
                // nothing further.
                e.printStackTrace();
            }
        };

    }

    /**
     * 强制注销
     */
    private void logout() {
        // Collects the same device details as refreshAccessToken, minus the type and plus the
        // current access token, and posts them to the same token URL.
        CheckTokenBean mCheckTokenBean = new CheckTokenBean();
        mCheckTokenBean.setDeviceToken(MyApplication.get().getDeviceToken());
        mCheckTokenBean.setAccessToken(MyApplication.get().getAccessToken());
        mCheckTokenBean.setOs("android");
        mCheckTokenBean.setPushToken(MyApplication.get().getRegisterid());
        mCheckTokenBean.setModel(android.os.Build.MANUFACTURER + " "
                + android.os.Build.MODEL);
        mCheckTokenBean.setOsVersion(android.os.Build.VERSION.RELEASE);
        mCheckTokenBean.setAppVersion(MyApplication.get().getVersionNum());
        String logJson = JSONObject.toJSONString(mCheckTokenBean);
        Map<String, String> params = new HashMap<>();
        params.put("jsonTokens", logJson);

        new IcityRequest(false, true, context, "https://portal.example/icity/c/api.inlcity/makeAccessToken",
                params,false,true) {

            @Override
            public void onIcityResponse(int responseCode, String response) {
                // Codes 90400, 90500, 90501 and 90503 show the logout-failed toast; 90502 with
                // state "1" and a result stores the returned token and resets the local user.
                switch (responseCode) {
                    // 400 //500 //501 //503
                    case 90400:
                    case 90500:
                    case 90501:
                    case 90503:
                        ToastUtils.showShortToast(context, context
                                .getString(R.string.error_logout));
                        break;
                    case 90502:
                        //解析新网络请求返回参数
                        NewAccessTokenResponse accessTokenResponse = JsonParser.getObject(response, NewAccessTokenResponse.class);
                        if("1".equals(accessTokenResponse.getState())){
                            if(accessTokenResponse.getResult() != null && accessTokenResponse.getResult().size() != 0){
                                AccessTokenResponse data = accessTokenResponse.getResult().get(0);
                                ToastUtils.showShortToast(context, context
                                        .getString(R.string.msg_logout));
                                // 判断是否登陆成功
                                if ("guest".equals(data.getScope())) {
                                    MyApplication.get().setIsLogin(false);
                                } else {
                                MyApplication.get().setIsLogin(true);
                                }
                                MyApplication.get().setAccessToken(data.getAccess_token());

                                MyApplication.get().setLoginScope(data.getScope());
                                MyApplication.get().setAccessTokenExpires(
                                        Double.valueOf(data.getExpires_in()).longValue());

                                // Saving an empty customer object and setting sex to the none
                                // string drops the logged-out user's local profile.
                                MyApplication.get().saveCustObject("");
                                MyApplication.get().setSex(
                                        context.getString(R.string.sex_none));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                // A network failure shows the same logout-failed toast as the error codes.
                ToastUtils.showShortToast(context, context
                        .getString(R.string.error_logout));
            }
        };

    }

}
