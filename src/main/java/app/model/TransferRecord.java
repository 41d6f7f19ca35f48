package app.model;

import app.action.json.RequestParams;

/**
 * One transfer of the transfer history (1006_0005_12): payer, amount in cents, note and state; the
 * first record of each day carries the day header (flagged).
 */
public class TransferRecord {

    public String orderId;
    public String payerId = "";
    public String amount = "0";
    public String remark;
    public String status = "";
    public String transferTime;
    public boolean flagged;

    public TransferRecord(RequestParams params) {
        orderId = params.getString("DDBH");
        payerId = params.getString("FKZH");
        amount = params.getLong("JYJE", 0L) + "";
        remark = params.getString("BZXX");
        status = params.getString("ZFLX");
        String time = params.getString("JYSJ");
        transferTime = time != null && time.length() >= 8 ? time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8) : time;
    }
}
