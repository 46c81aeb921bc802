/*
 * Shows a full-width confirmation popup inflated from R.layout.clear_data, with a message, confirm
 * and cancel buttons and an optional checkbox. Both constructors inflate the layout and then call
 * initViews. initViews binds the views, routes both buttons to the caller's single click listener
 * and sets the window size, focus and background. The caller tells the two buttons apart by view
 * id and must dismiss the popup itself. A touch released above the R.id.clear_pop panel also
 * dismisses it.
 */
package com.caldanor.yangling.main.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.util.ScreenUtils;

/**
 *  自定义确认提示窗
 */
public class ClearCachePopup extends PopupWindow {
    private View contentView;
    private TextView messageView;
    private TextView confirmButton;
    private TextView cancelButton;
    private CheckBox checkBox;
    /**
     * Plain variant: the checkbox stays hidden and the confirm button keeps its layout text.
     */
    public ClearCachePopup(Activity context, View.OnClickListener onClickListener, String strMessage) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.clear_data, null);

        initViews(context, onClickListener, strMessage);

    }
    public ClearCachePopup(Activity context, View.OnClickListener onClickListener, String strMessage, CompoundButton.OnCheckedChangeListener checkedListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.clear_data, null);

        initViews(context, onClickListener, strMessage);
        // Must follow initViews, which hides the checkbox; this variant shows it again and
        // forwards its check changes to checkedListener.
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setOnCheckedChangeListener(checkedListener);
        confirmButton.setText(""+context.getString(R.string.go_set));
    }


    private void initViews(Activity context, View.OnClickListener onClickListener, String strMessage) {
        messageView = (TextView) contentView.findViewById(R.id.tv_clear);

        checkBox = (CheckBox) contentView.findViewById(R.id.cb_web);
        checkBox.setVisibility(View.GONE);

        confirmButton = (TextView) contentView.findViewById(R.id.tv_clear_ok);
        cancelButton = (TextView)contentView.findViewById(R.id.tv_clear_cancel);

        messageView.setText(strMessage);

        confirmButton.setOnClickListener(onClickListener);
        cancelButton.setOnClickListener(onClickListener);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置空背景
        BitmapDrawable dw = new BitmapDrawable();
        // A BitmapDrawable with no bitmap draws nothing, so only the layout's own drawing is
        // visible.
        this.setBackgroundDrawable(dw);
        //宽度
        this.setWidth(ScreenUtils.getScreenW(context));
        // contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        contentView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Top edge of the panel in contentView coordinates; a release above it, for
                // example at y=100 with the panel top at 400, counts as a tap outside and
                // dismisses the popup.
                int height = contentView.findViewById(R.id.clear_pop).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consumes every touch event on the content view, whether or not it dismissed.
                return true;
            }
        });

    }
}
