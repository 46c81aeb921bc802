/*
 * Full-screen popup offering take-photo, pick-photo and cancel buttons over a dimmed background.
 * The caller's single listener handles both photo buttons and must tell them apart by view id.
 * Cancel, and any touch released above the button panel, just dismiss.
 */
package com.caldanor.yangling.main.government;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.caldanor.yangling.R;

/**
 * 选择照片PopupWindow
 */

public class PhotoPopupWindow extends PopupWindow {

    private View contentView;
    private Button takePhotoButton;
    private Button pickPhotoButton;
    private Button cancelButton;

    /**
     * itemsOnClick is attached directly, so after a photo button is tapped the popup stays open
     * unless that listener dismisses it.
     */
    public PhotoPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.photo_popupwindow2, null);
        takePhotoButton = (Button) contentView.findViewById(R.id.btn_take_photo);
        pickPhotoButton = (Button) contentView.findViewById(R.id.btn_pick_photo);
        cancelButton = (Button) contentView.findViewById(R.id.but_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置按钮监听
        pickPhotoButton.setOnClickListener(itemsOnClick);
        takePhotoButton.setOnClickListener(itemsOnClick);

        this.setContentView(contentView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Black with alpha 0xb0 (176 of 255), which dims the screen behind the buttons.
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(cd);
        // Only a release with y above the top of pop_layout dismisses. For example, with the panel
        // starting at y 1200, releasing at 800 closes the popup and releasing at 1300 leaves it
        // open.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consumes every event so the view keeps receiving the gesture through ACTION_UP.
                return true;
            }
        });

    }
}
