/*
 * Shows a web page in a WebView and lets that page call back into the app through a JavaScript
 * bridge. onCreateView inflates the layout and calls initViews, which sets up the WebView, its
 * client, back-key handling and the bridge. loadHomeUrl then stores the home address in url and
 * loads it. The WebViewClient records each page start in pageUrl, and the bridge checks pageUrl
 * against url to drop messages from other origins. Accepted messages are JSON objects whose type
 * field selects a login prompt, storing user fields, or opening a detail screen.
 */
package com.caldanor.yangling.main.hall.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.util.StatusBarUtils;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.government.fragment.HomeDynamicNewPageFragment;
import com.caldanor.yangling.main.government.whactivity.InvestmentDetailActivity;
import com.caldanor.yangling.main.user.view.VerifyPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageNewsFragment extends Fragment{

	private View view;
	private Activity act;
	private WebView webView;
	private ProgressBar loading;
	private String url;
	/**
	 * Address of the latest page to start loading. It is written by onPageStarted on the UI thread
	 * and read by JsBridge on the WebView's JavaScript thread, so it is volatile to make the
	 * newest value visible there.
	 */
	private volatile String pageUrl;
	private VerifyPopupWindow verifyPopup;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act=activity;
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view= inflater.inflate(R.layout.home_pages_interaction_fragment, null);
		// initViews must run before loadHomeUrl, because loadHomeUrl uses the webView field that
		// initViews assigns.
		initViews(view);
		loadHomeUrl();
		return view;
	}

	private void initViews(View view) {
		loading= (ProgressBar) view.findViewById(R.id.loading);
		webView=(WebView)view.findViewById(R.id.webview_shedule);
		RelativeLayout  actionbar_bg= (RelativeLayout) view.findViewById(R.id.actionbar_tile_bg);
		StatusBarUtils.initMarginTopWithStatusBarHeight(actionbar_bg,act);
		actionbar_bg.setBackgroundResource(R.drawable.layout_header_bg);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);

		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDisplayZoomControls(false);
		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int densityDpi=metrics.densityDpi;
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setBuiltInZoomControls(true);

		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.setWebChromeClient(new WebChromeClient());

		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				MyApplication.get().logger.e(url);
				return false;
			}

			@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				view.loadUrl(request.getUrl().toString());
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				pageUrl = url;
				// The spinner takes the page's place until onPageFinished swaps them back, so each
				// navigation briefly hides the WebView.
				loading.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loading.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			}
		});


		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// With history present, back is consumed on both down and up so the activity never
				// sees it, but only the down event steps back, giving one page per press. With no
				// history the key passes through to the activity.
				if(keyCode== KeyEvent.KEYCODE_BACK && webView.canGoBack()){
					if(event.getAction()== KeyEvent.ACTION_DOWN){
						webView.goBack();
					}
					result = true;
				}
				return result;
			}
		});


		webView.addJavascriptInterface(new JsBridge(act), "ICYbridge");
		MyApplication.get().logger.e(url);
	}

	private void loadHomeUrl() {
		url = "http://service.example:8099/icityH/issue/index.html";
		webView.loadUrl(url);
	}

	/**
	 * Only scheme, host and port are compared, ignoring path and query, so the home address with
	 * another path passes. Host matching ignores case. An address with no explicit port gives
	 * getPort -1, so it does not match one that names a port. Returns false while either address
	 * is null.
	 */
	private boolean isHomePage(String current) {
		if (current == null || url == null) {
			return false;
		}
		Uri page = Uri.parse(current);
		Uri home = Uri.parse(url);
		return home.getScheme() != null && home.getScheme().equalsIgnoreCase(page.getScheme())
				&& home.getHost() != null && home.getHost().equalsIgnoreCase(page.getHost())
				&& home.getPort() == page.getPort();
	}

	public class JsBridge{
		private Context context;
		public JsBridge(Context context) {
			this.context = context;
		}
		@JavascriptInterface
		public void bridgeToNative(String data){
			MyApplication.get().logger.e("bridgeToNative: "+data);
			if (!isHomePage(pageUrl)) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(data);
                String type = jsonObject.getString("type");
                if ("login".equals(type)){
                    if (!LoginUtils.isLogin(act)){
                        // Not logged in: go to the login flow, passing the class name of
                        // HomeDynamicNewPageFragment. Logged in: show the verify popup centred
                        // over the WebView.
                        LoginUtils.jumptoLoginFromDetail(act, HomeDynamicNewPageFragment.class.getName());
                    }else {
                        act.runOnUiThread(new Runnable() { // 在主线程弹窗
                            @Override
                            public void run() {
                                verifyPopup = new VerifyPopupWindow(act);
                                verifyPopup.showAtLocation(webView,Gravity.CENTER, 0, 0);
                            }
                        });
                    }
                }else if ("zhlogin".equals(type)){
	                String databean = jsonObject.getString("data");
	                JSONObject json = new JSONObject(databean);
	                // Each getString throws if its key is missing, and the setters before it have
	                // already run. So a message lacking cardno leaves phone, uid, account and name
	                // stored but isLogin unchanged.
	                MyApplication.get().setLoginPhone(json.getString("phone"));
	                MyApplication.get().setUserId(json.getString("uid"));
	                MyApplication.get().setNickName(json.getString("account"));
	                MyApplication.get().setRealName(json.getString("name"));
	                MyApplication.get().setUserCard(json.getString("cardno"));
	                MyApplication.get().setIsLogin(true);

                }else if ("close".equals(type)){
                }else if ("matters".equals(type)){
                    String databean = jsonObject.getString("data");
                    MyApplication.get().logger.e(databean);
                    JSONObject json = new JSONObject(databean);

                    Intent intent = new Intent(act, InvestmentDetailActivity.class);
                    intent.putExtra("title", json.getString("title"));
                    intent.putExtra("code", json.getString("code"));
                    intent.putExtra("id", json.getString("id"));
                    intent.putExtra("item_name", json.getString("name"));
                    intent.putExtra("flag", "3");
                    // is_online is optional: the substring test on the raw data keeps getBoolean
                    // from throwing when it is absent. The other keys are required, and any
                    // missing one ends the call before the activity starts.
                    if (databean.contains("is_online")){
                        intent.putExtra("is_online", json.getBoolean("is_online"));
                    }
					intent.putExtra("iscollection", json.getString("collection")+"");
                    // Started through the activity, so the result reaches the activity's
                    // onActivityResult with request code 0, not this fragment.
                    act.startActivityForResult(intent,0);
                }

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
