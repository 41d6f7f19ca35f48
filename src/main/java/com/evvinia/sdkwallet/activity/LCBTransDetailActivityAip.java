/*
 * Shows one transaction passed in from the list screen, then draws a vertical progress trail from
 * its time axis. Status icons and connector lines go into ll_axis, and step texts go into
 * ll_axis_info, both filled in the same index order.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import sdk.wallet.core.format.AmountFormat;
import app.helper.DateUtils;
import app.helper.DensityUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.LCBTransListVo;

/**
 * 理财宝交易详情
 */

public class LCBTransDetailActivityAip extends BaseActivity2 {
    /**
     * Read from the data extra in init.
     */
    public LCBTransListVo transInfo;

    public static void open(Activity mActivity, LCBTransListVo data) {
        Intent intent = new Intent(mActivity, LCBTransDetailActivityAip.class);
        // init reads this back with getSerializableExtra, so the value object crosses the intent
        // as a Serializable.
        intent.putExtra("data", data);
        mActivity.startActivity(intent);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_lcb_trans_detail, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("详情");
        if (getIntent().getExtras() != null || getIntent().getSerializableExtra("data") instanceof LCBTransListVo) {
            transInfo = (LCBTransListVo) getIntent().getSerializableExtra("data");
            ((TextView) findViewById(R.id.tv_trans_money)).setText(AmountFormat.formatAmountFromCents(transInfo.getJYJE()));
            ((TextView) findViewById(R.id.tv_trans_type)).setText(transInfo.getTransTypeName(transInfo.getJYLX()));
            ((TextView) findViewById(R.id.tv_order_no)).setText(transInfo.getDDBH());
            ((TextView) findViewById(R.id.tv_trans_time)).setText(DateUtils.convertDateFormat("yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss", transInfo.getJYSJ()));
            ((TextView) findViewById(R.id.tv_remarks)).setText(transInfo.getJEBZ());
            // With no time axis, both trail columns stay empty and only the fields set above are
            // shown.
            if(transInfo.getTimeAxis() == null || transInfo.getTimeAxis().isEmpty()){
                return;
            }
            LinearLayout lltAxis = (LinearLayout) findViewById(R.id.ll_axis);
            LinearLayout lltAxisInfo = (LinearLayout) findViewById(R.id.ll_axis_info);
            // Entry 0 adds only its icon and a text with no top margin. Each later entry first
            // adds a 1.5 by 40 dp line above its icon, and its text gets a 33 dp top margin. Three
            // entries give icon, line, icon, line, icon.
            for (int i = 0; i < transInfo.getTimeAxis().size(); i++) {
                LCBTransListVo.TimeAxis timeAxis = transInfo.getTimeAxis().get(i);

                if(i == 0){
                    ImageView mImgTrace = createStatusIcon(timeAxis.SFWC);
                    lltAxis.addView(mImgTrace);
                    TextView statusText = createStepText(true, timeAxis.SJBT + "\n" + timeAxis.SJNR);
                    lltAxisInfo.addView(statusText);
                    continue;
                }
                View verticalVw = new View(mActivity);
                int w = DensityUtils.dp2px(mActivity, 1.5f);
                int h = DensityUtils.dp2px(mActivity, 40);
                verticalVw.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                verticalVw.setBackgroundResource(R.color.ime_text_color_transparent);
                lltAxis.addView(verticalVw);

                ImageView mImgAxisTrace = createStatusIcon(timeAxis.SFWC);;
                lltAxis.addView(mImgAxisTrace);
                TextView statusTextView = createStepText(false, timeAxis.SJBT + "\n" + timeAxis.SJNR);
                lltAxisInfo.addView(statusTextView);
            }
        }
    }

    /**
     * Builds a 30 dp square icon, using the completed or the in-progress drawable depending on
     * SFWC.
     */
    public final ImageView createStatusIcon(boolean isFinished) {
        ImageView icon = new ImageView(mActivity);
        int wh = DensityUtils.dp2px(mActivity, 30);
        icon.setLayoutParams(new LinearLayout.LayoutParams(wh, wh));
        icon.setAdjustViewBounds(true);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageResource(isFinished ? R.drawable.hlc_icon_tracecomplete : R.drawable.hlc_icon_tracing);
        return icon;
    }

    /**
     * The flag only sets the margin: false adds a 33 dp top gap, and init passes true only for the
     * first entry. The text is capped at two lines, and callers fill them with the title and the
     * content joined by a newline.
     */
    public final TextView createStepText(boolean isFinished, String text) {
        TextView textView = new TextView(mActivity);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if(!isFinished){
            llp.setMargins(0, DensityUtils.dp2px(mActivity, 33), 0, 0);
        }
        textView.setLayoutParams(llp);
        textView.setMaxLines(2);
        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.ime_text_color));
        textView.setTextSize(14f);
        textView.setText(text);
        return textView;
    }
}
