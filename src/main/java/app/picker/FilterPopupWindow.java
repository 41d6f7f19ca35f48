/*
 * Shows bill filter options as a three-column grid under a header, in a full-screen, transparent,
 * focusable popup. Picking an option, tapping cancel or tapping the background all dismiss it, and
 * an option click also reports the chosen entry and its position. Dismissal takes two passes: the
 * first plays exit animations, and a second call, guided by the dismissing flag, closes the
 * window.
 */
package app.picker;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BaseItemAdapter;
import app.ui.adapter.QuickViewHolder;
import app.model.BillSummary;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.ui.ChooseOrderFilterTextView;
import com.evvinia.sdkwallet.vo.BillSelectInfoVo;

import java.util.List;

/**
 * 描述：订单中心 快捷筛选弹出窗口
 */

public class FilterPopupWindow extends PopupWindow {
	public Activity activity;
	public RecyclerView recyclerView;
	public FilterAdapter adapter;
	/**
	 * Index in the option list of the highlighted entry; FilterAdapter compares it with layout
	 * positions shifted by the header.
	 */
	public int selectedPosition = 0;
	public View contentView;

	/**
	 * 快捷筛选选择回调
	 */
	public interface OnFilterSelectedListener {
		void onFilterSelected(BillSelectInfoVo info, int i);
	}

	public FilterPopupWindow(final Activity context,final BillSummary billSummary, int selectedPosition, final OnFilterSelectedListener listener) {
		activity = context;
		contentView = LayoutInflater.from(context).inflate(R.layout
				.tl_popupwindow_for_choose_order_filter, null);
		recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_choose_filter);
		this.selectedPosition = selectedPosition;
		// Ensures the first option is "全部" by inserting it into the caller's own sxBills list. The
		// list must hold at least one entry, since get(0) throws on an empty list.
		if(!billSummary.sxBills.get(0).getFilterName().equals("全部")) {
			billSummary.sxBills.add(0 , new BillSelectInfoVo(-1 , "全部" ,"#333333"));
		}
		adapter = new FilterAdapter(billSummary.sxBills);
		GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
		layoutManager.setOrientation(GridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseItemAdapter a, View view, int adapterPosition) {
				// This first dismiss only starts the exit animation, so the listener runs while
				// the popup is still showing.
				dismiss();
				if (null != listener) {
					// The chosen entry is looked up in sxBills, the same list that backs the
					// adapter, by the position the adapter reports.
					listener.onFilterSelected(billSummary.sxBills.get(adapterPosition), adapterPosition);
				}
			}
		});
		View headerView = LayoutInflater.from(context).inflate(R.layout
				.tl_choose_filter_recycler_header_view, null);
		// The header takes layout position 0, which is why convert compares against
		// selectedPosition + 1.
		adapter.addHeaderView(headerView);
		headerView.findViewById(R.id.popup_choose_filter_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
			}
		});
		contentView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
			}
		});

		// 设置弹出窗体的View
		setContentView(contentView);
		// 设置弹出窗体外部可点击
		this.setOutsideTouchable(true);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可聚焦
		this.setFocusable(true);
		// 设置弹出窗体的透明背景
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}


	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Enter animations are attached after the window is shown: one for the option list and one
		// for the whole content view.
		Animation translateAnimation = AnimationUtils.loadAnimation(activity, R.anim.tl_anim_up_pop_layout_enter);
		recyclerView.setAnimation(translateAnimation);
		Animation dimissAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_main_layout_enter);
		contentView.setAnimation(dimissAnimation);
	}

	//退出动画已经执行完毕
	public boolean dismissing;

	/**
	 * The first call (dismissing false) swaps in exit animations with fillAfter, so the views keep
	 * their final state. When the list's animation ends it sets dismissing and posts another
	 * dismiss, which resets the flag and closes the window. Calling again before then restarts the
	 * exit animations.
	 */
	public void dismiss() {
		if (dismissing) {
			dismissing = false;
			super.dismiss();
		} else {
			Animation translateAnimation = AnimationUtils.loadAnimation(activity, R.anim.tl_anim_up_pop_layout_exit);
			recyclerView.clearAnimation();
			translateAnimation.setFillAfter(true);
			recyclerView.setAnimation(translateAnimation);
			Animation dimissAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_main_layout_exit);
			contentView.clearAnimation();
			dimissAnimation.setFillAfter(true);
			contentView.setAnimation(dimissAnimation);
			// Only the list's animation has a listener, so its end, not the content view's,
			// triggers the close.
			translateAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					dismissing = true;
					// Posting runs the closing dismiss after this animation callback has returned,
					// rather than inside it.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							dismiss();
						}
					});
				}

				@Override
				public void onAnimationRepeat(Animation animation) {}
			});
		}
	}

	/**
	 * 快捷筛选适配器
	 */
	public class FilterAdapter extends BaseItemAdapter {

		public FilterAdapter(List<BillSelectInfoVo> orderList) {
			super(R.layout.tl_popupwindow_item__for_choose_order_filter, orderList);
		}

		@Override
		public void convert(QuickViewHolder viewHolder, Object objectData) {
			BillSelectInfoVo orderEntity = (BillSelectInfoVo) objectData;
			// For example, with selectedPosition 2 the row at layout position 3 goes through
			// setSelectPosition, and every other row goes through setItemParam.
			if (viewHolder.getLayoutPosition() == selectedPosition + 1) {
				((ChooseOrderFilterTextView)viewHolder.getView(R.id.tv_choose_filter)).setSelectPosition(orderEntity);
			}else {
				((ChooseOrderFilterTextView)viewHolder.getView(R.id.tv_choose_filter)).setItemParam(orderEntity);
			}
		}
	}
}
