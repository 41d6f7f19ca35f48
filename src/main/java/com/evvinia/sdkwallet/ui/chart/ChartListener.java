package com.evvinia.sdkwallet.ui.chart;

import lib.wallet.core.widget.data.ChartEntry;

/**
 * Told when the user touches a point of a LineChartView and when the selection goes away.
 */
public interface ChartListener {

    void onPointSelected(ChartEntry entry, int position);

    void onSelectionCleared();
}
