/*
 * Builds an amount-entry keypad for paying from a bank card. It shows the bank's logo, name,
 * single and daily limits, and an amount field prefilled from the caller's amount but capped at
 * the single limit. createView must run before any click, because it assigns amountInput and
 * registers this object on every key. Each digit, decimal point or delete edits amountBuffer and
 * then rewrites the whole field from it. Confirm and cancel are handed to listener, cast to
 * PaymentInputCallback.
 */
package app.finance.fragment;

import static app.helper.RealmExtensionsKt.isBlank;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helper.PaymentInputCallback;
import app.pay.settings.PayConfig;

import com.evvinia.sdkwallet.R;

public class AmountKeyboard implements OnClickListener {

	public LinearLayout keyboardView = null;
	
	/**
	 * Declared as the empty PaymentListener type, but onClick casts it to PaymentInputCallback.
	 * The assigned object must implement that interface, or a confirm or cancel tap throws
	 * ClassCastException. While it is null, confirm does nothing.
	 */
	public PaymentListener listener = null;
	
	/**
	 * Holds only characters typed on this keypad. The prefilled amount is written to the field but
	 * not here, so the first key press replaces that text; for example, a prefill of "500"
	 * followed by 3 leaves "3".
	 */
	public StringBuilder amountBuffer = new StringBuilder();
	// 交易金额
	public String amount;
	// 银行代码
	public String bankCode;
	// 单笔限额
	public String singleLimit;
	// 单日限额
	public String dailyLimit;
	// 银行名称
	public String bankName;
	// 金额输入框
	public EditText amountInput;
	
	/**
	 * 键盘事件监听器接口
	 */
	public interface PaymentListener{
	}
	
	/**
	 * amount is a whole-unit value that createView multiplies by 100, while singleLimit and
	 * dailyLimit are in cents. When amount is not blank, amount and singleLimit must both be
	 * integer strings, or Long.parseLong throws NumberFormatException.
	 */
	public AmountKeyboard(final String amount, final String bankCode, final String bankName, final String singleLimit, final String dailyLimit){
		this.amount = amount;
		this.bankCode = bankCode;
		this.singleLimit = singleLimit;
		this.dailyLimit = dailyLimit;
		this.bankName = bankName;
	}

	/**
	 * 创建键盘视图
	 * 
	 * @param inflater
	 *            布局加载器
	 * @param group
	 *            父视图容器
	 * @return 键盘视图
	 */
	public View createView(LayoutInflater inflater, ViewGroup group) {
		// 加载键盘布局
		keyboardView = (LinearLayout) inflater.inflate(R.layout.qs_m_number_keyboard_lcb, group, false);
		// 获取银行图标
		ImageView iv_charge_bankcon = (ImageView) keyboardView.findViewById(R.id.iv_charge_bankcon);
		// 获取银行名称
		TextView tv_charge_bankname = (TextView) keyboardView.findViewById(R.id.tv_charge_bankname);
		// 获取银行限额
		TextView tv_charge_banklimit = (TextView) keyboardView.findViewById(R.id.tv_charge_banklimit);
		// 设置关闭
		((TextView) keyboardView.findViewById(R.id.tv_cancle)).setOnClickListener(this);
		// 设置确认
		((Button) keyboardView.findViewById(R.id.btn_true_pay)).setOnClickListener(this);
		// 设置交易金额
		amountInput = (EditText) keyboardView.findViewById(R.id.et_charge_amount);
		
		// Example: amount "500" with singleLimit "20000" gives 50000 cents against 20000, so the
		// field shows the single limit formatted by formatAmountFromCents. With "100000" the field
		// shows "500". A limit of -1 means unlimited and also shows the amount. Any other negative
		// limit, like a blank amount, leaves only the "0.00" hint.
		if(!isBlank(amount)){
			// 设置默认金额进去
			long amountCents = Long.parseLong(amount)*100;
			long singleLimitCents = Long.parseLong(singleLimit);
			if(singleLimitCents > -1){
				if(amountCents > singleLimitCents){
					// 超过单笔限制，则赋值为单笔限额
					amountInput.setText(MerchantUtils.formatAmountFromCents(singleLimit));
				}else{
					// 小于单笔，则赋值为输入金额
					amountInput.setText(amount);
				}
			}else if(singleLimitCents == -1){
				// 单笔限额，无限大
				amountInput.setText(amount);
			}else{
				amountInput.setHint("0.00");
			}
		}else{
			amountInput.setHint("0.00");
		}
		amountInput.requestFocus();
		// 设置银行logo
		if(!isBlank(bankCode) && !isBlank(PayConfig.bankLogoResIds.get(bankCode)))iv_charge_bankcon.setImageResource(PayConfig.bankLogoResIds.get(bankCode));
		// 设置银行名称
		tv_charge_bankname.setText(bankName);
		// 设置银行限额
		tv_charge_banklimit.setText("单笔"+MerchantUtils.formatCentsToYuan(singleLimit) +  "  单日"+MerchantUtils.formatCentsToYuan(dailyLimit));
		
		// 零
		Button btn_qs_number_keyboard_000 = (Button) keyboardView.findViewById(R.id.qs_number_keyboard_000);
		// All ten digit keys, delete (010), confirm (020) and decimal point (030) share this
		// object as listener, so onClick tells them apart by view id alone.
		btn_qs_number_keyboard_000.setOnClickListener(this);
		// 壹
		Button btn_qs_number_keyboard_001 = (Button) keyboardView.findViewById(R.id.qs_number_keyboard_001);
		btn_qs_number_keyboard_001.setOnClickListener(this);
		// 贰
		Button btn_qs_number_keyboard_002 = (Button) keyboardView.findViewById(R.id.qs_number_keyboard_002);
		btn_qs_number_keyboard_002.setOnClickListener(this);
		// 叁
		Button btn_qs_number_keyboard_003 = (Button) keyboardView.findViewById(R.id.qs_number_keyboard_003);
		btn_qs_number_keyboard_003.setOnClickListener(this);
		// 肆
		Button btn_qs_number_keyboard_004 = (Button) keyboardView.findViewById(R.id.qs_number_keyboard_004);
		btn_qs_number_keyboard_004.setOnClickListener(this);
		// 伍
		Button btn_qs_number_keyboard_005 = (Button) keyboardView.findViewById(R.id.qs_number_keyboard_005);
		btn_qs_number_keyboard_005.setOnClickListener(this);
		// 陆
		Button btn_qs_number_keyboard_006 = (Button) keyboardView.findViewById(R.id.qs_number_keyboard_006);
		btn_qs_number_keyboard_006.setOnClickListener(this);
		// 柒
		Button btn_qs_number_keyboard_007 = (Button) keyboardView.findViewById(R.id.qs_number_keyboard_007);
		btn_qs_number_keyboard_007.setOnClickListener(this);
		// 捌
		Button btn_qs_number_keyboard_008 = (Button) keyboardView.findViewById(R.id.qs_number_keyboard_008);
		btn_qs_number_keyboard_008.setOnClickListener(this);
		// 玖
		Button btn_qs_number_keyboard_009 = (Button) keyboardView.findViewById(R.id.qs_number_keyboard_009);
		btn_qs_number_keyboard_009.setOnClickListener(this);
		// 删除
		((ImageButton) keyboardView.findViewById(R.id.qs_number_keyboard_010)).setOnClickListener(this);
		// 确定
		Button btn_qs_number_keyboard_020 = (Button) keyboardView.findViewById(R.id.qs_number_keyboard_020);
		btn_qs_number_keyboard_020.setOnClickListener(this);
		// .
		Button btn_qs_number_keyboard_030 = (Button) keyboardView.findViewById(R.id.qs_number_keyboard_030);
		btn_qs_number_keyboard_030.setOnClickListener(this);
		// Inflated with attachToRoot false, so the caller must add the view to a parent itself;
		// group only supplies its layout parameters.
		return keyboardView;
	}

	/**
	 * Confirm comes from either the footer button or key 020 and hands the EditText, not
	 * amountBuffer, to onConfirm. An untouched prefilled amount is therefore what gets read.
	 * Cancel fires only when a listener is set; otherwise a cancel tap falls to the final else.
	 */
	@Override
	public void onClick(View v) {
		
		String e = null;
		if (v.getId() == R.id.qs_number_keyboard_000) {
			// 输入0
			e = "0";
			// Each digit appends to the buffer, replaces the field text and puts the cursor at the
			// end; for example, pressing 1, the decimal point and 5 leaves "1.5".
			amountBuffer.append(e);
			amountInput.setText(amountBuffer.toString());
			//设置光标的焦点在Edittext的右端
			amountInput.setFocusable(true);
			amountInput.setSelection(amountBuffer.length());
		} else if (v.getId() == R.id.qs_number_keyboard_001) {
			// 输入1
			e = "1";
			amountBuffer.append(e);
			amountInput.setText(amountBuffer.toString());
			//设置光标的焦点在Edittext的右端
			amountInput.setFocusable(true);
			amountInput.setSelection(amountBuffer.length());
		} else if (v.getId() == R.id.qs_number_keyboard_002) {
			// 输入2
			e = "2";
			amountBuffer.append(e);
			amountInput.setText(amountBuffer.toString());
			//设置光标的焦点在Edittext的右端
			amountInput.setFocusable(true);
			amountInput.setSelection(amountBuffer.length());
		} else if (v.getId() == R.id.qs_number_keyboard_003) {
			// 输入3
			e = "3";
			amountBuffer.append(e);
			amountInput.setText(amountBuffer.toString());
			//设置光标的焦点在Edittext的右端
			amountInput.setFocusable(true);
			amountInput.setSelection(amountBuffer.length());
		} else if (v.getId() == R.id.qs_number_keyboard_004) {
			// 输入4
			e = "4";
			amountBuffer.append(e);
			amountInput.setText(amountBuffer.toString());
			//设置光标的焦点在Edittext的右端
			amountInput.setFocusable(true);
			amountInput.setSelection(amountBuffer.length());
		} else if (v.getId() == R.id.qs_number_keyboard_005) {
			// 输入5
			e = "5";
			amountBuffer.append(e);
			amountInput.setText(amountBuffer.toString());
			//设置光标的焦点在Edittext的右端
			amountInput.setFocusable(true);
			amountInput.setSelection(amountBuffer.length());
		} else if (v.getId() == R.id.qs_number_keyboard_006) {
			// 输入6
			e = "6";
			amountBuffer.append(e);
			amountInput.setText(amountBuffer.toString());
			//设置光标的焦点在Edittext的右端
			amountInput.setFocusable(true);
			amountInput.setSelection(amountBuffer.length());
		} else if (v.getId() == R.id.qs_number_keyboard_007) {
			// 输入7
			e = "7";
			amountBuffer.append(e);
			amountInput.setText(amountBuffer.toString());
			//设置光标的焦点在Edittext的右端
			amountInput.setFocusable(true);
			amountInput.setSelection(amountBuffer.length());
		} else if (v.getId() == R.id.qs_number_keyboard_008) {
			// 输入8
			e = "8";
			amountBuffer.append(e);
			amountInput.setText(amountBuffer.toString());
			//设置光标的焦点在Edittext的右端
			amountInput.setFocusable(true);
			amountInput.setSelection(amountBuffer.length());
		} else if (v.getId() == R.id.qs_number_keyboard_009) {
			// 输入9
			e = "9";
			amountBuffer.append(e);
			amountInput.setText(amountBuffer.toString());
			//设置光标的焦点在Edittext的右端
			amountInput.setFocusable(true);
			amountInput.setSelection(amountBuffer.length());
		} else if (v.getId() == R.id.qs_number_keyboard_010) {
			// Delete removes the last buffered character and does nothing on an empty buffer; the
			// field is rewritten either way.
			if (amountBuffer.length() > 0) {
				amountBuffer.deleteCharAt(amountBuffer.length() - 1);
			}
			amountInput.setText(amountBuffer.toString());
			//设置光标的焦点在Edittext的右端
			amountInput.setFocusable(true);
			amountInput.setSelection(amountBuffer.length());
		}else if (v.getId() == R.id.btn_true_pay || v.getId() == R.id.qs_number_keyboard_020) {
			// 确定
			if (listener != null) {
				((PaymentInputCallback) listener).onConfirm(amountInput);
			}
		} else if (v.getId() == R.id.qs_number_keyboard_030) {
			// 小数点
			e=".";
			amountBuffer.append(e);
			amountInput.setText(amountBuffer.toString());
			//设置光标的焦点在Edittext的右端
			amountInput.setFocusable(true);
			amountInput.setSelection(amountBuffer.length());
			
		}else if (v.getId() == R.id.tv_cancle && listener != null) {
			// 取消
			((PaymentInputCallback) listener).onCancel();
		}else{
			
			//设置光标的焦点在Edittext的右端
			amountInput.setText(amountBuffer.toString());
			//设置光标的焦点在Edittext的右端
			amountInput.setFocusable(true);
			// Any other id, including cancel while listener is null, just re-renders the field
			// from the buffer.
			amountInput.setSelection(amountBuffer.length());
		}
		
	}
	
	
}
