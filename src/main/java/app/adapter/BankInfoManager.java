/*
 * Gives a bank's logo and background resources from BankCardAdapter2's style table, which is
 * filled on first use if it is empty. reload clears the table and fills it again.
 */
package app.adapter;

/**
 * Bank logo by bank code, taken from the card style table of BankCardAdapter2; reload rebuilds
 * that table.
 */
public class BankInfoManager {

    /**
     * A plain holder filled from a style; its int fields are copies, so changing them does not
     * touch the style table.
     */
    public static class BankInfo {
        public String bankCode;
        public int iconRes;
        public int backgroundRes;

        public BankInfo(String bankCode, int iconRes, int backgroundRes) {
            this.bankCode = bankCode;
            this.iconRes = iconRes;
            this.backgroundRes = backgroundRes;
        }
    }

    /**
     * Builds a new BankInfo on every call from the style returned for the code.
     */
    public static BankInfo getBankInfo(String bankCode) {
        if (BankCardAdapter2.styles.isEmpty()) {
            BankCardAdapter2.initStyles();
        }
        BankCardAdapter2.BankStyle style = BankCardAdapter2.getStyle(bankCode);
        return new BankInfo(bankCode, style.logoRes, style.backgroundRes);
    }

    public static void reload() {
        BankCardAdapter2.styles.clear();
        BankCardAdapter2.initStyles();
    }
}
