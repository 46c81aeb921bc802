/*
 * A ViewFlipper that cycles through the given views every 5000 ms, using slide-in and slide-out
 * animations loaded from resources, to form an upward ticker.
 */
package com.caldanor.yangling.main.government;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.caldanor.yangling.R;

import java.util.List;

/**
 * 向上轮播其实质是一个ViewFlipper
 */
public class UPMarqueeView extends ViewFlipper {

	private Context context;
	/**
	 * 是否自定义动画时长
	 */
	private boolean isSetAnimDuration = false;
	/**
	 * 动画时长
	 */
	private int animDuration = 500;
	/**
	 * 轮播间隔时间
	 */
	private int interval = 5000;

	public UPMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, 0);
	}

	private void initView(final Context context, AttributeSet attrs, int defStyle) {
		this.context = context;

		// ViewFlipper treats this value as the number of milliseconds between flips.
		setFlipInterval(interval);
		// 设置进入动画和出去动画
		Animation animIn = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
		// Field initializers run before this call, so isSetAnimDuration is false here and both
		// animations keep the durations from their resource files.
		if (isSetAnimDuration)
			animIn.setDuration(animDuration);
		setInAnimation(animIn);
		Animation animOut = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
		if (isSetAnimDuration)
			animOut.setDuration(animDuration);
		setOutAnimation(animOut);
	}

	/**
	 * 设置循环滚动的View数组
	 */
	public void setViews(List<View> views) {
		// Null or empty input is ignored, leaving the current children and the flipping state
		// unchanged.
		if (views == null || views.size() == 0)
			return;
		removeAllViews();

		for (int i = 0; i < views.size(); i++) {
			addView(views.get(i));
		}
		// Flipping starts only after all views are added. With a single view there is nothing to
		// flip to.
		startFlipping();
	}
}
