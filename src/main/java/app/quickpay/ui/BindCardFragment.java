/*
 * Collects a cardholder name, bank card number and phone number, then passes them to the hosting
 * OpenYunQuickAccountActivityAip for submission. While the view is set up it requests a card list;
 * the reply fills cardList, and the same list is placed on the host activity for CardListFragment
 * to show. Text watchers and the agreement checkbox re-run updateCheckState, which selects the
 * check button only when the box is ticked and all three fields are filled. Picking a saved card
 * sets cardChosen before CardListFragment is shown, so onResume refills the card and phone fields
 * from the activity's protocolInfo on return. Tapping either field afterwards clears both and
 * resets the flag.
 */
package app.quickpay.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.helper.EmptyChecker;
import app.helper.InputLimiter;
import app.model.AgreementInfo;
import app.model.UserSession;
import app.pay.settings.PayConfig;
import app.ui.fragment.BaseFragment2;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.AgreementH5Activity;
import com.evvinia.sdkwallet.activity.HLCSupportCardListActivity;
import com.evvinia.sdkwallet.activity.paycode.OpenYunQuickAccountActivityAip;

import java.util.ArrayList;
import java.util.List;

public class BindCardFragment extends BaseFragment2 implements OnClickListener,RequestListener {
    public EditText nameEditText;
    public EditText bankCardEditText;
    public EditText phoneEditText;
    public TextView agreementView;
    public TextView tonghuaAgreementView;
    public TextView supportCardsView;
    public CheckBox bindCheckBox;
    public TextView checkButton;
    public TextView chooseCardView;
    /**
     * Parsed reply of the card-list request; this same list instance is handed to the host
     * activity and read back by CardListFragment.
     */
    public List<AgreementInfo> cardList = new ArrayList<>();
    public AgreementInfo selectedCard;
    public InputLimiter bankCardValidator;
    public InputLimiter phoneValidator;
    /**
     * True from the moment the choose-card entry is tapped until the user taps the card or phone
     * field; while it is true, onResume copies the activity's picked card into the fields.
     */
    public boolean cardChosen = false;

    /**
     * The card-list request goes out before the views are looked up; its reply is matched in
     * onActionCompleted by the action name given here, so the two strings must stay equal.
     */
    @Override
    public void initView() {
        // The title bar is shown with a blank title only under the account-opening activity;
        // QuickPayEntryFragment hides it, so each later screen turns it back on.
        if(getActivity() instanceof OpenYunQuickAccountActivityAip){
            ((OpenYunQuickAccountActivityAip) getActivity()).getTitlebarView().setVisibility(View.VISIBLE );
            ((OpenYunQuickAccountActivityAip) getActivity()).getTitlebarView().setTitle("");
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("", PayConfig.cashierUrl);
        requestParams.put("", "02");
        requestParams.put("", UserSession.userIdCopy);
        RequestFactory.sendProductWallet(getActivity(), "", requestParams, new ActionResponseHandler(this, "doQueryQuickPayCardList"));

        nameEditText = (EditText) findContentView(R.id.et_name_open_yunquick);
        bankCardEditText = (EditText) findContentView(R.id.et_bankcard_no);
        phoneEditText = (EditText) findContentView(R.id.et_phone_no);
        supportCardsView = (TextView) findContentView(R.id.tv_support_cards);
        bindCheckBox = (CheckBox) findContentView(R.id.cb_bind_card);
        agreementView = (TextView) findContentView(R.id.tv_bind_card_agreement);
        tonghuaAgreementView = (TextView) findContentView(R.id.tv_bind_card_tonghua_agreement);
        tonghuaAgreementView .setOnClickListener(this);
        agreementView.setOnClickListener(this);
        bindCheckBox.setOnClickListener(this);
        supportCardsView.setOnClickListener(this);
        checkButton = (TextView) findContentView(R.id.open_yun_quick_check);
        // Tapping the button does nothing until updateCheckState has selected it; a null target
        // tells onCardSelectedOrSubmit to submit rather than navigate.
        checkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkButton.isSelected()) {
                    onCardSelectedOrSubmit(BindCardFragment.this, null);
                }
            }
        });

        chooseCardView = (TextView) findContentView(R.id.open_yun_choose_card);
        chooseCardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null target makes onCardSelectedOrSubmit mark cardChosen and show the card
                // list instead of submitting.
                onCardSelectedOrSubmit(BindCardFragment.this, new CardListFragment());
            }
        });

        bankCardValidator = new InputLimiter(bankCardEditText, 23);
        bankCardValidator.setInputType(InputLimiter.InputType.bankCardNumberType);
        phoneValidator = new InputLimiter(phoneEditText, 13);
        phoneValidator.setInputType(InputLimiter.InputType.mobilePhoneNumberType);

        // The three watchers react only in afterTextChanged, so the button state also follows
        // programmatic setText calls from onResume and the clearing done in onClick.
        bankCardEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshState(BindCardFragment.this);
            }
        });

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshState(BindCardFragment.this);
            }
        });


        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshState(BindCardFragment.this);
            }
        });

        // Card and phone fields also go through the shared onClick, so a tap on either can discard
        // a card picked from the list.
        bankCardEditText.setOnClickListener(this);
        phoneEditText.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        return this.obtainContentViewInGroup(R.layout.tl_fragment_open_yun_quick_pay_binding_card, null);
    }

    /**
     * Runs on every return to this screen, including the back press from CardListFragment; if no
     * card was picked (protocolInfo null) or cardChosen is false, the typed card and phone are
     * kept, but the name field is rewritten each time.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(getActivity() instanceof OpenYunQuickAccountActivityAip){
            if (cardChosen) {
                if(((OpenYunQuickAccountActivityAip) getActivity()).protocolInfo !=null) {
                    selectedCard = ((OpenYunQuickAccountActivityAip) getActivity()).protocolInfo;
                    bankCardEditText.setText(selectedCard.cardNo);
                    phoneEditText.setText(selectedCard.phoneNo);
                }
            }
            if(UserSession.authenticated){//已实人认证时填入认证姓名
                nameEditText.setText(UserSession.idcardName);
            }else{
                // Otherwise the name comes from the activity's userName, as set by CheckIdFragment
                // or an earlier submit.
                nameEditText.setText(((OpenYunQuickAccountActivityAip) getActivity()).userName);
            }
        }
    }

    /**
     * Recomputes the check button's selected state from the trimmed field texts and the checkbox;
     * for example, with all three fields filled but the box unticked, the button stays unselected
     * and its click is ignored.
     */
    public final void updateCheckState() {
        String name = AppUtils.getTrimmedText(nameEditText);
        String bankCard = AppUtils.getTrimmedText(bankCardEditText);
        String phone = AppUtils.getTrimmedText(phoneEditText);
        checkButton.setSelected(bindCheckBox.isChecked() && !EmptyChecker.isBlank(name) && !EmptyChecker.isBlank(bankCard) && !EmptyChecker.isBlank(phone));
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    /**
     * Only the card-list reply is handled; any other action name falls through with no effect.
     */
    @Override
    public void onActionCompleted(RequestParams params, String action) {
        if ("doQueryQuickPayCardList".equals(action)) {
            JsonArray array = params.getJsonArray("CARD");

            // With no usable CARD array the choose-card entry is hidden, and both cardList and the
            // activity's list keep whatever they held before.
            if (EmptyChecker.isBlank(array)) {
                chooseCardView.setVisibility(View.GONE);
                return;
            }

            // Clearing first keeps a repeated reply from duplicating entries in the list the
            // adapter will show.
            cardList.clear();
            for (int i = 0; i < array.length(); i++) {
                AgreementInfo info = new AgreementInfo(array.getJsonObject(i));
                cardList.add(info);
            }
            // The activity's field receives this same list object, so CardListFragment's adapter
            // reads exactly these entries in this order.
            if(getActivity() instanceof OpenYunQuickAccountActivityAip) {
                ((OpenYunQuickAccountActivityAip) getActivity()).fragments = cardList;
            }
            chooseCardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActionFailed(RequestParams params, String action) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_support_cards) {
            HLCSupportCardListActivity.start(getActivity(), PayConfig.cashierUrl, true);
        } else if (v.getId() == R.id.cb_bind_card) {
            // Ticking the box fires no text watcher, so the button state must be recomputed here.
            updateCheckState();
        }else if(v.getId() == R.id.et_bankcard_no){
            // Focus and the soft keyboard are forced onto the field explicitly when it is tapped.
            bankCardEditText.setFocusable(true);
            bankCardEditText.setFocusableInTouchMode(true);
            bankCardEditText.requestFocus();
            bankCardEditText.requestFocusFromTouch();
            InputMethodManager imm = (InputMethodManager) bankCardEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(bankCardEditText, 0);

            // If the fields still show a picked card, editing either one empties both and clears
            // the flag, so the next onResume leaves the user's new input alone.
            if (cardChosen) {
                cardChosen = false;
                bankCardEditText.setText("");
                phoneEditText.setText("");
            }
        }else if(v.getId() == R.id.et_phone_no) {
            phoneEditText.setFocusable(true);
            phoneEditText.setFocusableInTouchMode(true);
            phoneEditText.requestFocus();
            phoneEditText.requestFocusFromTouch();
            InputMethodManager imm = (InputMethodManager) phoneEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(phoneEditText, 0);

            if (cardChosen) {
                cardChosen = false;
                bankCardEditText.setText("");
                phoneEditText.setText("");
            }
        }else if (v.getId() == R.id.tv_bind_card_agreement) {
            AgreementH5Activity.launch(getActivity(), 10020);
        }else if (v.getId() == R.id.tv_bind_card_tonghua_agreement) {
            AgreementH5Activity.launch(getActivity(), 10034);
        }
    }

    /**
     * Does nothing unless hosted by OpenYunQuickAccountActivityAip; a null target submits the
     * form, any other target is shown as the next screen.
     */
    public static void onCardSelectedOrSubmit(BindCardFragment fragment, BaseFragment2 target) {
        if (fragment.getActivity() instanceof OpenYunQuickAccountActivityAip) {
            if (target == null) {
                ((OpenYunQuickAccountActivityAip) fragment.getActivity()).userName = AppUtils.getTrimmedText(fragment.nameEditText);
                // All spaces are removed, not only the ends; for example "1234 5678" is stored as
                // "12345678".
                String bankCardNo = fragment.bankCardEditText.getText().toString().trim().replace(" ", "");
                ((OpenYunQuickAccountActivityAip) fragment.getActivity()).bankCardNo =bankCardNo;
                String phoneNo =  fragment.phoneEditText.getText().toString().trim().replace(" ", "");
                ((OpenYunQuickAccountActivityAip) fragment.getActivity()).phoneNum = phoneNo;

                // openType is 1 only when the stripped number equals the picked card's cardNo
                // exactly; for example, a picked cardNo "12345678" with the field left as "1234
                // 5678" gives 1, while any edit to the digits gives 2.
                if(((OpenYunQuickAccountActivityAip) fragment.getActivity()).protocolInfo !=null&&
                        bankCardNo.equals(((OpenYunQuickAccountActivityAip) fragment.getActivity()).protocolInfo.cardNo)){
                    ((OpenYunQuickAccountActivityAip) fragment.getActivity()).openType =1;
                }else{
                    ((OpenYunQuickAccountActivityAip) fragment.getActivity()).openType = 2;
                }
                ((OpenYunQuickAccountActivityAip) fragment.getActivity()).submit();
            } else {
                // The flag is set before the card list is shown so that onResume on return copies
                // the picked card into the fields.
                fragment.cardChosen = true;
                ((OpenYunQuickAccountActivityAip) fragment.getActivity()).showFragment(target, true);
            }
        }
    }

    /**
     * Static entry point the text watchers use to re-run updateCheckState.
     */
    public static void refreshState(BindCardFragment fragment) {
        fragment.updateCheckState();
    }
}
