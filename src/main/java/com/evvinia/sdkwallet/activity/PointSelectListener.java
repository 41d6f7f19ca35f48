/*
 * Chart point-selection callback that fills the owning product screen's hint popup with the picked
 * point's axis label and value, then shows the popup above that point. The value is formatted as a
 * percent with three decimals when `points` equals the owner's seven-day series, and with four
 * decimals otherwise.
 */
package com.evvinia.sdkwallet.activity;

import android.view.Gravity;

import app.util.AppUtils;
import app.helper.DensityUtils;
import lib.wallet.core.widget.data.ChartEntry;

import com.evvinia.sdkwallet.ui.chart.ChartListener;

import java.math.RoundingMode;
import java.util.ArrayList;

public class PointSelectListener implements ChartListener {
    public ArrayList points;
    public String[] labels;
    public XLBProductInfoActivityAip owner;

    @Override
    public void onPointSelected(ChartEntry e, int position) {
        if (null != e) {
            owner.pointTimeText.setText(labels[e.xIndex]);
            if (points.equals(owner.points7)) {
                owner.pointYieldText.setText(AppUtils.formatDecimal(e.getVal(), "0.000", 3, RoundingMode.HALF_UP) + "%");
            } else {
                owner.pointYieldText.setText(AppUtils.formatDecimal(e.getVal(), "0.0000", 4, RoundingMode.HALF_UP));
            }
            //先关闭已显示的弹窗
            if (owner.pointPopup.isShowing()) {
                owner.pointPopup.dismiss();
            }
            // chartRect is filled only once, when its top is still at or below zero, and its top
            // is then added to the point's pixelY to place the popup.
            if (owner.chartRect.top <= 0) {
                owner.chartView.getGlobalVisibleRect(owner.chartRect);
            }
            owner.pointPopup.showAtLocation(owner.chartView, Gravity.TOP | Gravity.LEFT, (int) e.pixelX - DensityUtils.dpToPx(owner.mActivity, 15.5f), owner.chartRect.top + ((int) e.pixelY) - DensityUtils.dpToPx(owner.mActivity, 30));
        }
    }

    @Override
    public void onSelectionCleared() {

    }
}
