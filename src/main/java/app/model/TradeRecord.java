package app.model;

import app.action.json.RequestParams;

/**
 * One trade of a prepaid card (1006_0006_12), or a month header (type 1, tradeId "MM月", the
 * month's income in merchantName and expenses in payerName). Amount in cents; settled marks money
 * going out.
 */
public class TradeRecord {

    public int type;
    public String tradeId = "";
    public String tradeName = "";
    public String tradeType = "";
    public String tradeStatus = "";
    public String tradeTime = "";
    public String merchantName = "";
    public String payerName = "";
    public long amount;
    public boolean settled;

    public TradeRecord(RequestParams params) {
        if (params == null) {
            return;
        }
        tradeId = params.getString("JYLS");
        tradeName = params.getString("JYMC");
        tradeType = params.getString("JYLX");
        tradeStatus = params.getString("JYZT");
        tradeTime = params.getString("JYSJ");
        merchantName = params.getString("SHMC");
        payerName = params.getString("FKMC");
        amount = params.getLong("JYJE", 0L);
    }
}
