/*
 * Shows a long text in a vertical layout with a toggle line under it, shortened when the text runs
 * past the line limit. setText and a toggle click set the relayout flag and request layout.
 * onMeasure then measures once with no line limit to count the lines. If there are too many, it
 * applies the limit when collapsed, shows the toggle and measures again. With the three-argument
 * setText, the collapsed flag is read from and written back to the caller's array by position, so
 * a recycled row gets its own state back.
 */
package com.caldanor.yangling.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;

/**
 * 可展开的长文本：超过 {@link #MAX_COLLAPSED_LINES} 行时收起，下方显示“全文”/“收起”。
 * 列表中复用时，展开状态按 position 记在调用方给的 SparseBooleanArray 里（默认收起）。
 * 点击文字本身交给本 View 的 OnClickListener。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 4;

    private TextView textView;
    private TextView toggleView;

    private boolean relayout;
    /**
     * Defaults to collapsed when no state array is given.
     */
    private boolean collapsed = true;

    private SparseBooleanArray collapsedStatus;
    private int position;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(getResources().getColor(R.color.expand_text_color));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toggleView.setTextColor(getResources().getColor(R.color.expand_toggle_color));
        toggleView.setText(R.string.expand_text_expand);
        toggleView.setVisibility(GONE);
        // Only the toggle line flips the state.
        toggleView.setOnClickListener(this);
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        relayout = true;
        textView.setText(text);
        requestLayout();
    }

    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;
        // A position with no stored entry counts as collapsed.
        collapsed = collapsedStatus.get(position, true);
        setText(text);
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        if (collapsedStatus != null) {
            // With the one-argument setText there is no array, so the state lives only in this
            // field.
            collapsedStatus.put(position, collapsed);
        }
        relayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a pending relayout the limit and toggle state from the last pass stand, so
        // ordinary layout passes cost one measure.
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;

        // 先不限行数量出全文的行数
        toggleView.setVisibility(GONE);
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // At or under the limit the toggle stays hidden and the first measure is kept.
        if (textView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }

        if (collapsed) {
            // When expanded, the unlimited line count set above is left in place.
            textView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        toggleView.setText(collapsed ? R.string.expand_text_expand : R.string.expand_text_collapse);
        toggleView.setVisibility(VISIBLE);
        // Measured again because the line limit and toggle visibility changed after the first
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
