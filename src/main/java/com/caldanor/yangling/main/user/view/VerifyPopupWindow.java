/*
 * Shows a full-screen password prompt that logs the current user in again before closing. The
 * continue button checks that the trimmed input is non-empty and at least six characters long.
 * requestLogin then fetches the server time, uses it to encrypt the stored access token, encrypts
 * the password, and posts a login request with the saved phone number and user type. Only state
 * 90502 with a parsed state of 1 and non-null data marks the app as logged in and dismisses the
 * window through dismissHandler. The cancel button dismisses the window directly.
 */
package com.caldanor.yangling.main.user.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.user.bean.LoginBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class VerifyPopupWindow extends PopupWindow implements
		View.OnClickListener {

	private View contentView;
	private Button cancel;
	private Button goon;
	private Context context;
	private final EditText passwordInput;

	@SuppressWarnings("deprecation")
	public VerifyPopupWindow(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		// Inflated with no parent, so the layout fills the window whose size is set below.
		contentView = inflater.inflate(R.layout.user_info_verify_window, null);
		cancel = (Button) contentView.findViewById(R.id.cancel);
		goon = (Button) contentView.findViewById(R.id.goon);
		cancel.setOnClickListener(this);
		goon.setOnClickListener(this);
		passwordInput = (EditText) contentView.findViewById(R.id.user_password);

		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// Focusable so the password field inside the popup can receive keyboard input.
		this.setFocusable(true);
		// A translucent black backdrop covers the screen behind the prompt.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.goon:
			String password = passwordInput.getText().toString().trim();
			// Empty and short passwords get separate messages; only a trimmed password of six or
			// more characters reaches the network.
			if (TextUtils.isEmpty(password)) {
				ToastUtils.showShortToast(context, context.getResources()
						.getString(R.string.login_error41));
				return;
			}
			if (password.length() < 6) {
				ToastUtils.showShortToast(context, context.getResources()
						.getString(R.string.login_error51));
				return;
			}
			requestLogin(password);
			break;
		case R.id.cancel:
			dismiss();
			break;
		}

	}

	/**
	 * Created when the window is constructed, so it is bound to that thread's Looper, and dismiss
	 * runs through that thread's message queue rather than directly inside the login callback.
	 */
	private Handler dismissHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            VerifyPopupWindow.this.dismiss();
        }
    };

	private void requestLogin(final String password) {
		// The first request fetches the server time, which is the second input to encryptToken;
		// the login request is sent only from this request's success callback.
		OkHttpUtils.get()
				.url("http://portal.example/icity/c/api.inlcity/getDateTime")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						MyApplication.get().logger.e("getDateTime onError: " + e.toString());
						ToastUtils.showShortToast(VerifyPopupWindow.this.context, VerifyPopupWindow.this.context
								.getResources().getString(
										R.string.common_error_server));
					}
					@Override
					public void onResponse(String response) {
						String access_token = null, sendPassword = null;
						// If either encryption throws, the stack trace is printed and any value
						// not yet computed stays null in the parameters below.
						try {
							//加密token
							access_token = TokenUtils.encryptToken(MyApplication.get().getAccessToken(),response);
							//加密密码
							sendPassword = TokenUtils.encrypt(password);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Map<String, String> params = new HashMap<>();
						params.put("validation", "1");
						params.put("access_token", access_token);//token
						params.put("password", sendPassword);//密码
						// The login name is the phone number saved in MyApplication, so the user
						// only types the password.
						params.put("username", MyApplication.get().getLoginPhone());//登录名
						params.put("pagemode", "shanxi");
						params.put("action", "loginAuthport");// 登陆接口
						params.put("usertype", MyApplication.get().getUserType());

						// 只记录参数名，不记录token和密码
						MyApplication.get().logger.e(params.keySet().toString());
						new IcityRequest(true, context,
								"http://portal.example/icity/c/api.server/execute", params) {
							@Override
							public void onIcityError(Call call, Exception e) {
								MyApplication.get().logger.e("登录onError: " + e.toString());
								ToastUtils.showShortToast(VerifyPopupWindow.this.context, VerifyPopupWindow.this.context
										.getResources().getString(
												R.string.common_error_server));
							}

							@Override
							public void onIcityResponse(int state,
                                                        String jsonResult) {
								MyApplication.get().logger.e("登录Response: " + jsonResult);
								switch (state) {
								// Any other state is ignored here and leaves the window open with
								// no message.
								case 90502:
									LoginBean loginBean = JsonParser
											.getObject(jsonResult,
													LoginBean.class);
									//表示用户名或密码正确正，登陆成功
									if (loginBean.getState()==1) {
										// A state of 1 with no data is also reported as a wrong
										// user name or password.
										if (loginBean.getData()==null) {
											ToastUtils.showShortToast(VerifyPopupWindow.this.context,"用户名或密码错误");
										} else {
											// The logged-in flag is set before the dismiss message
											// is queued.
											MyApplication.get().setIsLogin(true);
											if (loginBean.getData() !=null) {
                                                dismissHandler.sendEmptyMessage(0);
											}
										}
									} else {
										//用户名或密码错误
										ToastUtils.showShortToast(VerifyPopupWindow.this.context,"用户名或密码错误");
									}
									break;
								}
							}
						};
					}
				});
	}

}
