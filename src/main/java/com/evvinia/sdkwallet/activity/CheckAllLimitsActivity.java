/*
 * Shows the transaction limits for four security levels and marks the user's current level. init
 * binds the four section views, parses the JSON text in the "allLevelInfo" extra, and passes the
 * arrays YIJEDLB, ERJEDLB, SAJEDLB and SIJEDLB to populateLimits as levels 1 to 4. For each level
 * with a non-empty array, populateLimits points the shared detail TextView fields at that level's
 * section and fills them. UserSession.safetyLevel then decides which badge to show and which lower
 * levels' info areas to hide. Tapping a level header shows or hides that section's info area. Any
 * successful response is forwarded as text to CheckLimitsDetailActivity.
 */
package com.evvinia.sdkwallet.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.JsonParseException;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.helper.RealmExtensionsKt;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

import java.util.LinkedList;

public class CheckAllLimitsActivity extends BaseActivity2 implements View.OnClickListener, RequestListener {

    //各等级的区域
    public LinearLayout sectionOneLayout;
    public LinearLayout sectionTwoLayout;
    public LinearLayout sectionThreeLayout;
    public LinearLayout sectionFourLayout;
    //各等级展开状态下的限额信息区域
    public LinearLayout limitsInfoOneLayout;
    public LinearLayout limitsInfoTwoLayout;
    public LinearLayout limitsInfoThreeLayout;
    //各等级的徽标
    public ImageView levelIconOne;
    public ImageView levelIconTwo;
    public ImageView levelIconThree;
    public ImageView levelIconFour;
    //各等级可以点击展开信息的按钮
    public RelativeLayout levelOneLayout;
    public RelativeLayout levelTwoLayout;
    public RelativeLayout levelThreeLayout;
    public RelativeLayout levelFourLayout;
    //当前等级的限额明细
    public TextView chargeDetailView;
    /**
     * These five fields are rebound on each populateLimits call, so after init they point at the
     * last level whose array was non-empty.
     */
    public TextView withdrawDetailView;
    public TextView transferDetailOneView;
    public TextView transferDetailTwoView;
    public TextView consumeDetailView;
    /**
     * Replaced in init by UserSession.safetyLevel.
     */
    public Long level = 0L;
    public LinkedList<Long> limitAmounts = new LinkedList<Long>();
    public LinkedList<Long> usedAmounts = new LinkedList<Long>();

    @Override
    public void onClick(View view) {
        Log.i("点击的view是::", "" + view.getId());
        int code = view.getId();
        // Each rl_level_* header toggles only its own section, matched one to one by numeral.
        if (code == R.id.rl_level_I) {
            toggleLimitsInfo(sectionOneLayout);
        } else if (code == R.id.rl_level_II) {
            toggleLimitsInfo(sectionTwoLayout);
        } else if (code == R.id.rl_level_III) {
            toggleLimitsInfo(sectionThreeLayout);
        } else if (code == R.id.rl_level_IV) {
            toggleLimitsInfo(sectionFourLayout);
        } else if (code == R.id.tv_details_I || code == R.id.tv_details_II
                || code == R.id.tv_details_III || code == R.id.tv_details_IV) {
            RequestParams params = new RequestParams();
            params.put("YHBH", UserSession.userId);
        }
    }

    /**
     * Looks up ll_limits_info inside the given section and flips it between shown and hidden:
     * VISIBLE becomes GONE, while GONE or INVISIBLE becomes VISIBLE.
     */
    public final void toggleLimitsInfo(LinearLayout sSection) {
        LinearLayout showInfo = (LinearLayout) sSection.findViewById(R.id.ll_limits_info);
        int visible = showInfo.getVisibility();
        visible = (View.VISIBLE == visible) ? View.GONE : View.VISIBLE;
        showInfo.setVisibility(visible);
    }

    @Override
    public void onActionCompleted(RequestParams response, String actionName) {
        // Handles every successful response the same way, whatever its action name: the whole
        // response is sent as text under "LimitsDetailInfo".
        Bundle bundle = new Bundle();
        bundle.putString("LimitsDetailInfo", response.toString());
        toActivity(CheckLimitsDetailActivity.class, bundle, false);
    }

    @Override
    public void onActionFailed(RequestParams response, String actionName) {
        // Failures show the server's "message" field in a dialog.
        MessageDialog.showMessage(mActivity, response.getString("message"));
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_my_authentication_alllimits, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle(R.string.all_limits_title);
        sectionOneLayout = (LinearLayout) findViewById(R.id.ll_real_name_I);
        sectionTwoLayout = (LinearLayout) findViewById(R.id.ll_real_name_II);
        sectionFourLayout = (LinearLayout) findViewById(R.id.ll_real_name_IV);
        sectionThreeLayout = (LinearLayout) findViewById(R.id.ll_real_name_III);

        // Each section has its own detail link that reports to onClick; the views are looked up
        // inside their section because the ids carry the level numeral.
        limitsInfoOneLayout = (LinearLayout) sectionOneLayout.findViewById(R.id.ll_limits_info_I);
        levelIconOne = (ImageView) sectionOneLayout.findViewById(R.id.iv_level_I);
        TextView detailOne = (TextView) sectionOneLayout.findViewById(R.id.tv_details_I);
        detailOne.setOnClickListener(this);

        limitsInfoTwoLayout = (LinearLayout) sectionTwoLayout.findViewById(R.id.ll_limits_info_II);
        levelIconTwo = (ImageView) sectionTwoLayout.findViewById(R.id.iv_level_II);
        TextView detailTwo = (TextView) sectionTwoLayout.findViewById(R.id.tv_details_II);
        detailTwo.setOnClickListener(this);

        limitsInfoThreeLayout = (LinearLayout) sectionThreeLayout.findViewById(R.id.ll_limits_info_III);
        levelIconThree = (ImageView) sectionThreeLayout.findViewById(R.id.iv_level_III);
        TextView detailThree = (TextView) sectionThreeLayout.findViewById(R.id.tv_details_III);
        detailThree.setOnClickListener(this);

        LinearLayout limitsInfoFourLayout = (LinearLayout) sectionFourLayout.findViewById(R.id.ll_limits_info_IV);
        levelIconFour = (ImageView) sectionFourLayout.findViewById(R.id.iv_level_IV);
        TextView detailFour = (TextView) sectionFourLayout.findViewById(R.id.tv_details_IV);
        detailFour.setOnClickListener(this);

        levelOneLayout = (RelativeLayout) findViewById(R.id.rl_level_I);
        levelOneLayout.setOnClickListener(this);
        levelTwoLayout = (RelativeLayout) findViewById(R.id.rl_level_II);
        levelTwoLayout.setOnClickListener(this);
        levelThreeLayout = (RelativeLayout) sectionThreeLayout.findViewById(R.id.rl_level_III);
        levelThreeLayout.setOnClickListener(this);
        levelFourLayout = (RelativeLayout) sectionFourLayout.findViewById(R.id.rl_level_IV);
        levelFourLayout.setOnClickListener(this);

        if (getIntent() == null) {
            showShortToast("请求数据为空");
            finish();
        }
        // 设定限额
        RequestParams param = null;
        try {
            // The limits arrive as a JSON string in the "allLevelInfo" extra and are parsed here.
            param = new RequestParams(getIntent().getExtras().getString("allLevelInfo"));
        } catch (JsonParseException e) {
            // On a parse error the method returns after a toast, so neither limits nor the level
            // badge are set and the screen stays open.
            showShortToast(e.getMessage());
            return;
        }
        if (RealmExtensionsKt.isBlank(param)) {
            showShortToast("限额信息为空");
            finish();
        } else {
            // 获取数组
            JsonArray limitLevelOneArray = param.getArray("YIJEDLB");
            // The second argument chooses which section's TextViews populateLimits fills.
            populateLimits(limitLevelOneArray, 1);
            JsonArray limitLevelTwoArray = param.getArray("ERJEDLB");
            populateLimits(limitLevelTwoArray, 2);
            JsonArray limitLevelThreeArray = param.getArray("SAJEDLB");
            populateLimits(limitLevelThreeArray, 3);
            JsonArray limitFourArray = param.getArray("SIJEDLB");
            populateLimits(limitFourArray, 4);
        }

        level = UserSession.safetyLevel;
        // The Long is converted through its string form, e.g. 3L becomes "3" and then 3; values
        // outside 1 to 4 match no case and leave every badge and info area unchanged.
        switch (Integer.valueOf("" + level)) {
            // Each case hides the info areas of all lower levels and shows only the badge of the
            // current level; break prevents fall-through, so level 4 does not also show badges 1
            // to 3.
            case 4:
                limitsInfoOneLayout.setVisibility(View.GONE);
                limitsInfoTwoLayout.setVisibility(View.GONE);
                limitsInfoThreeLayout.setVisibility(View.GONE);
                levelIconFour.setVisibility(View.VISIBLE);
                break;
            case 3:
                limitsInfoOneLayout.setVisibility(View.GONE);
                limitsInfoTwoLayout.setVisibility(View.GONE);
                levelIconThree.setVisibility(View.VISIBLE);
                break;
            case 2:
                limitsInfoOneLayout.setVisibility(View.GONE);
                levelIconTwo.setVisibility(View.VISIBLE);
                break;
            case 1:
                levelIconOne.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public final void populateLimits(JsonArray limitLevelArray, int level) {
        // A blank or empty array returns before the fields are rebound, so that level's section
        // keeps the text from its layout.
        if (RealmExtensionsKt.isBlank(limitLevelArray)) {//空值
            return;
        } else {
            if (limitLevelArray.length() <= 0) {
                return;
            }
        }
        // The level picks which section's five TextViews the shared fields point at; init passes
        // only 1 to 4.
        switch (level) {
            case 1:
                chargeDetailView = (TextView) sectionOneLayout.findViewById(R.id.tv_limits_charge_detail_I);
                withdrawDetailView = (TextView) sectionOneLayout.findViewById(R.id.tv_limits_withdraw_detail_I);
                transferDetailOneView = (TextView) sectionOneLayout.findViewById(R.id.tv_limits_transfer_detail_01_I);
                transferDetailTwoView = (TextView) sectionOneLayout.findViewById(R.id.tv_limits_transfer_detail_02_I);
                consumeDetailView = (TextView) sectionOneLayout.findViewById(R.id.tv_limits_consume_detail_I);
                break;
            case 2:
                chargeDetailView = (TextView) sectionTwoLayout.findViewById(R.id.tv_limits_charge_detail_II);
                withdrawDetailView = (TextView) sectionTwoLayout.findViewById(R.id.tv_limits_withdraw_detail_II);
                transferDetailOneView = (TextView) sectionTwoLayout.findViewById(R.id.tv_limits_transfer_detail_01_II);
                transferDetailTwoView = (TextView) sectionTwoLayout.findViewById(R.id.tv_limits_transfer_detail_02_II);
                consumeDetailView = (TextView) sectionTwoLayout.findViewById(R.id.tv_limits_consume_detail_II);
                break;
            case 3:
                chargeDetailView = (TextView) sectionThreeLayout.findViewById(R.id.tv_limits_charge_detail_III);
                withdrawDetailView = (TextView) sectionThreeLayout.findViewById(R.id.tv_limits_withdraw_detail_III);
                transferDetailOneView = (TextView) sectionThreeLayout.findViewById(R.id.tv_limits_transfer_detail_01_III);
                transferDetailTwoView = (TextView) sectionThreeLayout.findViewById(R.id.tv_limits_transfer_detail_02_III);
                consumeDetailView = (TextView) sectionThreeLayout.findViewById(R.id.tv_limits_consume_detail_III);
                break;
            case 4:
                chargeDetailView = (TextView) sectionFourLayout.findViewById(R.id.tv_limits_charge_detail_IV);
                withdrawDetailView = (TextView) sectionFourLayout.findViewById(R.id.tv_limits_withdraw_detail_IV);
                transferDetailOneView = (TextView) sectionFourLayout.findViewById(R.id.tv_limits_transfer_detail_01_IV);
                transferDetailTwoView = (TextView) sectionFourLayout.findViewById(R.id.tv_limits_transfer_detail_02_IV);
                consumeDetailView = (TextView) sectionFourLayout.findViewById(R.id.tv_limits_consume_detail_IV);
                break;
            default:
                break;
        }

        RequestParams tempParam = null;
        String businessType = null;
        Long billCount = 0L;
        Long billLimit = 0L;
        // DRXE, read into chargeLimit, is the only value that decides the text shown for each
        // business type below.
        Long chargeLimit = 0L;
        // 计算当前的限额
        limitAmounts.clear();
        usedAmounts.clear();
        // These counters let only the first entry of each type "10", "50", "30" and "31" set text;
        // with two "10" entries whose DRXE is 50000 and 20000, only 50000 is shown.
        int chargeCount = 0;
        int withdrawCount = 0;
        int transfer01Count = 0;
        int transfer02Count = 0;
        for (int i = 0; i < limitLevelArray.length(); i++) {
            tempParam = limitLevelArray.getObject(i);
            // businessType is reset on each pass so that a blank entry matches no branch, even
            // though the limit values still hold the previous entry's numbers.
            businessType = null;
            // The default text is shown when DRXE is missing or 0, since getLong falls back to 0.
            String textStr = "未开启";
            if (!RealmExtensionsKt.isBlank(tempParam)) {
                businessType = tempParam.getString("YWLX");
                String zhfslx = tempParam.getString("YWZL");
                billLimit = tempParam.getLong("DBXE", 0L);
                chargeLimit = tempParam.getLong("DRXE", 0L);
                billCount = tempParam.getLong("DRXC", 0L);
                Long billUseAmount = tempParam.getLong("DYXE", 0L);
            }
            if ("10".equals(businessType) && chargeCount == 0) {//充值
                // 1 充值，只显示第一项
                if (!RealmExtensionsKt.isBlank(chargeLimit) && chargeLimit != 0) {
                    // For recharge only, -1 also makes the text clickable, opening
                    // HLCSupportCardListActivity with an empty string and true.
                    if (chargeLimit == -1) {
                        chargeDetailView.setText("参看银行限额");
                        chargeDetailView.setTextColor(getResources().getColor(R.color.ime_text_color0));
                        chargeDetailView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HLCSupportCardListActivity.start(mActivity, "", true);
                            }
                        });
                    } else {
                        textStr = getResources().getString(R.string.limits_charge_detail);
                        String s = chargeLimit + "";
                        // The limit goes to MerchantUtils.formatAmountShort as a string, e.g.
                        // 500000 becomes "500000", and the result fills the placeholder of
                        // limits_charge_detail.
                        String formatLimit = MerchantUtils.formatAmountShort(s);
                        chargeDetailView.setText(String.format(textStr, formatLimit));
                    }
                } else {
                    chargeDetailView.setText(textStr);
                }
                chargeCount++;
            } else if ("50".equals(businessType) && withdrawCount == 0) {// 提现
                if (!RealmExtensionsKt.isBlank(chargeLimit) && chargeLimit != 0) {
                    if (chargeLimit == -1) {
                        // For withdrawal, -1 shows "不限额" and no click handler is added.
                        withdrawDetailView.setText("不限额");
                    } else {
                        textStr = getResources().getString(R.string.limits_withdraw_detail);
                        String s = chargeLimit + "";
                        String formatLimit = MerchantUtils.formatAmountShort(s);
                        withdrawDetailView.setText(String.format(textStr, formatLimit));
                    }
                } else {
                    withdrawDetailView.setText(textStr);
                }
                withdrawCount++;
            } else if ("30".equals(businessType) && transfer01Count == 0) {// 转账
                if (!RealmExtensionsKt.isBlank(chargeLimit) && chargeLimit != 0) {
                    if (chargeLimit == -1) {
                        transferDetailOneView.setText("更多信息请参看详情");
                    } else {
                        textStr = getResources().getString(R.string.limits_transfer_detail);
                        String s = chargeLimit + "";
                        String formatLimit = MerchantUtils.formatAmountShort(s);
                        transferDetailOneView.setText(String.format(textStr, formatLimit));
                    }
                } else {
                    transferDetailOneView.setText(textStr);
                }
                transfer01Count++;
            } else if ("31".equals(businessType) && transfer02Count == 0) {// 转账
                if (!RealmExtensionsKt.isBlank(chargeLimit) && chargeLimit != 0) {
                    if (chargeLimit == -1) {
                        transferDetailTwoView.setText("更多信息请参看详情");
                    } else {
                        textStr = getResources().getString(R.string.limits_transfer_detail);
                        String s = chargeLimit + "";
                        String formatLimit = MerchantUtils.formatAmountShort(s);
                        transferDetailTwoView.setText(String.format(textStr, formatLimit));
                    }
                } else {
                    transferDetailTwoView.setText(textStr);
                }
                transfer02Count++;
            } else if ("04".equals(businessType) || "01".equals(businessType) || "05".equals(businessType)) {// 消费
                consumeDetailView.setText("更多信息请参看详情");
            }
        }
    }
}
