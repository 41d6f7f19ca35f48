package lib.wallet.core.widget.data;

/**
 * One point of a line chart: its value, its index on the x axis and, once drawn, where it sits on
 * screen (pixelX, pixelY).
 */
public class ChartEntry {

    public float val;
    public int xIndex;
    public float pixelX;
    public float pixelY;

    public ChartEntry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }
}
