/*
 * Lets the user switch an ordered list of payment accounts on or off and rearrange it by dragging.
 * init sets the switch from the stored preference and asks the presenter to load the list, which
 * arrives through setOrderList; setOpenState can also change the switch. refreshOpenState then
 * shows either the list or the closed notice. Turning the switch off calls saveOrderList with
 * null. Leaving the screen while the switch is on saves orderList in its current order. The
 * presenter must already be stored through setPresenter before init casts it to
 * OrderPresenterImpl.
 */
package com.evvinia.sdkwallet.activity.conbinationpayorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sdk.text.builder.outline.StringConcat;
import app.util.AppUtils;
import sdk.wallet.core.module.payorder.OrderDragCallback;
import sdk.wallet.core.module.payorder.OrderItem;
import sdk.wallet.core.module.payorder.OrderPresenter2;
import sdk.wallet.core.module.payorder.OrderPresenterImpl;
import sdk.wallet.core.module.payorder.OrderView;
import app.ui.adapter.BaseItemAdapter;
import app.ui.adapter.QuickViewHolder;
import app.helper.RealmExtensionsKt;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付设置 -
 */

public class PaySettingOrderForConbinationPayActivity extends BaseActivity2 implements View.OnClickListener, OrderView {

    /**
     * Created in setOrderList around orderList.
     */
    public OrderAdapter adapter;
    /**
     * These are the rows the adapter shows and that onStop saves. setOrderList appends to it
     * rather than replacing it.
     */
    public List<OrderItem> orderList = new ArrayList<>();
    public ImageView openOrderImage;
    public RecyclerView orderRecyclerView;
    public LinearLayout openOrderLayout;
    public TextView closeOrderText;
    public OrderPresenter2 presenter;
    /**
     * Drag helper attached in setOrderList. It is assigned to an ItemTouchHelper variable there,
     * so it is also an ItemTouchHelper.
     */
    public OrderDragCallback itemTouchHelper;
    /**
     * Swipes reported to this listener change nothing on this screen.
     */
    public OrderDragCallback.SwipeListener swipeListener = new OrderDragCallback.SwipeListener() {

        @Override
        public void onSwiped(int position) {
        }

    };

    @Override
    public void setLayout() {
        setContentView(R.layout.tl_common_activity_for_pay_setting_conbination_pay_order, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle(R.string.pay_code_setting_title);
        // The new presenter is not kept here. The cast below works only if setPresenter has
        // already stored an OrderPresenterImpl.
        new OrderPresenterImpl(this);
        openOrderImage = findViewById(R.id.img_pay_order_open);
        orderRecyclerView = findViewById(R.id.pay_order_recyclerview);
        openOrderLayout = findViewById(R.id.open_pay_order_layout);
        closeOrderText = findViewById(R.id.close_pay_order_tv);
        openOrderImage.setOnClickListener(this);
        // The switch starts from the stored flag, which is false when it was never set.
        if (AppUtils.getBooleanPreference("IS_OPEN_WALLET_PAY_STHLE_ORDER", Boolean.valueOf(false))) {
            openOrderImage.setSelected(true);
        } else {
            openOrderImage.setSelected(false);
        }
        ((OrderPresenterImpl) presenter).loadOrderList();
        // Applies the switch state read above to the layout. setOpenState does the same whenever
        // the presenter reports a state.
        refreshOpenState();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.img_pay_order_open) {
            // A selected image means the switch was on, so this click turns it off. The saved
            // order is cleared by passing null before the toggle.
            if (openOrderImage.isSelected()) {
                ((OrderPresenterImpl) presenter).saveOrderList(null);
            }
            openOrderImage.setSelected(!openOrderImage.isSelected());
            refreshOpenState();
        }
    }

    /**
     * When selected, the reorderable list is shown and the closed notice hidden; when unselected,
     * the reverse.
     */
    public final void refreshOpenState() {
        if (openOrderImage.isSelected()) {
            openOrderLayout.setVisibility(View.VISIBLE);
            closeOrderText.setVisibility(View.GONE);
        } else {
            openOrderLayout.setVisibility(View.GONE);
            closeOrderText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the activity's own list object, so changes made through it alter what onStop saves.
     */
    public static List getOrderList(PaySettingOrderForConbinationPayActivity activity) {
        return activity.orderList;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a switched-on screen saves, and it passes whatever order the list holds at that
        // moment.
        if (openOrderImage.isSelected()) {
            ((OrderPresenterImpl) presenter).saveOrderList(this.orderList);
        }
    }

    @Override
    public void setPresenter(OrderPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setOpenState(boolean flag) {
        openOrderImage.setSelected(flag);
        refreshOpenState();
    }

    @Override
    public void setOrderList(List<OrderItem> list) {
        // A null list leaves the screen without a layout manager or an adapter.
        if (list == null) return;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderRecyclerView.setLayoutManager(layoutManager);
        // Appends to any rows already held.
        orderList.addAll(list);
        adapter = new OrderAdapter(orderList);
        orderRecyclerView.setAdapter(adapter);
        orderRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        itemTouchHelper = new OrderDragCallback(this, swipeListener);
        // Attach the touch helper to the list, detaching it from a previous list first
        ItemTouchHelper touchHelper = this.itemTouchHelper;
        RecyclerView recyclerView = this.orderRecyclerView;
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public class OrderAdapter extends BaseItemAdapter {
        public OrderAdapter(List<OrderItem> list) {
            super(R.layout.tl_adapter_item_conbination_pay_order_setting, list);
        }

        @Override
        public void convert(QuickViewHolder holder, Object model) {
            OrderItem item = (OrderItem) model;
            holder.setText(R.id.tv_account_order_name, item.name);
            // Type "001" always shows the number line, built from an opening parenthesis and
            // bankNo. This branch needs type and code to be non-null, because equals is called on
            // both.
            if (item.type.equals("001")) {
                holder.getView(R.id.tv_account_bank_num).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_account_bank_num, StringConcat.concat3(StringConcat.newBuilderConcat((item.code.equals("01") ? "" : ""), "("), item.bankNo, ""));
            } else {
                // Other types hide the number line when bankNo is blank, and otherwise show it
                // built the same way.
                if (RealmExtensionsKt.isBlank(item.bankNo)) {
                    holder.getView(R.id.tv_account_bank_num).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_account_bank_num).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_account_bank_num, StringConcat.concat3(StringConcat.newBuilderOf("("), item.bankNo, ""));
                }
            }
        }
    }

}
