/*
 * Shows the signed-in user's assets as a pull-to-refresh list of rows and keeps a grand total in
 * the first row. initItems fills items with placeholder rows whose amounts are -1 (not yet
 * queried), and the same list is handed to AssetsAdapter. Loading is a chain of requests.
 * queryXlbFinance runs first, and its reply or failure calls queryAccountInfo. The getAccountInfo
 * reply adds card rows and sends one balance request per card kind. Every reply arrives in
 * onActionCompleted or onActionFailed, keyed by action id; it fills matching rows, uses -2 for a
 * failed amount, and calls refreshTotal, which sums each cell through sumBalance. Pull-down and
 * onResume start the chain again.
 */
package com.evvinia.sdkwallet.activity;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import app.util.AppUtils;
import app.adapter.AssetsAdapter;
import app.model.AccountStatus;
import app.model.UserSession;
import app.dialog2.MessageDialog;
import sdk.wallet.core.listener.FullAuthFlow;
import sdk.wallet.core.listener.NoAuthFlow;
import sdk.wallet.core.listener.PartialAuthFlow;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import sdk.wallet.core.storage.PreferenceUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.PullToRefreshBase;
import com.evvinia.sdkwallet.ui.TlPullToRefreshListView;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;
import com.evvinia.sdkwallet.vo.PersonalAssetsVo;
import com.evvinia.sdkwallet.vo.TotalAssetsItemVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static app.helper.ValueUtils.isBlank;

/**
 * 我的资产
 */
public class TotalAssetsActivity extends BaseActivity2 implements RequestListener {
    /**
     * List widget that owns the pull gesture; onRefreshComplete must be called on it to end the
     * refresh animation.
     */
    public TlPullToRefreshListView pullListView;
    /**
     * Rows shown by the adapter, shared by reference, so each change here must be followed by
     * adapter.notifyDataSetChanged(). Each row's vType selects its layout, and its left and right
     * cells hold an AccountsInfoVo, a PersonalAssetsVo or a List of AccountsInfoVo.
     */
    public List<TotalAssetsItemVo> items = Collections.synchronizedList(new ArrayList<TotalAssetsItemVo>());
    public AssetsAdapter adapter;

    /**
     * Only pull-down is wired, because init sets the mode to PULL_FROM_START; the pull-up callback
     * is empty.
     */
    public PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resets every row to the -1 placeholders first, so old balances and card rows from
            // the last load are not shown while the new chain runs.
            initItems();
            adapter.notifyDataSetChanged();

            showLoadingDialog();
            queryXlbFinance();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };

    /**
     * Receives adapter events: the show/hide amount toggle and taps on cells.
     */
    public AssetsAdapter.CellClickListener adapterListener = new AssetsAdapter.CellClickListener() {
        @Override
        public void showAmount(boolean isShow) {
            // The choice is persisted so that initItems and the getAccountInfo card rows read it
            // back on the next load.
            PreferenceUtils.putBoolean("totalAssetsIsShow", isShow);
            for (TotalAssetsItemVo vo : items) {
                // Rows with vType 2 are left alone; initItems builds them with their own fixed
                // flags (false, then true).
                if (vo.vType != 2) {
                    vo.isShow = isShow;
                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onCellClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_add_account) {
                toActivity(AddAccountActivity.class);
            } else if (id == R.id.layout_left || id == R.id.layout_right || id == R.id.ll_lcb_info) {
                onAccountClick(view.getTag());
            }
        }
    };


    @Override
    public void setLayout() {
        setContentView(R.layout.activity_total_assets, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("");
        // The list is looked up before initItems and the adapter, because setAdapter and the
        // listeners below need it.
        pullListView = (TlPullToRefreshListView) findViewById(R.id.prlv_total_assets);

        initItems();

        // The adapter gets the live items list, so later edits to items show after a notify
        // without building a new adapter.
        adapter = new AssetsAdapter(mActivity, items);
        adapter.cellListener = adapterListener;
        pullListView.setAdapter(adapter);

        pullListView.setShowIndicator(false);
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(refreshListener);
        // Cleared here so the first onResume does not start a second load on top of the one
        // started just below.
        UserSession.remembered = false;

        showLoadingDialog();
        queryXlbFinance();
    }

    /**
     * 查询 XLB 的信息
     * 成功或失败后继续查询账户信息
     */
    public final void queryXlbFinance() {
        RequestParams req = new RequestParams();
        req.put("", UserSession.userIdCopy);
        // The reply is routed back to onActionCompleted or onActionFailed with action id
        // queryXLBMyFinance, which then moves the chain on to queryAccountInfo.
        RequestFactory.sendServiceCode0002_02(mActivity, "", req, new ActionResponseHandler(this, "queryXLBMyFinance"));
    }

    @Override
    public void onStartReq() {

    }

    @Override
    public void onFinishReq() {

    }

    @Override
    public void onActionCompleted(RequestParams params, String actionId) {
        if ("queryXLBMyFinance".equals(actionId)) {
            //总额信息
            TotalAssetsItemVo item = findItemByType(1);
            if (item != null) {
                item.totalAssets = params.getLong("", 0L);
                item.totalBonus = params.getLong("", 0L);
            }
            //账户资金信息
            JsonArray accounts = params.getArray("");
            // An empty account array sets every personal-asset cell's KYYE to 0, so those cells
            // show a zero balance instead of staying at -1.
            if (isBlank(accounts) || accounts.size() <= 0) {
                updateKyye(0);
            } else {
                for (int i = 0; i < accounts.size(); i++) {
                    RequestParams account = accounts.getObject(i);
                    // Accounts that pass this check replace the vType 4 row's left cell with a new
                    // PersonalAssetsVo and skip the key matching below.
                    if ("".equals(account.getString(""))) {
                        TotalAssetsItemVo itemVo = findItemByType(4);
                        if (itemVo != null) {
                            itemVo.left = new PersonalAssetsVo(2, account, false);
                        }
                        continue;
                    }
                    String key = account.getString("");
                    PersonalAssetsVo assetVo = null;
                    // Searches only vType 3 rows, left cell before right, and stops at the first
                    // PersonalAssetsVo whose LCBK equals the key. An account with no matching cell
                    // is dropped.
                    for (TotalAssetsItemVo vo : items) {
                        if (3 != vo.vType) {
                            continue;
                        }
                        if (vo.left != null && vo.left instanceof PersonalAssetsVo) {
                            if (((PersonalAssetsVo) vo.left).getLCBK().equals(key)) {
                                assetVo = (PersonalAssetsVo) vo.left;
                            }
                        }
                        if (assetVo != null) {
                            break;
                        }
                        if (vo.right != null && vo.right instanceof PersonalAssetsVo) {
                            if (((PersonalAssetsVo) vo.right).getLCBK().equals(key)) {
                                assetVo = (PersonalAssetsVo) vo.right;
                            }
                        }
                        if (assetVo != null) {
                            break;
                        }
                    }

                    if (assetVo != null) {
                        assetVo.setAssetsInfo(account);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            // Runs on success whatever the array held, so the account query always follows this
            // one.
            queryAccountInfo();
        } else if ("getAccountInfo".equals(actionId)) {
            // getAccountInfo is the last request of the main chain, so the loading dialog and the
            // pull spinner end here even while card balance requests are still in flight.
            dismissLoadingDialog();
            pullListView.onRefreshComplete();
            //查询账户信息成功
            RequestParams data = params.getObject("");
            RequestParams cash = data.getObject("CASH");
            // The three fixed accounts built by initItems are found by aType (1, 2 and 12) and
            // filled in place from their JSON sections.
            AccountsInfoVo accountVo = findAccountByType(1);
            if (accountVo != null) {
                accountVo.setCash(cash);
            }
            RequestParams bonus = data.getObject("BONUS");
            AccountsInfoVo bonusVo = findAccountByType(2);
            if (bonusVo != null) {
                bonusVo.setBonus(bonus);
            }
            RequestParams fltBonus = data.getObject("");
            AccountsInfoVo fltBonusVo = findAccountByType(12);
            if (fltBonusVo != null) {
                fltBonusVo.setFLTBonus(fltBonus);
            }

            boolean isShow = PreferenceUtils.getBoolean("totalAssetsIsShow", true);
            // Two candidate card rows: vo takes up to two card lists, and vo2 takes a third list
            // when vo is full. Each is added to items only if its left cell was filled.
            TotalAssetsItemVo vo = new TotalAssetsItemVo(isShow, 3);
            TotalAssetsItemVo vo2 = new TotalAssetsItemVo(isShow, 3);
            JsonArray evviniaCardS = data.getArray("ALLINPAYCARD");
            if (evviniaCardS != null && evviniaCardS.size() > 0) {
                List<AccountsInfoVo> infoVos = new ArrayList<AccountsInfoVo>();
                String accountNostr = "";
                for (int i = 0; i < evviniaCardS.size(); i++) {
                    AccountsInfoVo vo1 = new AccountsInfoVo(0, "");
                    vo1.setAllinpaycard(evviniaCardS.getObject(i));
                    // Account numbers are joined as "A,B," with a trailing comma, and the string
                    // goes through AppUtils.substringFromEnd(accountNostr, 1, 0) before being sent
                    // as one batch request for all member cards.
                    accountNostr += vo1.getAccountNo() + ",";
                    infoVos.add(vo1);
                }
                vo.left = infoVos;
                //查询会员卡的余额
                if (!isBlank(accountNostr)) {
                    accountNostr = AppUtils.substringFromEnd(accountNostr, 1, 0);
                    RequestParams req = new RequestParams();
                    req.put("", UserSession.userId);
                    req.put("", accountNostr);
                    RequestFactory.sendServiceCode0002_02(mActivity, "", req, new ActionResponseHandler(this, "queryEvviniaCard"));
                }
            }
            JsonArray stcards = data.getArray("STCARD");
            if (stcards != null && stcards.size() > 0) {
                List<AccountsInfoVo> infoVos = new ArrayList<AccountsInfoVo>();
                List<String> accountNojz = new ArrayList<String>();
                for (int i = 0; i < stcards.size(); i++) {
                    AccountsInfoVo vo1 = new AccountsInfoVo(0, "");
                    vo1.setShitongcard(stcards.getObject(i));
                    accountNojz.add(vo1.getAccountNo());
                    infoVos.add(vo1);
                }
                // Placement example: with member, ST and health cards all present, member cards go
                // to vo.left, ST cards to vo.right, and health cards to vo2.left on a row of their
                // own.
                if (vo.left == null) {
                    //左边为空，放到左边
                    vo.left = infoVos;
                } else {
                    //左边不为空，放到右边
                    vo.right = infoVos;
                }
                //十通卡客户的余额
                for (String str : accountNojz) {
                    RequestParams req = new RequestParams();
                    req.put("", UserSession.userId);
                    req.put("", str);
                    RequestFactory.sendServiceCode0002_02(mActivity, "", req, new ActionResponseHandler(this, "querySTCard"));
                }
            }

            JsonArray healthcards = data.getArray("HEALTHYCARD");
            if (healthcards != null && healthcards.size() > 0) {
                List<AccountsInfoVo> infoVos = new ArrayList<AccountsInfoVo>();
                for (int i = 0; i < healthcards.size(); i++) {
                    AccountsInfoVo vo1 = new AccountsInfoVo(0, "");
                    vo1.setHealthcard(healthcards.getObject(i));
                    infoVos.add(vo1);
                }

                if (vo.left == null) {
                    vo.left = infoVos;
                } else if (vo.right == null) {
                    vo.right = infoVos;
                } else {
                    vo2.left = infoVos;
                }

                // Always true here, since the loop ran at least once; a single request covers all
                // health cards.
                if (!infoVos.isEmpty()) {
                    //会员卡不为空，查询余额
                    RequestParams req = new RequestParams();
                    req.put("", UserSession.userId);
                    RequestFactory.sendServiceCode0002_02(mActivity, "", req, new ActionResponseHandler(this, "queryHealthCard"));
                }
            }

            if (vo.left != null) {
                //左边不为空，删除最后一条，加到尾部
                items.remove(items.size() - 1);
                items.add(vo);
            }
            if (vo2.left != null) {
                items.add(vo2);
            }
            adapter.notifyDataSetChanged();

            // Totals what has loaded so far; the card balance replies call refreshTotal again as
            // they arrive.
            refreshTotal();
        } else if ("queryEvviniaCard".equals(actionId)) {
            //查询会员卡的余额
            JsonArray accounts = params.getArray("");
            // A blank reply marks every member card as failed (-2) and skips refreshTotal, since
            // no amount changed that the total would count.
            if (isBlank(accounts)) {
                List<AccountsInfoVo> evviniaList = findAccountListByType(3);
                if (evviniaList != null) {
                    for (AccountsInfoVo info : evviniaList) {
                        info.setAmount(-2L);
                    }
                }
            } else {
                List<AccountsInfoVo> evviniaList = findAccountListByType(3);
                if (evviniaList != null) {
                    for (int i = 0; i < accounts.size(); i++) {

                        RequestParams account = accounts.getObject(i);
                        String accountNo = account.getString("");
                        if (isBlank(accountNo)) {
                            continue;
                        }
                        // Each returned balance is matched to cards by account number; entries
                        // without a number are skipped, and cards with no entry keep their -1.
                        for (AccountsInfoVo info : evviniaList) {
                            if (accountNo.equals(info.getAccountNo())) {
                                info.setAllinpaycardAmount(account);
                            }
                        }
                    }
                }

                refreshTotal();
            }
            adapter.notifyDataSetChanged();
        } else if ("querySTCard".equals(actionId)) {
            //查询十通卡的余额
            if (isBlank(params)) {
                //查询十通卡余额失败
                List<AccountsInfoVo> evviniaList = findAccountListByType(7);
                if (evviniaList != null) {
                    for (AccountsInfoVo info : evviniaList) {
                        info.setAmount(-2L);
                    }
                }
            } else {
                List<AccountsInfoVo> evviniaList = findAccountListByType(7);
                if (evviniaList != null) {
                    // Only the first element of the result array is read, matching the one account
                    // number sent in each querySTCard request.
                    JsonArray restlbalance = params.getArray("");
                    if (!isBlank(restlbalance) && restlbalance.size() > 0) {
                        RequestParams res = restlbalance.getObject(0);
                        String accountNo = res.getString("");
                        if (!isBlank(accountNo)) {

                            for (AccountsInfoVo accountsVo : evviniaList) {
                                if (accountNo.equals(accountsVo.getAccountNo())) {
                                    accountsVo.setShitongcardAmount(res);
                                }
                            }

                        }
                    }

                }

                refreshTotal();
            }
            adapter.notifyDataSetChanged();
        } else if ("queryHealthCard".equals(actionId)) {
            //查询健康卡的余额
            Long yss = params.getLong("", 0L);
            if (isBlank(yss)) {
                //查询健康卡余额失败
                List<AccountsInfoVo> evviniaList = findAccountListByType(8);
                if (evviniaList != null) {
                    for (AccountsInfoVo info : evviniaList) {
                        info.setAmount(-2L);
                    }
                }
            } else {
                List<AccountsInfoVo> evviniaList = findAccountListByType(8);
                if (evviniaList != null) {
                    for (AccountsInfoVo info : evviniaList) {
                        info.setHealthcardAmount(yss);
                    }
                }

                refreshTotal();
            }
            adapter.notifyDataSetChanged();
        } else if ("createAccount".equals(actionId)) {
            dismissLoadingDialog();
            //开通资金账户成功
            AccountsInfoVo vo = findAccountByType(1);
            if (vo != null) {
                vo.setExits(true);
                adapter.notifyDataSetChanged();
                //跳转到余额账户
                BalanceAccountActivity.start(mActivity, vo.getAccountState(), AppUtils.subtractFreezeAmount(vo, vo.getAmount()), vo.getAvailableYearLimit());
            }
        } else if ("authenticationQuery".equals(actionId)) {
            dismissLoadingDialog();
            //获取 验证状态 成功
            UserSession.accountStatus = new AccountStatus(params);
            AccountStatus vo = UserSession.accountStatus;
            if (vo == null) return;

            // Status 1 shows a single message and stops; otherwise one two-button dialog is shown,
            // with its flow picked in order: limit 3 or more gives FullAuthFlow, else verified
            // gives PartialAuthFlow, else NoAuthFlow.
            if (1L == vo.getStatus()) {
                MessageDialog.showMessage(this, "");
                return;
            }

            MessageDialog dialog = new MessageDialog(TotalAssetsActivity.this);

            String cancel = "";
            String confirm = "";

            MessageDialog.DoubleButtonListener listener;

            if (vo.getLimit() >= 3L) {
                listener = new FullAuthFlow(this);
                cancel = "";
                confirm = "";
            } else if (vo.verified) {
                listener = new PartialAuthFlow(this);
                cancel = "";
                confirm = "";
            } else {
                listener = new NoAuthFlow(this);
                cancel = "";
                confirm = "";
            }
            dialog.showDoubleButtonDialogWithTitle("", "", cancel, "", confirm, listener);
        }
    }

    /**
     * Sets the KYYE value of every PersonalAssetsVo cell: left and right in vType 3 rows, left
     * only in the vType 4 row. It is called with 0 for an empty reply and -1 for a failed one.
     */
    public final void updateKyye(long amount) {
        for (TotalAssetsItemVo vo : items) {
            if (3 == vo.vType) {
                if (vo.left != null && vo.left instanceof PersonalAssetsVo) {
                    ((PersonalAssetsVo) vo.left).setKYYE(amount);
                }
                if (vo.right != null && vo.right instanceof PersonalAssetsVo) {
                    ((PersonalAssetsVo) vo.right).setKYYE(amount);
                }
            } else if (4 == vo.vType) {
                if (vo.left instanceof PersonalAssetsVo) {
                    ((PersonalAssetsVo) vo.left).setKYYE(amount);
                }
            }
        }
    }

    @Override
    public void onActionFailed(RequestParams params, String actionId) {
        if ("queryXLBMyFinance".equals(actionId)) {
            //查询失败，金额置为未查询状态，继续查询账户信息
            updateKyye(-1L);
            queryAccountInfo();
            return;
        } else if ("getAccountInfo".equals(actionId)) {
            //查询账户信息失败
            dismissLoadingDialog();
            pullListView.onRefreshComplete();
            // Only single AccountsInfoVo cells in vType 3 rows are marked -2; card lists do not
            // exist yet because getAccountInfo built none.
            for (TotalAssetsItemVo vo : items) {
                if (3 == vo.vType) {
                    if (vo.left != null && vo.left instanceof AccountsInfoVo) {
                        ((AccountsInfoVo) vo.left).setAmount(-2L);
                    }
                    if (vo.right != null && vo.right instanceof AccountsInfoVo) {
                        ((AccountsInfoVo) vo.right).setAmount(-2L);
                    }
                }
            }
            TotalAssetsItemVo item = findItemByType(1);
            // The summary total is set to -2 so the adapter can tell a failed total from a loaded
            // one.
            item.totalAssets = -2L;
        } else if ("queryEvviniaCard".equals(actionId)) {
            List<AccountsInfoVo> evviniaList = findAccountListByType(3);
            if (evviniaList != null) {
                for (AccountsInfoVo info : evviniaList) {
                    info.setAmount(-2L);
                }
            }
        } else if ("querySTCard".equals(actionId)) {
            List<AccountsInfoVo> evviniaList = findAccountListByType(7);
            if (evviniaList != null) {
                for (AccountsInfoVo info : evviniaList) {
                    info.setAmount(-2L);
                }
            }
        } else if ("queryHealthCard".equals(actionId)) {
            //查询健康卡余额失败
            List<AccountsInfoVo> evviniaList = findAccountListByType(8);
            if (evviniaList != null) {
                for (AccountsInfoVo info : evviniaList) {
                    info.setAmount(-2L);
                }
            }
        } else if ("authenticationQuery".equals(actionId)
                || "createAccount".equals(actionId)) {
            //认证查询失败 || 开通资金账户失败
            MessageDialog.showMessage(mActivity, params.getString("message"));
            dismissLoadingDialog();
            return;
        } else {
            //其他操作的失败
            dismissLoadingDialog();
        }
        // Reached by every other failure branch, so the -2 marks set above become visible.
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据类型返回账户，不存在返回 null。
     *
     * @param type 查询的账户类型
     * @return 账户信息
     */
    public final AccountsInfoVo findAccountByType(int type) {
        // Checks vType 3 rows only, and only cells holding a single AccountsInfoVo, so card lists
        // are never returned here. The left cell is checked before the right, and the first match
        // wins.
        AccountsInfoVo vo = null;
        for (TotalAssetsItemVo item : items) {
            if (3 != item.vType) {
                continue;
            }
            if (item.left != null && item.left instanceof AccountsInfoVo) {
                if (((AccountsInfoVo) item.left).getaType() == type) {
                    vo = (AccountsInfoVo) item.left;
                }
            }
            if (vo != null) {
                break;
            }
            if (item.right != null && item.right instanceof AccountsInfoVo) {
                if (((AccountsInfoVo) item.right).getaType() == type) {
                    vo = (AccountsInfoVo) item.right;
                }
            }
            if (vo != null) {
                break;
            }
        }
        return vo;
    }

    /**
     * 初始化 item。
     * <p/>
     * 账户金额都为未查询状态(-1)，在返回后修改并刷新列表。
     */
    public final void initItems() {
        // Rows built, by index: 0 summary (vType 1); 1 and 7 vType 2 rows; 2 the aType 1 and aType
        // 2 accounts; 3 the aType 12 account; 4 the vType 4 personal cell; 5 and 6 vType 3
        // personal cells; 8 the vType 5 row, which getAccountInfo may later replace.
        boolean isShow = PreferenceUtils.getBoolean("totalAssetsIsShow", true);
        items.clear();
        items.add(new TotalAssetsItemVo(isShow, 1));
        items.add(new TotalAssetsItemVo(false, 2, ""));
        // -1 marks each amount as not yet queried; onAccountClick ignores such cells and
        // sumBalance leaves them out of the total.
        long t = -1;
        AccountsInfoVo v1 = new AccountsInfoVo(0, "");
        v1.setaType(1);
        v1.setAmount(t);
        AccountsInfoVo v1b = new AccountsInfoVo(0, "");
        v1b.setaType(2);
        v1b.setAmount(t);
        items.add(new TotalAssetsItemVo(isShow, 3, v1, v1b));

        AccountsInfoVo v2 = AppUtils.createAccountsInfo(0, "", 12, t);
        items.add(new TotalAssetsItemVo(isShow, 3, v2, null));

        PersonalAssetsVo qmfVo = AppUtils.createPersonalAssets(2, "", "", t);
        items.add(new TotalAssetsItemVo(isShow, 4, qmfVo, null));

        PersonalAssetsVo cft = AppUtils.createPersonalAssets(2, "", "", t);
        PersonalAssetsVo cft2 = AppUtils.createPersonalAssets(2, "", "", t);
        items.add(new TotalAssetsItemVo(isShow, 3, cft, cft2));

        PersonalAssetsVo m860 = AppUtils.createPersonalAssets(2, "", "", t);
        items.add(new TotalAssetsItemVo(isShow, 3, m860, null));

        items.add(new TotalAssetsItemVo(true, 2, ""));
        items.add(new TotalAssetsItemVo(false, 5));
    }

    /**
     * 点击账户：余额账户已开通时跳转，未开通时先查询认证状态
     *
     * @param obj 账户列表（取第一条）或 AccountsInfoVo
     */
    public void onAccountClick(Object obj) {
        AccountsInfoVo vo;
        // Card cells hold a List, and its first card stands for the cell; an empty list gives no
        // account.
        if (obj instanceof List) {
            List<AccountsInfoVo> list = (List<AccountsInfoVo>) obj;
            if (list == null || list.isEmpty()) {
                vo = null;
            } else {
                vo = list.get(0);
            }
        } else if (obj instanceof AccountsInfoVo) {
            vo = (AccountsInfoVo) obj;
        } else {
            Log.w(TAG, "");
            return;
        }

        // Taps are ignored until the amount has loaded; a failed load (-2) still passes this
        // check.
        if (vo.getAmount() == -1L) {
            //尚未查询到金额
            return;
        }

        // Only the balance account (aType 1) reacts to taps. If it exists it is opened; if not,
        // the authentication status is queried and the authenticationQuery reply picks the dialog.
        if (vo.getaType() == 1) {
            if (vo.isExits()) {
                BalanceAccountActivity.start(mActivity, vo.getAccountState(), AppUtils.subtractFreezeAmount(vo, vo.getAmount()), vo.getAvailableYearLimit());
            } else {
                //查询认证状态
                showLoadingDialog();
                RequestParams req = new RequestParams();
                req.put("", UserSession.userId);
                RequestFactory.sendServiceCode0002_02(mActivity, "", req, new ActionResponseHandler(this, "authenticationQuery"));
            }
        }
    }

    /**
     * Returns one cell's share of the total, and never lets a -1 or -2 sentinel into the sum.
     * Example: an AccountsInfoVo with aType 2 and amount 500 gives 500; with amount -2 it gives 0.
     */
    public final long sumBalance(Object obj) {
        long balance = 0;
        if (obj == null) {
            return balance;
        }
        if (obj instanceof List) {
            List<AccountsInfoVo> list = (List<AccountsInfoVo>) obj;
            if (list.isEmpty()) {
                return balance;
            }
            AccountsInfoVo vo = list.get(0);
            // A list's kind is taken from its first element. Lists of aType 4, 9 and 10 add
            // nothing; aType 3, 7 and 8 add each non-negative card through AppUtils.addAmount; any
            // other aType is logged and adds nothing.
            if (vo.getaType() == 4) {
                return balance;
            } else if (vo.getaType() == 9) {
                return balance;
            } else if (vo.getaType() == 10) {
                return balance;
            } else if (vo.getaType() == 3) {
                for (AccountsInfoVo vo2 : list) {
                    if (vo2.getAmount() < 0) {
                        continue;
                    }
                    balance = AppUtils.addAmount(vo2, balance);
                }
            } else if (vo.getaType() == 7) {
                for (AccountsInfoVo vo2 : list) {
                    if (vo2.getAmount() < 0) {
                        continue;
                    }
                    balance = AppUtils.addAmount(vo2, balance);

                }
            } else if (vo.getaType() == 8) {
                for (AccountsInfoVo vo2 : list) {
                    if (vo2.getAmount() < 0) {
                        continue;
                    }
                    balance = AppUtils.addAmount(vo2, balance);
                }
            } else {
                Log.w(TAG, "");
            }
        } else if (obj instanceof AccountsInfoVo) {
            AccountsInfoVo vo = (AccountsInfoVo) obj;
            if (vo.getAmount() < 0) {
                return balance;
            }
            if (vo.getaType() == 1) {
                // For the balance account the frozen part is removed through
                // AppUtils.subtractFreezeAmount before it counts.
                balance += AppUtils.subtractFreezeAmount(vo, vo.getAmount());
            } else {
                balance += vo.getAmount();
            }
        } else if (obj instanceof PersonalAssetsVo) {
            PersonalAssetsVo vo = (PersonalAssetsVo) obj;
            // A KYYE of -1 (unqueried) or -2 is not counted.
            if (vo.getKYYE() < 0) {
                return balance;
            }
            balance += vo.getKYYE();
        } else {
            Log.w(TAG, "");
        }

        return balance;
    }

    /**
     * 根据类型查询账户集合，用于返回失败时设置显示状态
     *
     * @param type 账户类型
     * @return 账户列表
     */
    public final List<AccountsInfoVo> findAccountListByType(int type) {
        // Used by the card balance replies to find their target list. Only vType 3 rows and
        // non-empty list cells are checked, the left cell before the right; the result is null
        // when no list of that aType exists.
        List<AccountsInfoVo> vo = null;
        for (TotalAssetsItemVo item : items) {
            if (3 != item.vType) {
                continue;
            }
            if (item.left != null && item.left instanceof List) {
                List<AccountsInfoVo> list = (List<AccountsInfoVo>) item.left;
                if (!list.isEmpty()) {
                    if (list.get(0).getaType() == type) {
                        vo = list;
                    }
                }
            }
            if (vo != null) {
                break;
            }
            if (item.right != null && item.right instanceof List) {
                List<AccountsInfoVo> list = (List<AccountsInfoVo>) item.right;
                if (!list.isEmpty()) {
                    if (list.get(0).getaType() == type) {
                        vo = list;
                    }
                }
            }
            if (vo != null) {
                break;
            }
        }
        return vo;
    }

    /**
     * 汇总各账户余额，更新总金额并刷新适配器
     */
    public final void refreshTotal() {

        // Sums the left and right cells of every row; a row without cells adds 0 because
        // sumBalance returns 0 for null.
        long balance = 0;
        for (TotalAssetsItemVo item : items) {
            balance = balance + sumBalance(item.left);
            balance = balance + sumBalance(item.right);
        }

        // The summary row is written only when the sum is non-negative; otherwise the value shown
        // before stays.
        if (balance >= 0) {
            TotalAssetsItemVo item = findItemByType(1);
            item.totalAssets = balance;
        }

        adapter.notifyDataSetChanged();
    }

    public final TotalAssetsItemVo findItemByType(int type) {
        // Returns the first row with the given vType, or null when none has it.
        TotalAssetsItemVo vo = null;
        for (TotalAssetsItemVo item : items) {
            if (type == item.vType) {
                vo = item;
                break;
            }
        }
        return vo;
    }

    /** 开通资金账户 */
    public final void createAccount() {
        RequestParams req = new RequestParams();
        req.put("", UserSession.userId);
        req.put("", UserSession.csrId);
        req.put("", "001");
        // The reply comes back as createAccount, which marks the balance account as existing and
        // opens it.
        RequestFactory.sendServiceCode0002_02(mActivity, "", req, new ActionResponseHandler(this, "createAccount"));
    }

    /**
     * 查询账户信息
     */
    public final void queryAccountInfo() {
        RequestParams req = new RequestParams();
        req.put("", UserSession.userId);
        // The reply comes back as getAccountInfo, which ends the loading dialog and builds the
        // card rows.
        RequestFactory.sendServiceCode0002_02(mActivity, "", req, new ActionResponseHandler(this, "getAccountInfo"));
    }

    @Override
    public void onResume() {
        // A true flag triggers one full reload and is cleared first, so later resumes do not
        // reload again unless it is set anew.
        if (UserSession.remembered) {
            UserSession.remembered = false;
            showLoadingDialog();
            queryXlbFinance();
        }
        super.onResume();
    }
}
