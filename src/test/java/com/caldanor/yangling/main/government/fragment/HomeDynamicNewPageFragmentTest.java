package com.caldanor.yangling.main.government.fragment;

import static com.caldanor.yangling.main.government.GovTab.login;
import static com.caldanor.yangling.main.government.GovTab.next;
import static com.caldanor.yangling.main.government.GovTab.start;
import static com.caldanor.yangling.main.government.GovTab.url;
import static com.caldanor.yangling.main.government.GovTab.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.government.bean.CityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Issue 5, the gov tab's own jobs, each from MainActivity's tab 1 against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeDynamicNewPageFragmentTest {

    @Test
    public void cityListFromThePortalSetsTheChosenRegionAndCity() {
        ActivityController<MainActivity> controller = start();
        HomeDynamicNewPageFragment gov = controller.get().dynamicFragment;
        ExpandableListView list = (ExpandableListView) gov.getView().findViewById(R.id.home_page_gov_city_list);
        gov.topbarCityText.performClick();
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount()); // the region itself, then its districts
        assertEquals("杨陵区", ((CityBean.DataBean.ChildsBeanX) list.getExpandableListAdapter().getGroup(1)).getTitle());
        assertTrue(MyApplication.get().getLocalIsOpen("杨凌"));

        list.performItemClick(null, 0, 0);                       // the region's own group
        assertEquals("杨凌", gov.topbarCityText.getText().toString());
        assertEquals("610403", MyApplication.get().getChoiceCityCode());
        assertEquals("610403", MyApplication.get().getBannerRegionId());
        assertEquals(View.GONE, list.getVisibility());

        gov.topbarCityText.performClick();                       // a town of 杨陵区
        GridView towns = (GridView) list.getExpandableListAdapter().getChildView(1, 0, true, null, list)
                .findViewById(R.id.expand_city_item);
        towns.getAdapter().getView(1, null, towns).performClick();
        assertEquals("李台街道", MyApplication.get().getChoiceCityName());
        assertEquals("610403002", MyApplication.get().getChoiceCityCode());
        assertEquals("610403002", MyApplication.get().getBannerRegionId());
        controller.pause().resume();                             // back on the tab: still the chosen city
        assertEquals("李台街道", gov.topbarCityText.getText().toString());
    }
}
