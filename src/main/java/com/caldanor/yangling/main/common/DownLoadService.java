/*
 * Downloads an update APK through the system DownloadManager into the app's APK directory and
 * records the finished file's size. onStartCommand enqueues at most one download per service
 * instance and registers completeReceiver at the same time. The receiver stores the size in
 * MyApplication and stops the service. onDestroy unregisters the receiver whenever a download was
 * started.
 */
package com.caldanor.yangling.main.common;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;

import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.bean.AppUpdate;
import com.caldanor.yangling.base.config.AppDirs;

import java.io.File;

/**
 * 后台下载新版本：把 extra "app"（AppUpdate）的安装包交给系统的 DownloadManager，存到 AppDirs.apkDir 下的
 * apkName；下载完成时记下安装包大小（关于页据此判断本地安装包是否完整），安装由 DownLoadBroadcast 处理
 */
public class DownLoadService extends Service {
    /**
     * -1 until a download is enqueued; it both filters completion broadcasts and blocks a second
     * download.
     */
    private long downloadId = -1;
    private File apkFile;

    private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Completion broadcasts are sent for every download in the system, so only the one
            // with this service's id is handled.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                MyApplication.get().setFileSize(apkFile.length());
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppUpdate appUpdate = intent == null ? null : (AppUpdate) intent.getSerializableExtra("app");
        // A null intent or a missing extra does nothing, and a repeated start while a download is
        // pending is ignored.
        if (appUpdate != null && downloadId == -1) {
            apkFile = new File(AppDirs.apkDir + appUpdate.getApkName());
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(appUpdate.getUrl()));
            request.setTitle(appUpdate.getApkName());
            request.setDestinationUri(Uri.fromFile(apkFile));
            // Registered before enqueue, so the completion broadcast cannot arrive before the
            // receiver exists; onDestroy uses downloadId != -1 to match this registration.
            registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            downloadId = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        }
        // The service is not recreated if its process is killed; the download itself runs in the
        // system DownloadManager.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (downloadId != -1) {
            unregisterReceiver(completeReceiver);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
