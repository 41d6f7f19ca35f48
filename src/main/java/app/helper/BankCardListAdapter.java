/*
 * Binds a list of bank limit rows into RecyclerView items built by CommonViewHolder, each showing
 * a bank name, a per-transaction limit and a daily limit as formatted text, and hiding one extra
 * view. onCreateViewHolder inflates layoutResId, and onBindViewHolder casts each item to BankLimit
 * and the adapter itself to SupportCardListView.SupportCardAdapter, so a subclass of any other
 * type, or items of any other type, throw ClassCastException on bind. Each bound row also gets
 * click and long-click wrappers that hold this adapter.
 */
package app.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvinia.sdkwallet.R;

import java.util.List;

import app.adapter.CommonViewHolder;
import app.model.BankLimit;
import app.picker.SupportCardListView;

/**
 * 支持银行卡列表的Adapter，展示银行名称及单笔、单日限额
 *
 * @param <T>
 */
abstract public class BankCardListAdapter<T> extends RecyclerView.Adapter {
    public Context context;
    public List<T> items;
    public int layoutResId;
    public ItemClickListener itemListener;
    public ViewGroup parentView;

    public BankCardListAdapter(Context context, int layoutResId, List<T> items) {
        this.context = context;
        LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CommonViewHolder viewHolder = (CommonViewHolder) holder;
        viewHolder.onBind(position);
        getItemViewType(position);
        // A fresh listener is created on each bind and captures this position, so rebinding a
        // recycled holder replaces the listener from its earlier row.
        viewHolder.getItemView().setOnClickListener(new CardItemClickListener(this, position));
        viewHolder.getItemView().setOnLongClickListener(new CardItemLongClickListener(this, viewHolder));
        T item = items.get(position);
        SupportCardListView.SupportCardAdapter cardAdapter = (SupportCardListView.SupportCardAdapter) this;
        BankLimit limit = (BankLimit) item;
        ((android.widget.TextView) viewHolder.findView(R.id.tv_support_bank_name)).setText(limit.bankName);
        // 限额为 -1 表示不限额度
        long singleLimit = limit.singleLimit;
        String dayLimitText = "\u4e0d\u9650\u989d\u5ea6";
        String singleLimitText;
        // At -1 the single limit keeps the fixed unlimited text; any other value is an amount that
        // is divided down before a unit suffix is added.
        if (-1L == singleLimit) {
            singleLimitText = "\u4e0d\u9650\u989d\u5ea6";
        } else {
            StringBuilder builder = new StringBuilder();
            // Values of 1000000 or more are divided by 1000000 and get one suffix; smaller values
            // are divided by 100 and get the other. Integer division drops remainders, so 2500000
            // shows 2 and 50050 shows 500.
            if (singleLimit >= 1000000L) {
                builder.append(limit.singleLimit / 1000000L);
                builder.append("\u4e07\u5143");
            } else {
                builder.append(limit.singleLimit / 100L);
                builder.append("\u5143");
            }
            singleLimitText = builder.toString();
        }
        ((android.widget.TextView) viewHolder.findView(R.id.tv_support_singlelimit)).setText(singleLimitText);
        long dayLimit = limit.dayLimit;
        // The daily limit follows the same rule, and at -1 dayLimitText keeps the unlimited text
        // it was given when declared.
        if (-1L != dayLimit) {
            StringBuilder builder = new StringBuilder();
            if (dayLimit >= 1000000L) {
                builder.append(limit.dayLimit / 1000000L);
                builder.append("\u4e07\u5143");
            } else {
                builder.append(limit.dayLimit / 100L);
                builder.append("\u5143");
            }
            dayLimitText = builder.toString();
        }
        ((android.widget.TextView) viewHolder.findView(R.id.tv_support_daylimit)).setText(dayLimitText);
        viewHolder.findView(R.id.ime_card_list_002).setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder viewHolder = CommonViewHolder.obtain(context, null, parent, layoutResId, -1);

        // Only the first parent seen is kept; later calls leave it unchanged.
        if (parentView == null)
            parentView = parent;

        return viewHolder;
    }
}
