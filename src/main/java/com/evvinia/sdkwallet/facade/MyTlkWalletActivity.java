/*
 * Shows the user's wallet assets page: a header with the wallet balance and the card balance, a
 * pull-to-refresh list of asset cells, and entries for bank cards, authentication, settings,
 * password reset and customer service. Each load first resets mListItems to placeholder rows
 * marked -1 (loading), then sends the getAccountInfo request. Its response fills the
 * single-account cells, swaps card cells for card lists and fires follow-up balance queries, which
 * fill those amounts in later. Every request is tagged with an action string, and
 * onActionCompleted and onActionFailed dispatch on it. Open flags and last amounts are cached in
 * CacheUtil and UserSession, so the header shows the last known values before any response
 * arrives.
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

import androidx.core.content.ContextCompat;

import app.adapter.AssetsAdapter;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.network.HttpClientFacade;
import app.ui.fragment.ActionResultHandler;
import app.model.AccountStatus;
import app.model.UserSession;
import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.picker.OnChoiceClickListener;
import app.util.StatusBarUtil;
import lib.wallet.core.storage.CacheUtil;
import app.helper.AccountValidator;
import app.util.AppUtils;
import app.helper.DateUtils;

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
 * 我的资产界面
 */
public class MyTlkWalletActivity extends BaseActivity2 implements View.OnClickListener, RequestListener {

    public TextView tv_year_limit_hint;
    public RelativeLayout cloud_bill_tv;
    /**
     * Rows of the asset list, shared with AssetsAdapter. vType 1 is the total row, 2 a section
     * header, 3 a two-cell row (left/right), 4 a single investment row and 5 a trailing
     * placeholder. A cell amount of -1 means still loading and -2 means the query failed. Cells
     * hold an AccountsInfoVo, a PersonalAssetsVo or a List of AccountsInfoVo.
     */
    public List<TotalAssetsItemVo> mListItems = Collections.synchronizedList(new ArrayList<TotalAssetsItemVo>());
    public TlPullToRefreshListView prlv_total_assets;
    public AssetsAdapter cloudItemAdapter;
    public TextView tv_open_dlje, tv_dlje;
    public TextView btn_view_detail;
    public RelativeLayout rll_tips;
    public TextView tv_open_des;
    //是否钱包开通
    public boolean isWalletOpen = false;
    //是否开通通联卡
    public boolean isTlkOpen = false;
    public TextView tv_open_amount_des;
    public LinearLayout rll_banner_amount;
    public RelativeLayout rll_tlk, rll_wallet;
    //展示的是钱包+通联卡的总额
    public TextView tv_open_amount;
    //展示的是钱包的总额
    public TextView tv_wallet_amount;
    //展示的是通联卡的总额
    public TextView tv_tlk_amount;
    public Button btn_open;
    public TextView tv_year_limit_info;
    public LinearLayout lly_handle_amount;
    public CheckBox cb_year_limit_hint;
    /**
     * The next three fields are written by onItemClick from the clicked account: state, amount
     * minus frozen amount, and available yearly limit.
     */
    public long availableYearLimit;
    public long accountAmount;
    public long accountState;
    /**
     * Comes from the cash cell in each getAccountInfo response. When positive, showView and
     * showDljeView show it as an amount waiting to be received, and it is passed to
     * BalanceAccountActivityNew as "dlje".
     */
    public long dlje;
    public ImageView img_back_close_page;
    public RelativeLayout rl_account_real_name;
    public RelativeLayout rl_setting;
    public RelativeLayout rl_retrieve_pwd;
    public RelativeLayout rl_user_feed_back;
    public RelativeLayout rl_call_phone;
    public TextView tv_name_verify;
    public RelativeLayout rlShareFriend;
    public TlPullToRefreshScrollView prsv_pull_account_info;
    public RelativeLayout rel_bank_card_count;
    public TextView txt_bank_card_count;
    /**
     * Set to the application context in init. Used for colour lookups and as the context for the
     * gift account balance request.
     */
    public Context mContext;

    public Map<Integer, Integer> maps = new HashMap<Integer, Integer>();
    /**
     * Bank cards from the last getAccountInfo response, refilled by getBankInfo. An empty list
     * sends a bank card click to adding a card instead of the card details.
     */
    public List<AccountsInfoVo> mBankListItems = Collections.synchronizedList(new ArrayList<AccountsInfoVo>());
    /**
     * Cash cell from the last successful getAccountInfo. It stays null until then and is handed to
     * WalletBalanceAgreementActivity as "cashItem" when the wallet is not open.
     */
    public AccountsInfoVo outCashItem;

    @Override
    public void setLayout() {
        // Uses the layout with the linear title bar flag. init hides that title bar right away
        // because the page has its own close image.
        setContentView(R.layout.activity_tl_my_wallet_tlk, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setVisibility(View.GONE);
        mContext = getApplicationContext();
        img_back_close_page = (ImageView) findViewById(R.id.img_back_close_page);
        img_back_close_page.setOnClickListener(this);

        tv_wallet_amount = (TextView) findViewById(R.id.tv_wallet_amount);
        tv_tlk_amount = (TextView) findViewById(R.id.tv_tlk_amount);
        // Paints the status bar white. The false argument is passed through to StatusBarUtil
        // unchanged.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), false);
        tv_open_amount = (TextView) findViewById(R.id.tv_open_amount);
        // UserSession.lastTime holds the formatted wallet amount from the previous getAccountInfo
        // response, so the header shows it before the new request returns.
        if (!AppUtils.isBlank(UserSession.lastTime)) {
            tv_open_amount.setText(UserSession.lastTime);
        }
        tv_open_amount.setOnClickListener(this);

        rll_tlk = (RelativeLayout) findViewById(R.id.rll_tlk);
        rll_tlk.setOnClickListener(this);
        rll_wallet = (RelativeLayout) findViewById(R.id.rll_wallet);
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
        // This row has no branch of its own in onClick, so its clicks reach the default branch and
        // ActionResultHandler.launchById.
        cloud_bill_tv = (RelativeLayout) findViewById(R.id.SETT0013);
        cloud_bill_tv.setOnClickListener(this);

        txt_bank_card_count = (TextView) findViewById(R.id.txt_bank_card_count);
        // pendingCount is the card count stored by getBankInfo. At 0 the layout's own text stays
        // until a response arrives.
        if (UserSession.pendingCount != 0) {
            txt_bank_card_count.setText(UserSession.pendingCount + "张");
        }
        rel_bank_card_count = (RelativeLayout) findViewById(R.id.rel_bank_card_count);
        rel_bank_card_count.setOnClickListener(this);

        //实名认证
        tv_name_verify = (TextView) findViewById(R.id.tv_name_verify);
        rl_account_real_name = (RelativeLayout) findViewById(R.id.rl_account_real_name);
        rl_account_real_name.setOnClickListener(this);

        //设置
        rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
        rl_setting.setOnClickListener(this);

        rl_retrieve_pwd = (RelativeLayout) findViewById(R.id.rl_retrieve_pwd);
        rl_retrieve_pwd.setOnClickListener(this);

        //客服电话
        rl_call_phone = (RelativeLayout) findViewById(R.id.rl_call_phone);
        rl_call_phone.setOnClickListener(this);

        prsv_pull_account_info = (TlPullToRefreshScrollView) findViewById(R.id.prsv_pull_account_info);
        // Only pulling from the top triggers a refresh, so onPullUpToRefresh never has work to do.
        prsv_pull_account_info.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        prsv_pull_account_info.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull down refreshes the certification label and the account info. The asset rows
                // are reset to loading first.
                accountCertification();
                initDefultData();
                cloudItemAdapter.notifyDataSetChanged();
                doGetAccountInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        // Reads the open flags cached by onActionCompleted under these exact keys. Both default to
        // false when nothing is cached yet.
        isWalletOpen = (Boolean) CacheUtil.get("IS_WALLET_OPNE", false);
        isTlkOpen = (Boolean) CacheUtil.get("IS_TLK_OPNE", false);

        // Runs before any request, so the header is drawn from the cached flags and cached
        // WALLET_AMOUNT and TLK_AMOUNT values.
        showView();

        accountCertification();

        // Builds the list adapter and sends the first getAccountInfo. It runs last because the
        // response handlers use the views found above.
        initTotalAssets();
    }


    @Override
    public void onResume() {
        // safetyLevel is read again from UserSession on every resume, so a level changed while
        // another screen was on top is shown.
        accountCertification();
        // The shared remembered flag asks for a full reload. It is cleared before reloading, so
        // each time it is set yields one reload.
        if (UserSession.remembered) {
            UserSession.remembered = false;
            initDefultData();
            cloudItemAdapter.notifyDataSetChanged();
            showLoadingDialog();
            doGetAccountInfo();
        }
        super.onResume();
    }


    /**
     * 显示账户认证等级
     */
    private void accountCertification() {
        // The colour is set first so it applies in every branch. For example, level 3 shows
        // "初级认证", level 4 shows "高级认证", and 0 or 1 shows "去认证".
        tv_name_verify.setTextColor(ContextCompat.getColor(mContext, R.color.tip_color));
        if (UserSession.safetyLevel.longValue() == 2 || UserSession.safetyLevel.longValue() == 3) {
            tv_name_verify.setText("初级认证");
        } else if (UserSession.safetyLevel.longValue() == 4) {
            tv_name_verify.setText("高级认证");
        } else if (UserSession.safetyLevel > 1) {
            return;
        } else {
            tv_name_verify.setText("去认证");
        }
    }

    private void initTotalAssets() {
        // Placeholder rows are built before the adapter is created, so the first draw already
        // shows every cell in the loading state.
        prlv_total_assets = (TlPullToRefreshListView) findViewById(R.id.prlv_total_assets);
        initDefultData();
        cloudItemAdapter = new AssetsAdapter(MyTlkWalletActivity.this, mListItems);
        cloudItemAdapter.cellListener = cellClick;
        prlv_total_assets.setAdapter(cloudItemAdapter);

        // This list gets the same top-only pull as the scroll view. Its refresh also resets the
        // rows to loading, so a late response lands on the fresh default rows.
        prlv_total_assets.setShowIndicator(false);
        prlv_total_assets.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        prlv_total_assets.setOnRefreshListener(new PullToRefreshBase.OnPullListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initDefultData();
                cloudItemAdapter.notifyDataSetChanged();
                showLoadingDialog();
                doGetAccountInfo();
            }
        });
        // Clears the reload flag because this method already sends the request. Otherwise a
        // following onResume would send a second getAccountInfo.
        UserSession.remembered = false;
        showLoadingDialog();
        doGetAccountInfo();
    }

    /**
     * Receives clicks and show/hide toggles from cells inside AssetsAdapter. The add-account icon
     * opens AddAccountActivity. A left, right or investment cell passes its view tag, which is the
     * cell's data object, to onItemClick.
     */
    public AssetsAdapter.CellClickListener cellClick = new AssetsAdapter.CellClickListener() {
        @Override
        public void onCellClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_add_account) {
                toActivity(AddAccountActivity.class);
            } else if (id == R.id.layout_left || id == R.id.layout_right || id == R.id.ll_lcb_info) {
                onItemClick(view.getTag());
            }
        }

        @Override
        public void showAmount(boolean isShow) {
            // The choice is stored under the same key that initDefultData and the getAccountInfo
            // handler read, so it survives reloads and restarts.
            CacheUtil.put("totalAssetsIsShow", isShow);
            for (TotalAssetsItemVo item : mListItems) {
                // Section headers (vType 2) keep their own isShow value, so hiding amounts does
                // not hide the header texts.
                if (item.vType != 2) {
                    item.isShow = isShow;
                }
            }
            cloudItemAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 初始化默认数据
     */
    private void initDefultData() {
        // Defaults to showing amounts when the user has never toggled them.
        boolean totalAssetsIsShow = (Boolean) CacheUtil.get("totalAssetsIsShow", true);
        // Every load starts from these ten rows: total, header, wallet/points, welfare
        // points/card, gift account, one investment row (vType 4), two investment pairs, the
        // second header and the vType 5 placeholder. All amounts start at -1, so cells show
        // loading and onItemClick ignores them.
        mListItems.clear();
        mListItems.add(new TotalAssetsItemVo(totalAssetsIsShow, 1));

        mListItems.add(new TotalAssetsItemVo(false, 2, "通联账户"));
        // aType is the key that getAccountData, getListData and getAmount use to find and total
        // these cells. Here 1 is the wallet, 2 points, 12 welfare points, 3 the card slot and 13
        // the gift account.
        AccountsInfoVo left = new AccountsInfoVo(0, "钱包余额");
        left.setaType(1);
        left.setAmount(-1L);
        AccountsInfoVo right = new AccountsInfoVo(0, "通联积分");
        right.setaType(2);
        right.setAmount(-1L);
        mListItems.add(new TotalAssetsItemVo(totalAssetsIsShow, 3, left, right));

        AccountsInfoVo left1 = new AccountsInfoVo(0, "福利积分");
        left1.setaType(12);
        left1.setAmount(-1L);
        AccountsInfoVo right1 = new AccountsInfoVo(0, "通联卡");
        right1.setaType(3);
        right1.setAmount(-1L);
        mListItems.add(new TotalAssetsItemVo(totalAssetsIsShow, 3, left1, right1));

        AccountsInfoVo left2 = new AccountsInfoVo(0, "礼金账户");
        left2.setaType(13);
        left2.setAmount(-1L);
        mListItems.add(new TotalAssetsItemVo(totalAssetsIsShow, 3, left2, null));

        // Investment cells are PersonalAssetsVo keyed by LCBK ("F", "C", "B", "I", "M") instead of
        // aType. Their KYYE field plays the role of the amount, with the same -1 sentinel.
        PersonalAssetsVo crLCB = new PersonalAssetsVo(2, "理财宝");
        crLCB.setLCBK("F");
        crLCB.setKYYE(-1L);
        mListItems.add(new TotalAssetsItemVo(totalAssetsIsShow, 4, crLCB, null));

        PersonalAssetsVo left3 = new PersonalAssetsVo(2, "定期理财");
        left3.setLCBK("C");
        left3.setKYYE(-1L);
        PersonalAssetsVo right3 = new PersonalAssetsVo(2, "银行理财");
        right3.setLCBK("B");
        right3.setKYYE(-1L);
        mListItems.add(new TotalAssetsItemVo(totalAssetsIsShow, 3, left3, right3));

        PersonalAssetsVo crLCB_y = new PersonalAssetsVo(2, "预约理财");
        crLCB_y.setLCBK("I");
        crLCB_y.setKYYE(-1L);
        PersonalAssetsVo right4 = new PersonalAssetsVo(2, "基金超市");
        right4.setLCBK("M");
        right4.setKYYE(-1L);
        mListItems.add(new TotalAssetsItemVo(totalAssetsIsShow, 3, crLCB_y, right4));
        mListItems.add(new TotalAssetsItemVo(true, 2, "其他账户"));
        // The vType 5 placeholder must stay last, because getAccountInfo removes it only when it
        // is the final row before appending the card row.
        mListItems.add(new TotalAssetsItemVo(false, 5));
    }

    @Override
    public void onActionCompleted(RequestParams result, String mAction) {
        // The main response: fills the cells, updates the cached open flags and amounts, starts
        // the card and gift balance queries, then recomputes the total and redraws the header.
        if ("getAccountInfo".equals(mAction)) {
            dismissLoadingDialog();
            prsv_pull_account_info.onRefreshComplete();
            prlv_total_assets.onRefreshComplete();
            // Bank cards are read first, so the card count and mBankListItems are updated before
            // the cells are filled.
            getBankInfo(result);
            RequestParams zhxx = result.getObject("ZHXX");
            RequestParams cashItem = zhxx.getObject("CASH");
            // Looks up the wallet cell (aType 1) in the freshly reset rows and loads the CASH
            // object into it.
            AccountsInfoVo cashVo = getAccountData(1);
            if (cashVo != null) {
                cashVo.setCash(cashItem);
                this.outCashItem = cashVo;
                this.dlje = cashVo.getDlje();
            }
            UserSession.loginInfo = result;

            // lastTimestamp is shown as the remaining yearly payable amount in showDljeView and in
            // the hint dialog opened by cb_year_limit_hint.
            UserSession.lastTimestamp = cashVo.getAvailableYearLimit();

            boolean exits = cashVo.isExits();
            long cashAccount = -1;
            // The header shows the available amount, which is the amount minus the frozen amount.
            // For example, 12000 with 2000 frozen gives 10000 cents, which is formatted, cached as
            // WALLET_AMOUNT and kept in UserSession.lastTime.
            if (exits) {
                cashAccount = cashVo.getAmount() - cashVo.getFreezeAmount();
                tv_open_amount.setText(MerchantUtils.formatAmountFromCents(cashAccount + ""));
                //开通之后缓存钱包金额
                CacheUtil.put("WALLET_AMOUNT", cashAccount);
                UserSession.lastTime = MerchantUtils.formatAmountFromCents(cashAccount + "");
                isWalletOpen = true;
            } else {
                isWalletOpen = false;
            }
            // The cached flag is what init reads on the next start, before any response.
            CacheUtil.put("IS_WALLET_OPNE", isWalletOpen);

            RequestParams bonusItem = zhxx.getObject("BONUS");
            AccountsInfoVo integralItem = getAccountData(2);
            if (integralItem != null) {
                integralItem.setBonus(bonusItem);
            }

            //福利积分账户
            RequestParams FLTItem = zhxx.getObject("FLT");
            AccountsInfoVo FLTVo = getAccountData(12);
            if (FLTVo != null) {
                FLTVo.setFLTBonus(FLTItem);
            }

            // With cards present, the single placeholder cell of aType 3 is replaced by a list of
            // card cells, and one balance query covers all cards.
            JsonArray evviniaCardArray = zhxx.getArray("ALLINPAYCARD");
            if (evviniaCardArray != null && evviniaCardArray.length() > 0) {
                isTlkOpen = true;
                List<AccountsInfoVo> evviniaList = new ArrayList<AccountsInfoVo>();
                String kh = "";
                for (int i = 0; i < evviniaCardArray.length(); i++) {
                    AccountsInfoVo evviniaCardVo = new AccountsInfoVo(0, "通联卡");
                    evviniaCardVo.setAllinpaycard(evviniaCardArray.get(i));
                    // Card numbers are joined with trailing commas, for example "A,B,". The last
                    // comma is cut below, so the query gets "A,B".
                    kh = kh + evviniaCardVo.getAccountNo() + ",";
                    evviniaList.add(evviniaCardVo);
                }

                // The first vType 3 row whose left or right cell is the aType 3 placeholder gets
                // the card list in that position. The loop stops there, so exactly one cell is
                // replaced.
                for (TotalAssetsItemVo listVo : mListItems) {
                    if (3 != listVo.vType) {
                        continue;
                    }

                    if (null != listVo.left
                            && listVo.left instanceof AccountsInfoVo
                            && ((AccountsInfoVo) listVo.left).getaType() == 3) {
                        listVo.left = evviniaList;
                        break;
                    }
                    if (null != listVo.right
                            && listVo.right instanceof AccountsInfoVo
                            && ((AccountsInfoVo) listVo.right).getaType() == 3) {
                        listVo.right = evviniaList;
                        break;
                    }
                }
                // A blank joined string would mean no card numbers, and then no query is sent.
                if (!AppUtils.isBlank(kh)) {
                    // 去掉末尾的逗号
                    kh = kh.substring(0, kh.length() - 1);
                    doQueryEvviniaCard(kh);
                }
            } else {
                isTlkOpen = false;
                CacheUtil.put("TLK_AMOUNT", 0L);
                // getAccountData returns null once that cell has become a card list, so the amount
                // is set only while the aType 3 cell is still a single AccountsInfoVo.
                AccountsInfoVo tlkCellVo = getAccountData(3);
                if (tlkCellVo != null) {
                    tlkCellVo.setAmount(0L);
                }
            }
            CacheUtil.put("IS_TLK_OPNE", isTlkOpen);

            //礼金账户
            RequestParams hbItem = zhxx.getObject("HK");
            // The gift cell gets the HK data first. Its balance is then set to 0 when the account
            // does not exist or has no number; otherwise a separate balance query fills it in
            // later.
            AccountsInfoVo hbVo = getAccountData(13);
            if (hbVo != null) {
                hbVo.setHBAmount(hbItem);
                if (!hbVo.isExits() || AppUtils.isBlank(hbVo.getAccountNo())) {
                    hbVo.setAmount(0l);
                } else {
                    doQueryHBAmount(hbVo.getAccountNo());
                }
            }


            // The card row is built anew on every response and added only if it ends up with a
            // left cell, so a user without such cards gets no extra row.
            boolean totalAssetsIsShow = (Boolean) CacheUtil.get("totalAssetsIsShow", true);
            TotalAssetsItemVo stVo = new TotalAssetsItemVo(totalAssetsIsShow, 3);

            JsonArray stCardArray = zhxx.getArray("STCARD");
            if (stCardArray != null && stCardArray.length() > 0) {
                List<AccountsInfoVo> stList = new ArrayList<AccountsInfoVo>();
                List<String> stcardList = new ArrayList<String>();
                // Unlike the cards above, each of these cards gets its own balance query, so one
                // querySTCard response arrives per card.
                for (int i = 0; i < stCardArray.length(); i++) {
                    AccountsInfoVo stVoItem = new AccountsInfoVo(0, "事通卡");
                    stVoItem.setShitongcard(stCardArray.get(i));
                    stcardList.add(stVoItem.getAccountNo());
                    stList.add(stVoItem);
                }
                stVo.left = stList;
                for (String stcard : stcardList) {
                    doQueryShiTongCard(stcard);
                }
            }

            JsonArray healthCardArray = zhxx.getArray("HEALTHYCARD");
            if (healthCardArray != null && healthCardArray.length() > 0) {
                List<AccountsInfoVo> hlist = new ArrayList<AccountsInfoVo>();
                for (int i = 0; i < healthCardArray.length(); i++) {
                    AccountsInfoVo healthVoItem = new AccountsInfoVo(0, "健康卡");
                    healthVoItem.setHealthcard(healthCardArray.get(i));
                    hlist.add(healthVoItem);
                }
                // Health cards take the left cell when there are no cards of the previous type,
                // and the right cell otherwise, so the row never has an empty left cell next to a
                // filled right one.
                if (null == stVo.left) {
                    stVo.left = hlist;
                } else {
                    stVo.right = hlist;
                }

                if (!hlist.isEmpty()) {
                    doQueryHealthCard();
                }
            }

            // The trailing vType 5 placeholder is removed before appending, so the new card row
            // becomes the last row.
            if (stVo.left != null) {
                if (5 == mListItems.get(mListItems.size() - 1).vType) {
                    mListItems.remove(mListItems.size() - 1);
                }
                mListItems.add(stVo);
            }
            // The total uses only the amounts known now, because the card and gift balances are
            // still -1 and getAmount skips negatives. The follow-up responses call getAllAmount
            // again once they fill those in.
            cloudItemAdapter.notifyDataSetChanged();
            getAllAmount();
            showView();
        } else if ("queryEvviniaCard".equals(mAction)) {
            // The response lists balances under WBKLB. An empty list marks every card as failed
            // (-2). Otherwise addAIPAmount matches balances to card numbers and refreshes
            // TLK_AMOUNT, and showView then redraws the header with it.
            JsonArray cardArray = result.getArray("WBKLB");
            if (AppUtils.isBlank(cardArray) || cardArray.length() <= 0) {
                List<AccountsInfoVo> tlkList = getListData(3);
                if (tlkList != null) {
                    for (AccountsInfoVo tlkVo : tlkList) {
                        tlkVo.setAmount(-2l);
                    }
                }
            } else {
                addAIPAmount(cardArray);
                getAllAmount();
            }
            cloudItemAdapter.notifyDataSetChanged();
            showView();
        } else if ("querySTCard".equals(mAction)) {
            // One response per card number. An empty answer marks all cards of this type as
            // failed, and a filled one updates only the cards whose number matches.
            JsonArray cardArray = result.getArray("WBKLB");
            if (AppUtils.isBlank(cardArray) || cardArray.length() <= 0) {
                List<AccountsInfoVo> stList = getListData(7);
                if (stList != null) {
                    for (AccountsInfoVo stVo : stList) {
                        stVo.setAmount(-2l);
                    }
                }
            } else {
                addSTAmount(cardArray);
                getAllAmount();
            }
            cloudItemAdapter.notifyDataSetChanged();
        } else if ("queryHealthCard".equals(mAction)) {
            // A missing KYYE reads as 0 through optLong, and that one amount is applied to every
            // health card.
            Long hAmt = result.optLong("KYYE", 0l);
            if (AppUtils.isBlank(hAmt)) {
                List<AccountsInfoVo> hList = getListData(8);
                if (hList != null) {
                    for (AccountsInfoVo hVo : hList) {
                        hVo.setAmount(-2l);
                    }
                }
            } else {
                addHealthAmount(hAmt);
                getAllAmount();
            }
            cloudItemAdapter.notifyDataSetChanged();
        } else if ("doQueryHBAmountBalance".equals(mAction)) {
            // Only the first WBKLB entry is used for the gift account balance. A missing response
            // or empty list marks the cell as failed with -2.
            AccountsInfoVo hbVo = getAccountData(13);
            RequestParams hbItem = null;
            if (!AppUtils.isBlank(result)) {
                JsonArray hbArray = result.getArray("WBKLB");
                if (!AppUtils.isBlank(hbArray) && hbArray.length() > 0) {
                    hbItem = hbArray.get(0);
                }
            }

            /**
             * 如果返回金额为空，则都设置为异常
             */
            if (AppUtils.isBlank(hbItem)) {
                hbVo.setAmount(-2l);
            } else {
                hbVo.setHBAmountBalance(hbItem);
                getAllAmount();
            }

            cloudItemAdapter.notifyDataSetChanged();
        } else if ("createAccount".equals(mAction)) {
            // After the account is created, the cell is marked as existing and the balance page
            // opens with the account state, the amount minus the frozen amount, and the yearly
            // limit.
            dismissLoadingDialog();
            AccountsInfoVo cashVo = getAccountData(1);
            if (cashVo != null) {
                cashVo.setExits(true);
                cloudItemAdapter.notifyDataSetChanged();
                BalanceAccountActivity.start(mActivity, cashVo.getAccountState().longValue(),
                        cashVo.getAmount().longValue() - cashVo.getFreezeAmount(), cashVo.getAvailableYearLimit().longValue());
            }
        } else if ("authenticationQuery".equals(mAction)) {
            // The status is kept in UserSession and decides which dialog openAccount shows.
            dismissLoadingDialog();
            UserSession.accountStatus = new AccountStatus(result);
            openAccount(UserSession.accountStatus);
        } else if ("getTradeRule".equals(mAction)) {
            // Part of the withdrawal flow: btn_withdraw sends getTradeRule, and this handler needs
            // a usable bank card before asking for the server time.
            UserSession.fundInfo = result;
            dismissLoadingDialog();
            RequestParams cardList = result.getObject("ZHXX");
            if (AppUtils.isBlank(cardList)) {
                showShortToast("您尚未绑定储蓄卡，不能提现。");
                return;
            }

            JsonArray bankcards = cardList.getArray("BANKCARD");
            if (!AppUtils.isBlank(bankcards) && bankcards.length() > 0) {
                AccountsInfoVo bankVo = null;
                // A card is usable when KLX is "01" and KYZT is not "0". The loop only establishes
                // whether such a card exists; no card chosen here is passed on.
                for (int i = 0; i < bankcards.length(); i++) {
                    RequestParams bankItem = bankcards.get(i);
                    if (!AppUtils.isBlank(bankItem) &&
                            "01".equals(bankItem.getString("KLX")) &&
                            !"0".equals(bankItem.getString("KYZT"))) {
                        bankVo = new AccountsInfoVo(0, "储蓄卡");
                        bankVo.setBankcard(bankItem);
                        continue;
                    }
                }
                if (bankVo == null) {
                    showShortToast("您没有可用储蓄卡，不能提现。");
                    return;
                }
            } else {
                showShortToast("您尚未绑定储蓄卡，不能提现。");
                return;
            }
            getServerTime();
        } else if ("getServerTime".equals(mAction)) {
            /**
             * 服务器时间分钟比较
             */
            dismissLoadingDialog();
            // 提现时间段:7:00 - 23:30
            String nowTime = DateUtils.formatDate("HH:mm", DateUtils.scanDate("yyyy-MM-dd HH:mm:ss", result.getString("HTSJ")));
            Date nowDate = DateUtils.scanDate("HH:mm", nowTime);
            Date startDate = DateUtils.scanDate("HH:mm", "7:00");
            Date endDate = DateUtils.scanDate("HH:mm", "23:30");
            if (nowDate.before(startDate) || nowDate.after(endDate)) {
                MessageDialog mMessageDialog = new MessageDialog(mActivity);
                mMessageDialog.showOkDialogWithTitle("", "", "试运营阶段提现开放时间\n7:00-23:30", "知道了", new MessageDialog.OkButtonListener() {
                    @Override
                    public void onOkListener() {
                    }
                });
                return;
            }

            toActivity(CashOutActivityNew.class, false);
        } else if ("getPwdBankCard".equals(mAction)) {
            // Passes the card data for resetting the payment password to the next screen. When
            // MOBILE_NO is blank, the login account is used as the phone number.
            RequestParams pwdCard = result;
            String phone = result.getString("MOBILE_NO");
            String bankname = pwdCard.getString("bankName");
            String banktype = pwdCard.getString("accountType");
            Bundle b = new Bundle();
            b.putString("bankcard", pwdCard.getString("cardNo"));
            b.putString("bankname", bankname);
            b.putString("banktype", banktype);
            b.putString("bankcode", pwdCard.getString("orgCode"));
            b.putString("name", UserSession.idcardName);
            b.putString("phone", AppUtils.isBlank(phone) ? UserSession.account : phone);
            toActivity(ResettingBySafetyVerificationActivity.class, b, false);
        } else if ("sendSM".equals(mAction)) {
            // The FSLS value from the SMS request is passed on to the SMS reset screen.
            Bundle b = new Bundle();
            b.putString("FSLS", result.getString("FSLS"));
            toActivity(ResettingBySecuritySmsActivity.class, b, false);
        } else if ("doQueryFree".equals(mAction)) {
            // The payment settings are stored in UserSession before the settings screen opens. On
            // failure the screen opens without stored settings.
            dismissLoadingDialog();
            UserSession.savePaymentInfo(true, result);
            toActivity(PayCodeSettingActivity.class);
        }
    }

    /**
     * 仅组装参数，未发送请求
     */
    @SuppressWarnings("unused")
    private void GetFinanceProductTrustLoginParams(String tempUrl, int type) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("YHBH", UserSession.userId);
        requestParams.put("JGBH", tempUrl);
        requestParams.putInt("FLAG", type);
    }

    /**
     * 查询钱包账户信息
     */
    private void doGetAccountInfo() {
        // This request uses UserSession.userIdCopy, while every other request in this class uses
        // UserSession.userId.
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userIdCopy);
        RequestFactory.sendProductWallet(MyTlkWalletActivity.this, "1006_0003_01_00003_02", params,
                new ActionResponseHandler(this, "getAccountInfo"));
    }

    /**
     * 请求开户
     */
    private void createAccount() {
        // Its createAccount response marks the wallet cell as existing and opens the balance page.
        // A failure shows the server's message.
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("TYKH", UserSession.csrId);
        params.put("ZHLX", "001");
        RequestFactory.sendProductWallet(mActivity, "1006_0003_03_00003_02", params,
                new ActionResponseHandler(this, "createAccount"));
    }

    /**
     * The action string names the response branch. Every caller passes "authenticationQuery".
     */
    private void getAuthenticationQuery(String action) {
        RequestParams param = new RequestParams();
        param.put("YHBH", UserSession.userId);
        RequestFactory.sendProductWallet(mActivity, "1006_0001_08_00003_02", param, new ActionResponseHandler(this, action));
    }

    /**
     * 大额余额开关
     *
     * @param accountStatus accountStatus
     */
    private void openAccount(final AccountStatus accountStatus) {
        // A null status shows nothing. Status 1 means face data is under review, so only a message
        // is shown.
        if (accountStatus == null) {
            return;
        }
        if (1L == accountStatus.getStatus().longValue()) {
            MessageDialog.showMessage(this, "人脸信息正在审核中，请稍后再试");
            return;
        }
        MessageDialog dialog = new MessageDialog(this);
        MessageDialog.DoubleButtonListener listener;
        String msg;
        String rightBtn;
        // A limit of 3 or more lets the user confirm and create the account directly. A verified
        // user is sent to authentication, and anyone else to adding bank cards.
        if (accountStatus.getLimit() >= 3) {
            listener = new MessageDialog.DoubleButtonListener() {
                @Override
                public void onLeftBtnListener() {
                }

                @Override
                public void onRightBtnListener() {
                    MyTlkWalletActivity.this.showLoadingDialog();
                    MyTlkWalletActivity.this.createAccount();
                }
            };
            msg = "开通钱包余额账户，即可享受更快速、便捷的支付方式";
            rightBtn = "确认";
        } else if (accountStatus.verified) {
            listener = new MessageDialog.DoubleButtonListener() {
                @Override
                public void onLeftBtnListener() {
                }

                @Override
                public void onRightBtnListener() {
                    MyAuthenticationRevisionActivity.start2(MyTlkWalletActivity.this.mActivity);
                }
            };
            msg = "开通钱包余额需要您进行安全认证，是否现在认证？";
            rightBtn = "去认证";
        } else {
            listener = new MessageDialog.DoubleButtonListener() {
                @Override
                public void onLeftBtnListener() {
                }

                @Override
                public void onRightBtnListener() {
                    // Sets the static pendingAuthQuery flag before opening AddCardActivity, as is
                    // also done for the bank card row click.
                    FaceVerificationActivity.pendingAuthQuery = true;
                    AddCardActivity.start(MyTlkWalletActivity.this.mActivity);
                }
            };
            msg = "开通钱包余额需要您添加至少3张不同银行的银行卡，是否现在添加？";
            rightBtn = "去添加";
        }
        dialog.showDoubleButtonDialogWithTitle("", "", msg, "取消", rightBtn, listener);
    }

    /**
     * Sets the balance of each card whose number matches TLKH and caches the sum as TLK_AMOUNT.
     * For example, matched balances of 3000 and 500 store 3500. Entries with a blank number or no
     * matching card add nothing.
     */
    private void addAIPAmount(JsonArray cardArray) {
        List<AccountsInfoVo> tlkList = getListData(3);
        if (tlkList == null) {
            return;
        }
        long total = 0;
        for (int i = 0; i < cardArray.length(); i++) {
            RequestParams acp = cardArray.get(i);
            String kh = acp.getString("TLKH");
            if (AppUtils.isBlank(kh)) {
                continue;
            }
            for (AccountsInfoVo tlkVo : tlkList) {
                if (!kh.equals(tlkVo.getAccountNo())) {
                    continue;
                }
                tlkVo.setAllinpaycardAmount(acp);
                total += tlkVo.getAmount();
            }
        }

        CacheUtil.put("TLK_AMOUNT", total);
    }

    private void addSTAmount(JsonArray cardArray) {
        List<AccountsInfoVo> stList = getListData(7);
        if (stList == null) {
            return;
        }
        // A response entry updates only the Shitong card with the same number (STKH).
        for (int i = 0; i < cardArray.length(); i++) {
            RequestParams stItem = cardArray.get(i);
            String kh = stItem.getString("STKH");
            if (AppUtils.isBlank(kh)) {
                continue;
            }
            for (AccountsInfoVo stVo : stList) {
                if (kh.equals(stVo.getAccountNo())) {
                    stVo.setShitongcardAmount(stItem);
                }
            }
        }
    }

    /**
     * The same value is set on every health card, because the health query returns one amount for
     * all of them.
     */
    private void addHealthAmount(Long hlAmt) {
        List<AccountsInfoVo> hList = getListData(8);
        if (hList == null) {
            return;
        }
        for (AccountsInfoVo hVo : hList) {
            hVo.setHealthcardAmount(hlAmt);
        }
    }

    /**
     * 根据账户类型获取资产的账户数据
     */
    private AccountsInfoVo getAccountData(int aType) {
        // Searches only vType 3 rows and only single AccountsInfoVo cells, so it returns null once
        // a cell has become a card list, and also when aType is absent.
        AccountsInfoVo result = null;
        for (TotalAssetsItemVo listVo : mListItems) {
            if (3 != listVo.vType) {
                continue;
            }
            if (null != listVo.left
                    && listVo.left instanceof AccountsInfoVo
                    && ((AccountsInfoVo) listVo.left).getaType() == aType) {
                result = (AccountsInfoVo) listVo.left;
                break;
            }
            if (null != listVo.right
                    && listVo.right instanceof AccountsInfoVo
                    && ((AccountsInfoVo) listVo.right).getaType() == aType) {
                result = (AccountsInfoVo) listVo.right;
                break;
            }
        }
        return result;
    }

    /**
     * Adds up every row's left and right cell through getAmount. For example, wallet 12000 minus
     * 2000 frozen, points 500 and a card list of 3000 and -2 give 10000 + 500 + 3000 = 13500.
     */
    private void getAllAmount() {
        long all = 0l;
        for (TotalAssetsItemVo listVo : mListItems) {
            all += getAmount(listVo.left);
            all += getAmount(listVo.right);
        }
        if (all >= 0) { // 总资产异常不能更新
            getTotalAssetsData(1).totalAssets = all;
        }
        cloudItemAdapter.notifyDataSetChanged();
    }

    /**
     * 根据不同的对象类型对金额进行累加
     */
    @SuppressWarnings("unchecked")
    private long getAmount(Object obj) {
        // Negative sentinels (-1 loading, -2 failed) count as 0, so the total only grows as
        // balances arrive.
        if (obj == null) {
            return 0l;
        }
        long all = 0l;
        if (obj instanceof List) {
            List<AccountsInfoVo> cVos = (List<AccountsInfoVo>) obj;
            if (cVos.isEmpty()) {
                return 0l;
            }
            AccountsInfoVo vo = cVos.get(0);
            // Lists whose first element has aType 4, 9 or 10 add nothing to the total. For lists
            // of aType 3, 7 and 8, only non-negative amounts are added, and any other list type is
            // only logged.
            if (vo.getaType() == 4) {
                return 0l;
            } else if (vo.getaType() == 9) {
                return 0l;
            } else if (vo.getaType() == 10) {
                return 0l;
            } else if (vo.getaType() == 3) {
                for (AccountsInfoVo cVo : cVos) {
                    if (cVo.getAmount() < 0) {
                        continue;
                    }
                    all += cVo.getAmount();
                }
            } else if (vo.getaType() == 7) {
                for (AccountsInfoVo cVo : cVos) {
                    if (cVo.getAmount() < 0) {
                        continue;
                    }
                    all += cVo.getAmount();
                }
            } else if (vo.getaType() == 8) {
                for (AccountsInfoVo cVo : cVos) {
                    if (cVo.getAmount() < 0) {
                        continue;
                    }
                    all += cVo.getAmount();
                }
            } else {
                CacheUtil.log(TAG, "未知列表账户类型 金额计算");
            }
        } else if (obj instanceof AccountsInfoVo) {
            AccountsInfoVo aVo = (AccountsInfoVo) obj;
            if (aVo.getAmount() < 0) {
                return 0l;
            }

            // Only the wallet cell subtracts its frozen amount, matching what the header shows.
            if (aVo.getaType() == 1) {
                all += aVo.getAmount() - aVo.getFreezeAmount();
            } else {
                all += aVo.getAmount();
            }
        } else if (obj instanceof PersonalAssetsVo) {
            PersonalAssetsVo pVo = (PersonalAssetsVo) obj;
            if (pVo.getKYYE() < 0) {
                return 0l;
            }
            all += pVo.getKYYE();
        } else {
            CacheUtil.log(TAG, "未知账户类型金额计算");
        }
        return all;
    }

    /**
     * 获取卡信息
     *
     * @param result result
     */
    private void getBankInfo(RequestParams result) {
        // Reads the BANKCARD array, stores the count in UserSession.pendingCount for the next
        // init, and shows it as "N张". With no cards, "未绑卡" is shown instead.
        mBankListItems.clear();
        RequestParams zhxx = result.getObject("ZHXX");
        JsonArray bankcards = zhxx.getArray("BANKCARD");
        if (bankcards != null && bankcards.length() > 0) {
            int mCount = bankcards.length();
            txt_bank_card_count.setTextColor(ContextCompat.getColor(mContext, R.color.tip_color));
            UserSession.pendingCount = mCount;
            txt_bank_card_count.setText(mCount + "张");
            for (int i = 0; i < bankcards.length(); i++) {
                RequestParams params = bankcards.get(i);
                AccountsInfoVo vo = new AccountsInfoVo(0, "银行卡");
                vo.setBankcard(params);
                mBankListItems.add(vo);
            }
        }
        if (mBankListItems.size() == 0) {
            txt_bank_card_count.setText("未绑卡");
        }
    }


    /**
     * 根据LCBK获取对应理财数据
     *
     * @param lcbk lcbk
     * @return result
     */
    private PersonalAssetsVo getLCData(String lcbk) {
        // Searches only vType 3 rows, so the "F" investment in the vType 4 row is never returned.
        // A cell whose LCBK is null would throw here.
        PersonalAssetsVo result = null;
        for (TotalAssetsItemVo listVo : mListItems) {
            if (3 != listVo.vType) {
                continue;
            }
            if (null != listVo.left
                    && listVo.left instanceof PersonalAssetsVo
                    && ((PersonalAssetsVo) listVo.left).getLCBK().equals(lcbk)) {
                result = (PersonalAssetsVo) listVo.left;
                break;
            }
            if (null != listVo.right && listVo.right instanceof PersonalAssetsVo
                    && ((PersonalAssetsVo) listVo.right).getLCBK().equals(lcbk)) {
                result = (PersonalAssetsVo) listVo.right;
                break;
            }
        }
        return result;
    }

    /**
     * 获取列表数据
     */
    private List<AccountsInfoVo> getListData(int aType) {
        // A list counts only when it is non-empty, and its type is judged by its first element's
        // aType. The left cell of each vType 3 row is checked before the right.
        for (TotalAssetsItemVo listVo : mListItems) {
            if (3 == listVo.vType
                    && listVo.left != null
                    && listVo.left instanceof List
                    && !((List<?>) listVo.left).isEmpty()) {
                List<AccountsInfoVo> cVo = (List<AccountsInfoVo>) listVo.left;

                if (cVo.get(0).getaType() == aType) {
                    return cVo;
                }
            }
            if (3 == listVo.vType
                    && listVo.right != null
                    && listVo.right instanceof List
                    && !((List<?>) listVo.right).isEmpty()) {
                List<AccountsInfoVo> cVo = (List<AccountsInfoVo>) listVo.right;

                if (cVo.get(0).getaType() != aType) {
                    continue;
                }
                return cVo;
            }
        }
        return null;
    }

    /**
     * 根据指定类型获取总的数值
     */
    private TotalAssetsItemVo getTotalAssetsData(int vType) {
        // Returns the first row with that vType. getAllAmount and onActionFailed use 1, which is
        // always the first row after initDefultData.
        for (TotalAssetsItemVo listVo : mListItems) {
            if (vType == listVo.vType) {
                return listVo;
            }
        }
        return null;
    }

    /**
     * Sets the given sentinel on every single-account cell in vType 3 rows. Card lists and
     * investment cells are left unchanged.
     */
    private void setAccountFailStatus(Long failState) {
        for (TotalAssetsItemVo listVo : mListItems) {
            if (3 != listVo.vType) {
                continue;
            }
            if (null != listVo.left && listVo.left instanceof AccountsInfoVo) {
                ((AccountsInfoVo) listVo.left).setAmount(failState);
            }

            if (null != listVo.right && listVo.right instanceof AccountsInfoVo) {
                ((AccountsInfoVo) listVo.right).setAmount(failState);
            }
        }
    }

    /**
     * Turns investment cells that are still loading (-1) into failed (-2) in vType 3 and vType 4
     * rows, and leaves cells that already have a value unchanged.
     */
    private void setLCNULLStatus() {
        for (TotalAssetsItemVo listVo : mListItems) {

            if (3 == listVo.vType) {

                if (listVo.left == null || !(listVo.left instanceof PersonalAssetsVo)) {

                } else {
                    PersonalAssetsVo pVo = (PersonalAssetsVo) listVo.left;
                    if (pVo.getKYYE() == -1) {
                        ((PersonalAssetsVo) listVo.left).setKYYE(-2L);
                    }
                }

                if (listVo.right == null || !(listVo.right instanceof PersonalAssetsVo)) {

                } else {
                    PersonalAssetsVo pVo = (PersonalAssetsVo) listVo.right;
                    if (pVo.getKYYE() == -1) {
                        ((PersonalAssetsVo) listVo.right).setKYYE(-2L);
                    }
                }
            } else if (4 == listVo.vType) {
                if (listVo.left == null || !(listVo.left instanceof PersonalAssetsVo)) {
                } else {
                    PersonalAssetsVo pVo = (PersonalAssetsVo) listVo.left;
                    if (pVo.getKYYE() == -1) {
                        ((PersonalAssetsVo) listVo.left).setKYYE(-2L);
                    }
                }
            }

        }
    }

    /**
     * Sets the given value on every investment cell in vType 3 and vType 4 rows, whatever its
     * current value.
     */
    private void setLCFailStatus(long failState) {
        for (TotalAssetsItemVo listVo : mListItems) {
            if (3 == listVo.vType) {

                if (listVo.left == null || !(listVo.left instanceof PersonalAssetsVo)) {

                } else {
                    ((PersonalAssetsVo) listVo.left).setKYYE(failState);
                }

                if (listVo.right == null || !(listVo.right instanceof PersonalAssetsVo)) {
                    continue;
                }
                ((PersonalAssetsVo) listVo.right).setKYYE(failState);
            } else if (4 == listVo.vType) {
                if (listVo.left == null || !(listVo.left instanceof PersonalAssetsVo)) {

                } else {
                    ((PersonalAssetsVo) listVo.left).setKYYE(failState);
                }
            }
        }
    }

    @Override
    public void onActionFailed(RequestParams result, String mAction) {
        // The loading dialog is closed first for every action. The branches then mark the affected
        // cells as failed (-2) so they stop showing as loading.
        dismissLoadingDialog();
        if ("getAccountInfo".equals(mAction)) {
            dismissLoadingDialog();
            prlv_total_assets.onRefreshComplete();
            // A failed main load marks all single accounts and the total as failed. Card lists do
            // not exist yet at that point, because they are only built from a successful response.
            setAccountFailStatus(-2l);
            getTotalAssetsData(1).totalAssets = -2L;
        } else if ("queryEvviniaCard".equals(mAction)) {
            List<AccountsInfoVo> tlkList = getListData(3);
            if (tlkList != null) {
                for (AccountsInfoVo tlkVo : tlkList) {
                    tlkVo.setAmount(-2l);
                }
            }
        } else if ("querySTCard".equals(mAction)) {
            List<AccountsInfoVo> stList = getListData(7);
            if (stList != null) {
                for (AccountsInfoVo stVo : stList) {
                    stVo.setAmount(-2l);
                }
            }
        } else if ("queryHealthCard".equals(mAction)) {
            List<AccountsInfoVo> hlist = getListData(8);
            if (hlist != null) {
                for (AccountsInfoVo hVo : hlist) {
                    hVo.setAmount(-2l);
                }
            }
        } else if ("doQueryHBAmountBalance".equals(mAction)) {
            AccountsInfoVo hbVo = getAccountData(13);
            hbVo.setAmount(-2l);
        } else if ("authenticationQuery".equals(mAction)
                || "createAccount".equals(mAction)) {
            // These actions show the server's message and return before notifyDataSetChanged,
            // because no cell changed.
            MessageDialog.showMessage(MyTlkWalletActivity.this.mActivity, result.getString("message"));
            dismissLoadingDialog();
            return;
        } else if ("doQueryFree".equals(mAction)) {
            toActivity(PayCodeSettingActivity.class);
            return;
        } else {
            dismissLoadingDialog();
        }
        cloudItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        Intent intent;
        int id = view.getId();
        // The card area opens the card list when cards exist. Otherwise it opens
        // AddShitongCardActivity with KEY_TYPE "11", the same as a click on the card placeholder
        // cell.
        if (id == R.id.rll_tlk) {
            if (isTlkOpen) {
                TonglianCardActivity.start(mActivity);
            } else {
                //未开通
                bundle = new Bundle();
                bundle.putString(AddShitongCardActivity.KEY_TYPE, "11");
                toActivity(AddShitongCardActivity.class, bundle, false);
            }
        } else if (id == R.id.rll_wallet) {
            //如果钱包已开通，进入钱包详情
            if (isWalletOpen) {
                intent = new Intent(mActivity, BalanceAccountActivityNew.class);
                Bundle b = new Bundle();
                b.putBoolean("isWalletOpen", this.isWalletOpen);
                b.putLong("dlje", this.dlje);
                intent.putExtras(b);
                mActivity.startActivity(intent);
            } else {
                //如果钱包未开通,进入开通钱包
                intent = new Intent(this, WalletBalanceAgreementActivity.class);
                intent.putExtra("cashItem", this.outCashItem);
                this.startActivity(intent);
            }
        } else if (id == R.id.btn_recharge) {//充值
            // Whether tv_open_amount is visible serves as the open check, because showDljeView
            // shows it only while the wallet is open. A closed wallet starts the authentication
            // query, which leads to openAccount.
            if (tv_open_amount.getVisibility() == View.VISIBLE) {
                toActivity(RechargeActivityNew.class, false);
            } else {
                showLoadingDialog();
                getAuthenticationQuery("authenticationQuery");
            }
        } else if (id == R.id.btn_withdraw) {//提现

            if (tv_open_amount.getVisibility() == View.VISIBLE) {
                // For an open wallet, withdrawal needs UserSession.authenticated. It then runs
                // getTradeRule, getServerTime and the time-window check before CashOutActivityNew
                // opens.
                if (!UserSession.authenticated) {
                    showShortToast("您尚未绑定银行卡，不能提现。");
                } else {
                    doGetTradeRule();
                }
            } else {
                showLoadingDialog();
                getAuthenticationQuery("authenticationQuery");
            }

        } else if (id == R.id.img_back_close_page) {
            finish();
        } else if (id == R.id.tv_open_amount || id == R.id.btn_view_detail) {
            bundle = new Bundle();
            bundle.putString("type", "1");
            toActivity(BudgetDetailActivity.class, bundle, false);
        } else if (id == R.id.rll_banner_amount || id == R.id.btn_open) {
            if (isWalletOpen) {
                intent = new Intent(mActivity, BalanceAccountActivityNew.class);
                Bundle b = new Bundle();
                b.putBoolean("isWalletOpen", this.isWalletOpen);
                b.putLong("dlje", this.dlje);
                intent.putExtras(b);
                mActivity.startActivity(intent);
            } else {
                //如果钱包未开通,进入开通钱包
                intent = new Intent(this, WalletBalanceAgreementActivity.class);
                intent.putExtra("cashItem", this.outCashItem);
                this.startActivity(intent);
            }
        } else if (id == R.id.rl_call_phone) {
            // Both choices use ACTION_DIAL, which opens the dialer with the number filled in but
            // does not place the call.
            AccountValidator.showChoiceDialog(MyTlkWalletActivity.this, null, getResources().getStringArray(
                            R.array.contant_MM_item), null,
                    new OnChoiceClickListener() {
                        @Override
                        public void onClick(int which) {
                            switch (which) {
                                case 0:
                                    startActivity(new Intent(
                                            Intent.ACTION_DIAL,
                                            Uri.parse("tel:90000")));
                                    break;
                                case 1:
                                    startActivity(new Intent(
                                            Intent.ACTION_DIAL,
                                            Uri.parse("tel:4000000000")));
                                    break;
                                default:
                            }
                        }
                    });
        } else if (id == R.id.rel_bank_card_count) {
            try {
                // With no bank cards, the pendingAuthQuery flag is set and adding a card opens.
                // Otherwise the whole card list goes to the details screen.
                AccountsInfoVo vo = (mBankListItems != null && !mBankListItems.isEmpty()) ?
                        mBankListItems.get(0) : null;
                if (vo == null) {
                    FaceVerificationActivity.pendingAuthQuery = true;
                    AddCardActivity.start(MyTlkWalletActivity.this);
                } else {
                    MyCardDetailsActivity.start(MyTlkWalletActivity.this, mBankListItems);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.rl_setting) {
            doQueryFree();
        } else if (id == R.id.rl_retrieve_pwd) {
            // An authenticated user resets the payment password through the bank card request
            // (getPwdBankCard). Anyone else goes through the SMS request (sendSM).
            if (UserSession.authenticated) {
                doResetpassbank();
            } else {
                doSendsms();
            }
        } else if (id == R.id.rl_account_real_name) {
            toActivity(MyAuthenticationRevisionActivity.class);
        } else if (id == R.id.cb_year_limit_hint) {
            String msg = "根据监管部门要求，您当前的认证等级可用于交易的账户余额为" + MerchantUtils.formatAmountFromCents(UserSession.lastTimestamp + "") + "元；银行卡、通联积分等付款方式不受该额度限制。";
            MessageDialog mDialog = new MessageDialog(this);
            // The box is unchecked right away, so it acts as a button that opens the hint and
            // never stays checked.
            cb_year_limit_hint.setChecked(false);
            mDialog.showOkDialogWithTitle("", "", msg, "我知道了", null);
        } else if (id == R.id.tv_dlje) {
            Intent intent1 = new Intent(this, DLJEActivity.class);
            startActivity(intent1);
        } else {
            // Any other id, such as the SETT0013 row, goes to ActionResultHandler.launchById.
            new ActionResultHandler(this).launchById(view.getId());
        }
    }

    /**
     * 资产列表条目点击
     */
    public void onItemClick(Object obj) {
        // Investment cells are handled first and never reach the account switch below.
        if (obj instanceof PersonalAssetsVo) {
            PersonalAssetsVo pVo = (PersonalAssetsVo) obj;
            if (!pVo.isSFJR() && !AppUtils.isBlank(pVo.getBJRDZ())) {
                Bundle bundle = new Bundle();
                bundle.putString("serverUrl", pVo.getBJRDZ());
                bundle.putInt("loadingType", 9998);
                return;
            }
            // A CXJG of "2" reloads the whole page the same way as a pull to refresh.
            if ("2".equals(pVo.getCXJG())) {
                initDefultData();
                cloudItemAdapter.notifyDataSetChanged();
                showLoadingDialog();
                doGetAccountInfo();
                return;
            }
            String cxjg;
            String expected;
            if ("B".equals(pVo.getLCBK())) {
                cxjg = pVo.getCXJG();
                expected = "1";
            } else {
                if ("C".equals(pVo.getLCBK()) || "F".equals(pVo.getLCBK()) || "G".equals(pVo.getLCBK())
                        || "I".equals(pVo.getLCBK())) {
                    return;
                }
                cxjg = pVo.getLCBK();
                expected = "M";
            }
            expected.equals(cxjg);
            return;
        }
        AccountsInfoVo vo = null;
        // A list cell is judged by its first card. Its position in the list tells the aType 3 case
        // below to open the card list instead of adding a card.
        boolean isList = obj instanceof List;
        if (isList) {
            List<?> list = (List<?>) obj;
            if (list != null && !list.isEmpty()) {
                vo = (AccountsInfoVo) list.get(0);
            }
        } else {
            if (!(obj instanceof AccountsInfoVo)) {
                CacheUtil.log(TAG, "点击未知账户类型，不做处理");
                return;
            }
            vo = (AccountsInfoVo) obj;
        }
        // Cells still loading (-1) ignore clicks. Failed cells (-2) go on, which lets the gift
        // account case retry.
        if (vo.getAmount().longValue() == -1L) {
            return;
        }
        accountState = vo.getAccountState();
        accountAmount = vo.getAmount().longValue() - vo.getFreezeAmount();
        availableYearLimit = vo.getAvailableYearLimit();
        // The wallet opens its balance page when the account exists, and otherwise starts the
        // authentication query that leads to openAccount.
        switch (vo.getaType()) {
            case 1:
                if (vo.isExits()) {
                    BalanceAccountActivity.start(mActivity, vo.getAccountState().longValue(),
                            vo.getAmount().longValue() - vo.getFreezeAmount(), vo.getAvailableYearLimit().longValue());
                } else {
                    showLoadingDialog();
                    getAuthenticationQuery("authenticationQuery");
                }
                break;
            case 3:
                if (isList) {
                    TonglianCardActivity.start(mActivity);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(AddShitongCardActivity.KEY_TYPE, "11");
                    toActivity(AddShitongCardActivity.class, bundle, false);
                }
                break;
            case 13:
                // A failed gift account balance is put back to -1, redrawn and queried again.
                if (-2L == vo.getAmount().longValue()) {
                    vo.setAmount(-1L);
                    cloudItemAdapter.notifyDataSetChanged();
                    doQueryHBAmount(vo.getAccountNo());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this activity, so their responses do not reach views of
        // a destroyed page.
        HttpClientFacade.getDefaultInstance().cancelByTag(this);
    }

    private void showDljeView(boolean open) {
        // The banner is clickable exactly when btn_open is shown further down in this method,
        // that is while the wallet is not open.
        if (!open) {
            rll_banner_amount.setClickable(true);
            rll_banner_amount.setOnClickListener(this);
        } else {
            rll_banner_amount.setClickable(false);
        }

        // The open state shows the amount, the details button and the yearly limit texts built
        // from UserSession.lastTimestamp. The closed state shows the description, the open button
        // and the waiting-amount line instead.
        if (open) {
            String temp = MerchantUtils.formatAmountFromCents(UserSession.lastTimestamp + "");
            tv_year_limit_info.setText("本年度剩余可支付余额：" + temp + "元");
            tv_year_limit_hint.setText("根据监管部门要求，您当前的认证等级可用于交易的账户余额为" + temp + "元；银行卡、通联积分等付款方式不受该额度限制。");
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

        // dlje is shown as-is with "元", with no cent formatting. For example, dlje 5 on a closed
        // wallet reads "有5元待领取" and the button reads "立即领取". On an open wallet the clickable
        // tv_dlje line is shown instead, and it opens DLJEActivity.
        if (dlje > 0) {
            if (!open) {
                tv_open_dlje.setVisibility(View.VISIBLE);
                tv_open_dlje.setText("有" + dlje + "元待领取");
                this.tv_open_dlje.setTextSize(16);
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

    private void showView() {

        // Sets the waiting-amount texts first. The visibilities are set again by showDljeView at
        // the end of this method.
        if (dlje > 0) {
            if (!isWalletOpen) {
                tv_open_dlje.setText("有" + dlje + "元待领取");
                this.tv_open_dlje.setTextSize(16);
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


        // The card balance comes from the TLK_AMOUNT cache, which addAIPAmount fills, or which is
        // set to 0 when the user has no cards.
        if (isTlkOpen) {
            tv_tlk_amount.setText(MerchantUtils.formatAmountFromCents(new StringBuilder().append("").append((long) CacheUtil.get("TLK_AMOUNT", 0l)).toString()));
        } else {
            tv_tlk_amount.setText("立即添加");
        }
        // The header total is the cached wallet amount plus the cached card amount. For example,
        // 10000 + 3500 shows 13500 cents, while the wallet line shows 10000 alone.
        if (isWalletOpen) {
            //显示总余额
            long amount = (long) CacheUtil.get("WALLET_AMOUNT", 0l);
            long allamount = amount + (long) CacheUtil.get("TLK_AMOUNT", 0l);
            tv_open_amount.setText(MerchantUtils.formatAmountFromCents(allamount + ""));
            //显示钱包金额
            tv_wallet_amount.setText(MerchantUtils.formatAmountFromCents(new StringBuilder().append("").append((long) CacheUtil.get("WALLET_AMOUNT", 0l)).toString()));
        } else {
            tv_wallet_amount.setText("立即开通");
        }

        // Called last, so its visibility choices for the open or closed state decide the final
        // layout.
        showDljeView(isWalletOpen);
    }

    @Override
    public void onStartReq() {
    }

    @Override
    public void onFinishReq() {
        // Ends the scroll view's pull indicator after each request. The list's indicator is ended
        // in the getAccountInfo handlers.
        prsv_pull_account_info.onRefreshComplete();
    }

    public void onActionCancel(String mAction) {
        // A cancelled request only closes the loading dialog, so cells keep their current values.
        dismissLoadingDialog();
    }

    /**
     * 检验事通卡开关
     *
     * @param shitongcard shitongcard
     */
    @SuppressWarnings({"unused", "unchecked", "WrongConstant"})
    private void doQueryShiTongCard(String shitongcard) {
        // One request per card number. Each response is handled by the querySTCard branch.
        RequestParams requestParams = new RequestParams();
        requestParams.put("YHBH", UserSession.userId);
        requestParams.put("STKH", shitongcard);
        RequestFactory.sendProductWallet(mActivity, "1006_0006_21_00003_02",
                requestParams, new ActionResponseHandler(this, "querySTCard"));
    }

    private void doQueryHealthCard() {
        // Takes no card number. One response covers all health cards and is applied to each of
        // them by addHealthAmount.
        RequestParams requestParams = new RequestParams();
        requestParams.put("YHBH", UserSession.userId);
        RequestFactory.sendProductWallet(mActivity, "1006_0006_01_00003_02",
                requestParams, new ActionResponseHandler(this, "queryHealthCard"));
    }

    /**
     * 检验通联卡开关
     *
     * @param kh kh
     */
    @SuppressWarnings("unused")
    private void doQueryEvviniaCard(String kh) {
        // kh is the comma-joined list of card numbers built in the getAccountInfo handler.
        RequestParams requestParams = new RequestParams();
        requestParams.put("YHBH", UserSession.userId);
        requestParams.put("TLKH", kh);
        RequestFactory.sendProductWallet(mActivity, "1006_0006_11_00003_02",
                requestParams, new ActionResponseHandler(this, "queryEvviniaCard"));
    }


    private void doQueryHBAmount(String bdkh) {
        // Sent with the application context, unlike the other requests, and answered under the
        // doQueryHBAmountBalance action.
        RequestParams requestParams = new RequestParams();
        requestParams.put("YHBH", UserSession.userId);
        requestParams.put("BDKH", bdkh);
        RequestFactory.sendProductWallet(mContext, "1006_0006_23_00003_02",
                requestParams, new ActionResponseHandler(this, "doQueryHBAmountBalance"));
    }

    /**
     * 提现信息交易准则
     */
    private void doGetTradeRule() {
        // Shows the loading dialog itself because it is called straight from onClick. The
        // getTradeRule branch closes it.
        showLoadingDialog();
        RequestParams requestParams = new RequestParams();
        requestParams.put("YHBH", UserSession.userId);
        requestParams.put("YWLX", "50");
        requestParams.put("YWZL", "5001");
        requestParams.put("DDLX", "5");
        requestParams.put("SHBH", UserSession.tlqbSh);
        RequestFactory.sendProductWallet(mActivity, "1006_0004_05_00003_02", requestParams,
                new ActionResponseHandler(this, "getTradeRule"));
    }

    /**
     * 请求后台的服务器时间是否在此间
     */
    private void getServerTime() {
        // Sends no parameters. The response's HTSJ field is the only value used, for the
        // withdrawal time check.
        RequestFactory.sendProductWallet(mActivity, "1006_0001_27_00003_02", new RequestParams(),
                new ActionResponseHandler(this, "getServerTime"));
    }

    /**
     * 支付密码重置
     */
    private void doResetpassbank() {
        // Sent through sendMemberV2 with an explicit path, while the other requests use
        // sendProductWallet.
        RequestParams params = new RequestParams();
        params.put("userId", UserSession.userId);
        RequestFactory.sendMemberV2(mActivity, params, "appservice/R4001_0001_12",
                new ActionResponseHandler(this, "getPwdBankCard"));
    }

    /**
     * 请求支付密码设置状态
     */
    private void doQueryFree() {
        // SFSC takes UserSession.isFirstLogin. A success or failure both end in
        // PayCodeSettingActivity.
        showLoadingDialog();
        RequestParams requestParams = new RequestParams();
        requestParams.put("YHBH", UserSession.userId);
        requestParams.put("SFSC", UserSession.isFirstLogin);
        RequestFactory.sendProductWallet(MyTlkWalletActivity.this, "1006_0001_28_00003_02", requestParams,
                new ActionResponseHandler(this, "doQueryFree"));
    }

    private void doSendsms() {
        // The SMS goes to the login account number and is answered under the sendSM action.
        RequestParams params = new RequestParams();
        params.put("SJHM", UserSession.account);
        params.put("DXLX", "qb24");
        params.put("YHBH", UserSession.userId);
        RequestFactory.sendProductWallet(mActivity, "1013_0000_01_00003_02", params,
                new ActionResponseHandler(this, "sendSM"));
    }
}
