package sdk.wallet.core.module.payorder;

import java.util.List;

/**
 * Loads and keeps the order of pay accounts.
 */
public interface OrderPresenter2 {

    void loadOrderList();

    void saveOrderList(List<OrderItem> list);
}
