/*
 * GridView whose measure pass always offers a very large AT_MOST height, so it sizes itself to
 * show every row instead of scrolling.
 */
package com.caldanor.yangling.main.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    /**
     * 作用是在onMeasure()方法里加了一些代码，来达到在布局界面上不在乎整合会发生怎么样的变化，都能将项目里面的内容都从头到尾的将其加载显示出来
     */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The value is shifted right by two because MeasureSpec keeps its top two bits for the
		// mode.
		super.onMeasure(
				widthMeasureSpec,
				// 替换为MeasureSpec可表示的最大尺寸
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));

	}
}
