/*
 * Checks my collections for a user logged in through MyTab. The test first collects three things
 * on their own detail screens: a matter, a news item and a gov item. It then opens the collection
 * screen from the my tab and checks its news list, its gov list, and its own list of collected
 * matters. The one matter row opens its detail with the matter's code and name, and its delete
 * control removes the row at once and cancels the collection on the portal.
 */
package com.caldanor.yangling.main.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.main.common.NewsActivity;
import com.caldanor.yangling.main.government.bean.GovListBean;
import com.caldanor.yangling.main.government.whactivity.InvestmentDetailActivity;
import com.caldanor.yangling.main.news.bean.HomeMsgNewsOfDayBean;
import com.caldanor.yangling.main.user.fragment.HomePageUserLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** My collections from the my tab: the news and gov items the user collected; a collected matter, its detail, cancelled. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {

    @Test
    public void collectedMatterShowsOpensAndIsCancelled() throws Exception {
        MyTab.login("zhangsan", "zs123456");
        // The extras give the detail screen what it needs to collect this matter: its code, id and
        // name.
        Intent matter = new Intent(RuntimeEnvironment.getApplication(), InvestmentDetailActivity.class).putExtra("flag", "3")
                .putExtra("title", "居住证办理").putExtra("code", "SX0001").putExtra("id", "m1").putExtra("item_name", "居住证办理");
        Robolectric.buildActivity(InvestmentDetailActivity.class, matter).setup().get().findViewById(R.id.collect_item).performClick();
        // Collecting is confirmed only by the toast, so the test waits for it before going on.
        MyTab.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        collect("1001", "news");
        collect("m1", "gov");

        HomePageUserLoginFragment tab = MyTab.tab();
        MyTab.tap(tab, R.id.service_rl);
        MyCollectionActivity collection = MyTab.open(tab.getActivity(), MyCollectionActivity.class);
        collection.findViewById(R.id.collection_news_rl).performClick();
        MyCollectionNewsActivity news = MyTab.open(collection, MyCollectionNewsActivity.class);
        ListView newsList = (ListView) news.findViewById(R.id.can_content_view);
        // These lists add a footer row, so a count of 2 means one collected item.
        MyTab.waitFor(() -> newsList.getAdapter().getCount() == 2);                  // the item and the list's footer
        assertEquals("杨凌今日要闻第1条", ((HomeMsgNewsOfDayBean.ItemsEntity) newsList.getAdapter().getItem(0)).getTitle());
        collection.findViewById(R.id.collection_gov_rl).performClick();
        MyCollectionGovActivity gov = MyTab.open(collection, MyCollectionGovActivity.class);
        ListView govList = (ListView) gov.findViewById(R.id.can_content_view);
        MyTab.waitFor(() -> govList.getAdapter().getCount() == 2);
        assertEquals("居住证办理", ((GovListBean) govList.getAdapter().getItem(0)).getName());

        // The collection screen itself lists collected matters in a RecyclerView; a row exists
        // only after layout, hence the wait for its view holder as well as the count.
        RecyclerView list = (RecyclerView) collection.findViewById(R.id.collection_rv);
        MyTab.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("居住证办理", ((TextView) row.findViewById(R.id.tv_item_collect_title)).getText().toString());

        // The detail is opened with the matter's code and item name carried over from the
        // collected record.
        row.findViewById(R.id.rl_item_mycollect_detail).performClick();
        Intent detail = MyTab.next(collection);
        assertEquals(InvestmentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SX0001", detail.getStringExtra("code"));
        assertEquals("居住证办理", detail.getStringExtra("item_name"));

        row.findViewById(R.id.rl_item_mycollect_delet).performClick();
        // The row goes before the portal replies; the count is checked right after the click, with
        // no wait.
        assertEquals(0, list.getAdapter().getItemCount());
        MyTab.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, the portal's matterFavorites array is empty.
        assertEquals(0, PortalServer.data().getJSONArray("matterFavorites").size());
    }

    /** Collects a news or gov item on its detail screen. */
    private static void collect(String id, String type) throws Exception {
        // The type extra is either "news" or "gov"; the same value goes into "finsh".
        Intent item = new Intent().putExtra("id", id).putExtra("type", type).putExtra("finsh", type)
                .putExtra("loadUrl", "http://gov-service.example/icity/app/detail.html?id=" + id);
        NewsActivity detail = Robolectric.buildActivity(NewsActivity.class, item).setup().get();
        // The bottom bar shows only once the detail has loaded, and the collect control is taken
        // from it after that.
        MyTab.waitFor(() -> detail.findViewById(R.id.detail_bottom).getVisibility() == View.VISIBLE);
        View collect = detail.findViewById(R.id.detail_collection);
        collect.performClick();
        // The control's tag becomes the Integer 1 once the portal accepts the collection, which is
        // the signal that it was stored.
        MyTab.waitFor(() -> Integer.valueOf(1).equals(collect.getTag()));
    }
}
