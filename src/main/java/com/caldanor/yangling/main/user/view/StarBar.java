/*
 * Draws five stars side by side: each star is painted first in the off color, then, clipped to its
 * lit fraction, in the on color. setStarMark clamps the mark to 0..5 and rounds it up in integer
 * mode; setIntegerMark rounds the current mark up when integer mode is switched on. Both setters
 * call invalidate, so onDraw repaints from starMark and rebuilds the one shared star Path for each
 * position.
 */
package com.caldanor.yangling.main.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 五颗星的评分条：点亮的星数即分数（1 到 5），可按整颗或按小数显示
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;

    /**
     * Current score within 0..5; onDraw reads only this value.
     */
    private float starMark;
    private boolean integerMark;
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(0xFFF7AB00);
        offPaint.setColor(0xFFDDDDDD);
    }

    /**
     * true 时分数取整，只显示整颗星
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
        // Switching integer mode off keeps the rounded value, so any fraction is lost until the
        // next setStarMark.
        starMark = integerMark ? (float) Math.ceil(starMark) : starMark;
        invalidate();
    }

    public void setStarMark(float mark) {
        // Clamp first, so 7 becomes 5 and -1 becomes 0; in integer mode the ceil then turns 3.2
        // into 4.
        mark = Math.max(0, Math.min(STAR_COUNT, mark));
        starMark = integerMark ? (float) Math.ceil(mark) : mark;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each star's cell is the smaller of the height and one fifth of the width; a 300x40 view
        // gives 40, so the stars fill 200 px from the left.
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        for (int i = 0; i < STAR_COUNT; i++) {
            buildStar(i * size + size / 2, getHeight() / 2f, size / 2);
            canvas.drawPath(star, offPaint);
            // Lit share of star i; with mark 3.4, stars 0 to 2 get 1, star 3 gets about 0.4, and
            // star 4 gets a negative value and is skipped.
            float lit = Math.min(1, starMark - i);
            if (lit > 0) {
                canvas.save();
                // Clipping to the lit share of the cell width paints a partial star from its left
                // edge; save and restore keep the clip from affecting later stars.
                canvas.clipRect(i * size, 0, i * size + size * lit, getHeight());
                canvas.drawPath(star, onPaint);
                canvas.restore();
            }
        }
    }

    /**
     * Alternates between outer radius r and inner radius 0.4r over ten points 36 degrees apart,
     * starting straight up at -90 degrees, which traces a five-pointed star.
     */
    private void buildStar(float cx, float cy, float r) {
        // reset is needed because the same Path object is reused for every star.
        star.reset();
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float radius = k % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
