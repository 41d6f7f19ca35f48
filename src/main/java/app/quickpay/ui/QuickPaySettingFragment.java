/*
 * Shows a masked form of the account number taken from the host YunQuickPaySettingActivityAip's
 * idNo and closes that activity from either the close icon or the experience button. The masked
 * string is built once in initView and written to the account view.
 */
package app.quickpay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.fragment.BaseFragment2;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.paycode.YunQuickPaySettingActivityAip;

public class QuickPaySettingFragment extends BaseFragment2 {
    public ImageView closeImage;
    public TextView accountView;
    public TextView experienceButton;
    public String maskedAccountNumber = "";

    @Override
    public void initView() {
        // Under any other host the number keeps its initial value.
        if( getActivity() instanceof YunQuickPaySettingActivityAip) {
            maskedAccountNumber = ((YunQuickPaySettingActivityAip) getActivity()).idNo;
        }
        closeImage = (ImageView) findContentView(R.id.img_back_close_page);
        accountView = (TextView) findContentView(R.id.tv_unionpay_yun_account);
        experienceButton = (TextView) findContentView(R.id.tv_use_exprerience);
        // The builder receives the leading characters through appendSubstringRange, then the last
        // four characters are appended; for "1234567890123456", substring(length - 4) yields
        // "3456".
        StringBuilder sb = new StringBuilder();
        AppUtils.appendSubstringRange(maskedAccountNumber, 0, 4, sb, "");
        maskedAccountNumber = sb.append(maskedAccountNumber.substring(maskedAccountNumber.length() - 4)).toString();//只展示前四位和后四位

        accountView.setText(maskedAccountNumber);

        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage(QuickPaySettingFragment.this);
            }
        });

        // The experience button does the same as the close icon: it finishes the activity.
        experienceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage(QuickPaySettingFragment.this);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        return this.obtainContentViewInGroup(R.layout.tl_fragment_unionpay_quick_pay_setting_two, null);
    }

    /**
     * Finishes the activity only when it is a YunQuickPaySettingActivityAip.
     */
    public static void closePage(QuickPaySettingFragment fragment) {
        if(fragment.getActivity() instanceof  YunQuickPaySettingActivityAip) {
            fragment.getActivity().finish();
        }
    }
}
