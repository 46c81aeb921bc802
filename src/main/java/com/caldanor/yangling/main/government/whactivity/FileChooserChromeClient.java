/*
 * Lets a WebView page pick a file to upload. Both the legacy openFileChooser hook and
 * onShowFileChooser store the page's callback in a package-visible field, then open the same
 * system content picker.
 */
package com.caldanor.yangling.main.government.whactivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页中选择文件上传：打开系统文件选择（requestCode 1），结果由 Activity 的 onActivityResult 交回网页
 */
public class FileChooserChromeClient extends WebChromeClient {

    public static final int REQUEST_FILE_CHOOSER = 1;

    private Activity activity;
    /**
     * Package-visible so code in the same package can deliver the picked result to the page.
     */
    ValueCallback<Uri> uploadFileCallback;
    ValueCallback<Uri[]> uploadFilesCallback;

    public FileChooserChromeClient(Activity activity) {
        this.activity = activity;
    }

    // Android 4.1 - 4.4
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFileCallback = uploadFile;
        openChooser(acceptType);
    }

    // Android 5.0+
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true below tells WebView this client takes over, so this callback must later
        // receive the chosen Uris or null.
        uploadFilesCallback = filePathCallback;
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        openChooser(acceptTypes != null && acceptTypes.length > 0 ? acceptTypes[0] : null);
        return true;
    }

    private void openChooser(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // A null or empty accept type widens the picker to all types.
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_FILE_CHOOSER);
    }
}
