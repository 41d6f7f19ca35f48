// Stand-in for FlycoTabLayout 2.1.2 (com.flyco.tablayout:FlycoTabLayout_Lib): CommonTabLayout, a row
// of equal tabs (icon over title) built from CustomTabEntity items; a tap selects the tab (swapping
// to its selected icon) and tells the OnTabSelectListener; each tab can show a message badge.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Builds one Tab view per entity into a weighted row, and each selection change recolors titles
 * and swaps icons; XML attributes are ignored and colors are fixed, where the library reads its
 * tl_ attributes and also draws an indicator, underline and dividers.
 */
public class CommonTabLayout extends FrameLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#ffffff");
    private static final int UNSELECTED_COLOR = Color.parseColor("#AAffffff");

    private final LinearLayout mTabsContainer;
    private final ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private final ArrayList<Tab> mTabs = new ArrayList<>();
    private int mCurrentTab;
    private boolean mIndicatorAnimEnable;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        if (tabEntitys == null || tabEntitys.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        mTabEntitys.clear();
        mTabEntitys.addAll(tabEntitys);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        mTabs.clear();
        for (int i = 0; i < mTabEntitys.size(); i++) {
            Tab tab = new Tab(getContext(), mTabEntitys.get(i));
            final int position = i;
            tab.setOnClickListener(v -> {
                if (mCurrentTab != position) {
                    setCurrentTab(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            });
            mTabs.add(tab);
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        updateTabSelection(mCurrentTab);
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).select(i == position);
        }
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabSelection(currentTab);
        invalidate();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * Only stored here; the library animates its indicator on tab change when this is on.
     */
    public void setIndicatorAnimEnable(boolean indicatorAnimEnable) {
        mIndicatorAnimEnable = indicatorAnimEnable;
    }

    public ImageView getIconView(int tab) {
        return mTabs.get(tab).icon;
    }

    /**
     * Returns a plain TextView, where the library returns its MsgView badge type.
     */
    public TextView getMsgView(int position) {
        return mTabs.get(Math.min(position, mTabs.size() - 1)).msg;
    }

    /** Shows the badge on a tab with a number (99+ above 99). */
    public void showMsg(int position, int num) {
        if (position >= mTabs.size()) {
            position = mTabs.size() - 1;
        }
        TextView msg = mTabs.get(position).msg;
        // Zero or a negative number shows as text here, while the library shows a small dot
        // without text for num <= 0.
        msg.setText(num > 99 ? "99+" : String.valueOf(num));
        msg.setVisibility(View.VISIBLE);
    }

    public void hideMsg(int position) {
        if (position >= mTabs.size()) {
            position = mTabs.size() - 1;
        }
        mTabs.get(position).msg.setVisibility(View.GONE);
    }

    /** Moves the badge by (leftPadding, bottomPadding) dp from the top right of the tab's icon. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        if (position >= mTabs.size()) {
            position = mTabs.size() - 1;
        }
        TextView msg = mTabs.get(position).msg;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) msg.getLayoutParams();
        lp.leftMargin = dp2px(leftPadding);
        lp.topMargin = -dp2px(bottomPadding);
        msg.setLayoutParams(lp);
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private final class Tab extends FrameLayout {
        final CustomTabEntity entity;
        final ImageView icon;
        final TextView title;
        final TextView msg;

        Tab(Context context, CustomTabEntity entity) {
            super(context);
            this.entity = entity;
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER);
            icon = new ImageView(context);
            title = new TextView(context);
            title.setText(entity.getTabTitle());
            title.setGravity(Gravity.CENTER);
            column.addView(icon);
            column.addView(title);
            addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            msg = new TextView(context);
            msg.setTextColor(Color.WHITE);
            msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            msg.setGravity(Gravity.CENTER);
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(Color.parseColor("#FFF63E3E"));
            badge.setCornerRadius(dp2px(9));
            msg.setBackground(badge);
            msg.setVisibility(View.GONE);
            addView(msg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }

        void select(boolean selected) {
            icon.setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            title.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }
}
