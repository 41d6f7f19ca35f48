/*
 * Both shots run through the same button. Whether frontResult is set decides the request code.
 * onActivityResult either stores the front and changes the hint, or stores the back and returns
 * both sides. photoFile is shared between onClick and onActivityResult, so it names the file of
 * the latest shot.
 */
package com.evvinia.sdkwallet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.gateway.FileUploader;

import com.evvinia.sdkwallet.base.BaseActivity2;

import exocr.exocrengine.EXIDCardResult;

import java.io.File;
import java.io.IOException;

/**
 * Photographs the front, then the back of the ID card with the device camera, stores each picture
 * and returns both sides to IDOCRCollectActivity as "extraScanFrontResult" and
 * "extraScanBackResult" (image path in stdCardImPath; the number and validity are read by the
 * back end from the uploaded pictures).
 */
public class IDOCRCameraActivity extends BaseActivity2 implements View.OnClickListener {

	public static final int REQUEST_FRONT = 1;
	public static final int REQUEST_BACK = 2;

	public TextView hintText;
	public Button shootButton;
	public EXIDCardResult frontResult;
	public EXIDCardResult backResult;
	public File photoFile;

	@Override
	public void setLayout() {
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setPadding(40, 80, 40, 40);
		hintText = new TextView(this);
		hintText.setText("请拍摄身份证人像面");
		shootButton = new Button(this);
		shootButton.setText("拍照");
		content.addView(hintText);
		content.addView(shootButton);
		setContentView(content, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		getTitlebarView().setTitle("拍摄身份证");
		shootButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without an app that handles ACTION_IMAGE_CAPTURE the shot is refused with a toast.
		if (intent.resolveActivity(getPackageManager()) == null) {
			showShortToast("请开通摄像头使用权限");
			return;
		}
		// Each shot gets a new file in the cache directory; the timestamp keeps a retake from
		// reusing a name.
		photoFile = new File(getCacheDir(), "IDCARD_" + System.currentTimeMillis() + ".jpg");
		// The camera app writes through a FileProvider content URI. The authority, package name
		// plus ".fileprovider", has to match the provider declared for the app, and the write
		// grant lets the camera app use the URI.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(intent, frontResult == null ? REQUEST_FRONT : REQUEST_BACK);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled shot changes nothing, so pressing the button again retakes the same side.
		if (resultCode != RESULT_OK || photoFile == null) {
			return;
		}
		Bitmap picture = BitmapFactory.decodeFile(photoFile.getPath());
		// A null bitmap means the file could not be decoded, for example when the camera wrote
		// nothing to it.
		if (picture == null) {
			return;
		}
		EXIDCardResult result = new EXIDCardResult();
		try {
			result.stdCardImPath = FileUploader.saveBitmapToFile(picture);
		} catch (IOException e) {
			showShortToast("图片保存失败，请重新拍摄");
			return;
		}
		if (requestCode == REQUEST_FRONT) {
			frontResult = result;
			hintText.setText("请拍摄身份证国徽面");
		} else {
			backResult = result;
			Intent back = new Intent();
			back.putExtra("extraScanFrontResult", frontResult);
			back.putExtra("extraScanBackResult", backResult);
			setResult(RESULT_OK, back);
			finish();
		}
	}
}
