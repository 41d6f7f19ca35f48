/*
 * Shows a list of AccountsInfoVo accounts as rows inflated from item_evvinia_card_list. The
 * account number is split into groups of four, the balance is formatted from cents, and the valid
 * date is shown as yyyy-MM-dd. A row's button strip is shown only while its account is selected.
 * Clicks on the detail and delete buttons both go to the optional CardActionListener with the
 * clicked view and the row position, so that one callback tells the two buttons apart by view.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.finance.fragment.MerchantUtils;
import app.helper.DateUtils;
import app.helper.RealmExtensionsKt;

import shared.util.text.builder.StringBuilders;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.TonglianCardActivity;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.List;

public class EvviniaCardAdapter extends BaseAdapter {

    public List<AccountsInfoVo> cards;
    public LayoutInflater inflater;
    /**
     * This listener is optional; while it is null, button clicks on rows are ignored, and because
     * it is read at click time it can be set after rows already exist.
     */
    public CardActionListener listener = null;

    public EvviniaCardAdapter( Context context, List<AccountsInfoVo> cards ) {
        this.cards = cards;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( final int position, View view, ViewGroup parent ) {
        CardHolder cardItemHolder;
        if (view == null) {
            cardItemHolder = new CardHolder();
            view = inflater.inflate(R.layout.item_evvinia_card_list, null);
            cardItemHolder.numberView = (TextView) view.findViewById(R.id.tv_card_no);
            cardItemHolder.amountView = (TextView) view.findViewById(R.id.tv_money);
            cardItemHolder.dateView = (TextView) view.findViewById(R.id.tv_date);
            cardItemHolder.buttonsLayout = (LinearLayout) view.findViewById(R.id.ll_show_btns);
            cardItemHolder.detailButton = (Button) view.findViewById(R.id.btn_trans_detail);
            cardItemHolder.deleteButton = (Button) view.findViewById(R.id.btn_delete_card);
            view.setTag(cardItemHolder);
        } else {
            cardItemHolder = (CardHolder) view.getTag();
        }
        AccountsInfoVo card = cards.get(position);
        // 选中状态切换
        cardItemHolder.buttonsLayout.setVisibility(card.isSelected() ? View.VISIBLE : View.GONE);
        // 显示卡号
        String accountNo = card.getAccountNo();
        // A blank number is shown as empty text, and numbers of four characters or fewer are shown
        // unchanged.
        if (RealmExtensionsKt.isBlank(accountNo)) {
            accountNo = "";
        } else {
            int accountLength = accountNo.length();
            if (accountLength > 4) {
                String newAccountNo = "";
                // Each pass appends a space and the next full group of four; for "1234567890" the
                // loop builds " 1234 5678".
                for (int j = 4; j <= accountLength; j += 4) {
                    newAccountNo = StringBuilders.newBuilderConcat(newAccountNo, " ").append(accountNo.substring(j - 4, j)).toString();
                }
                // The leftover characters form the last group: 10 % 4 = 2 appends " 90" to give "
                // 1234 5678 90", and dropping the leading space yields "1234 5678 90".
                int i = accountLength % 4;
                newAccountNo = StringBuilders.newBuilderConcat(newAccountNo, " ").append(accountNo.substring(accountLength - i)).toString();
                accountNo = newAccountNo.substring(1);
            }
        }
        cardItemHolder.numberView.setText(accountNo);
        // 显示余额
        if (card.getAmount().longValue() == -2 || card.getAmount().longValue() == -1) {
            // Balances of -1 and -2 are shown as empty text. Any other value is passed to
            // MerchantUtils.formatAmountFromCents as a string of cents.
            cardItemHolder.amountView.setText("");
        } else {
            cardItemHolder.amountView.setText(MerchantUtils.formatAmountFromCents(card.getAmount() + "") + "");
        }
        // 有效期
        cardItemHolder.dateView.setText(StringBuilders.newBuilderOf("")
                .append(DateUtils.formatDate("yyyy-MM-dd", card.getValidDate())).toString());
        // 点击监听
        cardItemHolder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (listener == null) return;
                listener.onCardAction(v, position);
            }
        });
        cardItemHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (listener == null) return;
                listener.onCardAction(v, position);
            }
        });
        return view;
    }

    /**
     * Holds the child views of one row, stored as the row's tag when the row is first inflated.
     */
    public class CardHolder {
        public TextView numberView;
        public TextView amountView;
        public TextView dateView;
        public LinearLayout buttonsLayout;
        public Button detailButton;
        public Button deleteButton;
    }

    public interface CardActionListener {
        void onCardAction(View view, int position);
    }
}
