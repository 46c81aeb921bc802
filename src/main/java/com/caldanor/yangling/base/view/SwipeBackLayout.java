/*
 * Lets the user close an Activity by dragging its content right from the left edge.
 * attachToActivity moves the decor's first child into this layout and puts this layout back into
 * the decor. A drag that begins within the edge width is detected in onInterceptTouchEvent, or in
 * onTouchEvent when no child took the down. The content moves by scrolling this layout to negative
 * X. On release the Scroller animates it off or back, and computeScroll finishes the Activity once
 * the off-screen animation ends.
 */
package com.caldanor.yangling.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 右滑返回：从屏幕左边缘向右拖动页面，拖过一半宽度松手即关闭 Activity，否则弹回。
 * 用法：inflate R.layout.base 得到本布局，再 {@link #attachToActivity(Activity)}。
 */
public class SwipeBackLayout extends FrameLayout {

    /** 只有从左边缘这个宽度（dp）以内开始的拖动才算右滑返回 */
    private static final int EDGE_SIZE_DIP = 20;

    private Activity activity;
    private Scroller scroller;
    private int touchSlop;
    /**
     * Converted from dp once, rounded to the nearest pixel.
     */
    private int edgeSize;

    private int downX;
    private int downY;
    private int lastX;
    private boolean swiping;
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (EDGE_SIZE_DIP * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 把 DecorView 的内容移进本布局，再把本布局放回 DecorView。
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        // The theme's window background goes onto the moved content so it travels with the content
        // while it slides.
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        addView(decorChild);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touch positions are kept in raw screen coordinates.
                downX = lastX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getRawX();
                // Takes the gesture only when it began at the edge, moved right past the slop, and
                // stayed within the slop vertically.
                if (downX <= edgeSize && moveX - downX > touchSlop
                        && Math.abs((int) ev.getRawY() - downY) < touchSlop) {
                    swiping = true;
                    lastX = moveX;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 没有子 View 接手的按下也从这里开始
                return downX <= edgeSize;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                // A gesture that reached here without interception can still start a swipe; there
                // is no vertical check on this path.
                if (!swiping && downX <= edgeSize && moveX - downX > touchSlop) {
                    swiping = true;
                }
                if (swiping) {
                    // A finger moving right by 30 gives deltaX = -30, and scrollBy(-30) moves the
                    // content right.
                    int deltaX = lastX - moveX;
                    lastX = moveX;
                    // 只能向右拖，不能拖过原位
                    if (getScrollX() + deltaX > 0) {
                        deltaX = -getScrollX();
                    }
                    scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // The content must have moved at least half the width, e.g. scrollX at or
                    // below -540 for a width of 1080.
                    if (-getScrollX() >= getWidth() / 2) {
                        finishing = true;
                        scrollRight();
                    } else {
                        scrollOrigin();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void scrollRight() {
        int delta = getWidth() + getScrollX();
        // Animates to one pixel short of the full width, e.g. width 1080 and scrollX -600 give dx
        // -479; the duration in ms equals the distance.
        scroller.startScroll(getScrollX(), 0, -delta + 1, 0, Math.abs(delta));
        postInvalidate();
    }

    private void scrollOrigin() {
        int delta = getScrollX();
        // Springs back to 0 at one millisecond per pixel, e.g. 200px takes 200ms.
        scroller.startScroll(getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // Finishes only after the off-screen animation has ended, never after a spring back.
            if (scroller.isFinished() && finishing) {
                activity.finish();
            }
        }
    }
}
