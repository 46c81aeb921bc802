/*
 * Exercises the H5 app containers, with the WebView's last loaded URL serving as the channel for
 * every message sent to the page. HyAppActivity is opened through MyApplication.clickEvent with an
 * "h5" app. After onPageFinished it must push a user message as a javascript:bridgeToWeb URL, send
 * foreign links to the browser and load its own links itself. Messages sent to the "ICYbridge"
 * object then start the camera, the photo selector and the login screen for results. The test
 * feeds those results back with receiveResult and polls until the page URL changes. A
 * MediaProvider registered for the MediaStore authority supplies the selector's images.
 * OpsWebViewActivity is checked offline and after the network is restored, and NativieAppActivity
 * only for finishing on back.
 */
package com.caldanor.yangling.main.life;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.GridView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.common.bean.IcityBean;
import com.caldanor.yangling.main.common.view.photoselector.PhotoSelectorActivity;
import com.caldanor.yangling.main.life.fragment.HyAppActivity;
import com.caldanor.yangling.main.life.fragment.NativieAppActivity;
import com.caldanor.yangling.main.life.fragment.OpsWebViewActivity;
import com.caldanor.yangling.main.life.fragment.WebJsBridge;
import com.caldanor.yangling.main.user.login.LoginPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The H5 app containers: the page, the user data sent to it, photos through the camera and the photo selector sent
 * back as base64, reload after login, the offline error page and its reload, back and swipe-back.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAppContainersTest {

    /**
     * The app's goto URL, and also the prefix that counts as the container's own pages when a link
     * is followed.
     */
    private static final String PAGE = "http://app-portal.example/life/pay.html";
    /**
     * Decoded and written to every image file the test creates, so the container has real image
     * bytes to encode and send back.
     */
    private static final String ONE_PIXEL_PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    /** The host's media store: the images it was given. */
    private static class MediaProvider extends ContentProvider {
        /**
         * Returned for every query whatever the uri, projection or selection, so repeated queries
         * share one cursor and its position.
         */
        private final Cursor images;

        MediaProvider(Cursor images) {
            this.images = images;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return images;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert, update and delete store nothing and report no row or count.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void containersTalkToTheirPageAndGoBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The token is set before the app opens, because the user message checked after page load
        // must contain it.
        MyApplication.get().setAccessToken("token-1");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IcityBean pay = new IcityBean();                                // a life app, opened by the router
        pay.setType("h5");
        pay.setName("水电缴费");
        pay.setGotoUrl(PAGE);
        // For an "h5" app the router starts HyAppActivity from home, and that started intent is
        // used to build the activity.
        MyApplication.get().clickEvent(pay, home);
        HyAppActivity hy = Robolectric.buildActivity(HyAppActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebView web = (WebView) hy.findViewById(R.id.life_detail_webview);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // Page load is signalled by hand, and the container answers by loading a bridgeToWeb
        // JavaScript URL whose payload has type "user".
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        String user = shadowOf(web).getLastLoadedUrl();
        assertTrue(user, user.startsWith("javascript:bridgeToWeb('") && user.contains("\"type\":\"user\"") && user.contains("token-1"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/");  // another site: the browser
        assertEquals("http://elsewhere.example/", shadowOf(hy).getNextStartedActivity().getDataString());
        // The WebView still holds the user message URL, which shows the foreign link was not
        // loaded in it.
        assertEquals(user, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "?step=2");         // its own pages: here
        assertEquals(PAGE + "?step=2", shadowOf(web).getLastLoadedUrl());

        WebJsBridge bridge = (WebJsBridge) shadowOf(web).getJavascriptInterface("ICYbridge");
        bridge.bridgeToNative("{\"type\":\"camera\"}");
        shadowOf(getMainLooper()).idle();
        // The capture intent's EXTRA_OUTPUT names the file the container reads back after the
        // result arrives.
        ShadowActivity.IntentForResult camera = shadowOf(hy).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test acts as the camera and writes the image to that path itself before delivering
        // RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            out.write(Base64.decode(ONE_PIXEL_PNG, Base64.DEFAULT));
        }
        shadowOf(hy).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Polls for at most 250 rounds of 20 ms, about 5 s, because encoding and sending happen
        // off the main thread.
        for (int i = 0; i < 250 && !shadowOf(web).getLastLoadedUrl().contains("\"type\":\"image\""); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The img array must hold exactly one base64 string.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches("javascript:bridgeToWeb\\('.*\"img\":\\[\"[A-Za-z0-9+/=]+\"\\].*"));

        MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});   // the host's MediaStore
        for (int i = 0; i < 3; i++) {
            File image = new File(app.getCacheDir(), "image" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(image)) {
                out.write(Base64.decode(ONE_PIXEL_PNG, Base64.DEFAULT));
            }
            images.addRow(new Object[]{image.getPath()});
        }
        // Registered under MediaStore.AUTHORITY, so the selector's media queries return the three
        // files just written.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaProvider(images));
        // The last URL is kept so that the wait below ends only when a new message replaces it.
        String sent = shadowOf(web).getLastLoadedUrl();
        bridge.bridgeToNative("{\"type\":\"photos\"}");                   // the selector: two of three checked
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult select = shadowOf(hy).getNextStartedActivityForResult();
        // Request code and class are compared as one concatenated string, for example "30002"
        // followed by the PhotoSelectorActivity class name.
        assertEquals(30002 + PhotoSelectorActivity.class.getName(), select.requestCode + select.intent.getComponent().getClassName());
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, select.intent).setup().get();
        GridView grid = (GridView) selector.findViewById(R.id.photo_selector_grid);
        assertEquals(3, grid.getCount());
        // Positions 0 and 2 are clicked, with the item id equal to the position, which leaves the
        // middle image unchecked.
        for (int i : new int[]{0, 2}) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        selector.findViewById(R.id.photo_selector_done).performClick();
        // The selector's own result code and result intent are handed to the container as the
        // answer to its request.
        shadowOf(hy).receiveResult(select.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        for (int i = 0; i < 250 && sent.equals(shadowOf(web).getLastLoadedUrl()); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Two checked images must arrive as exactly two base64 strings in one message.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches("javascript:bridgeToWeb\\('.*\"img\":\\[\"[A-Za-z0-9+/=]+\",\"[A-Za-z0-9+/=]+\"\\].*"));
        sent = shadowOf(web).getLastLoadedUrl();
        bridge.bridgeToNative("{\"type\":\"photos\"}");                   // back out of the selector: nothing sent
        shadowOf(getMainLooper()).idle();
        select = shadowOf(hy).getNextStartedActivityForResult();
        selector = Robolectric.buildActivity(PhotoSelectorActivity.class, select.intent).setup().get();
        selector.onBackPressed();
        shadowOf(hy).receiveResult(select.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        shadowOf(getMainLooper()).idle();
        // Backing out yields a result the container ignores, so the page URL is still the one sent
        // before.
        assertEquals(sent, shadowOf(web).getLastLoadedUrl());

        bridge.bridgeToNative("{\"type\":\"login\"}");
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult login = shadowOf(hy).getNextStartedActivityForResult();
        assertEquals(LoginPwdActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login phone is set before the OK result, and the container answers that result by
        // reloading the WebView exactly once.
        MyApplication.get().setLoginPhone("13800000002");
        shadowOf(hy).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // With history available, the back key steps back in the WebView and does not finish the
        // activity.
        shadowOf(web).setCanGoBack(true);
        hy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        // A 398 px rightward drag from x = 2 to x = 400 at the same height, made with no history
        // left, must finish the activity.
        hy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 300, 0));
        hy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 300, 0));
        assertTrue(hy.isFinishing());

        // offline: the error page from the assets; its reload loads the page once the network is back
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the container treat the device as offline when it is
        // created.
        shadowOf(cm).setActiveNetworkInfo(null);
        OpsWebViewActivity ops = Robolectric.buildActivity(OpsWebViewActivity.class,
                new Intent(app, OpsWebViewActivity.class).putExtra("name", "社保查询").putExtra("url", PAGE)).setup().get();
        web = (WebView) ops.findViewById(R.id.life_detail_webview);
        assertEquals("file:///android_asset/load_error.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(cm).setActiveNetworkInfo(network);
        ((WebJsBridge) shadowOf(web).getJavascriptInterface("ICYbridge")).errorReload();
        shadowOf(getMainLooper()).idle();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:bridgeToWeb('"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/");
        assertEquals("http://elsewhere.example/", shadowOf(ops).getNextStartedActivity().getDataString());

        NativieAppActivity nativeApp = Robolectric.buildActivity(NativieAppActivity.class).setup().get();
        nativeApp.onBackPressed();
        assertTrue(nativeApp.isFinishing());
    }
}
