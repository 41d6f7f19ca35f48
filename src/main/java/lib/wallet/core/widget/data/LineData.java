package lib.wallet.core.widget.data;

/**
 * The x-axis labels of a line chart with its data set.
 */
public class LineData {

    public String[] xLabels;
    public LineDataSet dataSet;

    public LineData(String[] xLabels, LineDataSet dataSet) {
        this.xLabels = xLabels;
        this.dataSet = dataSet;
    }
}
