/*
 * Lets the user pick a square area of a bitmap by dragging and pinching it under a fixed box. Two
 * full-size children are stacked: the zoom view draws the bitmap through one Matrix, and the
 * border view paints the mask and frame on top. Both get the same pixel padding, so both work out
 * the same square: view width minus twice the padding, centred vertically. Each gesture edits the
 * Matrix and then pushes the image back so the square stays covered. clip() draws through that
 * same Matrix into a square bitmap, so the result matches what is on screen.
 */
package com.caldanor.yangling.base.view.Clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 头像裁剪：图片可拖动、双指缩放，中间一个正方形裁剪框（左右各留 {@link #HORIZONTAL_PADDING_DIP}dp），
 * 图片始终铺满裁剪框；{@link #clip()} 返回框内的图片。
 */
public class ClipImageLayout extends RelativeLayout {

    private static final int HORIZONTAL_PADDING_DIP = 20;

    private ClipZoomImageView zoomImageView;
    private int horizontalPadding;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rounds dp to pixels, e.g. 20dp at density 3 gives 60.5, truncated to 60px.
        horizontalPadding = (int) (HORIZONTAL_PADDING_DIP * getResources().getDisplayMetrics().density + 0.5f);
        zoomImageView = new ClipZoomImageView(context, horizontalPadding);
        ClipBorderView borderView = new ClipBorderView(context, horizontalPadding);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(zoomImageView, params);
        // Added after the image view, so the border draws on top of it.
        addView(borderView, params);
    }

    public void setBitmap(Bitmap bitmap) {
        zoomImageView.setBitmap(bitmap);
    }

    /**
     * 旋转后的图片换上去，重新铺满裁剪框。
     */
    public void setBitmapRotate(Bitmap bitmap) {
        zoomImageView.setBitmap(bitmap);
    }

    /**
     * @return 把 bitmap 顺时针旋转 degree 度后的新图片
     */
    public Bitmap rotate(int degree, Bitmap bitmap) {
        // A fresh Matrix with only a rotation, so the new bitmap is the whole source turned about
        // its centre.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 裁出正方形框内的图片，可在后台线程调用。
     */
    public Bitmap clip() {
        return zoomImageView.clip();
    }

    /** 显示图片，处理拖动和缩放 */
    private static class ClipZoomImageView extends ImageView {

        private static final float MAX_SCALE_TIMES = 4f;

        private final int horizontalPadding;
        private final Matrix matrix = new Matrix();
        private final ScaleGestureDetector scaleDetector;
        private Bitmap bitmap;
        private float minScale;
        private float lastX;
        private float lastY;
        private int lastPointerCount;

        ClipZoomImageView(Context context, int horizontalPadding) {
            super(context);
            this.horizontalPadding = horizontalPadding;
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Scale and drag only ever apply uniform scales and translations to the
                    // matrix, so the X scale term is the current zoom.
                    float scale = currentScale();
                    float factor = detector.getScaleFactor();
                    // Clamps the step so the zoom stays within minScale to 4 times minScale, e.g.
                    // scale 2, minScale 1, factor 3 gives 6, so factor becomes 4/2 = 2.
                    if (scale * factor < minScale) {
                        factor = minScale / scale;
                    } else if (scale * factor > minScale * MAX_SCALE_TIMES) {
                        factor = minScale * MAX_SCALE_TIMES / scale;
                    }
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    // Scaling about the fingers' focus can pull an edge inside the box, so the
                    // image is shifted back before it is shown.
                    keepCovered();
                    setImageMatrix(matrix);
                    return true;
                }
            });
        }

        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            setImageBitmap(bitmap);
            // Every new bitmap resets zoom and position to the fitted state.
            fit();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The box depends on the view size, so the fit is redone once the size is known or
            // changes.
            fit();
        }

        private int clipSize() {
            return getWidth() - 2 * horizontalPadding;
        }

        private RectF clipRect() {
            // The box is centred vertically, e.g. height 1920 and box 1000 give top 460.
            float top = (getHeight() - clipSize()) / 2f;
            return new RectF(horizontalPadding, top, horizontalPadding + clipSize(), top + clipSize());
        }

        /** 缩放到刚好铺满裁剪框并居中 */
        private void fit() {
            // Skips until there is a bitmap and a laid-out width; setBitmap and onSizeChanged both
            // call here, so whichever comes second does the fit.
            if (bitmap == null || getWidth() == 0) {
                return;
            }
            int size = clipSize();
            // The larger of the two ratios makes the shorter side exactly fill the box, e.g. box
            // 1000 and bitmap 2000x1000 give max(0.5, 1.0) = 1.0.
            minScale = Math.max((float) size / bitmap.getWidth(), (float) size / bitmap.getHeight());
            matrix.reset();
            matrix.postScale(minScale, minScale);
            // Centres the scaled image in the view, e.g. view 1080x1920 with the 2000x1000 bitmap
            // at 1.0 gives a shift of (-460, 460).
            matrix.postTranslate((getWidth() - bitmap.getWidth() * minScale) / 2f,
                    (getHeight() - bitmap.getHeight() * minScale) / 2f);
            setImageMatrix(matrix);
        }

        private float currentScale() {
            float[] values = new float[9];
            matrix.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        /** 平移到图片四边都不露出裁剪框 */
        private void keepCovered() {
            // Maps the bitmap bounds through the matrix to get where the image now sits on screen.
            RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
            RectF clip = clipRect();
            float dx = 0;
            float dy = 0;
            // The zoom is never below minScale, so the image is at least as large as the box and
            // only one side per axis can show a gap, e.g. image.left 60 with clip.left 40 gives dx
            // = -20.
            if (image.left > clip.left) {
                dx = clip.left - image.left;
            } else if (image.right < clip.right) {
                dx = clip.right - image.right;
            }
            if (image.top > clip.top) {
                dy = clip.top - image.top;
            } else if (image.bottom < clip.bottom) {
                dy = clip.bottom - image.bottom;
            }
            matrix.postTranslate(dx, dy);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) {
                // With no bitmap the touch is not consumed, so it can go elsewhere.
                return false;
            }
            // The scale detector sees every event, and the drag code below also runs, so a pinch
            // both zooms and pans.
            scaleDetector.onTouchEvent(event);

            // 多指时以各手指的中心点计算拖动
            float x = 0;
            float y = 0;
            int pointerCount = event.getPointerCount();
            for (int i = 0; i < pointerCount; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            x = x / pointerCount;
            y = y / pointerCount;
            // When fingers are added or lifted the centroid jumps, so the reference point is reset
            // and the image does not leap.
            if (pointerCount != lastPointerCount) {
                lastX = x;
                lastY = y;
                lastPointerCount = pointerCount;
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepCovered();
                    setImageMatrix(matrix);
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cleared so the next down always counts as a change and resets the reference
                    // point.
                    lastPointerCount = 0;
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the move events coming to this view.
            return true;
        }

        Bitmap clip() {
            int size = clipSize();
            RectF clip = clipRect();
            // Output is the box size in pixels, for example 1000x1000 for a 1080-wide view with
            // 40px padding.
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // Moves the box's top-left to the canvas origin; anything drawn outside the square
            // falls off the output bitmap.
            canvas.translate(-clip.left, -clip.top);
            // Drawn with a copy of the matrix and bitmap filtering, so scaled pixels are smoothed.
            canvas.drawBitmap(bitmap, new Matrix(matrix), new Paint(Paint.FILTER_BITMAP_FLAG));
            return result;
        }
    }

    /** 裁剪框：框外半透明遮罩，框线白色 */
    private static class ClipBorderView extends View {

        private final int horizontalPadding;
        private final Paint maskPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClipBorderView(Context context, int horizontalPadding) {
            super(context);
            this.horizontalPadding = horizontalPadding;
            maskPaint.setColor(Color.parseColor("#AA000000"));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int width = getWidth();
            int height = getHeight();
            // Uses the same size formula as the zoom view so the frame lines up with the area
            // clip() returns.
            int size = width - 2 * horizontalPadding;
            int top = (height - size) / 2;
            // Four mask rectangles cover the top, bottom, left and right of the box, leaving the
            // box itself clear.
            canvas.drawRect(0, 0, width, top, maskPaint);
            canvas.drawRect(0, top + size, width, height, maskPaint);
            canvas.drawRect(0, top, horizontalPadding, top + size, maskPaint);
            canvas.drawRect(width - horizontalPadding, top, width, top + size, maskPaint);
            canvas.drawRect(horizontalPadding, top, width - horizontalPadding, top + size, borderPaint);
        }
    }
}
