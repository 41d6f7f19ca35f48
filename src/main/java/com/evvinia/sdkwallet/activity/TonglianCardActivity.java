/*
 * Lists the user's bound cards and lets the user unbind one, view its transactions or add another.
 * Each onResume fetches the card numbers with the tag "getTonglianCardNum". The reply rebuilds the
 * list and sends a second request, "queryEvviniaCard", whose reply fills each card's amount by
 * matching card numbers. The "aipCardNumMaxim" preference holds whether five or more cards are
 * bound. onActionCompleted writes it, and the add button reads it before opening the add screen.
 */
package com.evvinia.sdkwallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.util.AppUtils;
import app.adapter.EvviniaCardAdapter;
import app.dialog2.MessageDialog;
import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.model.UserSession;
import app.helper.EmptyUtils;
import lib.wallet.core.util.WalletUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通联卡
 * 
 */
public class TonglianCardActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener, RequestListener {
	/** 通联卡列表 */
	public ListView cardListView;
	/** 通联卡列表数据源 */
	public List<AccountsInfoVo> cards = new ArrayList<AccountsInfoVo>();
	/** 通联卡列表适配器 */
	public EvviniaCardAdapter cardAdapter;
	/** 当前要解绑的卡片位置 */
	public int selectedIndex = 0;

	/**
	 * Takes no extras: the user comes from UserSession.userId when requests are built.
	 */
	public static void start(Context context) {
		Intent starter = new Intent(context, TonglianCardActivity.class);
		context.startActivity(starter);
	}

	@Override
	public void init() {

		getTitlebarView().setTitle(R.string.tongliancard_title);

		// The title-bar right button is resized to fit its text and becomes the add button,
		// handled by onClick.
		Button rightBtn = getTitlebarView().getRightBtn();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rightBtn.getLayoutParams();
		lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		rightBtn.setLayoutParams(lp);
		rightBtn.setText("添加");
		rightBtn.setTextColor(getResources().getColor(R.color.ime_text_color0));
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
		cardListView = (ListView) findViewById(R.id.lv_evvinia_card);

		cardAdapter = new EvviniaCardAdapter(mActivity, cards);
		// The adapter reports the buttons inside each row through cardActionListener, while a tap
		// on the row itself goes to onItemClick.
		cardAdapter.listener = cardActionListener;
		cardListView.setAdapter(cardAdapter);
		cardListView.setOnItemClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the list is fetched again after returning from the add or
		// transaction screens.
		RequestParams unbindCard3 = new RequestParams();
		unbindCard3.put("YHBH", UserSession.userId);
		RequestFactory.sendProductWallet(mActivity, "1006_0003_01_00003_02", unbindCard3, new ActionResponseHandler(this, "getTonglianCardNum"));
	}

	public EvviniaCardAdapter.CardActionListener cardActionListener = new EvviniaCardAdapter.CardActionListener() {

		@Override
		public void onCardAction(View v, final int position) {
			if (v.getId() == R.id.btn_trans_detail) {
				Bundle bundle = new Bundle();
				bundle.putString("cardNo", cards.get(position).getAccountNo());
				toActivity(TonglianCardTransActivity.class, bundle, false);
			} else if (v.getId() == R.id.btn_delete_card) {

				new MessageDialog(mActivity).showDoubleButtonDialogWithTitle("", "", "删除通联卡将无法使用该卡进行交易，是否确认删除", "取消", "确定", new MessageDialog.DoubleButtonListener() {

					@Override
					public void onRightBtnListener() {

						// The position is stored only after the user confirms, and unbindCard
						// reads it from selectedIndex.
						selectedIndex = position;
						unbindCard();
					}

					@Override
					public void onLeftBtnListener() {
					}
				});
			}
		}
	};

	/***
	 * 通联卡解绑
	 */
	public final void unbindCard() {
		RequestParams unbindCard = new RequestParams();
		unbindCard.put("YHBH", UserSession.userId);
		// Requires selectedIndex to still point into cards.
		unbindCard.put("KAHA", cards.get(selectedIndex).getAccountNo());
		unbindCard.putInt("BKLX", 11);// 通联卡，所以是11
		RequestFactory.sendProductWallet(mActivity, "1006_0002_03_00003_02", unbindCard, new ActionResponseHandler(this, "unbindT1Card"));
	}

	@Override
	public void onActionCompleted(RequestParams productView, String txid) {
		if ("unbindT1Card".equals(txid)) {
			showShortToast("解绑成功");
			UserSession.remembered = true;
			// With one card left, unbinding it leaves none, so the screen closes without updating
			// the list or the flag.
			if (cards == null || cards.size() == 1) {
				finish();
				return;
			}
			cards.remove(selectedIndex);
			cardAdapter.notifyDataSetChanged();

			// The flag stays true only while five or more cards remain. Otherwise the flow falls
			// to the last line and writes false; with 5 cards, unbinding one leaves 4, so the flag
			// is cleared.
			if (cards.size() >= 5) {
				WalletUtils.saveBoolean(mActivity, "aipCardNumMaxim", true);
				return;
			}

		}else if ("getTonglianCardNum".equals(txid)) {
			// The list is cleared and rebuilt from the array; an empty array leaves the list
			// empty.
			JsonArray evviniaArray = productView.getObject("ZHXX").getArray("ALLINPAYCARD");
			cards.clear();
			cardAdapter.notifyDataSetChanged();
			if (evviniaArray != null && evviniaArray.size() > 0) { // 卡号用 , 分割
				String tlkh = "";
				for (int i = 0; i < evviniaArray.size(); i++) {
					AccountsInfoVo accountsInfoVo = new AccountsInfoVo(0, "通联卡");
					accountsInfoVo.setAllinpaycard(evviniaArray.get(i));
					cards.add(accountsInfoVo);
					// The loop leaves a comma after the last number, e.g. two cards A and B give
					// "A,B,". The string is then shortened from its end before it is sent as TLKH.
					tlkh += accountsInfoVo.getAccountNo() + ",";
				}
				cardAdapter.notifyDataSetChanged();
				if (!EmptyUtils.isEmpty(tlkh)) {
					tlkh = AppUtils.substringFromEnd(tlkh, 1, 0);
					RequestParams query3Acc = new RequestParams();
					query3Acc.put("YHBH", UserSession.userId);
					query3Acc.put("TLKH", tlkh);
					RequestFactory.sendProductWallet(mActivity, "1006_0006_11_00003_02", query3Acc, new ActionResponseHandler(this, "queryEvviniaCard"));

				}				
			}
			
			// With 5 or more cards the flag is set to true; fewer cards fall through and the flag
			// is written as false.
			if (cards.size() >= 5) {
				WalletUtils.saveBoolean(mActivity, "aipCardNumMaxim", true);
				return;
			}
			
		}else {
			// The reply is matched to cards by number, and a card with no match keeps its amount
			// unchanged. An empty list marks every card with -2, the same marker the failure path
			// sets.
			if ("queryEvviniaCard".equals(txid)) {
				JsonArray listArray = productView.getArray("WBKLB");
				if (!EmptyUtils.isEmpty(listArray)) {
					for (int i = 0; i < listArray.size(); i++) {
						RequestParams cardInfo = listArray.get(i);
						String tlkh = cardInfo.getString("TLKH");
						if (!EmptyUtils.isEmpty(tlkh)) {
							for (AccountsInfoVo vo : cards) {
								if (tlkh.equals(vo.getAccountNo())) {
									vo.setAllinpaycardAmount(cardInfo);
								}
							}
						}
					}
				} else {
					for (AccountsInfoVo vo : cards) {
						vo.setAmount(-2L);
					}
				}
				cardAdapter.notifyDataSetChanged();
			}
			// This return means only the unbind and fetch paths reach the flag write below.
			return;
		}

		WalletUtils.saveBoolean(mActivity, "aipCardNumMaxim", false);
	}

	@Override
	public void onClick(View v) { // 添加卡片
		// Reads the limit flag directly from the "evvinia" preferences. This only agrees with the
		// writes if WalletUtils.saveBoolean stores it there.
		if (mActivity.getSharedPreferences("evvinia", Context.MODE_PRIVATE).getBoolean("aipCardNumMaxim", false)) {
			MessageDialog.showMessage(mActivity, "最多支持5张通联卡同时绑定，已超出限制，请先解绑。");
		} else {
			Bundle bundle = new Bundle();
			// Card type "11" is the same value unbindCard sends as BKLX.
			bundle.putString(AddShitongCardActivity.EXTRA_CARD_TYPE, "11");
			toActivity(AddShitongCardActivity.class, bundle, false);
		}
	}

	/** ListView Item的点击事件 **/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// A tap flips the row's selected state, and the adapter redraws from that flag.
		if (cards.get(position).isSelected()) {
			cards.get(position).setSelected(false);
		} else {
			cards.get(position).setSelected(true);
		}
		cardAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActionFailed(RequestParams productView, String txid) {
		// A failed amount query marks the cards instead of showing a dialog; every other failure
		// shows the server message.
		if ("queryEvviniaCard".equals(txid)) {//通联卡查询失败 , 显示查询失败 .
			for (AccountsInfoVo vo : cards) {
				vo.setAmount(-2L);
			}
			cardAdapter.notifyDataSetChanged();
			return;
		}
		MessageDialog.showMessage(mActivity, productView.getString("message"));
	}

	@Override
	public void onFinishReq() {
		dismissLoadingDialog();
	}

	@Override
	public void onStartReq() {
		showLoadingDialog();
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_tongliancard, FLAG_TITLE_LINEARLAYOUT);
	}
}
