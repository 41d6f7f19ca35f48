/*
 * Drives a wallet-assets flow for a host Activity. On construction it asks the server for the
 * parameters of one function entry. When that entry is active, it builds a fixed set of asset rows
 * in assetItems, using -1 amounts to mean not yet loaded. A second request fills those rows from
 * the account-info reply, replaces card slots with card lists, fires per-card balance queries and
 * recomputes the total through refreshTotals, then routes to the screen or web page the entry maps
 * to. Each reply returns through onActionCompleted or onActionFailed keyed by the action string
 * given to its RequestCallback, so later steps rely on earlier replies having filled
 * functionMapping and assetItems. Loading state and errors go through the WalletVerifyDelegate,
 * and several flags and amounts are persisted through AppUtils and UserSession.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.action.NetworkRequests;
import app.action.RequestCallback;
import app.action.ApiResponseHandler;
import app.action.ResponseListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.helper.DateUtils;
import app.helper.DensityUtils;
import app.helper.EmptyChecker;
import app.model.AccountStatus;
import app.model.UserSession;
import app.pay.settings.PayConfig;
import app.util.AppUtils;

import common.outline.OutlinedHelpers;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.AddCardActivity;
import com.evvinia.sdkwallet.activity.AddShitongCardActivity;
import com.evvinia.sdkwallet.activity.BalanceAccountActivityNew;
import com.evvinia.sdkwallet.activity.BillCountActivityAip;
import com.evvinia.sdkwallet.activity.BudgetDetailActivity;
import com.evvinia.sdkwallet.activity.CashOutActivityNew;
import com.evvinia.sdkwallet.activity.face.FaceVerificationActivity;
import com.evvinia.sdkwallet.activity.GetRedBonusActivity;
import com.evvinia.sdkwallet.activity.HJPSecondActivity;
import com.evvinia.sdkwallet.activity.MerchantWebActivity;
import com.evvinia.sdkwallet.activity.MyAuthenticationRevisionActivity;
import com.evvinia.sdkwallet.activity.MyCardDetailsActivity;
import com.evvinia.sdkwallet.activity.MyCouponsListActivity;
import com.evvinia.sdkwallet.activity.PayCodeSettingActivity;
import com.evvinia.sdkwallet.activity.RechargeActivityNew;
import com.evvinia.sdkwallet.activity.ResettingBySafetyVerificationActivity;
import com.evvinia.sdkwallet.activity.ResettingBySecuritySmsActivity;
import com.evvinia.sdkwallet.activity.TonglianCardActivity;
import com.evvinia.sdkwallet.activity.TonlianIntegralActivityAip;
import com.evvinia.sdkwallet.activity.quick.OilRechargeActivity;
import com.evvinia.sdkwallet.activity.quick.PhoneRechargeActivity;
import com.evvinia.sdkwallet.activity.utilities.UtilityEntranceActivity;
import com.evvinia.sdkwallet.activity.utilities.UtilityHistoryActivity;
import com.evvinia.sdkwallet.facade.WalletVerifyDelegate;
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
 * <p>适用于带有钱包资产功能的Activity调用<br>
 */
public class WalletAssetsPresenter implements ResponseListener {
    /**
     * Sent as GNBH in the mapping request and copied into functionMapping.functionCode before the
     * target view id is resolved.
     */
    public String functionId;/*入口参数*/
    /**
     * Sent as ZGNBH only when EmptyChecker.isBlank reports it as not blank; otherwise the mapping
     * request carries GNBH and YHBH alone.
     */
    public String subFunctionCode = ""; /*主功能*/
    /**
     * Holds the same object as activity; some branches pass one and some the other.
     */
    public Context context;
    public Activity activity;
    /**
     * Assigned only when the mapping reply has GNZT equal to "1". The getAccountInfo branch
     * dereferences it, so that branch relies on the mapping reply having been handled first.
     */
    public FunctionParams functionMapping;
    /**
     * Rows in display order, keyed by vType: 1 holds totalAssets, 2 is a labelled row, 3 pairs two
     * entries in left and right, 4 holds one product and 5 is a trailing row. A left or right slot
     * holds an AccountsInfoVo, a PersonalAssetsVo or, after getAccountInfo, a List of
     * AccountsInfoVo.
     */
    public List<TotalAssetsItemVo> assetItems = Collections.synchronizedList(new ArrayList<TotalAssetsItemVo>());
    /**
     * Rebuilt from ZHXX.BANKCARD on each account-info reply. The ACCT1006 branch opens the
     * add-card screen when this list is empty and the card-details screen otherwise.
     */
    public List<AccountsInfoVo> bankCards = Collections.synchronizedList(new ArrayList<AccountsInfoVo>());
    /**
     * Amount of the aType 2 account minus its frozen part, recomputed on each account-info reply
     * and handed to the integral screen for ACCT1008.
     */
    public long bonusTotal;

    /**
     * Seeded from the IS_WALLET_OPNE preference. It is overwritten and saved back when the
     * account-info or createAccount reply arrives, and ACCT1007 reads it to choose between the
     * balance screen and the open-account check.
     */
    public boolean walletOpen = false;
    /**
     * Seeded from IS_TLK_OPNE. It is set true when the account-info reply lists any ALLINPAYCARD
     * entries, set false otherwise, and then persisted.
     */
    public boolean tlkOpen = false;

    public WalletAssetsPresenter(Activity activity, WalletVerifyDelegate delegate, String functionId, String subFunctionCode) {
        this.activity = activity;
        this.context = activity;
        // The delegate must be in place before the request below is sent, because every reply path
        // reports loading and errors through it.
        verifyDelegate = delegate;
        this.functionId = functionId;
        this.subFunctionCode = subFunctionCode;

        // These persisted flags describe the last known state only until the account-info reply
        // replaces them.
        walletOpen = AppUtils.getBoolean("IS_WALLET_OPNE", false);
        tlkOpen = AppUtils.getBoolean("IS_TLK_OPNE", false);

        // 根据('功能编号'、'主功能编号')，请求功能外跳参数
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("GNBH", this.functionId);
        if (!EmptyChecker.isBlank(this.subFunctionCode)) {
            params.put("ZGNBH", this.subFunctionCode);
        }
        // The reply arrives tagged "doFunctionMappingParams" and starts the chain: mapping, then
        // account info, then the routing to the target screen.
        NetworkRequests.sendServiceCode44(context,
                params, new RequestCallback(this, "doFunctionMappingParams"));
    }

    /**
     * Receives onStartLoading, onDismissLoading and onError for every request this class sends.
     */
    public WalletVerifyDelegate verifyDelegate;

    /**
     * Posts to the UI thread so callers on any thread can use it; the current Activity is kept
     * open (finish is false).
     */
    public void launchActivity(Class<?> clazz) {
        activity.runOnUiThread(new StartActivityRunnable(this, activity, clazz, false));
    }
    /**
     * 跳转Activity
     *
     * @param cls
     * @param bundle
     * @param finish
     */
    public void launchActivityWithBundle(final Class<?> cls, final Bundle bundle, final boolean finish) {
        // Captured in a final local so the anonymous Runnable can use it as the Intent's source
        // context.
        final Context ctx = this.activity;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(ctx, cls);
                // A null bundle launches the target with no extras.
                if (null != bundle) {
                    intent.putExtras(bundle);
                }
                activity.startActivity(intent);
                // The current Activity finishes only after startActivity has been called, so the
                // new screen is already requested when this one closes.
                if (finish) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Unlike the launch helpers, this is not wrapped in runOnUiThread.
     */
    public void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActionCompleted(RequestParams params, String action) {

        // First reply in the chain. It decides from GNZT whether the entry is usable, and on
        // success builds the rows and asks for account info.
        if ("doFunctionMappingParams".equals(action)) {

            String code = params.getString("GNZT");

            // GNZT "1" proceeds, "2" and "3" report an error through the delegate, and any other
            // value sends no request and reports nothing.
            if (code.equals("1")) {//1：有效

                functionMapping = new FunctionParams(params);

                // The show/hide preference defaults to true, so rows are expanded when nothing has
                // been saved.
                boolean opened = AppUtils.getBoolean("totalAssetsIsShow",true);

                // Cleared first so that a repeated mapping reply does not append a second copy of
                // every row.
                assetItems.clear();
                assetItems.add(new TotalAssetsItemVo(opened, 1));
                assetItems.add(new TotalAssetsItemVo(false, 2, "示例账户"));

                // Wallet slot is aType 1 with amount -1. sumAmount counts any negative amount as
                // 0, so the total stays correct until the real balance arrives.
                AccountsInfoVo walletAccountVo = new AccountsInfoVo(0, "钱包余额");
                walletAccountVo.setaType(1);
                walletAccountVo.setAmount(-1L);
                AccountsInfoVo tlkScoreVo = new AccountsInfoVo(0, "示例积分");
                tlkScoreVo.setaType(2);
                tlkScoreVo.setAmount(-1L);
                assetItems.add(new TotalAssetsItemVo(opened, 3, walletAccountVo, tlkScoreVo));
                // aType 12 and aType 3 share a row. In getAccountInfo the aType 3 slot is replaced
                // by the list of cards when cards are returned.
                AccountsInfoVo fulicunfentingguanVo = OutlinedHelpers.createAccountsInfo(0, "福利积分", 12, -1L);
                AccountsInfoVo tlkCardVo = OutlinedHelpers.createAccountsInfo(0, "示例卡", 3, -1L);
                assetItems.add(new TotalAssetsItemVo(opened, 3, fulicunfentingguanVo, tlkCardVo));
                // aType 13 sits alone with an empty right slot. Its amount is set from the HK
                // object and a follow-up balance query.
                AccountsInfoVo liJinAccountsVo = OutlinedHelpers.createAccountsInfo(0, "礼金账户", 13, -1L);
                assetItems.add(new TotalAssetsItemVo(opened, 3, liJinAccountsVo,null));

                //理财宝产品账户
                PersonalAssetsVo lcbVo = OutlinedHelpers.createPersonalAssets(2, "理财宝", "F", -1L);
                // A vType 4 row. findAccountByType and findAccountList only search vType 3 rows,
                // so this product is reached by sumAmount alone.
                assetItems.add(new TotalAssetsItemVo(opened, 4, lcbVo, null));

                //个人已有资产产品账户
                PersonalAssetsVo insurance = OutlinedHelpers.createPersonalAssets(2, "定期理财", "C", -1L);
                PersonalAssetsVo inOtherBank = OutlinedHelpers.createPersonalAssets(2, "银行理财", "B", -1L);
                // These are PersonalAssetsVo entries in vType 3 rows. The account finders skip
                // them because they are not AccountsInfoVo, but sumAmount adds their non-negative
                // KYYE.
                assetItems.add(new TotalAssetsItemVo(opened, 3, insurance, inOtherBank));
                PersonalAssetsVo luckMonneyBank = OutlinedHelpers.createPersonalAssets(2, "预约理财", "I", -1L);
                PersonalAssetsVo funds = OutlinedHelpers.createPersonalAssets(2, "基金超市", "M", -1L);
                assetItems.add(new TotalAssetsItemVo(opened, 3, luckMonneyBank, funds));

                assetItems.add(new TotalAssetsItemVo(true, 2, "其他账户"));
                // The trailing vType 5 row. getAccountInfo removes it when it appends the card
                // group, so the group becomes the final row.
                assetItems.add(new TotalAssetsItemVo(false, 5));

                // Loading starts here and is dismissed at the top of the getAccountInfo branch or
                // in onActionFailed.
                UserSession.lastTimeIsInit = false;
                verifyDelegate.onStartLoading();

                RequestParams requestParams1 = new RequestParams();
                requestParams1.put("YHBH", UserSession.userIdCopy);
                // This request uses UserSession.userIdCopy, while the other requests in this class
                // send UserSession.userId.
                NetworkRequests.sendProductWallet(activity, "1006_0003_01_00003_02", requestParams1, new RequestCallback(this, "getAccountInfo"));

            } else if (code.equals("2")) {//2：下架
                verifyDelegate.onError(1, "该功能已下架");
            } else if (code.equals("3")) {//3：维护
                verifyDelegate.onError(1, "该功能维护中");
            }
        } else if ("getAccountInfo".equals(action)) {
            // Dismissed before parsing, so a later branch that starts loading again (for example
            // ACCT1007 or ACCT0003) shows its own indicator.
            verifyDelegate.onDismissLoading();

            bankCards.clear();
            JsonArray bankcards = params.getObject("ZHXX").getArray("BANKCARD");
            // pendingCount is only updated when at least one card is returned; with none it keeps
            // its previous value.
            if (bankcards != null && bankcards.size() > 0) {
                UserSession.pendingCount = bankcards.size();
                for (int k = 0; k < bankcards.size(); k++) {
                    RequestParams bankCardParams = bankcards.getObject(k);
                    AccountsInfoVo bankCard = new AccountsInfoVo(0, "银行卡");
                    bankCard.setBankcard(bankCardParams);
                    bankCards.add(bankCard);
                }
            }
            RequestParams accountInfoObj = params.getObject("ZHXX");
            RequestParams cashObj = accountInfoObj.getObject("CASH");
            // CASH goes into the aType 1 wallet account created in the mapping branch.
            AccountsInfoVo walletVo = findAccountByType(1);
            if (walletVo != null) {
                walletVo.setCash(cashObj);
            }

            UserSession.loginInfo = params;

            UserSession.lastTimestamp = walletVo.getAvailableLimit();

            // Example: amount 10000 with freeze amount 2500 gives walletAmt 7500. That value is
            // saved as WALLET_AMOUNT and passed to MerchantUtils.formatAmountFromCents as "7500".
            if (walletVo.isExits()) {
                Long walletAmt = walletVo.getAmount() - walletVo.getFreezeAmount();
                //钱包开通后保存可用金额
                AppUtils.saveValue("WALLET_AMOUNT", walletAmt);
                UserSession.lastTime = MerchantUtils.formatAmountFromCents(walletAmt + "");
                walletOpen = true;
            } else {
                walletOpen = false;
            }
            // Saved on every reply, so the value read in the constructor next time reflects this
            // response.
            AppUtils.saveValue("IS_WALLET_OPNE", walletOpen);

            RequestParams fuliObj = accountInfoObj.getObject("BONUS");
            // BONUS is applied to the aType 2 account. bonusTotal is then derived from that
            // account's amount through OutlinedHelpers.subtractFreezeAmount.
            AccountsInfoVo fulicunfentingguanVo = findAccountByType(2);
            if (fulicunfentingguanVo != null) {
                fulicunfentingguanVo.setBonus(fuliObj);
            }

            bonusTotal = OutlinedHelpers.subtractFreezeAmount(fulicunfentingguanVo, fulicunfentingguanVo.getAmount());

            RequestParams fltObj = accountInfoObj.getObject("FLT");
            // FLT is applied to the aType 12 account.
            AccountsInfoVo liJinAccountsContentVo = findAccountByType(12);
            if (liJinAccountsContentVo != null) {
                liJinAccountsContentVo.setFLTBonus(fltObj);
            }

            JsonArray tlkCards = accountInfoObj.getArray("ALLINPAYCARD");

            // Example: two cards with account numbers A and B build "A,B," before the string is
            // passed through OutlinedHelpers.substringFromEnd(cardNos, 1, 0) at the query step.
            String cardNos = "";
            if (tlkCards != null && tlkCards.size() > 0) {
                tlkOpen = true;
                List<AccountsInfoVo> tlkCardList = new ArrayList<AccountsInfoVo>();
                for (int k = 0; k < tlkCards.size(); k++) {
                    AccountsInfoVo tlkCard = new AccountsInfoVo(0, "示例卡");
                    tlkCard.setAllinpaycard(tlkCards.getObject(k));
                    cardNos += tlkCard.getAccountNo() + ",";
                    tlkCardList.add(tlkCard);
                }
                // Only the first vType 3 slot holding an aType 3 AccountsInfoVo is swapped for the
                // list, and the loop then breaks. After the swap, findAccountByType(3) no longer
                // finds it and findAccountList(3) must be used.
                for (TotalAssetsItemVo totalAssetsItemVo : assetItems) {
                    if (3 != totalAssetsItemVo.vType) {
                        continue;
                    }

                    if (totalAssetsItemVo.left != null && totalAssetsItemVo.left instanceof AccountsInfoVo
                            && ((AccountsInfoVo) totalAssetsItemVo.left).getaType() == 3) {
                        totalAssetsItemVo.left = tlkCardList;
                        break;
                    }

                    if (totalAssetsItemVo.right != null && totalAssetsItemVo.right instanceof AccountsInfoVo
                            && ((AccountsInfoVo) totalAssetsItemVo.right).getaType() == 3) {
                        totalAssetsItemVo.right = tlkCardList;
                        break;
                    }

                }
                // A single balance query covers every card, tagged "queryEvviniaCard"; its reply
                // matches each card by TLKH.
                if (!EmptyChecker.isBlank(cardNos)) {
                    cardNos = OutlinedHelpers.substringFromEnd(cardNos, 1, 0);
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("YHBH", UserSession.userId);
                    requestParams.put("TLKH", cardNos);
                    NetworkRequests.sendProductWallet(activity, "1006_0006_11_00003_02", requestParams, new RequestCallback(this, "queryEvviniaCard"));
                }
            } else {
                tlkOpen = false;
                AppUtils.saveValue("TLK_AMOUNT", 0L);
                // With no cards, the aType 3 slot stays a single account. Setting its amount to 0
                // lets it count as zero rather than unknown.
                findAccountByType(3).setAmount(0L);
            }
            AppUtils.saveValue("IS_TLK_OPNE", tlkOpen);


            RequestParams liJinContentObj = accountInfoObj.getObject("HK");
            AccountsInfoVo liJinAccountsVo = findAccountByType(13);
            if (liJinAccountsVo != null) {
                liJinAccountsVo.setHBAmount(liJinContentObj);
                // The balance query is only sent when the account exists and has a non-blank
                // account number; otherwise the amount is fixed at 0 so it is no longer negative.
                if ( liJinAccountsVo.isExits() && !EmptyChecker.isBlank(liJinAccountsVo.getAccountNo())) {
                    String bdkh = liJinAccountsVo.getAccountNo();
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("YHBH", UserSession.userId);
                    requestParams.put("BDKH", bdkh);
                    NetworkRequests.sendProductWallet(activity, "1006_0006_23_00003_02", requestParams, new RequestCallback(this, "doQueryHBAmountBalance"));
                }else {
                    liJinAccountsVo.setAmount(0L);
                }
            }

            // The preference is re-read here so the new card group follows the current show/hide
            // state.
            boolean opened = AppUtils.getBoolean("totalAssetsIsShow",true);

            // A fresh group is built on each reply. It is appended only when at least one of the
            // card arrays below is non-empty.
            TotalAssetsItemVo shitongCardGroup = new TotalAssetsItemVo(opened, 3);
            JsonArray shitongBankcards = accountInfoObj.getArray("STCARD");
            if (shitongBankcards != null && shitongBankcards.size() > 0) {
                List<AccountsInfoVo> shitong2a = new ArrayList<AccountsInfoVo>();
                List<String> stThreadStingList = new ArrayList<String>();
                for (int k = 0; k < shitongBankcards.size(); k++) {
                    AccountsInfoVo shitongBankcardVo = new AccountsInfoVo(0, "事通卡");
                    shitongBankcardVo.setShitongcard(shitongBankcards.getObject(k));
                    // Card numbers are collected so each card gets its own balance request after
                    // the list is built.
                    stThreadStingList.add(shitongBankcardVo.getAccountNo());
                    shitong2a.add(shitongBankcardVo);
                }

                shitongCardGroup.left = shitong2a;

                //查询事通卡
                for (String stCardNo : stThreadStingList) {
                    // Each request's action is "querySTCard" plus the card number, which lets the
                    // reply be matched back to this card.
                    queryShitongCard(stCardNo);
                }
            }


            JsonArray healthBankCards = accountInfoObj.getArray("HEALTHYCARD");
            if (healthBankCards != null && healthBankCards.size() > 0) {
                List<AccountsInfoVo> healthBankCard2a = new ArrayList<AccountsInfoVo>();
                for (int k = 0; k < healthBankCards.size(); k++) {
                    AccountsInfoVo healthBankCardVo = new AccountsInfoVo(0, "健康卡");
                    healthBankCardVo.setHealthcard(healthBankCards.getObject(k));
                    healthBankCard2a.add(healthBankCardVo);
                }

                // Health cards take the left slot when there are no STCARD entries, and the right
                // slot otherwise.
                if (shitongCardGroup.left == null) {
                    shitongCardGroup.left = healthBankCard2a;
                } else {
                    shitongCardGroup.right = healthBankCard2a;
                }

                if (!healthBankCard2a.isEmpty()) {
                    // One request covers all health cards; its reply applies a single amount to
                    // every card in the list.
                    queryHealthCard();
                }
            }

            if (shitongCardGroup.left != null) {
                // 末尾是占位项时先移除
                if (5 == ((TotalAssetsItemVo) OutlinedHelpers.getFromEnd(assetItems, 1)).vType) {
                    assetItems.remove(assetItems.size() - 1);
                }
                assetItems.add(shitongCardGroup);
            }

            // The total now reflects only what this reply holds; each balance reply that follows
            // calls refreshTotals again.
            refreshTotals();

            // The entry id from the constructor is written into the mapping before it is used for
            // view-id lookup below.
            functionMapping.functionCode = functionId;
            final int functionViewId;
            // A viewId of -1 means the function code is resolved as an "id" resource name.
            // getIdentifier returns 0 when no such id exists, which matches no branch below and
            // falls into the final else.
            if (functionMapping.viewId != -1) {
                functionViewId = functionMapping.viewId;
            } else {
                functionViewId = context.getResources().getIdentifier(functionMapping.getFunctionCode(), "id", context.getPackageName());
            }

            // callerType "1" or "2" bypasses the view-id routing and opens callerUrl in
            // MerchantWebActivity, or shows a message when callerUrl is null or empty.
            if ("1".equals(functionMapping.callerType) || "2".equals(functionMapping.callerType)) {
                if (null != functionMapping.callerUrl && functionMapping.callerUrl.length() > 0) {
                    MerchantWebActivity.start(context, functionMapping.callerUrl);
                } else {
                    MessageDialog.showMessage(context, "对不起，当前版本不支持该功能");
                }

            } else {

                // The remaining branches route by the resolved view id. Several of them start a
                // request whose reply finishes the navigation in a later branch of this method.
                if (functionViewId == R.id.LIFE0008) { //手机充值
                    PhoneRechargeActivity.launch(activity, functionMapping.merchantNo);

                } else if (functionViewId == R.id.LIFE0021) { //加油充值
                    OilRechargeActivity.launch(activity, functionMapping.merchantNo);

                }
                else if (functionViewId == R.id.LIFE0030) {//城市公用
                    // 将商户号保存到常量表里,方便公用事业各个接口的商户号组装
                    DensityUtils.saveString(this.context,"SDM _SYSID", functionMapping.merchantNo);

                    Map<String,Object> pramas = new HashMap<>();
                    pramas.put("userId", UserSession.uuid);


                    // The reply is handled in doGetTagsById, which chooses between the utility
                    // history and entrance screens.
                    MerchantUtils.queryTagsById(this.context, pramas, new ApiResponseHandler(this, "doGetTagsById"));

                } else if (functionViewId == R.id.ACCT1007) {//开通钱包余额
                    // An open wallet goes straight to the balance screen. Otherwise the
                    // open-account check runs, and its reply picks which dialog to show.
                    if (walletOpen) {
                        Intent intent = new Intent(activity, BalanceAccountActivityNew.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isWalletOpen", walletOpen);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else {
                        verifyDelegate.onStartLoading();
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("YHBH", UserSession.userId);
                        NetworkRequests.sendProductWallet(activity, "1006_0001_08_00003_02", requestParams, new RequestCallback(this, "authenticationQuery"));
                    }
                }
                else if (functionViewId == R.id.ACCT0002) {//充值
                    activity.runOnUiThread(new StartActivityRunnable(this,activity, RechargeActivityNew.class, false));
                } else if (functionViewId == R.id.ACCT0003) {//提现
                    // Cash-out requires UserSession.authenticated. Otherwise a toast is shown and
                    // no request is sent.
                    if (!UserSession.authenticated) {
                        Toast.makeText(activity, "您尚未绑定银行卡，不能提现。", Toast.LENGTH_SHORT).show();
                    } else {
                        verifyDelegate.onStartLoading();
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("YHBH", UserSession.userId);
                        requestParams.put("YWLX", "50");
                        requestParams.put("YWZL", "5001");
                        requestParams.put("DDLX", "5");
                        requestParams.put("SHBH", UserSession.tlqbSh);
                        // The chain continues from getTradeRule to fetchServerTime to
                        // getServerTime, and only that last reply opens CashOutActivityNew.
                        NetworkRequests.sendProductWallet(activity, "1006_0004_05_00003_02", requestParams, new RequestCallback(this, "getTradeRule"));
                    }
                } else if (functionViewId == R.id.ACCT1029){ // 预算提现/消费详情功能项
                    Bundle bundle = new Bundle();
                    bundle.putString("type","1");
                    // ACCT1029 passes type "1" and ACCT1030 passes type "2" to the same
                    // BudgetDetailActivity.
                    launchActivityWithBundle(BudgetDetailActivity.class,bundle,false);
                } else if (functionViewId == R.id.SETT0013) { //账单统计
                    activity.runOnUiThread(new StartActivityRunnable(this,activity, BillCountActivityAip.class, false));

                } else if (functionViewId == R.id.ACCT1006) {//银行卡
                    try {
                        // Only the first bank card is checked. Any card present opens the details
                        // screen with the whole list.
                        AccountsInfoVo currentShowCard = (bankCards == null || bankCards.isEmpty()) ? null : bankCards.get(0);

                        if (currentShowCard == null) {
                            // The flag is set before AddCardActivity starts, so it is already in
                            // place when the add-card flow begins.
                            FaceVerificationActivity.pendingAuthQuery = true;
                            AddCardActivity.start(activity);
                        } else {
                            MyCardDetailsActivity.start(activity, bankCards);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (functionViewId == R.id.ACCT0008) {
                    AddCardActivity.start(activity);
                }
                else if (functionViewId == R.id.ACCT1008) {//积分
                    // bonusTotal holds the value computed in this same reply, before routing.
                    TonlianIntegralActivityAip.start(activity, bonusTotal);
                }else if(functionViewId == R.id.ACCT1030){// 预算提现/消费详情功能项
                    Bundle bundle = new Bundle();
                    bundle.putString("type","2");
                    launchActivityWithBundle(BudgetDetailActivity.class,bundle,false);
                } else if (functionViewId == R.id.ZFZH0001) {//红包

                    GetRedBonusActivity.launch(activity, false);

                } else if (functionViewId == R.id.ACCT1009) {
                    TonglianCardActivity.start(activity);
                } else if (functionViewId == R.id.ACCT1003) {//添加事通卡

                    Bundle bundle = new Bundle();
                    bundle.putString(AddShitongCardActivity.cardTypeKey, "11");
                    launchActivityWithBundle(AddShitongCardActivity.class, bundle, false);
                } else if (functionViewId == R.id.ACCT1031) {//优惠券

                    activity.runOnUiThread(new StartActivityRunnable(this,activity, MyCouponsListActivity.class, false));
                }
                else if(functionViewId == R.id.ACCT1019) {//支付设置

                    // Authenticated users get their payment-password card details; others are sent
                    // an SMS first, and that reply opens the SMS reset screen.
                    if(UserSession.authenticated){
                        RequestParams params1 = new RequestParams();
                        params1.put("userId",UserSession.userId);
                        NetworkRequests.sendMemberV2(activity, params1,"appservice/R4001_0001_12", new RequestCallback(this,"getPwdBankCard"));
                    }
                    else{
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("SJHM", UserSession.account);
                        requestParams.put("DXLX", "qb24");
                        requestParams.put("YHBH", UserSession.userId);
                        NetworkRequests.sendProductWallet(activity, "1013_0000_01_00003_02", requestParams, new RequestCallback(this, "sendSM"));
                    }
                }

                //开户认证信息修改
                else if (functionViewId==R.id.ACCT1013){
                    activity.runOnUiThread(new StartActivityRunnable(this,activity, MyAuthenticationRevisionActivity.class, false));
                }

                else if (functionViewId == R.id.ZHAQ0001) {//支付码设置
                    verifyDelegate.onStartLoading();
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("YHBH", UserSession.userId);
                    requestParams.put("SFSC", UserSession.isFirstLogin);
                    // The reply doQueryFree saves payment info and opens PayCodeSettingActivity.
                    // The failure branch opens that screen as well.
                    NetworkRequests.sendProductWallet(activity, "1006_0001_28_00003_02", requestParams, new RequestCallback(this, "doQueryFree"));
                } else if (functionViewId == R.id.LIFE0014) {
                    // LIFE0014 ends here without opening anything.
                    return;
                }
                //电店贷
                else if (functionViewId == R.id.DZSC0001){
                    final RequestParams requestParams = new RequestParams();
                    requestParams.put("userId", UserSession.userId);
                    requestParams.put("mobile",UserSession.account);
                    // The returned url is opened in the getDianDianDaiUrl branch.
                    NetworkRequests.sendMemberV2(context, requestParams, "userservice/getDddUrl", new RequestCallback(this, "getDianDianDaiUrl"));
                }
                else if (functionViewId == R.id.DZSC0002) { //马上贷
                    //请求参数
                    final RequestParams requestParams = new RequestParams();
                    requestParams.put("userId", UserSession.userId);
                    requestParams.put("name", UserSession.idcardName);
                    requestParams.put("idCard", UserSession.idcardNo);
                    requestParams.put("mobile", UserSession.account);
                    // DZSC0002 and FIN0010 send the same request with the same tag, so both end in
                    // the getMASHANGDAIToken branch.
                    NetworkRequests.sendMemberV2(this.context, requestParams, "userservice/getmsxftoken",
                            new RequestCallback(this, "getMASHANGDAIToken"));
                } else if (functionViewId == R.id.FIN0010) { //马上贷
                    final RequestParams requestParams = new RequestParams();
                    requestParams.put("userId", UserSession.userId);
                    requestParams.put("name", UserSession.idcardName);
                    requestParams.put("idCard", UserSession.idcardNo);
                    requestParams.put("mobile", UserSession.account);
                    NetworkRequests.sendMemberV2(this.context, requestParams, "userservice/getmsxftoken",
                            new RequestCallback(this, "getMASHANGDAIToken"));
                } else if(functionViewId == R.id.LIFE0037) { //惠就拼
                    Bundle extras = new Bundle();
                    extras.putInt("type", 0);
                    extras.putString("EJYID", functionMapping.getSubId());
                    // The sub id from the mapping is passed directly to HJPSecondActivity.start
                    // along with type 0.
                    HJPSecondActivity.start(this.context, 0, functionMapping.getSubId());
                } else {
                    //是否调外接
                    if (!EmptyChecker.isBlank(functionMapping.merchantNo)
                            && !EmptyChecker.isBlank(functionMapping.url)) {
                        if (functionMapping.getServiceType().equals("3")) {
                            if (EmptyChecker.isBlank(functionMapping.url)) {
                                return;
                            } else {
                                MerchantWebActivity.start(context, functionMapping.url);
                            }
                        } else {
                            MerchantWebActivity.start(context, functionMapping.merchantNo, functionMapping.url,
                                    functionMapping.getServiceName(), functionMapping.getFunctionName(), functionMapping.getControlParams());
                        }

                    } else {
                        if (EmptyChecker.isBlank(functionMapping.url)) {
                            return;
                        } else {
                            //直接跳转H5页面
                            MerchantWebActivity.start(context, functionMapping.url);
                        }

                    }
                    return;
                }

            }
        } else if ("queryEvviniaCard".equals(action)) {
            // An empty or missing WBKLB marks every card in the aType 3 list with -2 and returns
            // without recomputing the total.
            JsonArray jsArray = params.getArray("WBKLB");
            if (EmptyChecker.isBlank(jsArray) || (!EmptyChecker.isBlank(jsArray) && jsArray.size() <= 0)) {
                List<AccountsInfoVo> tlKAccounts = findAccountList(3);
                if (tlKAccounts != null) {
                    for (AccountsInfoVo account : tlKAccounts) {
                        account.setAmount(NO_COMMUNCATION_ALLINPAYCARD_EXITS);
                    }

                }
                return;
            }

            List<AccountsInfoVo> tlKAccounts = findAccountList(3);
            if (tlKAccounts != null) {
                // Example: cards A and B come back with amounts 300 and 500. Both match their list
                // entries, so TLK_AMOUNT is saved as 800. A card number listed twice in the list
                // is updated and counted twice.
                Long amount = 0L;
                for (int i = 0; i < jsArray.size(); i++) {
                    RequestParams paramObj = jsArray.getObject(i);
                    String cardNo = paramObj.getString("TLKH");
                    if (EmptyChecker.isBlank(cardNo)) continue;
                    for (AccountsInfoVo account : tlKAccounts) {
                        if (cardNo.equals(account.getAccountNo())) {
                            account.setAllinpaycardAmount(paramObj);
                            amount += account.getAmount();
                        }
                    }
                }
                AppUtils.saveValue("TLK_AMOUNT", amount);
            }
            refreshTotals();
        } else if (action.startsWith("querySTCard")) {
            // The card number is not used on the empty path, so a blank reply for one card marks
            // every aType 7 card with -2.
            JsonArray jsArray = params.getArray("WBKLB");
            if (EmptyChecker.isBlank(jsArray) || (!EmptyChecker.isBlank(jsArray) && jsArray.size() <= 0)) {
                List<AccountsInfoVo> shiTongAccounts = findAccountList(7);
                if (shiTongAccounts != null) {
                    for (AccountsInfoVo account : shiTongAccounts) {
                        account.setAmount(NO_COMMUNCATION_ALLINPAYCARD_EXITS);
                    }

                }
                return;
            }

            List<AccountsInfoVo> shiTongAccounts = findAccountList(7);
            if (shiTongAccounts != null) {
                // The tag carries the card number. For example, action "querySTCard123" gives stKh
                // "123", and only the first WBKLB entry is applied to accounts with that number.
                String stKh = action.substring("querySTCard".length());
                for (AccountsInfoVo account : shiTongAccounts) {
                    if (stKh.equals(account.getAccountNo())) {
                        account.setShitongcardAmount(jsArray.getObject(0));
                    }
                }
            }
            refreshTotals();
        } else if ("queryHealthCard".equals(action)) {
            // KYYE defaults to 0 when absent. The blank check below uses EmptyChecker.isBlank on
            // that Long.
            Long backAmount = params.getLong("KYYE", 0L);
            if (EmptyChecker.isBlank(backAmount)) {
                List<AccountsInfoVo> healthAccounts = findAccountList(8);
                if (healthAccounts != null) {
                    for (AccountsInfoVo account : healthAccounts) {
                        account.setAmount(NO_COMMUNCATION_ALLINPAYCARD_EXITS);
                    }
                }
                return;
            }

            List<AccountsInfoVo> healthAccounts = findAccountList(8);
            if (healthAccounts != null) {
                for (AccountsInfoVo account : healthAccounts) {
                    // The same amount goes to every aType 8 card because the query has no card
                    // number.
                    account.setHealthcardAmount(backAmount);
                }
            }
            refreshTotals();
        } else if ("doQueryHBAmountBalance".equals(action)) {
            AccountsInfoVo hbAccount = findAccountByType(13);
            JsonArray jsArray;
            RequestParams obj = null;
            // Only the first WBKLB entry is used. A missing params, a blank array or an empty
            // array all lead to the -2 path without a recompute.
            if (!EmptyChecker.isBlank(params) && !EmptyChecker.isBlank(jsArray = params.getArray("WBKLB")) && jsArray.size() > 0) {
                obj = jsArray.getObject(0);
            }
            if (EmptyChecker.isBlank(obj)) {
                hbAccount.setAmount(NO_COMMUNCATION_ALLINPAYCARD_EXITS);
                return;
            } else {
                hbAccount.setHBAmountBalance(obj);
            }
            refreshTotals();

        }
        else if ("authenticationQuery".equals(action)) {
            verifyDelegate.onDismissLoading();

            UserSession.accountStatus = new AccountStatus(params);
            // The check follows a constructor call, so it does not change the path; status and
            // limit are read from the new AccountStatus.
            if (UserSession.accountStatus == null) return;

            // Status 1 only shows a message. For other statuses the dialog is chosen in order:
            // getLimit of 3 or more first, then verified, then the add-card prompt.
            if (1 == UserSession.accountStatus.getStatus()) {

                MessageDialog.showMessage(activity, "人脸信息正在审核中，请稍后再试");

            } else {

                MessageDialog dial = new MessageDialog(activity);
                MessageDialog.DoubleButtonListener listener;

                String message;
                String buttonStr;
                if (UserSession.accountStatus.getLimit() >= 3) {
                    listener = new ConfirmLoadingListener(this);
                    message = "开通钱包余额账户，即可享受更快速、便捷的支付方式";
                    buttonStr = "确认";

                } else if (UserSession.accountStatus.verified) {
                    listener = new AuthRevisionListener(this);
                    message = "开通钱包余额需要您进行安全认证，是否现在认证？";
                    buttonStr = "去认证";

                } else {
                    listener = new FaceVerifyAddCardListener(this);
                    message = "开通钱包余额需要您添加至少3张不同银行的银行卡，是否现在添加？";
                    buttonStr = "去添加";
                }

                // The listener chosen above handles the confirm button; "取消" (cancel) closes the
                // dialog.
                dial.showDoubleButtonDialogWithTitle("", "",
                        message, "取消", buttonStr, listener);
            }

        } else if ("createAccount".equals(action)) {
            verifyDelegate.onDismissLoading();

            // The wallet is marked open before the account lookup. The flag is therefore persisted
            // even if no aType 1 account is found, in which case the balance screen is not opened.
            walletOpen = true;
            AppUtils.saveValue("IS_WALLET_OPNE", walletOpen);
            AccountsInfoVo walletVo = findAccountByType(1);
            if (walletVo != null) {
                walletVo.setExits(true);
                Intent intent = new Intent(activity, BalanceAccountActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isWalletOpen", walletOpen);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        } else if ("getTradeRule".equals(action)) {
            // The whole reply is kept in UserSession.fundInfo before validation.
            UserSession.fundInfo = params;
            verifyDelegate.onDismissLoading();
            RequestParams zhxx = params.getObject("ZHXX");
            if (EmptyChecker.isBlank(zhxx)) {
                Toast.makeText(activity, "您尚未绑定储蓄卡，不能提现。", Toast.LENGTH_SHORT).show();
                return;
            }
            JsonArray bankcard = zhxx.getArray("BANKCARD");
            if (!EmptyChecker.isBlank(bankcard) && bankcard.size() > 0) {
                RequestParams object;
                AccountsInfoVo accountsInfoVo = null;
                for (int i = 0; i < bankcard.size(); i++) {
                    object = bankcard.getObject(i);
                    if (!EmptyChecker.isBlank(object)) {
                        // A card qualifies when KLX is "01" and KYZT is anything but "0". When
                        // several qualify, the last one wins; only whether one exists matters
                        // here.
                        if ("01".equals(object.getString("KLX")) && !"0".equals(object.getString("KYZT"))) {
                            accountsInfoVo = new AccountsInfoVo(0, "储蓄卡");
                            accountsInfoVo.setBankcard(object);
                        }
                    }
                }
                if (accountsInfoVo == null) {
                    showToast("您没有可用储蓄卡，不能提现。");
                    return;
                }
            } else {
                Toast.makeText(activity, "您尚未绑定储蓄卡，不能提现。", Toast.LENGTH_SHORT).show();
                return;
            }
            // Cash-out continues only once the server time reply confirms the current hour window.
            fetchServerTime();
        } else if ("getServerTime".equals(action)) {
            verifyDelegate.onDismissLoading();
            String dateString = params.getString("HTSJ");

            // Only the hour and minute of the server time are kept, then compared against 7:00 and
            // 23:30. Example: 06:59 is before 7:00 and shows the dialog; 23:30 exactly is not
            // after 23:30, so cash-out opens.
            Date hisD = DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", dateString);
            String HHssStr = DateUtils.formatDate("HH:mm", hisD);

            Date date = DateUtils.parseDate("HH:mm", HHssStr);
            Date waterDate = DateUtils.parseDate("HH:mm", "7:00");
            Date forceLogoutDate = DateUtils.parseDate("HH:mm", "23:30");
            if (date.before(waterDate) || date.after(forceLogoutDate)) {
                MessageDialog dial = new MessageDialog(activity);
                dial.showOkDialogWithTitle("", "", "试运营阶段提现开放时间\n7:00-23:30", "知道了", new MessageDialog.OkButtonListener() {
                    @Override
                    public void onOkListener() {
                    }
                });
            } else {
                activity.runOnUiThread(new StartActivityRunnable(this,activity, CashOutActivityNew.class, false));
            }
        } else if ("getPwdBankCard".equals(action)) {
            String uk = params.getString("MOBILE_NO");
            Bundle bundle = new Bundle();
            // bank and orgCode come from OutlinedHelpers.putAndGetString, which is also given the
            // bundle along with the key names.
            String bank = OutlinedHelpers.putAndGetString(params, "cardNo", bundle, "bankcard", "bankName");
            String orgCode = OutlinedHelpers.putAndGetString(params, "accountType", bundle, "banktype", "orgCode");
            String name = UserSession.idcardName;

            bundle.putString("bankname", bank);
            bundle.putString("bankcode", orgCode);
            bundle.putString("name", name);
            //如果存在MOBILE_NO则直接使用
            bundle.putString("phone", EmptyChecker.isBlank(uk) ? UserSession.account : uk);
            launchActivityWithBundle(ResettingBySafetyVerificationActivity.class, bundle, false);
        } else if ("sendSM".equals(action)) {
            Bundle bundle = new Bundle();
            // The FSLS value from the SMS reply is forwarded to the SMS reset screen.
            bundle.putString("FSLS", params.getString("FSLS"));
            launchActivityWithBundle(ResettingBySecuritySmsActivity.class, bundle, false);
        } else if ("doQueryFree".equals(action)) {
            verifyDelegate.onDismissLoading();
            // Payment info is saved before the setting screen opens so that screen can read it.
            UserSession.savePaymentInfo(true, params);
            activity.runOnUiThread(new StartActivityRunnable(this,activity, PayCodeSettingActivity.class, false));
        } else if ("doGetTagsById".equals(action)) {
            JsonArray historys = params.getArray("historys");
            // 有历史记录时默认为true，只有遍历到的缴费项全部没有billKey时才为false
            boolean key;
            // An empty history list goes to the entrance screen. Otherwise the loop stops at the
            // first history whose tagItems leave key true. Example: [[billKey ""], [billKey "x"]]
            // sets key false for the first and true for the second, giving the history screen. A
            // first history with no tagItems leaves key true.
            if (historys.size()== 0){
                key = false;
            }else {
                key = true;
                for (int i = 0; i < historys.size(); i++) {
                    JsonArray tagItems = historys.getObject(i).getArray("tagItems");
                    for (int t = 0; t<tagItems.size();t++){
                        if(!EmptyChecker.isBlank(tagItems.getObject(t).getString("billKey"))){
                            key = true;
                            break;
                        }
                        key = false;
                    }
                    if(key){
                        break;
                    }
                }
            }

            // The area name defaults to "上海市" unless the mapping has a non-blank area name other
            // than "选择城市".
            String mAreaN = "上海市";
            if (functionMapping != null
                    && !EmptyChecker.isBlank(this.functionMapping.areaName)
                    && !"选择城市".equals(functionMapping.getAreaName())
                    && functionMapping.getAreaName() instanceof String) {
                mAreaN = (String)functionMapping.getAreaName();
            }
            // 创建bundle对象
            Bundle bundle = new Bundle();
            // Both paths store the area name and clear the area id. Only the entrance screen also
            // receives them as extras.
            if (key) {
                launchActivity(UtilityHistoryActivity.class);
                DensityUtils.saveString(this.context,"SDMAreaName", mAreaN);
                DensityUtils.saveString(this.context,"SDMAreaId", "");
            }else {
                DensityUtils.saveString(this.context,"SDMAreaName", mAreaN);
                DensityUtils.saveString(this.context,"SDMAreaId", "");
                bundle.putString("mAreaName", mAreaN);
                bundle.putString("mAreaId", "");
                launchActivityWithBundle(UtilityEntranceActivity.class,bundle,false);
            }
        } else if ("getDianDianDaiUrl".equals(action)) {
            // The url from the reply is opened as is.
            String url = params.getString("url");

            // 跳转
            MerchantWebActivity.start(this.context, url);
        } else if ("getMASHANGDAIToken".equals(action)) {
            String visitToken = params.getString("visitToken");
            String schemeUrl = PayConfig.encodedReturnUrl;
            StringBuilder builder = new StringBuilder();
            // The parts are given in order: PayConfig.appScheme, "/outer/index?visitToken=", the
            // token and "&redirect_url=", with the encoded return url appended last. Example:
            // token abc gives scheme + "/outer/index?visitToken=abc&redirect_url=" + return url.
            OutlinedHelpers.appendFour(builder, PayConfig.appScheme, "/outer/index?visitToken=", visitToken, "&redirect_url=");
            String url = builder.append(schemeUrl).toString();
            // 跳转
            MerchantWebActivity.start(this.context, url);
        }
    }

    @Override
    public void onActionFailed(RequestParams params, String action) {

        // Loading is dismissed for every failure before the action-specific handling.
        verifyDelegate.onDismissLoading();

        if ("getAccountInfo".equals(action)) {
            verifyDelegate.onDismissLoading();

            //设置金额数值为错误码-2
            for (TotalAssetsItemVo totalAssetsItemVo : assetItems) {
                // At this point the slots still hold the single accounts built in the mapping
                // branch, so each AccountsInfoVo slot in vType 3 rows gets -2. The total row is
                // then set to -2 as well.
                if (3 == totalAssetsItemVo.vType) {
                    if (totalAssetsItemVo.left != null && totalAssetsItemVo.left instanceof AccountsInfoVo) {
                        ((AccountsInfoVo) totalAssetsItemVo.left).setAmount(NO_COMMUNCATION_ALLINPAYCARD_EXITS);
                    }
                    if (totalAssetsItemVo.right != null && totalAssetsItemVo.right instanceof AccountsInfoVo) {
                        ((AccountsInfoVo) totalAssetsItemVo.right).setAmount(NO_COMMUNCATION_ALLINPAYCARD_EXITS);
                    }
                }
            }

            findAssetItemByType(1).totalAssets = Long.valueOf(NO_COMMUNCATION_ALLINPAYCARD_EXITS);
        } else if ("queryEvviniaCard".equals(action)) {

            // Failure of one balance query marks every card of that type with -2, and the total is
            // not recomputed.
            List<AccountsInfoVo> tlKAccounts = findAccountList(3);
            if (tlKAccounts != null) {
                for (AccountsInfoVo account : tlKAccounts) {
                    account.setAmount(NO_COMMUNCATION_ALLINPAYCARD_EXITS);
                }
            }
        } else if (action.startsWith("querySTCard")) {

            List<AccountsInfoVo> shiTongAccounts = findAccountList(7);
            if (shiTongAccounts != null) {
                for (AccountsInfoVo account : shiTongAccounts) {
                    account.setAmount(NO_COMMUNCATION_ALLINPAYCARD_EXITS);
                }
            }
        } else if ("queryHealthCard".equals(action)) {

            List<AccountsInfoVo> healthAccounts = findAccountList(8);
            if (healthAccounts != null) {
                for (AccountsInfoVo account : healthAccounts) {
                    account.setAmount(NO_COMMUNCATION_ALLINPAYCARD_EXITS);
                }

            }
        } else if ("doQueryHBAmountBalance".equals(action)) {
            AccountsInfoVo hbAccount = findAccountByType(13);
            hbAccount.setAmount(NO_COMMUNCATION_ALLINPAYCARD_EXITS);
        }
        else if ("authenticationQuery".equals(action) || "createAccount".equals(action)) {
            // The server's message field is shown as is for both the open-account check and
            // account creation.
            String message = params.getString("message");
            MessageDialog.showMessage(activity, message);
            verifyDelegate.onDismissLoading();
        } else if ("doQueryFree".equals(action)) {
            // The payment-code screen opens even when the free-status query fails.
            activity.runOnUiThread(new StartActivityRunnable(this,activity, PayCodeSettingActivity.class, false));
        } else {
            verifyDelegate.onDismissLoading();
        }

    }

    @Override
    public void onFinishReq() {
        // Forwards the listener's request end to the delegate's loading indicator.
        verifyDelegate.onDismissLoading();
    }

    @Override
    public void onStartReq() {
        // Forwards the listener's request start to the delegate's loading indicator.
        verifyDelegate.onStartLoading();
    }

    /**
     * Sends one balance request per card. The card number is appended to the action tag so the
     * reply updates only matching accounts.
     */
    public final void queryShitongCard(String stKh) {
        RequestParams shiTongRequestParams = new RequestParams();
        shiTongRequestParams.put("YHBH", UserSession.userId);
        shiTongRequestParams.put("STKH", stKh);
        NetworkRequests.sendProductWallet(activity, "1006_0006_21_00003_02", shiTongRequestParams, new RequestCallback(this, "querySTCard" + stKh));
    }

    /**
     * Sends one request for all health cards, keyed by user id alone.
     */
    public final void queryHealthCard() {
        RequestParams tlKRequestParams = new RequestParams();
        tlKRequestParams.put("YHBH", UserSession.userId);
        NetworkRequests.sendProductWallet(activity, "1006_0006_01_00003_02", tlKRequestParams, new RequestCallback(this, "queryHealthCard"));
    }

    /**
     * Sends the open-account request with ZHLX "001". The reply marks the wallet open and opens
     * the balance screen.
     */
    public final void createAccount() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("YHBH", UserSession.userId);
        requestParams.put("TYKH", UserSession.csrId);
        requestParams.put("ZHLX", "001");
        NetworkRequests.sendProductWallet(activity, "1006_0003_03_00003_02", requestParams, new RequestCallback(this, "createAccount"));
    }

    /**
     * Sends an empty request whose reply supplies HTSJ for the cash-out time-window check.
     */
    public final void fetchServerTime() {
        NetworkRequests.sendProductWallet(activity, "1006_0001_27_00003_02", new RequestParams(), new RequestCallback(this, "getServerTime"));
    }

    /**
     * Returns the non-negative contribution of one slot, so sentinel amounts such as -1 and -2 add
     * nothing. Lists are classified by their first account's aType, single accounts by their own
     * amount, and products by KYYE. Anything else is logged and counts as 0.
     */
    public final long sumAmount(Object checkObj) {
        if (checkObj == null) return 0L;

        String errorLine = "";

        Long totalAmt = 0L;
        if (checkObj instanceof List) {//列表处理
            List<AccountsInfoVo> checkList = (List<AccountsInfoVo>) checkObj;
            if (checkList.isEmpty()) return 0L;
            AccountsInfoVo account = checkList.get(0);
            // List types 4, 9 and 10 contribute nothing to the total.
            if (account.getaType() == 4) {
                return totalAmt;
            } else if (account.getaType() == 9) {
                return totalAmt;
            } else if (account.getaType() == 10) {
                return totalAmt;
            } else if (account.getaType() == 3) {
                for (AccountsInfoVo accountsInfoVo : checkList) {
                    // Negative entries are skipped inside the list. For example, cards with
                    // amounts 500, -2 and 300 add 800 through OutlinedHelpers.addAmount.
                    if (accountsInfoVo.getAmount() < 0) continue;
                    totalAmt = OutlinedHelpers.addAmount(accountsInfoVo, totalAmt);
                }

                return totalAmt;
            } else if (account.getaType() == 7) {
                for (AccountsInfoVo accountsInfoVo : checkList) {
                    if (accountsInfoVo.getAmount() < 0) continue;
                    totalAmt = OutlinedHelpers.addAmount(accountsInfoVo, totalAmt);
                }

                return totalAmt;
            } else if (account.getaType() == 8) {
                for (AccountsInfoVo accountsInfoVo : checkList) {
                    if (accountsInfoVo.getAmount() < 0) continue;
                    totalAmt = OutlinedHelpers.addAmount(accountsInfoVo, totalAmt);
                }

                return totalAmt;
            }

            // Reached only for a non-empty list whose first aType is none of the handled values;
            // the total stays 0.
            errorLine = "未知列表账户类型 金额计算";


        } else if (checkObj instanceof AccountsInfoVo) {

            AccountsInfoVo accountInfo = (AccountsInfoVo) checkObj;
            // A negative amount counts as 0. A non-negative wallet (aType 1) amount has its frozen
            // part removed through OutlinedHelpers.subtractFreezeAmount; other types count their
            // amount in full.
            if (accountInfo.getAmount() < 0) {
                totalAmt = 0L;
            } else {
                if (accountInfo.getaType() == 1) {//钱包账户需要减去 账户中可能存在的冻结金额
                    totalAmt = OutlinedHelpers.subtractFreezeAmount(accountInfo, accountInfo.getAmount());
                } else {
                    totalAmt = accountInfo.getAmount();
                }
            }
            return totalAmt;

        } else if (checkObj instanceof PersonalAssetsVo) {

            // A negative KYYE contributes 0.
            if (((PersonalAssetsVo) checkObj).getKYYE() < 0) {
                return totalAmt;
            } else {
                totalAmt = ((PersonalAssetsVo) checkObj).getKYYE();
                return totalAmt;
            }

        } else {
            errorLine = "未知账户类型金额计算";
        }

        // Logs under the tag "CFunctionMapping" with whichever message was set; null input
        // returned earlier and never reaches here.
        AppUtils.logMessage("CFunctionMapping", errorLine);
        return totalAmt;

    }


    // 金额查询失败时的标记值
    final static long NO_COMMUNCATION_ALLINPAYCARD_EXITS = -2L;


    /**
     * Adds sumAmount of every row's left and right slots and writes the result into the vType 1
     * row. Labelled and trailing rows contribute whatever sumAmount gives their slots.
     */
    public final void refreshTotals() {
        Long totalAmount = 0L;
        for (TotalAssetsItemVo v : assetItems) {
            totalAmount += sumAmount(v.left);
            totalAmount += sumAmount(v.right);
        }

        // The total is only written when non-negative, so the -2 set by onActionFailed is not
        // overwritten by a negative sum.
        if (totalAmount >= 0) {
            TotalAssetsItemVo totalAssets = findAssetItemByType(1);
            totalAssets.totalAssets = totalAmount;
        }
    }

    /**
     * Returns the first list in a vType 3 slot whose first account has the given aType, checking
     * left before right. Empty lists, single accounts and rows of other vTypes are skipped; the
     * result is null when none match.
     */
    public final List<AccountsInfoVo> findAccountList(int type) {
        for (TotalAssetsItemVo item : assetItems) {
            if (3 == item.vType && item.left != null && item.left instanceof List) {
                if (!((List<AccountsInfoVo>) item.left).isEmpty()) {
                    List<AccountsInfoVo> list = (List<AccountsInfoVo>) item.left;
                    AccountsInfoVo account = list.get(0);
                    if (account.getaType() == type) {
                        return list;
                    }
                }
            }

            if (3 == item.vType
                    && item.right != null && item.right instanceof List) {
                if (!((List<AccountsInfoVo>) item.right).isEmpty()) {
                    List<AccountsInfoVo> list = (List<AccountsInfoVo>) item.right;
                    AccountsInfoVo account = list.get(0);
                    if (account.getaType() == type) {
                        return list;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the first row with the given vType, or null. The total row is vType 1 and is added
     * first in the mapping branch.
     */
    public final TotalAssetsItemVo findAssetItemByType(int type) {
        for (TotalAssetsItemVo item : assetItems) {
            if (type == item.vType) {
                return item;
            }
        }

        return null;
    }

    /**
     * Returns the first single AccountsInfoVo in a vType 3 slot with the given aType, checking
     * left before right. Slots already replaced by lists are not matched, and the result is null
     * when nothing matches.
     */
    public final AccountsInfoVo findAccountByType(int type) {
        for (TotalAssetsItemVo item : assetItems) {
            if (3 != item.vType) {
                continue;
            }

            if (item.left != null && item.left instanceof AccountsInfoVo
                    && ((AccountsInfoVo) item.left).getaType() == type) {
                return (AccountsInfoVo)item.left;
            }

            if (item.right != null && item.right instanceof AccountsInfoVo
                    && ((AccountsInfoVo) item.right).getaType() == type) {
                return (AccountsInfoVo)item.right;
            }

        }

        return null;
    }



}
