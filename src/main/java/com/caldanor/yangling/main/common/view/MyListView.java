/*
 * A ListView that reports the height of all its rows, so a scrolling parent can lay it out in
 * full.
 */
package com.caldanor.yangling.main.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在滚动布局里的列表：按全部条目的高度显示，不自己滚动
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a measure spec hold the mode, so the size must fit in 30 bits;
        // Integer.MAX_VALUE >> 2 is 536870911, which fits, and AT_MOST lets the list grow to its
        // full content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
