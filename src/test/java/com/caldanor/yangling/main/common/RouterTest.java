/*
 * Tests MyApplication.clickEvent, the router that entries from the message list and home tiles go
 * through, by reading the activity each call starts from the application. open fills an IcityBean
 * with type, id, name and goto URL, marks it as coming from "msglist" and returns the next started
 * intent, or null when nothing started.
 */
package com.caldanor.yangling.main.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.common.bean.IcityBean;
import com.caldanor.yangling.main.government.bean.HomeValue;
import com.caldanor.yangling.main.government.whactivity.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The router opens the screen each kind of entry needs. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent open(String type, int id, String name, String gotoUrl) {
        IcityBean bean = new IcityBean();
        bean.setType(type);
        bean.setId(id);
        bean.setName(name);
        bean.setGotoUrl(gotoUrl);
        bean.setComefrom("msglist");
        // The context passed is the application, not an activity.
        MyApplication.get().clickEvent(bean, app);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachKindOpensItsScreen() {
        Intent news = open("hotNews", 1003, "杨凌今日要闻第3条", "");
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        // The int id 1003 reaches the screen as the string "1003", and the type passes through
        // unchanged.
        assertEquals("1003", news.getStringExtra("id"));
        assertEquals("hotNews", news.getStringExtra("type"));
        // A start from the application needs a new task, so the flag must be set.
        assertTrue((news.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);   // from outside an activity

        String page = "http://gov-service.example/icity/app/gov/govDetails_2.1.1.15.html?id=12";
        Intent gov = open("gov", 12, "居住证办理", page);
        assertEquals("gov", gov.getStringExtra("type"));
        // For "gov" the bean's goto URL is handed on unchanged as loadUrl.
        assertEquals(page, gov.getStringExtra("loadUrl"));

        Intent notice = open("notice", 7, "关于春节期间政务大厅办公时间的通知", "");
        // A "notice" opens NewsDetailActivity, which shows the bean's name as its content.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, notice).setup().get();
        assertEquals("关于春节期间政务大厅办公时间的通知",
                ((TextView) detail.findViewById(R.id.gov_simple_content)).getText().toString());

        // "launch" starts no screen at all.
        assertNull(open("launch", 0, "欢迎使用智慧杨凌", ""));     // the app is already up

        HomeValue tile = new HomeValue();                           // a home tile goes the same way
        tile.setType("news");
        tile.setId(1005);
        tile.setName("杨凌今日要闻第5条");
        // The HomeValue overload takes an extra string argument and routes a "news" tile to a
        // screen with id "1005".
        MyApplication.get().clickEvent(tile, app, "");
        assertEquals("1005", shadowOf(app).getNextStartedActivity().getStringExtra("id"));
    }
}
