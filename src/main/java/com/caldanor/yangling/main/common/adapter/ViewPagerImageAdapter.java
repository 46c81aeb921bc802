/*
 * Supplies a list of page views to a ViewPager, with each view serving as its own key object.
 * instantiateItem maps the position through modulo the list size and appends the view. destroyItem
 * removes the view at the raw position.
 */
package com.caldanor.yangling.main.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerImageAdapter extends PagerAdapter {

  private List<View> pages;

  public ViewPagerImageAdapter(List<View> pages) {
    this.pages = pages;
  }

  @Override public void destroyItem(View container, int position, Object object) {
    ((ViewPager) container).removeView(pages.get(position));
  }

  @Override public void finishUpdate(View container) {
  }

  @Override public Object instantiateItem(View container, int position) {
    // With 3 pages, getCount is 3, so positions run 0 to 2 and 2 % 3 = 2 leaves each unchanged.
    // For an empty list getCount is 0, so this is never reached.
    View v = pages.get(position % pages.size());
    ((ViewPager) container).addView(v);
    return pages.get(position % pages.size());
  }

  @Override public int getCount() {
    return pages != null ? pages.size() : 0;
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
