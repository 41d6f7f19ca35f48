/*
 * Shows the name, sex and birth date passed in by start, lets the user pick sex, birth date, birth
 * place and current place, and lets the user optionally enter a company tax number. init reads the
 * Intent extras and formats them for display, and onClick dispatches each picker and toggle.
 * updateSubmitState recomputes whether the submit view is selected after each location pick or tax
 * toggle. Tapping a selected submit view only shows a notice that the product is limited to
 * Chinese tax residents, then closes the screen. The couldBack extra decides whether back is
 * honoured and whether a finished request sets LCBFinanceInfoActivityAip.needRefresh.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog2.MessageDialog;
import lib.wallet.core.listener.InputTextWatcher;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.picker.DatePickerPopup;
import app.picker.LocationPickerPopup;
import lib.wallet.core.util.CharUtils;
import app.helper.DialogUtils;
import lib.wallet.core.util.FirstLineClickListener;
import lib.wallet.core.util.SecondLineClickListener;
import app.helper.TextUtil;
import lib.wallet.core.util.ThirdLineClickListener;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

public class CheckLCBOpenUserInfoActivityAip extends BaseActivity2 implements View.OnClickListener, RequestListener {

    /**
     * Holds the raw date from the Intent until init rewrites it into the split display form.
     */
    public String birthDate;
    public String sex;
    public String name;
    public TextView firstNameView;
    public TextView sexView;
    public ImageView sexIcon;
    public TextView bornDateView;
    public ImageView bornDateIcon;
    public TextView bornLocationView;
    public ImageView bornLocationIcon;
    public TextView currentLocationView;
    public ImageView currentLocationIcon;
    public LinearLayout companyTaxLayout;
    public EditText taxNumInput;
    public TextView personTaxDescView;
    public TextView submitView;
    public ImageView companyTaxIcon;

    /**
     * couldBack travels under its own key, and onBackPressed and onActionCompleted both read it
     * later.
     */
    public static void start(Context context, String birth, String nm, String sx, String orgid, boolean couldBack) {


        Intent intent = new Intent(context, CheckLCBOpenUserInfoActivityAip.class);
        intent.putExtra("", birth);
        intent.putExtra("", sx);
        intent.putExtra("", nm);
        intent.putExtra("", orgid);
        intent.putExtra("couldBack", couldBack);
        context.startActivity(intent);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.tl_common_activity_check_lcb_userinfo, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {

        getTitlebarView().setTitle("");

        // Extras are read only when an Intent exists, but the formatting below still uses name and
        // birthDate, so both must have been supplied.
        if (getIntent() != null) {

            birthDate = getIntent().getStringExtra("");
            sex = getIntent().getStringExtra("");
            name = getIntent().getStringExtra("");
            getIntent().getStringExtra("");

        }

        firstNameView = (TextView) findViewById(R.id.tv_user_first_name);
        sexView = (TextView) findViewById(R.id.tv_user_sex);
        sexIcon = (ImageView) findViewById(R.id.img_choose_sex);
        bornDateView = (TextView) findViewById(R.id.tv_born_date);
        bornDateIcon = (ImageView) findViewById(R.id.img_choose_born_date);
        bornLocationView = (TextView) findViewById(R.id.tv_born_location);
        bornLocationIcon = (ImageView) findViewById(R.id.img_choose_born_location);
        currentLocationView = (TextView) findViewById(R.id.tv_current_location);
        currentLocationIcon = (ImageView) findViewById(R.id.img_choose_current_location);
        companyTaxLayout = (LinearLayout) findViewById(R.id.ll_company_tax_layout);
        taxNumInput = (EditText) findViewById(R.id.et_tax_num);
        personTaxDescView = (TextView) findViewById(R.id.tv_person_tax_desc);

        submitView = (TextView) findViewById(R.id.tv_submit_user_info);
        companyTaxIcon = (ImageView) findViewById(R.id.img_choose_company_tax);

        submitView.setOnClickListener(this);

        sexIcon.setOnClickListener(this);
        bornDateIcon.setOnClickListener(this);
        bornLocationIcon.setOnClickListener(this);
        currentLocationIcon.setOnClickListener(this);

        companyTaxIcon.setOnClickListener(this);

        // Builds the displayed name one char at a time: each char goes through
        // CharUtils.normalizeChar and the resulting string is lowercased before it is appended.
        StringBuilder nameBuilder = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            nameBuilder.append(CharUtils.normalizeChar(name.charAt(i)).toLowerCase());
        }
        firstNameView.setText(nameBuilder.toString());
        sexView.setText(sex);

        // Cuts the raw date into chars 0-3, chars 4-5 and the rest, appending a separator between
        // the parts; for "19900115" the pieces are "1990", "01" and "15". Input shorter than six
        // chars throws StringIndexOutOfBoundsException.
        StringBuilder birthBuilder = new StringBuilder();
        birthBuilder.append(birthDate.substring(0, 4));
        birthBuilder.append("");
        birthBuilder.append(birthDate.substring(4, 6));
        birthBuilder.append("");
        birthBuilder.append(birthDate.substring(6));
        // birthDate is overwritten with the display form, so any later read sees the separated
        // text, not the raw digits.
        birthDate = birthBuilder.toString();
        bornDateView.setText(birthDate);

        taxNumInput.addTextChangedListener(new InputTextWatcher(this));

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_submit_user_info) {

            // Only a selected submit view reacts; updateSubmitState owns that flag, so a tap on an
            // incomplete form does nothing.
            if (submitView.isSelected()) {

                // Instead of sending the form, this shows a notice that the product is only for
                // Chinese tax residents; its OK listener closes this screen.
                new MessageDialog(this).showOkButtonDialog("", "", "对不起，该产品仅针对中国税收居民，其他居民暂不可申购", "", false, false, new MessageDialog.OkButtonListener() {
                    @Override
                    public void onOkListener() {
                        finish();
                    }
                });
            }
        } else if (v.getId() == R.id.img_choose_sex) {

            // The onChoose body is empty, so this handler adds no work after a choice; sex is not
            // one of the fields updateSubmitState checks.
            DialogUtils.ClickHandler clickHandler = new DialogUtils.ClickHandler() {
                public void onChoose() {
                    // nothing to do after a choice
                }
            };

            FirstLineClickListener firstLineListener = new FirstLineClickListener(clickHandler);
            SecondLineClickListener secondLineListener = new SecondLineClickListener(clickHandler);
            ThirdLineClickListener thirdLineListener = new ThirdLineClickListener(clickHandler);
            // The dialog is stored in the static DialogUtils.dialog, which DialogUtils.showDialog
            // later shows; each tap builds a new dialog and replaces the previous reference.
            DialogUtils.dialog = new Dialog(this, R.style.custom_dialog);
            //设置它的ContentView
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.tl_dialog_for_choose_sex, null);
            DialogUtils.dialog.setContentView(view);

            TextView lineFirst = (TextView) view.findViewById(R.id.tv_line1);
            TextView lineSecond = (TextView) view.findViewById(R.id.tv_line2);
            TextView lineThird = (TextView) view.findViewById(R.id.tv_line3);

            lineFirst.setText("");
            lineSecond.setText("");
            lineThird.setText("");

            lineFirst.setOnClickListener(firstLineListener);
            lineSecond.setOnClickListener(secondLineListener);
            lineThird.setOnClickListener(thirdLineListener);

            DialogUtils.dialog.setCanceledOnTouchOutside(true); //点击空白处取消
            Window dialogWindow = DialogUtils.dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager m = dialogWindow.getWindowManager();
            Display d = m.getDefaultDisplay();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            // Multiplying by 1.0 keeps the full display width, so with bottom gravity the sheet
            // spans edge to edge; a 1080 px display gives a width of 1080.
            p.width = (int) (d.getWidth() * 1.0);
            dialogWindow.setAttributes(p);

            DialogUtils.showDialog();

        } else if (v.getId() == R.id.img_choose_born_date) {


            // The popup receives bornDateView as its target; unlike the location branches, this
            // branch makes no updateSubmitState call.
            DatePickerPopup datePickerPopup = new DatePickerPopup(this, bornDateView);
            datePickerPopup.showAtLocation(bornDateView, Gravity.BOTTOM, 0, 0);

        } else if (v.getId() == R.id.img_choose_born_location) {


            LocationPickerPopup locationPickerPopup = new LocationPickerPopup(this, new LocationPickerPopup.OnLocationSelectedListener() {
                @Override
                public void onSelected(String location) {

                    // Birth place is a required field, so every pick recomputes the submit state.
                    bornLocationView.setText(location);
                    updateSubmitState();
                }
            });
            locationPickerPopup.showAtLocation(bornLocationView, Gravity.BOTTOM, 0, 0);

        } else if (v.getId() == R.id.img_choose_current_location) {

            LocationPickerPopup locationPickerPopup = new LocationPickerPopup(this, new LocationPickerPopup.OnLocationSelectedListener() {
                @Override
                public void onSelected(String location) {
                    // Current place is required as well, so the submit state is recomputed here
                    // too.
                    currentLocationView.setText(location);
                    updateSubmitState();
                }
            });
            locationPickerPopup.showAtLocation(currentLocationView, Gravity.BOTTOM, 0, 0);

        } else if (v.getId() == R.id.img_choose_company_tax) {

            // Turning company-tax mode on shows the tax-number row, hides the person description
            // and clears the number, so submit stays unselected until a number is typed. Turning
            // it off restores the description and drops the number requirement.
            companyTaxIcon.setSelected(!companyTaxIcon.isSelected());
            if (companyTaxIcon.isSelected()) {

                companyTaxLayout.setVisibility(View.VISIBLE);
                personTaxDescView.setVisibility(View.GONE);
                taxNumInput.setText("");
            } else {
                personTaxDescView.setVisibility(View.VISIBLE);
                companyTaxLayout.setVisibility(View.GONE);
            }
            updateSubmitState();
        }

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
    public void onActionCompleted(RequestParams params, String action) {

        // With couldBack true, the finance info screen is marked for reload through its static
        // needRefresh flag; the screen finishes either way.
        if (getIntent() != null && getIntent().getBooleanExtra("couldBack", false)) {

            LCBFinanceInfoActivityAip.needRefresh = true;
        }

        finish();

    }

    @Override
    public void onActionFailed(RequestParams params, String action) {
        // The failure text comes from the message entry of the response params.
        MessageDialog.showMessage(mActivity, params.get("message"));

    }

    @Override
    public void onBackPressed() {

        // Back is swallowed unless couldBack was true, so a screen started with false can only
        // close through finish().
        if (getIntent() != null && getIntent().getBooleanExtra("couldBack", false)) {
            super.onBackPressed();
        }
    }

    /**
     * Selected only when birth date, birth place and current place are non-blank after trimming
     * and, in company-tax mode, the tax number is too. Example: all three places filled, company
     * tax on and tax input "  " trims to blank, so submit stays unselected.
     */
    public final void updateSubmitState() {

        if (!TextUtil.isBlank(bornDateView.getText().toString().trim()) && !TextUtil.isBlank(bornLocationView.getText().toString().trim()) &&
                !TextUtil.isBlank(currentLocationView.getText().toString().trim()) &&
                (!companyTaxIcon.isSelected() || !TextUtil.isBlank(taxNumInput.getText().toString().trim()))) {

            submitView.setSelected(true);
        } else {
            submitView.setSelected(false);
        }
    }

    /**
     * Static bridge that lets outside callbacks such as GenderPickCallback rerun
     * updateSubmitState.
     */
    public static void refreshSubmitState(CheckLCBOpenUserInfoActivityAip activity) {

        activity.updateSubmitState();
    }

    /**
     * Static accessor that gives outside code the sex label of a given page.
     */
    public static TextView getSexView(CheckLCBOpenUserInfoActivityAip activity) {

        return activity.sexView;
    }

    /**
     * 性别选择对话框的回调：持有本页面，选中一项后刷新提交按钮的状态。
     */
    public static class GenderPickCallback implements DialogUtils.ClickHandler {
        /**
         * Keeps a strong reference to the page for as long as the callback itself lives.
         */
        public final CheckLCBOpenUserInfoActivityAip activity;

        public GenderPickCallback(CheckLCBOpenUserInfoActivityAip activity) {
            this.activity = activity;
        }

        /**
         * Only delegates to refreshSubmitState; it does not change the sex text.
         */
        public void onOptionClicked() {
            refreshSubmitState(activity);
        }
    }

}
