/*
 * Lists the coupons given in the coupons field and passes the user's choice to a CouponPresenter.
 * onCreateView inflates the page and binds the back button, the no-coupon text and the list.
 * loadData then creates the presenter, which registers itself through setPresenter, and fills the
 * list. Back returns to the previous page, while picking a row or the no-coupon text calls the
 * presenter's selectCoupon.
 */
package app.pay.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CombinationAdapter;
import app.ui.fragment.BaseFragment2;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>标题：优惠劵</p>
 */

public class CouponFragment extends BaseFragment2 implements View.OnClickListener, CouponView {
    public CouponContract        presenter;
    public  List<AccountsInfoVo> coupons         = new ArrayList<>();
    public CombinationAdapter couponAdapter;
    public ImageView             backButton;
    public TextView              unusedCouponText;
    public ListView              couponListView;

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (CouponContract) presenter;
    }

    /**
     * Needs couponListView, so it must run after onCreateView. The presenter and the adapter are
     * given the same coupons list object.
     */
    @Override
    public void loadData() {
        new CouponPresenter(getActivity(), this, coupons);
        couponAdapter = new CombinationAdapter(getActivity(), coupons);
        couponListView.setAdapter(couponAdapter);
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((CouponPresenter)presenter).selectCoupon(position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.iv_back == id) {
            getActivity().onBackPressed();
        } else if (R.id.tv_unuser_coupon == id) {
            ((CouponPresenter)presenter).selectCoupon(-1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tl_pay_frag_coupon, null);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        unusedCouponText = (TextView) view.findViewById(R.id.tv_unuser_coupon);
        couponListView = (ListView) view.findViewById(R.id.lv_yhq_infos);

        backButton.setOnClickListener(this);
        unusedCouponText.setOnClickListener(this);

        return view;
    }
}
