/*
 * Logs whether a network is available when a broadcast arrives. When one is available and
 * ScreenUtils.isAppFirstRun returns true (the check the code's comments treat as the app running
 * in the foreground), it sends "action.net.updateUI", the action MessageSubListActivity listens
 * for to reload its first page.
 */
package com.caldanor.yangling.main.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.NetworkUtils;
import com.caldanor.yangling.base.util.ScreenUtils;

public class NetworkBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MyApplication.get().logger.d("[网络监控] onReceive");

		if (NetworkUtils.isNetworkAvailable(context)) {

			MyApplication.get().logger.d("[网络监控] 有网络");

			if (NetworkUtils.isWifiEnabled(context)) {
			}

			if (ScreenUtils.isAppFirstRun(context)) {
				// 如果程序正在前台运行
				// 发送广播，更新UI
				MyApplication.get().logger.d("[网络监控] 程序正在前台运行 发送广播: ");
				Intent intent2 = new Intent("action.net.updateUI");
				context.sendBroadcast(intent2);
			}
		} else {
			MyApplication.get().logger.d("[网络监控] 无网络");
		}
	}

}
