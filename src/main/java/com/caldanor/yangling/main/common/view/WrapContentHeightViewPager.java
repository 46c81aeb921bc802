/*
 * ViewPager whose height follows its first child: after the normal measure pass it measures child
 * 0 again and sets its own height from that child's height, limited by the parent's height spec.
 */
package com.caldanor.yangling.main.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WrapContentHeightViewPager extends ViewPager {
	
	public WrapContentHeightViewPager(Context context) {
		super(context);
	}

	public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	 // super has to be called in the beginning so the child views can be initialized.
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    // Only the child at index 0 is measured; other pages do not change the height.
	    View child = getChildAt(0);
	    if (child != null) {
	        child.measure(widthMeasureSpec, heightMeasureSpec);
	    }
	    setMeasuredDimension(getMeasuredWidth(), measureChildHeight(heightMeasureSpec, child));
	}
	private int measureChildHeight(int measureSpec, View child) {
	    int specMode = MeasureSpec.getMode(measureSpec);
	    int specSize = MeasureSpec.getSize(measureSpec);
	    // An EXACTLY spec, such as a fixed height, wins outright and the child is ignored.
	    if (specMode == MeasureSpec.EXACTLY) {
	        return specSize;
	    }
	    int height = 0;
	    if (child != null) {
	        height = child.getMeasuredHeight();
	    }
	    if (specMode == MeasureSpec.AT_MOST) {
	        // Example: the child measures 300 and the parent allows at most 200, so the result is
	        // 200; under UNSPECIFIED the 300 is used as is, and with no child the height is 0.
	        return Math.min(height, specSize);
	    }
	    return height;
	}
}
