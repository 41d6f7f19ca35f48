package app.pay.settings;

import app.action.json.RequestParams;

/**
 * Fee rule of a transfer to a card (1006_0004_11): type 1 a fixed fee, type 2 a rate of the
 * amount; either held between minFee and maxFee (cents).
 */
public class FeeConfig {

    public Long feeType;
    public long fixedFee;
    public double feeRate;
    public Long minFee;
    public Long maxFee;

    public FeeConfig(RequestParams params) {
        feeType = params.getLong("SXFLX", 0L);
        fixedFee = params.getLong("GDSXF", 0L);
        feeRate = params.getDouble("SXFL", 0d);
        minFee = params.getLong("ZDSXF", 0L);
        maxFee = params.getLong("ZGSXF", Long.MAX_VALUE);
    }

    public long getFixedFee() {
        return fixedFee;
    }

    public double getFeeRate() {
        return feeRate;
    }

    public long getMinFee() {
        return minFee;
    }

    public long getMaxFee() {
        return maxFee;
    }
}
