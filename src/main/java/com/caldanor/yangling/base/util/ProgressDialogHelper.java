/*
 * Holds one lazily created instance and the single ProgressDialog it currently shows; showing
 * always closes first, so the field never refers to more than one dialog.
 */
package com.caldanor.yangling.base.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载对话框：同一时间只显示一个，显示新的之前先关闭旧的。
 */
public class ProgressDialogHelper {

    private static ProgressDialogHelper instance;

    private ProgressDialog progressDialog;

    private ProgressDialogHelper() {
    }

    public static synchronized ProgressDialogHelper getInstance() {
        if (instance == null) {
            instance = new ProgressDialogHelper();
        }
        return instance;
    }

    public void showProgressDialog(Context context, String title, String msg) {
        // Closes any earlier dialog before the field is overwritten, so that dialog cannot be left
        // on screen with nothing pointing to it.
        closeProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 可在任意线程调用，Dialog 会把关闭交给它自己的线程。
     */
    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when nothing is showing, so a repeated close does nothing.
        progressDialog = null;
    }
}
