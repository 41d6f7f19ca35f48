/*
 * Shows a horizontal bar of tabs that all share one PopupWindow, which drops down under the bar
 * and holds the content of the tapped tab. setupTabs wraps each content view in a container 60% of
 * the screen tall and inflates a tab for it, with a 2 px divider between tabs; each tab's tag
 * holds its index. A tap closes the previously selected tab and then toggles the popup for the
 * tapped one. The popup is built on first use and sized to the full display. Content views that
 * implement ActionListener get onDismiss() just before their popup shows and onShow() after it
 * closes. The context must be an Activity.
 */
package com.evvinia.sdkwallet.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.picker.ActionListener;

import com.evvinia.sdkwallet.R;

import java.util.ArrayList;

@TargetApi(16)
public class MerchantExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

	public ArrayList<RelativeLayout> tabViews = new ArrayList<RelativeLayout>();

	public ArrayList<RelativeLayout> popupViews = new ArrayList<RelativeLayout>();

	public PopupWindow popupWindow;

	public int popupHeight;

	public int popupWidth;

	public int selectedIndex;

	public ArrayList<String> titles = new ArrayList<String>();

	public TextView currentTabText;

	public RelativeLayout selectedTab;
	
	public Context context;

	public MerchantExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MerchantExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public final void init(Context context) {
		this.context = context;
		// The casts need an Activity context. The display size captured here sets both the popup
		// size and the content height.
		popupWidth = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
		popupHeight = ((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight();

		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setTabText(String text, int selectPosition) {
		// Positions at or beyond the tab count are ignored.
		if (selectPosition < tabViews.size()) {
			currentTabText = findTabTextView(selectPosition, tabViews);
			currentTabText.setText(text);
		}
	}

	public String getTabText(int position) {

		
		// Returns an empty string for a position out of range or a tab with no text.
		if (position < tabViews.size() && findTabTextView(position, tabViews).getText() != null) {
			return findTabTextView(position, tabViews).getText().toString();
		}
		return "";
	}

	public TextView findTabTextView(int i, ArrayList<RelativeLayout> viewList) {
		return (TextView) viewList.get(i).findViewById(R.id.cb_tab_item);
	}

	public void setupTabs(ArrayList<String> titles, ArrayList<View> viewArrays) {
		if (context == null) {
			return;
		}
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.titles = titles;

		for (int i = 0; i < viewArrays.size(); i++) {

            RelativeLayout mPopupViewContainer = new RelativeLayout(context);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (popupHeight * 0.6));
			mPopupViewContainer.addView(viewArrays.get(i), layoutParams);

			popupViews.add(mPopupViewContainer);

			mPopupViewContainer.setTag(Integer.valueOf(0));

			RelativeLayout toggleButtonContainer = (RelativeLayout) mInflater.inflate(R.layout.toggle_button, this, false);

            TextView tv = (TextView) toggleButtonContainer.findViewById(R.id.cb_tab_item);

			addView(toggleButtonContainer);

            TextView v = new TextView(context);
			v.setBackgroundResource(R.drawable.choosebar_line);
            if (i < viewArrays.size() - 1){
                this.addView(v, new LayoutParams(2, LayoutParams.MATCH_PARENT));
            }
			
			
			tabViews.add(toggleButtonContainer);

			toggleButtonContainer.setTag(Integer.valueOf(i));
			tv.setText(this.titles.get(i));

			// A tap on the container outside the content view closes the popup.
			mPopupViewContainer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissPopup();
				}
			});
			mPopupViewContainer.setBackgroundColor(this.context.getResources().getColor(R.color.popup_main_background));

			// With tab A open, tapping B first toggles A, which dismisses the popup and resets A,
			// then selects B and shows its content. Tapping A again while open skips the first
			// branch, restyles it and closes the popup.
			toggleButtonContainer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					RelativeLayout selectedRl = ((RelativeLayout) v);
					TextView selectedTv = (TextView) selectedRl.findViewById(R.id.cb_tab_item);
					ImageView selectedTabImg = (ImageView) selectedRl.findViewById(R.id.iv_expand_tab);
					if (null != selectedTab && selectedTab != v) {
						TextView selectedTv2 = (TextView) selectedTab.findViewById(R.id.cb_tab_item);
						ImageView selectedTabImg2 = (ImageView) selectedTab.findViewById(R.id.iv_expand_tab);
						toggle(selectedTv2, selectedTabImg2);
						updateTabStyle(false, selectedTv2, selectedTabImg2);
					}
					if (popupWindow != null && popupWindow.isShowing()) {
						updateTabStyle(false, selectedTv, selectedTabImg);
					}					
					selectedTab = selectedRl;
					selectedIndex = (Integer) selectedTab.getTag();
					toggle(selectedTv, selectedTabImg);
				}
			});
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void updateTabStyle(boolean isSelected, TextView textView, ImageView expandTabImg) {
		if (isSelected) {
			textView.setTextColor(this.getResources().getColor(R.color.pay_combination));
			expandTabImg.setBackground(getResources().getDrawable(R.drawable.tab_arrow_up));
		} else {
			textView.setTextColor(this.getResources().getColor(R.color.ime_text_color));
			expandTabImg.setBackground(getResources().getDrawable(R.drawable.tab_arrow_down));
		}
	}

	public void toggle(TextView tv, ImageView ivArrow) {

		if (popupWindow == null) {
			AppUtils.log("ExpandTabView", "startAnimation(),new popupWindow now");
			// One popup is reused for every tab; only its content view is swapped before each
			// show.
			popupWindow = new PopupWindow(popupViews.get(selectedIndex), popupWidth, popupHeight);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
		}

		if (popupWindow != null) {
			if (!popupWindow.isShowing()) {
				View content = popupViews.get(selectedIndex).getChildAt(0);
				if (content instanceof ActionListener) {
					((ActionListener) content).onDismiss();
				}
				if (popupWindow.getContentView() != popupViews.get(selectedIndex)) {
					popupWindow.setContentView(popupViews.get(selectedIndex));
				}
				popupWindow.showAsDropDown(this, 0, 0);
				updateTabStyle(true, tv, ivArrow);
			} else {
				// The dismiss listener is set only for this close, and onDismiss clears it again.
				popupWindow.setOnDismissListener(this);
				popupWindow.dismiss();
				updateTabStyle(false, tv, ivArrow);
				resetPopup();
			}
		}
	}

	/**
	 * Returns true only when a showing popup was closed. It restyles selectedTab, which a tab tap
	 * sets before any popup opens.
	 */
	public boolean dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			resetPopup();
			updateTabStyle(false, (TextView) selectedTab.findViewById(R.id.cb_tab_item), (ImageView) selectedTab.findViewById(R.id.iv_expand_tab));
			return true;
		}
		return false;
	}

	public final void resetPopup() {
		View content = popupViews.get(selectedIndex).getChildAt(0);
		if (content instanceof ActionListener) {
			((ActionListener) content).onShow();
		}
	}

	@Override
	public void onDismiss() {
		popupWindow.setOnDismissListener(null);
	}

	public void setOnButtonClickListener(final OnButtonClickListener listener) {
	}

	public interface OnButtonClickListener {
	}
}
