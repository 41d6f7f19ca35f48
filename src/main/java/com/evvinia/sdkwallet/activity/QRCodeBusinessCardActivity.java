/*
 * Shows the signed-in user's account number and a QR image fetched from a server path built from
 * PayConfig.signKey and UserSession.uuid. init starts a SingleImageLoadTask with this activity as
 * the loader's listener. The downloaded bitmap comes back through onSuccess, which adds the app
 * logo before showing it.
 */
package com.evvinia.sdkwallet.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;
import app.helper.DensityUtils;
import app.helper.ScreenInfo;
import app.model.UserSession;
import app.pay.settings.PayConfig;
import app.ui.SimpleImageLoader;
import app.ui.SingleImageLoadTask;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * 二维码名片
 */
public class QRCodeBusinessCardActivity extends BaseActivity2 implements SimpleImageLoader.BitmapListener {

	public TextView accountNumberText = null; //用户账号
	public ImageView qrCodeImage = null; //二维码图片
	@Override
	public void setLayout(){
		setContentView(R.layout.activity_qrcode_business_card, FLAG_TITLE_LINEARLAYOUT);
	}
	
	@Override
	public void init(){
		getTitlebarView().setTitle(R.string.two_dimension_code_business_card_title);
		accountNumberText = (TextView) findViewById(R.id.tv_account_number_interface);
		accountNumberText.setText(DensityUtils.formatAccount(UserSession.account));
		qrCodeImage = (ImageView) findViewById(R.id.img_two_dimension_code_business_card);
		// Stored in a static field before the loader is created, so it is already set when the
		// image load starts.
		ScreenInfo.displayMetrics = getResources().getDisplayMetrics();
		// The image address is PayConfig.signKey, then "/cqr/", then UserSession.uuid, so both
		// must be set before this screen opens.
		String url = PayConfig.signKey + "/cqr/" + UserSession.uuid;
		SimpleImageLoader loader = new SimpleImageLoader(QRCodeBusinessCardActivity.this);
		// Set before the task starts so that the finished bitmap can reach onSuccess of this
		// activity.
		loader.listener = this;
		if (loader.showProgress) {
			loader.progressDialog.show();
		}
		
		try {
			loader.task = new SingleImageLoadTask(loader);
			loader.task.execute(url, this);
		} catch (Exception e) {
			loader.progressDialog.dismiss();
		}
	}

	@Override
	public void onFailure() {
		
	}

	@Override
	public void onSuccess(Bitmap value) {
		Bitmap logo = AppUtils.drawableToBitmap(getResources().getDrawable(R.drawable.qr_launcher));
		// AppUtils.addLogo combines the downloaded code with the qr_launcher drawable, converted
		// to a bitmap. Only the combined bitmap is shown.
		Bitmap qrCodeBitmap = AppUtils.addLogo(value, logo);
		qrCodeImage.setImageBitmap(qrCodeBitmap);
	}
}
