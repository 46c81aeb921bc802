/*
 * Feeds a pager from two lists copied in at construction, so that position n shows the fragment at
 * index n with the title at index n.
 */
package com.caldanor.yangling.main.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class HomeMsgAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> titles = new ArrayList<String>();

	public HomeMsgAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
		super(fm);
		this.fragments.clear();
		this.titles.clear();
		this.fragments.addAll(fragments);
		this.titles.addAll(titles);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The page count comes from titles, so fragments needs at least as many entries for
		// getItem to find one at every position.
		return titles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

}
