/*
 * Marks the coupon page as a callback that receives its CouponContract presenter.
 */
package app.pay.coupon;

import app.pay.listener.ResultCallback;

public interface CouponView extends ResultCallback<CouponContract> {

}
