/*
 * Follows the profile screen from the my tab through a nickname change and an avatar upload,
 * checking screens and the portal. The nickname loaded from the portal is replaced and saved; the
 * result code the profile sets is handed back to MainActivity, whose header must then show the new
 * name. A PNG written to the cache dir is returned as the pick result, passed by path to
 * ClipActivity, and the clip it saves under AppDirs.IMAGE_PATH is returned to the profile for
 * upload. The portal's detail record is then read over HTTP, and a second profile screen must show
 * a bitmap as wide as the clip.
 */
package com.caldanor.yangling.main.user;

import static android.os.Looper.getMainLooper;
import static com.caldanor.yangling.main.user.Account.await;
import static com.caldanor.yangling.main.user.Account.click;
import static com.caldanor.yangling.main.user.Account.login;
import static com.caldanor.yangling.main.user.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.config.AppDirs;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.user.whactivity.UserInfoNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The profile from the my tab: the nickname is shown and saved; a picked image is clipped, kept and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void nicknameSavedAndClippedAvatarUploaded() throws Exception {
        MainActivity main = Account.myTab();
        assertTrue(login(main, "zhangsan", "zs123456"));
        Account.backToMain();
        click(main, R.id.user_login_ll);
        // The profile is started for a result, so its intent is kept both to build the screen and
        // to deliver its result later.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        UserInfoNewActivity info = Robolectric.buildActivity(UserInfoNewActivity.class, opened.intent).setup().get();
        EditText nickname = (EditText) info.findViewById(R.id.user_info_nickname_et);
        await(() -> "小张".equals(nickname.getText().toString()));           // the portal's nickname
        assertEquals("小张", nickname.getText().toString());
        type(info, R.id.user_info_nickname_et, "张三丰");
        click(info, R.id.user_info_save_tv);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // This result code is the one replayed to MainActivity next; the header shows the new name
        // only after that result arrives.
        assertEquals(202, shadowOf(info).getResultCode());
        shadowOf(main).receiveResult(opened.intent, 202, null);
        assertEquals("张三丰", ((TextView) main.findViewById(R.id.user_name)).getText().toString());

        File picked = new File(info.getCacheDir(), "picked.png");                // the gallery hands back an image
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 400 by 300 solid image gives the clip screen something to crop; only the clip's
            // file and width are checked later.
            Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.BLUE);
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(info, R.id.user_info_avatar_iv);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The pick result makes the profile start the clip screen with the picked file's path as
        // "path".
        Intent toClip = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(picked.getPath(), toClip.getStringExtra("path"));
        ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, toClip).setup().get();
        // Runs pending main-looper work so the clip screen has loaded before its confirm button is
        // clicked.
        shadowOf(getMainLooper()).idle();
        clip.findViewById(R.id.comment_header_righttitle).performClick();
        await(clip::isFinishing);
        String clipped = shadowOf(clip).getResultIntent().getStringExtra("path");
        // The clip is a new non-empty file under AppDirs.IMAGE_PATH, not the picked file.
        assertTrue(clipped.startsWith(AppDirs.IMAGE_PATH) && new File(clipped).length() > 0);

        // Clears the save toast so the wait below only ends on the upload's own toast.
        ShadowToast.reset();
        shadowOf(info).receiveResult(toClip, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        // The detail request carries the current access token, so it reads this logged-in user's
        // record.
        String detail = new OkHttpClient().newCall(new Request.Builder().url("http://portal.example/icity/cust/detail")
                .header("access_token", MyApplication.get().getAccessToken()).build()).execute().body().string();
        // The stored avatar path must sit under /upload/head/ with the 10001_ prefix, and the
        // saved nickname must be there too.
        assertTrue(detail, detail.contains("\"imgUrl\":\"/upload/head/10001_"));
        assertTrue(detail, detail.contains("\"nickName\":\"张三丰\""));

        ImageView avatar = (ImageView) Robolectric.buildActivity(UserInfoNewActivity.class, opened.intent).setup().get()
                .findViewById(R.id.user_info_avatar_iv);                         // the profile shows the uploaded avatar
        // The clip's width tells the uploaded image apart from whatever the view shows before it
        // loads.
        int uploaded = BitmapFactory.decodeFile(clipped).getWidth();             // not the placeholder's
        Callable<Integer> shown = () -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth();
        await(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));             // Picasso hands on its loads in batches
            return shown.call() == uploaded;
        });
        assertEquals(uploaded, (int) shown.call());
        // The portal answers 404 for the name 10001_0.png.
        assertEquals(404, new OkHttpClient().newCall(new Request.Builder().url("http://portal.example/icity/upload/head/10001_0.png")
                .build()).execute().code());
    }
}
