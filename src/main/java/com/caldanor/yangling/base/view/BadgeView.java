/*
 * A TextView drawn as a coloured rounded badge at the top-right of a target view. The constructor
 * sets FrameLayout params with right-top gravity and a red default background. setText hides the
 * badge for empty or "0" text. setTargetView places the badge in a FrameLayout so that the gravity
 * applies, wrapping the target in a new one when needed.
 */
package com.caldanor.yangling.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：盖在目标 View 的右上角显示数字，文字为空或为 "0" 时隐藏。
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.TOP);
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setPadding(dipToPx(5), dipToPx(1), dipToPx(5), dipToPx(1));
        setBackground(9, Color.RED);
    }

    /**
     * 圆角纯色背景。
     *
     * @param dipRadius 圆角半径（dp）
     */
    public void setBackground(int dipRadius, int badgeColor) {
        int radius = dipToPx(dipRadius);
        // RoundRectShape takes an x and a y radius for each of the four corners, so eight equal
        // values round every corner alike.
        float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radiusArray, null, null));
        background.getPaint().setColor(badgeColor);
        setBackgroundDrawable(background);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's setText(CharSequence) ends up here, so setText("0") hides the badge just as
        // empty text does.
        if (text == null || text.length() == 0 || "0".equals(text.toString())) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        super.setText(text, type);
    }

    /**
     * 把角标放到目标 View 上：目标的父布局是 FrameLayout 时直接加入，
     * 否则用一个 FrameLayout 在原位置包住目标和角标。
     */
    public void setTargetView(View target) {
        // Detaching first lets the badge move to a new target; a null target just removes it.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // The target's index and layout params are read before it is removed, so the wrapper
            // takes its exact place and size.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);

            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, targetParams);
            // Inside the wrapper the target fills the space, and the badge, added last, is drawn
            // on top of it.
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
    }

    private int dipToPx(float dip) {
        // Adding 0.5 before truncating rounds the result: 5 dp at density 1.5 is 7.5, giving 8 px.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
