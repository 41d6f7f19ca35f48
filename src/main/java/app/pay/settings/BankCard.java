/*
 * Builds a card's bank from a parsed answer by reading three keys; only the bank id goes through
 * AppUtils.normalizeCode, while name and card type are kept as read.
 */
package app.pay.settings;

import app.action.json.RequestParams;
import app.util.AppUtils;

/**
 * Card bin answer (1000_0000_15): the bank of a card number.
 */
public class BankCard {

    public String bankCode;
    public String bankName;
    public String cardType;

    public BankCard(RequestParams params) {
        bankCode = AppUtils.normalizeCode(params.getString("YHID"));
        bankName = params.getString("YHMC");
        cardType = params.getString("KLX");
    }

    public String getBankCode() {
        return bankCode;
    }
}
