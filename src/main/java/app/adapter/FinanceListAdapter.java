/*
 * Binds a product list to rows of a finance list, where each FinanceProduct's index picks the
 * row's section: a swipeable image banner (3), rotating notice text (4), or a product block (2)
 * chosen by financeBankCode. getView recycles rows through ViewHolder, hides every section, then
 * shows and fills only the one that applies. Product blocks come from bindTitle for the header,
 * and from buildFinanceCell and createDivider for the cells below it. All clicks go through the
 * shared itemClickListener, which reads the clicked view's tag to tell what was pressed.
 * FlipGestureListener and the banner's touch listener share swipeState to decide between flipping
 * pages, letting the list scroll, and reporting a tap.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.finance.fragment.ItemClickHandler;
import app.finance.fragment.MerchantUtils;
import app.format.NumberFormatUtils;
import app.util.AppUtils;
import app.helper.DateUtils;
import app.helper.DensityUtils;
import app.helper.DeviceUtils;
import app.helper.RealmExtensionsKt;
import app.model.FinanceProduct;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.ui.CustomViewFlipper;
import com.evvinia.sdkwallet.ui.TransTextView;
import com.evvinia.sdkwallet.vo.FinanceCellVo;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 理财广场ADAPTER
 */
public class FinanceListAdapter extends BaseAdapter {

	/**
	 * Used to inflate views, load resources and colors, and convert dp sizes; it must be set
	 * before the first getView.
	 */
	public Context context;
	public LayoutInflater inflater;
	/**
	 * Makes sure the notice slide-in animation plays once per data change: getView sets it when
	 * the notice row first binds, and notifyDataSetChanged clears it.
	 */
	public boolean animationPlayed = false;
	
	/**
	 * The constructor replaces this with the caller's own list, not a copy, so changes the caller
	 * makes show up after notifyDataSetChanged.
	 */
	public List<FinanceProduct> products = new ArrayList<FinanceProduct>();
	
	/**
	 * Every click handler in this adapter checks this for null first, so while it is unset, taps
	 * on banners, notices, buttons and cells do nothing.
	 */
	public ItemClickListener itemClickListener = null;

	/**
	 * customOnClick and onItemClick both fall through to onClick, so an implementor writes one
	 * method and tells clicks apart by the view and its tag.
	 */
	public interface ItemClickListener extends ItemClickHandler {
		void onClick(View view);

		/** Product cells, banner pages and notices all go to onClick. */
		@Override
		default void customOnClick(View view) {
			onClick(view);
		}

		@Override
		default void onItemClick(View view) {
			onClick(view);
		}
	}
	
	/**
	 * Builds the image options once so every banner ImageView loads with the same caching and
	 * scaling.
	 */
	public FinanceListAdapter(Context context, List<FinanceProduct> products) {
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.cacheOnDisk(true);
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		// RGB_565 uses two bytes per pixel instead of four and drops alpha, which halves banner
		// bitmap memory.
		optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		// Clears an ImageView before a new load so a reused view does not briefly show its old
		// picture.
		optionsBuilder.resetViewBeforeLoading(true);
		imageDisplayOptions = optionsBuilder.build();
		this.context = context;
		this.products = products;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}
	
	/** 触摸状态：0 纵向滑动，1 横向翻页，2 按点击处理 */
	public int swipeState = 2;
	/**
	 * Classifies a fling on the banner and writes the result to the adapter's swipeState: 0 for a
	 * mostly vertical fling, 1 when a page was flipped or a flip was attempted, and 2 when the
	 * move was too short or too slow, in which case the touch listener treats it as a tap.
	 */
	public class FlipGestureListener extends SimpleOnGestureListener {
		/**
		 * Distance is in pixels of raw touch coordinates and velocity in pixels per second; both
		 * must be exceeded, strictly, for a horizontal fling to count.
		 */
		public int minFlingDistance = 80;
		public int minFlingVelocity = 150;
	
		public ViewFlipper flipper;
		
		public FlipGestureListener(ViewFlipper flipper) {
			this.flipper = flipper;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning false here does not stop later events, because the banner's touch listener
			// feeds every event to the detector directly.
			return false;
		}

		/**
		 * Example: start x 300, end x 150, velocityX -900, velocityY 200. Since |200| is not above
		 * |900|, the vertical branch is skipped. 300-150=150 exceeds 80 and 900 exceeds 150, so
		 * the flipper shows the next page and swipeState becomes 1. With an end x of 250, the
		 * distance of 50 fails both branches, so flag=1 and swipeState=2.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			
			Log.i("onFling", AppUtils.newBuilderOf("e1.getX()=").append(e1.getX())
					.append("\ne2.getX()=").append(e2.getX()).toString());
			
			
			int flag = 0;
			
			// This check comes before any distance check, so a steep fling of any length hands the
			// gesture back to the list.
			if (Math.abs(velocityY) > Math.abs(velocityX)) {
				// Slope too big for flipper to catch
				swipeState = 0;
				return false;
			} else if (e1.getX() - e2.getX() > minFlingDistance
					&& Math.abs(velocityX) > minFlingVelocity) {
				// A single-page banner is never flipped by hand, yet swipeState still becomes 1,
				// so the fling is not reported as a tap.
				if (flipper.getChildCount() > 1) {
					// Stopping before showNext and starting again afterwards restarts the
					// auto-flip interval from the manual flip, so the next automatic page change
					// does not follow right after.
					flipper.stopFlipping();
					flipper.setInAnimation(context,
							R.anim.anim_view_flipper_left_ain);
					flipper.setOutAnimation(context,
							R.anim.anim_view_flipper_left_aout);
					flipper.showNext();
					flipper.startFlipping();
				}
			} else if (e2.getX() - e1.getX() > minFlingDistance
					&& Math.abs(velocityX) > minFlingVelocity) {
				if (flipper.getChildCount() > 1) {
					flipper.stopFlipping();
					flipper.setInAnimation(context,
							R.anim.anim_view_flipper_right_ain);
					flipper.setOutAnimation(context,
							R.anim.anim_view_flipper_right_aout);
					flipper.showPrevious();
					flipper.startFlipping();
				}
			} else
				flag = 1;

			// flag stays 0 only when one of the two horizontal branches matched.
			if (0 == flag) {
				/** 大于最小滑动距离,且与x轴夹角不大于45度，处理flipper滑动事件 */
				swipeState = 1;
			} else {
				/** 小于最小滑动距离，按单击事件处理交给flipper */
				swipeState = 2;
			}
			
			
			// Every non-vertical fling is reported as consumed.
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Scroll events are not used to classify the gesture; only onFling changes swipeState.
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}
	
	
	/**
	 * 缓存ImageView容器
	 */
	public Map<String, ImageView> imageCache = new WeakHashMap<String, ImageView>();


	// 是否自动播放
	public boolean autoFlip = true;
	
	/**
	 * Built once in the constructor and passed to every banner image load.
	 */
	public DisplayImageOptions imageDisplayOptions;
	
	/**
	 * The branches below leave rows for any other product.index with all sections hidden, so such
	 * rows show only the spacer.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row gets its views looked up once and stored in a ViewHolder tag; recycled rows
		// reuse those references.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_finance_list, null);
			holder = new ViewHolder();
			holder.flipperLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_vf_layout);
			holder.noticeFlipper = (CustomViewFlipper) convertView
					.findViewById(R.id.vf_a);

			holder.noticeLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_notice);

			holder.noticeText = (TransTextView) convertView
					.findViewById(R.id.ttv_notice_info);

			holder.financeInfoLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_finance_info);
			holder.titleIcon = (ImageView) convertView
					.findViewById(R.id.iv_title_icon);
			holder.titleName = (TextView) convertView
					.findViewById(R.id.tv_title_name);
			holder.titleTag = (TextView) convertView
					.findViewById(R.id.tv_title_tag);
			
			holder.lcbLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_lcb);
			holder.topRateText = (TextView) convertView
					.findViewById(R.id.tv_top_rate);
			holder.topTagText = (TextView) convertView
					.findViewById(R.id.tv_top_tag);
			holder.financeDetailLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_finance_detail);
			holder.fivePercentIcon = (ImageView) convertView
					.findViewById(R.id.iv_five_percent);
			holder.shareHintIcon = (ImageView) convertView
					.findViewById(R.id.iv_share_hint);

			holder.qrsyLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_qrsy);
			
			
			holder.lcbRechargeButton = (TextView) convertView
					.findViewById(R.id.tv_lcb_recharge);
			holder.lcbBalanceText = (TextView) convertView
					.findViewById(R.id.tv_lcb_blance);
			holder.lcbOpenButton = (TextView) convertView
					.findViewById(R.id.tv_lcb_open);
			holder.linkLeftIcon = (ImageView) convertView
					.findViewById(R.id.iv_link_left);
			holder.linkRightIcon = (ImageView) convertView
					.findViewById(R.id.iv_link_right);
			holder.balanceLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_banence);
			
			
			//空白视图
			holder.emptyView = convertView.findViewById(R.id.v_empty);
			//基金
			holder.fundMarketFrame = (FrameLayout) convertView.findViewById(R.id.img_fund_market_show);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//基金
		holder.fundMarketFrame.setVisibility(View.GONE);
		
		// 广告轮播
		holder.flipperLayout.setVisibility(View.GONE);
		
		// 滚动通知
		holder.noticeLayout.setVisibility(View.GONE);
		
		// A recycled row may still show the previous product's section, so all sections are set to
		// GONE before each bind and only the matching branch shows its own.
		holder.financeInfoLayout.setVisibility(View.GONE);
		
		holder.financeDetailLayout.setVisibility(View.GONE);
		// 零钱宝
		holder.lcbLayout.setVisibility(View.GONE);
		
		// The spacer separates rows and is hidden above the first row; the index 4 and code F
		// branches then override this.
		if (position == 0) {
			holder.emptyView.setVisibility(View.GONE);
		} else {
			holder.emptyView.setVisibility(View.VISIBLE);
		}
		
		// Throws if position is outside products, so getCount and the list must agree.
		final FinanceProduct product = products.get(position);
		
		// Banner row: one flipper page per cell, taken from imageCache by image URL when present,
		// otherwise built and cached.
		if (3 == product.index) {
			// 广告轮播
			holder.flipperLayout.setVisibility(View.VISIBLE);
			// Pages from the last bind are dropped first, so the flipper ends up with the cells of
			// this product only.
			holder.noticeFlipper.removeAllViews();
			
			
			final List<FinanceCellVo> cells = product.cells;
			for (int i = 0; i < cells.size(); ++i) {
				final FinanceCellVo cellVo = cells.get(i);
				final ViewFlipper flipperView = holder.noticeFlipper;
				final String TPDZ = cellVo.TPDZ;
				// A cached ImageView can still sit in another row's flipper, and a View can have
				// only one parent, so it is detached before being added here.
				if(imageCache.get(TPDZ) != null){
					if(imageCache.get(TPDZ).getParent() != null && imageCache.get(TPDZ).getParent() instanceof  ViewGroup){
						((ViewGroup)imageCache.get(TPDZ).getParent()).removeView(imageCache.get(TPDZ));
					}
					flipperView.addView(imageCache.get(TPDZ));
				}else{
					final ImageView imageView = new ImageView(context);
					imageView.setAdjustViewBounds(true);
					imageView.setScaleType(ScaleType.FIT_CENTER);

					// The cell travels with the page, so the click handler can find out which
					// banner was tapped.
					imageView.setTag(cellVo);

					imageView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
					// A blank URL gets the loading placeholder and no network request.
					if (RealmExtensionsKt.isBlank(cellVo.TPDZ)) {
						imageView.setImageResource(R.drawable.picture_loading);
					} else {
						String url = cellVo.TPDZ;
						ImageLoader.getInstance().displayImage(url, imageView, imageDisplayOptions);
					}

					imageView.setOnClickListener(new BannerClickListener(this));

					// The URL is the key, so cells that share a URL share one ImageView. Only a
					// single page remains for them, placed where the last such cell is.
					imageCache.put(TPDZ, imageView);
					flipperView.addView(imageView);
				}

			}
			// Auto-flipping runs only with two or more cells; a single page is held still.
			if(cells.size() > 1 ){
				holder.noticeFlipper.startFlipping();
			}else{
				holder.noticeFlipper.stopFlipping();
			}
			holder.noticeFlipper.requestFocus();
			holder.noticeFlipper.requestFocusFromTouch();
			// A new detector and listener are attached on each bind, tied to this row's flipper.
			final GestureDetector detector = new GestureDetector(context,
					new FlipGestureListener(holder.noticeFlipper));
			holder.noticeFlipper.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// swipeState is reset on every event, so only the fling classification for
					// this event counts. DOWN and MOVE events therefore keep state 2 and are
					// consumed.
					swipeState = 2;
					detector.onTouchEvent(event);
					// A tap is reported only on ACTION_UP when no fling changed the state. The
					// current page is passed, and its tag is the page's FinanceCellVo.
					if (2 == swipeState && itemClickListener != null
							&& (event.getAction() == MotionEvent.ACTION_UP)) {
						final View currentView = ((CustomViewFlipper) v).getCurrentView();
						((ItemClickHandler) itemClickListener).customOnClick(currentView);
					}
						
					// Returning false for a vertical fling lets the surrounding list handle the
					// gesture instead of the banner.
					if (0 == swipeState)
						return false;
					return true;
				}
			});
		} else if (4 == product.index) {
			// The notice row never shows the spacer, not even below other rows.
			holder.emptyView.setVisibility(View.GONE);
			holder.noticeLayout.setVisibility(View.VISIBLE);
			final List<FinanceCellVo> cells = product.cells;
			List<String> texts = new ArrayList<String>();
			for (FinanceCellVo cellVo : cells) {
				texts.add(cellVo.TSWA);
			}
			// The text rotation restarts only when the text list changes: no list yet, a different
			// size, or missing entries. Rebinding the same texts leaves the rotation running.
			if (null == holder.noticeText.texts || holder.noticeText.texts.size() != texts.size()
					|| !holder.noticeText.texts.containsAll(texts)) {
				holder.noticeText.setTexts(texts);
				holder.noticeText.startTimer();
			}
			holder.noticeText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						TransTextView ttv = (TransTextView) v;
						// The listener receives the cell for the text on screen, using the view's
						// current textIndex, rather than a fixed cell.
						v.setTag(product.cells.get(ttv.textIndex));
						((ItemClickHandler) itemClickListener).customOnClick(v);
					}
				}
			});
			// Slides the notice bar down from 30 dp above over one second, on the first notice
			// bind after construction or after notifyDataSetChanged.
			if (!animationPlayed) {
				animationPlayed = true;
				TranslateAnimation translateAnimation = new TranslateAnimation(0,0,-DeviceUtils.dipToPx(context,30),0);
				translateAnimation.setDuration(1000);
				holder.noticeLayout.setAnimation(translateAnimation);
				translateAnimation.start();
			}
		} else if (2 == product.index) {
			if ("C".equalsIgnoreCase(product.financeBankCode)
					|| "I".equalsIgnoreCase(product.financeBankCode)
					|| "L".equalsIgnoreCase(product.financeBankCode) ) {
				bindTitle(holder, product);
				holder.financeDetailLayout.setVisibility(View.VISIBLE);
				List<FinanceProduct> subProducts = product.subProducts;
				if (null != subProducts && !subProducts.isEmpty()) {
					holder.financeDetailLayout.removeAllViews();
					// Example: five sub-products give three cells with two dividers between them;
					// one sub-product gives one cell and no divider.
					int size = product.subProducts.size();
					if (size > 3) {
						size = 3;
					}
					for (int i = 0; i < size; ++i) {
						// Dividers go only between cells, never before the first one.
						if (i > 0)
							holder.financeDetailLayout.addView(createDivider());
						holder.financeDetailLayout.addView(buildFinanceCell(product.subProducts.get(i), i));
					}
				}
			} else if ("B".equalsIgnoreCase(product.financeBankCode) 
					|| "G".equalsIgnoreCase(product.financeBankCode) ) {
				// Codes B and G show the product itself as the only cell, with index 0.
				bindTitle(holder, product);
				holder.financeDetailLayout.setVisibility(View.VISIBLE);
				holder.financeDetailLayout.removeAllViews();
				holder.financeDetailLayout.addView(buildFinanceCell(product, 0));
			} else if ("F".equalsIgnoreCase(product.financeBankCode)) {
				// 零钱宝
				if(position == 0){
					// In this section the first row shows the spacer too, while other code F rows
					// keep the spacer that the general rule above gave them.
					holder.emptyView.setVisibility(View.VISIBLE);
				}
				holder.lcbLayout.setVisibility(View.VISIBLE);
				holder.topTagText.setText(product.tagOne);
				// An opened account shows the balance and a compact rate line at 13 sp; an
				// unopened one shows the open button with a taller line and the rate at 30 sp.
				if(product.openable){//已开通
					holder.lcbOpenButton.setVisibility(View.GONE);
					holder.balanceLayout.setVisibility(View.VISIBLE);
					// The minimum heights are set in dp and converted to pixels for the device.
					holder.qrsyLayout.setMinimumHeight(DensityUtils.dipToPx(context,35));
					holder.topRateText.setTextSize(13);
					
					holder.lcbRechargeButton.setTag(product);
					holder.lcbRechargeButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ItemClickListener listener = itemClickListener;
							if (listener != null)
								((ItemClickHandler) listener).customOnClick(v);
						}
					});
					// totalAssets is turned into a string and formatted as an amount of cents.
					holder.lcbBalanceText.setText(MerchantUtils.formatAmountFromCents(AppUtils.newBuilderOf("").append(product.totalAssets).toString()));
					// accountState "4" or a noRisk product hides the recharge button while the
					// balance stays visible.
					if (product.accountState.equals("4") || product.noRisk) {
						holder.lcbRechargeButton.setVisibility(View.GONE);
	                 } else {
	                	holder.lcbRechargeButton.setVisibility(View.VISIBLE);
	                 }
					
					
				} else{//未开通
					// The product is attached as the open button's tag, so the listener knows
					// which product to open.
					holder.lcbRechargeButton.setVisibility(View.GONE);
					holder.lcbOpenButton.setVisibility(View.VISIBLE);
					holder.balanceLayout.setVisibility(View.GONE);
					holder.qrsyLayout.setMinimumHeight(DensityUtils.dipToPx(context,70));
					holder.topRateText.setTextSize(30);
					
					holder.lcbOpenButton.setTag(product);
					holder.lcbOpenButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ItemClickListener listener = itemClickListener;
							if (listener != null)
								((ItemClickHandler) listener).customOnClick(v);
						}
					});
				}
				
				// The headline rate has two decimals, rounded half-up.
				holder.topRateText.setText(NumberFormatUtils.formatDecimal(product.yieldRate,
						"0.00", 2, RoundingMode.HALF_UP));

				// fixedFlag "0" hides every share hint and the bonus icon. Values "1" to "3" show
				// the link icons and pick the share banner, and only "3" shows the bonus icon. Any
				// other value shows the link and share icons but keeps whatever image and bonus
				// icon state the recycled row had.
				if("0".equals(product.fixedFlag)){
					holder.fivePercentIcon.setVisibility(View.INVISIBLE);
					holder.linkLeftIcon.setVisibility(View.GONE);
					holder.linkRightIcon.setVisibility(View.GONE);
					holder.shareHintIcon.setVisibility(View.GONE);
				} else {
					holder.linkLeftIcon.setVisibility(View.VISIBLE);
					holder.linkRightIcon.setVisibility(View.VISIBLE);
					holder.shareHintIcon.setVisibility(View.VISIBLE);
					if("1".equals(product.fixedFlag)){//未加息
						holder.shareHintIcon.setImageResource(R.drawable.hlc_share_banner01);
						holder.fivePercentIcon.setVisibility(View.INVISIBLE);
					} else if("2".equals(product.fixedFlag)){//未达到加息条件
						holder.shareHintIcon.setImageResource(R.drawable.hlc_share_banner02);
						holder.fivePercentIcon.setVisibility(View.INVISIBLE);
					} else if("3".equals(product.fixedFlag)){//已加息
						holder.shareHintIcon.setImageResource(R.drawable.hlc_share_banner03);
						holder.fivePercentIcon.setVisibility(View.VISIBLE);
					}
				}
				

				// The product is attached as the share hint's tag at tap time, so the listener
				// receives the product bound last.
				holder.shareHintIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemClickListener != null) {
							v.setTag(product);
							((ItemClickHandler) itemClickListener).customOnClick(v);
						}
					}
				});
			} else if("H".equalsIgnoreCase(product.financeBankCode)){
				bindTitle(holder, product);
				holder.financeDetailLayout.setVisibility(View.VISIBLE);
				List<FinanceProduct> subProducts = product.subProducts;
				if (null != subProducts && !subProducts.isEmpty()) {
					holder.financeDetailLayout.removeAllViews();
					int size = product.subProducts.size();
					if (size > 3) {
						size = 3;
					}
					for (int i = 0; i < size; ++i) {
						if (i > 0)
							holder.financeDetailLayout.addView(createDivider());
						holder.financeDetailLayout.addView(buildFinanceCell(product.subProducts.get(i), i));
					}
				}
			} else if("M".equalsIgnoreCase(product.financeBankCode)){
				//基金
				holder.financeInfoLayout.setVisibility(View.GONE);
				// Code M shows only the fund frame, with no header and no cells.
				holder.financeDetailLayout.setVisibility(View.GONE);
				holder.fundMarketFrame.setVisibility(View.VISIBLE);
			}else{
				// Any other code in a product block shows only the header.
				bindTitle(holder, product);
			}
		}

		return convertView;
	}

	/**
	 * Shows the header and sets its icon and name from financeBankCode. The tag appears only when
	 * debitTag is not blank, in white on the tag background.
	 */
	public final void bindTitle(ViewHolder holder, FinanceProduct product) {
		holder.financeInfoLayout.setVisibility(View.VISIBLE);
		holder.titleIcon.setImageResource(FinanceProduct
				.getTypeIconRes(product.financeBankCode));
		holder.titleName.setText(FinanceProduct
				.getTypeName(product.financeBankCode));
		// A blank debitTag hides the tag view entirely, so a stale tag from a recycled row cannot
		// remain.
		if (RealmExtensionsKt.isBlank(product.debitTag)) {
			holder.titleTag.setVisibility(View.GONE);
		} else {
			holder.titleTag.setVisibility(View.VISIBLE);
			holder.titleTag.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
			holder.titleTag.setBackgroundResource(R.drawable.hlc_tag_xlbnm);
			holder.titleTag.setText(product.debitTag);
		}
	}
	
	/**
	 * Builds a new cell view every time, with no recycling. i is the cell's position inside its
	 * block: tapping a C cell reports i as the tag, while I, L, H and E cells report the product.
	 */
	public final View buildFinanceCell(final FinanceProduct product, int i) {
		View cell = LayoutInflater.from(context).inflate(R.layout.tl_item_finance_list_cell_for_lc, null);
		
		LinearLayout childLayout = (LinearLayout) cell.findViewById(R.id.ll_child_item);
		
		LinearLayout moreLayout = (LinearLayout) cell.findViewById(R.id.ll_djs_more);
		
		TextView tvTag = (TextView) cell.findViewById(R.id.tv_ygd_tag);
		
		// 预期收益
		TextView qrsyText = (TextView) cell.findViewById(R.id.tv_body_qrsy);
		
		// 预期收益的‘%’
		TextView qrsyPerText = (TextView) cell.findViewById(R.id.tv_qrsy_per);
		
		// 期限
		TextView qrshText = (TextView) cell.findViewById(R.id.tv_body_qrts);
		
		// 产品名称
		TextView nameText = (TextView) cell.findViewById(R.id.tv_body_name);
		
		TextView tagText = (TextView) cell.findViewById(R.id.tv_body_tag);
		
		// 状态图标
		ImageView iconImg = (ImageView) cell.findViewById(R.id.iv_state);
		
		// 状态文字
		TextView stateText = (TextView) cell.findViewById(R.id.tv_state);
		
		//理财基金相关 Start
		
		//基金动态按照余额显示
		LinearLayout surplus_fund_layout = (LinearLayout) cell.findViewById(R.id.ll_surplus_fund);
		//基金动态按照余额显示百分比
		ProgressBar surplus_fund_pb = (ProgressBar) cell.findViewById(R.id.pb_surplus_fund);
		//基金动态按照余额显示TextView
		TextView surplus_fund_text = (TextView) cell.findViewById(R.id.tv_surplus_fund);
		//基金
		TextView fund_name = (TextView) cell.findViewById(R.id.tv_fund_name);

		//基金提交按钮
		TextView fund_submit = (TextView) cell.findViewById(R.id.tv_fund_submit);
		fund_submit.setVisibility(View.GONE);
		
		// Code C: state "1" may show a remaining-amount bar, "2" shows the start date, and "3" and
		// "4" show the sold-out and closed marks.
		if("C".equalsIgnoreCase(product.financeBankCode)){
			fund_name.setVisibility(View.VISIBLE);
			fund_name.setText(product.productName);

			//如果状态是立即购买需要显示剩余余额
			if("1".equals(product.productState)){
				// The bar appears only when maxAmount is positive and not below remainingAmount.
				// Example: max 1000 and remaining 250 set progress to 750 of 1000, and the text
				// shows 25 in front of the percent sign.
				if(product.maxAmount > 0 && product.maxAmount >= product.remainingAmount){
					surplus_fund_layout.setVisibility(View.VISIBLE);
					//设置最大进度
					surplus_fund_pb.setMax((int) product.maxAmount);
					//设置进度
					surplus_fund_pb.setProgress((int) (product.maxAmount - product.remainingAmount));
					//设置剩余进度
					surplus_fund_text.setText("剩余" + (product.remainingAmount * 100) / product.maxAmount + "%");
				}
			} else if("2".equals(product.productState)){
				iconImg.setVisibility(View.VISIBLE);
				stateText.setVisibility(View.VISIBLE);
				iconImg.setImageResource(R.drawable.tl_hlc_pic_colour);
				// Start stamps of 8 digits are read as date only and 14 digits as date plus time,
				// shown as month and day. Blank or other lengths show the "--" placeholder.
				if(!RealmExtensionsKt.isBlank(product.startText)){
					if(product.startText.length() == 8) {
						stateText.setText(DateUtils.formatDate("yyyyMMdd", "MM.dd", product.startText)+"开售");
					} else if(product.startText.length() == 14){
						stateText.setText(DateUtils.formatDate("yyyyMMddHHmmss", "MM.dd", product.startText)+"开售");
					} else {
						stateText.setText("--开售");
					}
				} else {
					stateText.setText("--开售");
				}
			} else if("3".equals(product.productState)){
				iconImg.setVisibility(View.VISIBLE);
				stateText.setVisibility(View.VISIBLE);
				iconImg.setImageResource(R.drawable.tl_hlc_pic_gray);
				stateText.setText("已  售  罄");
			} else if("4".equals(product.productState)){
				iconImg.setVisibility(View.VISIBLE);
				stateText.setVisibility(View.VISIBLE);
				iconImg.setImageResource(R.drawable.tl_hlc_pic_gray);
				stateText.setText("募集已结束");
			}

			//修改字体颜色为灰色
			if("1".equals(product.productState) || "2".equals(product.productState)){
				// States "1" and "2" can still be bought, so they get the normal text and red rate
				// colors; every other state is greyed out.
				fund_name.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));//标题文字颜色
				qrsyText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.red)); //预期收益数值颜色
				qrsyPerText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.red)); //预期收益%文字颜色
				nameText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color)); //产品名称颜色
				tagText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color)); //产品标签颜色
				stateText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.tl_notice_text_color)); //状态文字颜色
			}else{
				fund_name.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_color_hint));//标题文字颜色
				qrsyText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_color_hint)); //预期收益数值颜色
				qrsyPerText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_color_hint)); //预期收益%文字颜色
				nameText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_color_hint)); //产品名称颜色
				tagText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_color_hint)); //产品标签颜色
				stateText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_color_hint)); //状态文字颜色
			}

			//栏目单击事件
			childLayout.setTag(i);
			// The tag set just above is the cell index i, not the product.
			childLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ItemClickListener listener = itemClickListener;
					if (listener != null)
						((ItemClickHandler) listener).customOnClick(v);
				}
			});

		} else if("I".equalsIgnoreCase(product.financeBankCode)) {
			// Code I: the button text follows subscribable, and states "1", "00", "01", "02", "3"
			// and "06" each set the bar, icon and text differently.
			if(product.subscribable) {
				fund_submit.setText(context.getString(R.string.tl_finance_qs_unsubmit));
			} else {
				fund_submit.setText(context.getString(R.string.tl_finance_qs_submit));
			}
			fund_name.setVisibility(View.VISIBLE);
			fund_name.setText(product.productName);
			// State "1" hides the remaining-amount bar and shows no state mark.
			if("1".equals(product.productState)){
				surplus_fund_layout.setVisibility(View.GONE);
			} else if("00".equals(product.productState)){
				iconImg.setVisibility(View.VISIBLE);
				stateText.setVisibility(View.VISIBLE);
				iconImg.setImageResource(R.drawable.tl_hlc_pic_colour);
				if(!RealmExtensionsKt.isBlank(product.appointTime)){
					if(product.appointTime.length() == 8) {
						stateText.setText(DateUtils.formatDate("yyyyMMdd", "MM月dd日", product.appointTime) + "\n开始预约");
					} else if(product.appointTime.length() == 14){
						stateText.setText(DateUtils.formatDate("yyyyMMddHHmmss", "MM月dd日", product.appointTime) + "\n开始预约");
					} else {
						stateText.setText("--预约");
					}
				} else {
					stateText.setText("--预约");
				}
			} else if("01".equals(product.productState)){//产品尚未开始销售
				iconImg.setVisibility(View.VISIBLE);
				stateText.setVisibility(View.VISIBLE);
				iconImg.setImageResource(R.drawable.tl_hlc_pic_colour);
				if(!RealmExtensionsKt.isBlank(product.startText)){
					if(product.startText.length() == 8) {
						stateText.setText(DateUtils.formatDate("yyyyMMdd", "MM月dd日", product.startText) + "\n开始认购");
					} else if(product.startText.length() == 14){
						stateText.setText(DateUtils.formatDate("yyyyMMddHHmmss", "MM月dd日", product.startText) + "\n开始认购");
					} else {
						stateText.setText("--开售");
					}
				} else {
					stateText.setText("--开售");
				}
			} else if("02".equals(product.productState)){//销售中
				iconImg.setVisibility(View.VISIBLE);
				stateText.setVisibility(View.VISIBLE);
				iconImg.setImageResource(R.drawable.tl_hlc_pic_colour);
				if(!RealmExtensionsKt.isBlank(product.startText)){
					if(product.startText.length() == 8) {
						stateText.setText(DateUtils.formatDate("yyyyMMdd", "MM月dd日", product.startText) + "\n开始申购");
					} else if(product.startText.length() == 14){
						stateText.setText(DateUtils.formatDate("yyyyMMddHHmmss", "MM月dd日", product.startText) + "\n开始申购");
					} else {
						stateText.setText("--开售");
					}
				} else {
					stateText.setText("--开售");
				}
			} else if("3".equals(product.productState)){//已关闭
				fund_submit.setVisibility(View.VISIBLE);
				iconImg.setVisibility(View.VISIBLE);
				stateText.setVisibility(View.VISIBLE);
				iconImg.setImageResource(R.drawable.tl_hlc_pic_gray);
				stateText.setText("已  关  闭");
			} else if("06".equals(product.productState)){//募集已结束
				fund_submit.setVisibility(View.VISIBLE);
				iconImg.setVisibility(View.VISIBLE);
				stateText.setVisibility(View.VISIBLE);
				iconImg.setImageResource(R.drawable.tl_hlc_pic_gray);
				stateText.setText("募集已结束");
			}

			//修改字体颜色为灰色
			if("03".equals(product.productState) || "04".equals(product.productState) || "05".equals(product.productState)){
				// Unlike code C, only states "03", "04" and "05" get normal colors; every other
				// state, including all of those handled above, is greyed out.
				fund_name.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));//标题文字颜色
				qrsyText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.red)); //预期收益数值颜色
				qrsyPerText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.red)); //预期收益%文字颜色
				nameText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color)); //产品名称颜色
				tagText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color)); //产品标签颜色
				stateText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.tl_notice_text_color)); //状态文字颜色
			}else{
				fund_name.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_color_hint));//标题文字颜色
				qrsyText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_color_hint)); //预期收益数值颜色
				qrsyPerText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_color_hint)); //预期收益%文字颜色
				nameText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_color_hint)); //产品名称颜色
				tagText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_color_hint)); //产品标签颜色
				stateText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_color_hint)); //状态文字颜色
			}

			//栏目单击事件
			childLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						v.setTag(product);
						((ItemClickHandler) itemClickListener).customOnClick(v);
					}
				}
			});

			//提交按钮
			fund_submit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						v.setTag(product);
						((ItemClickHandler) itemClickListener).customOnClick(v);
					}
				}
			});

			// Picks the unit from quotaAmount. Example: 250000 gives 2 followed by the
			// thousand-yuan text, 5000 gives 50 followed by the yuan text, and 3000000 gives 3
			// followed by the ten-thousand-yuan text.
			if(product.quotaAmount >= 100000 && product.quotaAmount < 1000000){
				tagText.setText((int)(product.quotaAmount / 100000) + "千元起售");
			} else if(product.quotaAmount < 100000){
				tagText.setText((int)(product.quotaAmount / 100) + "元起售");
			} else if(product.quotaAmount >= 1000000){
				tagText.setText((int)(product.quotaAmount / 1000000) + "万元起售");
			}

		}else{
			//标签
			String ygdTagStr = product.tagOne + "  " + product.tagTwo;
			// For codes other than C and I, the tag line joins tagOne and tagTwo with two spaces;
			// the two codes above set their own tag text or leave it unchanged.
			tagText.setText(ygdTagStr);
		}

		// For L, H and E this shows the product name and replaces any earlier click listener with
		// one that reports the product as the tag. The L and H checks here match case-sensitively,
		// unlike the E check.
		if("L".equals(product.financeBankCode) || "H".equals(product.financeBankCode) || "E".equalsIgnoreCase(product.financeBankCode) ){
			fund_name.setVisibility(View.VISIBLE);
			fund_name.setText(product.productName);

			//栏目单击事件
			childLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						v.setTag(product);
						((ItemClickHandler) itemClickListener).customOnClick(v);
					}
				}
			});
		}
		
		//期限
		qrshText.setText(product.term);

		// E, H and L show the rate as a whole number followed by the ten-thousand character; all
		// other codes show two decimals followed by a percent sign.
		if("E".equalsIgnoreCase(product.financeBankCode) || "H".equalsIgnoreCase(product.financeBankCode) || "L".equalsIgnoreCase(product.financeBankCode)){
			//加息标

			tvTag.setVisibility(View.GONE);

			//预期收益
			qrsyText.setText(NumberFormatUtils.formatDecimal(product.yieldRate,
					"0", 0, RoundingMode.HALF_UP));

			qrsyPerText.setText("万");

		}else{
			//预期收益
			tvTag.setVisibility(View.GONE);
			qrsyText.setText(NumberFormatUtils.formatDecimal(product.yieldRate,
					"0.00", 2, RoundingMode.HALF_UP));

			qrsyPerText.setText("%");
		}
		
		//产品名
		nameText.setText(product.productSubtitle);
		// For code I, the subtitle set just before is replaced by the term plus the day unit.
		if("I".equalsIgnoreCase(product.financeBankCode)) {
			nameText.setText(product.term + "天");
		}
		
		if (i > 2) {
			moreLayout.setVisibility(View.VISIBLE);
			
			moreLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						v.setTag(product);
						((ItemClickHandler) itemClickListener).customOnClick(v);
					}
				}
			});
		}
		return cell;
	}
	
	public final View createDivider() {
		View divider = new View(context);
		divider.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(context, 0.5f)));
		divider.setBackgroundResource(R.color.finance_line);
		return divider;
	}
	
	
	/**
	 * Holds the views looked up when a row is first inflated, so getView can rebind a recycled row
	 * without searching the layout again.
	 */
	public class ViewHolder {
		public RelativeLayout flipperLayout;
		public CustomViewFlipper noticeFlipper;
		public LinearLayout noticeLayout;
		public TransTextView noticeText;
		public LinearLayout financeInfoLayout;
		public LinearLayout financeDetailLayout;
		public ImageView titleIcon;
		public TextView titleName;
		public TextView titleTag;

		public RelativeLayout lcbLayout;
		public LinearLayout qrsyLayout;
		public LinearLayout balanceLayout;
		public TextView lcbRechargeButton;
		public TextView lcbBalanceText;
		public TextView lcbOpenButton;
		//加息icon
		public ImageView fivePercentIcon;
		public ImageView shareHintIcon;
		public ImageView linkLeftIcon;
		public ImageView linkRightIcon;
		public TextView topRateText;
		public TextView topTagText;
		
		public View emptyView;
		public FrameLayout fundMarketFrame;
	}

	@Override
	public void notifyDataSetChanged() {
		// Clearing the flag before the refresh lets the notice slide-in play again on the next
		// bind.
		animationPlayed = false;
		super.notifyDataSetChanged();
	}
}
