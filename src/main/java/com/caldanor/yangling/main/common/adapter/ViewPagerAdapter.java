/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page's key object is the view
 * itself, so isViewFromObject compares by identity. A page is added on instantiate only when it
 * has no parent, and it is removed on destroy.
 */
package com.caldanor.yangling.main.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

  private List<View> pages;

  public ViewPagerAdapter(List<View> pages) {
    this.pages = pages;
  }

  @Override public void destroyItem(View container, int position, Object object) {
    ((ViewPager) container).removeView(pages.get(position));
  }

  @Override public void finishUpdate(View container) {
  }

  @Override public Object instantiateItem(View container, int position) {

    try {
      // addView throws IllegalStateException for a child that already has a parent, so attached
      // pages are skipped. The catch logs any other failure, and the page is still returned.
      if (pages.get(position).getParent() == null) {
        ((ViewPager) container).addView(pages.get(position), 0);
      }
    } catch (Exception e) {

      e.printStackTrace();
    }

    return pages.get(position);
  }

  @Override public int getCount() {
    // A null list counts as zero pages.
    return pages != null ? pages.size() : 0;
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
