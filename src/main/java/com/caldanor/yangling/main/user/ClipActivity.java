/*
 * Crops an image for the caller. The intent supplies the file path and a starting rotation. The
 * image is decoded to fit the screen width less 60 dp margins, rotated by that degree and shown in
 * ClipImageLayout. The rotate button turns it in 90° steps, always from sourceBitmap. The right
 * title button clips on a background thread, saves a PNG under AppDirs.IMAGE_PATH and returns its
 * path as the "path" extra with RESULT_OK.
 */
package com.caldanor.yangling.main.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.FuncActivity;
import com.caldanor.yangling.base.config.AppDirs;
import com.caldanor.yangling.base.util.ImageUtils;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.view.Clip.ClipImageLayout;

import java.io.File;

public class ClipActivity extends  FuncActivity implements View.OnClickListener {

	private ClipImageLayout clipLayout;

	/**
	 * The decoded image after the starting rotation; each turn is computed from it, so angles
	 * never stack.
	 */
	Bitmap sourceBitmap;
	
	private int rotateCount = 0;

	TextView rightTitleView;

	private ProgressDialogHelper dialogManager = ProgressDialogHelper.getInstance();

	private String imagePath;
	private int initialDegree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature to be called before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clip_activity);
		super.onCreate(savedInstanceState);
		initTitle();
		loadImage();
	}

	private void loadImage() {
		imagePath = getIntent().getStringExtra("path");
		initialDegree = getIntent().getIntExtra("degree", 0);
		// On a missing path or file, clipLayout stays null, so saving later shows the failure
		// toast and rotating does nothing.
		if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
			ToastUtils.showShortToast(this,R.string.crop_image_fail);
		} else {
			// Example: a 1080 px wide screen at density 3 gives a 180 px margin, so 1080 - 360 =
			// 720 is passed as both width and height.
			int margin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
			int width=getWindowManager().getDefaultDisplay().getWidth()-margin*2;
			sourceBitmap = ImageUtils.convertToBitmap(imagePath, width,width);
			if (sourceBitmap == null) {
				ToastUtils.showShortToast(this,R.string.crop_image_fail);
			}else{
				// The starting rotation is applied once and kept in sourceBitmap, so the rotate
				// button's angles are relative to it.
				if(initialDegree!=0){
					sourceBitmap=ImageUtils.rotaingImageView(initialDegree, sourceBitmap);
				}
				clipLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
				clipLayout.setBitmap(sourceBitmap);
			}
		}
	}


	private void initTitle() {
		setTitleName(getString(R.string.crop_title));


		rightTitleView = (TextView) findViewById(R.id.comment_header_righttitle);
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setOnClickListener(this);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_header_righttitle:
			saveClip();
			break;
		case R.id.title_back_ll:
			onBackPressed();
			break;
		case R.id.btn_right_lh:
			rotateImage();
			break;
		}
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    private void rotateImage() {
		if (clipLayout == null) {
			return;
		}
		rotateCount++;
		int degree = 0 ;
		// Taps 1, 2, 3, 4 and 5 give 90, 180, 270, 0 and 90 degrees, each applied to sourceBitmap.
		degree = (rotateCount % 4) * 90;
		Bitmap bitmap = clipLayout.rotate(degree,sourceBitmap);
		clipLayout.setBitmapRotate(bitmap);
	}

	private void saveClip() {
		if (clipLayout == null) {
			ToastUtils.showShortToast(this,R.string.crop_image_fail);
			return;
		}
		dialogManager.showProgressDialog(this, "",
				getString(R.string.progressing));
		// Clipping and saving run off the UI thread while the progress dialog shows.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = clipLayout.clip();
				// The current time in milliseconds names the file; the caller reads it back from
				// the "path" extra.
				String path = AppDirs.IMAGE_PATH + System.currentTimeMillis()
						+ ".png";
				ImageUtils.savePhotoToSDCard(bitmap, path);
				dialogManager.closeProgressDialog();
				Intent intent = new Intent();
				intent.putExtra("path", path);
				ClipActivity.this.setResult(RESULT_OK, intent);
				ClipActivity.this.finish();
			}
		}).start();
	}


}
