/*
 * Launches the system package installer for an APK. The file comes either from a completed
 * DownloadManager download id or from an AppUpdate extra naming a file in the app's APK directory.
 * If neither source gives a URI, it logs and returns without launching anything.
 */
package com.caldanor.yangling.main.common;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.bean.AppUpdate;
import com.caldanor.yangling.base.config.AppDirs;

import java.io.File;

/**
 * 安装新版本：DownloadManager 下载完成（ACTION_DOWNLOAD_COMPLETE）时安装下载好的包；
 * 关于页面发现本地已有完整安装包时，带着 extra "app"（AppUpdate）直接发来，安装该文件
 */
public class DownLoadBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri apkUri = null;
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // getUriForDownloadedFile returns null for a download that did not complete
            // successfully, and that leads to the early return below.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            apkUri = downloadManager.getUriForDownloadedFile(downloadId);
        } else if (intent.getExtras() != null && intent.getExtras().get("app") != null) {
            AppUpdate appUpdate = (AppUpdate) intent.getExtras().get("app");
            apkUri = Uri.fromFile(new File(AppDirs.apkDir + appUpdate.getApkName()));
        }
        MyApplication.get().logger.d("app version install " + apkUri);
        if (apkUri == null) {
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK is required to start an activity from a receiver's context; the grant flag lets
        // the installer read the URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }
}
