package sdk.wallet.core.module.payorder;

import java.util.List;

/**
 * Screen of the pay-account order setting.
 */
public interface OrderView {

    void setPresenter(OrderPresenter2 presenter);

    void setOpenState(boolean open);

    void setOrderList(List<OrderItem> list);
}
