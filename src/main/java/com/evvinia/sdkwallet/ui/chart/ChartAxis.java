package com.evvinia.sdkwallet.ui.chart;

/**
 * Axis settings of LineChartView.
 */
public class ChartAxis {

    public enum Position {
        TOP, BOTTOM
    }

    public Position position = Position.BOTTOM;
}
