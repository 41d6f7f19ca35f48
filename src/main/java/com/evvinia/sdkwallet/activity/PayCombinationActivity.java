/*
 * Lets the user split one order across several payment accounts and then hands the split to
 * PayPasswordController to pay. onResume posts the trade-rule request, and onActionCompleted
 * rebuilds accountList from the reply. It then fires balance, points and authentication queries,
 * whose replies update rows found through the index maps and fields. onItemClick and selectCoupon
 * toggle rows and keep mTotalSelected equal to the sum of chosen amounts, and a selected quick-pay
 * card tops up whatever is still unpaid. updateAmountView and animateProgress drive the progress
 * bar, whose handler swaps in the confirm button once the order is covered; tapping that button
 * builds the request parameters and starts payment.
 */
package com.evvinia.sdkwallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.adapter.CombinationAdapter;
import app.adapter.PayAccountAdapter;
import app.pay.settings.PayConfig;
import app.dialog2.MessageDialog;
import app.helper.AccountValidator;
import app.helper.PayPasswordController;
import app.helper.PopupWindowHelper;
import app.helper.RealmExtensionsKt;
import app.model.AccountStatus;
import app.model.UserSession;
import app.finance.fragment.MerchantUtils;
import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.wallet.core.text.CardNoUtils;
import com.evvinia.sdkwallet.base.BaseActivity2;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, item-click, sub-item and request listener. Every network reply
 * therefore arrives in onActionCompleted or onActionFailed, where it is told apart by the tag
 * string given to each ActionResponseHandler.
 */
public class PayCombinationActivity extends BaseActivity2 implements View.OnClickListener,
        AdapterView.OnItemClickListener, PayAccountAdapter.OnSubItemClickListener, RequestListener {
    
    public static final String TAG = PayCombinationActivity.class.getSimpleName();

    /**
     * Static switch read only by OnSubItemClicked to choose between PayConfig.supportEmail and the
     * merchant id. Being static, it is shared by every instance of this screen.
     */
    public static boolean useHlcCard = false;
    /**
     * Static flag that makes onResume reload the trade rules. init sets it to true so the first
     * resume loads, and onResume clears it, so later resumes keep the current split unless it is
     * set to true again.
     */
    public static boolean needRefresh = true;
    /**
     * Static receiver for the success message (what 200, obj the message text) used when the
     * handler extra is set and needResult is false. This class only reads it, and when it is null
     * success is signalled only by finishing.
     */
    public static Handler resultHandler = null;

    /**
     * Read from the reqCode extra. When true, the back button, the left title button and a
     * successful payment all set RESULT_OK, and a successful payment also returns code, msg and
     * fee in the result intent.
     */
    public boolean needResult;
    /**
     * Rows of the main list, title rows included. Positions matter: evviniaCardIndexMap,
     * stCardIndexMap, healthCardIndex and pinganIndex store indexes into this list, and
     * selectCoupon overwrites index 0.
     */
    public List<AccountsInfoVo> accountList = new ArrayList<AccountsInfoVo>();

    public PopupWindow mPopupWin = null;
    /**
     * Rows of the coupon popup: a title row followed by the usable coupons, then a title row
     * followed by the unusable ones. It is rebuilt only when a trade-rule reply carries a
     * non-empty YHQ array.
     */
    public List<AccountsInfoVo> yhqList = new ArrayList<AccountsInfoVo>();

    //通联卡
    public Map<String, Integer> evviniaCardIndexMap = new HashMap<String, Integer>();
    //事通卡
    public Map<String, Integer> stCardIndexMap = new HashMap<String, Integer>();
    //健康卡
    public int healthCardIndex = -1;

    /**
     * Amount still charged to accounts, in cents as MerchantUtils.formatAmountFromCents treats it.
     * It is the payAmount extra less the chosen coupon's YHJE, and it is never set below zero.
     */
    public Long mAmount = 0L;
    /**
     * Sum of the amounts assigned to selected rows. Comparing it with mAmount decides whether the
     * remaining-amount bar or the confirm button is shown.
     */
    public Long mTotalSelected = 0L;
    /**
     * Total of the fees of the selected rows. It is recomputed on each confirm tap, added to
     * mAmount to give the charged total, and returned as fee on success.
     */
    public Long mFee = 0L;
    /**
     * Number of selected rows of types 5 to 8, used to cap such accounts at three. Only those
     * cases of onItemClick and the reset paths change it.
     */
    public int mSelectedCount = 0;
    /**
     * Quick-pay card (type 4) that absorbs the unpaid remainder. onItemClick takes its share out
     * before handling a tap and gives it the new remainder afterwards.
     */
    public AccountsInfoVo mSelectedBankCardVo = null;

    //订单流水号，商品编号，业务类型，业务子类型
    public String orderNo = null;
    public String goodsNo = null;
    public String tradeType = null;
    public String subTradeType = null;
    public String outSysId = null;
    public TextView amoutTv;
    public ProgressBar payProgress;
    public RelativeLayout confirmLayout;
    public String payType = "";
    public View hintContainer;
    public TextView confirmView;

    public String seid = "";
    public String fromActivity = "";
    /**
     * Index of the type-5 row in accountList. It stays -1 until a trade-rule reply adds that row,
     * and it is used by the fee calculation and by the getUserTpointBalance reply.
     */
    public int pinganIndex = -1;
    public boolean useHandler;

    public PayAccountAdapter mXListViewAdapter = null;
    public ListView mXListView = null;
    /**
     * Authentication status from the authenticationQuery reply. While it is null, the
     * authentication-level check on the wallet-balance row in onItemClick is skipped.
     */
    public AccountStatus authInfo;
    /**
     * Adapter of the coupon popup list, created together with the popup on the first coupon tap.
     */
    public CombinationAdapter couponAdapter;

    //返回
    @Override
    public void onBackPressed() {
        // RESULT_OK is set before the popup check, so pressing back only to close the coupon popup
        // already records the result while the screen stays open.
        if (needResult) {
            setResult(RESULT_OK);
        }
        if (mPopupWin != null && mPopupWin.isShowing()) {
            mPopupWin.dismiss();
            return;
        }
        finish();
    }

    /**
     * Closes any popup opened through PopupWindowHelper when the screen leaves the foreground.
     * mPopupWin is not part of that helper and is handled by onBackPressed and its own listeners.
     */
    @Override
    public void onPause() {
        super.onPause();
        PopupWindowHelper.dismissPopup();
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_pay_combination, FLAG_TITLE_LINEARLAYOUT);
    }


    /**
     * Configures the title bar, finds the views and copies the order extras into fields. onResume
     * later uses confirmLayout, confirmView and these fields, so they must be set first.
     */
    @Override
    public void init() {
        // 标题栏
        this.getTitlebarView().setTitle("选择支付方式");
        this.getTitlebarView().getTitleView().setOnClickListener(this);
        this.getTitlebarView().getLeftBtn().setOnClickListener(this);
        Button rightBtn = this.getTitlebarView().getRightBtn();
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundResource(R.drawable.btn_add_img);
        rightBtn.setOnClickListener(this);

        hintContainer = findViewById(R.id.ic_hint_img);
        hintContainer.setOnClickListener(this);
        Intent intent = this.getIntent();
        if (intent != null) {

            payType = intent.getStringExtra("bundleKeyPayType");
            orderNo = intent.getStringExtra("orderNo");
            tradeType = intent.getStringExtra("tradeType");
            // The extra is read under the key spelled subTrageType, so callers must use the same
            // spelling to fill subTradeType.
            subTradeType = intent.getStringExtra("subTrageType");
            // Amount in cents, 0 when the extra is missing. A zero amount makes progressHandler
            // treat the order as covered at once and show the confirm button.
            mAmount = intent.getLongExtra("payAmount", 0L);

            outSysId = intent.getStringExtra("outSysid");

            goodsNo = intent.getStringExtra("goodsNo");

            seid = intent.getStringExtra("SEID");

            needResult = intent.getBooleanExtra("reqCode", false);
            useHandler = intent.getBooleanExtra("handler", false);

            fromActivity = intent.getStringExtra("fromActivity");

            mXListView = (ListView) findViewById(R.id.pcl_pinned_section_listview);
            // Rows are later added to and changed in accountList itself and followed by
            // notifyDataSetChanged; the adapter is never replaced.
            mXListViewAdapter = new PayAccountAdapter(this, accountList);
            mXListViewAdapter.listener = this;
            mXListView.setAdapter(mXListViewAdapter);
            mXListView.setOnItemClickListener(this);


            payProgress = (ProgressBar) findViewById(R.id.pay_progress);
            // The bar counts in cents up to the order amount as an int, so progress values and
            // mTotalSelected share one scale.
            payProgress.setMax(mAmount.intValue());
            payProgress.setProgress(0);
            confirmLayout = (RelativeLayout) findViewById(R.id.pcl_confirm_payment);

            amoutTv = (TextView) findViewById(R.id.pcl_confirm_tv_amount);
            // mTotalSelected is still 0 here, so the label shows the full payAmount before any
            // coupon is applied.
            amoutTv.setText(AppUtils.newBuilderOf("订单金额 ")
                    .append(MerchantUtils.formatAmountFromCents(AppUtils.newBuilderOf("").append(mAmount - mTotalSelected).toString())).append("元")
                    .toString());

            confirmView = (TextView) findViewById(R.id.pcl_confirm_tv_confirm);
            confirmView.setOnClickListener(this);

            // Makes the first onResume fetch the trade rules.
            needRefresh = true;
        } else {
            // Without an intent the screen shows a toast and closes without loading anything.
            showShortToast("传入参数不能为空");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Confirm tap: walks the selected rows and adds each row's keys to the payment parameters
        // according to its account type. It also builds the title shown in the password dialog.
        if (viewId == R.id.pcl_confirm_tv_confirm) {
            RequestParams requestParams = new RequestParams();
            // Reset so that fees from an earlier confirm tap are not counted again.
            mFee = 0L;
            int count = 0;
            String details = "";
            String tipStr = "";
            for (AccountsInfoVo item :
                    accountList) {
                if (!item.isSelected()) {
                    continue;
                }
                ++count;

                // Each type writes its own keys, and details keeps the label of the last selected
                // row. onItemClick allows only one selected row of types 3, 4 and 5, which send
                // single card or amount keys.
                switch (item.getaType()) {
                    case 1://钱包 余额
                        requestParams.put("YEJE", item.getSelectAmount());
                        details = getResources().getString(R.string.aip_cash_hint);
                        break;
                    case 2://积分
                        // Points need an authenticated session. Otherwise the whole confirm is
                        // abandoned with a message, and no dialog or request follows.
                        if (UserSession.authenticated) {
                            requestParams.put("JFJE", item.getSelectAmount());
                            details = getResources().getString(R.string.aip_bonus_hint);
                        } else {
                            MessageDialog.showMessage(mActivity, "无法使用积分支付，请先至[汇账户]中点击头像进行实名认证");
                            return;
                        }
                        break;
                    case 3://通联
                        requestParams.put("TLKH", item.getAccountNo());
                        requestParams.put("TLJE", item.getSelectAmount());
                        details = new StringBuilder().append(getResources().getString(R.string.aip_allinpaycard_hint)).append(" (").append(CardNoUtils.shortCardNo(item.getAccountNo())).append(")").toString();
                        break;
                    case 4://快捷
                        requestParams.put("YHKH", item.getAccountNo());
                        requestParams.put("TLXY", item.getContractNo());
                        requestParams.put("YHJE", item.getSelectAmount());
                        details = new StringBuilder().append(item.getBankName()).append(" ").append(PayConfig.getBankDisplayName(item.getCardType())).append("(").append(CardNoUtils.shortCardNo(item.getAccountNo())).append(")").toString();
                        break;
                    case 5://平安团
                        // TDFE carries the handling fee that onItemClick stored on the row. tipStr
                        // tells the user the rate, with getHandlingRate formatted by the amount
                        // formatter.
                        requestParams.put("TDJE", item.getSelectAmount());
                        requestParams.put("TDFE", item.getFee());
                        details = getResources().getString(R.string.aip_pinganT_hint);
                        tipStr = AppUtils.newBuilderOf("收取平安游戏")
                                .append(MerchantUtils.formatAmountFromCents(item.getHandlingRate()))
                                .append("的手续费")
                                .toString();
                        break;
                    case 6://专属账户
                        // The SPECIALACCOUNT array is created for the first type-6 row, found by
                        // searching the serialized parameters. Every type-6 row then appends a
                        // specialCodeNo and tradeMoney entry to it.
                        if (!requestParams.toString().contains("SPECIALACCOUNT")) {
                            requestParams.put("SPECIALACCOUNT", new JsonArray());
                        }
                        RequestParams reqest = new RequestParams();
                        reqest.put("specialCodeNo", item.getSpecialCodeNo());
                        reqest.put("tradeMoney", item.getSelectAmount());
                        requestParams.getArray("SPECIALACCOUNT").add(reqest);
                        details = item.getLable();
                        break;
                    case 7://事通卡
                        requestParams.put("STKH", item.getAccountNo());
                        requestParams.put("STJE", item.getSelectAmount());
                        details = new StringBuilder().append(getResources().getString(R.string.aip_shitongcard_hint)).append(" (").append(CardNoUtils.shortCardNo(item.getAccountNo())).append(")").toString();
                        break;
                    case 8://健康卡
                        requestParams.put("JKKH", item.getAccountNo());
                        requestParams.put("JKJE", item.getSelectAmount());
                        details = new StringBuilder().append(getResources().getString(R.string.aip_healthcard_hint)).append(" (").append(CardNoUtils.shortCardNo(item.getAccountNo())).append(")").toString();
                        break;
                    case 10://优惠券
                        // Coupons send their serial number and reduction amount but leave details
                        // unchanged. They still count toward count, so a coupon plus one account
                        // gives the combined-payment title.
                        requestParams.put("YHQBH", item.getXLH());
                        requestParams.putLong("JMJE", item.getYHJE());
                        break;
                    case 12://福利积分
                        requestParams.put("FLTJE", item.getSelectAmount());
                        details = "福利积分";
                        break;
                    default:
                        break;
                }
                // Fees are summed over every selected row, whatever its type.
                mFee += item.getFee();
            }
            PayPasswordController controller = new PayPasswordController(this);
            controller.payCallback = payCallback;
            // Two or more selected rows, a coupon included, replace the title with the
            // combined-payment label.
            if (count > 1) {
                details = "多账户组合支付";
            }

            // Charged amount is the coupon-reduced order amount plus the fees. For example,
            // mAmount 8500 and a type-5 fee of 85 give 8585.
            Long payAmount = AppUtils.addLong(mFee, mAmount);
            String title = details;
            Long fee = mFee;
            controller.merchantNo = outSysId;
            controller.tradeNo = orderNo;
            controller.amount = payAmount;
            controller.extraParams = requestParams;
            // For trade type 05 with subtype 0526, a session with free payment enabled skips the
            // password dialog when the charged amount is at most UserSession.freePayLimit. For
            // example, with a limit of 10000 and a charge of 8585, the loading dialog shows and
            // sendPayApply is called directly.
            if ("05".equals(tradeType) && "0526".equals(subTradeType)) {
                // 金额不超过限额时直接发起支付请求
                if (UserSession.freePayEnabled && controller.amount <= UserSession.freePayLimit) {
                    controller.activity.showLoadingDialog();
                    controller.sendPayApply("payApply");
                } else {
                    controller.showPayPasswordDialog(payAmount, title, fee, tipStr);
                }
            } else {
                controller.showPayPasswordDialog(payAmount, title, fee, tipStr);
            }
        } else if (viewId == R.id.btn_left) {
            if (needResult) {
                setResult(RESULT_OK);
            }
            finish();

        } else if (viewId == R.id.btn_right) {
            // Opens AddAccountActivity and names this class as the screen to return to.
            Bundle bundle = new Bundle();
            bundle.putString("toBackActivity", PayCombinationActivity.class.getName());
            toActivity(AddAccountActivity.class, bundle, false);

        } else if (viewId == R.id.tv_name) {
            // Tapping the title toggles the hint overlay; tapping the overlay itself only hides
            // it.
            if (!hintContainer.isShown()) {
                hintContainer.setVisibility(View.VISIBLE);
            } else {
                hintContainer.setVisibility(View.GONE);
            }
        } else if (viewId == R.id.ic_hint_img) {
            hintContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles one row and rebalances the amounts. The rule it keeps is that mTotalSelected
        // equals the sum of selectAmount over selected rows. A row being selected never gets more
        // than the remainder mAmount - mTotalSelected at that moment.
        AccountsInfoVo payAccountVo = accountList.get(position);
        // Locked or missing rows change nothing, but the bar and label are still refreshed.
        if (payAccountVo == null || payAccountVo.isLock()) {
            updateAmountView();
            return;
        }
        // At most three rows of types 5 to 8 may be selected. The check applies only when adding a
        // row, so deselecting always works.
        if (mSelectedCount >= 3 && !payAccountVo.isSelected() && (payAccountVo.getaType() == 5 || payAccountVo.getaType() == 6 || payAccountVo.getaType() == 7 || payAccountVo.getaType() == 8)) {
            MessageDialog.showMessage(mActivity, "单笔交易最多支持3个合作账户参与支付");
            updateAmountView();
            return;
        }

        //如果已选择银行卡，先将其已选金额从已选总额中减去，后面会判断是否加上
        if (mSelectedBankCardVo != null) {
            // Taking the card's share out first lets the tapped row see the full unpaid remainder.
            // The block after the switch then gives the card whatever is still unpaid.
            mTotalSelected = AppUtils.subtractSelectAmount(mSelectedBankCardVo, mTotalSelected);
        }

        switch (payAccountVo.getaType()) {
            case 1: {
                if (payAccountVo.isExits()) {
                    // The wallet balance needs authInfo.getLimit() of at least 3. Below that, a
                    // dialog offers ValidIDCardActivity and the row stays as it was.
                    if (authInfo != null && authInfo.getLimit() < 3) {
                        new MessageDialog(mActivity).showDoubleButtonDialogWithTitle("", "", "账户未达到实名认证要求，请完成高级认证后使用钱包余额", "取消", "去认证", new MessageDialog.DoubleButtonListener() {
                            @Override
                            public void onLeftBtnListener() {
                            }

                            @Override
                            public void onRightBtnListener() {
                                Bundle bundle = new Bundle();
                                bundle.putString("toBackActivity", PayCombinationActivity.class.getName());
                                toActivity(ValidIDCardActivity.class, bundle, false);
                            }
                        });
                        break;
                    }
                    // Usable balance is the amount less frozen funds. Selecting is allowed only
                    // when that balance is positive and something is still unpaid, while
                    // deselecting is always allowed.
                    if (AppUtils.subtractFreezeAmount(payAccountVo, payAccountVo.getAmount()) > 0 && !payAccountVo.isLock() &&
                            (payAccountVo.isSelected() || mAmount - mTotalSelected > 0)) {
                        if (payAccountVo.isSelected()) {
                            mTotalSelected = AppUtils.subtractSelectAmount(payAccountVo, mTotalSelected);
                            AppUtils.updateSelection(payAccountVo, false, 0L);
                        } else {
                            Long lastAmount = mAmount - mTotalSelected;
                            Long todayRemaining = 0L;
                            // A non-negative getAvailableLimit caps the usable balance, and a
                            // negative one means no cap. For example, order 10000 with 3000
                            // already selected, usable 5000 and limit 4000: the cap gives 4000,
                            // which is below the 7000 left, so the wallet takes 4000 and the total
                            // becomes 7000.
                            if (payAccountVo.getAvailableLimit() >= 0) {
                                todayRemaining = AppUtils.subtractFreezeAmount(payAccountVo, payAccountVo.getAmount());
                                todayRemaining = todayRemaining >= payAccountVo.getAvailableLimit() ? payAccountVo.getAvailableLimit() : todayRemaining;
                            } else {
                                todayRemaining = AppUtils.subtractFreezeAmount(payAccountVo, payAccountVo.getAmount());
                            }
                            if (todayRemaining >= lastAmount) {
                                payAccountVo.setSelectAmount(lastAmount);
                                mTotalSelected = AppUtils.addLong(lastAmount, mTotalSelected);
                            } else {
                                payAccountVo.setSelectAmount(todayRemaining);
                                mTotalSelected = AppUtils.addLong(todayRemaining, mTotalSelected);
                            }
                            payAccountVo.setSelected(true);
                        }
                    }
                } else {
                    MessageDialog.showMessage(mActivity, "钱包余额 尚未开通");
                }
            }
            break;

            case 2://积分
            {
                // Points follow the wallet pattern without the limit and authentication checks.
                // The share is the smaller of the usable points and the remainder.
                if (AppUtils.subtractFreezeAmount(payAccountVo, payAccountVo.getAmount()) > 0 && !payAccountVo.isLock() &&
                        (payAccountVo.isSelected() || mAmount - mTotalSelected > 0)) {
                    if (payAccountVo.isSelected()) {
                        mTotalSelected = AppUtils.subtractSelectAmount(payAccountVo, mTotalSelected);
                        AppUtils.updateSelection(payAccountVo, false, 0L);
                    } else {
                        // lastAmount is the value AppUtils.subtractLong returns for the selected
                        // total and the order amount, and it is used as the unpaid remainder.
                        Long lastAmount = AppUtils.subtractLong(mTotalSelected, mAmount);
                        if (AppUtils.subtractFreezeAmount(payAccountVo, payAccountVo.getAmount()) >= lastAmount) {
                            payAccountVo.setSelectAmount(lastAmount);
                            mTotalSelected += lastAmount;
                        } else {
                            payAccountVo.setSelectAmount(payAccountVo.getAmount() - payAccountVo.getFreezeAmount());
                            mTotalSelected += (payAccountVo.getAmount() - payAccountVo.getFreezeAmount());
                        }

                        payAccountVo.setSelected(true);
                    }
                }
            }
            break;

            case 3:
                // Type-3 cards use getAmount without a freeze deduction, and only one may be
                // selected. Tapping a second card while one is selected changes nothing.
                if (payAccountVo.getAmount() > 0 && !payAccountVo.isLock() &&
                        (payAccountVo.isSelected() || mAmount - mTotalSelected > 0)) {
                    if (payAccountVo.isSelected()) {
                        mTotalSelected = AppUtils.subtractSelectAmount(payAccountVo, mTotalSelected);
                        AppUtils.updateSelection(payAccountVo, false, 0L);

                    } else {
                        //目前通联只支持同时选择一个可用账户
                        boolean otherCardSelected = false;
                        for (AccountsInfoVo vo : accountList) {
                            if (3 != vo.getaType() || (3 == vo.getaType() && !vo.isSelected())) {
                                continue;
                            }
                            otherCardSelected = true;
                            break;
                        }

                        if (!otherCardSelected) {
                            // The card takes the whole remainder when its balance covers it, and
                            // otherwise its full balance. For example, a remainder of 7000 and a
                            // balance of 2500 select 2500 and leave 4500 unpaid.
                            Long lastAmount = AppUtils.subtractLong(mTotalSelected, mAmount);
                            if (payAccountVo.getAmount() >= lastAmount) {
                                payAccountVo.setSelectAmount(lastAmount);
                                mTotalSelected += lastAmount;
                            } else {
                                payAccountVo.setSelectAmount(payAccountVo.getAmount());
                                mTotalSelected = AppUtils.addItemAmount(payAccountVo, mTotalSelected);
                            }
                            payAccountVo.setSelected(true);
                        }
                    }
                }
                break;

            case 4://快捷
                // A quick-pay card can always be deselected but is selected only while something
                // is unpaid. It covers the entire remainder without any balance check.
                if (payAccountVo.isSelected() || mAmount - mTotalSelected > 0) {
                    if (payAccountVo.isSelected()) {
                        payAccountVo.setSelected(false);
                        payAccountVo.setSelectAmount(0L);
                        mSelectedBankCardVo = null;
                    } else {
                        //目前只支持选择一张可用银行卡
                        for (AccountsInfoVo vo : accountList) {
                            // Any other selected card is cleared. Its share already left the total
                            // at the start of this method, since only mSelectedBankCardVo can hold
                            // a selected card.
                            if (4 != vo.getaType() || (4 == vo.getaType() && !vo.isSelected())) {
                                continue;
                            }
                            vo.setSelectAmount(0L);
                            vo.setSelected(false);
                        }
                        mSelectedBankCardVo = payAccountVo;
                        // For example, an order of 10000 with the wallet at 4000 gives the card
                        // 6000 and sets the total to 10000.
                        Long lastAmount = AppUtils.subtractLong(mTotalSelected, mAmount);
                        mTotalSelected = mAmount;
                        payAccountVo.setSelectAmount(lastAmount);
                        payAccountVo.setSelected(true);
                    }

                }
                break;
            case 5://平安团
            {
                if (payAccountVo.getAmount() > 0 && !payAccountVo.isLock() &&
                        (payAccountVo.isSelected() || mAmount - mTotalSelected > 0)) {
                    // Deselecting also zeroes the row's fee, so onClick no longer adds it to mFee.
                    if (payAccountVo.isSelected()) {
                        mTotalSelected = AppUtils.subtractSelectAmount(payAccountVo, mTotalSelected);
                        payAccountVo.setSelected(false);
                        mSelectedCount--;
                        payAccountVo.setSelectAmount(0L);
                        payAccountVo.setFee(0L);
                    } else {
                        //平安团只支持单笔消费
                        for (AccountsInfoVo vo : accountList) {
                            // Only one type-5 row may be selected. Any other selected one is
                            // removed from the total and cleared before this one is filled.
                            if (5 != vo.getaType() || (5 == vo.getaType() && !vo.isSelected())) {
                                continue;
                            }
                            mTotalSelected = AppUtils.subtractSelectAmount(vo, mTotalSelected);
                            vo.setSelectAmount(0L);
                            vo.setFee(0L);
                            vo.setSelected(false);
                        }

                        Long lastAmount = AppUtils.subtractLong(mTotalSelected, mAmount);
                        // AccountValidator.calcMaxPayable gives the most this account can pay,
                        // from its balance, account rate and handling rate. The row takes the
                        // smaller of that and the remainder, and when it covers the remainder the
                        // total is set straight to mAmount.
                        Long todayRemaining = AccountValidator.calcMaxPayable(payAccountVo.getPinganTAmount(), payAccountVo.getAccountRate(), payAccountVo.getHandlingRate());
                        if (todayRemaining >= lastAmount) {
                            payAccountVo.setSelectAmount(lastAmount);
                            mTotalSelected = mAmount;
                        } else {
                            payAccountVo.setSelectAmount(todayRemaining);
                            mTotalSelected = AppUtils.addLong(mTotalSelected, todayRemaining);
                        }
                        // The handling fee is computed on the chosen amount with the rate of the
                        // row at pinganIndex. It is kept on the row for onClick, which sends it as
                        // TDFE.
                        Long fee = AccountValidator.calcHandlingFee(payAccountVo.getSelectAmount(), accountList.get(pinganIndex).getHandlingRate(), true);
                        payAccountVo.setFee(fee);
                        payAccountVo.setSelected(true);
                        mSelectedCount++;
                    }
                }

            }
            break;
            case 6://专属账户
            {
                // Special accounts subtract frozen funds like the wallet and count toward the
                // limit of three; several may be selected at once.
                if (AppUtils.subtractFreezeAmount(payAccountVo, payAccountVo.getAmount()) > 0 && !payAccountVo.isLock() &&
                        (payAccountVo.isSelected() || mAmount - mTotalSelected > 0)) {
                    if (payAccountVo.isSelected()) {
                        mTotalSelected = AppUtils.subtractSelectAmount(payAccountVo, mTotalSelected);
                        payAccountVo.setSelected(false);
                        mSelectedCount--;
                        payAccountVo.setSelectAmount(0L);
                    } else {
                        Long lastAmount = AppUtils.subtractLong(mTotalSelected, mAmount);
                        if (AppUtils.subtractFreezeAmount(payAccountVo, payAccountVo.getAmount()) >= lastAmount) {
                            payAccountVo.setSelectAmount(lastAmount);
                            mTotalSelected += lastAmount;
                        } else {
                            payAccountVo.setSelectAmount(payAccountVo.getAmount() - payAccountVo.getFreezeAmount());
                            mTotalSelected += AppUtils.subtractFreezeAmount(payAccountVo, payAccountVo.getAmount());
                        }

                        payAccountVo.setSelected(true);
                        mSelectedCount++;
                    }
                }
            }
            break;
            case 7://事通卡
            {
                // Type-7 cards use their full amount and count toward the limit of three. Unlike
                // type 3, several may be selected.
                if (payAccountVo.getAmount() > 0 && !payAccountVo.isLock() &&
                        (payAccountVo.isSelected() || mAmount - mTotalSelected > 0)) {
                    if (payAccountVo.isSelected()) {
                        mTotalSelected = AppUtils.subtractSelectAmount(payAccountVo, mTotalSelected);
                        payAccountVo.setSelected(false);
                        mSelectedCount--;
                        payAccountVo.setSelectAmount(0L);
                    } else {
                        Long lastAmount = AppUtils.subtractLong(mTotalSelected, mAmount);
                        if (payAccountVo.getAmount() >= lastAmount) {
                            payAccountVo.setSelectAmount(lastAmount);
                            mTotalSelected += lastAmount;
                        } else {
                            payAccountVo.setSelectAmount(payAccountVo.getAmount());
                            mTotalSelected += payAccountVo.getAmount();
                        }
                        payAccountVo.setSelected(true);
                        mSelectedCount++;
                    }
                }
            }
            break;
            case 8://健康卡
            {
                // Type-8 rows follow the same rule as type 7.
                if (payAccountVo.getAmount() > 0 && !payAccountVo.isLock() &&
                        (payAccountVo.isSelected() || mAmount - mTotalSelected > 0)) {
                    if (payAccountVo.isSelected()) {
                        mTotalSelected = AppUtils.subtractSelectAmount(payAccountVo, mTotalSelected);
                        payAccountVo.setSelected(false);
                        mSelectedCount--;
                        payAccountVo.setSelectAmount(0L);
                    } else {
                        Long lastAmount = AppUtils.subtractLong(mTotalSelected, mAmount);
                        if (payAccountVo.getAmount() >= lastAmount) {
                            payAccountVo.setSelectAmount(lastAmount);
                            mTotalSelected += lastAmount;
                        } else {
                            payAccountVo.setSelectAmount(payAccountVo.getAmount());
                            mTotalSelected += payAccountVo.getAmount();
                        }
                        payAccountVo.setSelected(true);
                        mSelectedCount++;
                    }
                }

            }
            break;

            case 10://优惠券
                // Coupon row: nothing happens when it is locked, when the coupon list is empty, or
                // when its YHLX is 90. Otherwise the popup opens and the choice is made in
                // selectCoupon.
                if (payAccountVo.isLock() || yhqList == null || yhqList.isEmpty() || "90".equals(payAccountVo.getYHLX())) {
                    break;
                }

                // The popup is built only on the first coupon tap and shown again on later taps.
                if (mPopupWin == null) {
                    View popupView = LayoutInflater.from(mActivity).inflate(R.layout.popu_pay_combination, null);
                    ListView mlistView = (ListView) popupView.findViewById(R.id.lv_yhq_infos);
                    couponAdapter = new CombinationAdapter(mActivity, yhqList);
                    mlistView.setAdapter(couponAdapter);
                    mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            AccountsInfoVo accountInfo = yhqList.get(position);
                            if (accountInfo == null) return;
                            selectCoupon(accountInfo);
                        }
                    });
                    popupView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPopupWin.dismiss();
                        }
                    });
                    popupView.setOnClickListener(new View.OnClickListener() {//点击屏幕中任意位置都会消失
                        @Override
                        public void onClick(View v) {
                            mPopupWin.dismiss();
                        }
                    });
                    // The popup fills the screen. A tap on its root view or on tv_close dismisses
                    // it, and a tap on a list item goes to selectCoupon.
                    mPopupWin = new PopupWindow(popupView,
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    mPopupWin.setOutsideTouchable(true);
                    mPopupWin.setFocusable(false);
                    mPopupWin.update();
                }
                mPopupWin.showAtLocation(mXListView, Gravity.BOTTOM, 0, 0);
                break;
            case 12://福利积分
                // Welfare points (type 12) follow the points rule: usable balance after the
                // freeze, capped by the remainder.
                if (AppUtils.subtractFreezeAmount(payAccountVo, payAccountVo.getAmount()) > 0 && !payAccountVo.isLock() &&
                        (payAccountVo.isSelected() || mAmount - mTotalSelected > 0)) {
                    if (payAccountVo.isSelected()) {
                        mTotalSelected = AppUtils.subtractSelectAmount(payAccountVo, mTotalSelected);
                        AppUtils.updateSelection(payAccountVo, false, 0L);
                    } else {
                        Long lastAmount = AppUtils.subtractLong(mTotalSelected, mAmount);
                        if (AppUtils.subtractFreezeAmount(payAccountVo, payAccountVo.getAmount()) >= lastAmount) {
                            payAccountVo.setSelectAmount(lastAmount);
                            mTotalSelected += lastAmount;
                        } else {
                            payAccountVo.setSelectAmount(payAccountVo.getAmount() - payAccountVo.getFreezeAmount());
                            mTotalSelected += (payAccountVo.getAmount() - payAccountVo.getFreezeAmount());
                        }

                        payAccountVo.setSelected(true);
                    }
                }
                break;

            default:
                break;
        }

        // 点击快捷支付卡本身时不再用它补足剩余金额
        if (payAccountVo.getaType() != 4 && mSelectedBankCardVo != null) {
            // After any tap other than on the card itself, a selected quick-pay card is resized to
            // the new remainder. For example, with an order of 10000, card 6000 and wallet 4000,
            // deselecting the wallet lets the card take all 10000, while a new selection that
            // covers the order drops the card.
            if (mTotalSelected < mAmount) {
                mSelectedBankCardVo.setSelected(true);
                mSelectedBankCardVo.setSelectAmount(mAmount - mTotalSelected);
                mTotalSelected = mAmount;
            } else {
                mSelectedBankCardVo.setSelected(false);
                mSelectedBankCardVo.setSelectAmount(0L);
            }
            // A card left without a share is forgotten, so the next tap does not subtract it
            // again.
            if (mSelectedBankCardVo.getSelectAmount() <= 0) {
                mSelectedBankCardVo = null;
            }
        }
        // Refreshes the list, then the bar and label, from the new total.
        mXListViewAdapter.notifyDataSetChanged();
        updateAmountView();


    }

    /**
     * 优惠劵选择逻辑
     */
    public final void selectCoupon(AccountsInfoVo info) {
        // Switches the chosen coupon and restarts the split, because the order amount changes.
        // Rows whose isAvailableState is false are ignored.
        if (!info.isAvailableState()) {
            return;
        }

        // The previous coupon is cleared and mAmount is reset from the payAmount extra, so
        // deductions do not stack. For example, with payAmount 10000, an old coupon of 1500 and a
        // new coupon of 2000, the amount goes from 8500 back to 10000 and then to 8000.
        for (AccountsInfoVo vo : yhqList) {
            if (vo.isSelected()) {
                vo.setSelected(false);
                mAmount = getIntent().getLongExtra("payAmount", 0L);
            }
        }
        info.setSelected(true);
        // Index 0 holds the coupon row, because the trade-rule reply puts the coupon entry first.
        accountList.set(0, info);
        mAmount = mAmount - info.getYHJE();
        // A coupon larger than the order brings the amount to zero, not below it.
        if (mAmount < 0) mAmount = 0L;
        mPopupWin.dismiss();

        // 恢复其他选项
        for (AccountsInfoVo vo : accountList) {
            // Every non-coupon row is deselected, and the total, the counter and the card are
            // reset, because shares sized for the old amount could now exceed the new one.
            if (10 == vo.getaType()) {
                continue;
            }
            AppUtils.updateSelection(vo, false, 0L);
        }
        mTotalSelected = 0L;
        mSelectedCount = 0;
        mSelectedBankCardVo = null;
        mXListViewAdapter.notifyDataSetChanged();
        updateAmountView();
    }

    @Override
    public void onActionCompleted(RequestParams requestParams, String orderNo) {
        // Trade-rule reply: rebuilds accountList from ZHXX in display order. The order is the
        // coupon row, a title with special, type-5, type-7 and type-8 rows, a second title with
        // wallet, points, welfare points and type-3 cards, then the quick-pay title and cards.
        // Balances not in the reply are fetched afterwards by follow-up requests.
        if ("getTradeRule".equals(orderNo)) {
            // The index maps and mAmount are reset together with the list, because old indexes and
            // coupon deductions refer to the previous contents.
            accountList.clear();
            evviniaCardIndexMap.clear();
            stCardIndexMap.clear();
            healthCardIndex = -1;
            mAmount = getIntent().getLongExtra("payAmount", 0L);

            // An empty ZHXX leaves the list cleared and only shows a toast; the adapter is not
            // notified on this path.
            RequestParams resultData = requestParams.getObject("ZHXX");
            if (RealmExtensionsKt.isBlank(resultData)) {
                showShortToast("返回账户信息为空");
                return;
            }
            //优惠券信息
            JsonArray yhqArray = resultData.getArray("YHQ");
            if (yhqArray != null && yhqArray.size() > 0) {
                yhqList.clear();
                List<AccountsInfoVo> yhqAvaList = new ArrayList<>();
                List<AccountsInfoVo> yhqExpList = new ArrayList<>();
                for (int i = 0; i < yhqArray.size(); i++) {
                    AccountsInfoVo yhqInfo = new AccountsInfoVo(0, "优惠券减免");
                    RequestParams yhqJson = yhqArray.getObject(i);
                    yhqInfo.setYHQ(yhqJson);
                    // The first usable coupon is preselected and becomes row 0 while the list is
                    // still empty. Its YHJE lowers mAmount, floored at zero; for example,
                    // payAmount 10000 and YHJE 1500 give 8500.
                    if (accountList.isEmpty() && yhqInfo.isAvailableState()) {
                        yhqInfo.setSelected(true);
                        accountList.add(yhqInfo);
                        mAmount = mAmount - yhqInfo.getYHJE();
                        if (mAmount < 0) mAmount = 0L;
                    }

                    if (yhqInfo.isAvailableState()) {
                        yhqAvaList.add(yhqInfo);
                    } else {
                        yhqExpList.add(yhqInfo);
                    }

                }
                // Title rows carry the coupon count and an availability flag, and the usable title
                // is marked available.
                if (yhqAvaList.size() > 0) {
                    AccountsInfoVo titleInfo = new AccountsInfoVo(1, AppUtils.newBuilderOf("可使用优惠券（").append(yhqAvaList.size()).append("张）").toString());
                    titleInfo.setAvailableState(true);
                    yhqList.add(titleInfo);
                    yhqList.addAll(yhqAvaList);
                }
                if (yhqExpList.size() > 0) {
                    AccountsInfoVo titleInfo = new AccountsInfoVo(1, AppUtils.newBuilderOf("不可使用优惠券（").append(yhqExpList.size()).append("张）").toString());
                    titleInfo.setAvailableState(false);
                    yhqList.add(titleInfo);
                    yhqList.addAll(yhqExpList);
                }

                // When coupons exist but none is usable, a type-10 placeholder saying so takes row
                // 0. Otherwise the label is updated to the reduced order amount.
                if (accountList.isEmpty() && !yhqList.isEmpty()) {
                    AccountsInfoVo yqhTitle = new AccountsInfoVo(0, "优惠券减免");
                    yqhTitle.setAvailableState(true);
                    yqhTitle.setaType(10);
                    yqhTitle.setYHBT("无可用优惠券");
                    accountList.add(yqhTitle);
                } else {
                    amoutTv.setText(AppUtils.newBuilderOf("订单金额 ")
                            .append(MerchantUtils.formatAmountFromCents(AppUtils.newBuilderOf("").append(mAmount - mTotalSelected).toString())).append("元")
                            .toString());
                }
            }

            //平安欢乐值
            RequestParams pinganGames = resultData.getObject("PINGANGAMES");
            //合作账户
            JsonArray specialAccountArray = resultData.getArray("SPECIALACCOUNT");
            //事通卡信息
            JsonArray stCardArray = resultData.getArray("STCARD");
            //健康卡
            RequestParams healthyCard = resultData.getObject("HEALTHYCARD");
            // The first title appears when any of these four sources is present, even if KYZT
            // later filters out their entries.
            if (!RealmExtensionsKt.isBlank(pinganGames) || (!RealmExtensionsKt.isBlank(specialAccountArray) && specialAccountArray.size() > 0) || (!RealmExtensionsKt.isBlank(stCardArray) && stCardArray.size() > 0) || !RealmExtensionsKt.isBlank(healthyCard)) {
                accountList.add(new AccountsInfoVo(1, "合作账户"));
            }

            if (!RealmExtensionsKt.isBlank(specialAccountArray) && specialAccountArray.size() > 0) {
                for (int i = 0; i < specialAccountArray.size(); i++) {
                    RequestParams specialJson = specialAccountArray.getObject(i);
                    // Special accounts whose KYZT is 0 are left out; any other value, a missing
                    // one included, is shown.
                    if (!"0".equals(specialJson.getString("KYZT"))) {
                        AccountsInfoVo item = new AccountsInfoVo(0, specialJson.getString("ZHLXMC"));
                        item.setSpecialAccount(specialJson);
                        accountList.add(item);
                    }
                }
            }

            // The type-5 row is added only when KYZT is not 0. Its balance comes later from
            // postTpoint, answered as getUserTpointBalance.
            if (!RealmExtensionsKt.isBlank(pinganGames) && !"0".equals(pinganGames.getString("KYZT"))) {
                AccountsInfoVo pinganInfo = new AccountsInfoVo(0, "平安欢乐值");
                pinganInfo.setPinganT(pinganGames);
                accountList.add(pinganInfo);
                pinganIndex = accountList.indexOf(pinganInfo);
                RequestParams pinganParams = new RequestParams();
                pinganParams.put("YHBH", UserSession.userId);
                RequestFactory.postTpoint(mActivity, pinganParams, new ActionResponseHandler(this, "getUserTpointBalance"));
            }
            if (!RealmExtensionsKt.isBlank(stCardArray) && stCardArray.size() > 0) {
                for (int i = 0; i < stCardArray.size(); i++) {
                    RequestParams stCordJson = stCardArray.getObject(i);
                    AccountsInfoVo stCardInfo = new AccountsInfoVo(0, "事通卡");
                    stCardInfo.setaType(7);
                    stCardInfo.setShitongcard(stCordJson);
                    accountList.add(stCardInfo);
                    // The index is stored under the card number so that querySTCard replies can
                    // find their row.
                    stCardIndexMap.put(stCardInfo.getAccountNo(), accountList.indexOf(stCardInfo));
                }
            }
            //健康卡
            if (!RealmExtensionsKt.isBlank(healthyCard)) {
                AccountsInfoVo healthCardInfo = new AccountsInfoVo(0, "健康卡");
                healthCardInfo.setaType(8);
                healthCardInfo.setHealthcard(healthyCard);
                accountList.add(healthCardInfo);
                healthCardIndex = accountList.indexOf(healthCardInfo);
            }


            //获取账户信息
            RequestParams accountCash = resultData.getObject("CASH");
            RequestParams accountBonus = resultData.getObject("BONUS");
            RequestParams accountFTLBonus = resultData.getObject("FLT");
            JsonArray evviniaCardArray = resultData.getArray("ALLINPAYCARD");
            //通联账户信息
            if (!RealmExtensionsKt.isBlank(accountCash) || !RealmExtensionsKt.isBlank(accountBonus) ||
                    !RealmExtensionsKt.isBlank(evviniaCardArray) || !RealmExtensionsKt.isBlank(accountFTLBonus)) {
                accountList.add(new AccountsInfoVo(1, "通联账户"));
            }

            if (!RealmExtensionsKt.isBlank(accountCash)) {
                AccountsInfoVo accountInfo = new AccountsInfoVo(0, "钱包余额");
                accountInfo.setaType(1);
                accountInfo.setCash(accountCash);
                accountList.add(accountInfo);
            }

            if (!RealmExtensionsKt.isBlank(accountBonus)) {
                AccountsInfoVo accountInfo = new AccountsInfoVo(0, "通联积分");
                accountInfo.setaType(2);
                accountInfo.setBonus(accountBonus);
                accountList.add(accountInfo);
            }
            if (!RealmExtensionsKt.isBlank(accountFTLBonus)) {
                AccountsInfoVo accountInfo = new AccountsInfoVo(0, "福利积分");
                accountInfo.setFLTBonus(accountFTLBonus);
                accountList.add(accountInfo);
            }

            // Collects the ZH number of every type-3 card, each followed by a comma, so that one
            // request can query all their balances.
            String tlkhs = "";
            if (!RealmExtensionsKt.isBlank(evviniaCardArray)) {
                for (int i = 0; i < evviniaCardArray.size(); i++) {
                    RequestParams jsonObject = evviniaCardArray.getObject(i);
                    if (!RealmExtensionsKt.isBlank(jsonObject)) {
                        AccountsInfoVo accountInfo = new AccountsInfoVo(0, "通联卡");
                        accountInfo.setaType(3);
                        accountInfo.setAllinpaycard(jsonObject);

                        tlkhs += jsonObject.getString("ZH") + ",";
                        accountList.add(accountInfo);
                        // Links the card number to its row, so the queryEvviniaCard reply, keyed
                        // by TLKH, can update it.
                        evviniaCardIndexMap.put(jsonObject.getString("ZH"), accountList.indexOf(accountInfo));
                    }
                }
            }
            //快捷支付
            JsonArray bankCardArray = resultData.getArray("BANKCARD");
            if (!RealmExtensionsKt.isBlank(bankCardArray) && bankCardArray.size() > 0) {
                AccountsInfoVo accountInfo = new AccountsInfoVo(1, "快捷支付");
                accountList.add(accountInfo);

                for (int i = 0; i < bankCardArray.size(); i++) {
                    RequestParams bankJsonObject = bankCardArray.getObject(i);
                    if (!RealmExtensionsKt.isBlank(bankJsonObject)) {
                        AccountsInfoVo accountinfo = new AccountsInfoVo(0, bankJsonObject.getString("YHMC"));
                        accountinfo.setaType(4);
                        accountinfo.setBankcard(bankJsonObject);
                        accountList.add(accountinfo);
                    }
                }
            } else {
                // When there is no quick-pay card and fromActivity is EducationPayActivity, the
                // add-card screen opens at once with the merchant id as SHBH.
                if ("EducationPayActivity".equals(fromActivity)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("toBackActivity", PayCombinationActivity.class.getName());
                    bundle.putString("SHBH", outSysId);
                    AddCardActivity.startWithBundle(mActivity, bundle);
                }
            }

            mXListViewAdapter.notifyDataSetChanged();
            if (!RealmExtensionsKt.isBlank(tlkhs)) {
                // The joined numbers are trimmed with AppUtils.substringFromEnd and sent as TLKH
                // in a single balance request.
                tlkhs = AppUtils.substringFromEnd(tlkhs, 1, 0);
                RequestParams evviniaParams = new RequestParams();
                evviniaParams.put("YHBH", UserSession.userId);
                evviniaParams.put("TLKH", tlkhs);
                RequestFactory.post(mActivity, "1006_0006_11_00003_02", evviniaParams, new ActionResponseHandler(this, "queryEvviniaCard"));
            }

            // One querySTCard request is sent per type-7 card, and each reply is handled on its
            // own.
            if (!stCardIndexMap.isEmpty()) {
                for (String key : stCardIndexMap.keySet()) {
                    RequestParams stParams = new RequestParams();
                    stParams.put("YHBH", UserSession.userId);
                    stParams.put("STKH", key);
                    RequestFactory.post(mActivity, "1006_0006_21_00003_02", stParams, new ActionResponseHandler(this, "querySTCard"));
                }
            }

            if (healthCardIndex != -1) {
                RequestParams healthParams = new RequestParams();
                healthParams.put("YHBH", UserSession.userId);
                RequestFactory.post(mActivity, "1006_0006_01_00003_02", healthParams, new ActionResponseHandler(this, "queryHealthCardInfo"));
            }

            // The authentication status is refreshed on every trade-rule load, and its reply fills
            // authInfo for the wallet check.
            RequestParams billParams = new RequestParams();
            billParams.put("YHBH", UserSession.userId);
            RequestFactory.post(mActivity, "1006_0001_08_00003_02", billParams, new ActionResponseHandler(this, "authenticationQuery"));


            // checkBalance runs now and again after each balance reply. Rows whose amount is still
            // negative make it return without prompting.
            checkBalance();
            // Animates the bar to the current total, which onResume reset to zero.
            animateProgress(mTotalSelected.intValue());

        } else if ("queryEvviniaCard".equals(orderNo)) {
            // Balances are matched to rows through TLKH, and entries for unknown cards are
            // skipped.
            JsonArray balanceArray = requestParams.getArray("WBKLB");
            if (!RealmExtensionsKt.isBlank(balanceArray)) {
                for (int i = 0; i < balanceArray.size(); i++) {
                    RequestParams jsonObject = balanceArray.getObject(i);
                    Integer index = evviniaCardIndexMap.get(jsonObject.optString("TLKH"));
                    if (index != null) {
                        accountList.get(index).setAllinpaycardAmount(jsonObject);
                    }
                }
                mXListViewAdapter.notifyDataSetChanged();
            }
            checkBalance();

        } else if ("querySTCard".equals(orderNo)) {
            if (!RealmExtensionsKt.isBlank(requestParams)) {
                JsonArray balanceArray = requestParams.getArray("WBKLB");
                if (!RealmExtensionsKt.isBlank(balanceArray) && balanceArray.size() > 0) {
                    // Only the first WBKLB entry is read, because each request asks about a single
                    // card.
                    Integer index = stCardIndexMap.get(balanceArray.getObject(0).getString("STKH"));
                    if (index != null) {
                        accountList.get(index).setShitongcardAmount(balanceArray.getObject(0));
                    }
                }
                mXListViewAdapter.notifyDataSetChanged();
            }
            checkBalance();

        } else if ("queryHealthCardInfo".equals(orderNo)) {
            // KYYE is read with a default of 0 and then applied to the row at healthCardIndex.
            Long bal = requestParams.getLong("KYYE", 0L);
            requestParams.getString("healthyCardNo");
            if (!RealmExtensionsKt.isBlank(bal)) {
                setHealthCardAmount(bal);
            }
            mXListViewAdapter.notifyDataSetChanged();
            checkBalance();

        } else if ("getUserTpointBalance".equals(orderNo)) {
            Long mBalance = requestParams.getLong("KYTD", 0L);
            // The fee on the full balance, from AccountValidator.calcFee at the row's account
            // rate, is stored together with the balance. A null KYTD is treated as 0.
            Long fee = AccountValidator.calcFee(Long.valueOf(mBalance != null ? mBalance.longValue() : 0L), accountList.get(pinganIndex).getAccountRate());
            accountList.get(pinganIndex).setPinganTAmount(mBalance, fee);
            mXListViewAdapter.notifyDataSetChanged();
            checkBalance();
        } else if ("authenticationQuery".equals(orderNo)) {
            // The status is also stored in UserSession.accountStatus.
            authInfo = new AccountStatus(requestParams);
            UserSession.accountStatus = authInfo;
        }

    }

    @Override
    public void onActionFailed(RequestParams requestParams, String orderNo) {
        // A failed balance query marks the affected rows with amount -2. checkBalance returns
        // early on such negative amounts.
        if ("queryEvviniaCard".equals(orderNo)) {
            for (Integer index : evviniaCardIndexMap.values()) {
                accountList.get(index).setAmount(-2L);
            }

        } else if ("getUserTpointBalance".equals(orderNo)) {
            accountList.get(pinganIndex).setAmount(-2L);

        } else if ("querySTCard".equals(orderNo)) {
            for (Integer index : stCardIndexMap.values()) {
                accountList.get(index).setAmount(-2L);
            }

        } else if ("queryHealthCardInfo".equals(orderNo)) {
            accountList.get(healthCardIndex).setAmount(-2L);

        } else if (!"authenticationQuery".equals(orderNo)) {
            // Other failures show the server message. A failed authentication query shows nothing
            // and leaves authInfo as it was.
            MessageDialog.showMessage(mActivity, requestParams.getString("message"));
        }
        mXListViewAdapter.notifyDataSetChanged();

    }

    @Override
    public void onStartReq() {
    }

    @Override
    public void onFinishReq() {
        // Closes the loading dialog, such as the one onResume opens, whenever a request handled by
        // this listener finishes.
        dismissLoadingDialog();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen reloads only when needRefresh is set, so returning from another screen keeps
        // the current split unless the flag was set again.
        if (!needRefresh) {
            return;
        }
        needRefresh = false;

        // The selection is cleared before the reload, because the list is about to be rebuilt.
        mTotalSelected = 0L;
        mSelectedCount = 0;
        mSelectedBankCardVo = null;
        updateAmountView();

        // With the total at 0, the remaining-amount bar is shown unless the order amount is also
        // 0.
        if (mTotalSelected < mAmount) {
            confirmLayout.setVisibility(View.VISIBLE);
            confirmView.setVisibility(View.GONE);
        } else {
            confirmLayout.setVisibility(View.GONE);
            confirmView.setVisibility(View.VISIBLE);
        }
        // The dialog is closed in onFinishReq.
        showLoadingDialog();
        RequestParams billParams = new RequestParams();
        billParams.put("YHBH", UserSession.userId);
        billParams.put("YWLX", tradeType);
        billParams.put("YWZL", subTradeType);
        billParams.put("DDLX", payType);
        billParams.put("SHBH", UserSession.tlqbSh);
        // SEID and SPBH are sent only when they are present.
        if (!RealmExtensionsKt.isBlank(seid)) {
            billParams.put("SEID", seid);
        }
        if (!RealmExtensionsKt.isBlank(goodsNo)) {
            billParams.put("SPBH", goodsNo);
        }

        billParams.put("TLDD", orderNo);
        // The reply arrives in onActionCompleted tagged getTradeRule.
        RequestFactory.post(mActivity, "1006_0004_05_00003_02", billParams, new ActionResponseHandler(this, "getTradeRule"));
    }

    //设置健康卡余额
    public final void setHealthCardAmount(Long amount) {
        // Writes to the row at healthCardIndex, which a trade-rule reply must have set first.
        accountList.get(healthCardIndex).setHealthcardAmount(amount);
    }


    /**
     * Passed to each PayPasswordController that a confirm tap creates.
     */
    public PayPasswordController.PayCallback payCallback = new PayPasswordController.PayCallback() {

        @Override
        public void onSuccess(String code, String msg) {
            Log.i(TAG, "payutil支付请求成功回调--msg=" + msg);
            UserSession.remembered = true;
            // The result intent takes precedence over the static handler, and both paths then
            // finish the screen.
            if (needResult) {
                //将返回值通过intent返回
                Log.i(TAG, "成功resultActivity回调");
                Intent retIntent = new Intent();
                retIntent.putExtra("code", code);
                retIntent.putExtra("msg", msg);
                retIntent.putExtra("fee", mFee);
                setResult(RESULT_OK, retIntent);
            } else if (useHandler && resultHandler != null) {
                Message message = new Message();
                message.what = 200;
                message.obj = msg;
                resultHandler.sendMessage(message);
            }
            finish();
        }

        @Override
        public void onFailure(String code, String msg) {
            // On failure the screen stays open, so the user can change the split and try again.
            Log.i(TAG, "payutil支付失败回调--msg=" + msg);
            MessageDialog.showMessage(mActivity, msg);
        }
    };


    /**
     * 动态条状的进度条
     */
    public final synchronized void animateProgress(final int progress) {
        // Moves the bar from its current value toward progress on a background thread, posting
        // each step to progressHandler every 10 ms in about 20 steps. The handler does the UI work
        // on the thread that created it.
        final int current = payProgress.getProgress();
        Thread thread = new Thread() {
            @Override
            public synchronized void run() {
                // The step is a twentieth of the distance, and at least 1. For example, going from
                // 0 to 1000 gives steps of 50 and posts 0, 50, and so on up to 1000.
                int step = Math.abs(progress - current) / 20;
                step = step <= 0 ? 1 : step;
                if (current <= progress) {
                    for (int start = current; start <= progress; start = start + step) {
                        //这里设置进度条的动画效果
                        if (progress < mAmount || start + step <= progress) {
                            // When the target equals the full amount, the last step posts the
                            // target itself so the handler reaches mAmount. For example, going
                            // from 0 to 1005 with step 50 posts 1005 instead of 1000, which shows
                            // the confirm button.
                            progressHandler.sendEmptyMessage(start);
                        } else {
                            progressHandler.sendEmptyMessage(progress);
                        }
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                        }
                    }
                } else {
                    // Going down to a target of 0, the last step posts an explicit 0. For example,
                    // going from 1005 to 0 with step 50 posts 0 in place of 5.
                    for (int start = current; progress <= start; start = start - step) {
                        //这里设置进度条的动画效果
                        if (progress > 0 || start >= step) {
                            progressHandler.sendEmptyMessage(start);
                        } else {
                            progressHandler.sendEmptyMessage(0);
                        }
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Created on the main thread; each message's what carries a progress value in cents.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // At or above mAmount the bar fills and the confirm button, showing the order amount,
            // replaces it. Below that, negative values clamp to 0 and the bar stays visible.
            if (msg.what >= mAmount.intValue()) {
                payProgress.setProgress(mAmount.intValue());
                confirmLayout.setVisibility(View.GONE);

                confirmView.setText(AppUtils.newBuilderOf("确认支付 ")
                        .append(MerchantUtils.formatAmountFromCents("" + mAmount)).append("元")
                        .toString());
                confirmView.setVisibility(View.VISIBLE);
            } else {
                if (msg.what < 0) {
                    payProgress.setProgress(0);
                } else {
                    payProgress.setProgress(msg.what);
                }

                confirmLayout.setVisibility(View.VISIBLE);
                confirmView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 更新进度条及待支付金额提示
     */
    public final void updateAmountView() {
        // The label shows the full amount when nothing is selected and the remainder while part is
        // unpaid. Once the order is covered the label is left as it is, and the handler shows the
        // confirm button instead.
        animateProgress(mTotalSelected.intValue());

        if (mTotalSelected <= 0) {
            amoutTv.setText(AppUtils.newBuilderOf("订单金额 ")
                    .append(MerchantUtils.formatAmountFromCents("" + (mAmount - mTotalSelected))).append("元")
                    .toString());
        } else if (mTotalSelected < mAmount) {
            amoutTv.setText(AppUtils.newBuilderOf("您还需要支付 ")
                    .append(MerchantUtils.formatAmountFromCents("" + (mAmount - mTotalSelected))).append("元")
                    .toString());

        }
    }

    @Override
    public void OnSubItemClicked(View v) {
        if (v.getId() == R.id.tv_limit_detail) {
            // useHlcCard selects PayConfig.supportEmail instead of the merchant id as the value
            // passed to the card list screen.
            String smkNumber = useHlcCard ? PayConfig.supportEmail : outSysId;
            HLCSupportCardListActivity.start(mActivity, smkNumber, true);
        }
    }

    /**
     * 可用余额合计不足订单金额时提示添加账户
     */
    public final void checkBalance() {
        // Sums the balances of available rows and offers to add an account when they fall short of
        // mAmount.
        Long selectAmount = 0L;
        for (AccountsInfoVo vo : accountList) {
            // Any negative amount, such as the -2 written by onActionFailed, stops the check
            // without a prompt.
            if (vo.getAmount() < 0) {
                return;
            }
            if (!vo.isAvailableState()) continue;
            // An available quick-pay card ends the check without a prompt, matching onItemClick,
            // where such a card takes the whole remainder.
            if (vo.getaType() == 4) return;
            // Types 1 and 6 subtract frozen funds, and other types count their full amount. For
            // example, a wallet of 5000 with 1000 frozen plus a type-3 card of 2000 gives 6000, so
            // an order of 8500 prompts.
            selectAmount += (vo.getaType() != 1 && vo.getaType() != 6) ?
                    vo.getAmount() : vo.getAmount() - vo.getFreezeAmount();
        }
        if (selectAmount < mAmount) {
            new MessageDialog(mActivity).showDoubleButtonDialogWithTitle("", "", "当前账户余额不足\n请添加更多账户", "取消", "添加账户",
                    new MessageDialog.DoubleButtonListener() {
                        @Override
                        public void onLeftBtnListener() {
                        }

                        @Override
                        public void onRightBtnListener() {
                            Bundle bundle = new Bundle();
                            bundle.putString("toBackActivity", PayCombinationActivity.class.getName());
                            toActivity(AddAccountActivity.class, bundle, false);
                        }
                    });
        }
    }

}
