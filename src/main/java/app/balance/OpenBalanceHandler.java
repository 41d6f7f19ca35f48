package app.balance;

/**
 * Outcome of opening the wallet balance (TransactionCallbackHandler): opened, or the user chose to
 * go and verify the real name first.
 */
public interface OpenBalanceHandler {

    void onOpened();

    void onRightButtonClicked();
}
