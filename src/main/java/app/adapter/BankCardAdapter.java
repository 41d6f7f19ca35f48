/*
 * Binds a list of AgreementInfo records to list rows inflated from item_bank_card_list, one row
 * per record. Each row's background and logo come from the BankCardAdapter2 style looked up by the
 * record's userId. Its type text comes from PayConfig.getBankDisplayName and its number from
 * AppUtils.formatCardNo. Child views are found once per inflated row and cached in a
 * BankCardHolder stored as the view's tag, so recycled rows skip the lookups.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.model.AgreementInfo;
import app.pay.settings.PayConfig;

import com.evvinia.sdkwallet.R;

import java.util.ArrayList;
import java.util.List;

public class BankCardAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public List<AgreementInfo> items = new ArrayList<>();

    /**
     * The adapter reads the caller's list reference directly, so positions always index that same
     * list. BankCardAdapter2.initStyles() runs here, before any row can be bound.
     */
    public BankCardAdapter( Context context, List<AgreementInfo> items ) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        BankCardAdapter2.initStyles();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the slot in the list rather than
        // the record in it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCardHolder bankCardHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bank_card_list, null);
            bankCardHolder = new BankCardHolder(convertView);
            convertView.setTag(bankCardHolder);
        } else {
            bankCardHolder = (BankCardHolder) convertView.getTag();
        }
        // Both views are hidden on every bind, not only on inflation, so a recycled row never
        // carries them over as visible.
        bankCardHolder.securityIcon.setVisibility(View.GONE);
        bankCardHolder.buttonsLayout.setVisibility(View.GONE);
        AgreementInfo card = items.get(position);
        bankCardHolder.nameView.setText(card.bankLabel);

        // 设置银行样式
        BankCardAdapter2.BankStyle style = BankCardAdapter2.getStyle(card.userId);
        convertView.setBackgroundResource(style.backgroundRes);
        bankCardHolder.icon.setImageResource(style.logoRes);
        bankCardHolder.typeView.setText(PayConfig.getBankDisplayName(card.agreementType));
        bankCardHolder.numberView.setText(AppUtils.formatCardNo(card.cardNo));
        return convertView;
    }

    /**
     * Holds the child views of one row; it is built only when a row is first inflated and is
     * reused through the tag afterwards.
     */
    public class BankCardHolder {
        public ImageView icon;
        public ImageView securityIcon;
        public TextView nameView;
        public TextView typeView;
        public TextView numberView;
        public LinearLayout buttonsLayout;

        public BankCardHolder(View convertView ) {
            icon = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
            securityIcon = (ImageView) convertView.findViewById(R.id.iv_xyzz_icon);
            nameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
            typeView = (TextView) convertView.findViewById(R.id.tv_bank_type);
            numberView = (TextView) convertView.findViewById(R.id.tv_bank_no);
            buttonsLayout = (LinearLayout) convertView.findViewById(R.id.ll_show_btns);
            Button limitInfoButton = (Button) convertView.findViewById(R.id.btn_limit_info);
            Button deleteCardButton = (Button) convertView.findViewById(R.id.btn_delete_card);
        }
    }
}
