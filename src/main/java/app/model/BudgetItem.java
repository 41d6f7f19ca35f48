package app.model;

import java.io.Serializable;

/**
 * One row of the balance details (1006_0004_10): a trade (viewType 0 for the balance account, 2
 * for others) or a month header (viewType 1). Amounts are cents as text.
 */
public class BudgetItem implements Serializable {

    public int viewType;
    public String tradeName = "";
    public String tradeNo = "";
    public String tradeDate = "";
    public String tradeTime = "";
    public String remarks = "";
    public String amount = "0";
    public String balance = "0";
    public String monthLabel = "";
}
