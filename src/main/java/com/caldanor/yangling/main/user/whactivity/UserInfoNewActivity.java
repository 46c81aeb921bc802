/*
 * Shows the profile screen: it fills the nickname, real name, phone and user type from
 * MyApplication, then refreshes the nickname and avatar from the profile request. An avatar change
 * takes two steps: the picker's image path goes to ClipActivity, and the path ClipActivity returns
 * is uploaded, after which the avatar shows the local file. Saving a nickname sends it to the
 * server; on success it updates MyApplication and sets result 202. Each request acts only on
 * response code 90502 and does nothing for other codes.
 */
package com.caldanor.yangling.main.user.whactivity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.CircleTransform;
import com.caldanor.yangling.base.util.ImageUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.user.AccountSafeActivity;
import com.caldanor.yangling.main.user.ClipActivity;
import com.caldanor.yangling.main.user.bean.UserInfoBean;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 个人信息：头像（相册选图，ClipActivity 裁剪后上传）、昵称（修改并保存）、姓名、手机号、用户类型和账号安全。
 * 保存过昵称时返回 202，“我的”页据此重新读取昵称。
 */
public class UserInfoNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell the picker result from the crop result.
     */
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CLIP = 2;

    private ImageView avatarView;
    private EditText nickNameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_new);
        ((TextView) findViewById(R.id.title_new)).setText("个人信息");
        findViewById(R.id.back_iv).setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.user_info_avatar_iv);
        avatarView.setOnClickListener(this);
        nickNameEdit = (EditText) findViewById(R.id.user_info_nickname_et);
        // The cached nickname shows first; getUserInfo may overwrite it once the server answers.
        nickNameEdit.setText(MyApplication.get().getNickName());
        findViewById(R.id.user_info_save_tv).setOnClickListener(this);
        findViewById(R.id.user_info_account_safe_rl).setOnClickListener(this);
        ((TextView) findViewById(R.id.user_info_realname_tv)).setText(MyApplication.get().getRealName());
        ((TextView) findViewById(R.id.user_info_phone_tv)).setText(MyApplication.get().getLoginPhone());
        ((TextView) findViewById(R.id.user_info_type_tv)).setText("1".equals(MyApplication.get().getUserType()) ? "法人" : "个人");
        // Runs only after all views are found, because its callback writes into nickNameEdit and
        // avatarView.
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.user_info_avatar_iv:
                // Opens the media-store image picker; its result comes back under REQUEST_PICK.
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pick, REQUEST_PICK);
                break;
            case R.id.user_info_save_tv:
                saveNickName();
                break;
            case R.id.user_info_account_safe_rl:
                startActivity(new Intent(this, AccountSafeActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop returns without data and stops here, so no crop or upload
        // starts.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK) {
            Intent clip = new Intent(this, ClipActivity.class);
            // ImageUtils turns the returned content Uri into a file path, which ClipActivity
            // receives in the path extra.
            clip.putExtra("path", ImageUtils.getPath(this, data.getData()));
            startActivityForResult(clip, REQUEST_CLIP);
        } else if (requestCode == REQUEST_CLIP) {
            // ClipActivity hands back the cropped file's path in the same path extra.
            uploadAvatar(data.getStringExtra("path"));
        }
    }

    /**
     * 读取用户资料：昵称和头像
     */
    private void getUserInfo() {
        // Sends no parameters; the body is parsed only when the response code is 90502.
        new IcityRequest(false, this, "http://portal.example/icity/cust/detail", null) {
            @Override
            public void onIcityResponse(int code, String response) {
                if (code == 90502) {
                    UserInfoBean userInfo = JsonParser.getObject(response, UserInfoBean.class);
                    // Empty values from the server leave the cached nickname and the placeholder
                    // avatar in place.
                    if (userInfo != null && !StringUtils.isEmpty(userInfo.getNickName())) {
                        nickNameEdit.setText(userInfo.getNickName());
                    }
                    if (userInfo != null && !StringUtils.isEmpty(userInfo.getImgUrl())) {
                        // imgUrl is a relative path appended to the portal base; CircleTransform
                        // crops the image round, and the login icon shows while loading and on
                        // error.
                        Picasso.with(UserInfoNewActivity.this).load("http://portal.example/icity" + userInfo.getImgUrl())
                                .placeholder(R.drawable.user_icon_login).error(R.drawable.user_icon_login)
                                .transform(new CircleTransform()).into(avatarView);
                    }
                }
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                // A failure is only logged, so the screen keeps the cached values.
                MyApplication.get().logger.e("用户资料onError: " + e.toString());
            }
        };
    }

    private void saveNickName() {
        // Trimmed first, so a name made only of spaces counts as empty and is rejected before any
        // request.
        final String nickName = nickNameEdit.getText().toString().trim();
        if (StringUtils.isEmpty(nickName)) {
            ToastUtils.showShortToast(this, "昵称不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("nickName", nickName);
        new IcityRequest(true, this, "http://portal.example/icity/cust/updateNickName", params) {
            @Override
            public void onIcityResponse(int code, String response) {
                if (code == 90502) {
                    // Updating the cache on success keeps MyApplication in step with the server
                    // without another fetch.
                    MyApplication.get().setNickName(nickName);
                    ToastUtils.showShortToast(UserInfoNewActivity.this, "保存成功");
                    // Result 202 is set, but the activity stays open; the caller receives it only
                    // when the user leaves this screen.
                    setResult(202);
                }
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                // Failures show the shared server-error string.
                ToastUtils.showShortToast(UserInfoNewActivity.this, getResources().getString(R.string.common_error_server));
            }
        };
    }

    /**
     * 上传裁剪好的头像（保存在 AppDirs 下）
     */
    private void uploadAvatar(final String path) {
        // The file name becomes the upload's file name under the form field "file".
        File file = new File(path);
        new IcityRequest(this, "file", file.getName(), file, "http://portal.example/icity/cust/uploadImg") {
            @Override
            public void onIcityResponse(int code, String response) {
                if (code == 90502) {
                    // On success the local cropped file is shown instead of being reloaded from
                    // the server, and no circle transform is applied here.
                    avatarView.setImageBitmap(BitmapFactory.decodeFile(path));
                    ToastUtils.showShortToast(UserInfoNewActivity.this, "头像上传成功");
                }
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                // Upload failures show the same server-error string as nickname saving.
                ToastUtils.showShortToast(UserInfoNewActivity.this, getResources().getString(R.string.common_error_server));
            }
        };
    }
}
