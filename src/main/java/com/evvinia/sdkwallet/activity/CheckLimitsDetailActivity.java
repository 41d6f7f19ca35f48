/*
 * Shows a screen of per-business payment limits for the user's current safety level and, when
 * present, the next level up, built from a JSON string passed in the launching intent under
 * "LimitsDetailInfo". init parses that string, labels the two level sections by the numeric level,
 * and calls bindLimits once per section. bindLimits walks the section's JSON array and reveals one
 * row per recognised sub-business code, filling its text through setLimitText or, for the grouped
 * online codes, setOnlineLimitText. The view fields and the two limit lists are shared instance
 * state that each bindLimits call rebinds and clears, so the second call replaces the first
 * section's references. As a RequestListener it shows a loading dialog around a request and, on
 * success, opens a fresh instance of itself with the reply.
 */
package com.evvinia.sdkwallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.JsonParseException;
import app.action.json.RequestParams;
import sdk.wallet.core.listener.ActivityClickListener;
import app.model.LimitConfig;
import app.helper.RealmExtensionsKt;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public class CheckLimitsDetailActivity extends BaseActivity2 implements RequestListener {
    public TextView levelOneText;
    public TextView levelTwoText;
    public LinearLayout realNameOneLayout;
    public LinearLayout realNameTwoLayout;

    /**
     * Row views of whichever level section bindLimits bound most recently; they are reassigned on
     * every bindLimits call, so after init they point into the second section if it was bound.
     */
    public TextView phonePayDetail;
    public LinearLayout phonePayLayout;
    public TextView flowPayDetail;
    public LinearLayout flowPayLayout;
    public TextView weigouDetail;
    public LinearLayout weigouLayout;
    public TextView utilityDetail;
    public LinearLayout utilityLayout;
    public TextView educationDetail;
    public LinearLayout educationLayout;
    public TextView b2cMallDetail;
    public LinearLayout b2cMallLayout;
    public TextView qrCodePayDetail;
    public LinearLayout qrCodePayLayout;
    public TextView pinganDetail;
    public LinearLayout pinganLayout;
    public TextView healthDetail;
    public LinearLayout healthLayout;

    public ImageView levelImage=null;

    /**
     * Day and month limits gathered from the grouped online codes within one bindLimits call; both
     * lists are cleared at the start of each call and passed to setOnlineLimitText after every
     * matching entry.
     */
    public LinkedList<Long> dayLimits = new LinkedList<>();
    public LinkedList<Long> monthLimits = new LinkedList<>();

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_check_limits_detail, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle(R.string.all_limits_title);
        levelOneText = (TextView) findViewById(R.id.tv_level_I);
        levelTwoText = (TextView) findViewById(R.id.tv_level_II);
        realNameOneLayout = (LinearLayout) findViewById(R.id.ll_real_name_I);
        realNameTwoLayout = (LinearLayout) findViewById(R.id.ll_real_name_II);
        // The level icon is looked up inside the first section only, so only that section's icon
        // is made visible below.
        levelImage=(ImageView)realNameOneLayout.findViewById(R.id.iv_level);

        if(getIntent()==null){
            showShortToast("请求数据为空");
            finish();
        }

        // The extras string is parsed as JSON; on a parse failure a toast shows the parser's
        // message and init returns before any section is bound.
        RequestParams params = null;
        try {
            params = new RequestParams(getIntent().getExtras().getString("LimitsDetailInfo"));
        } catch (JsonParseException e) {
            showShortToast(e.getMessage());
            return;
        }

        JsonArray currentDetail = params.getArray("currentdetail");
        // A missing level defaults to 0, which matches no case below, so both level labels keep
        // whatever the layout sets and nextDetail stays null.
        int levelI = (int) params.getLong("currentSafetyLevel", 0L);
        JsonArray nextDetail=null;
        // Levels 1 to 3 label the current and the next level and read the next level's array;
        // level 4 has no next level, so the second section is hidden and nextDetail stays null.
        switch (levelI) {
            case 1:
                nextDetail = params.getArray("nextdetail");
                levelOneText.setText("未认证用户");
                levelTwoText.setText("初级认证用户");
                break;
            case 2:
                nextDetail = params.getArray("nextdetail");
                levelOneText.setText("初级认证用户");
                levelTwoText.setText("中级认证用户");
                break;
            case 3:
                nextDetail = params.getArray("nextdetail");
                levelOneText.setText("中级认证用户");
                levelTwoText.setText("高级认证用户");
                break;
            case 4:
                realNameTwoLayout.setVisibility(View.GONE);
                levelOneText.setText("高级认证用户");

                break;
        }

        levelImage.setVisibility(View.VISIBLE);
        bindLimits(realNameOneLayout,currentDetail,0);
        // The second section is bound only when isBlank reports nextDetail as not blank, which
        // leaves it unbound for level 4 or any unmatched level.
        if(!RealmExtensionsKt.isBlank(nextDetail)) {
            bindLimits(realNameTwoLayout,nextDetail,1);
        }

    }

    /**
     * Binds one level section: type 0 looks up the plain view ids of the first section and any
     * other value looks up the ids ending in "_two" of the second, then each JSON entry is turned
     * into a LimitConfig and routed by its subBusinessNo to the matching row.
     */
    public final void bindLimits(LinearLayout limitsLayout, JsonArray limitsDetail,int type){
        if(type==0){
            phonePayDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_phonepay_detail);
            flowPayDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_flowpay_detail);
            weigouDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_weigou_detail);
            utilityDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_utility_detail);
             educationDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_education_detail);
            b2cMallDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_b2cmall_detail);
            qrCodePayDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_qrcodepay_detail);
            pinganDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_pingan_detail);
            TextView jifenDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_jifen_detail);
            healthDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_health_detail);

            phonePayLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_phonepay_detail);
            flowPayLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_flowpay_detail);
            weigouLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_weigou_detail);
            utilityLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_utility_detail);
            educationLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_education_detail);
            b2cMallLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_b2cmall_detail);
            qrCodePayLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_qrcodepay_detail);
            pinganLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_pingan_detail);
            LinearLayout jifenLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_jifen_detail);
            healthLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_health_detail);
        }else{
            phonePayDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_phonepay_detail_two);
            flowPayDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_flowpay_detail_two);
            weigouDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_weigou_detail_two);
            utilityDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_utility_detail_two);
            educationDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_education_detail_two);
            b2cMallDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_b2cmall_detail_two);
            qrCodePayDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_qrcodepay_detail_two);
            pinganDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_pingan_detail_two);
            TextView jifenDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_jifen_detail_two);
            healthDetail = (TextView) limitsLayout.findViewById(R.id.tv_limits_health_detail_two);

            phonePayLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_phonepay_detail_two);
            flowPayLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_flowpay_detail_two);
            weigouLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_weigou_detail_two);
            utilityLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_utility_detail_two);
            educationLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_education_detail_two);
            b2cMallLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_b2cmall_detail_two);
            qrCodePayLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_qrcodepay_detail_two);
            pinganLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_pingan_detail_two);
            LinearLayout jifenLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_jifen_detail_two);
            healthLayout = (LinearLayout) limitsLayout.findViewById(R.id.ll_limits_health_detail_two);
        }


        // Clearing here keeps online limits of the first section from leaking into the second
        // section's result.
        dayLimits.clear();
        monthLimits.clear();
        // Each flag lets only the first entry with a given code fill its row; a later duplicate
        // fails the guard, matches none of the other codes, and is ignored.
        boolean havePhonePay = true;
        boolean haveFlowPay = true;
        boolean haveWeiGou = true;
        boolean haveUtility = true;
        boolean haveEducation = true;
        boolean haveQrCodePay = true;
        boolean havePingan = true;
        boolean haveHealth = true;
        // Rows stay in their layout-defined visibility unless an entry with their code appears in
        // the array.
        for (int i = 0; i < limitsDetail.length(); i++) {
            LimitConfig limitConfig = new LimitConfig(limitsDetail.getObject(i));


            if (limitConfig.subBusinessNo.equals("0103") && havePhonePay) {//话费
                phonePayLayout.setVisibility(View.VISIBLE);
                setLimitText(phonePayDetail, limitConfig);
                havePhonePay = false;
            } else if (limitConfig.subBusinessNo.equals("0104") && haveFlowPay) {//流量
                flowPayLayout.setVisibility(View.VISIBLE);
                setLimitText(flowPayDetail, limitConfig);
                haveFlowPay = false;
            } else if (limitConfig.subBusinessNo.equals("0203") && haveWeiGou) {//微购
                weigouLayout.setVisibility(View.VISIBLE);
                setLimitText(weigouDetail, limitConfig);
                haveWeiGou = false;
            } else if (limitConfig.subBusinessNo.equals("0307") && haveUtility) {//生活缴费
                utilityLayout.setVisibility(View.VISIBLE);
                setLimitText(utilityDetail, limitConfig);
                haveUtility = false;
            } else if (limitConfig.subBusinessNo.equals("0304") && haveEducation) {//教育缴费
                educationLayout.setVisibility(View.VISIBLE);
                setLimitText(educationDetail, limitConfig);
                haveEducation = false;
            } else if (limitConfig.subBusinessNo.equals("0404") || limitConfig.subBusinessNo.equals("0409") || limitConfig.subBusinessNo.equals("0410")) {
                b2cMallLayout.setVisibility(View.VISIBLE);
                dayLimits.add(limitConfig.dayLimitValue);
                monthLimits.add(limitConfig.monthLimitValue);
                setOnlineLimitText(dayLimits, monthLimits, b2cMallDetail);
            } else if (limitConfig.subBusinessNo.equals("0526") && haveQrCodePay) {//扫码购
                qrCodePayLayout.setVisibility(View.VISIBLE);
                setLimitText(qrCodePayDetail, limitConfig);
                haveQrCodePay = false;
            } else if (limitConfig.subBusinessNo.equals("0204") && havePingan) {
                pinganLayout.setVisibility(View.VISIBLE);
                setLimitText(pinganDetail, limitConfig);
                havePingan = false;
            } else if (limitConfig.subBusinessNo.equals("0901") && haveHealth) {//健康险
                healthLayout.setVisibility(View.VISIBLE);
                setLimitText(healthDetail, limitConfig);
                haveHealth = false;
            }


        }
    }
    /**
     * Chooses the row text from the day and month values: both blank or zero gives the not-opened
     * text, both -1 gives a clickable bank-limit text, and anything else, such as day 0 with month
     * 5000, shows the server-provided content.
     */
    public final void setLimitText(TextView tv, LimitConfig limitConfig) {
        // A value counts as unset when isBlank reports it blank or it equals zero; both values
        // must be unset for this branch.
        if ((RealmExtensionsKt.isBlank(limitConfig.dayLimitValue) || limitConfig.dayLimitValue == 0) && (RealmExtensionsKt.isBlank(limitConfig.monthLimitValue) || limitConfig.monthLimitValue == 0)) {
            tv.setText("未开启");
        } else if (limitConfig.dayLimitValue == -1 && limitConfig.monthLimitValue == -1) {
            tv.setText("参看银行限额");
            tv.setTextColor(getResources().getColor(R.color.ime_text_color0));
            // Tapping the bank-limit text opens the supported card list screen from this activity.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HLCSupportCardListActivity.start(mActivity,"",true);

                }
            });
        } else {
            tv.setText(limitConfig.content);
        }
    }

    /**
     * Summarises several online limits as one pair: all -1 gives the clickable bank-limit text,
     * all 0 gives the not-opened text, and otherwise the smallest real day and month limits are
     * formatted into the online_business_limit string. The lists must not be empty, as
     * Collections.max and min need at least one element.
     */
    public final void setOnlineLimitText(LinkedList dayLimits, LinkedList monthLimits, TextView tv) {
        Collections.sort(dayLimits);
        Collections.sort(monthLimits);
        Long maxDay = (Long) Collections.max(dayLimits);
        Long minDay = (Long) Collections.min(dayLimits);
        Long maxMonth = (Long) Collections.max(monthLimits);
        Long minMonth = (Long) Collections.min(monthLimits);

        // This branch needs every day and month value to be -1, since max and min are both -1 only
        // when all elements equal -1.
        if (maxDay == -1 && minDay == -1 && maxMonth == -1 && minMonth == -1) {
            tv.setText("参看银行限额");
            tv.setTextColor(getResources().getColor(R.color.ime_text_color0));
            // Here the click is handled by ActivityClickListener with this activity, unlike
            // setLimitText's inline listener.
            tv.setOnClickListener(new ActivityClickListener(this));
        } else if (maxDay == 0 && minDay == 0 && maxMonth == 0 && minMonth == 0) {
            tv.setText("未开启");
        } else {

            // drop unlimited (-1) and disabled (0) entries before taking the minimum
            for (Iterator<Long> it = ((LinkedList<Long>) dayLimits).iterator(); it.hasNext(); ) {
                Long li = it.next();
                if (li == -1 || li == 0) {
                    it.remove();
                }
            }
            for (Iterator<Long> it = ((LinkedList<Long>) monthLimits).iterator(); it.hasNext(); ) {
                Long li = it.next();
                if (li == -1 || li == 0) {
                    it.remove();
                }
            }
            // If filtering removed every entry, the earlier minimum is kept: day values [-1, 0]
            // fall through both checks above, filter to an empty list, and keep -1; day values
            // [-1, 500, 0, 200] filter to [200, 500] and yield 200.
            minDay = dayLimits.isEmpty() ? minDay : (Long) Collections.min(dayLimits);
            minMonth = monthLimits.isEmpty() ? minMonth : (Long) Collections.min(monthLimits);
            // Both minima are converted to strings and shortened by
            // MerchantUtils.formatAmountShort before being placed into the resource template.
            tv.setText(String.format(getResources().getString(R.string.online_business_limit), MerchantUtils.formatAmountShort("" + minDay), MerchantUtils.formatAmountShort("" + minMonth)));
        }
    }
    @Override
    public void onStartReq() {
        // Called when a request starts; paired with onFinishReq so the loading dialog covers the
        // request.
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void onActionCompleted(RequestParams param, String actionId) {
        // The reply is passed on under "LimitsDetailInfo" to a new instance of this activity.
        Bundle bundle = new Bundle();
        bundle.putString("LimitsDetailInfo", param.toString());
        toActivity(CheckLimitsDetailActivity.class, bundle, false);

    }

    @Override
    public void onActionFailed(RequestParams param, String actionId) {
        // The failure reply's "message" field is shown in a dialog and the current screen stays as
        // it is.
        MessageDialog.showMessage(mActivity, param.getString("message"));
    }
}
