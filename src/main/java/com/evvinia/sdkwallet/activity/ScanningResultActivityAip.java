/*
 * Shows the "result" text from the launch extras under one of two titles, chosen by the static
 * isAbout flag.
 */
package com.evvinia.sdkwallet.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * 扫描结果展示
 */
public class ScanningResultActivityAip extends BaseActivity2  {
	public String resut = null;
	public TextView scanning_result_tv = null;
	/**
	 * Callers set this before launching to get the "项目说明" title; init clears it, so only the next
	 * opening uses it.
	 */
	public static boolean isAbout = false;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_scanning_result, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		if (isAbout) {
			getTitlebarView().setTitleText("项目说明");
			isAbout = false;
		} else {
			getTitlebarView().setTitleText("扫描结果");
		}
		Bundle bundle = getIntent().getExtras();
		if (null != bundle){
			// Without extras the result stays null, so the text view shows nothing.
			resut = bundle.getString("result");
		}
		scanning_result_tv = (TextView)findViewById(R.id.scanning_result_tv);
		scanning_result_tv.setText(resut);
	}

}
