/*
 * Runs the wallet home screen. It lays out placeholder asset rows, requests account info from the
 * wallet service, fills in the bank cards, balance, points and card accounts, then totals them and
 * switches the balance banner between its opened and unopened forms. Each request passes a service
 * id string to an ActionResponseHandler, and the matching reply comes back through
 * onActionCompleted or onActionFailed under the same string. Withdrawal is a chain: the withdraw
 * click, then getTradeRule, then getServerTime, then the cash-out screen. State is shared through
 * this class's fields, the static UserSession fields, and preferences read and written through
 * AppUtils.
 */
package com.evvinia.sdkwallet.facade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import outline.OutlineHelper;
import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.util.StatusBarUtil;
import app.finance.fragment.MerchantUtils;
import app.util.AppUtils;
import app.helper.AccountValidator;
import app.helper.DateUtils;
import app.helper.ValueUtils;
import app.model.UserSession;
import app.network.HttpClientFacade;
import app.picker.OnChoiceClickListener;
import app.ui.fragment.ActionResultHandler;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.AddCardActivity;
import com.evvinia.sdkwallet.activity.BalanceAccountActivity;
import com.evvinia.sdkwallet.activity.BudgetDetailActivity;
import com.evvinia.sdkwallet.activity.CashOutActivityNew;
import com.evvinia.sdkwallet.activity.DLJEActivity;
import com.evvinia.sdkwallet.activity.face.FaceVerificationActivity;
import com.evvinia.sdkwallet.activity.MyAuthenticationRevisionActivity;
import com.evvinia.sdkwallet.activity.MyCardDetailsActivity;
import com.evvinia.sdkwallet.activity.PayCodeSettingActivity;
import com.evvinia.sdkwallet.activity.RechargeActivityNew;
import com.evvinia.sdkwallet.activity.ResettingBySafetyVerificationActivity;
import com.evvinia.sdkwallet.activity.ResettingBySecuritySmsActivity;
import com.evvinia.sdkwallet.activity.WalletBalanceAgreementActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.PullToRefreshBase;
import com.evvinia.sdkwallet.ui.TlPullToRefreshScrollView;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;
import com.evvinia.sdkwallet.vo.PersonalAssetsVo;
import com.evvinia.sdkwallet.vo.TotalAssetsItemVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包首页
 */
public class MyWalletActivity extends BaseActivity2 implements View.OnClickListener, RequestListener {

    public CheckBox cb_year_limit_hint;
    public TextView tv_open_amount;
    public TextView tv_open_amount_des;
    public TextView tv_open_des;
    public TextView tv_open_dlje;
    public Button btn_recharge;
    public Button btn_withdraw;
    public Button btn_open;
    public RelativeLayout rel_bank_card_count;
    public TextView txt_bank_card_count;
    public TextView tv_year_limit_info;
    public ImageView iv_total_loading;
    public TextView tv_year_limit_hint;
    public CheckBox iv_eye;
    public ImageView iv_triangle;
    public TextView btn_view_detail;
    public RelativeLayout rll_tips;
    public LinearLayout ll_amount_info;
    public LinearLayout lly_handle_amount;
    public LinearLayout rll_banner_amount;
    public TextView tv_total_asset;
    public TextView tv_dlje; // 待领取金额

    public View layout_left;
    public View layout_right;

    public ImageView img_back_close_page;
    public TlPullToRefreshScrollView prsv_pull_account_info;
    public RelativeLayout cloud_bill_tv; // 账单
    public RelativeLayout rl_setting; // 支付码设定
    public RelativeLayout rl_call_phone;// 联系客服
    public TextView tv_name_verify;
    public RelativeLayout rl_account_real_name;
    public RelativeLayout rlShareFriend; //分享好友
    public RelativeLayout rl_retrieve_pwd; // 取回密码
    public RelativeLayout rl_user_feed_back; // 意见反馈
    public Context mContext;

    /**
     * Read from the "IS_WALLET_OPNE" preference in init so the banner can be drawn before any
     * reply arrives. getAssetsInfo overwrites it and saves it back to the preference.
     */
    public boolean isWalletOpen = false; //钱包余额是否开通
    /**
     * isExits, accountState, accountAmount and availableYearLimit are set only by onItemClick.
     * They are read when the banner or btn_open is clicked.
     */
    public boolean isExits;         //是否存在余额账户
    public long accountState;
    public long accountAmount;
    public long availableYearLimit;
    /**
     * Taken from the wallet balance row in getAssetsInfo. A value above zero makes showView and
     * showDljeView show the pending-amount texts.
     */
    public long dlje; // 待领取金额

    public long mWalletBalance;
    /**
     * Rows built by initDefultData. vType 1 holds the total, 2 is a section header and 3 is a
     * left/right pair. getAccountData and getListData search only vType 3 rows.
     */
    public List<TotalAssetsItemVo> mListItems = Collections.synchronizedList( new ArrayList<TotalAssetsItemVo>()); // 账户列表
    public Map<Integer, Integer> maps = new HashMap<Integer, Integer>();
    /**
     * Rebuilt from scratch on every getAccountInfo reply. Its first element decides whether
     * tapping the card row opens card details or add-card.
     */
    public List<AccountsInfoVo> mBankListItems = Collections.synchronizedList( new ArrayList<AccountsInfoVo>()); // 银行卡列表
    /**
     * Stays null until the first getAccountInfo reply finds the wallet balance row. It is passed
     * as an extra to the agreement screen.
     */
    public AccountsInfoVo outCashItem;
    public long mTotalAssets;// 总资产
    public long mTlScore;// 积分


    /**
     * Single dispatcher for every successful reply. Each branch matches the service id its request
     * method gave to ActionResponseHandler, and any other id is ignored.
     */
    @Override
    public void onActionCompleted(RequestParams params, String serviceId) {

        // 获取提现规则
        if ("getTradeRule".equals(serviceId)) {
            // 查询提现规则
            UserSession.fundInfo = params;

            // Closes the dialog opened by doGetTradeRule. Every early return below ends the
            // withdraw chain with just a toast.
            dismissLoadingDialog();

            RequestParams accountInfo = params.getObject("ZHXX");
            if (ValueUtils.blank(accountInfo)) {
                showShortToast("您尚未绑定储蓄卡，不能提现。");
                return;
            }
            JsonArray cardArray = accountInfo.getArray("BANKCARD");
            if (ValueUtils.blank(cardArray) || cardArray.size() <= 0) {
                showShortToast("您尚未绑定储蓄卡，不能提现。");
                return;
            }

            // 提现 需有可用的01 储蓄卡
            AccountsInfoVo cashItem = null;
            // A card qualifies when KLX is "01" and KYZT is anything but "0". If several qualify,
            // the last one is kept, and cashItem is only tested for null below.
            for (int i = 0; i < cardArray.size(); i++) {
                RequestParams card = cardArray.getObject(i);
                if (!ValueUtils.blank(card) && "01".equals(card.getString("KLX")) && !"0".equals(card.getString("KYZT"))) {
                    cashItem = new AccountsInfoVo(0, "储蓄卡");
                    cashItem.setBankcard(card);
                }
            }
            // Only when a qualifying card exists does the chain go on to the server-time request.
            if (cashItem == null) {
                showShortToast("您没有可用储蓄卡，不能提现。");
                return;
            }
            // 获取系统时间
            getServerTime();
        } //获取系统时间
        else if ("getServerTime".equals(serviceId)) {
            dismissLoadingDialog();
            // Formatting the server time to "HH:mm" and parsing it back drops the date part, so it
            // compares with the two bounds parsed from the same pattern. For example, a server
            // time of 23:45 is after 23:30 and shows the dialog. Exactly 07:00 is neither before
            // nor after the bounds, so it is allowed.
            Date date = DateUtils.parse("HH:mm", DateUtils.format("HH:mm", DateUtils.parse("yyyy-MM-dd HH:mm:ss", params.getString("HTSJ"))));

            Date fDate = DateUtils.parse("HH:mm", "7:00");
            Date tDate = DateUtils.parse("HH:mm", "23:30");
            if (date.before(fDate) || date.after(tDate)) {
                MessageDialog messageDialog = new MessageDialog(mActivity);
                // The OK callback is empty, so dismissing the dialog leaves the user on this
                // screen.
                messageDialog.showOkDialogWithTitle("", "", "试运营阶段提现开放时间\n7:00-23:30", "知道了", new MessageDialog.OkButtonListener() {

                    @Override
                    public void onOkListener() {

                    }
                });
                return;
            } else
                toActivity(CashOutActivityNew.class, false);
        } else if ("getAccountInfo".equals(serviceId)) {
            // Closes the dialog shown by initTotalAssets or onResume and ends any pull refresh.
            // Bank cards are processed before assets, and both read the same ZHXX object.
            dismissLoadingDialog();

            prsv_pull_account_info.onRefreshComplete();

            // 银行卡信息
            getBankInfo(params);

            // 资金通账户信息
            getAssetsInfo(params);

        }
        // 查询卡余额
        else if ("queryEvviniaCard".equals(serviceId)) {
            // The card balance reply lists entries under WBKLB. With data, the matching card rows
            // get their amounts and the total is recomputed.
            JsonArray allinpaycardArray = params.getArray("WBKLB");
            if (!ValueUtils.blank(allinpaycardArray)) {
                addAIPAmount(allinpaycardArray);
                getAllAmount();
            } else {
                // With no data, every card row is set to -2. getAmount skips negative amounts, so
                // these rows add nothing to the total. onItemClick ignores only -1, so these rows
                // stay clickable.
                List<AccountsInfoVo> alinpayAry = (List<AccountsInfoVo>) getListData(3);
                if (alinpayAry != null) {
                    for (AccountsInfoVo accountItem : alinpayAry) {
                        accountItem.setAmount(-2l);
                    }
                }

            }

            showView();
        } // 创建余额账户调用
        else if ("createAccount".equals(serviceId)) {
            dismissLoadingDialog();
            // Marks the wallet balance row (aType 1) as existing, recomputes the total, then opens
            // the balance account screen with the amount passed through
            // OutlineHelper.balanceAmount.
            AccountsInfoVo accountsInfo = getAccountData(1);
            if (accountsInfo != null) {
                accountsInfo.setExits(true);
                getAllAmount();
                BalanceAccountActivity.start(mActivity, accountsInfo.getAccountState(), OutlineHelper.balanceAmount(accountsInfo, accountsInfo.getAmount()), accountsInfo.getAvailableYearLimit());
            }
        }// 修改密码-获取验证信息（手机号、银行卡）
        else if ("getPwdBankCard".equals(serviceId)) {
            // 手机号
            String phone = params.getString("MOBILE_NO");
            Bundle b = new Bundle();
            b.putString("bankname", OutlineHelper.putStringAndGet(params, "cardNo", b, "bankcard", "bankName"));
            b.putString("bankcode", OutlineHelper.putStringAndGet(params, "accountType", b, "banktype", "orgCode"));
            b.putString("name", UserSession.userName);
            // Falls back to the session phone when the reply has no MOBILE_NO.
            b.putString("phone", ValueUtils.blank(phone) ? UserSession.phone : phone);
            this.toActivity(ResettingBySafetyVerificationActivity.class, b, false);
        }// 修改密码 获取验证码
        else if ("sendSM".equals(serviceId)) {
            Bundle b = new Bundle();
            // The FSLS value from the SMS reply is forwarded unchanged to the SMS verification
            // screen.
            b.putString("FSLS", params.getString("FSLS"));
            this.toActivity(ResettingBySecuritySmsActivity.class, b, false);
        }
    }


    @Override
    public void init() {
        // The page draws its own header, so the base title bar is hidden.
        getTitlebarView().setVisibility(View.GONE);
        mContext = this.getApplicationContext();
        ll_amount_info = (LinearLayout) findViewById(R.id.ll_amount_info);
        layout_left = findViewById(R.id.layout_left);
        layout_right = findViewById(R.id.layout_right);

        //===================================绑定控件====================================================
        img_back_close_page = (ImageView) findViewById(R.id.img_back_close_page);
        img_back_close_page.setOnClickListener(this);
        //用于沉浸式系统栏，让页面可以全屏显示
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), false);
        tv_open_des = (TextView) findViewById(R.id.tv_open_des);
        tv_open_amount = (TextView) findViewById(R.id.tv_open_amount);
        tv_open_amount_des = (TextView) findViewById(R.id.tv_open_amount_des);

        // Shows the formatted balance cached by the previous getAssetsInfo until a fresh reply
        // arrives.
        if (!ValueUtils.blank(UserSession.lastTime)) {
            tv_open_amount.setText(UserSession.lastTime);
        }

        tv_open_amount.setOnClickListener(this);

        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        btn_recharge.setOnClickListener(this);

        btn_withdraw = (Button) findViewById(R.id.btn_withdraw);
        btn_withdraw.setOnClickListener(this);

        btn_open = (Button) findViewById(R.id.btn_open);
        btn_open.setOnClickListener(this);

        btn_view_detail = (TextView) findViewById(R.id.btn_view_detail);
        btn_view_detail.setOnClickListener(this);
        rll_tips = (RelativeLayout) findViewById(R.id.rll_tips);
        tv_year_limit_info = (TextView) findViewById(R.id.tv_year_limit_info);
        cb_year_limit_hint = (CheckBox) findViewById(R.id.cb_year_limit_hint);
        tv_year_limit_hint = (TextView) findViewById(R.id.tv_year_limit_hint);
        iv_triangle = (ImageView) findViewById(R.id.iv_triangle);
        tv_open_dlje = (TextView) findViewById(R.id.tv_open_dlje);//金额
        tv_dlje = (TextView) findViewById(R.id.tv_dlje);//金额
        tv_dlje.setOnClickListener(this);
        cb_year_limit_hint.setOnClickListener(this);

        lly_handle_amount = (LinearLayout) findViewById(R.id.lly_handle_amount);

        rll_banner_amount = (LinearLayout) findViewById(R.id.rll_banner_amount);

        tv_total_asset = (TextView) findViewById(R.id.tv_total_asset);

        iv_eye = (CheckBox) findViewById(R.id.iv_eye);

        iv_total_loading = (ImageView) findViewById(R.id.iv_total_loading);

        cloud_bill_tv = (RelativeLayout) findViewById(R.id.SETT0013);
        cloud_bill_tv.setOnClickListener(this);

        txt_bank_card_count = (TextView) findViewById(R.id.txt_bank_card_count);
        // Card count cached from the previous getBankInfo. Zero leaves the layout's default text.
        if (UserSession.pendingCount != 0) {
            txt_bank_card_count.setText(UserSession.pendingCount + "张");
        }
        rel_bank_card_count = (RelativeLayout) findViewById(R.id.rel_bank_card_count);
        rel_bank_card_count.setOnClickListener(this);

        tv_name_verify = (TextView) findViewById(R.id.tv_name_verify);
        rl_account_real_name = (RelativeLayout) findViewById(R.id.rl_account_real_name);
        rl_account_real_name.setOnClickListener(this);
        rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
        rl_setting.setOnClickListener(this);
        rl_retrieve_pwd = (RelativeLayout) findViewById(R.id.rl_retrieve_pwd);
        rl_retrieve_pwd.setOnClickListener(this);
        rl_call_phone = (RelativeLayout) findViewById(R.id.rl_call_phone);
        rl_call_phone.setOnClickListener(this);

        prsv_pull_account_info = (TlPullToRefreshScrollView) findViewById(R.id.prsv_pull_account_info);
        // Only pull-down is enabled, so onPullUpToRefresh below is never needed.
        prsv_pull_account_info.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        prsv_pull_account_info.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull refresh re-reads the auth label and re-requests account info. It shows no
                // loading dialog, and the reply or onFinishReq ends the refresh.
                accountCertification();
                // 获取用户账户信息
                doGetAccountInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        //==========================绑定控件结束======================================================
        isWalletOpen = AppUtils.getValue("IS_WALLET_OPNE", false);

        // Must run after all views are bound, since it touches them. At this point it uses only
        // the cached flag and preference amounts.
        showView();

        // 账户认证校验
        accountCertification();
        //初始化总资产
        initTotalAssets();
    }

    /**
     * 账户认证校验
     */
    private void accountCertification() {
        // The colour is reset on every call. authLevel 2 or 3 gives the basic label, 4 the
        // advanced one, and 1 or below the prompt. Any other value, such as 5, keeps the previous
        // text.
        tv_name_verify.setTextColor(ContextCompat.getColor(mContext, R.color.tip_color));
        if (UserSession.authLevel == 2 || UserSession.authLevel == 3) {
            tv_name_verify.setText("初级认证");
        } else if (UserSession.authLevel == 4) {
            tv_name_verify.setText("高级认证");
        } else if (UserSession.authLevel <= 1) {
            tv_name_verify.setText("去认证");
        }
    }

    //给卡账户赋值余额
    private void addAIPAmount(JsonArray allinpaycardArray) {
        // Needs the card row list (looked up by aType 3). Without it the reply amounts are
        // dropped.
        List<AccountsInfoVo> alinpayAry = (List<AccountsInfoVo>) getListData(3);
        if (alinpayAry == null) {
            return;
        }

        // Matches each reply entry to rows by comparing TLKH with the row's account number.
        // Entries with a blank TLKH are skipped, and a number shared by several rows updates all
        // of them.
        for (int i = 0; i < allinpaycardArray.size(); i++) {
            RequestParams card = allinpaycardArray.getObject(i);
            String tlkh = card.getString("TLKH");
            if (!ValueUtils.blank(tlkh)) {
                for (AccountsInfoVo accountItem : alinpayAry) {
                    if (tlkh.equals(accountItem.getAccountNo())) {
                        accountItem.setAllinpaycardAmount(card);
                    }
                }
            }
        }
    }


    //获取某个类型的账户数据
    private AccountsInfoVo getAccountData(int aType) {
        // Returns the first match, checking left before right in each row, or null if none
        // matches. The instanceof checks skip PersonalAssetsVo and list cells.
        for (TotalAssetsItemVo totalAssetsItemVo : mListItems) {
            if (3 == totalAssetsItemVo.vType) {
                if (totalAssetsItemVo.left != null && totalAssetsItemVo.left instanceof AccountsInfoVo && ((AccountsInfoVo) totalAssetsItemVo.left).getaType() == aType) {
                    return (AccountsInfoVo) totalAssetsItemVo.left;
                }
                if (totalAssetsItemVo.right != null && totalAssetsItemVo.right instanceof AccountsInfoVo && ((AccountsInfoVo) totalAssetsItemVo.right).getaType() == aType) {
                    return (AccountsInfoVo) totalAssetsItemVo.right;
                }
            }
        }
        return null;
    }

    //统计总额
    private void getAllAmount() {
        // Adds getAmount of both cells of every row. For example, a wallet row of 1000 next to a
        // points row still at -1 contributes 1000 + 0. The result is written only into the first
        // vType 1 row.
        Long total = 0l;
        for (TotalAssetsItemVo item : mListItems) {
            long amount1 = getAmount(item.left);
            long amount2 = getAmount(item.right);
            total += amount1;
            total += amount2;
        }

        if (total >= 0) {
            TotalAssetsItemVo itemVo = getTotalAssetsData(1);
            itemVo.totalAssets = total;
        }
    }

    //统计单次金额
    private long getAmount(Object itemData) {

        // Negative amounts mean not loaded (-1) or unavailable (-2), and each is counted as zero
        // rather than subtracted.
        long amount = 0l;//总金额
        if (itemData == null) {
            return 0;
        }

        // For a list, the first element's aType decides how the whole list is handled. Types 4, 9
        // and 10 contribute nothing. Types 3, 7 and 8 add each non-negative item through
        // OutlineHelper.sumAmount. For example, cards of 500, -2 and 300 pass only 500 and 300 to
        // sumAmount.
        if (itemData instanceof List) {
            List<AccountsInfoVo> itemAry = (List<AccountsInfoVo>) itemData;
            if (itemAry.isEmpty()) {
                return 0;
            }
            AccountsInfoVo item0 = itemAry.get(0);

            if (item0.getaType() == 4) {
                return 0;
            } else if (item0.getaType() == 9) {
                return 0;
            } else if (item0.getaType() == 10) {
                return 0;
            } else if (item0.getaType() == 3) {
                amount = 0;
                for (AccountsInfoVo item : itemAry) {
                    if (item.getAmount() < 0) {
                        continue;
                    }
                    amount = OutlineHelper.sumAmount(item, amount);
                }
            } else if (item0.getaType() == 7) {
                amount = 0;
                for (AccountsInfoVo item : itemAry) {
                    if (item.getAmount() < 0) {
                        continue;
                    }
                    amount = OutlineHelper.sumAmount(item, amount);
                }
            } else if (item0.getaType() == 8) {
                amount = 0;
                for (AccountsInfoVo item : itemAry) {
                    if (item.getAmount() < 0) {
                        continue;
                    }
                    amount = OutlineHelper.sumAmount(item, amount);
                }
            } else {
                AppUtils.log(TAG, "未知列表账户类型 金额计算");
            }
        } else if (itemData instanceof AccountsInfoVo) {
            AccountsInfoVo item = (AccountsInfoVo) itemData;
            if (item.getAmount() < 0) {
                return 0;
            }
            // Only the wallet balance (aType 1) goes through OutlineHelper.balanceAmount. Other
            // single accounts add their raw amount.
            if (item.getaType() == 1) {//余额处理
                amount += OutlineHelper.balanceAmount(item, item.getAmount());
            } else {
                amount += item.getAmount();
            }
        } else if (itemData instanceof PersonalAssetsVo) {
            PersonalAssetsVo item = (PersonalAssetsVo) itemData;
            if (item.getKYYE() < 0) {
                return 0;
            }
            // Financial product cells count their KYYE value, with negatives ignored above.
            amount += item.getKYYE();
        } else {
            AppUtils.log(TAG, "未知账户类型金额计算");
        }
        return amount;

    }

    /**
     * 账户信息
     */
    private void getAssetsInfo(RequestParams params) {

        // 资金通账户
        RequestParams accountInfo = params.getObject("ZHXX");

        RequestParams CASH = accountInfo.getObject("CASH");
        // The wallet balance row is aType 1 from initDefultData. Its CASH data also supplies the
        // pending amount and the yearly limit kept in UserSession.lastTimestamp.
        AccountsInfoVo outItem = getAccountData(1);
        if (outItem != null) {
            outItem.setCash(CASH);
            outCashItem = outItem;
            dlje = outItem.getDlje();
            UserSession.lastTimestamp = outItem.getAvailableYearLimit();
        }
        //保存开户数据
        UserSession.loginInfo = params;
        // From here outItem is used directly, so this step relies on the aType 1 row that
        // initDefultData adds.
        UserSession.lastTimestamp = outItem.getAvailableYearLimit();
        //余额账户信息代码
        if (outItem.isExits()) {
            // Available balance is amount minus frozen amount, in cents. For example, 12345 - 345
            // = 12000. That value is formatted, shown, saved as WALLET_AMOUNT and cached in
            // UserSession.lastTime for the next init.
            Long tlkAmount = outItem.getAmount() - outItem.getFreezeAmount();
            tv_open_amount.setText(MerchantUtils.formatAmountFromCents(tlkAmount + ""));
            AppUtils.putValue("WALLET_AMOUNT", tlkAmount);
            UserSession.lastTime = MerchantUtils.formatAmountFromCents(tlkAmount + "");
            isWalletOpen = true;
        } else {
            isWalletOpen = false;
        }
        // Persisting the flag lets the next init draw the right banner before the network replies.
        AppUtils.putValue("IS_WALLET_OPNE", this.isWalletOpen);

        // 福利积分账户
        RequestParams bonus = accountInfo.getObject("BONUS"); // 福利积分
        // Points data goes to the aType 2 row, and FLT data below goes to the aType 12 row. Either
        // is skipped if its row is missing.
        AccountsInfoVo outBonusItem = getAccountData(2);
        if (outBonusItem != null) {
            outBonusItem.setBonus(bonus);
        }

        RequestParams flt = accountInfo.getObject("FLT");
        AccountsInfoVo FLT = getAccountData(12);
        if (FLT != null) {
            FLT.setFLTBonus(flt);
        }

        // Row visibility comes from the "totalAssetsIsShow" preference, default true, as in
        // initDefultData.
        boolean isShow = AppUtils.getValue("totalAssetsIsShow", true);

        TotalAssetsItemVo itemVo1 = new TotalAssetsItemVo(isShow, 3);
        TotalAssetsItemVo itemVo7 = new TotalAssetsItemVo(isShow, 3);

        // 卡账户 去查三方余额
        JsonArray allinpaycard = accountInfo.getArray("ALLINPAYCARD");

        // Builds a comma-joined list of card numbers. For example, cards A1 and B2 give "A1,B2,",
        // and the substring below trims it to "A1,B2" for the card balance query.
        String idcardNo = "";
        if (!(allinpaycard == null || allinpaycard.size() <= 0)) {
            List<AccountsInfoVo> alinpayAry = new ArrayList<AccountsInfoVo>();
            for (int i = 0; i < allinpaycard.size(); i++) {
                AccountsInfoVo item = new AccountsInfoVo(0, "星汇卡");
                item.setAllinpaycard(allinpaycard.getObject(i));
                idcardNo += item.getAccountNo() + ",";
                alinpayAry.add(item);
            }
            itemVo1.left = alinpayAry;

            if (!ValueUtils.blank(idcardNo)) {
                // 去掉末尾的逗号
                doQueryEvviniaCard(idcardNo.substring(0, idcardNo.length() - 1));
            }
        }

        if (itemVo1.left != null) {
            // Replaces the last row instead of appending. On the first reply this is the vType 5
            // row from initDefultData. On later refreshes it is the card row added by the previous
            // reply, so rows do not pile up.
            mListItems.remove(mListItems.size() - 1);
            mListItems.add(itemVo1);
        }
        if (itemVo7.left != null) {
            mListItems.add(itemVo7);
        }
        // The total is recomputed here with the cards still unloaded, and again when
        // queryEvviniaCard returns.
        getAllAmount();
        showView();
    }


    /**
     * 银行卡信息
     *
     * @param params
     */
    private void getBankInfo(RequestParams params) {
        // Cleared on every reply so the list matches the latest data. UserSession.accountList is
        // assigned this same list object, not a copy.
        mBankListItems.clear();

        RequestParams accountInfo = params.getObject("ZHXX");

        JsonArray bankcard = accountInfo.getArray("BANKCARD");

        // With cards, the count is shown and cached in UserSession.pendingCount for the next init.
        // With none, the text becomes the unbound label, but pendingCount keeps its old value.
        if (!(bankcard == null || bankcard.size() <= 0)) {
            int count = bankcard.size();
            txt_bank_card_count.setTextColor(ContextCompat.getColor(mContext, R.color.tip_color));
            UserSession.pendingCount = count;
            txt_bank_card_count.setText(count + "张");

            for (int i = 0; i < bankcard.size(); i++) {
                RequestParams card = bankcard.getObject(i);
                AccountsInfoVo item = new AccountsInfoVo(0, "银行卡");
                item.setBankcard(card);
                mBankListItems.add(item);
            }
            UserSession.accountList = mBankListItems;
        }
        if (mBankListItems.size() == 0) {
            txt_bank_card_count.setText("未绑卡");
        }
    }


    /**
     * Like getAccountData but for list cells. The list's first element decides its type, and empty
     * lists are skipped. Returns null if nothing matches.
     */
    private List<AccountsInfoVo> getListData(int aType) {
        for (TotalAssetsItemVo vo : mListItems) {
            if (3 == vo.vType) {
                if (vo.left != null && vo.left instanceof List && !((List<AccountsInfoVo>) vo.left).isEmpty() && ((List<AccountsInfoVo>) vo.left).get(0).getaType() == aType) {
                    return (List<AccountsInfoVo>) vo.left;
                }
            }
            if (3 == vo.vType) {
                if (vo.right != null && vo.right instanceof List && !((List<AccountsInfoVo>) vo.right).isEmpty() && ((List<AccountsInfoVo>) vo.right).get(0).getaType() == aType) {
                    return (List<AccountsInfoVo>) vo.right;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first row with the given vType, or null.
     */
    private TotalAssetsItemVo getTotalAssetsData(int vType) {
        for (TotalAssetsItemVo vo : mListItems) {
            if (vType == vo.vType) {
                return vo;
            }
        }

        return null;
    }

    /**
     * Builds the fixed row layout: total, header, wallet and points pair, bonus and card pair,
     * gift account alone, a vType 4 product row, two product pairs, a second header, and a vType 5
     * tail. Every amount starts at -1, meaning not loaded.
     */
    private void initDefultData() {
        boolean isShow = AppUtils.getValue("totalAssetsIsShow", true);

        mListItems.clear();

        //总资产
        mListItems.add(new TotalAssetsItemVo(isShow, 1));
        mListItems.add(new TotalAssetsItemVo(false, 2, "星汇账户"));

        //钱包
        AccountsInfoVo normal_tlkAccount = new AccountsInfoVo(0, "钱包余额");
        normal_tlkAccount.setaType(1);
        normal_tlkAccount.setAmount(-1l);
        //积分
        AccountsInfoVo bankcardAccount = new AccountsInfoVo(0, "星汇积分");
        bankcardAccount.setaType(2);
        bankcardAccount.setAmount(-1l);

        mListItems.add(new TotalAssetsItemVo(isShow, 3, normal_tlkAccount, bankcardAccount));

        //福利积分
        AccountsInfoVo itemVo = OutlineHelper.createAccountsInfo(0, "福利积分", 12, -1l);

        //卡账户
        AccountsInfoVo itemVo2 = OutlineHelper.createAccountsInfo(0, "星汇卡", 3, -1l);

        mListItems.add(new TotalAssetsItemVo(isShow, 3, itemVo, itemVo2));

        AccountsInfoVo itemVo13 = OutlineHelper.createAccountsInfo(0, "礼金账户", 13, -1l);

        mListItems.add(new TotalAssetsItemVo(isShow, 3, itemVo13, null));
        //理财宝
        PersonalAssetsVo pItemVo = OutlineHelper.createPersonalAssets(2, "理财宝", "F", -1l);
        mListItems.add(new TotalAssetsItemVo(isShow, 4, pItemVo, null));
        //定期理财 银行理财
        PersonalAssetsVo pItemVo11 = OutlineHelper.createPersonalAssets(2, "定期理财", "C", -1l);
        PersonalAssetsVo pItemVo2 = OutlineHelper.createPersonalAssets(2, "银行理财", "B", -1l);
        mListItems.add(new TotalAssetsItemVo(isShow, 3, pItemVo11, pItemVo2));
        //预约理财 基金超市
        PersonalAssetsVo pItemVo4 = OutlineHelper.createPersonalAssets(2, "预约理财", "I", -1l);
        PersonalAssetsVo pItemVo5 = OutlineHelper.createPersonalAssets(2, "基金超市", "M", -1l);
        mListItems.add(new TotalAssetsItemVo(isShow, 3, pItemVo4, pItemVo5));

        mListItems.add(new TotalAssetsItemVo(true, 2, "其他账户"));

        // The tail row must stay last, because getAssetsInfo removes the final row when card data
        // arrives.
        mListItems.add(new TotalAssetsItemVo(false, 5));


    }

    /**
     * 初始化总资产
     */
    private void initTotalAssets() {
        // Rows must exist before the request, since the reply handlers look rows up by type.
        // Clearing UserSession.remembered, the flag onResume checks, avoids a second reload from
        // it.
        initDefultData();
        UserSession.remembered = false;
        // 获取用户账户信息
        showLoadingDialog();
        doGetAccountInfo();
    }

    /**
     * 展示余额及可领取金额
     */
    private void showDljeView(boolean isWalletOpen) {
        // The banner is clickable exactly when btn_open is shown below, that is while the wallet
        // is not open.
        if (!isWalletOpen) {
            rll_banner_amount.setClickable(true);
            rll_banner_amount.setOnClickListener(this);
        } else {
            rll_banner_amount.setClickable(false);
        }

        // Open wallet: the yearly limit from UserSession.lastTimestamp fills the info and hint
        // texts, the amount, detail and tips show, and the open button hides. Unopened: the
        // reverse.
        if (isWalletOpen) {
            String remainingYearLimit = MerchantUtils.formatAmountFromCents("" + UserSession.lastTimestamp);
            tv_year_limit_info.setText("本年度剩余可支付余额：" + remainingYearLimit + "元");
            tv_year_limit_hint.setText("根据监管部门要求，您当前的认证等级可用于交易的账户余额为" + remainingYearLimit + "元；银行卡、星汇积分等付款方式不受该额度限制。");
            tv_open_des.setVisibility(View.GONE);
            tv_open_amount.setVisibility(View.VISIBLE);
            btn_open.setVisibility(View.GONE);
            btn_view_detail.setVisibility(View.VISIBLE);
            tv_open_amount_des.setVisibility(View.VISIBLE);
            rll_tips.setVisibility(View.VISIBLE);
            tv_open_dlje.setVisibility(View.GONE);
        } else {
            tv_open_des.setVisibility(View.VISIBLE);
            tv_open_amount.setVisibility(View.GONE);
            btn_open.setVisibility(View.VISIBLE);
            btn_view_detail.setVisibility(View.GONE);
            tv_open_amount_des.setVisibility(View.GONE);
            rll_tips.setVisibility(View.GONE);
            tv_open_dlje.setVisibility(View.VISIBLE);
        }
        // With a pending amount, an unopened wallet gets the pending text and a relabelled open
        // button. An open wallet gets the separate tv_dlje link to DLJEActivity instead.
        if (dlje > 0) {
            if (!isWalletOpen) {
                tv_open_dlje.setVisibility(View.VISIBLE);
                tv_open_dlje.setText(new StringBuilder("有").append(dlje + "").append("元待领取").toString());
                tv_open_dlje.setTextSize(16);
                tv_open_des.setText("领取需开通钱包余额");
                tv_open_des.setTextSize(12);
                btn_open.setText("立即领取");
            } else {
                tv_open_dlje.setVisibility(View.GONE);
                tv_dlje.setVisibility(View.VISIBLE);
                tv_dlje.setText(new StringBuilder().append(dlje + "").append("元待领取 >").toString());
            }
        } else {
            tv_open_dlje.setVisibility(View.GONE);
            tv_dlje.setVisibility(View.GONE);
        }
    }

    /**
     * 展示内容
     */
    private void showView() {
        // showDljeView is called at the end and sets the same views, so its visibility choices are
        // the ones left on screen.
        if (dlje > 0) {
            if (!isWalletOpen) {
                tv_open_dlje.setText(new StringBuilder("有").append(dlje + "").append("元待领取").toString());
                tv_open_dlje.setTextSize(16);
                tv_open_des.setText("领取需开通钱包余额");
            } else {
                tv_open_dlje.setVisibility(View.VISIBLE);
                tv_dlje.setVisibility(View.VISIBLE);
                tv_dlje.setText(new StringBuilder().append(dlje + "").append("元待领取 >").toString());
            }
        } else {
            tv_open_dlje.setVisibility(View.GONE);
            tv_dlje.setVisibility(View.GONE);
        }
        if (isWalletOpen) {
            // An open wallet shows the sum of the WALLET_AMOUNT and TLK_AMOUNT preferences, each
            // defaulting to 0. For example, 12000 + 0 is formatted as 12000 cents.
            long ls = AppUtils.getValue("WALLET_AMOUNT", 0l);
            long ds = AppUtils.getValue("TLK_AMOUNT", 0l);
            long t = ls + ds;
            tv_open_amount.setText(MerchantUtils.formatAmountFromCents(t + ""));
        }
        showDljeView(isWalletOpen);
    }

    @Override
    public void onStartReq() {
    }

    @Override
    public void onFinishReq() {
        // Runs after every request, so a pull refresh ends even when the reply fails.
        prsv_pull_account_info.onRefreshComplete();
    }

    @Override
    public void onActionFailed(RequestParams params, String serviceId) {
        dismissLoadingDialog();
        // Only a failed account-info request changes the page, by putting the placeholder card
        // count in place of the number.
        if ("getAccountInfo".equals(serviceId)) {
            txt_bank_card_count.setText("(-张)");
        }
    }

    public void onActionCancel(String serviceId) {
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        Intent aboutIntent = null;
        int id = v.getId();

        if (id == R.id.btn_recharge) {
            // 充值
            if (tv_open_amount.getVisibility() == View.VISIBLE) {
                toActivity(RechargeActivityNew.class, false);
            } else {
                aboutIntent = new Intent(MyWalletActivity.this, WalletBalanceAgreementActivity.class);
                aboutIntent.putExtra("cashItem", outCashItem);
                startActivity(aboutIntent);
            }
        } else if (id == R.id.btn_withdraw) {
            // 提现
            if (tv_open_amount.getVisibility() == View.VISIBLE) {
                // Withdrawal first needs UserSession.authenticated. Then it starts the trade-rule,
                // server-time, cash-out chain.
                if (!UserSession.authenticated) {
                    showShortToast("您尚未绑定银行卡，不能提现。");
                    return;
                }
                doGetTradeRule();
            } else {
                Intent intent = new Intent(MyWalletActivity.this, WalletBalanceAgreementActivity.class);
                intent.putExtra("cashItem", outCashItem);
                startActivity(intent);
            }
        } else if (id == R.id.img_back_close_page) {
            // 直接关闭页面
            finish();
        } else if (id == R.id.tv_open_amount || id == R.id.btn_view_detail) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            toActivity(BudgetDetailActivity.class, bundle, false);
        } else if (id == R.id.rll_banner_amount || id == R.id.btn_open) {
            //开通按钮、余额信息
            if (isExits) {
                BalanceAccountActivity.start(mActivity, accountState, accountAmount, availableYearLimit);
                return;
            }
            aboutIntent = new Intent(MyWalletActivity.this, WalletBalanceAgreementActivity.class);
            aboutIntent.putExtra("cashItem", outCashItem);
            startActivity(aboutIntent);
        } else if (id == R.id.rl_call_phone) {
            // Positions 0 and 1 open the dialer with a fixed number already filled in (ACTION_DIAL
            // does not place the call). Any other position does nothing.
            AccountValidator.showChoiceDialog(this, null, getResources().getStringArray(R.array.contant_MM_item), null, new OnChoiceClickListener() {

                @Override
                public void onClick(int position) {
                    switch (position) {
                        case 0:
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100")));
                            break;
                        case 1:
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550199")));
                            break;
                        default:
                            break;
                    }
                }
            });
        } else if (id == R.id.rel_bank_card_count) {
            //银行卡
            try {
                AccountsInfoVo cardVo = null;
                // With no bound card, the flag on FaceVerificationActivity is set before opening
                // add-card. Otherwise the whole card list goes to the details screen. Exceptions
                // are only printed.
                if (mBankListItems != null && !mBankListItems.isEmpty()) {
                    cardVo = mBankListItems.get(0);
                }

                if (cardVo == null) {
                    FaceVerificationActivity.pendingAuthQuery = true;
                    AddCardActivity.start(this);
                    return;
                }

                MyCardDetailsActivity.start(this, mBankListItems);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.rl_setting) {
            //支付码
            toActivity(PayCodeSettingActivity.class);
        } else if (id == R.id.rl_retrieve_pwd) {
            //修改密码
            if (UserSession.authenticated) {
                doResetpassbank();
            } else {
                doSendsms();
            }
        } else if (id == R.id.rl_account_real_name) {
            //个人资料
            toActivity(MyAuthenticationRevisionActivity.class);
        } else if (id == R.id.cb_year_limit_hint) {
            String text = new StringBuilder("根据监管部门要求，您当前的认证等级可用于交易的账户余额为").append(MerchantUtils.formatAmountFromCents(UserSession.lastTimestamp + "")).append("元；银行卡、星汇积分等付款方式不受该额度限制。").toString();
            MessageDialog messageDialog = new MessageDialog(this);
            // The checkbox is unchecked at once so it acts as a button that only opens the hint
            // dialog.
            cb_year_limit_hint.setChecked(false);
            messageDialog.showOkDialogWithTitle("", "", text, "我知道了", null);
        } else if (id == R.id.tv_dlje) {
            Intent intent = new Intent(this, DLJEActivity.class);
            startActivity(intent);
        } else {
            // Any other view id is passed to ActionResultHandler.launchById.
            ActionResultHandler resultHandler = new ActionResultHandler(this);
            resultHandler.launchById(v.getId());
        }

    }


    /**
     * 获取提现规则
     */
    private void doGetTradeRule() {
        // The loading dialog opened here is closed by the getTradeRule reply, onActionFailed or
        // onActionCancel.
        showLoadingDialog();

        RequestParams param = new RequestParams();
        param.put("YHBH", UserSession.userId);
        param.put("YWLX", "50");
        param.put("YWZL", "5001");
        param.put("DDLX", "5");
        param.put("SHBH", UserSession.merchantId);

        RequestFactory.sendProductWallet(mActivity, "1006_0004_05_00003_02", param,
                new ActionResponseHandler(this, "getTradeRule"));

    }

    /**
     * 查询卡余额
     */
    private void doQueryEvviniaCard(String wbkh) {
        // Sent without a loading dialog. wbkh is the comma-joined card list from getAssetsInfo.
        RequestParams param = new RequestParams();
        param.put("YHBH", UserSession.userId);
        param.put("TLKH", wbkh);
        RequestFactory.sendProductWallet(mActivity, "1006_0006_11_00003_02", param,
                new ActionResponseHandler(this, "queryEvviniaCard"));
    }

    /**
     * 获取用户账户信息
     */
    private void doGetAccountInfo() {
        // Identifies the user by UserSession.walletUserId, while the other requests here use
        // userId.
        RequestParams param = new RequestParams();
        param.put("YHBH", UserSession.walletUserId);
        RequestFactory.sendProductWallet(this, "1006_0003_01_00003_02", param,
                new ActionResponseHandler(this, "getAccountInfo"));

    }

    /**
     * 获取系统时间
     */
    private void getServerTime() {
        // Sends empty parameters. The reply only needs to carry HTSJ.
        RequestFactory.sendProductWallet(mActivity, "1006_0001_27_00003_02", new RequestParams(),
                new ActionResponseHandler(this, "getServerTime"));
    }

    /**
     * 发送修改密码短信验证码
     */
    private void doSendsms() {
        RequestParams param = new RequestParams();
        param.put("SJHM", UserSession.phone);
        param.put("DXLX", "qb24");
        param.put("YHBH", UserSession.userId);
        RequestFactory.sendProductWallet(mActivity, "1013_0000_01_00003_02", param,
                new ActionResponseHandler(this, "sendSM"));

    }

    /**
     * 修改密码-获取验证信息（手机号、银行卡）
     */
    private void doResetpassbank() {

        RequestParams param = new RequestParams();
        param.put("userId", UserSession.userId);

        // This one goes through sendMemberV2 with a path, not a wallet service id.
        RequestFactory.sendMemberV2(mActivity, param, "appservice/R4001_0001_12", new ActionResponseHandler(this, "getPwdBankCard"));

    }

    /**
     * A list cell is represented by its first element, and an empty list or unknown type is
     * ignored. Items still at -1 (not loaded) are skipped. Otherwise their state is copied into
     * the fields read by the banner click.
     */
    public void onItemClick(Object itemData) {
        AccountsInfoVo item;
        if (itemData instanceof List) {
            List<AccountsInfoVo> items = (List<AccountsInfoVo>) itemData;
            if (items == null || items.isEmpty()) {
                item = null;
            } else {
                item = items.get(0);
            }
            if (item == null) {
                return;
            }
        } else if (itemData instanceof AccountsInfoVo) {
            item = (AccountsInfoVo) itemData;
        } else {
            AppUtils.log(TAG, "点击未知账户类型，不做处理");

            return;
        }

        // 当前不可点击
        if (item.getAmount() == -1l) {
            return;
        }
        isExits = item.isExits();
        accountState = item.getAccountState();
        accountAmount = OutlineHelper.balanceAmount(item, item.getAmount());
        availableYearLimit = item.getAvailableYearLimit();

        // Keeps the banner clickable only while the open button shows, the same rule showDljeView
        // applies.
        if (btn_open.getVisibility() == View.VISIBLE) {
            rll_banner_amount.setClickable(true);
            rll_banner_amount.setOnClickListener(this);
        } else {
            rll_banner_amount.setClickable(false);
        }
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_tl_my_wallet, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests registered under this activity as tag when the activity is destroyed.
        HttpClientFacade.getDefaultInstance().cancelByTag(this);
    }

    @Override
    public void onResume() {
        // The auth label is refreshed on every resume. Account data reloads only when
        // UserSession.remembered is set, and the flag is cleared first so each setting causes one
        // reload.
        accountCertification();
        //刷新账户数据
        if (UserSession.remembered) {
            UserSession.remembered = false;
            showLoadingDialog();
            doGetAccountInfo();
        }
        super.onResume();
    }

}
