/*
 * Measures a ListView at its full content height so it can sit inside another scrolling parent
 * without scrolling by itself.
 */
package com.caldanor.yangling.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在 ScrollView 或列表项里的 ListView：高度展开显示全部条目。
 */
public class ListViewNesting extends ListView {

    public ListViewNesting(Context context) {
        super(context);
    }

    public ListViewNesting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
        // fit; AT_MOST lets the list report the sum of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
