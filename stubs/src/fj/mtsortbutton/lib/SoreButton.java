/*
 * Stand-in for fj.mtsortbutton.lib.SoreButton (the MTSortButton paged button-grid library), which Maven
 * Central does not serve. Written from its one caller, HomeDynamicNewPageFragment:
 * setViewControl(b), then setView(layoutIds).init().
 *
 * init() inflates one page per layout id, hands each page and its position to the view control to be
 * filled, and shows the pages in a swipeable pager (as tall as its tallest page) with a row of dots
 * below it marking the page shown. The pager and dots are built here.
 */
package fj.mtsortbutton.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import fj.mtsortbutton.lib.a.b;

public class SoreButton extends LinearLayout {

    private static final int DOT_SELECTED = Color.parseColor("#3F8EF5");
    private static final int DOT_NORMAL = Color.parseColor("#CCCCCC");

    private final ViewPager pager;
    private final LinearLayout dots;
    private b viewControl;
    private List<Integer> layoutIds = new ArrayList<>();

    public SoreButton(Context context) {
        this(context, null);
    }

    public SoreButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // A ViewPager does not wrap its pages; here it takes the height of the tallest.
                if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                    int height = 0;
                    int anyHeight = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
                    for (int i = 0; i < getChildCount(); i++) {
                        View page = getChildAt(i);
                        page.measure(widthMeasureSpec, anyHeight);
                        height = Math.max(height, page.getMeasuredHeight());
                    }
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    public void setViewControl(b viewControl) {
        this.viewControl = viewControl;
    }

    /** The layout of each page, in order. */
    public SoreButton setView(List<Integer> layoutIds) {
        this.layoutIds = layoutIds;
        return this;
    }

    public void init() {
        final List<View> pages = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < layoutIds.size(); i++) {
            View page = inflater.inflate(layoutIds.get(i), pager, false);
            if (viewControl != null) {
                viewControl.setView(page, i);
            }
            pages.add(page);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        dots.removeAllViews();
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            dots.addView(dot, params);
        }
        markDot(pager.getCurrentItem());
    }

    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((GradientDrawable) dots.getChildAt(i).getBackground()).setColor(i == position ? DOT_SELECTED : DOT_NORMAL);
        }
    }
}
