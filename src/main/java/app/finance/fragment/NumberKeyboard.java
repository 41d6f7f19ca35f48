/*
 * A digit keypad that edits no text itself. It maps each key to a string and passes that to a
 * KeyboardListener together with targetInput, leaving the listener to change the field. Close
 * dismisses the popup through PopupWindowHelper and then notifies the listener, while confirm only
 * notifies it; neither produces an onKeyInput call. createView must run before taps arrive, and
 * the caller sets listener and targetInput.
 */
package app.finance.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.helper.PopupWindowHelper;

import com.evvinia.sdkwallet.R;

/**
 * 数字键盘组件
 * 提供数字输入功能的自定义键盘视图
 */
public class NumberKeyboard implements OnClickListener {

	/** 键盘视图容器 */
	public LinearLayout keyboardView = null;

	/** 键盘事件监听器 */
	public KeyboardListener listener = null;
	
	/** 目标输入框 */
	public EditText targetInput = null;
	
	/**
	 * 键盘事件监听器接口
	 * 定义键盘操作的回调方法
	 */
	public interface KeyboardListener{
		/**
		 * 键盘按键输入回调
		 * @param key 输入的按键内容
		 * @param editText 目标输入框
		 */
		void onKeyInput(String key, EditText editText);
		// click close button on click
		void onCloseRequested();
		// click confirm button on click
		void onConfirmRequested();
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
		keyboardView = (LinearLayout) inflater.inflate(R.layout.qs_m_number_keyboard_l_new, group, false);
		
		// 关闭按钮
		Button btn_qs_number_keyboard_close = (Button) keyboardView.findViewById(R.id.qs_number_keyboard_close);
		btn_qs_number_keyboard_close.setOnClickListener(this);
		
		// 数字键盘
		// 数字零
		((Button) keyboardView.findViewById(R.id.qs_number_keyboard_000)).setOnClickListener(this);
		// 数字壹
		((Button) keyboardView.findViewById(R.id.qs_number_keyboard_001)).setOnClickListener(this);
		// 数字贰
		((Button) keyboardView.findViewById(R.id.qs_number_keyboard_002)).setOnClickListener(this);
		// 数字叁
		((Button) keyboardView.findViewById(R.id.qs_number_keyboard_003)).setOnClickListener(this);
		// 数字肆
		((Button) keyboardView.findViewById(R.id.qs_number_keyboard_004)).setOnClickListener(this);
		// 数字伍
		((Button) keyboardView.findViewById(R.id.qs_number_keyboard_005)).setOnClickListener(this);
		// 数字陆
		((Button) keyboardView.findViewById(R.id.qs_number_keyboard_006)).setOnClickListener(this);
		// 数字柒
		((Button) keyboardView.findViewById(R.id.qs_number_keyboard_007)).setOnClickListener(this);
		// 数字捌
		((Button) keyboardView.findViewById(R.id.qs_number_keyboard_008)).setOnClickListener(this);
		// 数字玖
		((Button) keyboardView.findViewById(R.id.qs_number_keyboard_009)).setOnClickListener(this);
		
		// 删除键
		((ImageButton) keyboardView.findViewById(R.id.qs_number_keyboard_010)).setOnClickListener(this);
		
		// 确认按钮
		Button btn_qs_number_keyboard_020 = (Button) keyboardView.findViewById(R.id.qs_number_keyboard_020);
		btn_qs_number_keyboard_020.setOnClickListener(this);
		// Key 030 is the decimal point, sent as ".".
		Button btn_qs_number_keyboard_030 = (Button) keyboardView.findViewById(R.id.qs_number_keyboard_030);
		btn_qs_number_keyboard_030.setOnClickListener(this);
		return keyboardView;
		
	}

	@Override
	public void onClick(View v) {
		// Stays null for any id not matched below, and that null is still passed to onKeyInput.
		String key = null;
		if (v.getId() == R.id.qs_number_keyboard_close) {
			// The popup is dismissed even when no listener is set, and the return keeps close from
			// also producing a key event.
			PopupWindowHelper.dismissPopup();
			if (listener != null) {
				listener.onCloseRequested();
			}
			return;
		
		} else if (v.getId() == R.id.qs_number_keyboard_000) {
			key = "0";
		} else if (v.getId() == R.id.qs_number_keyboard_001) {
			key = "1";
		} else if (v.getId() == R.id.qs_number_keyboard_002) {
			key = "2";
		} else if (v.getId() == R.id.qs_number_keyboard_003) {
			key = "3";
		} else if (v.getId() == R.id.qs_number_keyboard_004) {
			key = "4";
		} else if (v.getId() == R.id.qs_number_keyboard_005) {
			key = "5";
		} else if (v.getId() == R.id.qs_number_keyboard_006) {
			key = "6";
		} else if (v.getId() == R.id.qs_number_keyboard_007) {
			key = "7";
		} else if (v.getId() == R.id.qs_number_keyboard_008) {
			key = "8";
		} else if (v.getId() == R.id.qs_number_keyboard_009) {
			key = "9";
		} else if (v.getId() == R.id.qs_number_keyboard_010) {
			// Delete is sent as the token "back" through the same onKeyInput call as digits, so
			// the listener must tell it apart from "0" to "9" and ".".
			key = "back";
		} else if (v.getId() == R.id.qs_number_keyboard_020) {
			if (listener != null) {
				// Confirm calls only onConfirmRequested and returns, so targetInput is not passed
				// along.
				listener.onConfirmRequested();
			}
			return;
		} else if (v.getId() == R.id.qs_number_keyboard_030) {
			key = ".";
		}
		if (listener != null) {
			// targetInput is passed as is and is null if the caller never set it. With no
			// listener, key taps are ignored.
			listener.onKeyInput(key, targetInput);
		}
	}
}
