/*
 * Pager adapter that serves a fixed list of fragments with matching tab titles, copying both lists
 * into its own at construction.
 */
package com.caldanor.yangling.main.government.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 公共咨询页面适配器
 */

public class GovConsultTabAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    public GovConsultTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments,
                                ArrayList<String> titles) {
        super(fm);
        // Copies both lists, so later changes to the caller's lists do not affect the pager.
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
        // The page count comes from titles, so fragments needs at least as many entries. For
        // example, 3 titles and 2 fragments make getItem(2) throw.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
