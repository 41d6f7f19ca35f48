/*
 * Personal finance screen that loads the user's asset totals and product rows into a list, then a
 * risk-assessment result into one of those rows. init wires the views and sets the static
 * needRefresh flag, onResume sends the asset query while that flag is set, and onActionCompleted
 * dispatches on the action id. A successful asset reply rebuilds assetList and chains the risk
 * query, whose reply fills the type-1 row. The eye checkbox masks or shows the header totals and
 * every row; its state is saved in onDestroy and restored when asset data arrives. Item clicks
 * send each row to another screen according to its type and fields.
 */
package com.evvinia.sdkwallet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.wallet.core.adapter.PersonalAssetsAdapter;
import app.util.AppUtils;
import app.pay.settings.PayConfig;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.model.UserSession;
import app.helper.DateUtils;
import app.helper.RealmExtensionsKt;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.BillSelectInfoVo;
import com.evvinia.sdkwallet.vo.PersonalAssetsVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的金融界面
 */
public class XLBMyFinanceActivityAip extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener, RequestListener {

    /**
     * 是否需要刷新
     */
    public static boolean needRefresh = false;

    //我的总资产
    public TextView totalAssetText;
    //总收益
    public TextView totalRevenueText;
    //显示/隐藏金额按钮
    public CheckBox eyeCheckBox;
    //列表
    public ListView listView;
    //适配器
    public PersonalAssetsAdapter adapter;
    //总资产
    public long totalAsset;
    //总收益
    public long totalRevenue;
    //数据源
    public List<PersonalAssetsVo> assetList = new ArrayList<>();
    // 是否刷新成功
    public boolean loaded = false;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_xlb_my_finance, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        // 设置标题文本，右按钮
        getTitlebarView().setTitleText("");
        totalAssetText = (TextView) findViewById(R.id.tv_total_asset);
        totalRevenueText = (TextView) findViewById(R.id.tv_total_revenue);
        listView = (ListView) findViewById(R.id.lv_my_finance);
        Button rightBtn = getTitlebarView().getRightBtn();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightBtn.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("");
        rightBtn.setOnClickListener(this);
        eyeCheckBox = (CheckBox) findViewById(R.id.iv_eye);
        eyeCheckBox.setOnClickListener(this);
        adapter = new PersonalAssetsAdapter(mActivity, assetList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Set here so the next onResume sends the first asset query.
        needRefresh = true;
    }

    @Override
    public void onResume() {
        // needRefresh is static, so every instance shares it. It is cleared before sending so a
        // later resume does not query again, and it is set again when the risk row is clicked so
        // the list reloads on return.
        if (needRefresh) {
            needRefresh = false;
            // 发送请求
            RequestParams reqParams = new RequestParams();// 声明请求参数实例
            reqParams.put("", UserSession.userIdCopy);
            // The reply returns under the id "queryXLBMyFinance" through onStartReq/onFinishReq
            // and then onActionCompleted or onActionFailed.
            RequestFactory.sendProductWallet(mActivity, "", reqParams, new ActionResponseHandler(this, "queryXLBMyFinance"));
        }
        super.onResume();
    }

    // 监听器实现
    @Override
    public void onStartReq() {
        showLoadingDialog();// 显示加载进度框
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();// 关闭加载进度框
    }

    @Override
    public void onActionCompleted(RequestParams resParams, String ActionId) {
        if ("queryXLBMyFinance".equals(ActionId)) {
            //总资产
            totalAsset = resParams.getLong("", 0);
            //总收益
            totalRevenue = resParams.getLong("", 0);
            //个人资产
            final JsonArray array = resParams.getArray("");
            // For a blank or empty array only the two default rows are shown: the header totals,
            // the eye state and loaded are left untouched, and no risk query is sent.
            if (RealmExtensionsKt.isBlank(array) || array.size() <= 0) {
                resetAssetList();
                //刷新列表界面
                adapter.notifyDataSetChanged();
            } else {
                //读取保存的金额显示状态
                eyeCheckBox.setChecked(AppUtils.getPreference("myFinanceIsShow", true));
                // Runs after the saved eye state is applied, so the header uses the restored
                // visibility.
                refreshAmounts();
                // The list now holds the placeholder summary row at index 0 and the risk row at
                // index 1.
                resetAssetList();
                List<PersonalAssetsVo> XLBList = new ArrayList<>();
                List<PersonalAssetsVo> YJSList = new ArrayList<>();
                PersonalAssetsVo LCBKVo = null;
                for (int i = 0; i < array.size(); i++) {
                    // Each row is built masked when the eye checkbox is unchecked.
                    PersonalAssetsVo personalAssetsVo = new PersonalAssetsVo(2, array.getParams(i), !eyeCheckBox.isChecked());
                    // A row that passes this LCBK test is kept apart from the groups. If several
                    // rows pass, the last one wins.
                    if ("".equals(personalAssetsVo.getLCBK())) {
                        LCBKVo = personalAssetsVo;
                    } else {
                        // A BKLX of "0" goes to the first group, and any other value, including
                        // null, goes to the second.
                        if ("0".equals(personalAssetsVo.getBKLX())) {
                            XLBList.add(personalAssetsVo);
                        } else {
                            YJSList.add(personalAssetsVo);
                        }
                    }
                }
                // Replaces the placeholder at index 0. For example, [placeholder, risk] becomes
                // [LCBKVo, risk].
                if (LCBKVo != null && !assetList.isEmpty() ) {
                    assetList.remove(0);
                    assetList.add(0,LCBKVo);
                }
                if (!XLBList.isEmpty()) {
                    // A type-3 row is inserted ahead of each non-empty group. With two rows in the
                    // first group and one in the second, the list becomes summary, risk, 3, row,
                    // row, 3, row, footer: eight rows.
                    assetList.add(new PersonalAssetsVo(3, "", "", "", ""));
                    assetList.addAll(XLBList);
                }
                if (!YJSList.isEmpty()) {
                    assetList.add(new PersonalAssetsVo(3, "", "", "", ""));
                    assetList.addAll(YJSList);
                }
                // The trailing row takes its texts from PayConfig and follows the current eye
                // state.
                assetList.add(new PersonalAssetsVo(2,"","",!eyeCheckBox.isChecked(), PayConfig.titleText, PayConfig.subtitleText));
                adapter.notifyDataSetChanged();
                // loaded is set only on this path. onItemClick checks it before routing product
                // rows.
                loaded = true;
                queryLcfxExamResult();
            }
        } else if ("doQueryLCFXExamResult".equals(ActionId)) {
            if (assetList.isEmpty()) {
                return;
            }
            // Only the first type-1 row is updated, since every path through the loop body ends in
            // break.
            for (PersonalAssetsVo personalAssetsVo : assetList) {
                if (1 != personalAssetsVo.getType()) {
                    continue;
                }
                String dataGrade = resParams.getString("");
                String dataDate = resParams.getString("");
                //风险等级
                String riskGrade = "";
                //测试时间
                String testTime = "主动评估更准确";
                // A missing grade or date leaves the risk row with an empty grade and the prompt
                // text.
                if (RealmExtensionsKt.isBlank(dataGrade) || RealmExtensionsKt.isBlank(dataDate)) {
                    personalAssetsVo.setRiskGrade(riskGrade);
                    personalAssetsVo.setRiskTime(testTime);
                    break;
                }
                Date testDate = DateUtils.parseDate("", dataDate);
                // A date that fails to parse gets the same fallback.
                if (RealmExtensionsKt.isBlank(testDate)) {
                    personalAssetsVo.setRiskGrade(riskGrade);
                    personalAssetsVo.setRiskTime(testTime);
                    break;
                }
                // The grade code is shown through the PayConfig.bankSubtypeNames map, and a code
                // with no entry falls back as above.
                String itemValue = PayConfig.bankSubtypeNames.get(dataGrade);
                if (RealmExtensionsKt.isBlank(itemValue)) {
                    personalAssetsVo.setRiskGrade(riskGrade);
                    personalAssetsVo.setRiskTime(testTime);
                    break;
                }
                riskGrade = itemValue;

                // A stored date earlier than the current moment is shown as expired; a later one
                // is shown as yyyy-MM-dd.
                if (testDate.before(new Date())) {
                    testTime = "(历史评测已过期) 请重新评测";
                } else {
                    String formatDate = DateUtils.formatDate("yyyy-MM-dd", testDate);
                    testTime = new StringBuilder("").append(formatDate).toString();
                }
                personalAssetsVo.setRiskGrade(riskGrade);
                personalAssetsVo.setRiskTime(testTime);
                break;
            }
            // Runs even when no type-1 row was found.
            adapter.notifyDataSetChanged();
        } else if ("getTrustLoginParams".equals(ActionId)) {
            showShortToast("fix me ");
        }

    }

    @Override
    public void onActionFailed(RequestParams resParams, String actionId) {
        if ("queryXLBMyFinance".equals(actionId)) {
            // On failure the two default rows are shown and the risk query is still sent, so the
            // risk row can fill in.
            resetAssetList();
            //刷新列表界面
            adapter.notifyDataSetChanged();
            queryLcfxExamResult();
        }
        // Shown for every failed action, including the risk query, using the reply's "message"
        // field.
        MessageDialog.showMessage(mActivity, resParams.getString("message"));
    }

    /**
     * Always leaves exactly two rows: a type-2 summary with a "0" amount that the asset reply may
     * replace, and the type-1 risk row with its prompt.
     */
    public final void resetAssetList() {
        assetList.clear();
        assetList.add(new PersonalAssetsVo(2, "", "", "0", ""));
        assetList.add(new PersonalAssetsVo(1, "风险承受能力评估", "", "", "主动评估更准确"));
    }

    /**
     * Sends the user id and account, and the reply comes back as "doQueryLCFXExamResult".
     */
    public final void queryLcfxExamResult() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("", UserSession.userIdCopy);
        requestParams.put("", UserSession.account);
        RequestFactory.sendProductWallet(mActivity, "", requestParams, new ActionResponseHandler(this, "doQueryLCFXExamResult"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the bill list with filter type 9 and passes this screen's simple class name as the
        // source.
        if (id == R.id.btn_right) { // 右上角按钮
            Intent intent = new Intent(this, BillCountActivityAip.class);
            intent.putExtra("filter", new BillSelectInfoVo(9, "", ""));
            intent.putExtra("fromActivity", XLBMyFinanceActivityAip.class.getSimpleName());
            startActivity(intent);
        } else if (id == R.id.iv_eye) {
            // A CheckBox toggles itself before its click listener runs, so isChecked already holds
            // the new state here.
            refreshAmounts();
            if (eyeCheckBox.isChecked()) {
                // Checked means amounts are visible, so every row is unmasked; unchecked masks
                // every row.
                for (PersonalAssetsVo p : assetList) {
                    p.setMoneyHide(false);
                }
            } else {
                for (PersonalAssetsVo p : assetList) {
                    p.setMoneyHide(true);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新顶头资产
     */
    public final void refreshAmounts() {
        //资产隐藏
        if (eyeCheckBox.isChecked()) {
            // The long totals are in cents and are passed to the formatter as strings; an
            // unchecked box shows "****" instead.
            totalAssetText.setText(MerchantUtils.formatAmountFromCents(totalAsset + ""));
            totalRevenueText.setText(MerchantUtils.formatAmountFromCents(totalRevenue + ""));
        } else {
            totalAssetText.setText("****");
            totalRevenueText.setText("****");
        }
    }

    @Override
    public void onDestroy() {
        // Saved here and read back only when a non-empty asset reply arrives.
        AppUtils.setPreference("myFinanceIsShow", eyeCheckBox.isChecked());
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes assetList directly, so the list and the adapter must stay in step.
        PersonalAssetsVo personalAssetsVo = assetList.get(position);
        // A row that is not SFJR and carries a BJRDZ address opens that page first, before the
        // type and loaded checks.
        if (!personalAssetsVo.isSFJR() && !RealmExtensionsKt.isBlank(personalAssetsVo.getBJRDZ())) {
            //跳转h5页面
            MerchantWebActivity.startWithUrl(mContext,personalAssetsVo.getBJRDZ());
            return;
        }
        if (1 == personalAssetsVo.getType()) {
            //风险承受能力评估
            needRefresh = true;
            AgreementH5Activity.launchWithUrl(mActivity, 10010, PayConfig.agreementText + "?userId=" + UserSession.userIdCopy + "&phoneNumber=" + UserSession.account);
            return;
        }
        //数据未加载成功
        if (!loaded) {
            MessageDialog.showMessage(mActivity, "");
            return;
        }
        //信里宝
        if ("".equals(personalAssetsVo.getLCBK())) {
            //进入信里宝首页
            XLBHomeActivityAip.start(mActivity);
            return;
        }
        //定介石
        if ("".equals(personalAssetsVo.getLCBK())) {
            DJSTransListActivityAip.start(mActivity, personalAssetsVo);
            return;
        }
        if ("".equals(personalAssetsVo.getLCBK())) {
            // Only a CPDM equal to PayConfig.privacyUrl opens the detail screen; any other value
            // falls through to the flexible-finance screen at the end.
            if (personalAssetsVo.getCPDM().equals(PayConfig.privacyUrl)) {
                LCBFinanceInfoActivityAip.open(mActivity, personalAssetsVo.getCPJG(),personalAssetsVo.getLCSH(),personalAssetsVo.getCPDM());
                return;
            }
        } else if (!"".equals(personalAssetsVo.getLCBK())) {
            if ("".equals(personalAssetsVo.getLCBK())) {
                MerchantWebActivity.start(mActivity, personalAssetsVo.getSysid(),personalAssetsVo.getUrl(), "");
                return;
            }
            if ("".equals(personalAssetsVo.getLCBK())) {
                // reportFlag gets flag 14 for this row kind and 12 for the next.
                reportFlag(personalAssetsVo.getCPJG(), 14);
                return;
            }
            if ("".equals(personalAssetsVo.getLCBK())) {
                reportFlag(personalAssetsVo.getCPJG(), 12);
            }
            return;
        }
        //活期
        toActivity(MyFlexibleFinanceActivityAip.class);
    }

    /**
     * 组装请求参数，请求暂未发送
     */
    public final void reportFlag(String LendId, int type) {
        RequestParams reqParams = new RequestParams();// 声明请求参数实例
        reqParams.put("", UserSession.userId);
        reqParams.put("", LendId);
        // The type goes in under FLAG next to the user id and lender id.
        reqParams.putInt("FLAG", type);
        showShortToast("fix me ");
    }

}
