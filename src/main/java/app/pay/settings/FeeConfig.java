package app.pay.settings;

import app.action.json.RequestParams;

/**
 * Fee rule of a transfer to a card (1006_0004_11): free transfers left this month, the rate and the
 * least fee, all as the gateway sends them.
 */
public class FeeConfig {

    public long freeCount;
    public String feeRate;
    public long minFee;
    public RequestParams raw;

    public FeeConfig(RequestParams params) {
        raw = params;
        freeCount = params.getLong("MFCS", 0L);
        feeRate = params.getString("SXFL");
        minFee = params.getLong("ZDSXF", 0L);
    }
}
