/*
 * Checks the service-hall menu fragment and the hall list screen without MainActivity: the
 * fragment sits in a bare FragmentActivity, and login is switched directly through MyApplication.
 * The hall list is filled from PortalServer, so the test idles the main looper until rows arrive
 * and lays the list out by hand. It then clicks the first row's address, route and call views in
 * turn and checks each intent. The call view goes through a confirmation dialog before the dial
 * intent is started.
 */
package com.caldanor.yangling.main.hall;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.government.BusinessComplaintActivity;
import com.caldanor.yangling.main.government.HallMapActivity;
import com.caldanor.yangling.main.government.route.RouteActivity;
import com.caldanor.yangling.main.hall.activity.ViewDetailActivity;
import com.caldanor.yangling.main.hall.fragment.HomePageHallFragment;
import com.caldanor.yangling.main.user.login.LoginPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalServer;

/** The service-hall menu (login first), and the halls with their distance, details, route and call. */
@RunWith(RobolectricTestRunner.class)
public class HallMenuAndHallsTest {

    @Test
    public void menuAsksForLoginFirstAndHallsOpenDetailsRouteAndCall() throws Exception {
        PortalServer.startOnce();
        // reset puts PortalServer's data back to its initial state, so earlier tests cannot change
        // which halls are listed.
        PortalServer.reset();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomePageHallFragment menu = new HomePageHallFragment();
        // commitNow attaches the fragment synchronously, so getView() is non-null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        menu.getView().findViewById(R.id.home_inter_cnsult_rel).performClick();
        assertEquals(LoginPwdActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Setting the login flag directly skips the login flow, and that is enough for the menu to
        // open the complaint screen.
        MyApplication.get().setIsLogin(true);
        menu.getView().findViewById(R.id.home_inter_complaint_rel).performClick();
        Intent complaint = shadowOf(host).getNextStartedActivity();
        assertEquals(BusinessComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals("Complaint", complaint.getStringExtra("comefrom"));

        HallMapActivity halls = Robolectric.buildActivity(HallMapActivity.class).setup().get();
        RecyclerView list = (RecyclerView) halls.findViewById(R.id.hall_map_list);
        // Polls up to 500 times, sleeping 20 ms each time (about 10 s in all), until at least
        // three halls are listed. It idles the main looper on each pass so posted responses are
        // delivered.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 3; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A RecyclerView creates its view holders only during layout, so it is measured and laid
        // out at 800 by 1600 px before findViewHolderForAdapterPosition is called.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("杨凌示范区政务服务中心", ((TextView) row.findViewById(R.id.holly_item_name)).getText().toString());
        assertEquals("1.38公里", ((TextView) row.findViewById(R.id.holly_item_distance)).getText().toString());

        row.findViewById(R.id.ll_title_address).performClick();
        Intent detail = shadowOf(halls).getNextStartedActivity();
        assertEquals(ViewDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is built from the intent to show that the hall's phone number carries
        // over.
        ViewDetailActivity detailScreen = Robolectric.buildActivity(ViewDetailActivity.class, detail).setup().get();
        assertEquals("029-87036000", ((TextView) detailScreen.findViewById(R.id.hall_detail_phone)).getText().toString());

        row.findViewById(R.id.ll_gotohere).performClick();
        Intent route = shadowOf(halls).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
        // The latitude arrives as a double extra, so it is compared with a 1e-9 tolerance.
        assertEquals(34.2727, route.getDoubleExtra("lat", 0), 1e-9);
        // RouteActivity is only set up, to show it can start from this intent.
        Robolectric.buildActivity(RouteActivity.class, route).setup();

        row.findViewById(R.id.ll_call).performClick();
        // The call view asks for confirmation first. The dial intent starts only after the
        // positive button, and the looper is idled so a posted start runs.
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent dial = shadowOf(halls).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without placing
        // the call.
        assertEquals("tel:029-87036000", dial.getDataString());
    }
}
