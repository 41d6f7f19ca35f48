package lib.wallet.core.widget.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of one line and how it is drawn (width, colours, fill, point size).
 */
public class LineDataSet {

    public ArrayList<ChartEntry> entries;
    public String label;
    public float lineWidth = 1f;
    public List<Integer> colors = new ArrayList<Integer>();
    public boolean drawFilled;
    public int lineColor;
    public int fillAlpha = 85;
    public List<Integer> fillColors = new ArrayList<Integer>();
    public float circleSize = 4f;
    public boolean drawValues;

    public LineDataSet(ArrayList<ChartEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }
}
