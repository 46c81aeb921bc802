/*
 * Hosts the information section as three tabs above a ViewPager, each page a child fragment
 * created by createFragments. Tab texts are added by hand, and two listeners keep the selected tab
 * and the visible page in step in both directions. After the tab strip is laid out, reflex uses
 * reflection to size each tab to its label width plus fixed side margins. The remaining lifecycle
 * overrides only call through to the superclass.
 */
package com.caldanor.yangling.main.government.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 政务 -》 信息
 */
public class InformationFragment extends Fragment{

    private FragmentActivity activity;
    private List<View> views = new ArrayList<>();
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<String> titles = new ArrayList<>();
    private LayoutInflater inflater;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity)activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_page_frgm_information_new,null);

        initViews(rootView);

        IntentFilter cancelMsgFilter = new IntentFilter();
        cancelMsgFilter.addAction("action.msg.updateUI");
        cancelMsgFilter.addAction("action.net.updateUI");
        return rootView;
    }

    private void initViews(View rootView) {
        tabLayout = (TabLayout) rootView.findViewById(R.id.infor_tablayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.infor_viewpage);
        // Tab order has to match the order of fragments in createFragments, since tab index and
        // page index are linked one to one.
        tabLayout.addTab(tabLayout.newTab().setText("通知公告"));
        tabLayout.addTab(tabLayout.newTab().setText("政策法规"));
        tabLayout.addTab(tabLayout.newTab().setText("新闻资讯"));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        inflater = LayoutInflater.from(getContext());

        InformationPagerAdapter pagerAdapter = new InformationPagerAdapter(getChildFragmentManager(), createFragments());
        viewPager.setAdapter(pagerAdapter);
        //绑定Tablayout
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // Called after the adapter and listeners are set, so the resizing runs on tabs that
        // already exist.
        reflex(tabLayout);
    }

    public void reflex(final TabLayout tabLayout){
        // 把每个tab的宽度设为其文字宽度，并加左右外边距
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // Margin is assigned straight to layout params, so it is in pixels, not dp.
                    int tabMargin = 25;

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Zeroing the padding makes the tab's width equal the label width exactly,
                        // with spacing coming only from the margins.
                        tabView.setPadding(0, 0, 0, 0);

                        //测量mTextView的宽度
                        int width = 0;
                        width = mTextView.getWidth();
                        // A label that has not been laid out yet reports width 0, so it is
                        // measured with unconstrained specs (measure(0, 0)) to get its natural
                        // width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Example: a label measuring 120 pixels gives a tab 120 pixels wide with
                        // 25 pixels on each side, taking 170 pixels of the strip.
                        params.width = width;
                        params.leftMargin = tabMargin;
                        params.rightMargin = tabMargin;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Serves the fixed list of child fragments; FragmentPagerAdapter keeps created pages in the
     * child FragmentManager, so getItem is used to create each page the first time it is needed.
     */
    class InformationPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public InformationPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages rather than failing.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The visible tab texts come from addTab in initViews, not from this method.
            return "标题" + position;
        }

    }

    /**
     * Builds one new instance of each page fragment, in the same order as the three tabs.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        InformationFragmentOne informationFragmentOne = new InformationFragmentOne();
        InformationFragmentTwo informationFragmentTwo = new InformationFragmentTwo();
        InformationFragmentThree informationFragmentThree = new InformationFragmentThree();
        fragments.add(informationFragmentOne);
        fragments.add(informationFragmentTwo);
        fragments.add(informationFragmentThree);
        return fragments;
    }
}
