/*
 * Wraps a plain Dialog built from base_message_dialog, and the constructor shows it at once, so
 * the setters that follow change a dialog already on screen. Each setter writes one of the four
 * views looked up once in the constructor. The click listeners passed in are the only button
 * handlers, so they must call dismiss to close the dialog.
 */
package com.caldanor.yangling.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.caldanor.yangling.R;

/**
 * 提示对话框：标题、内容、确定和取消按钮，创建即显示。
 * 按钮设置了文字和点击事件才显示；点击后是否关闭由调用方决定（{@link #dismiss()}）。
 */
public class MessageDialog {

    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private Button submitButton;
    private Button cancelButton;

    /**
     * @param cancelable 能否用返回键或点击外部关闭
     */
    public MessageDialog(Context context, boolean cancelable) {
        dialog = new Dialog(context);
        // This has to run before setContentView, because requesting a window feature after the
        // content is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.base_message_dialog);
        dialog.setCancelable(cancelable);
        // Both settings use the same flag, so a non-cancelable dialog ignores the back key and
        // taps outside it.
        dialog.setCanceledOnTouchOutside(cancelable);
        titleView = (TextView) dialog.findViewById(R.id.message_dialog_title);
        messageView = (TextView) dialog.findViewById(R.id.message_dialog_message);
        submitButton = (Button) dialog.findViewById(R.id.message_dialog_submit);
        cancelButton = (Button) dialog.findViewById(R.id.message_dialog_cancel);
        dialog.show();
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setSubmitButton(String text, View.OnClickListener listener) {
        submitButton.setText(text);
        submitButton.setOnClickListener(listener);
        submitButton.setVisibility(View.VISIBLE);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(listener);
        cancelButton.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
