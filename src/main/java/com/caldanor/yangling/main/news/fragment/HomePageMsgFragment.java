/*
 * Builds the news screen. onCreateView makes fresh daily and picture list fragments and hands
 * them, with default titles, to a ViewPager shown under a TabLayout. It then asks the server for
 * news types and renames each tab whose type key matches. Static fields keep the latest page and
 * the two list fragments. The newInstance methods create these lazily when none exist, and each
 * onCreateView overwrites them, so they refer to those of the most recent view.
 */
package com.caldanor.yangling.main.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.callback.AppParams;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.main.news.adapter.HomeMsgAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 新闻页：今日新闻（daily）和图片新闻（picture）两个列表，标签名取自服务器的新闻类型。
 * 列表的行从这里取得启动新闻详情的 Fragment，好让评论数回到该列表。
 */
public class HomePageMsgFragment extends Fragment {
    /**
     * These statics outlive any one view, and each onCreateView call resets them to new instances.
     */
    private static HomePageMsgFragment page;
    private static HomeMsgNewsOfDayFragment newsFragment;
    private static HomeMsgDiagramFragment diagramFragment;

    /**
     * The order matches the fragment and title lists below (index 0 is daily, 1 is picture), and
     * getNewsType picks the tab by this index.
     */
    private static final String[] TYPES = {"daily", "picture"};
    private TabLayout tabLayout;

    public static HomePageMsgFragment newInstancePage() {
        if (page == null) {
            page = new HomePageMsgFragment();
        }
        return page;
    }

    /**
     * Returns the same shared page as newInstancePage.
     */
    public static Fragment newInstanceTop() {
        return newInstancePage();
    }

    public static Fragment newInstanceNews() {
        if (newsFragment == null) {
            newsFragment = new HomeMsgNewsOfDayFragment();
        }
        return newsFragment;
    }

    public static Fragment newInstanceDiagram() {
        if (diagramFragment == null) {
            diagramFragment = new HomeMsgDiagramFragment();
        }
        return diagramFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_page_msg_fragment, container, false);
        page = this;
        newsFragment = new HomeMsgNewsOfDayFragment();
        diagramFragment = new HomeMsgDiagramFragment();
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(newsFragment);
        fragments.add(diagramFragment);
        ArrayList<String> titles = new ArrayList<>();
        // Local string resources supply the titles until a server reply replaces them.
        titles.add(getString(R.string.news_type_daily));
        titles.add(getString(R.string.news_type_picture));

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.home_msg_viewpager);
        viewPager.setAdapter(new HomeMsgAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout = (TabLayout) view.findViewById(R.id.home_msg_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Called after setupWithViewPager so the tabs already exist when the reply looks them up
        // by index.
        getNewsType();
        return view;
    }

    /**
     * 取新闻类型，按类型更新标签名
     */
    public void getNewsType() {
        String url = "http://zwfw.yangling.gov.cn/icity/news/types?cityCode=" + AppParams.getCityCode(getActivity());
        new IcityRequest(false, getActivity(), url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
            }

            @Override
            public void onIcityResponse(int code, String data) {
                // Only code 90502 is used; any other code, and errors, keep the default titles.
                // tabLayout is checked because it is set only in onCreateView.
                if (code != 90502 || tabLayout == null) {
                    return;
                }
                try {
                    JSONArray types = new JSONArray(data);
                    // Each server entry is compared with every key; for example, an entry with
                    // type "picture" matches TYPES[1] and renames tab 1 to its name, while unknown
                    // types are skipped. A malformed entry throws and stops the remaining entries.
                    for (int i = 0; i < types.length(); i++) {
                        JSONObject type = types.getJSONObject(i);
                        for (int t = 0; t < TYPES.length; t++) {
                            // getTabAt returns null when there are fewer tabs than the index asks
                            // for.
                            if (TYPES[t].equals(type.getString("type")) && tabLayout.getTabAt(t) != null) {
                                tabLayout.getTabAt(t).setText(type.getString("name"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
