/*
 * Runs a two-step transfer to a bank card: step one collects card number, holder name, amount and
 * remark, and step two shows the payee, amount and fee before a pay-password dialog. Loading is a
 * chain of requests: init sends the one tagged getTradeRule, its success sends getPayRiskinfo, and
 * that success sends queryCounterFree. onActionCompleted routes each response by its handler tag.
 * The next-step button needs the account map and fee rule from that chain; it picks a paying
 * account and sends getCardbin, whose success shows step two. Confirming sends createOrder, and
 * the order id then drives the password dialog.
 */
package com.evvinia.sdkwallet.activity.trans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.DecimalDigitsInputFilter;
import app.finance.fragment.MerchantUtils;
import app.util.AppUtils;
import app.helper.BankCardNumberFormatter;
import app.helper.EmptyUtils;
import app.helper.PayPasswordController;
import app.model.AccountBalance;
import app.model.UserSession;
import app.pay.settings.BankCard;
import app.pay.settings.FeeConfig;
import app.pay.settings.PayConfig;
import support.text.StringBuilders;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.AgreementH5Activity;
import com.evvinia.sdkwallet.activity.CheckAllLimitsActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description 转账到银行卡
 */
public class TransToCardActivity extends BaseActivity2 implements View.OnClickListener, RequestListener {
    public LinearLayout transCardOneLayout;// 第一步布局
    public EditText accountNoEdit;// 卡号
    public EditText checkNameEdit;// 户名
    public EditText amountEdit;// 金额
    public EditText remarkEdit;// 备注
    public TextView remainNumValue;// 剩余笔数
    public LinearLayout remainNumInfoLayout;// 剩余笔数布局
    public TextView remainLimitValue;// 剩余限额
    public Button nextStepButton;// 下一步
    public LinearLayout transCardTwoLayout;// 第二步布局
    public ImageView bankIcon;// 图标
    public TextView payeeNameView;// 收款方
    public TextView payeeBankInfoView;// 收款卡
    public TextView payeeAmountView;// 转账金额
    public RelativeLayout payeeFeeLayout;// 手续费布局
    public TextView payeeFeeView;// 手续费
    public TextView payeeModeView;// 到账方式
    public TextView agreementView;// 确认授权书
    public CheckBox agreeCheckBox;// 已阅读
    public Button confirmButton;// 确认按钮

    public String cardNo;
    public String accountName;
    /**
     * Parsed from the amount field on next step; it stays 0 until then, and calcFee returns 0 for
     * any non-positive amount.
     */
    public Long transAmount = 0l;
    public String remarkText = "";
    public AccountBalance payRiskInfo;
    public FeeConfig feeRule;
    public BankCard cardBinInfo;
    /**
     * Fee for the current amount, recomputed on next step and again when the card-bin response
     * arrives; it is added to transAmount for the balance check and the payment total.
     */
    public Long feeAmount = 0l;
    /**
     * LinkedHashMap keeps insertion order, so the fallback account search tries the cash entry
     * first, then the cards in response order.
     */
    public Map<Long, AccountsInfoVo> accountsById = new LinkedHashMap<>();
    /**
     * Filled by the createOrder response and handed to the password dialog; it is empty until an
     * order exists.
     */
    public String orderId = "";
    //历史成功的账户
    public Long selectedAccountId = 0l;
    //当前选择账户
    public AccountsInfoVo selectedAccount = null;
    /**
     * True while step two is visible; the title-bar back button and onBackPressed check it to
     * return to step one instead of closing.
     */
    public boolean secondStepShown = false;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_trans_tocard, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle(R.string.trans_card_title);
        getTitlebarView().getLeftBtn().setOnClickListener(this);
        transCardOneLayout = (LinearLayout) findViewById(R.id.ll_trans_card_one);
        accountNoEdit = (EditText) findViewById(R.id.et_account_no);
        // 设置卡号格式化
        BankCardNumberFormatter cardNumAdapter = new BankCardNumberFormatter(accountNoEdit);
        accountNoEdit.addTextChangedListener(cardNumAdapter);
        amountEdit = (EditText) findViewById(R.id.et_account_amount);
        // Limits the amount field to two fraction digits before it is padded and parsed on next
        // step.
        amountEdit.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
        remarkEdit = (EditText) findViewById(R.id.et_remart);
        checkNameEdit = (EditText) findViewById(R.id.tv_check_name);
        nextStepButton = (Button) findViewById(R.id.btn_next_tep);
        nextStepButton.setOnClickListener(this);
        // Registered after the card-number formatter, so both listeners see each edit.
        accountNoEdit.addTextChangedListener(accountNoWatcher);
        remainLimitValue = (TextView) findViewById(R.id.tv_remain_limit_value);
        remainNumValue = (TextView) findViewById(R.id.tv_remain_num_value);
        remainNumInfoLayout = (LinearLayout) findViewById(R.id.ll_remain_num_info);
        // 上次成功的账户
        selectedAccountId = AppUtils.getLong("historyTransToBankcard");
        //get trade rule
        RequestParams requestParams = new RequestParams();
        requestParams.put("YHBH", UserSession.userId);
        requestParams.put("YWLX", "31");
        requestParams.put("DDLX", "3");
        requestParams.put("SHBH", UserSession.tlqbSh);
        // First request of the loading chain; the handler tag routes its response to the
        // getTradeRule branch of onActionCompleted, and a failure closes the screen.
        RequestFactory.sendProductWallet(mActivity, "1006_0004_05_00003_02", requestParams, new ActionResponseHandler(this, "getTradeRule"));
        transCardTwoLayout = (LinearLayout) findViewById(R.id.ll_trans_card_two);
        bankIcon = (ImageView) findViewById(R.id.iv_bank_icon);
        payeeNameView = (TextView) findViewById(R.id.tv_payee_name);
        payeeBankInfoView = (TextView) findViewById(R.id.tv_payee_bank_info);
        payeeAmountView = (TextView) findViewById(R.id.tv_payee_amount);
        payeeFeeLayout = (RelativeLayout) findViewById(R.id.rl_payee_fee);
        payeeFeeView = (TextView) findViewById(R.id.tv_payee_fee);
        payeeModeView = (TextView) findViewById(R.id.tv_payee_mode);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        agreementView.setOnClickListener(this);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        confirmButton = (Button) findViewById(R.id.btn_true);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onActionCompleted(RequestParams response, String apiName) {
        if ("getCardbin".equals(apiName)) {
            // Response to the request sent on next step; filling the step-two views here means
            // step two only appears once card data exists, so the confirm button can rely on
            // cardBinInfo.
            cardBinInfo = new BankCard(response);
            Integer bankLogoResId = PayConfig.bankLogoResIds.get(cardBinInfo.bankCode);
            // Banks missing from the logo table keep the layout's default icon.
            if (bankLogoResId != null) {
                bankIcon.setImageResource(bankLogoResId);
            }
            payeeNameView.setText(accountName);
            StringBuilders.appendAndSetText(new StringBuilder().append(cardBinInfo.bankName).append(" "), cardNo, payeeBankInfoView);
            payeeAmountView.setText(MerchantUtils.formatAmountFromCents(StringBuilders.newBuilderOf("").append(transAmount).toString()) + "元");
            payeeModeView.setText("即时到账");
            // 计算手续费：固定手续费或按费率向上取整，限制在最低与最高之间
            long fee;
            // Example with feeType 2, feeRate 0.006, amount 10000, minFee 200, maxFee 2500:
            // ceil(60.0) gives 60, raised to the minimum 200, which is below 2500, so the fee is
            // 200. Any other feeType, or no rule, yields 0.
            if (transAmount > 0L && feeRule != null) {
                if (Long.valueOf(1L).equals(feeRule.feeType)) {
                    fee = Math.min(Math.max(feeRule.fixedFee, feeRule.minFee.longValue()), feeRule.maxFee.longValue());
                } else if (Long.valueOf(2L).equals(feeRule.feeType)) {
                    fee = (long) Math.ceil(feeRule.feeRate * transAmount.longValue());
                    fee = Math.min(Math.max(fee, feeRule.minFee.longValue()), feeRule.maxFee.longValue());
                } else {
                    fee = 0L;
                }
            } else {
                fee = 0L;
            }
            feeAmount = fee;
            // A zero fee hides the fee row entirely rather than showing 0.
            if (feeAmount <= 0) {
                payeeFeeLayout.setVisibility(View.GONE);
            } else {
                payeeFeeLayout.setVisibility(View.VISIBLE);
                payeeFeeView.setText(MerchantUtils.formatAmountFromCents(StringBuilders.newBuilderOf("").append(feeAmount).toString()) + "元");
            }
            secondStepShown = true;
            getTitlebarView().setTitle(R.string.trans_card_title_second);
            transCardOneLayout.setVisibility(View.GONE);
            transCardTwoLayout.setVisibility(View.VISIBLE);
        } else if ("createOrder".equals(apiName)) {
            // Stored before the dialog opens because showConfirmDialog passes orderId to the
            // password controller.
            orderId = response.getString("DDBH");
            //create confirm dialog
            showConfirmDialog();
        } else if ("getTradeRule".equals(apiName)) {
            // Builds the paying-account list that next step chooses from; when ZHXX is empty the
            // map stays empty and next step refuses to continue.
            RequestParams accountInfo = response.getObject("ZHXX");
            // 初始化定义账户数据
            if (!EmptyUtils.isEmpty(accountInfo)) {
                RequestParams cashAccount = accountInfo.getObject("CASH");
                // The cash entry is always put first, which makes it the first candidate in the
                // fallback search.
                AccountsInfoVo accountCash = new AccountsInfoVo(0, getResources().getString(R.string.aip_cash_hint));
                accountCash.setCash(cashAccount);
                accountsById.put(accountCash.getId(), accountCash);
                JsonArray bankCardList = accountInfo.getArray("BANKCARD");
                if (bankCardList != null && bankCardList.length() > 0) {
                    for (int i = 0; i < bankCardList.length(); i++) {
                        RequestParams cardItem = bankCardList.getObject(i);
                        AccountsInfoVo bankAccount = new AccountsInfoVo(0, cardItem.getString("YHMC"));
                        bankAccount.setBankcard(cardItem);
                        this.accountsById.put(bankAccount.getId(), bankAccount);
                    }
                }
            }
            // The next request is sent whether or not account data was present, so the limits and
            // fee rule still load.
            RequestParams riskParams = new RequestParams();
            riskParams.put("YHBH", UserSession.userId);
            riskParams.put("YWLX", "31");
            riskParams.put("YWZL", "");
            riskParams.put("ZFFS", "2000101");
            riskParams.put("DDLX", "3");
            RequestFactory.sendProductWallet(mActivity, "1006_0005_01_00003_02", riskParams, new ActionResponseHandler(this, "getPayRiskinfo"));
        } else if ("getPayRiskinfo".equals(apiName)) {
            this.payRiskInfo = new AccountBalance(response);
            //set amount hint
            String maxAmount = MerchantUtils.formatAmountFromCents(StringBuilders.newBuilderOf("").append(payRiskInfo.getDebitLimit()).toString());
            amountEdit.setHint(String.format(getResources().getString(R.string.trans_card_amount_noband_hint), maxAmount));
            // A trade count of -1 hides the remaining-count row; only the remaining limit is
            // shown.
            if (payRiskInfo.getTradeCount() == -1) {
                remainNumInfoLayout.setVisibility(View.GONE);
                remainLimitValue.setText(MerchantUtils.formatAmountFromCents(StringBuilders.newBuilderOf("").append(payRiskInfo.getBalance()).toString()));
            } else {
                remainNumInfoLayout.setVisibility(View.VISIBLE);
                remainLimitValue.setText(MerchantUtils.formatAmountFromCents(StringBuilders.newBuilderOf("").append(payRiskInfo.getBalance()).toString()));
                remainNumValue.setText(StringBuilders.newBuilderOf("").append(payRiskInfo.getTradeCount()).toString());
            }
            RequestParams freeParams = new RequestParams();
            freeParams.put("YHBH", UserSession.userId);
            freeParams.put("YWLX", "31");
            freeParams.put("YWZL", "");
            // The request carries a constant amount, not transAmount; the fee itself is computed
            // locally from the returned rule.
            freeParams.putLong("JYJE", 1000);
            freeParams.put("DDLX", "3");
            freeParams.put("SHBH", UserSession.tlqbSh);
            RequestFactory.sendProductWallet(mActivity, "1006_0004_11_00003_02", freeParams, new ActionResponseHandler(this, "queryCounterFree"));
        } else if ("queryCounterFree".equals(apiName)) {
            // Last step of the loading chain; until this arrives feeRule is null and next step
            // shows the no-data toast.
            feeRule = new FeeConfig(response);
        } else if ("checkMyAuthenLimits".equals(apiName)) {
            Bundle bundle = new Bundle();
            bundle.putString("allLevelInfo", response.toString());
            // Passes the raw response text to CheckAllLimitsActivity under the key allLevelInfo.
            toActivity(CheckAllLimitsActivity.class, bundle, false);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Title-bar back mirrors onBackPressed: from step two it returns to step one, otherwise it
        // closes.
        if (viewId == R.id.btn_left) {
            if (secondStepShown) {
                getTitlebarView().setTitle(R.string.trans_card_title);
                secondStepShown = false;
                transCardOneLayout.setVisibility(View.VISIBLE);
                transCardTwoLayout.setVisibility(View.GONE);
            } else {
                finish();
            }
        } else if (viewId == R.id.btn_next_tep) {
            // A daily receive count of exactly 0 blocks the transfer before any form check.
            if (payRiskInfo != null && payRiskInfo.getDailyReceiveCount().equals(0l)) {
                showShortToast(R.string.risk_limit_num);
            } else {
                // Guards against an incomplete loading chain, including a failed fee-rule request,
                // which sets feeRule back to null.
                if (accountsById.isEmpty() || feeRule == null) {
                    showShortToast("未获取到数据，请返回重试");
                    return;
                }
                // 检验表单
                cardNo = accountNoEdit.getText().toString();
                if (EmptyUtils.isEmpty(cardNo)) {
                    showShortToast(R.string.trans_card_please_input_no);
                    return;
                }
                // cardNo still contains the formatter's spaces, so they are stripped before
                // counting the 16 digits.
                if (cardNo.replace(" ", "").length() < 16) {
                    showShortToast(R.string.trans_card_no_lenght_less);
                    return;
                }
                accountName = checkNameEdit.getText().toString();
                if (EmptyUtils.isEmpty(accountName)) {
                    showShortToast(R.string.trans_card_please_input_name);
                    return;
                }
                // The field is rewritten with two padded decimals so the user sees exactly the
                // value that is parsed; Long.parseLong throws if the converted text is not a plain
                // integer.
                amountEdit.setText(MerchantUtils.formatFixedTwoDecimals(amountEdit.getText().toString()));// 输入框小数点后末尾补0
                transAmount = Long.parseLong(MerchantUtils.toYuanDigits(amountEdit.getText().toString()));
                if (transAmount <= 0l) {
                    showShortToast(R.string.trans_please_input_amount);
                    return;
                }
                // The remark is read only when both balance and debit limit differ from -1;
                // otherwise remarkText keeps its previous value, initially empty.
                if (payRiskInfo.getBalance().longValue() != -1l && payRiskInfo.getDebitLimit().longValue() != -1l) {
                    remarkText = remarkEdit.getText().toString();
                }
                feeAmount = calcFee();
                AccountsInfoVo my = accountsById.get(selectedAccountId);
                // The remembered account is kept only if it is available and is either type 4,
                // which has no balance check, or type 1 holding at least amount plus fee.
                // Otherwise the first account in map order that passes the same test is taken.
                // feeAmount here is computed from the current amount and fee rule.
                if (my == null || !my.isAvailableState()
                        || !((my.getaType() == 1 && my.getAmount() >= transAmount + feeAmount) || my.getaType() == 4)) {
                    my = null;
                    for (Map.Entry<Long, AccountsInfoVo> item : accountsById.entrySet()) {
                        AccountsInfoVo candidate = item.getValue();
                        if (candidate.isAvailableState()) {
                            if (candidate.getaType() == 1 && candidate.getAmount() >= transAmount + feeAmount) {
                                my = candidate;
                                break;
                            }
                            if (candidate.getaType() == 4) {
                                my = candidate;
                                break;
                            }
                        }
                    }
                }
                // When no account passes the type and balance test, the toast is shown and no
                // card-bin request is made.
                selectedAccount = my;
                if (selectedAccount == null) {
                    showShortToast(R.string.trans_please_not_enable_account);
                    return;
                } else {
                    // The field still holds formatter spaces, so they are stripped before sending
                    // the card number.
                    String bankCardNo = accountNoEdit.getText().toString();
                    RequestParams getCardbinParams = new RequestParams();
                    getCardbinParams.put("YHBH", UserSession.userId);
                    getCardbinParams.put("YHKH", bankCardNo.replace(" ", ""));
                    getCardbinParams.put("SHBH", UserSession.tlqbSh);
                    RequestFactory.sendProductWallet(mActivity, "1000_0000_15_00003_02", getCardbinParams, new ActionResponseHandler(this, "getCardbin"));
                }
            }
        } else if (viewId == R.id.tv_agreement) {
            AgreementH5Activity.launch(mActivity, 10002);
        } else if (viewId == R.id.btn_true) {
            // The agreement box must be ticked before an order is created.
            if (!agreeCheckBox.isChecked()) {
                showShortToast(R.string.trans_please_checked);
            } else {
                RequestParams params = new RequestParams();
                params.put("YHBH", UserSession.userId);
                params.put("YWLX", "31");
                params.put("DDLX", "3");
                // The order uses values captured on next step and bank data from the card-bin
                // response; editing step-one fields afterwards has no effect until next step is
                // pressed again.
                params.put("DDJE", transAmount);
                params.put("YHKH", cardNo.replace(" ", ""));
                params.put("YHDM", cardBinInfo.getBankCode());
                params.put("KHMC", accountName);
                params.put("YHMC", cardBinInfo.bankName);
                params.put("JYBZ", remarkText);
                params.put("SHBH", UserSession.tlqbSh);
                RequestFactory.sendProductWallet(mActivity, "1006_0004_02_00003_02", params, new ActionResponseHandler(this, "createOrder"));
            }
        }
    }

    /**
     * @Description 显示确认密码框
     */
    public final void showConfirmDialog() {
        // Called after createOrder succeeds and again after another account is picked. Type 1
        // sends the total as YEJE; other types send the card number, contract number and total as
        // YHJE, and their label gets the formatted card number appended.
        RequestParams extendParams = new RequestParams();
        String payChannel;
        if (selectedAccount.getaType() == 1) {
            extendParams.putLong("YEJE", transAmount + feeAmount);
            payChannel = selectedAccount.getLable();
        } else {
            extendParams.put("YHKH", selectedAccount.getAccountNo());
            extendParams.put("TLXY", selectedAccount.getContractNo());
            extendParams.putLong("YHJE", transAmount + feeAmount);
            payChannel = selectedAccount.getLable() + " (" + AppUtils.formatCardNo(selectedAccount.getAccountNo()) + ")";
        }
        // A new controller is built on each call, with the payment and account-change callbacks
        // attached before setPayParams.
        PayPasswordController mPayPwdCtrl = new PayPasswordController(this);
        mPayPwdCtrl.payCallback = resultCallback;
        mPayPwdCtrl.changeTypeListener = selectAccountCallback;
        // 手续费说明
        String feeDesc;
        // Fee text for the dialog: a fixed amount for type 1, rate plus min and max for type 2,
        // and empty for other types or no rule.
        if (feeRule != null) {
            if (Long.valueOf(1L).equals(feeRule.feeType)) {
                feeDesc = StringBuilders.newBuilderOf("固定手续费")
                        .append(MerchantUtils.formatAmountFromCents(StringBuilders.newBuilderOf("").append(feeRule.getFixedFee()).toString()))
                        .append("元").toString();
            } else if (!Long.valueOf(2L).equals(feeRule.feeType)) {
                feeDesc = "";
            } else {
                StringBuilder builder = StringBuilders.newBuilderOf("收取");
                builder.append(MerchantUtils.formatAmountFromCents(feeRule.getFeeRate()));
                builder.append("手续费，最低");
                builder.append(MerchantUtils.formatAmountFromCents("" + feeRule.getMinFee()));
                builder.append("元，最高");
                feeDesc = builder.append(MerchantUtils.formatAmountFromCents("" + feeRule.getMaxFee())).append("元").toString();
            }
        } else {
            feeDesc = "";
        }
        // The amount passed is transAmount plus feeAmount, with feeAmount also given separately.
        mPayPwdCtrl.setPayParams(orderId, transAmount + feeAmount, feeAmount, feeDesc, extendParams,
                payChannel);
    }

    @Override
    public void onActionFailed(RequestParams response, String apiName) {
        // Every failure shows the response message; only the listed tags also change state.
        MessageDialog.showMessage(mActivity, response.getString("message"));
        if ("getCardbin".equals(apiName)) {
            cardBinInfo = null;
        } else if ("queryCounterFree".equals(apiName)) {
            feeRule = null;
        } else if ("getTradeRule".equals(apiName)) {
            // Without the first response there is no account list, so the screen closes.
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The account returned by the selection screen replaces selectedAccount, and the dialog is
        // reopened for the same orderId.
        if (resultCode == RESULT_OK && data != null) {
            this.selectedAccount = (AccountsInfoVo) data.getSerializableExtra("accountInfo");
            showConfirmDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Same step logic as the title-bar back button, so both paths leave the views in the same
        // state.
        if (secondStepShown) {
            getTitlebarView().setTitle(R.string.trans_card_title);
            secondStepShown = false;
            transCardOneLayout.setVisibility(View.VISIBLE);
            transCardTwoLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    public PayPasswordController.PayCallback resultCallback = new PayPasswordController.PayCallback() {
        @Override
        public void onSuccess(String title, String description) {
            // Saves the paying account id under the key that init reads, so the next transfer
            // prefers this account when it still qualifies.
            UserSession.remembered = true;
            AppUtils.putLong("historyTransToBankcard", selectedAccount.getId());
            selectedAccount.setSelectAmount(transAmount + feeAmount);
            // The result screen receives the raw field texts, so the card number keeps the
            // formatter spaces.
            TransAccountResultActivity.start(mActivity, 2, transAmount, feeAmount, checkNameEdit.getText().toString(), cardBinInfo.bankName, accountNoEdit.getText().toString(), "即时到账");
            finish();
        }

        @Override
        public void onFailure(String title, String message) {
            // Failure leaves the screen on step two, so the user can retry from the dialog.
            new MessageDialog(getDialogActivity(TransToCardActivity.this)).showOkDialogWithTitle("", null, message, "返回", null);
        }
    };

    public PayPasswordController.ChangeTypeListener selectAccountCallback = new PayPasswordController.ChangeTypeListener() {
        @Override
        public void onChangeType() {
            // Opens account selection with the current account id; its result comes back through
            // onActivityResult.
            SelectPayAccountActivity.launch(getSelectAccountActivity(TransToCardActivity.this), "31", "",
                    selectedAccount.getId());
        }
    };

    public TextWatcher accountNoWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null && s.length() > 0) {
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Same formula as the card-bin branch. Type 1 clamps fixedFee: fixedFee 100, minFee 200,
     * maxFee 500 gives 200; because min is applied last, a minFee above maxFee yields maxFee.
     */
    private long calcFee() {
        if (transAmount > 0L && feeRule != null) {
            if (Long.valueOf(1L).equals(feeRule.feeType)) {
                return Math.min(Math.max(feeRule.fixedFee, feeRule.minFee.longValue()), feeRule.maxFee.longValue());
            } else if (Long.valueOf(2L).equals(feeRule.feeType)) {
                long fee = (long) Math.ceil(feeRule.feeRate * transAmount.longValue());
                return Math.min(Math.max(fee, feeRule.minFee.longValue()), feeRule.maxFee.longValue());
            }
        }
        return 0L;
    }

    /**
     * Gives the anonymous callbacks the host's mActivity for building the failure dialog.
     */
    public static Activity getDialogActivity(TransToCardActivity activity) {
        return activity.mActivity;
    }

    /**
     * Gives the account-change listener the host's mActivity to launch the selection screen from.
     */
    public static Activity getSelectAccountActivity(TransToCardActivity activity) {
        return activity.mActivity;
    }

}
