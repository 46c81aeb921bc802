/*
 * A ListView that measures itself tall enough to show all its rows, so it can sit inside a
 * scrolling parent.
 */
package com.caldanor.yangling.main.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class HotNewsListView extends ListView {


    public HotNewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotNewsListView(Context context) {
        super(context);
    }

    public HotNewsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is 536870911, a size that fits beside the two mode bits of a
        // MeasureSpec; AT_MOST with it lets the list take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }



}
