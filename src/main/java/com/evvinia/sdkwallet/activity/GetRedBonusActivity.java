/*
 * Redeems an exchange code typed by the user and shows what it was worth. The submit button sends
 * the code with the user id under the flag "exchangeCode". onActionCompleted formats the result as
 * either a cash amount or a points count and switches which of the two result layouts is visible.
 * It also sets hasExchanged, which makes a later back action call ActivityStack.finishAll() after
 * closing this screen. The "isCash" intent extra chooses the title and is passed on to the record
 * screen.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.helper.RealmExtensionsKt;
import app.model.UserSession;

import common.util.KeyboardUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.common.ActivityStack;

/**
 * 获取红包界面
 */

public class GetRedBonusActivity extends BaseActivity2 implements View.OnClickListener, RequestListener {

    public EditText codeInput;
    public Button submitButton;
    public ImageView clearButton;
    public Button recordButton;
    public Button backButton;
    public InputMethodManager inputMethodManager;
    public LinearLayout tryLuckLayout;
    public RelativeLayout gotBonusLayout;
    public ImageButton tryLuckButton;
    public ImageButton gotBonusButton;
    public TextView amountText;

    /**
     * Set only after a successful redemption; onBackPressed reads it.
     */
    public boolean hasExchanged = false;
    /**
     * Defaults to true when the extra is missing.
     */
    public boolean isCash = true;

    /**
     * Shows the clear icon only while the field holds at least one character.
     */
    public TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void init() {

        getTitlebarView().getLeftBtn().setOnClickListener(this);

        backButton = findViewById(R.id.btn_left);
        backButton.setOnClickListener(this);

        recordButton = getTitlebarView().getRightBtn();
        // The layout params are cast to RelativeLayout.LayoutParams, so the title bar's right
        // button must sit inside a RelativeLayout or this cast throws.
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) recordButton.getLayoutParams();
        leftParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        leftParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        recordButton.setLayoutParams(leftParams);
        recordButton.setText("记录");
        // The button stays invisible, but its click handler is still set here.
        recordButton.setVisibility(View.INVISIBLE);
        recordButton.setOnClickListener(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        codeInput = findViewById(R.id.et_bonus_code);
        submitButton = findViewById(R.id.btn_true);
        clearButton = findViewById(R.id.iv_clear);
        tryLuckLayout = findViewById(R.id.ll_try_luck);
        gotBonusLayout = findViewById(R.id.ll_geted_bonus);
        tryLuckButton = findViewById(R.id.btn_try_luck);
        gotBonusButton = findViewById(R.id.btn_geted_bonus);
        amountText = findViewById(R.id.tv_amount);
        ImageView imageView = findViewById(R.id.iv_cash_bonus);

        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        tryLuckButton.setOnClickListener(this);
        gotBonusButton.setOnClickListener(this);
        tryLuckLayout.setOnClickListener(this);
        gotBonusLayout.setOnClickListener(this);
        codeInput.addTextChangedListener(codeWatcher);

        Intent intent = getIntent();
        if (intent != null) {
            isCash = intent.getBooleanExtra("isCash", true);
            getTitlebarView().setTitleRes(isCash ? R.string.get_red_bonus_title : R.string.get_red_bonus_titles);
            // The keyboard is raised for the code field as soon as the screen opens.
            KeyboardUtils.showSoftInput(mActivity, codeInput);
        } else {
            // Without an intent there is no isCash value to use, so the screen reports the problem
            // and closes.
            showShortToast("传入参数为空");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_true) {
            // A blank code is rejected before any request is made.
            if (RealmExtensionsKt.isBlank(codeInput.getText())) {
                showShortToast(R.string.get_red_bonus_format);
                return;
            }

            // The keyboard is hidden before the request so it does not cover the loading dialog or
            // the result.
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            String exchangeCode = codeInput.getText().toString();

            RequestParams params = new RequestParams();
            params.put("YHBH", UserSession.userId);
            params.put("DHM", exchangeCode);
            RequestFactory.sendProductWallet(mActivity, "1006_0008_03_00003_02", params, new ActionResponseHandler(this, "exchangeCode"));
        } else if (id == R.id.iv_clear) {
            codeInput.setText("");
        } else if (id == R.id.btn_right) {
            // Passes isCash on so the record screen knows which kind of bonus it belongs to.
            RedBonusRecordActivity.start(mActivity, isCash);
        } else if (id == R.id.btn_try_luck) {
            // Switches from the result layout to the layout whose button leads back.
            tryLuckLayout.setVisibility(View.GONE);
            gotBonusLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_geted_bonus) {
            onBackPressed();
        } else if (id == R.id.btn_left) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The screen is finished first; after a successful redemption, ActivityStack.finishAll()
        // is called as well.
        finish();
        if (hasExchanged) {
            ActivityStack.finishAll();
        }
    }

    public static void launch(Activity activity, boolean isCash) {
        Intent intent = new Intent(activity, GetRedBonusActivity.class);
        intent.putExtra("isCash", isCash);
        activity.startActivity(intent);
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_get_red_bonus, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void onActionCompleted(RequestParams params, String actionFlag) {
        // The flag is not checked, because "exchangeCode" is the only request this screen sends.
        // Missing fields become 0.
        long exchangeAmount = params.getLong("DHJE", 0L);
        long exchangeType = params.getLong("DHLX", 0L);

        StringBuilder amount = new StringBuilder();
        // A type of 1 is shown as money, for example "￥" + formatted amount + "元\n现金红包". Any other
        // type is shown as a raw count, so DHLX 2 with DHJE 50 gives "50点\n星汇积分".
        if (1L == exchangeType) {
            amount.append("￥").append(MerchantUtils.formatAmountFromCents("" + exchangeAmount)).append("元\n现金红包");
        } else {
            amount.append(exchangeAmount).append("点\n星汇积分");
        }

        // From here on, going back runs the wider finish in onBackPressed.
        hasExchanged = true;
        tryLuckLayout.setVisibility(View.VISIBLE);
        gotBonusLayout.setVisibility(View.GONE);
        amountText.setText(amount.toString());
        UserSession.remembered = true;
    }

    @Override
    public void onActionFailed(RequestParams params, String actionFlag) {
        // Error code "41004" gets a two-button dialog whose right-button callback empties the
        // field for a new try. Any other failure shows the server's "message".
        if ("41004".equals(params.getString("errorCode"))) {
            MessageDialog messageDialog = new MessageDialog(mActivity);
            messageDialog.showDoubleButtonDialogWithTitle("", "", "您输入的兑换码有误或兑换码已过期", "重新输入", "确定", new MessageDialog.DoubleButtonListener() {
                @Override
                public void onRightBtnListener() {
                    codeInput.setText("");
                }

                @Override
                public void onLeftBtnListener() {

                }
            });
        } else {
            MessageDialog.showMessage(mActivity, params.getString("message"));
        }
    }

}
