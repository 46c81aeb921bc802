/*
 * Full-width popup that offers sharing through the Umeng ShareAction API to four SHARE_MEDIA
 * platforms, plus email, SMS and copying to the clipboard. The ShareBean given to the constructor
 * supplies all the text and URLs. Each option builds its payload from that bean and then dismisses
 * the popup. Platform results come back through shareListener, which shows a toast, turns the
 * platform into a goal code and posts a record built by getParams through postShareRecord. Only a
 * successful share also fires the optional ShareRefreshListener.
 */
package com.caldanor.yangling.main.common.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.util.ScreenUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.common.bean.ShareBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 进行消息分享的工具程序
 * 
 */
public class SharePopupWindow extends PopupWindow {
	private View contentView;
	Activity activity;
	private int flags = 0;
	private String logoUrl = "http://portal.example/icity/Image/Logo/icity.png"; // services端默认地址
	/**
	 * Replaced by the constructor argument; every share path reads this bean, so a null bean makes
	 * them throw when it is read.
	 */
	ShareBean shareBean = new ShareBean();
	/**
	 * Optional; stays null until setOnShareRefreshListener is called, and shareRefresh checks for
	 * that.
	 */
	ShareRefreshListener shareRefreshListener;

	public SharePopupWindow(Activity activity, ShareBean shareBean) {
		super(activity);
		this.activity = activity;
		this.shareBean = shareBean;
		// The activity must be stored before initView, which inflates through it and sizes the
		// window to its screen.
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.detail_share_layout, null);
		initListeners();

		setContentView(contentView);
		// 设置弹出窗体的高度
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Together with setFocusable and a non-null background drawable, this lets a touch outside
		// the window dismiss it; without a background, older platform versions do not dismiss on
		// an outside touch.
		this.setOutsideTouchable(true);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		// The width is the full screen width from ScreenUtils, while the height wraps the content.
		this.setWidth(ScreenUtils.getScreenW(activity));
	}

	private void initListeners() {
		LinearLayout wx = (LinearLayout) contentView
				.findViewById(R.id.detail_share_wx_friends_ll); // 微信好友
		LinearLayout pyq = (LinearLayout) contentView
				.findViewById(R.id.detail_share_wx_ll); // 微信朋友圈
		LinearLayout qq_friends = (LinearLayout) contentView
				.findViewById(R.id.detail_share_qq_friends_ll); // qq好友
		LinearLayout qq_zone = (LinearLayout) contentView
				.findViewById(R.id.detial_share_qq_zone_ll);

		TextView share_cannal = (TextView) contentView
				.findViewById(R.id.detail_share_cancle_tv);

		// pop_outside is a view inside the inflated layout, so tapping it closes the popup just as
		// a touch outside the window does.
		contentView.findViewById(R.id.pop_outside).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		// 取消按钮
		share_cannal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});

		qq_friends.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each platform button starts the share and then dismisses at once; the result
				// arrives later through shareListener, which reports through the activity rather
				// than this window.
				share2(SHARE_MEDIA.QQ);
				dismiss();
			}
		});
		qq_zone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				share2(SHARE_MEDIA.QZONE);
				dismiss();
			}
		});

		wx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				share2(SHARE_MEDIA.WEIXIN);
				dismiss();
			}
		});

		pyq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				share2(SHARE_MEDIA.WEIXIN_CIRCLE);
				dismiss();
			}
		});

		contentView.findViewById(R.id.detail_share_email).setOnClickListener(
				new OnClickListener() { // 邮件分享

					@Override
					public void onClick(View v) {
						shareByEmail();
						dismiss();
					}
				});

		contentView.findViewById(R.id.detail_share_sms).setOnClickListener(
				new OnClickListener() { // 短信分享

					@Override
					public void onClick(View v) {
						shareBySms();
						dismiss();
					}
				});

		contentView.findViewById(R.id.detail_share_copy).setOnClickListener(
				new OnClickListener() { // copy分享

					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						// Only the share URL is copied, not the title or content, and it goes to
						// the clipboard of the application context.
						dismiss(); // 清除弹出框
						ClipboardManager cmb = (ClipboardManager) MyApplication
								.get()
								.getSystemService(Context.CLIPBOARD_SERVICE); // 得到复制粘贴板
						cmb.setText(shareBean.getShareUrl()); // 复制操作
						ToastUtils.showShortToast(
								activity,
								activity.getResources().getString(
										R.string.detail_share_success));
					}
				});

	}

	/**
	 * 分享结果回调，并将分享结果发给后台记录
	 */
	private UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			MyApplication.get().logger.d("platform" + platform);
			ToastUtils.showLongToast(activity,
					activity.getString(R.string.share_success));

			// A platform other than the four handled ones maps to "-1", which is logged and not
			// posted.
			String shareState = getShareStateCode(platform);
			if (!"-1".equals(shareState)) {
				// State "1" marks success; onError sends "2" and onCancel sends "3" with the same
				// goal code.
				postShareRecord(getParams("1", shareState));
			} else {
				MyApplication.get().logger
						.e("sth wrong with SHARE_STATE : platform = "
								+ platform);
			}
			// Only this success callback notifies the refresh listener; error and cancel do not.
			shareRefresh();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			MyApplication.get().logger.d("platform" + platform);
			ToastUtils.showLongToast(activity,
					activity.getString(R.string.share_failure));
			// The throwable can be null, so its message is logged only when one is present.
			if (t != null) {
				MyApplication.get().logger.d("throw:" + t.getMessage());
			}

			String shareState = getShareStateCode(platform);
			if (!"-1".equals(shareState)) {
				postShareRecord(getParams("2", shareState));
			} else {
				MyApplication.get().logger
						.e("sth wrong with SHARE_STATE : platform = "
								+ platform);
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtils.showLongToast(activity,
					activity.getString(R.string.share_cancle));

			String shareState = getShareStateCode(platform);
			if (!"-1".equals(shareState)) {
				postShareRecord(getParams("3", shareState));
			} else {
				MyApplication.get().logger
						.e("sth wrong with SHARE_STATE : platform = "
								+ platform);
			}
		}
	};

	/**
	 * 通过第三方平台进行分享
	 * 
	 * @param media
	 *            媒体类型
	 */
	private void share2(SHARE_MEDIA media) {

		getShareStateCode(media);

		// If the target app is missing, only a toast appears; ShareAction never runs, so no
		// callback fires and nothing is posted.
		if (!UMShareAPI.get(activity).isInstall(activity, media)) { // 没有安装对应的应用
			ToastUtils.showShortToast(activity, R.string.share_no_install_msg);
		} else { // 安装了应用，可以直接分享
			String content = shareBean.getContent();
			String title = shareBean.getTitle();
			String picUrl = shareBean.getImageUrl();
			// WEIXIN and WEIXIN_CIRCLE get title and content merged into the title with empty
			// text, e.g. "Fair" and "Sunday" become "Fair--Sunday"; QQ and QZONE keep them
			// separate.
			if (SHARE_MEDIA.WEIXIN == media) {
				title = shareBean.getTitle() + "--" + shareBean.getContent();
				content = "";
			} else if (SHARE_MEDIA.WEIXIN_CIRCLE == media) {
				title = shareBean.getTitle() + "--" + shareBean.getContent();
				content = "";
			} else if (SHARE_MEDIA.QZONE == media) {
				title = shareBean.getTitle();
				content = shareBean.getContent();
			} else if (SHARE_MEDIA.QQ == media) {
				title = shareBean.getTitle();
				content = shareBean.getContent();
			}
			MyApplication.get().logger.e(picUrl);

			UMImage image;
			// With an empty image URL the launcher icon resource is used, so every share carries
			// an image.
			if (!StringUtils.isEmpty(picUrl)) {
				image = new UMImage(activity, picUrl);
			} else {
				// 没有配图时使用本地的应用图标
				image = new UMImage(activity, R.drawable.ic_launcher);
			}
			// The share URL is the link target, and the callback is shareListener, so each outcome
			// flows into the recording logic.
			new ShareAction(activity).setPlatform(media).withText(content)
					.withTitle(title).withTargetUrl(shareBean.getShareUrl())
					.withFollow(shareBean.getContent()).withMedia(image)
					.setCallback(shareListener).share();
		}

	}

	private void shareByEmail() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A bare mailto: has no address, so the user picks the recipient in the mail app.
		intent.setData(Uri.parse("mailto:"));
		String title = "";
		String text = "";

		// The type picks the text: news and gov put a label string before the title, add the URL
		// on a new line and append a source suffix; app fills only the subject as title--content
		// with an empty body; any other type sends an empty subject and body.
		if ("news".equals(shareBean.getType())) {
			title = activity.getString(R.string.tv_news) + "-"
					+ shareBean.getTitle()
					+ activity.getString(R.string.detail_share_comefrom);
			text = activity.getString(R.string.tv_news) + "-"
					+ shareBean.getTitle() + "\n" + shareBean.getShareUrl()
					+ activity.getString(R.string.detail_share_comefrom);
		} else if ("gov".equals(shareBean.getType())) {
			title = activity.getString(R.string.tv_gov) + "-"
					+ shareBean.getTitle()
					+ activity.getString(R.string.detail_share_comefrom);
			text = activity.getString(R.string.tv_gov) + "-"
					+ shareBean.getTitle() + "\n" + shareBean.getShareUrl()
					+ activity.getString(R.string.detail_share_comefrom);
		} else if ("app".equals(shareBean.getType())) {
			title = shareBean.getTitle() + "--" + shareBean.getContent();
		}

		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(intent);
	}

	private void shareBySms() {
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		String smsBody = "";
		// Same rules as email, but app puts title--content in the body without the URL, and an
		// unknown type sends an empty body.
		if ("news".equals(shareBean.getType())) {
			smsBody = activity.getString(R.string.tv_news) + "-"
					+ shareBean.getTitle() + "\n" + shareBean.getShareUrl()
					+ activity.getString(R.string.detail_share_comefrom);
		} else if ("gov".equals(shareBean.getType())) {
			smsBody = activity.getString(R.string.tv_gov) + "-"
					+ shareBean.getTitle() + "\n" + shareBean.getShareUrl()
					+ activity.getString(R.string.detail_share_comefrom);
		} else if ("app".equals(shareBean.getType())) {
			smsBody = shareBean.getTitle() + "--" + shareBean.getContent();
		}

		smsIntent.putExtra("sms_body", smsBody);
		// Combined with ACTION_VIEW, this MIME type opens the messaging app, which reads the text
		// from the sms_body extra.
		smsIntent.setType("vnd.android-dir/mms-sms");
		activity.startActivity(smsIntent);
	}

	/*
	 * 发给后台记录
	 */
	private void postShareRecord(final Map<String, String> params) {
		// Both callbacks are empty, so the outcome of recording has no effect on the popup or the
		// user.
		new IcityRequest(true, activity,
				"http://portal.example/icity/app/sendMsgAfterShare", params) {
			@Override
			public void onIcityError(Call call, Exception e) {
			}

			@Override
			public void onIcityResponse(int i, String response) {
			}
		};

	}

	/**
	 * 获取服务端参数
	 *
	 * @param state
	 *            分享结果
	 * @param shareStateCode
	 *            分享的目的地
	 * @return
	 */
	public Map<String, String> getParams(String state, String shareStateCode) {
		String phone = MyApplication.get().getLoginPhoneNum();
		Map<String, String> params = new HashMap<String, String>();
		params.put("contentId", shareBean.getId());
		params.put("shareState", state);
		params.put("shareType", shareBean.getType());
		params.put("shareGoal", shareStateCode);
		params.put("contentTitle", shareBean.getTitle() + "--"
				+ shareBean.getContent());
		params.put("mobilePhone", phone);

		// fastjson turns the six fields into one JSON string, and the map is then cleared and
		// refilled with only that string under "params", so the server gets a single field such as
		// params={"shareState":"1",...}.
		String jsonString = JSON.toJSONString(params);
		params.clear();
		params.put("params", jsonString);

		return params;
	}

	/**
	 * 根据 分享类型 获取 分享的 目的地
	 */
	private String getShareStateCode(SHARE_MEDIA platform) {
		// Goal codes: WEIXIN 0, WEIXIN_CIRCLE 1, QQ 2, QZONE 3; anything else, null included,
		// stays "-1".
		String shareStateCode = "-1";
		if (SHARE_MEDIA.WEIXIN.equals(platform)) {
			shareStateCode = "0";
		} else if (SHARE_MEDIA.QQ.equals(platform)) {
			shareStateCode = "2";
		} else if (SHARE_MEDIA.QZONE.equals(platform)) {
			shareStateCode = "3";
		} else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
			shareStateCode = "1";
		}
		return shareStateCode;
	}

	/**
	 * Public, so a caller can also trigger the refresh directly; it does nothing when no listener
	 * is set.
	 */
	public void shareRefresh() {
		if (shareRefreshListener != null) {
			shareRefreshListener.shareRefresh();
		}
	}

	public void setOnShareRefreshListener(ShareRefreshListener shareRefreshListener) {
		this.shareRefreshListener = shareRefreshListener;
	}

	// 分享成功后的刷新回调
	public interface ShareRefreshListener {
		void shareRefresh();
	}
}
