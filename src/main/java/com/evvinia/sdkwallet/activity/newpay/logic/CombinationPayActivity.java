/*
 * Runs a combined-account payment as a sequence of fragments in tlfl_content, driven by a
 * PayPresenter2 created in init. init copies the order and mode extras into fields, and the
 * PayView getters expose them. The PayView methods such as showTradeRule, showPayFailure,
 * openCardBinding and showPayResult switch between the cashier, SMS, password and result pages.
 * requestPayment, startPay, requestRePay and requestData pass user actions on to the presenter.
 * When the last fragment leaves, the back-stack listener calls finishWithResult. Depending on
 * reqType, needResult and useHandler, that method returns the code and message as an activity
 * result, as a Handler message, or not at all.
 */
package com.evvinia.sdkwallet.activity.newpay.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.util.AppUtils;
import app.dialog2.MessageDialog;
import app.pay.listener.Settings2;
import app.pay.combination.AccountsPresenter;
import app.pay.combination.CombinationFragment;
import pay.PayHost;
import pay.PayPresenter2;
import pay.PayView;
import pay.password.PayPasswordFragment;
import pay.result.PayResultFragment;
import pay.sms.SmsCodeFragment;
import pay.sms.SmsCountdownPresenterImpl;
import app.action.json.RequestParams;
import app.helper.RealmExtensionsKt;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.AddCardActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.facade.TlWalletSdk;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CombinationPayActivity extends BaseActivity2 implements PayView {
    public LinearLayout bgLayout;
    /**
     * Every cast in this class assumes that setPayPresenter has stored a PayPresenter2.
     */
    public PayHost presenter;
    public long payAmount = 0;
    public String orderNo = null;
    public String goodsNo = null;
    public String tradeType = null;
    public String subTradeType = null;
    public String outSysId = null;
    public boolean needResult;
    /**
     * init replaces this with the bundle value, which is null when the extra is absent. The same
     * holds for seid and orderName.
     */
    public String payType = "";
    public String seid = "";
    public boolean mustBankCard = false;

    /**
     * finishWithResult reports through resultHandler only when this is set and needResult is not.
     */
    public boolean useHandler = false;
    public String orderName = "";
    public int reqType = 0;
    public RequestParams payInfo = null;
    /** Accounts mix and fees the user chose in the cashier (AccountsPresenter); payMode 2 or 3 hands the checked password back to the caller. */
    public RequestParams payParams = null;
    public long payFee = 0;
    public int payMode = 0;

    /**
     * 展示下单的界面
     *
     * @param payModel
     */
    @Override
    public void showTradeRule(RequestParams payModel) {

        // Reuses an attached cashier fragment by updating its model and rerunning its presenter.
        // If none is attached, a new one is added to the back stack.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        CombinationFragment entryFragment = null;
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof CombinationFragment) {
                    entryFragment = (CombinationFragment) fragment;
                    break;
                }
            }
        }

        if (entryFragment == null) {
            CombinationFragment fragment1 = new CombinationFragment();
            fragment1.payModel = payModel;
            addNextPage(fragment1, true);
        } else {
            entryFragment.payModel = payModel;
            entryFragment.presenter.execute();
        }

    }

    /**
     * Re-queries the pay channel under "rePayApply", whereas applyPay uses "payApply".
     */
    public void requestRePay() {
        ((PayPresenter2) presenter).queryPayChannel("rePayApply");
    }

    public void addBackStackListener() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentManager.OnBackStackChangedListener mOnBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                AppUtils.logInfo("CombinationPayActivity", "addOnBackStackChangedListener");
                // Runs on every back-stack change. Only an empty fragment list makes the
                // background transparent and ends the activity 350 ms later.
                if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().isEmpty()) {
                    bgLayout.setBackgroundResource(R.color.transparent);
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            finishWithResult();
                        }
                    }, 350);
                }

            }
        };
        fragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener);
    }

    @Override
    public void resendSmsCode(String phone) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Only the first SmsCodeFragment found is updated: its phone hint is replaced with the
        // masked number, and its countdown is cancelled and restarted.
        for (Fragment fragment : fragments) {
            if (fragment instanceof SmsCodeFragment) {
                SmsCodeFragment smsFragment = (SmsCodeFragment) fragment;
                smsFragment.phoneHint.setText(AppUtils.maskPhoneNumber(phone));
                SmsCountdownPresenterImpl smsPresenter = (SmsCountdownPresenterImpl) smsFragment.presenter;
                smsPresenter.cancelCountdown();
                smsPresenter.countDownTimer.start();
                break;
            }
        }
    }

    /**
     * Read in init with a default of 0. It is added to payAmount on the password page, returned by
     * getDailyUsed and put into the result intent.
     */
    public long extraAmount = 0;

    @Override
    public void init() {

        bgLayout = (LinearLayout) findViewById(R.id.tlll_bg);

        Intent intent = getIntent();
        // Stays false when there is no intent or no extras. The screen then ends with a toast
        // before any presenter exists.
        boolean pageState = false;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                payType = bundle.getString("bundleKeyPayType");
                orderNo = bundle.getString("orderNo");
                orderName = bundle.getString("orderName");
                tradeType = bundle.getString("tradeType");
                subTradeType = bundle.getString("subTrageType");
                payAmount = bundle.getLong("payAmount", 0);
                outSysId = bundle.getString("outSysid");
                goodsNo = bundle.getString("goodsNo");
                seid = bundle.getString("SEID");
                needResult = bundle.getBoolean("reqCode", false);
                useHandler = bundle.getBoolean("handler", false);
                mustBankCard = bundle.getBoolean("mustBankCard");
                reqType = bundle.getInt("reqType", 0);
                payMode = bundle.getInt("payMode", 0);
                String payInfoStr = bundle.getString("payInfo");
                if (!RealmExtensionsKt.isBlank(payInfoStr)) {
                    try {
                        // A payInfo string that fails to parse leaves payInfo null.
                        // getPayChannelInfo then returns null unless payParams has been set.
                        payInfo = new RequestParams(payInfoStr);
                    } catch (Exception e) {
                    }
                }
                extraAmount = bundle.getLong("", 0);
                pageState = true;
            }
        }

        if (!pageState) {
            showShortToast("传入参数不能为空");
            finish();
            return;
        }
        new PayPresenter2(this, this).execute();
        addBackStackListener();

    }

    public void finishWithResult() {
        // With reqType 0 and needResult, code, msg, extraAmount and payAmount are returned with
        // RESULT_OK. reqType 0 without needResult may send a Handler message instead. reqType 1
        // returns only code and msg. Any other reqType returns nothing, but the activity still
        // finishes.
        if (reqType == 0) {
            if (needResult) {
                Intent mIntent = new Intent();
                mIntent.putExtra("code", ((PayPresenter2) presenter).resultCode);
                mIntent.putExtra("msg", ((PayPresenter2) presenter).resultMsg);
                mIntent.putExtra("", extraAmount);
                mIntent.putExtra("payAmount", payAmount);
                setResult(Activity.RESULT_OK, mIntent);
            } else {
                if (useHandler && resultHandler != null) {
                    Message message = new Message();
                    // For example, resultCode "0000" gives what 200 and "-1" gives -1. Any other
                    // code, null included, gives 0. obj always carries resultMsg.
                    message.what = "-1".equals(((PayPresenter2) presenter).resultCode) ? -1
                            : "0000".equals(((PayPresenter2) presenter).resultCode) ? 200 : 0;
                    message.obj = ((PayPresenter2) presenter).resultMsg;
                    resultHandler.sendMessage(message);
                }
            }
        } else if (1 == reqType) {
            Intent mIntent = new Intent();
            mIntent.putExtra("code", ((PayPresenter2) presenter).resultCode);
            mIntent.putExtra("msg", ((PayPresenter2) presenter).resultMsg);
            setResult(Activity.RESULT_OK, mIntent);
        }

        finish();
    }

    public void showLimitsFragment(AccountsInfoVo vo) {
        // Finds the cashier by its simple class name used as a tag and does nothing when it is
        // absent. Its presenter must be an AccountsPresenter.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CombinationFragment.class.getSimpleName());
        if (fragment != null && fragment instanceof CombinationFragment) {
            CombinationFragment contentFragment = (CombinationFragment) fragment;
            AccountsPresenter accountsPresenter = (AccountsPresenter) contentFragment.presenter;
            accountsPresenter.selectCoupon(vo);
        }
    }

    /**
     * Uses mode 1 when the presenter requires an SMS code and mode 3 otherwise; code is passed on
     * unchanged.
     */
    public void requestPayment(String code) {
        ((PayPresenter2) presenter).requestPay(code, ((PayPresenter2) presenter).smsRequired ? 1 : 3);
    }

    /**
     * The password and URL are set on the presenter before the channel query starts.
     */
    public void applyPay(String payPassword, String thqPayUrl) {
        ((PayPresenter2) presenter).payPassword = payPassword;
        ((PayPresenter2) presenter).payUrl = thqPayUrl;
        ((PayPresenter2) presenter).queryPayChannel("payApply");
    }

    /**
     * Pays the chosen accounts mix; without a password when the amount is within the free amount.
     */
    public void startPay(String payPassword, String payUrl) {
        applyPay(payPassword, payUrl);
    }

    public void requestData() {
        ((PayPresenter2) presenter).requestWxPay();
    }

    /**
     * Both page methods set the payment background. This one never clears the top, while
     * addPageWithBg lets the caller choose.
     */
    public void addNextPage(Fragment frament, boolean addback) {
        bgLayout.setBackgroundResource(R.color.tl_pay_combination_bg);
        super.addNextFrag(R.id.tlfl_content, frament, addback, false);
    }

    public void addPageWithBg(Fragment frament, boolean isBack, boolean clearTop) {
        bgLayout.setBackgroundResource(R.color.tl_pay_combination_bg);
        super.addNextFrag(R.id.tlfl_content, frament, isBack, clearTop);
    }

    @Override
    public void setPayPresenter(PayHost presenter) {
        this.presenter = presenter;
    }

    /**
     * 设置对话框
     *
     * @param loading
     */
    @Override
    public void setLoading(boolean loading) {
        if (loading)
            showLoadingDialog();
        else
            dismissLoadingDialog();

    }

    @Override
    public void showToast2(String msg) {
        // Any message shown here closes the whole activity once OK is pressed.
        new MessageDialog(this).showOkDialog(msg, "", new MessageDialog.OkButtonListener() {
            @Override
            public void onOkListener() {
                finish();
            }
        });
    }

    @Override
    public void showPayResult(String code, String msg) {
        // code must be non-null. On "0000", verifyDelegate is told of the success before the
        // result page is added with isBack and clearTop both true.
        if (code.equals("0000")) {
            TlWalletSdk.verifyDelegate.onSuccess(259, "");
        }
        addPageWithBg(new PayResultFragment(), true, true);
    }

    public void refreshAmount() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // Re-reads payAmount from the launch extras, giving 0 when that extra is missing. Nothing
        // changes when the intent or its extras are absent.
        payAmount = bundle.getLong("payAmount", 0);
    }

    @Override
    public void openMerchantPay(String orderNo) {
        AddCardActivity.startWithShbh(this, orderNo);
    }

    /**
     * Static and never assigned in this class; finishWithResult skips it when it is null.
     */
    public static Handler resultHandler;

    @Override
    public void showPayFailure(String tradeNo) {
        SmsCodeFragment smsFragment = new SmsCodeFragment();
        // The trade number is stored in the fragment's phoneNumber field exactly as given.
        smsFragment.phoneNumber = tradeNo;
        addNextPage(smsFragment, true);
    }

    @Override
    public void openCardBinding() {
        PayPasswordFragment fragment = new PayPasswordFragment();
        // For example, payAmount 1000 with extraAmount 200 gives 1200 on the password page.
        fragment.amount = payAmount + extraAmount;
        addNextPage(fragment, true);
    }

    @Override
    public long getAmount() {
        return payAmount;
    }

    @Override
    public void showPayError(String msg) {
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String getProductId() {
        return goodsNo;
    }

    @Override
    public String getBusinessType() {
        return tradeType;
    }

    @Override
    public String getBusinessCategory() {
        return subTradeType;
    }

    @Override
    public String getOrderType() {
        return payType;
    }

    @Override
    public int getPayState() {
        return reqType;
    }

    @Override
    public String getMerchantNo() {
        return outSysId;
    }

    @Override
    public boolean needsBankCard() {
        return mustBankCard;
    }

    @Override
    public void onBackPressed() {

        Fragment entryFragment = getSupportFragmentManager().findFragmentById(R.id.tlfl_content);
        if (entryFragment instanceof PayResultFragment) {
            // Pops every back-stack entry. Once no fragment remains, the back-stack listener
            // finishes the activity with the result.
            getSupportFragmentManager().popBackStack((String) null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (entryFragment instanceof SmsCodeFragment) {
            // From the SMS page, back returns to the cashier entry instead of the previous page.
            // Flag 0 keeps the cashier entry itself on the stack.
            if (getSupportFragmentManager().findFragmentByTag(CombinationFragment.class.getSimpleName()) != null) {
                getSupportFragmentManager().popBackStack(CombinationFragment.class.getSimpleName(), 0);
                return;
            }
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The flag is consumed once and restarts the presenter. Otherwise the activity finishes
        // only when the fragment manager returns no list at all.
        if (Settings2.enabled) {
            Settings2.enabled = false;
            presenter.execute();
        } else {
            if (getSupportFragmentManager().getFragments() == null) {
                finish();
            }
        }
    }

    @Override
    public String getSeid() {
        return seid;
    }

    @Override
    public RequestParams getPayChannelInfo() {
        // Once set, the parameters chosen in the cashier take precedence over the payInfo extra.
        return payParams != null ? payParams : payInfo;
    }

    @Override
    public long getDailyUsed() {
        return extraAmount;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.tl_pay_activity_combination_pay);
    }
}
