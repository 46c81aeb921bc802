/*
 * Sets the BadgeView text to 10sp at construction.
 */
package com.caldanor.yangling.base.view;

import android.content.Context;
import android.util.TypedValue;

/**
 * 消息类型图标上的未读数角标，背景由调用方设置。
 */
public class MsgBadgeView extends BadgeView {

    public MsgBadgeView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }
}
