/*
 * Landing screen of the account-opening flow: it hides the title bar and offers close and
 * open-account actions. Closing finishes the host activity. Opening sends authenticated sessions
 * straight to BindCardFragment, with idNo taken from the session, and everyone else to
 * CheckIdFragment. Both actions do nothing unless hosted by OpenYunQuickAccountActivityAip.
 */
package app.quickpay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.UserSession;
import app.ui.fragment.BaseFragment2;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.paycode.OpenYunQuickAccountActivityAip;

public class QuickPayEntryFragment extends BaseFragment2 {
    public TextView openAccountButton;
    public ImageView closeButton;

    @Override
    public void initView() {
        // Hidden here; CheckIdFragment and BindCardFragment make it visible again in their own
        // initView.
        if(getActivity() instanceof OpenYunQuickAccountActivityAip){
            ((OpenYunQuickAccountActivityAip) getActivity()).getTitlebarView().setVisibility(View.GONE );
        }

        openAccountButton = (TextView) findContentView(R.id.go_to_open_yun_account);
        closeButton = (ImageView) findContentView(R.id.img_back_close_page);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage(QuickPayEntryFragment.this);
            }
        });

        openAccountButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAccount(QuickPayEntryFragment.this);
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        return this.obtainContentViewInGroup(R.layout.tl_fragment_open_yun_quick_pay, null);
    }

    public static void closePage(QuickPayEntryFragment fragment) {
        if( fragment.getActivity() instanceof OpenYunQuickAccountActivityAip) {
            fragment.getActivity().finish();
        }
    }

    /**
     * Authenticated users skip the ID step, so idNo is filled from the session here instead of
     * from CheckIdFragment's input.
     */
    public static void openAccount(QuickPayEntryFragment fragment) {
        if( fragment.getActivity() instanceof OpenYunQuickAccountActivityAip) {
            if (UserSession.authenticated) {
                ((OpenYunQuickAccountActivityAip) fragment.getActivity()).idNo = UserSession.idcardNo;
                ((OpenYunQuickAccountActivityAip) fragment.getActivity()).showFragment(new BindCardFragment(), true);
            } else {
                ((OpenYunQuickAccountActivityAip) fragment.getActivity()).showFragment(new CheckIdFragment(), true);
            }
        }
    }
}
