/*
 * Fills a ListView with bank cards. Each row shows the bank name, card type and formatted account
 * number over a background and logo, both looked up in a static bank-code table. The constructor
 * fills that table before any row is drawn, and getView reuses inflated rows through a ViewHolder
 * kept in the view's tag. A selected card shows its button strip, and both buttons in the strip
 * report to one OnCardButtonListener with the tapped button and the row position.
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

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.MyCardDetailsActivity;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.pay.settings.PayConfig;

/**
 * 银行卡适配器
 */
public class BankCardAdapter2 extends BaseAdapter {
	/**
	 * Created once from the constructor's context and reused for every newly inflated row.
	 */
	public LayoutInflater inflater;
	/**
	 * Optional; while it is null, button taps in every row are ignored.
	 */
	public OnCardButtonListener listener = null;
	/**
	 * Static, so every instance shares it; initStyles fills it and getStyle reads it.
	 */
	public static Map<String, BankStyle> styles = new HashMap<String, BankStyle>();
	/**
	 * The caller's list reference is kept, not copied, and rows are read from it by position.
	 */
	public List<AccountsInfoVo> cards;

	/**
	 * The limit and delete buttons both call this, so the implementation tells them apart by the
	 * view it receives.
	 */
	public interface OnCardButtonListener {
		void onCardButtonClick(View itemView, int position);
	}

	public BankCardAdapter2(Context context, List<AccountsInfoVo> cards) {
		this.cards = cards;
		inflater = LayoutInflater.from(context);
		// Puts the same entries into the shared static table again each time an adapter is built.
		initStyles();
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int num) {
		return cards.get(num);
	}

	@Override
	public long getItemId(int num) {
		// The position doubles as the id, so an id follows the row slot, not the card.
		return num;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// Only a fresh row pays for inflation and the findViewById lookups; a recycled row gets
		// its holder back from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_bank_card_list, null);
			holder.iconView = (ImageView) view.findViewById(R.id.iv_bank_icon);
			holder.xyzzIconView = (ImageView) view.findViewById(R.id.iv_xyzz_icon);
			holder.bankNameView = (TextView) view.findViewById(R.id.tv_bank_name);
			holder.typeView = (TextView) view.findViewById(R.id.tv_bank_type);
			holder.numberView = (TextView) view.findViewById(R.id.tv_bank_no);
			holder.buttonsLayout = (LinearLayout) view.findViewById(R.id.ll_show_btns);
			holder.limitButton = (Button) view.findViewById(R.id.btn_limit_info);
			holder.deleteButton = (Button) view.findViewById(R.id.btn_delete_card);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		AccountsInfoVo card = cards.get(position);

		// Both branches set visibility because a recycled row may still show the previous card's
		// button strip.
		if (card.isSelected()) {
			holder.buttonsLayout.setVisibility(View.VISIBLE);
		} else {
			holder.buttonsLayout.setVisibility(View.GONE);
		}

		// An unknown code falls back to a default style, so every row gets some background and
		// logo.
		BankStyle style = getStyle(card.getBankCode());
		view.setBackgroundResource(style.backgroundRes);
		holder.iconView.setImageResource(style.logoRes);
		holder.bankNameView.setText(card.getBankName());
		holder.typeView.setText(PayConfig.getBankDisplayName(card.getCardType()));
		holder.numberView.setText(AppUtils.formatAccountNo(card.getAccountNo()));

		// A new listener is set on every bind so the captured position matches the card now shown
		// in this reused row.
		holder.limitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener == null) {
					return;
				}
				listener.onCardButtonClick(view, position);
			}
		});

		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener == null) {
					return;
				}
				listener.onCardButtonClick(view, position);
			}
		});
		// Reset both ways for the same recycling reason as the button strip.
		if(card.isSFXYK()){
			holder.xyzzIconView.setVisibility(View.VISIBLE);
		}else{
			holder.xyzzIconView.setVisibility(View.GONE);
		}

		return view;
	}

	/** 通过银行代码获取银行对应背景颜色和logo */
	public static BankStyle getStyle(String bankCode) {
		// A missing key and a stored null are handled alike; the fallback is a new object on each
		// call and is not cached in the map.
		if (styles.get(bankCode) == null) {
			return new BankStyle(R.drawable.me_bar_blue_shape, R.drawable.qcertification_icon_cmblogo_unidentification);
		}
		return styles.get(bankCode);
	}

	/** 建立银行代码与背景颜色和logo的对应关系 */
	public static void initStyles() {
		// Each put pairs a bank code with a background shape drawable and a logo drawable.
		styles.put("", new BankStyle(R.drawable.me_bar_blue_shape, R.drawable.me_bar_ccbicon_blue));
		styles.put("", new BankStyle(R.drawable.me_bar_blue_shape, R.drawable.me_bar_ccbicon_blue));
		styles.put("", new BankStyle(R.drawable.me_bar_blue_shape, R.drawable.me_bar_ccbicon_blue));
		styles.put("", new BankStyle(R.drawable.me_bar_deepred_shape, R.drawable.me_bar_bocicon_deepred));
		styles.put("", new BankStyle(R.drawable.me_bar_green_shape, R.drawable.me_bar_abchinaicon_green));
		styles.put("", new BankStyle(R.drawable.me_bar_green_shape, R.drawable.me_bar_abchinaicon_green));
		styles.put("", new BankStyle(R.drawable.me_bar_red_shape, R.drawable.me_bar_icbcicon_red));
		styles.put("", new BankStyle(R.drawable.me_bar_green_shape, R.drawable.me_bar_cposticon_green));
		styles.put("", new BankStyle(R.drawable.me_bar_green_shape, R.drawable.me_bar_cposticon_green));
		styles.put("", new BankStyle(R.drawable.me_bar_yellow_shape, R.drawable.me_bar_pinganicon_yellow));
		styles.put("", new BankStyle(R.drawable.me_bar_yellow_shape, R.drawable.me_bar_pinganicon_yellow));
		styles.put("", new BankStyle(R.drawable.me_bar_yellow_shape, R.drawable.me_bar_pinganicon_yellow));
		styles.put("", new BankStyle(R.drawable.me_bar_yellow_shape, R.drawable.me_bar_pinganicon_yellow));
		styles.put("", new BankStyle(R.drawable.me_bar_blue_shape, R.drawable.me_bar_spdicon_blue));
		styles.put("", new BankStyle(R.drawable.me_bar_blue_shape, R.drawable.me_bar_cibicon_blue));
		styles.put("", new BankStyle(R.drawable.me_bar_blue_shape, R.drawable.me_bar_cibicon_blue));
		styles.put("0309", new BankStyle(R.drawable.me_bar_blue_shape, R.drawable.me_bar_cibicon_blue));
		styles.put("", new BankStyle(R.drawable.me_bar_red_shape, R.drawable.me_bar_cmbcicon_red));
		styles.put("", new BankStyle(R.drawable.me_bar_red_shape, R.drawable.me_bar_cmbcicon_red));
		styles.put("", new BankStyle(R.drawable.me_bar_deepred_shape, R.drawable.me_bar_cgbicon_deepred));
		styles.put("", new BankStyle(R.drawable.me_bar_green_mingsheng_shape, R.drawable.me_bar_cmbcicon_green));
		styles.put("", new BankStyle(R.drawable.me_bar_green_mingsheng_shape, R.drawable.me_bar_cmbcicon_green));
		styles.put("", new BankStyle(R.drawable.me_bar_red_shape, R.drawable.me_bar__hxyhicon_red));
		styles.put("", new BankStyle(R.drawable.me_bar_red_shape, R.drawable.me_bar__hxyhicon_red));
		styles.put("", new BankStyle(R.drawable.me_bar_yellow_shape, R.drawable.me_bar_cebicon_yellow));
		styles.put("", new BankStyle(R.drawable.me_bar_yellow_shape, R.drawable.me_bar_cebicon_yellow));
		styles.put("", new BankStyle(R.drawable.me_bar_red_shape, R.drawable.me_bar_eciticicon_red));
		styles.put("", new BankStyle(R.drawable.me_bar_red_shape, R.drawable.me_bar_eciticicon_red));
		styles.put("", new BankStyle(R.drawable.me_bar_blue_shape, R.drawable.me_bar_commicon_blue));
		styles.put("", new BankStyle(R.drawable.me_bar_blue_shape, R.drawable.me_bar_srcbicon_blue));
		styles.put("", new BankStyle(R.drawable.me_bar_blue_shape, R.drawable.me_bar_icon_boslogo_shadow));
		styles.put("", new BankStyle(R.drawable.me_bar_blue_shape, R.drawable.me_bar_icon_boslogo_shadow));
		styles.put("", new BankStyle(R.drawable.me_bar_blue_shape, R.drawable.me_bar_icon_boslogo_shadow));
	}

	/**
	 * Caches a row's child views so the lookups run once per inflated row, not once per bind.
	 */
	public class ViewHolder {
		public ImageView iconView;
		public ImageView xyzzIconView;
		public TextView bankNameView;
		public TextView typeView;
		public TextView numberView;
		public LinearLayout buttonsLayout;
		public Button limitButton;
		public Button deleteButton;
	}

	/** 银行卡背景色和logo */
	public static class BankStyle {
		/**
		 * Drawable applied as the whole row's background.
		 */
		public int backgroundRes;
		/**
		 * Drawable shown in the row's bank icon view.
		 */
		public int logoRes;

		/** The same two resources under the names the other card screens read. */
		public int backgroundResId;
		public int iconRes;
		public int iconResId;
		public int imgId;

		/**
		 * Copies the two ids into every alias field, so whichever field a screen reads holds one
		 * of the two values passed here.
		 */
		public BankStyle(int backgroundRes, int logoRes) {
			this.backgroundRes = backgroundRes;
			this.logoRes = logoRes;
			this.backgroundResId = backgroundRes;
			this.iconRes = logoRes;
			this.iconResId = logoRes;
			this.imgId = logoRes;
		}
	}
}
