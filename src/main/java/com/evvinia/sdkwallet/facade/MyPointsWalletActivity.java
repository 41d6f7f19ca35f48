/*
 * Shows the wallet screen: the wallet balance, points and a list of total assets whose cells start
 * as placeholders and are filled in by server replies. init binds the views and reads cached open
 * flags and amounts from AppUtils and UserSession so the screen shows something at once. It then
 * rebuilds the default rows in mListItems and requests account info. That reply fills the cells,
 * caches amounts and fires one follow-up query per card or gift account, and each follow-up
 * updates its cells and the total. Every request carries an action name that onActionCompleted and
 * onActionFailed switch on. In each cell, an amount of -1 means not loaded yet and -2 means the
 * load failed.
 */
package com.evvinia.sdkwallet.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.fragment.ActionResultHandler;
import app.adapter.AssetsAdapter;
import app.dialog2.MessageDialog;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.ResponseListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.picker.OnChoiceClickListener;
import app.model.AccountStatus;
import app.model.UserSession;
import app.finance.fragment.MerchantUtils;
import app.network.HttpClientFacade;
import app.util.AppUtils;
import app.util.StatusBarUtil;
import app.helper.DateUtils;
import app.helper.AccountValidator;
import app.helper.RealmExtensionsKt;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.AddAccountActivity;
import com.evvinia.sdkwallet.activity.AddCardActivity;
import com.evvinia.sdkwallet.activity.AddShitongCardActivity;
import com.evvinia.sdkwallet.activity.BalanceAccountActivity;
import com.evvinia.sdkwallet.activity.BalanceAccountActivityNew;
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
import com.evvinia.sdkwallet.activity.TonglianCardActivity;
import com.evvinia.sdkwallet.activity.TonlianIntegralActivityAip;
import com.evvinia.sdkwallet.activity.WalletBalanceAgreementActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.PullToRefreshBase;
import com.evvinia.sdkwallet.ui.TlPullToRefreshListView;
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
 * 钱包余额积分钱包界面
 */

public class MyPointsWalletActivity extends BaseActivity2 implements View.OnClickListener, ResponseListener {
    //返回
    public ImageView img_back_close_page;
    /**
     * Set to the application context in init; used for colour lookups and the gift-account balance
     * request.
     */
    public Context mContext;

    /**
     * Top summary labels, filled by showView from cached AppUtils values rather than straight from
     * replies.
     */
    public TextView tv_wallet_amount, tv_tlk_amount, tv_points_amount;

    //保存总资产列表数据
    public List<TotalAssetsItemVo> mListItems = Collections.synchronizedList(new ArrayList<TotalAssetsItemVo>());

    /**
     * Adapter over mListItems; any change to that list must be followed by notifyDataSetChanged to
     * be drawn.
     */
    public AssetsAdapter cloudItemAdapter;
    public TlPullToRefreshListView prlv_total_assets;
    /**
     * Not read or written by any method here.
     */
    public Map<Integer, Integer> maps = new HashMap<>();
    //钱包余额横幅，开通按钮显示时可点击
    public LinearLayout rll_banner_amount;
    //开通说明
    public TextView tv_open_des;
    /**
     * Pull-to-refresh container around the account section; each pull reloads all account data
     * from scratch.
     */
    public TlPullToRefreshScrollView prsv_pull_account_info;
    public TextView tv_year_limit_info, tv_year_limit_hint, tv_open_dlje;
    /**
     * Acts as a tap target for the yearly-limit dialog; onClick unchecks it straight away.
     */
    public CheckBox cb_year_limit_hint;
    public RelativeLayout rll_tips;

    //交易状态
    public long accountState;
    //钱包余额
    public long accountAmount;

    /**
     * Pending amount taken from the wallet cell in the account-info reply; it picks which texts
     * showView and showDljeView display.
     */
    public long dlje;
    //开通
    public Button btn_open;
    //积分、钱包余额入口
    public RelativeLayout rll_tlk, rll_wallet;
    //钱包是否开通
    public boolean isWalletOpen = false;
    /**
     * True when the account-info reply had at least one card; cached under IS_TLK_OPNE.
     */
    public boolean isTlkOpen = false;
    //设置
    public RelativeLayout rl_setting;
    //查看详情
    public TextView btn_view_detail;
    //绑卡数量,银行卡
    public TextView txt_bank_card_count;
    /**
     * Tap target that opens either the add-card flow or the bound-card details, depending on
     * mBankListItems.
     */
    public RelativeLayout rel_bank_card_count;
    //修改认证信息
    public RelativeLayout rl_account_real_name;
    //找回支付密码
    public RelativeLayout rl_retrieve_pwd;
    //拨打电话
    public RelativeLayout rl_call_phone;
    public RelativeLayout rlShareFriend;
    /**
     * Holds the certification label set by accountCertification from UserSession.safetyLevel.
     */
    public TextView tv_name_verify;
    //到账银行卡列表
    public List<AccountsInfoVo> mBankListItems = Collections.synchronizedList(new ArrayList<AccountsInfoVo>());
    //意见反馈
    public RelativeLayout rl_user_feed_back;
    //云上账单
    public RelativeLayout cloud_bill_tv;
    //钱包余额账户信息
    public AccountsInfoVo outCashItem;

    /**
     * Copied from the tapped cell in onItemClick, together with accountState and accountAmount.
     */
    public long availableYearLimit;

    /**
     * Inflates the wallet layout; every findViewById in init depends on this layout having been
     * set first.
     */
    @Override
    public void setLayout() {
        // 设置当前界面的布局资源
        setContentView(R.layout.activity_tl_my_wallet_points, FLAG_TITLE_LINEARLAYOUT);
    }

    /**
     * 初始化View
     */
    @Override
    public void init() {
        // 设置当前title的显示
        getTitlebarView().setVisibility(View.GONE);
        // Application context rather than the activity, so it is fine for resources but not for
        // dialogs.
        mContext = getApplicationContext();
        img_back_close_page = (ImageView) findViewById(R.id.img_back_close_page);
        img_back_close_page.setOnClickListener(this);

        tv_wallet_amount = (TextView) findViewById(R.id.tv_wallet_amount);
        tv_tlk_amount = (TextView) findViewById(R.id.tv_tlk_amount);
        tv_points_amount = (TextView) findViewById(R.id.tv_points_amount);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), false);
        tv_open_amount = (TextView) findViewById(R.id.tv_open_amount);
        tv_open_amount_des = (TextView) findViewById(R.id.tv_open_amount_des);
        // UserSession.lastTime holds the formatted wallet balance from the last account-info
        // reply, so a returning user sees the old balance before the new reply arrives.
        if (!RealmExtensionsKt.isBlank(UserSession.lastTime)) {//已开通
            tv_open_amount.setText(UserSession.lastTime);
        }
        tv_open_amount.setOnClickListener(this);
        rll_tlk = (RelativeLayout) findViewById(R.id.rll_tlk);
        rll_tlk.setOnClickListener(this);

        rll_wallet = (RelativeLayout) findViewById(R.id.rll_wallet);//钱包余额
        rll_wallet.setOnClickListener(this);

        lly_handle_amount = (LinearLayout) findViewById(R.id.lly_handle_amount);
        rll_banner_amount = (LinearLayout) findViewById(R.id.rll_banner_amount);
        tv_open_dlje = (TextView) findViewById(R.id.tv_open_dlje);
        tv_open_des = (TextView) findViewById(R.id.tv_open_des);


        btn_open = (Button) findViewById(R.id.btn_open);
        btn_open.setOnClickListener(this);
        tv_open_amount_des = (TextView) findViewById(R.id.tv_open_amount_des);

        btn_view_detail = (TextView) findViewById(R.id.btn_view_detail);
        btn_view_detail.setOnClickListener(this);
        tv_open_dlje = (TextView) findViewById(R.id.tv_open_dlje);
        tv_dlje = (TextView) findViewById(R.id.tv_dlje);
        tv_dlje.setOnClickListener(this);

        rll_tips = (RelativeLayout) findViewById(R.id.rll_tips);
        tv_year_limit_info = (TextView) findViewById(R.id.tv_year_limit_info);

        cb_year_limit_hint = (CheckBox) findViewById(R.id.cb_year_limit_hint);
        cb_year_limit_hint.setOnClickListener(this);

        tv_year_limit_hint = (TextView) findViewById(R.id.tv_year_limit_hint);

        cloud_bill_tv = (RelativeLayout) findViewById(R.id.SETT0013);
        cloud_bill_tv.setOnClickListener(this);

        txt_bank_card_count = (TextView) findViewById(R.id.txt_bank_card_count);
        // pendingCount is the bank-card count kept from the last reply; zero leaves the layout's
        // own text until getBankInfo runs.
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
        prsv_pull_account_info.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Unlike the list refresh, this pull shows no loading dialog; it resets the cells to -1
        // placeholders before the reply so no stale amounts remain.
        prsv_pull_account_info.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Certification text is redone first, since safetyLevel may have changed on
                // another screen.
                accountCertification();
                initDefultData();
                cloudItemAdapter.notifyDataSetChanged();
                doGetAccountInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        // These keys must match the spelling used when the reply handler writes them back, or the
        // cached flags never load.
        isWalletOpen = AppUtils.get("IS_WALLET_OPNE", false);
        isTlkOpen = AppUtils.get("IS_TLK_OPNE", false);
        // Draws the balance area from cached values first; initTotalAssets then starts the network
        // load that overwrites them.
        showView();
        accountCertification();
        initTotalAssets();
    }

    /**
     * Maps safetyLevel to a label: 2 or 3 give the basic label, 4 the advanced one, 1 or less the
     * prompt to certify. Any value above 4 leaves whatever text was there before.
     */
    private void accountCertification() {
        tv_name_verify.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.tip_color));
        if (UserSession.safetyLevel == 2 || UserSession.safetyLevel == 3) {
            tv_name_verify.setText("初级认证");
        } else if (UserSession.safetyLevel == 4) {
            tv_name_verify.setText("高级认证");
        } else if (UserSession.safetyLevel <= 1) {
            tv_name_verify.setText("去认证");
        }
    }

    //扩展标签
    public TextView tv_open_amount_des;
    //余额
    public TextView tv_open_amount;
    //额度附加操作列表
    public LinearLayout lly_handle_amount;
    //待领取金额
    public TextView tv_dlje;

    /**
     * 根据钱包开通状态刷新余额区域
     *
     * @param isOpenWallet
     */
    private void showDljeView(boolean isOpenWallet) {
        // The banner is clickable exactly when btn_open is shown below, that is while the
        // wallet is not open.
        if (!isOpenWallet) {
            // The click listener is set on every call, but it only counts while the banner is
            // clickable.
            rll_banner_amount.setClickable(true);
            rll_banner_amount.setOnClickListener(this);
        } else {
            rll_banner_amount.setClickable(false);
        }
        if (isOpenWallet) {//钱包余额已开通
            // UserSession.lastTimestamp holds the wallet cell's available yearly limit in cents,
            // stored when the account info arrives; the same value feeds the yearly-limit dialog
            // in onClick.
            String limit = MerchantUtils.formatAmountFromCents(String.valueOf(UserSession.lastTimestamp));
            tv_year_limit_info.setText("本年度剩余可支付余额：" + limit + "元");
            tv_year_limit_hint.setText("根据监管部门要求，您当前的认证等级可用于交易的账户余额为" + limit + "元；银行卡、云汇积分等付款方式不受该额度限制。");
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
        // Runs after the open and closed layouts have been picked, so it can override
        // tv_open_dlje's visibility; with no pending amount both pending labels are hidden
        // whatever the wallet state.
        if (dlje > 0) {//有待领取的金额
            if (!isOpenWallet) {//余额未开通
                tv_open_dlje.setVisibility(View.VISIBLE);
                // dlje is put into the text as it stands, with no cents formatting, unlike the
                // limit above.
                tv_open_dlje.setText("有" + dlje + "元待领取");
                tv_open_dlje.setTextSize(16);

                tv_open_des.setText("领取需开通钱包余额");
                tv_open_des.setTextSize(12);

                btn_open.setText("立即领取");
            } else {
                tv_open_dlje.setVisibility(View.GONE);
                tv_dlje.setVisibility(View.VISIBLE);

                tv_dlje.setText(dlje + "元待领取 >");
            }
        } else {
            tv_open_dlje.setVisibility(View.GONE);
            tv_dlje.setVisibility(View.GONE);
        }

    }

    /**
     * Asks the server to send a verification SMS to the account phone; the sendSM reply carries
     * FSLS, which is passed on to the SMS reset screen.
     */
    private void doSendsms() {
        RequestParams params = new RequestParams();
        params.put("SJHM", UserSession.account);
        params.put("DXLX", "qb24");
        params.put("YHBH", UserSession.userId);
        RequestFactory.sendProductWallet(mActivity, "1013_0000_01_00003_02", params, new ActionResponseHandler(this, "sendSM"));
    }

    /**
     * 初始化总资产数据
     */
    private void initTotalAssets() {
        // Needs the layout to be set; the adapter is created after initDefultData, so it starts
        // out holding the full placeholder list.
        prlv_total_assets = (TlPullToRefreshListView) findViewById(R.id.prlv_total_assets);
        initDefultData();

        cloudItemAdapter = new AssetsAdapter(this, mListItems);
        // Taps on cells reach cellClick, which routes them to onItemClick or the add-account
        // screen.
        cloudItemAdapter.cellListener = cellClick;
        prlv_total_assets.setAdapter(cloudItemAdapter);
        prlv_total_assets.setShowIndicator(false);//去掉下拉刷新右侧的箭头
        prlv_total_assets.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        prlv_total_assets.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //恢复默认数据
                initDefultData();
                cloudItemAdapter.notifyDataSetChanged();
                showLoadingDialog();
                doGetAccountInfo();
            }
        });
        //获取个人信息
        UserSession.remembered = false;
        showLoadingDialog();
        doGetAccountInfo();
    }

    //初始化总资产额度数据
    private void initDefultData() {
        //钱包余额第一个金额可能需要隐藏，默认是显示
        boolean showAcounts = AppUtils.get("totalAssetsIsShow", true);//总资产
        // Rebuilds the fixed row layout: total row, title, wallet plus points, welfare points plus
        // card, gift account, the vType 4 finance row, two finance pair rows, a second title and a
        // trailing vType 5 row, ten rows in all.
        mListItems.clear();
        //总资产
        mListItems.add(new TotalAssetsItemVo(showAcounts, 1));
        //账户的虚拟分组:Title
        mListItems.add(new TotalAssetsItemVo(false, 2, "云汇账户"));
        //钱包余额与积分属于一行,这是默认初始状态(下面这行数据会被网络调用回来的数据覆盖)
        AccountsInfoVo item1_1 = new AccountsInfoVo(0, "钱包余额");
        item1_1.setaType(1);
        // -1 marks an amount not yet loaded: getAmount counts it as 0, and onItemClick ignores
        // taps on it.
        item1_1.setAmount(-1l);
        AccountsInfoVo item1_2 = new AccountsInfoVo(0, "云汇积分");
        item1_2.setaType(2);
        item1_2.setAmount(-1l);
        // vType 3 is a two-cell row; left and right may be an AccountsInfoVo, a PersonalAssetsVo,
        // a List of AccountsInfoVo or null.
        mListItems.add(new TotalAssetsItemVo(showAcounts, 3, item1_1, item1_2));
        //福利积分与卡属于一行(这是默认初始状态)
        AccountsInfoVo item2_1 = new AccountsInfoVo(0, "福利积分");
        item2_1.setaType(12);
        item2_1.setAmount(-1l);
        AccountsInfoVo item2_2 = new AccountsInfoVo(0, "云汇卡");
        // This single card cell is a placeholder; when the reply lists cards, it is swapped for a
        // List of card cells.
        item2_2.setaType(3);
        item2_2.setAmount(-1l);
        mListItems.add(new TotalAssetsItemVo(showAcounts, 3, item2_1, item2_2));
        //礼金账户
        AccountsInfoVo item3_1 = new AccountsInfoVo(0, "礼金账户");
        item3_1.setaType(13);
        item3_1.setAmount(-1l);
        // A null right cell adds 0 in getAmount and is skipped by every lookup here.
        mListItems.add(new TotalAssetsItemVo(showAcounts, 3, item3_1, null));

        //理财宝
        PersonalAssetsVo lcb = new PersonalAssetsVo(2, "理财宝");
        lcb.setLCBK("F");
        lcb.setKYYE(-1l);
        // The only vType 4 row; it takes one finance cell on the left.
        mListItems.add(new TotalAssetsItemVo(showAcounts, 4, lcb, null));
        //定期理财
        PersonalAssetsVo itemLq2 = new PersonalAssetsVo(2, "定期理财");
        itemLq2.setLCBK("C");
        itemLq2.setKYYE(-1l);
        //银行理财
        PersonalAssetsVo itemLq3 = new PersonalAssetsVo(2, "银行理财");
        itemLq3.setLCBK("B");
        itemLq3.setKYYE(-1l);
        mListItems.add(new TotalAssetsItemVo(showAcounts, 3, itemLq2, itemLq3));
        //预约理财
        PersonalAssetsVo itemLq4 = new PersonalAssetsVo(2, "预约理财");
        itemLq4.setLCBK("I");
        itemLq4.setKYYE(-1l);
        //基金超市
        PersonalAssetsVo itemLq5 = new PersonalAssetsVo(2, "基金超市");
        itemLq5.setLCBK("M");
        itemLq5.setKYYE(-1l);
        mListItems.add(new TotalAssetsItemVo(showAcounts, 3, itemLq4, itemLq5));

        // The second title is created with isShow true, while the first is false; showAmount never
        // changes vType 2 rows.
        mListItems.add(new TotalAssetsItemVo(true, 2, "其他账户"));
        // The trailing vType 5 row is dropped when the reply adds an extra card row, so that row
        // takes the last slot.
        mListItems.add(new TotalAssetsItemVo(false, 5));
    }

    /**
     * 获取钱包账户信息
     */
    private void doGetAccountInfo() {
        // Every caller rebuilds the default rows with initDefultData before this request, and the
        // reply handler relies on that to find the wallet, points and card placeholders.
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userIdCopy);
        // The activity is passed as the first argument here, while most other requests pass
        // mActivity; the reply arrives under action getAccountInfo.
        RequestFactory.sendProductWallet(this, "1006_0003_01_00003_02", params, new ActionResponseHandler(this, "getAccountInfo"));
    }

    /**
     * 创建钱包余额账户
     */
    private void createAccount() {
        // Sends the user number, the TYKH value and account type 001; on success the createAccount
        // reply marks the wallet cell as existing.
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("TYKH", UserSession.csrId);
        params.put("ZHLX", "001");
        RequestFactory.sendProductWallet(mActivity, "1006_0003_03_00003_02", params, new ActionResponseHandler(this, "createAccount"));
    }

    /**
     * 获取所有账户余额
     */
    private void getAllAmount() {
        // Adds up both cells of every row through getAmount. For example, wallet 5000 minus 1200
        // frozen gives 3800, points add 200, placeholder and failed cells add 0, so the total is
        // 4000.
        long sumAmount = 0L;
        for (TotalAssetsItemVo item : mListItems) {
            sumAmount += getAmount(item.left);
            sumAmount += getAmount(item.right);
        }

        // A negative sum leaves the total row unchanged, so it keeps its earlier value, or -2
        // after a failure.
        if (sumAmount >= 0) {
            getTotalAssetsData(1).totalAssets = sumAmount;
        }
        cloudItemAdapter.notifyDataSetChanged();
    }

    /**
     * 计算单个资产项的金额
     *
     * @param data
     * @return
     */
    private long getAmount(Object data) {
        // Returns the amount a cell adds to the total: null, placeholders (-1) and failures (-2)
        // add 0, and anything of an unknown type is logged and adds 0.
        if (data == null) {
            return 0L;
        }
        if (data instanceof List<?>) {
            long sum = 0L;
            List<AccountsInfoVo> listData = (List<AccountsInfoVo>) data;
            if (listData.isEmpty()) {
                return 0L;
            }
            // Lists whose first element has type 4, 9 or 10 add nothing to the total.
            if (listData.get(0).getaType() == 4) {
                return 0L;
            }
            if (listData.get(0).getaType() == 9) {
                return 0L;
            }
            if (listData.get(0).getaType() == 10) {
                return 0L;
            }
            // Card lists of type 3, 7 or 8 add up only non-negative amounts, so cards still
            // loading or failed are skipped one by one. For example, amounts 1000, -1 and 500 give
            // 1500.
            if (listData.get(0).getaType() == 3) {
                for (AccountsInfoVo item : listData) {
                    if (item.getAmount() < 0) continue;
                    sum = item.getAmount() + sum;
                }
            } else if (listData.get(0).getaType() == 7) {
                for (AccountsInfoVo item : listData) {
                    if (item.getAmount() < 0) continue;
                    sum = item.getAmount() + sum;
                }
            } else if (listData.get(0).getaType() == 8) {
                for (AccountsInfoVo item : listData) {
                    if (item.getAmount() < 0) continue;
                    sum = item.getAmount() + sum;
                }
            } else {
                AppUtils.log(TAG, "未知列表账户类型 金额计算");
            }
            return sum;
        } else if (data instanceof AccountsInfoVo) {
            AccountsInfoVo item = (AccountsInfoVo) data;
            if (item.getAmount() < 0) return 0L;
            long amount = 0L;
            // Only the wallet cell subtracts its frozen part; every other single cell adds its
            // full amount.
            if(item.getaType() == 1){
                amount = item.getAmount() - item.getFreezeAmount();
            }else{
                amount = item.getAmount();
            }
            return amount;
        } else if (data instanceof PersonalAssetsVo) {
            PersonalAssetsVo item = (PersonalAssetsVo) data;
            if (item.getKYYE() < 0) return 0L;
            return item.getKYYE();
        } else {
            AppUtils.log(TAG, "未知账户类型金额计算");
            return 0L;
        }
    }

    /**
     * 刷新理财金额失败，显示“失败”字样
     */
    private void setLCFailStatus(long failAmount) {
        // Writes failAmount into every finance cell, on both sides of two-cell rows and on the
        // left of the vType 4 row.
        for (TotalAssetsItemVo item : mListItems) {
            if (3 == item.vType) {
                if (item.left != null && item.left instanceof PersonalAssetsVo) {
                    ((PersonalAssetsVo) item.left).setKYYE(failAmount);
                }
                if (item.right != null && item.right instanceof PersonalAssetsVo) {
                    ((PersonalAssetsVo) item.right).setKYYE(failAmount);
                }
            } else if (4 == item.vType) {
                if (item.left instanceof PersonalAssetsVo) {
                    ((PersonalAssetsVo) item.left).setKYYE(failAmount);
                }
            }
        }
    }

    /**
     * 将仍未获取到的理财金额标记为失败
     */
    private void setLCNULLStatus() {
        // Changes only cells still at -1 to -2; finance cells that already hold a loaded value
        // keep it.
        for (TotalAssetsItemVo item : mListItems) {
            if (3 == item.vType) {
                if (item.left != null && item.left instanceof PersonalAssetsVo && ((PersonalAssetsVo) item.left).getKYYE() == -1) {
                    ((PersonalAssetsVo) item.left).setKYYE(-2l);
                }
                if (item.right != null && item.right instanceof PersonalAssetsVo && ((PersonalAssetsVo) item.right).getKYYE() == -1) {
                    ((PersonalAssetsVo) item.right).setKYYE(-2l);
                }
            } else if (4 == item.vType) {
                if (item.left instanceof PersonalAssetsVo && ((PersonalAssetsVo) item.left).getKYYE() == -1) {
                    ((PersonalAssetsVo) item.left).setKYYE(-2l);
                }
            }
        }
    }

    /**
     * 刷新总资产数据失败，显示“失败”字样
     */
    private void setAccountFailStatus(Long failAmount) {
        // Only single AccountsInfoVo cells in two-cell rows get failAmount; card lists and finance
        // cells keep their values.
        for (TotalAssetsItemVo item : mListItems) {
            if (3 == item.vType) {
                if (item.left != null && item.left instanceof AccountsInfoVo) {
                    ((AccountsInfoVo) item.left).setAmount(failAmount);
                }
                if (item.right != null && item.right instanceof AccountsInfoVo) {
                    ((AccountsInfoVo) item.right).setAmount(failAmount);
                }
            }
        }
    }

    /**
     * 组装理财产品信任登录的请求参数
     */
    private void GetFinanceProductTrustLoginParams(String fundTradeAccount, int productOrderTime) {
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("JGBH", fundTradeAccount);
        params.putInt("FLAG", productOrderTime);
    }

    //行为响应
    @Override
    public void onActionCompleted(RequestParams result, String action) {
        // getAccountInfo is the main reply: it refreshes the bank cards, fills the wallet, points,
        // welfare and gift cells, replaces the card placeholder, adds an extra card row and then
        // sends the per-card balance queries.
        if ("getAccountInfo".equals(action)) {
            dismissLoadingDialog();
            prsv_pull_account_info.onRefreshComplete();
            // Both pull-to-refresh views are stopped, since either one may have started this load.
            prlv_total_assets.onRefreshComplete();
            //更新银行卡信息
            getBankInfo(result);
            //保存账户信息到内存
            RequestParams zhxx = result.getObject("ZHXX");
            // ZHXX must be present in the reply; every account section below reads from it.
            RequestParams cash = zhxx.getObject("CASH");
            // Finds the wallet placeholder that initDefultData put in the first two-cell row.
            AccountsInfoVo cashItem = getAccountData(1);
            //视图加载需要依赖于剩余可支付额度
            if (cashItem != null) {
                cashItem.setCash(cash);
                outCashItem = cashItem;
                // The pending amount comes from the wallet cell after setCash, so it follows each
                // reply.
                dlje = cashItem.getDlje();
            }
            UserSession.loginInfo = result;
            // The yearly limit is stored in the session for the later limit text and the limit
            // dialog.
            UserSession.lastTimestamp = cashItem.getAvailableYearLimit();
            //钱包余额账户,Money = Amount - FreezeAmount
            if (cashItem.isExits()) {
                // For example, 5000 minus 1200 frozen gives 3800, which is shown, cached as
                // WALLET_AMOUNT for showView, and saved as formatted text for the next init.
                long balance = cashItem.getAmount() - cashItem.getFreezeAmount();
                tv_open_amount.setText(MerchantUtils.formatAmountFromCents(balance + ""));
                AppUtils.put("WALLET_AMOUNT", balance);
                UserSession.lastTime = MerchantUtils.formatAmountFromCents(balance + "");
                isWalletOpen = true;
            } else {
                isWalletOpen = false;
            }
            AppUtils.put("IS_WALLET_OPNE", isWalletOpen);

            //积分
            RequestParams bonus = zhxx.getObject("BONUS");
            AccountsInfoVo bonusItem = getAccountData(2);
            if (bonusItem != null) {
                bonusItem.setBonus(bonus);
                // TL_POINTS stores points minus frozen points; showView and the points screen read
                // it.
                AppUtils.put("TL_POINTS", bonusItem.getAmount() - bonusItem.getFreezeAmount());
            }

            //FLTBONUS福利积分理财子账户
            RequestParams flt = zhxx.getObject("FLT");
            AccountsInfoVo fltItem = getAccountData(12);
            if (fltItem != null) {
                fltItem.setFLTBonus(flt);
            }

            //卡账户
            JsonArray evviniaCards = zhxx.getArray("ALLINPAYCARD");
            // A non-empty card array marks cards as open and builds one card cell per entry, also
            // joining their numbers with commas for one batch balance query.
            if (evviniaCards != null && evviniaCards.length() > 0) {
                isTlkOpen = true;
                List<AccountsInfoVo> tlkAmountList = new ArrayList<AccountsInfoVo>();
                String tlkStr = "";
                for (int i = 0; i < evviniaCards.length(); i++) {
                    AccountsInfoVo item = new AccountsInfoVo(0, "云汇卡");
                    item.setAllinpaycard(evviniaCards.getObject(i));
                    tlkStr += item.getAccountNo() + ",";
                    tlkAmountList.add(item);
                }
                // Only the first two-cell row whose single cell has type 3 is swapped for the card
                // list; getListData(3) finds that list later when balances arrive.
                for (TotalAssetsItemVo data : mListItems) {
                    if (3 != data.vType)
                        continue;
                    if (data.left != null && data.left instanceof AccountsInfoVo
                            && 3 == ((AccountsInfoVo) data.left).getaType()) {
                        data.left = tlkAmountList;
                        break;
                    }
                    if (data.right != null && data.right instanceof AccountsInfoVo
                            && 3 == ((AccountsInfoVo) data.right).getaType()) {
                        data.right = tlkAmountList;
                        break;
                    }
                }
                // 查询卡余额，去掉末尾的逗号
                if (!RealmExtensionsKt.isBlank(tlkStr)) {
                    // Drops the trailing comma, so "A,B," becomes "A,B" for the TLKH field.
                    doQueryEvviniaCard(tlkStr.substring(0, tlkStr.length() - 1));
                }
            } else {
                isTlkOpen = false;
                AppUtils.put("TLK_AMOUNT", 0l);
                // Without cards the placeholder card cell shows 0 rather than staying at -1.
                getAccountData(3).setAmount(0l);
            }
            AppUtils.put("IS_TLK_OPNE", isTlkOpen);

            //礼金账户
            RequestParams redPacket = zhxx.getObject("HK");
            AccountsInfoVo redPacketItem = getAccountData(13);
            if (redPacketItem != null) {
                redPacketItem.setHBAmount(redPacket);
                // The gift balance is only queried when the account exists and has a number;
                // otherwise the cell shows 0.
                if (redPacketItem.isExits() && !RealmExtensionsKt.isBlank(redPacketItem.getAccountNo())) {
                    this.doQueryHBAmount(redPacketItem.getAccountNo());
                } else {//未开通
                    redPacketItem.setAmount(0L);
                }
            }

            //事通卡
            boolean showAcounts = AppUtils.get("totalAssetsIsShow", true);//总资产
            // An extra two-cell row for shitong and health cards; it is added only if at least one
            // of them exists.
            TotalAssetsItemVo additionaInside = new TotalAssetsItemVo(showAcounts, 3);
            JsonArray shitongCards = zhxx.getArray("STCARD");
            if (shitongCards != null && shitongCards.length() > 0) {
                List<String> cardNo = new ArrayList<String>();
                List<AccountsInfoVo> shitongCardAmount = new ArrayList<AccountsInfoVo>();
                for (int i = 0; i < shitongCards.length(); i++) {
                    AccountsInfoVo item = new AccountsInfoVo(0, "事通卡");
                    item.setShitongcard(shitongCards.getObject(i));
                    cardNo.add(item.getAccountNo());
                    shitongCardAmount.add(item);
                }
                // Shitong cards take the left cell; each card number gets its own querySTCard
                // request, and each reply updates the card with the matching number.
                additionaInside.left = shitongCardAmount;
                for (String card : cardNo) {
                    doQueryShiTongCard(card);
                }
            }

            //健康卡
            JsonArray healthCards = zhxx.getArray("HEALTHYCARD");
            if (healthCards != null && healthCards.length() > 0) {
                List<AccountsInfoVo> healthCardAmount = new ArrayList<AccountsInfoVo>();
                for (int i = 0; i < healthCards.length(); i++) {
                    AccountsInfoVo item = new AccountsInfoVo(0, "健康卡");
                    item.setHealthcard(healthCards.getObject(i));
                    healthCardAmount.add(item);
                }
                // Health cards take the left cell when there are no shitong cards and the right
                // cell otherwise. For example, two shitong cards and one health card give left = 2
                // shitong cells and right = 1 health cell.
                if (additionaInside.left == null) {
                    additionaInside.left = healthCardAmount;
                } else {
                    additionaInside.right = healthCardAmount;
                }
                if (!healthCardAmount.isEmpty()) {
                    doQueryHealthCard();
                }
            }

            // When the last row is vType 5 it is removed before the extra row is added, so ten
            // default rows stay ten with the card row last.
            if (additionaInside.left != null) {
                TotalAssetsItemVo last = mListItems.get(mListItems.size() - 1);
                if (5 == last.vType) {
                    mListItems.remove(mListItems.size() - 1);
                }
                mListItems.add(additionaInside);
            }

            cloudItemAdapter.notifyDataSetChanged();
            // The total is worked out now from the cells already filled; each later card or gift
            // reply works it out again as its balances arrive.
            getAllAmount();
            // Redraws the balance area with the open flags and cached amounts written above.
            showView();
        } else if ("queryEvviniaCard".equals(action)) {
            //卡余额
            JsonArray evviniaCardAmount = result.getArray("WBKLB");
            // WBKLB holds one entry per card; an empty or missing array marks every card cell -2.
            if (!RealmExtensionsKt.isBlank(evviniaCardAmount) && evviniaCardAmount.length() > 0) {
                addAIPAmount(evviniaCardAmount);
                getAllAmount();
            } else {
                List<AccountsInfoVo> listData = getListData(3);
                if (listData != null) {
                    for (AccountsInfoVo item : listData) {
                        item.setAmount(-2L);
                    }
                }
            }
            cloudItemAdapter.notifyDataSetChanged();
            showView();
        } else if ("querySTCard".equals(action)) {//事通卡
            // Each reply covers the shitong card sent in its own request; a reply without entries
            // marks every shitong cell -2, including cards that already loaded.
            JsonArray shitongCardAmount = result.getArray("WBKLB");
            if (!RealmExtensionsKt.isBlank(shitongCardAmount) && shitongCardAmount.length() > 0) {
                addSTAmount(shitongCardAmount);
                getAllAmount();
            } else {
                List<AccountsInfoVo> listData = getListData(7);
                if (listData != null) {
                    for (AccountsInfoVo item : listData) {
                        item.setAmount(-2L);
                    }
                }
            }
            cloudItemAdapter.notifyDataSetChanged();
        } else if ("queryHealthCard".equals(action)) {//健康卡
            // KYYE defaults to 0, and that value is applied to every health card cell.
            Long healthCardAmount = result.getLong("KYYE", 0l);
            if (!RealmExtensionsKt.isBlank(healthCardAmount)) {
                addHealthAmount(healthCardAmount);
                getAllAmount();
            } else {
                List<AccountsInfoVo> listData = getListData(8);
                if (listData != null) {
                    for (AccountsInfoVo item : listData) {
                        item.setAmount(-2L);
                    }
                }
            }
            cloudItemAdapter.notifyDataSetChanged();
        } else if ("doQueryHBAmountBalance".equals(action)) {
            // Only the first WBKLB entry is used as the gift balance; without it the cell is
            // marked -2 so a tap can retry.
            AccountsInfoVo sumData = getAccountData(13);
            RequestParams data = null;
            if (!RealmExtensionsKt.isBlank(result)) {
                JsonArray listData = result.getArray("WBKLB");
                if (!RealmExtensionsKt.isBlank(listData) && listData.length() > 0) {
                    data = listData.getObject(0);
                }
            }
            if (RealmExtensionsKt.isBlank(data)) {
                sumData.setAmount(-2L);
            } else {
                sumData.setHBAmountBalance(data);
                getAllAmount();
            }
            cloudItemAdapter.notifyDataSetChanged();
        } else if ("authenticationQuery".equals(action)) {
            dismissLoadingDialog();
            // The status is saved in the session and then decides which opening dialog openAccount
            // shows.
            UserSession.accountStatus = new AccountStatus(result);
            openAccount(UserSession.accountStatus);
        } else if ("createAccount".equals(action)) {
            dismissLoadingDialog();
            // On success the wallet cell is flagged as existing and the balance screen opens with
            // amount minus frozen and the yearly limit.
            final AccountsInfoVo sumData = getAccountData(1);
            if (sumData != null) {
                sumData.setExits(true);
                cloudItemAdapter.notifyDataSetChanged();
                BalanceAccountActivity.start(mActivity, sumData.getAccountState(), sumData.getAmount() - sumData.getFreezeAmount(), sumData.getAvailableYearLimit());
            }
        } else if ("getTradeRule".equals(action)) {
            // The trade rule reply is saved in the session; withdrawal then needs at least one
            // usable debit card and a server time inside the allowed window.
            UserSession.fundInfo = result;
            dismissLoadingDialog();
            //1 账户列表，
            RequestParams zhxx = result.getObject("ZHXX");
            if (RealmExtensionsKt.isBlank(zhxx)) {
                showShortToast("您尚未绑定储蓄卡，不能提现。");
                return;
            }
            //2 取得可用银行卡
            JsonArray banks = zhxx.getArray("BANKCARD");
            if (!RealmExtensionsKt.isBlank(banks) && banks.length() > 0) {
                AccountsInfoVo debitCard = null;
                // Keeps the last card with type 01 whose status is not "0"; the loop only needs to
                // know whether any such card exists.
                for (int i = 0; i < banks.length(); i++) {
                    RequestParams item = banks.getObject(i);
                    if (!RealmExtensionsKt.isBlank(item)) {
                        String cardType = item.getString("KLX");//卡类型，01为储蓄卡
                        String status = item.getString("KYZT");//卡状态，"0"为不可用
                        if ("01".equals(cardType) && !"0".equals(status)) {
                            debitCard = new AccountsInfoVo(0, "储蓄卡");
                            debitCard.setBankcard(item);
                        }
                    }
                }
                if (debitCard == null) {
                    showShortToast("您没有可用储蓄卡，不能提现。");
                    return;
                }
                // The withdrawal screen opens only from the getServerTime reply, after the
                // time-window check.
                getServerTime();
                return;
            }
            showShortToast("您尚未绑定储蓄卡，不能提现。");
        } else if ("getServerTime".equals(action)) {
            dismissLoadingDialog();
            // HTSJ is read as "yyyy-MM-dd HH:mm:ss" and cut down to HH:mm, so only the time of day
            // is compared.
            String time = result.getString("HTSJ");
            time = DateUtils.format("HH:mm", DateUtils.parse("yyyy-MM-dd HH:mm:ss", time));
            Date date = DateUtils.parse("HH:mm", time);
            // For example, 06:45 is before 7:00 and gets the dialog, while 23:30 itself is not
            // after 23:30 and passes.
            if (date.before(DateUtils.parse("HH:mm", "7:00")) || date.after(DateUtils.parse("HH:mm", "23:30"))) {
                MessageDialog msg = new MessageDialog(mActivity);
                msg.showOkDialogWithTitle("", "", "试运营阶段提现开放时间\n7:00-23:30", "知道了", new MessageDialog.OkButtonListener() {

                    @Override
                    public void onOkListener() {
                    }
                });
                return;
            }
            toActivity(CashOutActivityNew.class, false);

        } else if ("getPwdBankCard".equals(action)) {
            // The reset screen gets the returned card details; the phone falls back to the account
            // name when MOBILE_NO is blank.
            String mobileNo = result.getString("MOBILE_NO");
            Bundle bundle = new Bundle();
            bundle.putString("bankcard", result.getString("cardNo"));
            bundle.putString("bankname", result.getString("bankName"));
            bundle.putString("banktype", result.getString("accountType"));
            bundle.putString("bankcode", result.getString("orgCode"));
            bundle.putString("name", UserSession.idcardName);
            bundle.putString("phone", RealmExtensionsKt.isBlank(mobileNo) ? UserSession.account : mobileNo);
            toActivity(ResettingBySafetyVerificationActivity.class, bundle, false);
        } else if ("sendSM".equals(action)) {
            Bundle bundle = new Bundle();
            bundle.putString("FSLS", result.getString("FSLS"));
            toActivity(ResettingBySecuritySmsActivity.class, bundle, false);
        } else if ("doQueryFree".equals(action)) {
            // Saves the payment settings reply before opening the pay-code settings; on failure
            // that screen still opens, without the save.
            dismissLoadingDialog();
            UserSession.savePaymentInfo(true, result);
            toActivity(PayCodeSettingActivity.class);
        }
    }

    //执行失败
    @Override
    public void onActionFailed(RequestParams result, String action) {
        // The loading dialog is dismissed for every failed action first, so each branch only
        // handles its own cells.
        dismissLoadingDialog();
        if ("getAccountInfo".equals(action)) {
            dismissLoadingDialog();
            prlv_total_assets.onRefreshComplete();
            // All single account cells and the total row show the failed state (-2); finance cells
            // and card lists are not changed.
            this.setAccountFailStatus(-2L);
            getTotalAssetsData(1).totalAssets = -2L;
        } else if ("queryEvviniaCard".equals(action)) {
            List<AccountsInfoVo> listData = getListData(3);
            if (listData != null) {
                for (AccountsInfoVo item : listData) {
                    item.setAmount(-2L);
                }
            }
        } else if ("querySTCard".equals(action)) {//事通卡
            List<AccountsInfoVo> listData = getListData(7);
            if (listData != null) {
                for (AccountsInfoVo item : listData) {
                    item.setAmount(-2L);
                }
            }
        } else if ("queryHealthCard".equals(action)) {//健康卡
            List<AccountsInfoVo> listData = getListData(8);
            if (listData != null) {
                for (AccountsInfoVo item : listData) {
                    item.setAmount(-2L);
                }
            }
        } else if ("doQueryHBAmountBalance".equals(action)) {
            // Marking the gift cell -2 lets onItemClick retry it on tap.
            AccountsInfoVo sumData = getAccountData(13);
            sumData.setAmount(-2L);
        } else if ("authenticationQuery".equals(action) || "createAccount".equals(action)) {
            // Shows the server message and returns early, skipping the redraw because no cells
            // changed.
            MessageDialog.showMessage(mActivity, result.getString("message"));
            dismissLoadingDialog();
            return;
        } else if ("doQueryFree".equals(action)) {
            toActivity(PayCodeSettingActivity.class);
            return;
        } else {
            dismissLoadingDialog();
        }
        cloudItemAdapter.notifyDataSetChanged();
    }

    /**
     * A cancelled request only closes the dialog; cells keep their current values.
     */
    public void onActionCancel(String action) {
        dismissLoadingDialog();

    }


    //小卡片点击事件
    public AssetsAdapter.CellClickListener cellClick = new AssetsAdapter.CellClickListener() {

        // Routes cell taps: the add icon opens the add-account screen, and the two cell halves and
        // the finance info pass the view's tag, the cell data, to onItemClick.
        @Override
        public void onCellClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_add_account) {//添加账户
                toActivity(AddAccountActivity.class);
            } else if (id == R.id.layout_left || id == R.id.layout_right || id == R.id.ll_lcb_info) {
                onItemClick(view.getTag());
            }
        }

        @Override
        public void showAmount(boolean isShow) {
            // The show or hide choice is saved and read again by initDefultData, so it stays in
            // place across reloads; title rows are not affected.
            AppUtils.put("totalAssetsIsShow", isShow);
            for (TotalAssetsItemVo item : mListItems) {
                if (item.vType != 2)
                    item.isShow = isShow;
            }
            cloudItemAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Finance cells are handled first and always return. Other cells need an AccountsInfoVo or a
     * non-empty list, and a list stands for its first element.
     */
    public void onItemClick(Object data) {
        if (data instanceof PersonalAssetsVo) {
            PersonalAssetsVo item = (PersonalAssetsVo) data;
            // A finance cell that is not connected but has an address returns here after building
            // a bundle.
            if (!item.isSFJR() && !RealmExtensionsKt.isBlank(item.getBJRDZ())) {//未接入且有地址
                Bundle bundle = new Bundle();
                bundle.putString("serverUrl", item.getBJRDZ());
                bundle.putInt("loadingType", 9998);
                return;
            }
            // A CXJG of "2" on a finance cell reloads the whole account section.
            if ("2".equals(item.getCXJG())) {//重新加载账户信息
                initDefultData();
                cloudItemAdapter.notifyDataSetChanged();
                showLoadingDialog();
                doGetAccountInfo();
                return;
            }
            if ("B".equals(item.getLCBK())) { //银行理财
                if ("1".equals(item.getCXJG())) {
                }
            } else if ("C".equals(item.getLCBK()) || "F".equals(item.getLCBK()) || "G".equals(item.getLCBK()) || "I".equals(item.getLCBK())) {//定期理财、理财宝、预约理财等不处理
                return;
            } else if ("M".equals(item.getLCBK())) {//基金超市
            }
            return;
        }

        AccountsInfoVo item = null;
        if (data instanceof List) {
            List<AccountsInfoVo> data0 = (List<AccountsInfoVo>) data;
            if (data0 != null && !data0.isEmpty()) {
                item = data0.get(0);
            }
        } else if (data instanceof AccountsInfoVo) {
            item = (AccountsInfoVo) data;
        } else {
            AppUtils.log(TAG, "点击未知账户类型，不做处理");
            return;
        }

        // Placeholder cells at -1 ignore taps; failed cells at -2 go on, so the gift case below
        // can retry.
        if (item.getAmount() == -1) return;
        // The tapped cell's state, balance after freezes and yearly limit are kept in fields for
        // later use.
        accountState = item.getAccountState();
        accountAmount = item.getAmount() - item.getFreezeAmount();

        availableYearLimit = item.getAvailableYearLimit();

        switch (item.getaType()) {
            case 1://余额
                // An open wallet goes to its balance screen; a closed one first queries
                // authentication, and the reply leads into openAccount.
                if (item.isExits()) {
                    BalanceAccountActivity.start(mActivity, item.getAccountState(), item.getAmount() - item.getFreezeAmount(), item.getAvailableYearLimit());
                } else {
                    showLoadingDialog();
                    getAuthenticationQuery("authenticationQuery");
                }
                break;
            case 2://积分
                break;
            case 3://卡列表
                //卡需要区分是 新增还是 查看
                if (data instanceof List) {
                    TonglianCardActivity.start(mActivity);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(AddShitongCardActivity.EXTRA_TYPE, "11");
                    toActivity(AddShitongCardActivity.class, bundle, false);
                }
                break;
            case 7:// 事通卡

                break;
            case 8://健康卡
                break;
            case 12://福利积分
                break;
            case 13://礼金账户
                // Clicking a failed gift-account cell resets it to the loading value -1, redraws
                // and queries its balance again.
                if (-2 == item.getAmount()) {
                    item.setAmount(-1l);
                    cloudItemAdapter.notifyDataSetChanged();
                    doQueryHBAmount(item.getAccountNo());
                }
                break;
        }

    }

    //查询认证信息
    private void getAuthenticationQuery(String action) {
        // The action name chooses the reply branch; both callers pass authenticationQuery.
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        RequestFactory.sendProductWallet(mActivity, "1006_0001_08_00003_02", params, new ActionResponseHandler(this, action));
    }

    /**
     * Fetches the bound card used to reset the password; the reply opens the reset-by-verification
     * screen.
     */
    private void doResetpassbank() {
        RequestParams params = new RequestParams();
        params.put("userId", UserSession.userId);
        RequestFactory.sendMemberV2(mActivity, params, "appservice/R4001_0001_12", new ActionResponseHandler(this, "getPwdBankCard"));
    }

    /**
     * Starts the withdrawal check; it sends the user, business type, subtype, order type and the
     * merchant number kept in the session.
     */
    private void doGetTradeRule() {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("YWLX", "50");
        params.put("YWZL", "5001");
        params.put("DDLX", "5");
        params.put("SHBH", UserSession.tlqbSh);
        RequestFactory.sendProductWallet(mActivity, "1006_0004_05_00003_02", params, new ActionResponseHandler(this, "getTradeRule"));
    }

    /**
     * 查询卡余额
     */
    private void doQueryEvviniaCard(String evviniaCards) {
        // Takes a comma-joined list of card numbers, so one request covers every card.
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("TLKH", evviniaCards);
        RequestFactory.sendProductWallet(mActivity, "1006_0006_11_00003_02", params, new ActionResponseHandler(this, "queryEvviniaCard"));
    }

    /**
     * Sends one card number per request, so n shitong cards bring n separate replies.
     */
    private void doQueryShiTongCard(String shitongCard) {
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("STKH", shitongCard);
        RequestFactory.sendProductWallet(mActivity, "1006_0006_21_00003_02", params, new ActionResponseHandler(this, "querySTCard"));
    }

    /**
     * Carries no card number; its one reply sets the amount of every health card.
     */
    private void doQueryHealthCard() {
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        RequestFactory.sendProductWallet(mActivity, "1006_0006_01_00003_02", params, new ActionResponseHandler(this, "queryHealthCard"));
    }

    /**
     * 查询礼金账户余额
     */
    private void doQueryHBAmount(String redPacketCard) {
        // Sends the request with the application context rather than the activity.
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("BDKH", redPacketCard);
        RequestFactory.sendProductWallet(mContext, "1006_0006_23_00003_02", params, new ActionResponseHandler(this, "doQueryHBAmountBalance"));
    }

    /**
     * 查询免密支付状态
     */
    private void doQueryFree() {
        // The reply saves payment settings and opens the pay-code screen; a failure opens it as
        // well.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("SFSC", UserSession.sfscFlag);
        RequestFactory.sendProductWallet(this, "1006_0001_28_00003_02", params, new ActionResponseHandler(this, "doQueryFree"));
    }

    //服务器时间
    private void getServerTime() {
        // Sends no parameters; the reply's HTSJ time drives the withdrawal window check.
        RequestFactory.sendProductWallet(mActivity, "1006_0001_27_00003_02", new RequestParams(), new ActionResponseHandler(this, "getServerTime"));
    }

    //更新卡余额
    private void addAIPAmount(JsonArray tlkAmount) {
        // Matches reply entries to card cells by TLKH and sums the updated amounts into
        // TLK_AMOUNT. For example, entries A=1000 and B=500 give 1500; entries with no matching
        // cell add nothing.
        List<AccountsInfoVo> listData = getListData(3);
        if (listData == null)
            return;
        long sum = 0;
        for (int i = 0; i < tlkAmount.length(); i++) {
            RequestParams item = tlkAmount.getObject(i);
            String tlkh = item.getString("TLKH");
            if (RealmExtensionsKt.isBlank(tlkh))
                continue;
            for (AccountsInfoVo info : listData) {
                if (tlkh.equals(info.getAccountNo())) {
                    info.setAllinpaycardAmount(item);
                    sum += info.getAmount();
                }
            }
        }
        AppUtils.put("TLK_AMOUNT", sum);
    }

    //更新健康卡金额
    private void addHealthAmount(Long healthCardAmount) {
        // Applies the same amount to every health card cell; nothing happens if no health list
        // exists.
        List<AccountsInfoVo> listData = getListData(8);
        if (listData == null)
            return;
        for (AccountsInfoVo info : listData) {
            info.setHealthcardAmount(healthCardAmount);
        }
    }

    //更新事通卡金额
    private void addSTAmount(JsonArray shitongCardAmount) {
        // Without a shitong list in mListItems the reply is ignored.
        List<AccountsInfoVo> listData = getListData(7);
        if (listData == null)
            return;
        for (int i = 0; i < shitongCardAmount.length(); i++) {
            RequestParams item = shitongCardAmount.getObject(i);
            String stkh = item.getString("STKH");
            if (RealmExtensionsKt.isBlank(stkh))
                continue;
            // A reply entry updates only the shitong card with the same number.
            for (AccountsInfoVo info : listData) {
                if (stkh.equals(info.getAccountNo())) {
                    info.setShitongcardAmount(item);
                }
            }
        }
    }

    /**
     * 按元素类型获取列表数据
     *
     * @param aType 3:卡 7:事通卡 8:健康卡
     * @return
     */
    private List<AccountsInfoVo> getListData(int aType) {
        // Returns the first list in a two-cell row, left cell before right, whose first element
        // has the given type; null when none is found, which callers check before use.
        List<AccountsInfoVo> listData = null;
        for (TotalAssetsItemVo item : mListItems) {
            if (3 == item.vType && item.left != null
                    && item.left instanceof List<?> && !((List<?>) item.left).isEmpty() && ((List<AccountsInfoVo>) item.left).get(0).getaType() == aType) {
                listData = (List<AccountsInfoVo>) item.left;
                break;
            }
            if (3 == item.vType && item.right != null
                    && item.right instanceof List<?> && !((List<?>) item.right).isEmpty() && ((List<AccountsInfoVo>) item.right).get(0).getaType() == aType) {
                listData = (List<AccountsInfoVo>) item.right;
                break;
            }
        }
        return listData;
    }

    /**
     * 按元素类型获取数据
     *
     * @param aType 1:钱包余额 2:积分 3:卡 12:福利积分 13:礼金账户
     * @return
     */
    private AccountsInfoVo getAccountData(int aType) {
        // Returns the first single cell of the given type in two-cell rows. Once the card
        // placeholder has been swapped for a list, type 3 is no longer found here.
        for (TotalAssetsItemVo item : mListItems) {
            if (3 == item.vType) {
                if (item.left != null && item.left instanceof AccountsInfoVo
                        && ((AccountsInfoVo) item.left).getaType() == aType) {
                    return (AccountsInfoVo) item.left;
                }
                if (item.right != null && item.right instanceof AccountsInfoVo
                        && ((AccountsInfoVo) item.right).getaType() == aType) {
                    return (AccountsInfoVo) item.right;
                }
            }
        }
        return null;
    }

    /**
     * 根据理财编号获取对应的数据
     *
     * @param lcbk
     * @return
     */
    private PersonalAssetsVo getLCData(String lcbk) {
        // Finds a finance cell by its LCBK code in two-cell rows only, so the vType 4 row is not
        // searched; null when absent.
        PersonalAssetsVo listData = null;
        for (TotalAssetsItemVo item : mListItems) {
            if (3 == item.vType) {
                if (item.left != null && item.left instanceof PersonalAssetsVo
                        && ((PersonalAssetsVo) item.left).getLCBK().equals(lcbk)) {
                    return (PersonalAssetsVo) item.left;
                }
                if (item.right != null && item.right instanceof PersonalAssetsVo
                        && ((PersonalAssetsVo) item.right).getLCBK().equals(lcbk)) {
                    return (PersonalAssetsVo) item.right;
                }
            }
        }
        return listData;
    }

    /**
     * 根据类型获取总资产数据
     *
     * @param type
     * @return
     */
    private TotalAssetsItemVo getTotalAssetsData(int type) {
        // Returns the first row of the given vType; type 1 is the total row, which initDefultData
        // always puts first.
        for (TotalAssetsItemVo item : mListItems) {
            if (type == item.vType) {
                return item;
            }
        }
        return null;
    }

    /**
     * Status 1 blocks opening while the face check is pending. A limit of 3 or more offers to
     * create the account; otherwise a verified status leads to certification and an unverified one
     * to adding bank cards.
     */
    private void openAccount(final AccountStatus accountStatus) {
        if (accountStatus == null) {
            return;
        }
        if (1L == accountStatus.getStatus()) {
            MessageDialog.showMessage(this, "人脸信息正在审核中，请稍后再试");
            return;
        }
        MessageDialog messageDialog = new MessageDialog(this);
        if (accountStatus.getLimit() >= 3L) {
            messageDialog.showDoubleButtonDialogWithTitle("", "", "开通钱包余额账户，即可享受更快速、便捷的支付方式", "取消", "确认", new MessageDialog.DoubleButtonListener() {

                @Override
                public void onLeftBtnListener() {
                    return;
                }

                @Override
                public void onRightBtnListener() {
                    showLoadingDialog();
                    // The account is only created after the user confirms; the reply arrives as
                    // createAccount.
                    MyPointsWalletActivity.this.createAccount();
                }
            });
        } else {
            if (accountStatus.verified) {
                messageDialog.showDoubleButtonDialogWithTitle("", "", "开通钱包余额需要您进行安全认证，是否现在认证？", "取消", "去认证", new MessageDialog.DoubleButtonListener() {

                    @Override
                    public void onLeftBtnListener() {

                    }

                    @Override
                    public void onRightBtnListener() {
                        MyAuthenticationRevisionActivity.start2(mActivity);
                    }
                });
            } else {
                messageDialog.showDoubleButtonDialogWithTitle("", "", "开通钱包余额需要您添加至少3张不同银行的银行卡，是否现在添加？", "取消", "去添加", new MessageDialog.DoubleButtonListener() {

                    @Override
                    public void onLeftBtnListener() {

                    }

                    @Override
                    public void onRightBtnListener() {
                        // Sets a shared flag before the add-card screen opens; its meaning lives
                        // in FaceVerificationActivity.
                        FaceVerificationActivity.pendingAuthQuery = true;
                        AddCardActivity.start(mActivity);
                    }
                });
            }
        }
    }

    //更新银行卡列表数据
    private void getBankInfo(RequestParams bankData) {
        // Rebuilds mBankListItems from the reply's bank card array, updates the count label and
        // caches the count in the session; with no cards the label shows the unbound text.
        mBankListItems.clear();
        RequestParams zhxx = bankData.getObject("ZHXX");
        JsonArray banks = zhxx.getArray("BANKCARD");
        if (banks != null && banks.length() > 0) {
            int pendingCount = banks.length();//到账卡的数量
            txt_bank_card_count.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.tip_color));
            UserSession.pendingCount = pendingCount;
            txt_bank_card_count.setText(pendingCount + "张");
            for (int i = 0; i < banks.length(); i++) {
                RequestParams item = banks.getObject(i);
                AccountsInfoVo info = new AccountsInfoVo(0, "银行卡");
                info.setBankcard(item);
                mBankListItems.add(info);
            }
        }

        if (mBankListItems.size() == 0) {
            txt_bank_card_count.setText("未绑卡");
        }
    }

    /**
     * Sets the summary labels from cached AppUtils values. When open, the top amount is wallet
     * plus points, for example 3800 + 200 = 4000 in cents.
     */
    private void showView() {
        tv_points_amount.setText(AppUtils.get("TL_POINTS", 0l) + "点");
        if (isWalletOpen) {
            long a = AppUtils.get("WALLET_AMOUNT", 0L);
            long b = AppUtils.get("TL_POINTS", 0L);
            tv_open_amount.setText(MerchantUtils.formatAmountFromCents(a + b + ""));
            tv_wallet_amount.setText(MerchantUtils.formatAmountFromCents("" + AppUtils.get("WALLET_AMOUNT", 0L)));
        } else {
            tv_wallet_amount.setText("立即开通");
        }

        if (dlje > 0L) {
            if (!isWalletOpen) {
                tv_open_dlje.setText("有" + dlje + "元待领取");
                tv_open_dlje.setTextSize(16);

                tv_open_des.setText("领取需开通钱包余额");
            } else {
                tv_open_dlje.setVisibility(View.VISIBLE);
                tv_dlje.setVisibility(View.VISIBLE);
                tv_dlje.setText(dlje + "元待领取 >");
            }
        } else {
            tv_open_dlje.setVisibility(View.GONE);
            tv_dlje.setVisibility(View.GONE);
        }

        // Runs last, so its visibility choices override the ones made above for the pending-amount
        // labels.
        showDljeView(isWalletOpen);
    }

    /*
    * 返回页面时按需重新加载账户信息
    * */
    @Override
    public void onResume() {
        // A set UserSession.remembered flag is cleared first so the reload runs only once, then
        // the placeholders are rebuilt and account info is requested again.
        accountCertification();
        if (UserSession.remembered) {
            UserSession.remembered = false;
            initDefultData();
            cloudItemAdapter.notifyDataSetChanged();
            showLoadingDialog();
            doGetAccountInfo();
        }
        super.onResume();
    }

    @Override
    public void onStartReq() {

    }

    /**
     * Ends the scroll view refresh when a request finishes; the list view is ended in the reply
     * and failure handlers.
     */
    @Override
    public void onFinishReq() {
        prsv_pull_account_info.onRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests registered under this activity as tag once the screen is gone.
        HttpClientFacade.getDefaultInstance().cancelByTag(this);
    }

    /**
     * Branches either start a screen directly or set intent, which is launched once at the end;
     * ids not handled here go to ActionResultHandler.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        int id = view.getId();
        if (id == R.id.rll_tlk) {//积分

            TonlianIntegralActivityAip.start(mActivity, AppUtils.get("TL_POINTS", 0l));
        } else if (id == R.id.rll_wallet) {//钱包余额

            if (isWalletOpen) {
                Intent intentone = new Intent(mActivity, BalanceAccountActivityNew.class);
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("isWalletOpen", isWalletOpen);
                bundle1.putLong("dlje", dlje);
                intentone.putExtras(bundle1);
                mActivity.startActivity(intentone);
            } else {

                intent = new Intent(MyPointsWalletActivity.this, WalletBalanceAgreementActivity.class);
                intent.putExtra("cashItem", outCashItem);
            }
        } else if (id == R.id.btn_recharge) {//充值
            // The visibility of tv_open_amount serves as the wallet-open test here; showDljeView
            // makes it visible only when the wallet is open.
            if (tv_open_amount.getVisibility() == View.VISIBLE) {
                toActivity(RechargeActivityNew.class, false);
            } else {
                intent = new Intent(MyPointsWalletActivity.this, WalletBalanceAgreementActivity.class);
                intent.putExtra("cashItem", outCashItem);
            }
        } else if (id == R.id.btn_withdraw) {//提现
            if (tv_open_amount.getVisibility() == View.VISIBLE) {//开通成功
                // Withdrawal needs the session to be authenticated; a closed wallet starts the
                // authentication and opening flow instead.
                if (UserSession.authenticated) {
                    this.doGetTradeRule();
                } else {
                    showShortToast("您尚未绑定银行卡，不能提现。");
                }
            } else {
                showLoadingDialog();
                getAuthenticationQuery("authenticationQuery");
            }
        } else if (id == R.id.img_back_close_page) {//返回
            finish();
        } else if (id == R.id.tv_open_amount || id == R.id.btn_view_detail) {//总资产详情、查看详情
            Bundle bun = new Bundle();
            bun.putString("type", "1");
            toActivity(BudgetDetailActivity.class, bun, false);
        } else if (id == R.id.rll_banner_amount || id == R.id.btn_open) {//开通
            if (isWalletOpen) {
                Intent intentone = new Intent(mActivity, BalanceAccountActivityNew.class);
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("isWalletOpen", isWalletOpen);
                bundle1.putLong("dlje", dlje);
                intentone.putExtras(bundle1);
                mActivity.startActivity(intentone);
            } else {
                intent = new Intent(MyPointsWalletActivity.this, WalletBalanceAgreementActivity.class);
                intent.putExtra("cashItem", outCashItem);
            }
        } else if (id == R.id.rl_call_phone) {//拨打电话
            AccountValidator.showChoiceDialog(MyPointsWalletActivity.this, null, getResources().getStringArray(R.array.contant_MM_item), null, new OnChoiceClickListener() {
                @Override
                public void onClick(int option) {
                    switch (option) {
                        case 0:
                            MyPointsWalletActivity.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:95000")));
                            break;
                        case 1:
                            MyPointsWalletActivity.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
                            break;
                    }
                }
            });
        } else if (id == R.id.rel_bank_card_count) {//绑定银行卡
            AccountsInfoVo item;
            try {
                // With no bound cards the add-card flow starts; otherwise the full card list goes
                // to the details screen.
                item = (mBankListItems == null || mBankListItems.isEmpty()) ? null : mBankListItems.get(0);

                if (item == null) {
                    FaceVerificationActivity.pendingAuthQuery = true;
                    AddCardActivity.start(this);
                } else {
                    MyCardDetailsActivity.start(this, mBankListItems);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.rl_setting) {//设置
            doQueryFree();
        } else if (id == R.id.rl_retrieve_pwd) {//找回支付密码
            // Authenticated users reset the password through their bound card; others go through
            // an SMS code.
            if (UserSession.authenticated) {
                this.doResetpassbank();
            } else {
                this.doSendsms();
            }
        } else if (id == R.id.rl_account_real_name) {//实名认证
            toActivity(MyAuthenticationRevisionActivity.class);

        } else if (id == R.id.cb_year_limit_hint) {//年度限额说明
            String limit = MerchantUtils.formatAmountFromCents(String.valueOf(UserSession.lastTimestamp));
            String message = "根据监管部门要求，您当前的认证等级可用于交易的账户余额为" + limit + "元；银行卡、云汇积分等付款方式不受该额度限制。";
            MessageDialog dialogone = new MessageDialog(this);
            // Unchecked right away so the checkbox always looks the same; the dialog shows the
            // yearly limit stored in the session.
            cb_year_limit_hint.setChecked(false);
            dialogone.showOkDialogWithTitle("", "", message, "我知道了", null);

        } else if (id == R.id.tv_dlje) {//待领取金额
            intent = new Intent(MyPointsWalletActivity.this, DLJEActivity.class);
        } else {
            // Any other clickable id is handed to ActionResultHandler.launchById.
            new ActionResultHandler(this).launchById(view.getId());
        }
        if (null != intent) {
            startActivity(intent);
        }
    }


}
