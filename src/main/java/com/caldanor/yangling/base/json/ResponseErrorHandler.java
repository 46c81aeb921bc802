/*
 * Turns a raw response string into one of a fixed set of int codes, optionally showing a short
 * toast with the failure text. parseData and parseNewData share the first checks: empty input,
 * then an HTML page, then a parse into ErrorBean whose nested error code picks 90700, 90600 or
 * 90500. parseNewData adds a second parse into BaseBean when no error object is present and
 * decides by its state string. Toasts depend only on toastEnabled, which defaults to true and is
 * fixed at construction.
 */
package com.caldanor.yangling.base.json;

import android.content.Context;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.bean.BaseBean;
import com.caldanor.yangling.base.bean.ErrorBean;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;

/**
 * <pre>
 * 接口返回错误信息处理
 * 网络请求分： 连接异常
 * 返回结果分：数据解析异常
 *               "state": 0，
 *               "message": "登录失败 "
 *               "state": 1，
 *               "message": "登录成功"
 * 令牌失效分： 90600
 * 服务器500： 90700
 * </pre>
 *
 */
public class ResponseErrorHandler {

    private Context context;
    private int code;
    /**
     * The single-argument and (Context, int) constructors leave this true; only the boolean
     * constructor can switch toasts off.
     */
    private boolean toastEnabled = true; // 是否toast提示错误信息


    public ResponseErrorHandler(Context context) {
        this.context = context;
    }

    public ResponseErrorHandler(Context context, int code) {
        this.context = context;
        this.code = code;
    }

    public ResponseErrorHandler(Context context, boolean toastEnabled) {
        this.context = context;
        this.toastEnabled = toastEnabled;
    }

    /*
        没有数据                返回 90501
        返回html页面            返回 90503
        服务器500               返回 90700
        令牌失效                返回 90600
        其他错误信息            返回 90500
        没有错误信息            返回 90502
     */
    public int parseData(String response) {
        // The initial value matches the empty-input result, and every later branch overwrites it
        // before the single return.
        int errcode = 90501;
        // Checks run in this order: isEmpty first, then an HTML page, which is not JSON, before
        // any JSON parse. The HTML match is case-sensitive.
        if (StringUtils.isEmpty(response)) {
            errcode = 90501;
        } else if (response.contains("!DOCTYPE html")) {
            if (toastEnabled) {
                ToastUtils.showShortToast(context, context.getString(R.string.common_error_neterror) + "");
            }
            errcode = 90503;
        } else {
            ErrorBean errorBean = JsonParser.getObject(response, ErrorBean.class);
            if (errorBean != null) {
                // A parsed ErrorBean with no error object yields 90502, the no-error result, with
                // no toast.
                if (errorBean.getError() != null) {
                    // The code is compared as a string with the literal first, so a null code
                    // falls through to the final else; for example, a null code gives a toast of
                    // the error text and 90500. Codes 701, 702 and 703 all map to 90600.
                    if ("500".equals(errorBean.getError().getCode())) { // 系统异常
                        errcode = 90700;
                    } else if ("703".equals(errorBean.getError().getCode())) {//令牌失效
                        errcode = 90600;
                    } else if ("701".equals(errorBean.getError().getCode())) {
                        errcode = 90600;
                    } else if ("702".equals(errorBean.getError().getCode())) {// 令牌失效
                        errcode = 90600;
                    } else {
                        if (toastEnabled) {
                            // Concatenating with the empty string literal makes a null message
                            // show as the text "null".
                            ToastUtils.showShortToast(context, errorBean.getError().getError() + "");
                        }
                        errcode = 90500;
                    }
                } else {
                    errcode = 90502;
                }
            } else {
                errcode = 90502;
            }
        }
        return errcode;
    }

    /*
        与parseData相同，没有错误信息时再按state判断：
        state为1                返回 90502
        state为0                返回 90500
        其他                    返回 90501
     */
    public int parseNewData(String response) {
        // Unlike parseData, each matched branch returns at once, and only unmatched cases reach
        // the later assignment of 90501.
        int errcode = 90501;
        if (StringUtils.isEmpty(response)) {
            errcode = 90501;
        } else if (response.contains("!DOCTYPE html")) {
            if (toastEnabled) {
                ToastUtils.showShortToast(context, context.getString(R.string.common_error_neterror) + "");
            }
            errcode = 90503;
        } else {
            ErrorBean errorBean = JsonParser.getObject(response, ErrorBean.class);
            if (errorBean != null) {
                if (errorBean.getError() != null) {
                    if ("500".equals(errorBean.getError().getCode())) { // 系统异常
                        return 90700;
                    } else if ("703".equals(errorBean.getError().getCode())) {//令牌失效
                        return 90600;
                    } else if ("701".equals(errorBean.getError().getCode())) {
                        return 90600;
                    } else if ("702".equals(errorBean.getError().getCode())) {// 令牌失效
                        return 90600;
                    } else {
                        if (toastEnabled) {
                            ToastUtils.showShortToast(context, errorBean.getError().getError() + "");
                        }
                        return 90500;
                    }
                } else {
                    // Runs when the JSON parsed into ErrorBean but carried no error object. For
                    // example, a state of "1" returns 90502, "0" toasts the message and returns
                    // 90500, and "2" or null falls through to 90501.
                    BaseBean errorBean1 = JsonParser.getObject(response, BaseBean.class);
                    if (errorBean1 != null && (errorBean1.getState() != null)) {
                        if ("1".equals(errorBean1.getState())) {
                            return 90502;
                        } else if ("0".equals(errorBean1.getState())) {
                            if (toastEnabled) {
                                ToastUtils.showShortToast(context, errorBean1.getMessage() + "");
                            }
                            return 90500;
                        }
                    }

                }
            } else {
                // Reached only when parsing into ErrorBean produced null; the same state rules
                // apply, and this branch's toast text comes from getError().
                BaseBean errorBean1 = JsonParser.getObject(response, BaseBean.class);
                if (errorBean1 != null && (errorBean1.getState() != null)) {
                    if ("1".equals(errorBean1.getState())) {
                        return 90502;
                    } else if ("0".equals(errorBean1.getState())) {
                        if (toastEnabled) {
                            ToastUtils.showShortToast(context, errorBean1.getError() + "");
                        }
                        return 90500;

                    }
                }
            }
            // Reached for a state other than "1" or "0", a null state, or a null BaseBean parse.
            errcode = 90501;
        }
        return errcode;
    }
}
