package app.pay.combination;

import app.pay.listener.VoidCallback;

/**
 * 组合支付的接口定义
 *
 */

public interface CombinationContract extends VoidCallback {

}
