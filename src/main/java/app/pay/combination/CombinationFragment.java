/*
 * Shows the combination payment page with the order name and amount, a list of accounts, a coupon
 * row, a progress bar of how much of the order is covered, and a confirm button. onCreate builds
 * every view, creates an AccountsPresenter and starts it. Taps go to that presenter, which reports
 * back through methods such as updateAmountText and setCouponInfo. Progress changes run on a
 * background thread that posts steps to progressHandler. Once the full amount is covered, the
 * handler swaps the amount row for the confirm button. All amounts are in cents and come from the
 * host CombinationPayActivity.
 */
package app.pay.combination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.helper.RealmExtensionsKt;
import app.pay.adapter.AccountListAdapter;
import app.pay.coupon.CouponFragment;
import pay.password.PayPasswordFragment;
import app.ui.fragment.BaseFragment2;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.HLCSupportCardListActivity;
import com.evvinia.sdkwallet.activity.newpay.logic.CombinationPayActivity;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>标题：付款(组合支付)界面</p>
 */

public class CombinationFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener, AccountListAdapter.CombinationClickListener, CombinationView {
    public RequestParams                    payModel      = null;

    /**
     * Adapter for the account list, created empty in onCreate; its taps reach onItemClick, and its
     * CombinationClickListener callbacks reach this fragment.
     */
    public AccountListAdapter couponAdapter        = null;
    public ListView                         couponListView  = null;
    public ProgressBar                      progressBar   = null;
    public RelativeLayout                   confirmLayout   = null;
    public TextView                     confirmButton = null;
    public TextView amountText      = null;
    public View                             rootView        = null;

    public ImageView closeView;
    public Button couponButton;
    public TextView orderHintView;
    public TextView orderMoneyView;
    public TextView couponMoneyView;
    public LinearLayout couponInfosLayout;

    /**
     * Set through setPresenter. onClick, onItemClick and onCreate cast it to AccountsPresenter, so
     * no other presenter type works here.
     */
    public CombinationContract presenter;

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (CombinationContract) presenter;
    }

    @Override
    public void onClick(View view) {
        // Confirm hands payment to the presenter. Close sets RESULT_OK first when the activity
        // asked for a result. The coupon button and row open the coupon page only when the
        // presenter holds at least one coupon, so CouponFragment is never opened with a null or
        // empty list.
        int id = view.getId();
        if (R.id.pcl_confirm_tv_confirm == id) {
            ((AccountsPresenter)presenter).submitPayment();
        } else if (R.id.iv_close == id) {
            if (((CombinationPayActivity) getActivity()).needResult) {
                getActivity().setResult(Activity.RESULT_OK);
            }
            getActivity().onBackPressed();
        } else if (R.id.btn_coupon == id || R.id.ll_coupon_infos == id) {
            List<AccountsInfoVo> coupon = ((AccountsPresenter)presenter).coupons;
            if (null == coupon || coupon.isEmpty()) {
                return;
            }
            CouponFragment fragment = new CouponFragment();
            fragment.coupons = coupon;
            ((CombinationPayActivity) getActivity()).addNextPage(fragment, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The whole view tree is built here rather than in onCreateView, which only returns
        // rootView, so every field is bound before the fragment's view is requested.
        rootView = inflater.inflate(R.layout.tl_pay_frag_conbination, null);
        closeView = (ImageView) rootView.findViewById(R.id.iv_close);
        couponButton = (Button) rootView.findViewById(R.id.btn_coupon);
        orderHintView = (TextView) rootView.findViewById(R.id.tv_order_hint);
        orderMoneyView = (TextView) rootView.findViewById(R.id.tv_order_money);
        couponMoneyView = (TextView) rootView.findViewById(R.id.tv_coupon_money);
        couponInfosLayout = (LinearLayout) rootView.findViewById(R.id.ll_coupon_infos);

        closeView.setOnClickListener(this);
        couponButton.setOnClickListener(this);
        couponInfosLayout.setOnClickListener(this);

        orderHintView.setText(((CombinationPayActivity) getActivity()).orderName);
        orderMoneyView.setText(MerchantUtils.formatAmountFromCents(new StringBuilder().append(getAmount()).toString()));

        // The result of this call is not kept, yet the statements below read presenter, so the
        // constructor must have registered itself through setPresenter before they run.
        new AccountsPresenter(getActivity(), this);

        couponListView = (ListView) rootView.findViewById(R.id.pcl_pinned_section_listview);
        couponAdapter = new AccountListAdapter(getActivity(), new ArrayList<AccountsInfoVo>());
        couponAdapter.showLimitHint = ((CombinationPayActivity) getActivity()).needsBankCard();
        couponAdapter.listener = this;
        couponListView.setAdapter(couponAdapter);
        couponListView.setOnItemClickListener(this);

        progressBar = (ProgressBar) rootView.findViewById(R.id.pay_progress);
        // The bar's range is the order amount in cents cast to int, so later progress values are
        // compared in the same unit.
        progressBar.setMax((int) getAmount());
        progressBar.setProgress(0);

        confirmLayout = (RelativeLayout) rootView.findViewById(R.id.pcl_confirm_payment);
        amountText = (TextView) rootView.findViewById(R.id.pcl_confirm_tv_amount);
        // The initial text is the amount minus what the presenter already counts as selected. For
        // example, 10000 cents with 2500 selected shows 7500 formatted by MerchantUtils.
        amountText.setText(new StringBuilder().append("订单金额 ").append(MerchantUtils.formatAmountFromCents(new StringBuilder().append(getAmount() - ((AccountsPresenter)presenter).selectedTotal).toString())).append("元").toString());
        confirmButton = (TextView) rootView.findViewById(R.id.pcl_confirm_tv_confirm);
        confirmButton.setOnClickListener(this);

        // Runs after all views and listeners are bound, so any callback from the presenter can use
        // them.
        presenter.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((AccountsPresenter)presenter).onItemClick(position);
    }

    public void openAmountPage(long amount) {
        PayPasswordFragment fragment = new PayPasswordFragment();
        fragment.amount = amount;
        ((CombinationPayActivity) getActivity()).addNextPage(fragment, true);
    }

    /**
     * Only the limit detail view reacts. It opens the supported card list with the merchant number
     * under SHBH and isCredit set to true, then shows a short toast.
     */
    public void onLimitDetailClick(View view) {
        if (view.getId() == R.id.tv_limit_detail) {
            Intent intent = new Intent(getActivity(), HLCSupportCardListActivity.class);
            Bundle args = new Bundle();
            args.putString("SHBH", ((CombinationPayActivity) getActivity()).getMerchantNo());
            args.putBoolean("isCredit", true);
            intent.putExtras(args);
            startActivity(intent);
            Toast.makeText(getContext(), "//todo OnSubItemClicked 待修复", Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessage(String message) {
        MessageDialog.showMessage(getActivity(), message);
    }

    public void openCouponList(List<AccountsInfoVo> coupons) {
        CouponFragment fragment = new CouponFragment();
        fragment.coupons = coupons;
        ((CombinationPayActivity) getActivity()).addNextPage(fragment, true);
    }

    public void showHint(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the amount in cents from the host activity on every call, so it works only while the
     * fragment is attached to a CombinationPayActivity.
     */
    public long getAmount() {
        return ((CombinationPayActivity) getActivity()).payAmount;
    }


    /**
     * Moves the bar from its current value to progress in about twenty steps of 10 ms each,
     * posting every step to progressHandler so the handler's thread applies it.
     */
    public synchronized void animateProgress(int progress) {
        final int finalProgress = progress;
        // 起始进度在启动线程前读取
        final int currPro = progressBar.getProgress();
        new Thread() {
            @Override
            public synchronized void run() {
                // The step size is a twentieth of the distance, at least 1. For example, 0 to 5003
                // gives 250, while 0 to 10 gives 0, which is raised to 1.
                int offset = (Math.abs(finalProgress - currPro)) / 20;
                offset = offset <= 0 ? 1 : offset;
                if (currPro <= finalProgress) {
                    for (int i = currPro; i <= finalProgress; i += offset) {

                        // The last step sends the exact target instead of i. For example, with
                        // 0→5003 the last i is 5000, but 5003 is sent, so at the full amount the
                        // handler switches to the confirm button.
                        if (i + offset > finalProgress) {
                            progressHandler.sendEmptyMessage(finalProgress);
                        } else {
                            progressHandler.sendEmptyMessage(i);
                        }
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                        }
                    }
                } else {
                    for (int i = currPro; i >= finalProgress; i -= offset) {
                        // When the target is zero or below, any step under one step size sends 0
                        // instead. For example, 30 down to -10 has step 2, so i values 0, -2 and
                        // onward down to -10 all send 0.
                        if (finalProgress <= 0 && i < offset) {
                            progressHandler.sendEmptyMessage(0);
                        } else {
                            progressHandler.sendEmptyMessage(i);
                        }

                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Applies each posted step on the looper thread this Handler was created on; msg.what carries
     * the progress value.
     */
    public Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Steps still queued after the fragment leaves its activity are dropped, since
            // getAmount needs the activity.
            if (getActivity() == null) {
                return;
            }
            // Reaching the full amount fills the bar, hides the amount row and shows the confirm
            // button with the whole amount. Any lower value shows the row and hides the button,
            // and negative values are drawn as 0.
            if (msg.what >= getAmount()) {
                progressBar.setProgress((int) getAmount());
                confirmLayout.setVisibility(View.GONE);
                confirmButton.setText(new StringBuilder().append("确认支付 ").append(MerchantUtils.formatAmountFromCents("" + getAmount())).append("元").toString());
                confirmButton.setVisibility(View.VISIBLE);
            } else {
                if (msg.what < 0) {
                    progressBar.setProgress(0);
                } else {
                    progressBar.setProgress(msg.what);
                }
                confirmLayout.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
            }
        }
    };

    public void setCouponInfo(String text) {
        if (RealmExtensionsKt.isBlank(text)) {
            couponInfosLayout.setVisibility(View.GONE);
        } else {
            couponInfosLayout.setVisibility(View.VISIBLE);
            couponMoneyView.setText(text);
        }
    }

    /**
     * Treats integer as cents already covered: it starts the bar animation, then sets the text. At
     * 0 or below, the text shows the full order amount. Below the order amount it shows what is
     * left; for example, 10000 with 2500 covered shows 7500. At or above the full amount the text
     * is left as is, since the handler hides that row.
     */
    public void updateAmountText(int integer) {
        animateProgress(integer);

        if (integer <= 0) {
            amountText.setText(new StringBuilder().append("订单金额 ").append(MerchantUtils.formatAmountFromCents(new StringBuilder().append(getAmount()).toString())).append("元").toString());
        } else if (integer < getAmount()) {
            amountText.setText(new StringBuilder().append("您还需要支付 ").append(MerchantUtils.formatAmountFromCents(new StringBuilder().append(getAmount() - integer).toString())).append("元").toString());
        }
    }
}
