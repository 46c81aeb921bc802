/*
 * Follows an update from Settings to install. The network is set to connected Wi-Fi before the
 * screens open, and About is then opened through the settings row with MyTab.open. The update
 * check starts a service, which the test builds and starts itself, and that service must file one
 * DownloadManager request for the newer apk. The test then writes the apk file, marks the request
 * successful and broadcasts DOWNLOAD_COMPLETE, after which an activity with the package MIME type
 * must start. A fresh About screen then shows the install dialog, and its submit button starts
 * ACTION_VIEW on the apk file.
 */
package com.caldanor.yangling.main.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.config.AppDirs;
import com.caldanor.yangling.main.common.DownLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

/** About from settings: the version, the update check, the download and, once it is complete, the install dialog. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * The test application, on which started services, started activities and broadcasts are
     * recorded and read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newerBuildIsDownloadedOnWifiThenOfferedForInstall() throws Exception {
        MyTab.guest();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is in place before any screen is built, and the download below
        // follows under it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_setting_about).performClick();
        AboutNewActivity about = MyTab.open(setting, AboutNewActivity.class);
        assertEquals("1.0 build 1", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        // The started service is only recorded and does not run, so the test waits for the record
        // and then builds the service with that same intent.
        MyTab.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("com.caldanor.weihai.main.common.downLoadService", start.getAction());
        // startCommand is given flags 0 and start id 1, which drives the service's start handling
        // once.
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // An empty Query matches every request, and moveToFirst selects the single one counted
        // above.
        Cursor download = dm.query(new DownloadManager.Query());
        download.moveToFirst();
        long id = download.getLong(download.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals("http://app-portal.example/download/yangling-1.1.apk", shadowOf(request).getUri().toString());

        // The path is built by plain concatenation, so it matches the service's file only if
        // apkDir ends with a separator.
        File apk = new File(AppDirs.apkDir + "yangling-1.1.apk");      // the download manager writes it, then says so
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[4096]);
        }
        // The status is set before the broadcast, so a query made by whatever receives it sees a
        // successful download.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        MyTab.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        Robolectric.buildActivity(AboutNewActivity.class).setup();    // the complete package: the install dialog
        MyTab.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_title);
        // The dialog title is the update_newversion string followed directly by "1.1 build 2", the
        // newer version.
        assertEquals(app.getString(R.string.update_newversion) + "1.1 build 2", title.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_submit).performClick();
        MyTab.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent must point at the same file the test wrote as the finished download.
        assertEquals(apk.getPath(), install.getData().getPath());
    }
}
