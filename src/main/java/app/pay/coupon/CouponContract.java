package app.pay.coupon;

import app.pay.listener.VoidCallback;

/**
 * 优惠券相关的契约
 *
 */

public interface CouponContract extends VoidCallback {

}
