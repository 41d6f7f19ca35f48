package app.pay.coupon;

import android.content.Context;

import com.evvinia.sdkwallet.activity.newpay.logic.CombinationPayActivity;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.List;

/**
 * Presenter 优惠券相关的存储
 *  coupons：优惠券列表
 */

public class CouponPresenter implements CouponContract {

    public CouponView view;
    public List<AccountsInfoVo> coupons = null;

    /**
     * A position of -1 clears every selection, goes back, and passes a placeholder (aType 10, YHJE
     * -1) to the activity. Any other position is ignored when it is out of range or unavailable.
     * Otherwise it becomes the only selected coupon, the page goes back, and it is passed to the
     * activity.
     */
    public void selectCoupon(int position) {
        if (-1 == position) {
            //选择不使用优惠券
            AccountsInfoVo accountsInfoVo = new AccountsInfoVo(0, "优惠券减免");
            accountsInfoVo.setAvailableState(true);
            accountsInfoVo.setaType(10);//不使用优惠
            accountsInfoVo.setYHBT("不使用优惠券");
            accountsInfoVo.setYHJE(-1L);
            //重置选择
            if (null == coupons || coupons.isEmpty()) {

            } else {
                for (AccountsInfoVo vo : coupons) {
                    vo.setSelected(false);
                }
            }
            // The view must be a CouponFragment. The page goes back before the activity receives
            // the placeholder.
            CouponFragment fragment = (CouponFragment) view;
            fragment.getActivity().onBackPressed();
            ((CombinationPayActivity) fragment.getActivity()).showLimitsFragment(accountsInfoVo);
            return ;
        }

        if (null != coupons && !coupons.isEmpty() && coupons.size() > position) {
            if (!coupons.get(position).isAvailableState()) {
                return;
            }
            for (AccountsInfoVo vo : coupons) {
                vo.setSelected(false);
            }
            coupons.get(position).setSelected(true);
            AccountsInfoVo vo = coupons.get(position);
            CouponFragment fragment = (CouponFragment) view;
            fragment.getActivity().onBackPressed();
            ((CombinationPayActivity) fragment.getActivity()).showLimitsFragment(vo);
        }
    }

    /**
     * Registers itself on the view, so the view's presenter field is set once construction ends.
     */
    public CouponPresenter(Context context, CouponView view, List<AccountsInfoVo> coupons) {
        this.view = view;
        this.coupons = coupons;
        this.view.setPresenter(this);
    }

	/**
	 * Nothing to load up front: this step acts on what the user enters.
	 */
	@Override
	public void execute() {
	}
}
