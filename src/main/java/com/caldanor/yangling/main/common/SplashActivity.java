/*
 * onCreate decides between closing at once and showing the splash, and it stores deep-link and
 * notice data in fields. The fade's onAnimationEnd then starts the token step and calls goToMain
 * without waiting for the network. requestAccessToken and checkAccessToken run asynchronously.
 * Their callbacks store a token, ask for a new one or show a toast, so what they do applies to
 * later requests rather than to the screen opened here. hasNotice and notice, set in onCreate, are
 * read by goToMain, which clears the flag and finishes the activity.
 */
package com.caldanor.yangling.main.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.bean.AccessTokenBean;
import com.caldanor.yangling.base.bean.NewAccessTokenResponse;
import com.caldanor.yangling.base.bean.Notice;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.StatusBarUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.common.bean.DeepLinkBean;
import com.caldanor.yangling.main.common.bean.IcityBean;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Entry screen. It handles a duplicate launch, deep-link data and a Notice extra, plays a fade-in,
 * then handles the access token and opens the main screen (the guide on the first run), and the
 * notice's target.
 */
public class SplashActivity extends Activity
{
    private ImageView splashImage;
    private AlphaAnimation fadeAnimation;
    private DeepLinkBean deepLink;

    /**
     * Starts as an empty Notice and is replaced only when the launch intent carries one; goToMain
     * reads it only while hasNotice is true.
     */
    private Notice notice = new Notice();
    private boolean hasNotice = false;
    private boolean fromDeepLink = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.get().logger.d("scheme oncreate !");

        // A splash that is not the task root and was started by a plain launcher MAIN intent is a
        // second launch over a running task, so it closes before any layout is set.
        if (!isTaskRoot()) {
            MyApplication.get().logger.d("scheme isTaskRoot !");
            Intent intent = getIntent();

            MyApplication.get().logger.d("scheme intent =  " + intent);

            if (intent != null) {
                String action = intent.getAction();

                MyApplication.get().logger.d("scheme intent action=  " + action);
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }else {
            MyApplication.get().logger.d("scheme  !this.isTaskRoot ");
        }
        MyApplication.get().logger.d("scheme begin");
        Intent intent = getIntent();

        MyApplication.get().logger.d("scheme intent =  " + intent);

        if (intent != null) {
            MyApplication.get().logger.d("scheme intent scheme=  " + intent.getScheme());

            // Deep links use the "icity" scheme and carry JSON in the "data" query parameter,
            // which is parsed into DeepLinkBean; an empty parameter leaves fromDeepLink false.
            if ("icity".equals(intent.getScheme())) {
                String dataString = intent.getData().getQueryParameter("data");

                MyApplication.get().logger.d("scheme dataString = " + dataString);

                if (!StringUtils.isEmpty(dataString)) {
                    deepLink = JsonParser.getObject(dataString, DeepLinkBean.class);
                    fromDeepLink = true;
                    MyApplication.get().logger.d("scheme deepLinkBean = " + deepLink);
                }

            }

        }
        setContentView(R.layout.splash);
        
        splashImage = (ImageView) findViewById(R.id.splashImg);
        // Fades from 10% to full opacity over 1000 ms; the listener on this animation, not a
        // timer, drives the rest of startup.
        fadeAnimation = new AlphaAnimation(0.1f, 1.0f);
        fadeAnimation.setDuration(1000);
        splashImage.setAnimation(fadeAnimation);
        
        Intent intent1 = getIntent();

        // The notice travels under the key made from Notice's simple class name.
        if (intent1 != null && intent1.hasExtra(Notice.class.getSimpleName())) {
            hasNotice = true;
            notice = (Notice) intent1.getExtras().get(Notice.class.getSimpleName());
        }

        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


                // When no token is stored (an empty string), a new one is requested; otherwise the
                // stored one is checked.
                if ("".equals(MyApplication.get().getAccessToken())) {
                    requestAccessToken();
                } else {
                    checkAccessToken();
                }


                // Runs right after the token request is sent, not after its reply, so the next
                // screen opens even if the token call fails or is slow.
                goToMain();
            }
        });
    }

    /**
     * Asks the token service for a new access token; on state 1 the token is stored in
     * MyApplication, where onAnimationEnd and checkAccessToken read it.
     */
    private void requestAccessToken() {
        final String deviceId = StatusBarUtils.getDEVICE_ID(MyApplication.get());
        final String appVersion = MyApplication.get().getVersion();

        MyApplication.get().logger.e(deviceId);
        MyApplication.get().logger.e(Build.MANUFACTURER + " " + Build.MODEL);
        MyApplication.get().logger.e(Build.VERSION.RELEASE);
        MyApplication.get().logger.e(appVersion);
        // The write, connect and read timeouts are each capped at 3000 ms.
        OkHttpUtils.post()
                .url("https://portal.example/icity/c/api.inlcity/makeAccessToken")
                .addParams("deviceToken", deviceId)
                .addParams("os", "android")
                .addParams("pushToken", "android")
                .addParams("model", Build.MANUFACTURER + " " + Build.MODEL)
                .addParams("osVersion", Build.VERSION.RELEASE)
                .addParams("appVersion", appVersion)
                .build()
                .writeTimeOut(3000)
                .connTimeOut(3000)
                .readTimeOut(3000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MyApplication.get().logger.e("makeAccessToken" + e.toString());
                        ToastUtils.showShortToast(SplashActivity.this, "创建token失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        // the response carries the token, so only its size is logged
                        MyApplication.get().logger.e("makeAccessToken" + response.length());

                        AccessTokenBean result = JsonParser.getObject(response, AccessTokenBean.class);
                        // Only state 1 stores the token; a failed parse shows a toast, and state 0
                        // or any other value changes nothing.
                        if (result == null) {
                            ToastUtils.showShortToast(SplashActivity.this, "获取token失败!");
                        } else if (result.getState() != 0) {
                            if (result.getState() == 1) {
                                MyApplication.get().setAccessToken(result.getData().getAccess_token());
                                MyApplication.get().logger.e("makeAccessToken ok");
                            }

                        }
                    }
                });
    }

    private void checkAccessToken() {
        Map<String, String> params = new HashMap<>();

        params.put("access_token", MyApplication.get().getAccessToken());
        new IcityRequest(false, true, this,
                "https://portal.example/icity/c/api.icity/checkAccessToken",
                params, false,
                true) {
            @Override
            public void onIcityError(Call call, Exception e) {
                e.printStackTrace();
                if (!isFinishing()) { // the animation's end has already gone on to the main screen
                    goToMain();
                }
            }

            @Override
            public void onIcityResponse(int code, String response) {
                // Only the listed codes are handled: the body is parsed and, unless its state is
                // the string "1", a new token is requested. Any other code leaves the stored token
                // as it is.
                switch (code) {
                    case 90400:
                    case 90500:
                    case 90501:
                    case 90502:
                    case 90503:
                        NewAccessTokenResponse response1 = JsonParser.getObject(response, NewAccessTokenResponse.class);
                        if (!"1".equals(response1.getState())) {
                            requestAccessToken();
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is named by the title_loading string; the start and resume calls here are
        // paired with the end and pause calls in onPause.
        MobclickAgent.onPageStart(getString(R.string.title_loading));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(getString(R.string.title_loading));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // On the first run the flag is cleared as soon as the guide is chosen, and the guide
        // receives "isFirst" as "0" in place of opening MainActivity.
        if (MyApplication.get().getIsFirstRun()) {
            // 首次运行先进引导页，引导页之后进入首页
            MyApplication.get().setIsFirstRun(false);
            intent = new Intent(this, NewGuideActivity.class);
            intent.putExtra("isFirst", "0");
        }
        startActivity(intent);
        if (hasNotice) {
            // 从通知启动：再打开通知指向的内容
            hasNotice = false;
            IcityBean icityBean = new IcityBean();
            // The id is copied only when it is non-empty. The other fields of the notice's value
            // are mapped onto an IcityBean tagged "notify", which is passed to
            // MyApplication.clickEvent with this activity as context.
            if (!StringUtils.isEmpty(notice.getValue().getId())) {
                icityBean.setId(Integer.valueOf(notice.getValue().getId()));
            }
            icityBean.setType(notice.getOpen());
            icityBean.setComefrom("notify");
            icityBean.setCode(notice.getValue().getCode());
            icityBean.setIsShare(notice.getValue().getIsShare());
            icityBean.setShareUrl(notice.getValue().getShareUrl());
            icityBean.setName(notice.getValue().getTitle());
            icityBean.setGotoUrl(notice.getValue().getUrl());
            MyApplication.get().clickEvent(icityBean, this);
        }
        // Every path through goToMain ends here, so the splash is removed once the next screen has
        // been started.
        finish();
    }

}
