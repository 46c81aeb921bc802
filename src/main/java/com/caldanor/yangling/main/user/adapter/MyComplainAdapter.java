/*
 * Reuses the consult list adapter unchanged, so complaint rows bind, display and expand exactly
 * like consultation rows.
 */
package com.caldanor.yangling.main.user.adapter;

import android.content.Context;

/**
 * 我的投诉列表：与我的咨询同一种列表，已受理的投诉点状态可展开回复
 */
public class MyComplainAdapter extends MyConsultAdapter {

    public MyComplainAdapter(Context context) {
        super(context);
    }
}
