/*
 * Shows a vertical ticker of BeanVo news names as stacked rows, each METER_HEIGHT dp tall. When
 * there are more than three items it scrolls by itself: setData builds the rows, and a Handler
 * fires every 3000 ms. Each tick starts a Scroller animation and rotates the list so the rows move
 * on by one item, while computeScroll applies the Scroller position frame by frame. The list
 * passed to setData is kept by reference and rotated in place, so the caller sees its order
 * change.
 */
package com.caldanor.yangling.main.government;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.view.zxing.utils.DensityUtils;
import com.caldanor.yangling.main.government.bean.BeanVo;

import java.util.List;

/**
 * Description: 垂直轮播控件
 */

public class ScrollTopLinearlayout extends LinearLayout {

	public ScrollTopLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller();
	}

	public ScrollTopLinearlayout(Context context) {
		super(context);
		initScroller();
	}

	private Scroller scroller;

	private void initScroller() {
		scroller = new Scroller(getContext());
	}

	private List<BeanVo> data;

	public void setData(List<BeanVo> data) {
		this.data = data;
		if (data != null) {
			removeAllViews();

			// Any list with more than one item fills four rows, repeating entries through the
			// modulo in bindItem. For example, items A and B give rows A, B, A, B. One item gives
			// one row, and an empty list gives none.
			int local_size=0;
			if(data.size()>1){
				local_size=4;
			}else{
				local_size=data.size();
			}
			for (int i = 0; i < local_size; i++) {
				bindItem(i);
			}
			// Only with four or more items is the view cut to one row's height and auto-scroll
			// started. cancelAuto first drops any pending tick, so calling setData again does not
			// start a second timer.
			if (data.size() > 3) {
				getLayoutParams().height = DensityUtils.dip2px(METER_HEIGHT);
				cancelAuto();
				handler.sendEmptyMessageDelayed(0, scrollDelay);
				smoothScrollBy(0, DensityUtils.dip2px(METER_HEIGHT));
			}
		}
	}

	private AdapterClickListener<BeanVo> clickListener;

	public void setClickListener(AdapterClickListener<BeanVo> clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * 数据轮转
	 */
	private void rotateData() {
		// Moves the head item to the tail and rebinds all four rows. With A, B, C, D, E the rows
		// change from A, B, C, D to B, C, D, E.
		BeanVo entity = data.get(0);
		data.remove(0);
		data.add(entity);
		for (int i = 0; i < 4; i++) {
			bindItem(i);
		}
		invalidate();
	}

	private final int scrollDelay = 3000;

	// 创建自动滚屏的Handler
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Removing before re-posting keeps at most one pending tick in the queue.
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, scrollDelay);
			smoothScrollBy(0, DensityUtils.dip2px(METER_HEIGHT));
			rotateData();
		}
	};

	public void cancelAuto() {
		handler.removeMessages(0);
	}

	private class NewsHolder {
		TextView newsText;
	}

	private void bindItem(int i) {
		NewsHolder holder;
		// A row is inflated only when index i has no child yet. Later calls reuse the holder
		// stored in the view's tag and only replace the text.
		if (i >= getChildCount()) {
			holder = new NewsHolder();
			View view = View.inflate(getContext(), R.layout.scrolltop_linear_head, null);
			holder.newsText = (TextView) view.findViewById(R.id.scrolltop_news_tv);
			view.setTag(holder);
			addView(view, LayoutParams.MATCH_PARENT, DensityUtils.dip2px(METER_HEIGHT));
		} else {
			holder = (NewsHolder) getChildAt(i).getTag();
		}
		int index = i % data.size();
		final BeanVo entity = data.get(index);
		holder.newsText.setText(entity.getNews_name());

	}

	private static final int METER_HEIGHT = 50;

	public void smoothScrollBy(int dx, int dy) {
		// Each animation starts at scroll y 0, keeps the current final x, and moves one row down
		// over 3000 ms.
		scroller.startScroll(scroller.getFinalX(), 0, dx, dy, 3000);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs it yields the next offset. Scrolling there and posting another
		// invalidate keeps frames coming until the animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}
}
