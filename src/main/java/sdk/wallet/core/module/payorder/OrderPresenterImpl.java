/*
 * Builds the pay-account list either from the saved array or from the session's accounts, and
 * hands it to the view together with the on/off switch. It writes a list back with each item's
 * order reset to its index. The constructor registers itself with the view, so the view holds its
 * presenter before any load.
 */
package sdk.wallet.core.module.payorder;

import app.action.json.JsonArray;
import app.model.UserSession;
import app.util.AppUtils;

import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The order of pay accounts is kept in the preferences ("PAY_ORDER_LIST" with the switch
 * "IS_OPEN_WALLET_PAY_STHLE_ORDER"). Without a saved order the user's accounts are listed in the
 * order the wallet returned them. Saving null switches the custom order off.
 */
public class OrderPresenterImpl implements OrderPresenter2 {

    public static final String ORDER_KEY = "PAY_ORDER_LIST";
    public static final String OPEN_KEY = "IS_OPEN_WALLET_PAY_STHLE_ORDER";

    public OrderView view;

    public OrderPresenterImpl(OrderView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadOrderList() {
        List<OrderItem> items = new ArrayList<OrderItem>();
        JsonArray saved = AppUtils.loadArray(ORDER_KEY);
        // A saved list wins even if the session's accounts have changed since. Its entries are
        // sorted by their stored order, not by array position.
        if (saved != null && saved.size() > 0) {
            for (int i = 0; i < saved.size(); i++) {
                items.add(new OrderItem(saved.getObject(i)));
            }
            Collections.sort(items);
        } else if (UserSession.accountList != null) {
            for (AccountsInfoVo vo : UserSession.accountList) {
                OrderItem item = new OrderItem();
                item.payType = vo.getaType();
                item.name = vo.getBankName() != null ? vo.getBankName() : "";
                item.type = vo.getaType() == AccountsInfoVo.bankcard ? "001" : "";
                item.code = vo.getCardType() != null ? vo.getCardType() : "";
                String accountNo = vo.getAccountNo();
                // Keeps the last four characters, so 6222001234567890 gives 7890. A number of four
                // characters or fewer gives an empty string.
                item.bankNo = accountNo != null && accountNo.length() > 4 ? accountNo.substring(accountNo.length() - 4) : "";
                // The card tail also serves as the account key for these items.
                item.accountKey = item.bankNo;
                item.contractNo = vo.getContractNo() != null ? vo.getContractNo() : "";
                // Order follows the session list: 0, 1, 2 and so on.
                item.order = items.size();
                items.add(item);
            }
        }
        // The switch reads false when it has never been saved.
        view.setOpenState(AppUtils.getBooleanPreference(OPEN_KEY, false));
        view.setOrderList(items);
    }

    @Override
    public void saveOrderList(List<OrderItem> list) {
        // Null only turns the switch off; the saved array stays and loads again next time.
        if (list == null) {
            AppUtils.putBoolean(OPEN_KEY, false);
            return;
        }
        JsonArray array = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            // Renumbers by list position, so after a drag the stored order matches what the user
            // sees.
            list.get(i).order = i;
            array.put(list.get(i).toParams());
        }
        AppUtils.saveArray(ORDER_KEY, array);
        AppUtils.putBoolean(OPEN_KEY, true);
    }
}
