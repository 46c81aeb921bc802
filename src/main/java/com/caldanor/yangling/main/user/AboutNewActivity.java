/*
 * Shows the about screen, with the installed version name and code, a back button and a row that
 * launches another app, and asks the server for the newest Android release when created.
 * checkUpdate sends the request. Its response callback parses the JSON and compares the server
 * build number with the installed versionCode. When the server build is newer, it either prepares
 * an install dialog for a matching local APK or, on Wi-Fi, starts a background download service.
 * The parsed AppUpdate is kept in a field so the dialog's install button can pass it to the
 * download broadcast receiver.
 */
package com.caldanor.yangling.main.user;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.bean.AppUpdate;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.callback.NetworkUtils;
import com.caldanor.yangling.base.config.AppDirs;
import com.caldanor.yangling.base.dialog.MessageDialog;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.view.NoDoubleClickListener;
import com.caldanor.yangling.main.common.DownLoadBroadcast;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Locale;

import okhttp3.Call;

public class AboutNewActivity extends BaseActivity {

    /**
     * Latest release parsed from the version response. It is set in the response callback and read
     * later by the install button listener.
     */
    private AppUpdate appUpdate;
    private RelativeLayout backLayout;
    TextView titleText;
    TextView versionText;
    /**
     * Appended to the version line. It stays empty unless the base URL checked in onCreate
     * contains "test".
     */
    private String buildSuffix = "";

    private void initViews() {
        versionText = (TextView)findViewById(R.id.tv_version);
        titleText = (TextView)findViewById(R.id.tv_common_title);
        backLayout = (RelativeLayout) findViewById(R.id.iv_common_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_new_new);
        // Starts the version check before the views are bound. The progress dialog it opens is
        // closed first thing in both the error and the response callback.
        checkUpdate();
        initViews();
        // The URL is lowercased with Locale.US so the match does not depend on the device locale.
        // The suffix is added only when "test" appears in it.
        if (("http://gov-services.example/icity".toLowerCase(Locale.US).contains("test"))) {
            buildSuffix += getString(R.string.tv_test_alpha);
        }
        // Example: versionName "2.1.0", versionCode 35 and an empty suffix give "2.1.0 build 35".
        // If the package lookup fails, this shows "null build 0".
        versionText.setText(getVersion() + " build " + getVersionV() + buildSuffix);
        titleText.setText(getString(R.string.title_about));
        backLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        findViewById(R.id.about_ll4).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 判断是否安装了微信
                boolean isInstalled = UMShareAPI.get(AboutNewActivity.this).isInstall(AboutNewActivity.this, SHARE_MEDIA.WEIXIN);
                // Launches the other app only when the share library reports the WEIXIN target
                // installed. Otherwise the tap does nothing, so the explicit component below is
                // never started when absent.
                if (isInstalled) {
                    Intent intent = new Intent();
                    // Targets that package's launcher activity explicitly, and
                    // FLAG_ACTIVITY_NEW_TASK starts it in its own task rather than on this app's
                    // stack.
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    /**
     * Reads versionName for this app's own package from the package manager. Returns null if the
     * lookup throws.
     */
    public String getVersion() {
        try {
            String pkName = this.getPackageName();
            return this.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Same lookup, returning versionCode, or 0 on failure. checkUpdate compares this value with
     * the server build number.
     */
    public int getVersionV() {
        try {
            String pkName = this.getPackageName();
            return this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * 获取最新版本信息
     */
    private void checkUpdate() {
        showProgressDialog(R.string.progressing);
        // No method is called on the request object, so creating it issues the request. Results
        // arrive in the two overrides below.
        new IcityRequest(true, this, "http://gov-services.example/icity//app/version?os=android", null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int errorCode, String data) {
                closeProgressDialog();
                // Null or empty data makes fastjson return null, in which case the callback does
                // nothing further.
                JSONObject json = JSON.parseObject(data);
                if (json != null) {
                    // A response carrying an "error" object takes the else branch at the end
                    // instead of the update check.
                    JSONObject jsonObject = (JSONObject) json.get("error");
                    if (jsonObject == null) {
                    appUpdate = JsonParser.getObject(data, AppUpdate.class);
                        int versioncode = getVersionV();
                        int newVersion = 0;
                        // Concatenating "" lets any buildNo type be parsed. If parsing fails,
                        // newVersion stays 0 and no update is offered. Example: buildNo "37"
                        // against versionCode 35 passes the 37 > 35 test.
                        try {
                            newVersion = Integer.parseInt(appUpdate.getBuildNo() + "");
                        } catch (Exception e) {
                        }
                        if (appUpdate != null && newVersion > versioncode) {
                            // The APK name is the last "/" segment of the download URL, e.g.
                            // ".../files/app-2.2.0.apk" gives "app-2.2.0.apk". It is stored on
                            // appUpdate for the download components.
                            String[] s = (appUpdate.getUrl()).split("/");
                            String apkName = s[s.length - 1];
                            MyApplication.get().logger.d("app version apkName=" + apkName);
                            appUpdate.setApkName(apkName);
                            // AppDirs.apkDir is joined by plain concatenation, so it has to end
                            // with a path separator.
                            File apkFile = new File(AppDirs.apkDir + apkName);
                            MyApplication.get().logger.d("app version APK_PATH=" + AppDirs.apkDir + apkName);
                            MyApplication.get().logger.d("app version temp Size=" + MyApplication.get().getFileSize());
                            MyApplication.get().logger.d("app version apkFile Size=" + apkFile.length());
                            // A local file counts as complete only if it exists and its length
                            // equals MyApplication.getFileSize(). A missing file or one of a
                            // different size goes to the download branch.
                            if (apkFile.exists() && (apkFile.length() == MyApplication.get().getFileSize())) {
                                MyApplication.get().logger.d("app version 本地存在apk包 文件大小 是否一致");
                                final MessageDialog dialog = new MessageDialog(AboutNewActivity.this, false);
                                // Title combines the update_newversion string, the new version and
                                // its build number. The message is the release note.
                                dialog.setTitle(getString(R.string.update_newversion) + appUpdate.getVersion() + " build " + appUpdate.getBuildNo());
                                dialog.setMessage(appUpdate.getNote());
                                dialog.setSubmitButton(getString(R.string.install_go), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Install is handed to the DownLoadBroadcast receiver,
                                        // with the AppUpdate attached as the "app" extra.
                                        Intent service = new Intent(AboutNewActivity.this, DownLoadBroadcast.class);
                                        service.putExtra("app",appUpdate);
                                        sendBroadcast(service);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setCancelButton(getString(R.string.bt_cancle), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                MyApplication.get().logger.d("app version 本地无apk包");
                                // With no network, or with Wi-Fi off, nothing is downloaded here.
                                if (NetworkUtils.isNetworkAvailable(AboutNewActivity.this)) {
                                    if (NetworkUtils.isWifiEnabled(AboutNewActivity.this)) {
                                        MyApplication.get().logger.d("app version 当前网络环境为wifi");
                                        //顺便下载
                                        Intent service = new Intent();
                                        service.putExtra("app",appUpdate);
                                        // The service is addressed by action string plus
                                        // setPackage. Android 5.0 and later reject implicit
                                        // service intents, so the package restriction is what lets
                                        // startService resolve it.
                                        service.setAction("com.caldanor.weihai.main.common.downLoadService");
                                        service.setPackage(getPackageName());
                                        startService(service);
                                    }

                                }

                            }
                        }
                    } else {
                        // Toasts the "error" string of the nested error object, then closes the
                        // about screen.
                        ToastUtils.showShortToast(AboutNewActivity.this, jsonObject.getString("error"));
                        AboutNewActivity.this.finish();
                    }
                }
            }
        };
    }
}
