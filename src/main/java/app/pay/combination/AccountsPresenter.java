/*
 * Presents the accounts a user can combine to pay one order, and keeps track of how the order
 * amount is split across them. loadTradeRule turns the trade-rule reply into the flat accounts
 * list shown by the fragment's adapter, records the list positions of card rows, and starts
 * asynchronous balance and identity queries; their replies come back through onActionCompleted or
 * onActionFailed, chosen by action tag. onItemClick toggles one row, recomputes the amount taken
 * from each selected account, and lets a selected bank card absorb whatever is still missing.
 * selectCoupon resets every selection because the payable amount changes, and submitPayment packs
 * the selected amounts into request parameters on the hosting activity. Apart from the
 * constructor, every use of the view casts it to CombinationFragment and its activity to
 * CombinationPayActivity.
 */
package app.pay.combination;

import android.content.Context;
import android.widget.Toast;

import app.action.ResponseListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.model.AccountStatus;
import app.model.UserSession;
import app.pay.settings.PayConfig;
import app.wallet.core.text.AccountNoUtils;
import app.helper.AccountValidator;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.newpay.logic.CombinationPayActivity;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 组合支付的账户列表与选择
 */

public class AccountsPresenter implements CombinationContract, ResponseListener {

	/**
	 * Set in the constructor; every later use casts it to CombinationFragment, so any other
	 * CombinationView implementation fails on its first load or tap.
	 */
	public CombinationView view;
	public Context context;
	/**
	 * Null until the identity query answers. execute queries only while this is still null, and
	 * the cash row refuses selection when getLimit() is below 3.
	 */
	public AccountStatus authInfo = null;



	/**
	 * Starts at -1 and is set by loadTradeRule when it adds a type-5 row; the balance callbacks
	 * and the type-5 fee calculation read the row at this position.
	 */
	public int pinganTIndex = -1;

	/**
	 * Mixes headings, selectable accounts and trailing entries. Positions stored in the maps and
	 * indexes below are valid only for the list built by the same loadTradeRule call, which clears
	 * the list and the maps together.
	 */
	public List<AccountsInfoVo> accounts = new ArrayList<>();
	/**
	 * Maps each type-3 card number from the ZH field to its row position, so the batch balance
	 * reply, keyed by TLKH, updates the right row.
	 */
	public Map<String, Integer> evviniaCardIndexes = new HashMap<>();
	
	/**
	 * Same role for type-7 cards, keyed by getAccountNo, so the STKH in each balance reply finds
	 * its row.
	 */
	public Map<String, Integer> shitongCardIndexes = new HashMap<>();
	/**
	 * Set to -1 by loadTradeRule and to a position only when the reply has a type-8 card; the
	 * type-8 balance query is sent only when it is set.
	 */
	public int healthCardIndex = -1;

	/**
	 * Kept by onItemClick as the sum of getSelectAmount over the selected rows, bank-card top-up
	 * included, in the same cents unit as getAmount; each addition is capped at getAmount() -
	 * selectedTotal.
	 */
	public long selectedTotal = 0; // 已选择总金额
	/**
	 * Holds no running value: submitPayment zeroes it and then sums getFee over the selected rows.
	 */
	public long totalFee = 0; // 总手续费

	/**
	 * Counts selected rows of types 5, 6, 7 and 8 only; onItemClick uses it to refuse a fourth
	 * such row.
	 */
	public int selectedCount = 0; // 已选择的合作账户 张数
	/**
	 * The bank card that absorbs the shortfall. onItemClick removes its share from selectedTotal
	 * first and puts back whatever is missing once the tapped row is handled.
	 */
	public AccountsInfoVo selectedBankCard = null;// 选择的银行卡

	/**
	 * Filled by loadTradeRule with available coupons first and unavailable ones after, and passed
	 * to the coupon list when the type-10 row is tapped.
	 */
	public List<AccountsInfoVo> coupons = new ArrayList<AccountsInfoVo>();
	/**
	 * Survives loadTradeRule, so the automatic pick of the first available coupon happens only
	 * while this is still null.
	 */
	public AccountsInfoVo selectedCoupon = null;// 当前选择的优惠券

	/**
	 * Registers itself as the view's presenter; nothing is loaded until execute is called.
	 */
	public AccountsPresenter(Context context, CombinationView view) {
		this.context = context;
		this.view = view;
		view.setPresenter(this);
	}

	/**
	 * Queries the identity status if it is not yet known and, when the fragment already holds a
	 * payModel, builds the account list from it; loadTradeRule sends the identity query again at
	 * its end, so a first call that meets both conditions sends it twice.
	 */
	@Override
	public void execute() {
		if (authInfo == null) {
			queryAuthentication();
		}
		if (((CombinationFragment) view).payModel != null) {// 获取支付规则
			loadTradeRule(((CombinationFragment) view).payModel);
		}
	}

	/**
	 * 提交支付
	 * 
	 */
	public void submitPayment() {

		// Parameters are rebuilt and totalFee recomputed on every call, so a submit after changing
		// selections carries only the current choice.
		RequestParams params = new RequestParams();
		totalFee = 0;

		if (null != selectedCoupon) {
			// A coupon amount of 0 still sends the coupon number and a zero reduction; only a
			// negative YHJE leaves the coupon out.
			if (selectedCoupon.getYHJE() >= 0) {// 用优惠券时，传相关参数
				params.put("YHQBH", selectedCoupon.getXLH());
				params.putAmount("JMJE", selectedCoupon.getYHJE());
			}
		}

		// Each selected row adds the keys for its aType. An aType with no case here, such as 10 or
		// 14, adds no keys, but its fee is still summed.
		for (AccountsInfoVo vo : accounts) {
			if (!vo.isSelected()) {
				continue;
			}
			String desc = "";
			switch (vo.getaType()) {
			case 1:
				desc = context.getResources().getString(R.string.aip_cash_hint);
				params.putLong("YEJE", vo.getSelectAmount());// 余额
				break;
			case 2:
				// Aborts the whole submission with a message, leaving payParams on the activity
				// unchanged, when type-2 points are selected and the session is not authenticated.
				if (!UserSession.authenticated) {
					MessageDialog.showMessage(((CombinationFragment) view).getActivity(), "无法使用积分支付，请先至[汇账户]中点击头像进行实名认证");
					return;
				}
				desc = context.getResources().getString(R.string.aip_bonus_hint);
				params.putLong("JFJE", vo.getSelectAmount());// 积分
				break;
			case 3:// 卡
				 desc = context.getResources().getString(R.string.aip_allinpaycard_hint)+
				 " ("+AccountNoUtils.maskAccountNo(vo.getAccountNo())+")";
				 params.put("TLKH", vo.getAccountNo());// 卡号
				params.putLong("TLJE", vo.getSelectAmount());// 金额
				break;

			case 4:
				desc = vo.getBankName() + " " + PayConfig.getBankDisplayName(vo.getCardType()) +
						"("+AccountNoUtils.maskAccountNo(vo.getAccountNo())+")";
				params.put("YHKH", vo.getAccountNo());// 银行卡号
				// Type-4 rows send both the card number and its contract value; the amount is the
				// shortfall that onItemClick assigned to the card.
				params.put("TLXY", vo.getContractNo());// 银行卡协议
				params.putLong("YHJE", vo.getSelectAmount());// 金额
				break;

			case 5:
				// 合作账户 游戏积分
				context.getResources().getString(R.string.aip_pinganT_hint);
				// The text includes the row's handling rate formatted as a percentage, and the fee
				// computed at selection is sent next to the amount.
				desc = "收取星辰游戏"+ MerchantUtils.formatPercent(vo.getHandlingRate()) +"的手续费";
				params.putLong("TDJE", vo.getSelectAmount());
				params.putLong("TDFE", vo.getFee());// 手续费
				break;
			case 6:
				// 专有账号支付 参数封装
				desc = vo.getLable();// 专有账户名称
				// The first type-6 row creates the SPECIALACCOUNT array, found by searching the
				// serialized params; later type-6 rows find it and only append their own entry.
				if (!params.toString().contains("SPECIALACCOUNT")) {
					JsonArray array = new JsonArray();
					params.putArray("SPECIALACCOUNT", array);
				}
				// 子参数
				RequestParams temp = new RequestParams();
				temp.put("specialCodeNo", vo.getSpecialCodeNo());
				temp.putLong("tradeMoney", vo.getSelectAmount());
				// Each entry pairs the row's special code with its amount, so two selected type-6
				// rows produce a two-element array.
				params.getArray("SPECIALACCOUNT").add(temp);
				break;
			case 7:
				desc = context.getResources().getString(R.string.aip_shitongcard_hint)+
				" ("+AccountNoUtils.maskAccountNo(vo.getAccountNo())+")";
				// 事通卡支付
				params.put("STKH", vo.getAccountNo());// 事通卡
				params.putLong("STJE", vo.getSelectAmount());// 金额
				break;

			case 8:
				desc = context.getResources().getString(R.string.aip_healthcard_hint)+
							" ("+AccountNoUtils.maskAccountNo(vo.getAccountNo())+")";
				// 健康卡支付
				params.put("JKKH", vo.getAccountNo());// 健康卡
				params.putLong("JKJE", vo.getSelectAmount());// 金额
				break;
			case 12:// 福利通积分
				desc = "";
				params.putLong("FLTJE", vo.getSelectAmount());// 积分
				break;
			default:
				break;
			}
			// Fees of all selected rows add up here; in this class onItemClick sets a fee only on
			// type-5 rows and clears it again when they are deselected.
			totalFee = totalFee + vo.getFee();
		}

		// Business type 05 with category 0526 can skip the amount page: when a login password is
		// set and the order amount plus fees is within UserSession.mmedValue, startPay runs at
		// once with empty strings. Otherwise, as for every other business, params and fee are
		// stored on the activity and the amount page opens with the total including fees. Example:
		// amount 10000, fee 50 and mmedValue 20000 go straight to startPay.
		if("05".equals(((CombinationPayActivity)((CombinationFragment) view).getActivity()).getBusinessType())
				&& "0526".equals(((CombinationPayActivity)((CombinationFragment) view).getActivity()).getBusinessCategory()) ){//支持免密支付
			if(UserSession.loginPwdSet && ((CombinationFragment) view).getAmount() + totalFee <= UserSession.mmedValue ){
				((CombinationPayActivity)((CombinationFragment) view).getActivity()).payParams = params;
				((CombinationPayActivity)((CombinationFragment) view).getActivity()).payFee = totalFee;
				((CombinationPayActivity)((CombinationFragment) view).getActivity()).startPay("", "");
			} else{
				((CombinationPayActivity)((CombinationFragment) view).getActivity()).payParams = params;
				((CombinationPayActivity)((CombinationFragment) view).getActivity()).payFee = totalFee;
				((CombinationFragment) view).openAmountPage(((CombinationFragment) view).getAmount() + totalFee);
			}
		} else {
			((CombinationPayActivity)((CombinationFragment) view).getActivity()).payParams = params;
			((CombinationPayActivity)((CombinationFragment) view).getActivity()).payFee = totalFee;
			((CombinationFragment) view).openAmountPage(((CombinationFragment) view).getAmount() + totalFee);
		}
		
	}

	/**
	 * Out-of-range positions, locked rows and vType-2 entries never change amounts; every other
	 * row is toggled according to its aType. Selection works against the remainder getAmount() -
	 * selectedTotal, with the bank card's share taken out first so the card can be refilled at the
	 * end. Example: amount 10000, with cash 3000 and the bank card 7000 selected; tapping points
	 * worth 5000 lowers selectedTotal to 3000, the points take 5000 for a total of 8000, and the
	 * bank card is refilled with 2000.
	 */
	public void onItemClick(int position) {
		if (position < 0 || position >= accounts.size()) {
			return;
		}
		AccountsInfoVo vo = accounts.get(position);

		// vType-2 entries open the activity's merchant pay flow with its merchant number instead
		// of being selected.
		if (2 == vo.getvType()) {
			// 添加银行卡
			((CombinationPayActivity)((CombinationFragment) view).getActivity()).openMerchantPay(((CombinationPayActivity)((CombinationFragment) view).getActivity()).getMerchantNo());
			return;
		}
		
		if(vo.isLock()){// 不可点击
			return;
		}
		
		// Once three rows of types 5 to 8 are selected, a further unselected row of those types is
		// refused with a message; deselecting one of them still works, and other types are not
		// affected.
		if (selectedCount >= 3) {// 限制合作账户的选择数量
			if (!vo.isSelected()) {// 未选择的处理
				int type = vo.getaType();
				if (type == 5 || type == 6 || type == 7 || type == 8) {
					MessageDialog.showMessage(((CombinationFragment) view).getActivity(), "单笔交易最多支持3个合作账户参与支付");
					return;
				}
			}
		}
		
		

		// Taking out the bank card's share here makes its amount part of the remainder for the
		// tapped row; the block after the switch puts the shortfall back on the card.
		if (selectedBankCard != null) {
			selectedTotal = selectedTotal - selectedBankCard.getSelectAmount();// 已选择的 金额
		}
		// 银行卡的选择直接补足差额，跳过下方的银行卡调整
		updateAmounts: {
		switch (vo.getaType()) {//
		case 1://
			if (!vo.isExits()){
				MessageDialog.showMessage(((CombinationFragment) view).getActivity(), "钱包余额 尚未开通");
				break;
			}
			
			// Cash requires an identity level of at least 3 when the status is known; while
			// authInfo is still null this check is skipped.
			if(authInfo != null && authInfo.getLimit()<3){
				new MessageDialog(((CombinationFragment) view).getActivity()).showDoubleButtonDialogWithTitle(
						"", "", "账户未达到实名认证要求，请完成高级认证后使用钱包余额", "取消", "去认证",
						new AuthDialogListener(((CombinationFragment) view)));
				break;
			}
			// Frozen funds cannot be used. A row with nothing left after the freeze, or a locked
			// row, ignores the tap.
			long subtractFreezeAmount = vo.getAmount() - vo.getFreezeAmount();
			if (subtractFreezeAmount <= 0 || vo.isLock()) {
				break;
			}
			if (!vo.isSelected()) {// 未选择时添加选择
				if (((CombinationFragment) view).getAmount() - selectedTotal <= 0) {
					break;
				}
				Long value = ((CombinationFragment) view).getAmount() - selectedTotal;
				Long maxValue = Long.valueOf(0);
				// A negative available limit is not applied, so usable cash is just the amount
				// minus the freeze; otherwise the smaller of the two caps applies. Example: 5000
				// held, 1000 frozen and a limit of 2500 give 2500, and with 3000 still unpaid the
				// row takes 2500.
				long available = vo.getAvailableLimit();
				maxValue = subtractFreezeAmount;
				if (available >= 0) {
					maxValue = Math.min(subtractFreezeAmount, vo.getAvailableLimit());
				}
				if (maxValue >= value) {
					vo.setSelectAmount(value);//
					selectedTotal = selectedTotal + value;
				} else {
					vo.setSelectAmount(maxValue);//
					selectedTotal = selectedTotal + maxValue;
				}
				vo.setSelected(true);
			} else {// 已选择时去除选择
				// Deselecting returns exactly the amount this row held, so selectedTotal stays
				// equal to the sum of the remaining selections.
				selectedTotal = selectedTotal - vo.getSelectAmount();// 已选择的
																		// 金额
				vo.setSelected(false);
				vo.setSelectAmount(0L);
			}
			break;
		case 2://
			if (vo.getAmount() - vo.getFreezeAmount() <= 0 || vo.isLock()) {
				break;
			}
			if (!vo.isSelected()) {// 未选择时添加选择
				if (((CombinationFragment) view).getAmount() - selectedTotal <= 0) {
					break;
				}
				// 最大可使用金额
				Long value = ((CombinationFragment) view).getAmount() - selectedTotal;
				if (vo.getAmount() - vo.getFreezeAmount() >= value) {
					vo.setSelectAmount(value);//
					selectedTotal = selectedTotal + value;// 已选择的 金额
				} else {
					vo.setSelectAmount(vo.getAmount() - vo.getFreezeAmount());// 可用
					selectedTotal = selectedTotal + (vo.getAmount() - vo.getFreezeAmount());// 已选择的
																							// 金额
				}
				vo.setSelected(true);
			} else {// 已选择时去除选择
				selectedTotal = selectedTotal - (vo.getSelectAmount());// 已选择的
																		// 金额
				vo.setSelected(false);
				vo.setSelectAmount(0L);
			}
			break;

		case 3:// 选中一张卡后，其他同类卡不可选择
			if (vo.getAmount() <= 0 || vo.isLock()) {
				break;
			}
			if (!vo.isSelected()) {// 未选择时添加选择
				if (((CombinationFragment) view).getAmount() - selectedTotal <= 0) {
					break;
				}
				// 只能选一张同类卡
				boolean hasSelected = false;
				// Only one type-3 card may be selected. If another one already is, the tap is
				// ignored rather than switching cards, unlike bank cards and type-5 rows, which
				// replace the previous choice.
				for (AccountsInfoVo acc : accounts) {
					if (3 == acc.getaType()) {
						if (acc.isSelected()) {
							hasSelected = true;
							break;
						}
					}
				}
				if (hasSelected) {
					break;
				}
				// 最大可使用金额
				Long value = ((CombinationFragment) view).getAmount() - selectedTotal;
				if (vo.getAmount() >= value) {
					vo.setSelectAmount(value);//
					selectedTotal = selectedTotal + value;// 已选择的 金额
				} else {
					vo.setSelectAmount(vo.getAmount());// 卡余额全用
					selectedTotal = vo.getAmount() + selectedTotal;// 已选择的
																	// 金额
				}
				vo.setSelected(true);

			} else {// 已选择时去除选择
				selectedTotal = selectedTotal - vo.getSelectAmount();// 已选择的 金额
				vo.setSelected(false);
				vo.setSelectAmount(0L);
			}
			break;

		case 4:// 银行卡
			// An unselected bank card is ignored when nothing is left to cover; because
			// selectedTotal already excludes the old card's share, this happens only when other
			// rows cover the full amount.
			if (!vo.isSelected() && (((CombinationFragment) view).getAmount() - selectedTotal) <= 0) {
				break updateAmounts;
			}
			// Deselecting the current bank card leaves its former share out of selectedTotal, so
			// the total drops by that amount.
			if (vo.isSelected()) {// 取消选择
				vo.setSelected(false);
				vo.setSelectAmount(Long.valueOf(0));
				selectedBankCard = null;
				break updateAmounts;
			}

			// Clears every other selected bank card, skipping rows of other types and unselected
			// cards, so at most one card carries an amount.
			for (AccountsInfoVo acc : accounts) {
				if (4 != acc.getaType()) {
					continue;
				}

				if (4 == acc.getaType() && !acc.isSelected()) {
					continue;
				}
				acc.setSelectAmount(Long.valueOf(0));
				acc.setSelected(false);
			}

			// The new card takes the whole remainder, and selectedTotal is set to the full amount
			// directly. Example: amount 10000 with 4000 covered elsewhere gives the card 6000.
			selectedBankCard = vo;
			Long value = ((CombinationFragment) view).getAmount() - selectedTotal;
			selectedTotal = ((CombinationFragment) view).getAmount();
			vo.setSelectAmount(value);//
			vo.setSelected(true);

			break updateAmounts;

		case 5:// 合作账户，游戏积分
			if (vo.getAmount() <= 0 || vo.isLock()) {
				break;
			}
			if (!vo.isSelected() && (((CombinationFragment) view).getAmount() - selectedTotal) <= 0) {
				break;
			}
			// Deselecting a row of type 5, 6, 7 or 8 also decrements selectedCount; type 5
			// additionally clears its fee, so submitPayment stops adding it.
			if (vo.isSelected()) {// 取消选择
				selectedTotal = selectedTotal - vo.getSelectAmount();// 已选择的
																		// 金额
				vo.setSelected(false);
				selectedCount = selectedCount - 1;
				vo.setSelectAmount(Long.valueOf(0));
				vo.setFee(Long.valueOf(0));
				break;
			}
			// 只能选择一个
			for (AccountsInfoVo acc : accounts) {
				if (5 != acc.getaType()) {// 非同类账户
					continue;
				}
				if (5 == acc.getaType() && !acc.isSelected()) {
					continue;
				}
				selectedTotal = selectedTotal - acc.getSelectAmount();// 已选择的
																		// 金额
				acc.setSelectAmount(Long.valueOf(0));
				acc.setFee(Long.valueOf(0));
				acc.setSelected(false);
			}

			// The usable amount comes from AccountValidator.calculatePinganTFee, applied to the
			// row's balance and both rates; the row takes the smaller of that value and the
			// remainder.
			value = ((CombinationFragment) view).getAmount() - selectedTotal;// 剩余的最大可用额
			long remainedAmount = AccountValidator.calculatePinganTFee(vo.getPinganTAmount(),
					vo.getAccountRate(),vo.getHandlingRate());// 扣除手续费后可用于支付的金额
			if (remainedAmount >= value) {// 足够支付剩余金额
				vo.setSelectAmount(value);//
				selectedTotal = ((CombinationFragment) view).getAmount();// 已选择的 金额
			} else {// 不足以支付剩余金额
				vo.setSelectAmount(remainedAmount);//
				selectedTotal = selectedTotal + remainedAmount;// 已选择的 金额
			}
			// The fee is computed on the chosen amount, but with the handling rate of the row at
			// pinganTIndex rather than vo, so it relies on loadTradeRule having pointed that index
			// at this row.
			vo.setFee(AccountValidator.calculateHandlingFee(vo.getSelectAmount(), accounts.get(pinganTIndex).getHandlingRate(),true));
			vo.setSelected(true);
			selectedCount += 1;
			break;
		case 6:// 专有账户
			if (vo.getAmount() - vo.getFreezeAmount() <= 0 || vo.isLock()) {
				break;
			}
			if (!vo.isSelected() && (((CombinationFragment) view).getAmount() - selectedTotal) <= 0) {
				break;
			}
			if (vo.isSelected()) {// 取消选择
				selectedTotal = selectedTotal - vo.getSelectAmount();// 已选择的
																		// 金额
				vo.setSelected(false);
				selectedCount = selectedCount - 1;
				vo.setSelectAmount(0L);
				break;
			}

			// Type-6 accounts are sized like points: amount minus freeze, capped at the remainder.
			value = ((CombinationFragment) view).getAmount() - selectedTotal;
			if (vo.getAmount() - vo.getFreezeAmount() >= value) {
				vo.setSelectAmount(value);//
				selectedTotal = selectedTotal + value;// 已选择的 金额
			} else {
				vo.setSelectAmount(vo.getAmount() - vo.getFreezeAmount());// 可用
				selectedTotal = selectedTotal + (vo.getAmount() - vo.getFreezeAmount());// 已选择的
																								// 金额
			}
			vo.setSelected(true);
			selectedCount += 1;
			break;

		case 7:// 事通卡
			if (vo.getAmount() <= 0 || vo.isLock()) {
				break;
			}
			if (!vo.isSelected() && (((CombinationFragment) view).getAmount() - selectedTotal) <= 0) {
				break;
			}
			if (vo.isSelected()) {// 取消选择
				selectedTotal = selectedTotal - vo.getSelectAmount();// 已选择的
																		// 金额
				vo.setSelected(false);
				selectedCount = selectedCount - 1;
				vo.setSelectAmount(0L);
				break;
			}
			// Type-7 and type-8 cards use the queried balance with no freeze deducted; a balance
			// set to -2 by onActionFailed fails the earlier positive check, so such rows cannot be
			// chosen.
			value = ((CombinationFragment) view).getAmount() - selectedTotal;
			if (vo.getAmount() >= value) {
				vo.setSelectAmount(value);//
				selectedTotal = selectedTotal + value;// 已选择的 金额
			} else {
				vo.setSelectAmount(vo.getAmount());// 可用
				selectedTotal = selectedTotal + vo.getAmount();// 已选择的 金额
			}
			vo.setSelected(true);
			selectedCount += 1;
			break;

		case 8:// 健康卡
			if (vo.getAmount() <= 0 || vo.isLock()) {
				break;
			}
			if (!vo.isSelected() && (((CombinationFragment) view).getAmount() - selectedTotal) <= 0) {
				break;
			}
			if (vo.isSelected()) {// 取消选择
				selectedTotal = selectedTotal - vo.getSelectAmount();// 已选择的
																		// 金额
				vo.setSelected(false);
				selectedCount = selectedCount - 1;
				vo.setSelectAmount(0L);
				break;
			}
			value = ((CombinationFragment) view).getAmount() - selectedTotal;
			if (vo.getAmount() >= value) {
				vo.setSelectAmount(value);
				selectedTotal = selectedTotal + value;
			} else {
				vo.setSelectAmount(vo.getAmount());
				selectedTotal = selectedTotal + vo.getAmount();
			}
			vo.setSelected(true);
			selectedCount += 1;

			break;

		case 10:// 优惠券
			if(vo.isLock()){
				break;
			}
			// The type-10 row only opens the coupon list and changes no amount; with an empty
			// coupon list or a YHLX of "90" it does nothing.
			if (coupons == null || coupons.isEmpty() || ("90".equals(vo.getYHLX()))) {
				break;
			}
			((CombinationFragment) view).openCouponList(coupons);
			break;
		case 12:// 福利通

			if (vo.getAmount() - vo.getFreezeAmount() <= 0 || vo.isLock()) {
				break;
			}
			if (!vo.isSelected()) {// 未选择时添加选择
				if (((CombinationFragment) view).getAmount() - selectedTotal <= 0) {
					break;
				}
				// 最大可使用金额
				value = ((CombinationFragment) view).getAmount() - selectedTotal;
				if (vo.getAmount() - vo.getFreezeAmount() >= value) {
					vo.setSelectAmount(value);//
					selectedTotal = selectedTotal + value;// 已选择的 金额
				} else {
					vo.setSelectAmount(vo.getAmount() - vo.getFreezeAmount());// 可用
					selectedTotal = selectedTotal + (vo.getAmount() - vo.getFreezeAmount());// 已选择的
																							// 金额
				}
				vo.setSelected(true);
			} else {// 已选择时去除选择
				selectedTotal = selectedTotal - (vo.getSelectAmount());// 已选择的
																		// 金额
				vo.setSelected(false);
				vo.setSelectAmount(0L);
			}
			break;
		case 14://微信支付
			if(vo.isLock()){
				Toast.makeText(context, "微信支付暂未配置,请联系商务人员！", Toast.LENGTH_SHORT).show();
				break;
			}
			// The type-14 row starts the activity's own request when PayConfig.wxPayParams is
			// present, and otherwise only shows a toast; no amount is assigned here.
			if(PayConfig.wxPayParams != null){
				((CombinationPayActivity)((CombinationFragment) view).getActivity()).requestData();
			}else{
				Toast.makeText(context, "微信支付暂未注册,请使用前先注册！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

		// 状态发生改变后，UI 随之变化，已选担钱、按钮的可用状态
		if (selectedBankCard != null) {
			// Refill step: any shortfall goes to the remembered bank card and raises selectedTotal
			// to the full amount; if other rows already cover it, the card is deselected at 0.
			// Example: amount 10000 with 9500 covered by other rows gives the card 500.
			if (selectedTotal < ((CombinationFragment) view).getAmount()) {
				selectedBankCard.setSelected(true);
				selectedBankCard.setSelectAmount(((CombinationFragment) view).getAmount() - selectedTotal);
				selectedTotal = ((CombinationFragment) view).getAmount();
			} else {
				selectedBankCard.setSelected(false);
				selectedBankCard.setSelectAmount(0L);
			}
			// A card left at 0 is forgotten, so later taps do not refill it until a bank card is
			// tapped again.
			if (selectedBankCard.getSelectAmount() <= 0) {
				selectedBankCard = null;
			}
		}
		}
		((CombinationFragment) view).couponAdapter.notifyDataSetChanged();
		((CombinationFragment) view).updateAmountText((int) selectedTotal);
	}

	/**
	 * 实名认证信息查询
	 * 请求参数： YHBH 用户编号
	 */
	public final void queryAuthentication(){
		// Sends the user number under YHBH. The reply arrives tagged authenticationQuery and ends
		// up in authInfo; a failure with that tag is ignored.
		RequestParams params = new RequestParams();
		params.put("YHBH", UserSession.userId);

		RequestFactory.sendProductWallet(context,"1006_0001_08_00003_02", params,
				new ActionResponseHandler(AccountsPresenter.this, "authenticationQuery"));
	}
	
	/**
	 * Request start and finish need no handling here, so these two callbacks stay empty.
	 */
	@Override
	public void onStartReq() {
	}
	@Override
	public void onFinishReq() {
	}

	/**
	 * Each reply is dispatched by the action tag given to its ActionResponseHandler; the index
	 * maps and positions recorded by loadTradeRule decide which row a balance lands on.
	 */
	@Override
	public void onActionCompleted(RequestParams data, String action) {
		if ("getTradeRule".equals(action)) {
			loadTradeRule(data);
		} else if ("queryEvviniaCard".equals(action)) {// 卡余额
			JsonArray array = data.getArray("WBKLB");
			if (AppUtils.isBlank(array)) {
				return;
			}
			for (int j = 0; j < array.size(); j++) {
				RequestParams jo = array.getObject(j);
				// The batch reply lists cards by TLKH, and cards missing from evviniaCardIndexes
				// are skipped; a blank list returns early without refreshing the adapter.
				Integer index = evviniaCardIndexes.get(jo.getString("TLKH"));
				if (null != index) {
					accounts.get(index).setAllinpaycardAmount(jo);
				}
			}
			((CombinationFragment) view).couponAdapter.notifyDataSetChanged();
		} else if ("querySTCard".equals(action)) {// 事通余额
			if (AppUtils.isBlank(data)) {
				return;
			}
			JsonArray array = data.getArray("WBKLB");
			if (AppUtils.isBlank(array) || array.size() <= 0) {
			} else {
				// Each type-7 query asks about one card, so only the first element is read and
				// matched by its STKH; an empty list still refreshes the adapter.
				String clshkh = array.getObject(0).getStringValue("STKH");
				Integer index = shitongCardIndexes.get(clshkh);
				if (null != index) {
					accounts.get(index).setShitongcardAmount(array.getObject(0));
				}
			}
			((CombinationFragment) view).couponAdapter.notifyDataSetChanged();
		} else if ("queryHealthCardInfo".equals(action)) {// 健康卡余额
			// KYYE defaults to 0 when absent, and the balance goes to the row at healthCardIndex;
			// the query is sent only when that index is set.
			Long amount = data.getLong("KYYE", 0L);
			String healthyCardNo = data.getStringValue("healthyCardNo");
			if (!AppUtils.isBlank(amount)) {
				
				accounts.get(healthCardIndex).setHealthcardAmount(amount);
			}
			((CombinationFragment) view).couponAdapter.notifyDataSetChanged();
		} else if ("getUserTpointBalance".equals(action)) {// 游戏积分余额
			// KYTD defaults to 0 when absent; calculateFee with the row's account rate gives a
			// fee, which is stored on the row at pinganTIndex together with the balance.
			Long value = data.getLong("KYTD", 0L);
		
			Long fee = AccountValidator.calculateFee(value!=null?value:0L,accounts.get(pinganTIndex).getAccountRate());
			accounts.get(pinganTIndex).setPinganTAmount(value, fee);
			((CombinationFragment) view).couponAdapter.notifyDataSetChanged();
		}else if ("authenticationQuery".equals(action)) {// 实名认证信息查询
			// Kept here for the cash-level check and also shared through
			// UserSession.accountStatus.
			authInfo = new AccountStatus(data);
			UserSession.accountStatus = authInfo;
		}
	}

	/**
	 * Balance failures set the affected rows' amount to -2, which the positive-amount checks in
	 * onItemClick treat as unusable; an identity failure changes nothing, and any other action
	 * shows the message field from the failure params. The adapter is refreshed in every branch.
	 */
	@Override
	public void onActionFailed(RequestParams params, String action) {
		if ("queryEvviniaCard".equals(action)) {// 卡余额
			Collection<Integer> evviniaCardindexs = evviniaCardIndexes.values();
			Iterator<Integer> it = evviniaCardindexs.iterator();
			while (it.hasNext()) {
				Integer index = it.next();
				// Every type-3 row recorded in the map is marked, because the single batch request
				// covered all of them.
				accounts.get(index).setAmount(-2L);//
			}
		} else if ("getUserTpointBalance".equals(action)) {
			accounts.get(pinganTIndex).setAmount(-2L);//
		} else if ("querySTCard".equals(action)) {// 事通卡余额
			Collection<Integer> shitongCardIndexes = this.shitongCardIndexes.values();
			Iterator<Integer> it = shitongCardIndexes.iterator();
			while (it.hasNext()) {
				Integer index = it.next();
				accounts.get(index).setAmount(-2L);//
			}
		} else if ("queryHealthCardInfo".equals(action)) {// 健康卡
			accounts.get(healthCardIndex).setAmount(-2L);//
		} else if ("authenticationQuery".equals(action)) {//实名认证
		}else {
			String message = params.getStringValue("message");// 失败信息
			((CombinationFragment) view).showMessage(message);
		}
		((CombinationFragment) view).couponAdapter.notifyDataSetChanged();
	}

	// 处理交易规则返回的账户信息
	public final void loadTradeRule(RequestParams data) {
		
		//清空已有数据
		accounts.clear();
		// Everything tied to row positions is reset before rebuilding; coupons is replaced only
		// when the reply has coupons, and selectedCoupon survives.
		evviniaCardIndexes.clear();
		shitongCardIndexes.clear();
		healthCardIndex = -1;
		selectedTotal = 0;
		selectedCount = 0;
		selectedBankCard = null;
		//
		RequestParams zhxx = data.getObject("ZHXX");
		// Without ZHXX the list stays empty and only a hint is shown; the adapter is not refreshed
		// and no balance queries are sent.
		if (AppUtils.isBlank(zhxx)) {
			((CombinationFragment) view).showHint("返回账户信息为空");
			return;
		}

		//查询是否有优惠券
		JsonArray couponsArray = zhxx.getArray("YHQ");
		// coupons is rebuilt only when YHQ has entries; otherwise the previous list stays and
		// still decides whether the coupon button is enabled.
		if(null != couponsArray && couponsArray.size() > 0){
			
			coupons.clear();
			List<AccountsInfoVo> availables = new ArrayList<>();
			List<AccountsInfoVo> disables = new ArrayList<>();
			for(int i=0; i < couponsArray.size(); i++){
				AccountsInfoVo couponVo = new AccountsInfoVo(0, "优惠券减免");
				couponVo.setYHQ(couponsArray.getObject(i));
				// The first available coupon is selected automatically only when none was chosen
				// yet; selectCoupon runs here while accounts is still empty, so its reset touches
				// no row.
				if(selectedCoupon == null && couponVo.isAvailableState()){//取第一个可用的优惠券
					selectCoupon(couponVo);
				}
				if(couponVo.isAvailableState()){
					availables.add(couponVo);
				}else{
					disables.add(couponVo);
				}
			}
			
			// Available coupons come first whatever their order in YHQ. Example: unavailable,
			// available, available becomes available, available, unavailable.
			if(availables.size() > 0){
				coupons.addAll(availables);
			}
			if(disables.size() > 0){
				coupons.addAll(disables);
			}
		}
		((CombinationFragment) view).couponButton.setEnabled(null != coupons && !coupons.isEmpty());
		
		RequestParams cash = zhxx.getObject("CASH");
		RequestParams bonus = zhxx.getObject("BONUS");
		RequestParams flt = zhxx.getObject("FLT");// 福利通积分
		JsonArray allinpaycardkl = zhxx.getArray("ALLINPAYCARD");
		RequestParams weChatPay = zhxx.getObject("WEBCHATPAY");//weChatPay
		
		// A heading row is added when any of cash, bonus, type-3 cards or FLT data is present,
		// even if the PayConfig switches then hide the rows under it.
		if (AppUtils.isBlank(cash) && AppUtils.isBlank(bonus)
				&& AppUtils.isBlank(allinpaycardkl) && AppUtils.isBlank(flt)) {
		} else {	
			accounts.add(new AccountsInfoVo(1, "易付账户"));
		}

		// 钱包余额
		if (PayConfig.payTypeParams.isPayTypeAmount() && !AppUtils.isBlank(cash)) {
			// Cash and bonus rows appear only when their PayConfig pay-type switch allows them and
			// the reply carries data; the FLT row has no switch.
			AccountsInfoVo cashVo = new AccountsInfoVo(0, "钱包余额");
			cashVo.setaType(1);
			cashVo.setCash(cash);
			accounts.add(cashVo);
		}

		// 积分
		if (PayConfig.payTypeParams.isPayTypeBonus() && !AppUtils.isBlank(bonus)) {
			AccountsInfoVo BonusVo = new AccountsInfoVo(0, "易付积分");
			BonusVo.setaType(2);
			BonusVo.setBonus(bonus);
			accounts.add(BonusVo);
		}

		// 福利积分账户
		if (!AppUtils.isBlank(flt)) {
			AccountsInfoVo fltVo = new AccountsInfoVo(0, "福利积分");
			fltVo.setFLTBonus(flt);
			accounts.add(fltVo);
		}

		// 卡余额
		String tlkh = "";
		// Each type-3 card becomes a row, is recorded in evviniaCardIndexes by position, and is
		// appended to a comma-separated string used for one batch balance query.
		if (PayConfig.payTypeParams.isPayTypeACard() && !AppUtils.isBlank(allinpaycardkl)) {
			for (int i = 0; i < allinpaycardkl.size(); i++) {
				RequestParams jo = allinpaycardkl.getObject(i);
				if (AppUtils.isBlank(jo)) {
					continue;
				}
				AccountsInfoVo allinpaycard = new AccountsInfoVo(0, "易付卡");
				allinpaycard.setaType(3);
				allinpaycard.setAllinpaycard(jo);
				tlkh = tlkh + jo.getStringValue("ZH") + ",";
				accounts.add(allinpaycard);
				// 以索引形式将同类账户下标存储规则，用于回调数据重新设置
				evviniaCardIndexes.put(jo.getStringValue("ZH"), accounts.indexOf(allinpaycard));
			}
		}

		// 快捷支付银行卡
		if(PayConfig.payTypeParams.isPayTypeBank()){
			// Bank cards need the bank switch. Their heading is added only when BANKCARD has
			// entries, while the vType-2 entry that follows is added in every case.
			JsonArray bankCards = zhxx.getArray("BANKCARD");
			AccountsInfoVo banks = new AccountsInfoVo(1, "快捷支付");
			if (!AppUtils.isBlank(bankCards) && bankCards.size() > 0) {
				accounts.add(banks);
				for (int i = 0; i < bankCards.size(); i++) {// 银行卡
					RequestParams jo = bankCards.getObject(i);
					if (AppUtils.isBlank(jo)) {
						continue;
					}
					AccountsInfoVo bankCard = new AccountsInfoVo(0, jo.getStringValue("YHMC"));
					bankCard.setaType(4);
					bankCard.setBankcard(jo);
					accounts.add(bankCard);
				}
				
				
			}
		}
		
		//添加银行卡
		accounts.add(new AccountsInfoVo(2, "添加银行卡"));
		
		// 合作账户

		RequestParams pinganTgame = zhxx.getObject("PINGANGAMES");// 游戏积分账户
		JsonArray specialAccounts = zhxx.getArray("SPECIALACCOUNT");// 专用账户
		JsonArray stCards = zhxx.getArray("STCARD");// 事通卡

		RequestParams healthCard = zhxx.getObject("HEALTHYCARD");// 健康卡

		// A heading for this section appears when any of the four sources has data, even if the
		// type-5 or special rows are later filtered out by KYZT.
		if (!AppUtils.isBlank(pinganTgame) || 
				(!AppUtils.isBlank(specialAccounts) && specialAccounts.size() > 0) 
				|| (!AppUtils.isBlank(stCards) && stCards.size() > 0) || !AppUtils.isBlank(healthCard)) {
			AccountsInfoVo cooperator = new AccountsInfoVo(1, "合作账户");
			accounts.add(cooperator);
		}

		// 专用账户
		if (!AppUtils.isBlank(specialAccounts) && specialAccounts.size() > 0) {
			for (int i = 0; i < specialAccounts.size(); i++) {
				RequestParams jo = specialAccounts.getObject(i);
				// Special accounts whose KYZT is "0" get no row.
				if ("0".equals(jo.getStringValue("KYZT"))) {
					continue;
				}
				AccountsInfoVo specialAccount = new AccountsInfoVo(0, jo.getStringValue("ZHLXMC"));//
				specialAccount.setSpecialAccount(jo);
				accounts.add(specialAccount);
			}
		}
		
		//微信支付
		if(PayConfig.payTypeParams.isPayTypeWeChatPay() && !AppUtils.isBlank(weChatPay)){
			AccountsInfoVo banks = new AccountsInfoVo(1, "其它支付方式");
			accounts.add(banks);
			AccountsInfoVo weChatPayVO = new AccountsInfoVo(0, "微信支付");
			weChatPayVO.setWeChatPay(weChatPay);
			accounts.add(weChatPayVO);
		}
		

		// 游戏积分账户
		if (!AppUtils.isBlank(pinganTgame) && !"0".equals(pinganTgame.getStringValue("KYZT"))) {
			// The type-5 row is added only when its KYZT is not "0"; its balance query starts
			// right away, while the other balance queries start after the adapter has the list.
			AccountsInfoVo PinganT = new AccountsInfoVo(0, "星辰欢乐值");
			PinganT.setPinganT(pinganTgame);
			accounts.add(PinganT);
			pinganTIndex = accounts.indexOf(PinganT);// 以索引形式将同类账户下标存储规则，用于回调数据重新设置

			// 查询游戏积分余额
			RequestParams params = new RequestParams();
			params.put("YHBH", UserSession.userId);
			ActionResponseHandler listener = new ActionResponseHandler(AccountsPresenter.this, "getUserTpointBalance");
			RequestFactory.sendServiceCode0003_02(context, params, listener);
		}

		// 事通卡账户
		if (!AppUtils.isBlank(stCards) && stCards.size() > 0) {
			// Every STCARD entry becomes a type-7 row recorded by account number; balances are
			// queried with one request per card further down.
			for (int i = 0; i < stCards.size(); i++) {// 事通卡
				AccountsInfoVo stCardLocal = new AccountsInfoVo(0, "事通卡");
				
				stCardLocal.setaType(7);
				stCardLocal.setShitongcard(stCards.getObject(i));

				accounts.add(stCardLocal);
				// 以索引形式将同类账户下标存储规则，用于回调数据重新设置
				shitongCardIndexes.put(stCardLocal.getAccountNo(), accounts.indexOf(stCardLocal));
			}
		}

		// 健康卡账户



		if (!AppUtils.isBlank(healthCard)) {
			AccountsInfoVo healthCardLocal = new AccountsInfoVo(0, "健康卡");
			healthCardLocal.setaType(8);
			healthCardLocal.setHealthcard(healthCard);

			accounts.add(healthCardLocal);

			// 以索引形式将同类账户下标存储规则，用于回调数据重新设置
			healthCardIndex = accounts.indexOf(healthCardLocal);
		}

		// The entry built with 3 and an empty name is always the last item of the list.
		accounts.add(new AccountsInfoVo(3, ""));
		
		
		((CombinationFragment) view).couponAdapter.setAccounts(accounts);
		((CombinationFragment) view).couponAdapter.notifyDataSetChanged();
		// 开启卡余额查询，异步方式
		if (!AppUtils.isBlank(tlkh)) {
			// Strips the trailing comma, so "A,B," becomes "A,B".
			tlkh = tlkh.substring(0, tlkh.length() - 1);// 去掉末尾的逗号
			RequestParams params = new RequestParams();
			params.put("YHBH", UserSession.userId);
			params.put("TLKH", tlkh);
			ActionResponseHandler listener = new ActionResponseHandler(AccountsPresenter.this, "queryEvviniaCard");

			RequestFactory.sendProductWallet(context, "1006_0006_11_00003_02", params, listener);
		}
		// 开启事通卡余额查询，异步方式
		if (!shitongCardIndexes.isEmpty()) {
			// One request is sent per type-7 card, each tagged querySTCard; each reply is matched
			// by its own STKH, so the order of the replies does not matter.
			Set<Entry<String, Integer>> entrySet = shitongCardIndexes.entrySet();
			Iterator<Entry<String, Integer>> iterator = entrySet.iterator();
			while (iterator.hasNext()) {
				Entry<String, Integer> cardInfo = iterator.next();
				String key = cardInfo.getKey();
				RequestParams params = new RequestParams();
				params.put("YHBH", UserSession.userId);
				params.put("STKH", key);
				ActionResponseHandler listener = new ActionResponseHandler(AccountsPresenter.this, "querySTCard");

				RequestFactory.sendProductWallet(context, "1006_0006_21_00003_02", params, listener);
			}
		}

		// 开启健康卡余额查询，异步方式
		if (healthCardIndex != -1) {// 健康卡余额查询
			// Sends only the user number; the reply is applied to the row at healthCardIndex.
			RequestParams params = new RequestParams();
			params.put("YHBH", UserSession.userId);
			ActionResponseHandler listener = new ActionResponseHandler(AccountsPresenter.this, "queryHealthCardInfo");

			RequestFactory.sendProductWallet(context, "1006_0006_01_00003_02", params, listener);

		}
		
		// 实名认证信息查询
		queryAuthentication();
		
		((CombinationFragment) view).animateProgress((int) selectedTotal);
	}

	/**
	 * Applies a coupon to the payable amount and resets every account selection, because amounts
	 * chosen against the old total could now exceed it. A null or unavailable coupon changes
	 * nothing.
	 */
	public void selectCoupon(AccountsInfoVo coupon) {
		if(null == coupon || !coupon.isAvailableState()){
			return;
		}
		if (null != selectedCoupon) {
			selectedCoupon.setSelected(false);
		}
		coupon.setSelected(true);
		((CombinationPayActivity)((CombinationFragment) view).getActivity()).refreshAmount();
		String couponInfo = "";
		// A positive YHJE, read after refreshAmount, lowers the activity's payAmount by that
		// reduction and shows it formatted from cents. Example: amount 10000 with YHJE 1500 sets
		// payAmount to 8500.
		if (coupon.getYHJE() > 0) {
			long payAmounts = (((CombinationFragment) view).getAmount() - coupon.getYHJE());
			((CombinationPayActivity)((CombinationFragment) view).getActivity()).payAmount = payAmounts;
			couponInfo = new StringBuilder("优惠券已-")
				.append(MerchantUtils.formatAmountFromCents(""+coupon.getYHJE()))
				.append("元")
				.toString();
			((CombinationFragment) view).setCouponInfo(couponInfo);
		} else {
			// Other coupons only show their YHBT text and refresh the amount a second time.
			couponInfo = coupon.getYHBT();
			((CombinationFragment) view).setCouponInfo(couponInfo);
			((CombinationPayActivity)((CombinationFragment) view).getActivity()).refreshAmount();
		}
		// A negative fragment amount sets payAmount to 0.
		if(((CombinationFragment) view).getAmount() < 0){
			((CombinationPayActivity)((CombinationFragment) view).getActivity()).payAmount = 0L;
		}
		// 标记
		selectedCoupon = coupon;
		// 清空已选账户
		for (AccountsInfoVo acc : accounts) {
			// Clears every row, bank card and type-5 rows included, but leaves their fee values as
			// they were; submitPayment skips unselected rows, so those fees are not summed.
			acc.setSelected(false);
			acc.setSelectAmount(0L);
		}
		// 一并清空的数据
		selectedTotal = 0;
		selectedCount = 0;
		selectedBankCard = null;
		((CombinationFragment) view).couponAdapter.notifyDataSetChanged();
		((CombinationFragment) view).updateAmountText((int) selectedTotal);

		// 更新商品总额
		((CombinationFragment) view).orderMoneyView.setText(MerchantUtils.formatAmountFromCents("" + ((CombinationFragment) view).getAmount()));
	}
	
}
