/*
 * Pages through guide views, and on the last page wires a start button and an image to send
 * message 0 through the given Handler. The start button is hidden unless guideFlag is "0". Pages
 * are their own key objects, added at index 0 on instantiate and removed on destroy. saveState
 * returns null and restoreState ignores its input, so no pager state survives recreation.
 */
package com.caldanor.yangling.main.common.adapter;

import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.caldanor.yangling.R;

import java.util.List;

public class ViewPagerAdapterNewGuid extends PagerAdapter {

    private List<View> pages;

    private Handler handler;

    private String guideFlag;

    public ViewPagerAdapterNewGuid(Handler handler, List<View> pages, String guideFlag) {
        this.pages = pages;
        this.guideFlag = guideFlag;
        this.handler = handler;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        // This runs whenever the last page is instantiated, which can be before it is shown and
        // again after it was destroyed. Each time, fresh listeners are set.
        if(position == pages.size()-1){
            // The lookup runs on the pager rather than on the page, so it returns the first
            // matching view among all attached pages.
            ImageView start = (ImageView) container.findViewById(R.id.iv_start_weibo);
            ImageView iv = (ImageView) container.findViewById(R.id.iv);
            // guideFlag must not be null here. Even when start is hidden, tapping iv still sends
            // the message.
            if(!guideFlag.equals("0")){
                start.setVisibility(View.GONE);
            }
            start.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Both views send what 0, so the handler cannot tell which one was tapped.
                    handler.sendEmptyMessage(0);
                }
            });
            iv.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    handler.sendEmptyMessage(0);
                }
            });
        }
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
