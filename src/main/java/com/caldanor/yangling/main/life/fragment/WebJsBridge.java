/*
 * Exposes two methods to page JavaScript through @JavascriptInterface. bridgeToNative reads the
 * "type" field of a JSON string. For four of the types it builds an Intent and request code, then
 * starts that activity for result on the UI thread. The close type finishes the hosting activity,
 * and any other or unparsable input is ignored. errorReload only posts a message to the handler
 * supplied by the container, so the container's handler decides what reloading does.
 */
package com.caldanor.yangling.main.life.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;

import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.config.AppDirs;
import com.caldanor.yangling.main.common.view.photoselector.PhotoSelectorActivity;
import com.caldanor.yangling.main.user.login.LoginPwdActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * H5 应用容器（HyAppActivity、OpsWebViewActivity）的 JS 桥，网页中名为 ICYbridge。
 * bridgeToNative 的 type：camera 拍照（请求 1）、gallery 相册（请求 2）、photos 在本应用的选图界面多选图片（请求 30002）、
 * login 登录（请求 106）、close 关闭；图片由容器的 onActivityResult 转成 base64 发回网页。
 * errorReload 供出错页重新加载（handler 消息 3）。
 */
public class WebJsBridge {
    /**
     * These codes must match what the hosting activity checks in onActivityResult, because the
     * bridge only starts activities and never sees their results.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_LOGIN = 106;
    private static final int REQUEST_PHOTOS = 30002;

    private Activity activity;
    private Handler handler;
    private String className;

    public WebJsBridge(Activity activity, Handler handler, String className) {
        this.activity = activity;
        this.handler = handler;
        this.className = className;
    }

    @JavascriptInterface
    public void bridgeToNative(String data) {
        MyApplication.get().logger.d("bridgeToNative: " + data);
        String type;
        // Malformed JSON or a missing "type" key throws JSONException; the call is then dropped
        // after printing the stack trace.
        try {
            type = new JSONObject(data).getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final Intent intent;
        final int requestCode;
        if ("camera".equals(type)) {
            // When EXTRA_OUTPUT is set, the camera writes the picture to this file instead of
            // returning it in the result Intent, so the result handler has to read this same file
            // name back.
            File imageFile = new File(AppDirs.imageDir, MyApplication.get().getImage_file_name());
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            requestCode = REQUEST_CAMERA;
        } else if ("gallery".equals(type)) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            requestCode = REQUEST_GALLERY;
        } else if ("photos".equals(type)) {
            intent = new Intent(activity, PhotoSelectorActivity.class);
            requestCode = REQUEST_PHOTOS;
        } else if ("login".equals(type)) {
            intent = new Intent(activity, LoginPwdActivity.class);
            intent.putExtra("comefrom", className);
            requestCode = REQUEST_LOGIN;
        } else if ("close".equals(type)) {
            // Close needs no result, so it finishes the activity at once and returns without
            // starting anything.
            activity.finish();
            return;
        } else {
            return;
        }
        // JavaScript interface methods run on a WebView background thread, so the launch is posted
        // to the UI thread; intent and requestCode are final so the Runnable can capture them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * 出错页的“重新加载”
     */
    @JavascriptInterface
    public void errorReload() {
        // The page call only enqueues a message, so the reload itself runs on the handler's thread
        // rather than the JavaScript one.
        handler.sendEmptyMessage(3);
    }
}
