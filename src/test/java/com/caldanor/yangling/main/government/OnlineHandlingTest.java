/*
 * Follows one matter from the online check screen to its upload screen. There the three materials
 * are filled by three routes: a document picked in a popup, a window-submit choice, and a file
 * returned from the content picker. After the third material is removed, submit is refused with a
 * toast counting one missing item; picking the file again lets the submit finish the screen. The
 * signed-in user's business list is then expected to hold three rows, and the online item list
 * screen must load a services URL built from the access token and the URL-encoded title.
 */
package com.caldanor.yangling.main.government;

import static com.caldanor.yangling.main.government.GovsvcTestSupport.shows;
import static com.caldanor.yangling.main.government.GovsvcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.view.RefreshLoadMoreLayout;
import com.caldanor.yangling.main.government.whactivity.OnLineCheckActivity;
import com.caldanor.yangling.main.government.whactivity.OnLineDealActivity;
import com.caldanor.yangling.main.government.whactivity.OnlineUploadActivity;
import com.caldanor.yangling.main.user.MyBusinessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Online handling: each material from "my documents", the window or an uploaded file; removed, re-added, submitted.
 * The online item list page loads its page.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineHandlingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void materialsAddedRemovedAndSubmitted() throws Exception {
        GovsvcTestSupport.signIn();
        Intent check = new Intent(app, OnLineCheckActivity.class);
        check.putExtra("item_id", "m1");
        check.putExtra("item_code", "SX0001");
        check.putExtra("item_name", "居住证办理");
        OnLineCheckActivity online = Robolectric.buildActivity(OnLineCheckActivity.class, check).setup().get();
        online.findViewById(R.id.online_check_upload).performClick();
        final OnlineUploadActivity upload = Robolectric.buildActivity(OnlineUploadActivity.class,
                shadowOf(online).getNextStartedActivity()).setup().get();
        final ListView materials = (ListView) upload.findViewById(R.id.online_upload_list);
        // getChildCount counts rows that are laid out, so this waits until all three materials are
        // on screen, not only in the adapter.
        waitFor(() -> materials.getChildCount() == 3);

        row(materials, 0).findViewById(R.id.iv_item_online_select).performClick();
        final PopupWindow documents = shadowOf(app).getLatestPopupWindow();
        final ListView docList = (ListView) documents.getContentView().findViewById(R.id.lv_ppwindow_item_data);
        // The document list fills after the popup opens; its adapter stays null until the reply
        // arrives, hence the null check before counting.
        waitFor(() -> docList.getAdapter() != null && docList.getAdapter().getCount() == 2);
        documents.getContentView().findViewById(R.id.btn_popu_confirm).performClick();
        row(materials, 1).findViewById(R.id.window_submit).performClick();
        // A three-byte file in the app's files directory is enough for the picker result; its name
        // is what the row is expected to show afterwards.
        File photo = new File(app.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        pickFile(upload, materials, photo);
        waitFor(() -> shows(materials, "photo.jpg"));

        // Removing the third material leaves it unfilled, which the submit below must catch.
        row(materials, 2).findViewById(R.id.materials_item_delete).performClick();
        upload.findViewById(R.id.online_upload_submit).performClick();
        assertEquals("还有1项材料未提交", ShadowToast.getTextOfLatestToast());
        pickFile(upload, materials, photo);
        waitFor(() -> shows(materials, "photo.jpg"));
        upload.findViewById(R.id.online_upload_submit).performClick();
        // A successful submit finishes the upload screen, so the success toast is read only after
        // isFinishing holds.
        waitFor(upload::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        final MyBusinessActivity business = Robolectric.setupActivity(MyBusinessActivity.class);
        final RecyclerView rows = (RecyclerView) ((RefreshLoadMoreLayout) business.findViewById(R.id.rml)).getContentView();
        // The business list also loads from the portal, so its adapter is checked for null before
        // its count.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        Intent list = new Intent(app, OnLineDealActivity.class);
        list.putExtra("title", "证件办理");
        OnLineDealActivity deal = Robolectric.buildActivity(OnLineDealActivity.class, list).setup().get();
        assertEquals("证件办理", ((TextView) deal.findViewById(R.id.tv_common_title)).getText().toString());
        // Empty parameters stay in the URL as a name with nothing after the equals sign, and only
        // the title is encoded, so the whole string must match exactly as built here.
        assertEquals("http://services.example/icitymobile/item/itemList?access_token=" + MyApplication.get().getAccessToken()
                        + "&page=&limit=&SearchName=&cat=&dept_id=&title_name=" + Uri.encode("证件办理") + "&pagemodel=&online=1",
                shadowOf((WebView) deal.findViewById(R.id.webview_shedule)).getLastLoadedUrl());
    }

    /** Row i of the list, as laid out now. */
    private static View row(ListView list, int i) throws Exception {
        // A pending layout can leave getChildAt returning stale or missing rows, so the looper is
        // idled until layout settles. Subtracting the first visible position turns an adapter
        // index into a child index; for example, row 2 with first visible 0 is child 2.
        waitFor(() -> !list.isLayoutRequested());
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** The third material's upload icon, "choose a file" in the popup, and the file the picker returns. */
    private void pickFile(Activity upload, ListView materials, File file) throws Exception {
        // getNextStartedActivityForResult takes the picker request off the list, and receiveResult
        // then delivers RESULT_OK with the file's Uri, as a picker would. Because each call takes
        // its own request, pickFile can run twice.
        row(materials, 2).findViewById(R.id.iv_item_online_upload).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
