/*
 * Handles JPush broadcasts. onReceive puts the intent action into the extras bundle and posts it
 * to PushHandler 500 ms later, and the handler dispatches on that action. A registration id is
 * stored on MyApplication and uploaded with the device token. A received notification either
 * broadcasts a message-list refresh or adds to the badge count. An opened notification has its
 * "result" extra parsed into a Notice, which handleNoticeOpened marks read on the server and then
 * routes through clickEvent or a fresh SplashActivity launch. The handler reads the notice and
 * receiverContext fields after onReceive wrote them.
 */
package com.caldanor.yangling.main.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.bean.Notice;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.ScreenUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.main.common.bean.IcityBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class PushReceiver extends BroadcastReceiver {

	/**
	 * Replaced only when an opened notification carries a "result" key. Otherwise the previous
	 * value, first an empty Notice, is passed on.
	 */
	private Notice notice = new Notice();

	private PushHandler pushHandler = new PushHandler();
	/**
	 * Context from the latest onReceive. The delayed handler uses it later for broadcasts,
	 * requests and launches.
	 */
	private Context receiverContext;

	@Override
	public void onReceive(Context context, Intent intent) {

		receiverContext = context;

		Message message = pushHandler.obtainMessage();
		Bundle bundle = intent.getExtras();
		// The action is stored under "intent_action" so the handler gets the action and the extras
		// in a single Bundle.
		bundle.putString("intent_action", intent.getAction());
		message.setData(bundle);
		// Delivered 500 ms later through PushHandler instead of being processed inside onReceive.
		pushHandler.sendMessageDelayed(message, 500);
	}

	private class PushHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String action;
			Bundle extras;
			Bundle bundle = msg.getData();
			action = bundle.getString("intent_action");
			extras = bundle;

			MyApplication.get().logger.d("[PushReceiver] onReceive - " + action
					+ ", extras: " + bundleToString(extras));

			// Three actions are handled. Any other action is only logged.
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
				String regId = extras.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				MyApplication.get().logger.d("[PushReceiver] 接收Registration Id : " + regId);
				MyApplication.get().setRegisterid(regId);
				// The id is stored on MyApplication first, then sent to the server with the device
				// token.
				uploadPushToken(receiverContext, regId);
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
				MyApplication.get().logger.d("[PushReceiver] 接收到推送下来的通知");
				int notificationId = bundle
						.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				MyApplication.get().logger.d("[PushReceiver] 接收到推送下来的通知的ID: "
						+ notificationId);

				String extras1 = bundle.getString(JPushInterface.EXTRA_EXTRA);
				MyApplication.get().logger.d("[PushReceiver] 接收到推送下来的通知的extra: "
						+ extras1);

				// 如果程序正在前台运行
				if (ScreenUtils.isAppFirstRun(receiverContext)) {
					// 发送广播，更新UI
					MyApplication.get().logger.d("[PushReceiver] 程序正在前台运行 发送广播: ");
					Intent intent1 = new Intent(
							"action.msg.updateUI");
					receiverContext.sendBroadcast(intent1);

				} else { // 程序不在前台，增加角标数量
					// When the foreground check fails, the badge count is increased instead of
					// refreshing an open list.
					MyApplication.get().addBadgeCount();
				}

			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
				int notificationId = extras.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				MyApplication.get().logger.d("[PushReceiver] 用户点击打开了通知 notificationId=" + notificationId);
				// 解析extras，其中result字段是Notice格式的json
				if (bundle.getString(JPushInterface.EXTRA_EXTRA) == null) {
					MyApplication.get().logger.d("This message has no Extra data");
					return;
				}
				try {
					JSONObject extrasResult = new JSONObject(bundle
							.getString(JPushInterface.EXTRA_EXTRA));
					Iterator it1 = extrasResult.keys();
					while (it1.hasNext()) {
						String firstKey = it1.next().toString();

						// Of all the keys, only "result" is used. If it does not parse into a
						// Notice, the notification is cleared and nothing is opened.
						if ("result".equals(firstKey)) {
							notice = (Notice) JsonParser.getObject(
									extrasResult.optString(firstKey),
									Notice.class);
							if (null == notice) {
								JPushInterface.clearNotificationById(
										receiverContext, notificationId);
								return;
							}
							// 补充字段
							notice.setMsgid(notificationId + "");
							// Concatenating with "" turns a missing alert or title into the text
							// "null". The message id is the notification id as text, for example
							// 12 becomes "12".
							notice.setAlert(bundle
									.getString(JPushInterface.EXTRA_ALERT) + "");
							notice.setPhone(MyApplication.get()
									.getLoginPhoneNum());
							notice.setIsread("0");
							notice.setReceivetime(System.currentTimeMillis()
									+ "");
							notice.setMsgtitle(bundle
									.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE)
									+ "");
							MyApplication.get().logger
									.d("[PushReceiver] 接收到推送下来的通知的notice=: "
											+ notice);
						}

					}
					// Also reached when no "result" key exists, in which case the previously held
					// notice is opened.
					handleNoticeOpened(receiverContext, notice);
				} catch (JSONException e) {
					MyApplication.get().logger.d("Get message extra JSON error!");
				}

			}
		}

	}

	private void handleNoticeOpened(Context context, Notice notice) {

		MyApplication.get().logger.d(" 用户打开了通知 doopen: " + notice.toString());

		// The read mark is sent whichever branch follows.
		markMessageRead(context, notice.getMsgid());

		// 如果程序正在前台运行
		if (ScreenUtils.isAppFirstRun(context)) {
			// 直接跳转
			int id = 0;

			// The id stays 0 when the notice value's id is empty. Otherwise it is parsed, for
			// example "42" becomes 42.
			if (!StringUtils.isEmpty(notice.getValue().getId())) {
				id = Integer.valueOf(notice.getValue().getId());
			}

			// The notice is mapped onto an IcityBean with comefrom "notify" and handed to
			// MyApplication.clickEvent.
			IcityBean icityBean = new IcityBean();
			icityBean.setId(id);
			icityBean.setType(notice.getOpen());
			icityBean.setComefrom("notify");
			icityBean.setCode(notice.getValue().getCode());
			icityBean.setIsShare(notice.getValue().getIsShare());
			icityBean.setShareUrl(notice.getValue().getShareUrl());
			icityBean.setName(notice.getValue().getTitle());
			icityBean.setGotoUrl(notice.getValue().getUrl());
			MyApplication.get().clickEvent(icityBean, context);
		} else {
			// 程序不在前台，启动App
			try {
				Intent i = new Intent(context, SplashActivity.class);
				// NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TASK
				// discards the existing task. The notice travels under the key "Notice", the
				// class's simple name.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.putExtra(Notice.class.getSimpleName(), notice);
				context.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// 更新服务器推送Token
	private void uploadPushToken(Context context, String mRegistrationID) {

		String mUrl = "http://portal.example/icity/updatePushToken";

		MyApplication.get().logger.d("[PushReceiver]  doPushToken url=" + mUrl);

		Map<String, String> mParams = new HashMap<String, String>();
		// Pairs this device's token with the push registration id. Neither callback acts on the
		// result beyond logging.
		mParams.put("deviceToken", MyApplication.get().getDeviceToken());
		mParams.put("pushToken", mRegistrationID);

		MyApplication.get().logger.d("[PushReceiver]  doPushToken mParams="
				+ mParams.toString());

		new IcityRequest(true, context, mUrl, mParams) {

			@Override
			public void onIcityError(Call call, Exception e) {
				e.printStackTrace();
				MyApplication.get().logger.d("[PushReceiver]  doPushToken Exception=" + e.getMessage());
				return;
			}

			@Override
			public void onIcityResponse(int resultCode, String resultData) {
				MyApplication.get().logger.d("[PushReceiver]  doPushToken response=" + resultData);

				switch (resultCode) {
					default:
							break;
				}
			}
		};
	}

	private void markMessageRead(Context context, String msgId) {
		Map<String, String> mParams = new HashMap<String, String>();
		// Tells the server which message was opened. The response and any error are only logged.
		mParams.put("msgId", msgId);

		new IcityRequest(true, context,"http://portal.example/icity/msg/setMsgSign", mParams) {

			@Override
			public void onIcityError(Call call, Exception e) {
				MyApplication.get().logger.d("msg error PushReceiver->read msg error : "+e);
			}

			@Override
			public void onIcityResponse(int resultCode, String resultData) {
				MyApplication.get().logger.d("msg error PushReceiver->response : "+resultData);
				switch (resultCode) {
					default:
						break;
				}
			}
		};

	}

	// 拼接所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		// Builds log text with one line per key. The notification id is read as an int and the
		// connection flag as a boolean, and the JSON extra is expanded into one line per inner
		// key, for example "key:<extra key>, value: [result - ...]".
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra string gets a log line but no output entry.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					MyApplication.get().logger.d("This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(
							bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - "
								+ json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					MyApplication.get().logger.d("Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
