package sdk.wallet.core.module.payorder;

import app.action.json.RequestParams;

/**
 * One pay account in the order of payment accounts (payment code and its order setting): the
 * account kind (payType, as AccountsInfoVo.getaType), its label, card number tail, contract and
 * its place in the order. Items sort by that place.
 */
public class OrderItem implements Comparable<OrderItem> {

    public int payType;
    public String name = "";
    public String type = "";
    public String code = "";
    public String bankNo = "";
    public String accountKey = "";
    public String contractNo = "";
    public int order;

    public OrderItem() {
    }

    public OrderItem(RequestParams params) {
        payType = params.getInt("ZFLX", 0);
        name = params.getString("ZHMC");
        type = params.getString("ZHLX");
        code = params.getString("YHDM");
        bankNo = params.getString("YHKH");
        accountKey = params.getString("ZHBS");
        contractNo = params.getString("XYBH");
        order = params.getInt("PXXH", 0);
    }

    public RequestParams toParams() {
        RequestParams params = new RequestParams();
        params.putInt("ZFLX", payType);
        params.put("ZHMC", name);
        params.put("ZHLX", type);
        params.put("YHDM", code);
        params.put("YHKH", bankNo);
        params.put("ZHBS", accountKey);
        params.put("XYBH", contractNo);
        params.putInt("PXXH", order);
        return params;
    }

    @Override
    public int compareTo(OrderItem other) {
        return order < other.order ? -1 : (order == other.order ? 0 : 1);
    }
}
