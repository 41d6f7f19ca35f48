/*
 * Shows a paged product list and a grouped asset summary with their balances, both refreshed by
 * pull-down. loadData binds the views and starts loadProducts. Every request reply arrives in
 * onActionCompleted or onActionFailed, chosen by its action id string. The first successful
 * product reply builds the asset rows with buildAssetItems, sets up the second list and calls
 * queryAccountInfo. That reply fills placeholder accounts found by type in the shared
 * totalAssetsItems list and starts follow-up balance queries per card kind, each ending in
 * updateTotal. buildAssetItems must have run before any account reply, since every lookup searches
 * those rows.
 */
package app.finance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.adapter.AssetsAdapter;
import app.adapter.NativeProductAdapter;
import app.dialog2.MessageDialog;
import app.util.AppUtils;
import app.helper.RealmExtensionsKt;
import app.model.UserSession;
import app.network.HttpClientFacade;
import app.pay.settings.PayConfig;
import app.ui.fragment.BaseFragment2;
import app.util.CommonUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.ui.CountDownView;
import com.evvinia.sdkwallet.activity.AddCardActivity;
import com.evvinia.sdkwallet.activity.BalanceAccountActivity;
import com.evvinia.sdkwallet.activity.BalanceAccountActivityNew;
import com.evvinia.sdkwallet.activity.face.FaceVerificationActivity;
import com.evvinia.sdkwallet.activity.MyCardDetailsActivity;
import com.evvinia.sdkwallet.activity.PayCenterActivity;
import com.evvinia.sdkwallet.activity.PayPasswordActivity;
import com.evvinia.sdkwallet.activity.paycode.PaycodeActivityAip;
import com.evvinia.sdkwallet.ui.PullToRefreshBase;
import com.evvinia.sdkwallet.ui.TlPullToRefreshListView;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;
import com.evvinia.sdkwallet.vo.NativeProductVo;
import com.evvinia.sdkwallet.vo.PersonalAssetsVo;
import com.evvinia.sdkwallet.vo.TotalAssetsItemVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 资产与商品列表页
 */
public class AssetsFragment extends BaseFragment2 implements View.OnClickListener, RequestListener {
	/** 二维码布局 */
	public LinearLayout payCodeLayout;
	/** 支付金额布局 */
	public LinearLayout payAmountLayout;
	/** 银行卡布局 */
	public LinearLayout bankCardLayout;
	/** 右上角二维码图标 */
	public ImageView payCodeButton;

	/**
	 * Product pull-to-refresh list; its adapter wraps the products list, so changes to products
	 * show after notifyDataSetChanged.
	 */
	public TlPullToRefreshListView object;
	/** 产品数据 */
	public List<NativeProductVo> products;
	/** 数据适配器 */
	public NativeProductAdapter productAdapter;
	/** 页码，首页默认为1 */
	public int pageNo = 1;
	/** 数据游标(首次传空) */
	public String cursor = null;
	/**
	 * Set from every product reply, true only when the reply's flag equals "1".
	 */
	public boolean hasMore = true;
	/**
	 * Never written in this class; firstLoad is the flag that gates setup of the asset list.
	 */
	public boolean mInitialized = false;

	/** 总资产包含的可点击的资产item列表 */
	public TlPullToRefreshListView totalAssetsListView;
	public AssetsAdapter totalAssetsAdapter;
	public boolean loading = false;
	public boolean firstLoad = true;
	/**
	 * Rows of the asset list. Type 3 rows carry left/right cells that start as single
	 * AccountsInfoVo or PersonalAssetsVo placeholders and may later hold a List of card accounts.
	 * Synchronized because replies and UI code both change it.
	 */
	public List<TotalAssetsItemVo> totalAssetsItems = Collections.synchronizedList(new ArrayList<TotalAssetsItemVo>());

	public ImageView closeButton;
	public TextView walletAmountView;
	/**
	 * Restored from preferences by refreshWalletAmount and replaced by each account reply; passed
	 * to the wallet screen on click.
	 */
	public boolean walletOpen = false;
	public Activity activity;

	/**
	 * 产品列表下拉/上拉刷新处理
	 */
	public PullToRefreshBase.OnRefreshListener<ListView> pullListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		/**
		 * 下拉刷新：重新加载并清空原数据
		 */
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down restarts paging: page 1 with no cursor makes the product reply replace the
			// list instead of appending.
			pageNo = 1;
			cursor = null;
			loadProducts();
			// Before the first product reply, totalAssetsAdapter is still null and the rows are
			// not built, so only products reload.
			if (firstLoad)
				return;// 资产列表尚未建立，首次加载成功后再查询
			
			// Rebuilding resets every cell to its -1 placeholder, dropping card lists from the
			// last reply before accounts are queried again.
			buildAssetItems();
			
			totalAssetsAdapter.notifyDataSetChanged();
			queryAccountInfo();
		}

		// Left empty; both lists use PULL_FROM_START, so only pull-down is enabled.
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		}
	};

	/**
	 * Binds the header views to this click listener, sets up the product list and starts the first
	 * load.
	 */
	@Override
	public void loadData() {
		activity = getActivity();
		payCodeLayout = (LinearLayout) findViewById(R.id.lly_pay_code);
		payCodeLayout.setOnClickListener(this);
		payAmountLayout = (LinearLayout) findViewById(R.id.lly_pay_amount);
		payAmountLayout.setOnClickListener(this);
		bankCardLayout = (LinearLayout) findViewById(R.id.lly_bank_card);
		bankCardLayout.setOnClickListener(this);
		payCodeButton = (ImageView) findViewById(R.id.img_pay_code_right_btn);
		payCodeButton.setOnClickListener(this);
		closeButton = (ImageView) findViewById(R.id.img_back_close_page);
		closeButton.setOnClickListener(this);

		object = (TlPullToRefreshListView) findViewById(R.id.prlv_native_product);
		walletAmountView = (TextView) findViewById(R.id.tv_unopen);


		products = new ArrayList<NativeProductVo>();
		// Reuses the cached list object itself, so cached products show at once and later
		// clear/add calls change the cache too.
		if (UserSession.productList != null)
			products = UserSession.productList;
		productAdapter = new NativeProductAdapter(getActivity(), products);
		// 时间倒计时处理
		productAdapter.countDownListener = new CountDownBinding(this);
		// 点击产品
		productAdapter.itemClickListener = new ProductClickListener(this);
		object.setAdapter(productAdapter);
		object.setShowIndicator(false);
		object.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		object.setOnRefreshListener(pullListener);
		// 添加监听事件
		object.setOnScrollListener(new ListScrollListener(this));
		// 加载数据
		loadProducts();
		// Shows the wallet amount stored by the previous account reply until a new reply arrives.
		refreshWalletAmount();
		
	}

	/**
	 * Requests one page of products for the current pageNo; the reply goes to onActionCompleted or
	 * onActionFailed with id "getCharacterShopping".
	 */
	public final void loadProducts() {
		// Cleared only on a successful reply; the failure path leaves it set.
		loading = true;
		RequestParams params = new RequestParams();
		params.putString("", UserSession.userId);
		params.putString("", "android");
		params.putInt("", pageNo);
		params.putInt("", 25);
		if (PayConfig.merchantId != null)
			params.putString("", PayConfig.merchantId);
		// The cursor is only sent when not blank, so page 1 after a reset goes without it.
		if (!RealmExtensionsKt.isBlank(cursor))
			params.putString("", cursor);
		RequestFactory.sendProductWallet(getActivity(), "", params, new ActionResponseHandler(this, "getCharacterShopping"));
	}

	/**
	 * Requests all account data; the reply under "getAccountInfo" fills the placeholders made by
	 * buildAssetItems.
	 */
	public final void queryAccountInfo() {
		RequestParams params = new RequestParams();
		params.putString("", UserSession.userId);
		RequestFactory.sendProductWallet(activity, "", params, new ActionResponseHandler(this, "getAccountInfo"));
	}

	// 未开户钱包
	public final void createAccount() {
		RequestParams params = new RequestParams();
		params.putString("", UserSession.userId);
		params.putString("", UserSession.csrId);
		params.putString("", "001");
		RequestFactory.sendProductWallet(activity, "", params, new ActionResponseHandler(this, "createAccount"));
	}

	/**
	 * Dispatches each reply by its action id; each branch updates the matching rows and redraws.
	 */
	@Override
	public void onActionCompleted(RequestParams content, String actionId) {
		if ("getCharacterShopping".equals(actionId)) {
			object.onRefreshComplete();// 主动取消list刷新

			// The new cursor is kept for the next request, so paging continues from where this
			// page ended.
			cursor = content.getString("");
			hasMore = "1".equals(content.getString(""));
			JsonArray nativeProductList = content.getArray("");
			// Page 1 replaces the list; later pages would append to it.
			if (pageNo == 1) {
				products.clear();
			}
			if (!RealmExtensionsKt.isBlank(nativeProductList)) {
				for (int i = 0; i < nativeProductList.length(); i++) {
					products.add(new NativeProductVo(nativeProductList.getObject(i)));
				}
			}

			// Keeps the same list in the session so a rebuilt fragment starts from it in loadData.
			UserSession.productList = products;

			productAdapter.notifyDataSetChanged();
			loading = false;

			// Runs once: the asset rows and their adapter exist only from here, which is why
			// pull-down and onResume check firstLoad.
			if (firstLoad) {
				firstLoad = false;
				totalAssetsListView = (TlPullToRefreshListView) findViewById(R.id.prlv_total_assets);

				buildAssetItems();
				totalAssetsAdapter = new AssetsAdapter(getActivity(), totalAssetsItems);
				totalAssetsAdapter.cellListener = totalAssetsListener;
				totalAssetsListView.setAdapter(totalAssetsAdapter);
				totalAssetsListView.setShowIndicator(false);
				totalAssetsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				totalAssetsListView.setOnRefreshListener(pullListener);
				// Cleared so onResume does not start a second account query for the same data.
				UserSession.remembered = false;// 主动刷新
				showLoadingDialog();
				queryAccountInfo();
			}
		}
		else if ("getAccountInfo".equals(actionId)) {
			// Refreshes bankCards from this reply, so the bank card button opens the newest card
			// list.
			parseBankCards(content);
			
			totalAssetsListView.onRefreshComplete();// 主动取消list刷新
			String tmp = "";			
			RequestParams accountMap = content.getObject("");
			
			// The "CASH" object fills the type 1 placeholder, the wallet cell.
			RequestParams balanceAccount = accountMap.getObject("CASH");
			AccountsInfoVo ac1 = findAccountByType(1);
			if (ac1 != null) {
				ac1.setCash(balanceAccount);
			}
			// Kept so the bank card click can parse cards again later without a request.
			UserSession.loginInfo = content;
			UserSession.lastTimestamp = ac1.getAvailableYearLimit();
			
			// When the wallet exists, amount minus frozen amount is cached and shown; e.g. amount
			// 1000 and freeze 200 store and show 800. refreshWalletAmount reads this value back on
			// resume.
			if(ac1.isExits() ){
				Long temp = ac1.getAmount() - ac1.getFreezeAmount();
				AppUtils.putValue("WALLET_AMOUNT", temp);
				walletAmountView.setText(CommonUtils.newBuilderOf("").append(MerchantUtils.formatAmount(""+ temp)).toString());
				walletOpen = true;
			}else{
				walletAmountView.setText("");
				walletOpen = false;
			}
			
			
			dlje = ac1.getDlje();
			
			// A positive dlje replaces the amount text just set, in another colour and size 12;
			// this must run after the wallet text to override it.
			if(dlje>0){
				walletAmountView.setTextColor(ContextCompat.getColor(activity, R.color.account_dlje_text));
				StringBuilder builder = new StringBuilder();
				CommonUtils.appendLongWithSuffix(new StringBuilder(), dlje, "", builder);
				CommonUtils.appendAndSetText(builder, "", walletAmountView);
				walletAmountView.setTextSize(12);
			}
			
			// Read back by refreshWalletAmount, so the header keeps its state across resumes
			// without a request.
			AppUtils.putValue("IS_WALLET_OPNE", walletOpen);
			
			
			// "BONUS" fills the type 2 cell next to the wallet.
			RequestParams balanceScoreAccount = accountMap.getObject("BONUS");
			AccountsInfoVo ac2 = findAccountByType(2);
			if (ac2 != null) {
				ac2.setBonus(balanceScoreAccount);
			}
			
			RequestParams fltAcc = accountMap.getObject("");
			AccountsInfoVo acFLT = findAccountByType(12);
			if (acFLT != null) {
				acFLT.setFLTBonus(fltAcc);
			}
			
			// Each card in the array becomes an account and its number is joined into tmp; e.g.
			// cards A and B give "A,B,", which goes through substringFromEnd before it is sent.
			JsonArray evviniaCardJsonArr = accountMap.getArray("ALLINPAYCARD");
			if (evviniaCardJsonArr != null && evviniaCardJsonArr.length() > 0) {
				List<AccountsInfoVo> tempList = new ArrayList<AccountsInfoVo>();
				for (int i = 0; i < evviniaCardJsonArr.length(); i++) {
					AccountsInfoVo card = new AccountsInfoVo(0, "");
					card.setAllinpaycard(evviniaCardJsonArr.getObject(i));
					tmp += card.getAccountNo() + ",";
					tempList.add(card);
				}
				// 写到列表的第一个填充坑中
				for (TotalAssetsItemVo total : totalAssetsItems) {
					if (3 != total.vType) {
						continue;
					}
					if (total.left != null && total.left instanceof AccountsInfoVo
							&& ((AccountsInfoVo) total.left).getaType() == 3) {
						total.left = tempList;
						break;
					}
					if (total.right != null && total.right instanceof AccountsInfoVo
							&& ((AccountsInfoVo) total.right).getaType() == 3) {
						total.right = tempList;
						break;
					}
				}

				if (!RealmExtensionsKt.isBlank(tmp)) {
					tmp = CommonUtils.substringFromEnd(tmp, 1, 0);
					RequestParams qc = new RequestParams();
					qc.putString("", UserSession.userId);
					qc.putString("", tmp);
					RequestFactory.sendProductWallet(activity, "", qc, new ActionResponseHandler(this, "queryEvviniaCard"));
				}
			} else {
				// 如果卡数量等于0，则不用去查询卡余额接口，同时余额置为0
				AccountsInfoVo ac = findAccountByType(3);
				ac.setAmount(0L);
			}
			
			// Type 13 gets its own balance query only when it exists and has an account number;
			// otherwise its amount is set to 0.
			RequestParams ac13p = accountMap.getObject("");
			AccountsInfoVo ac13 = findAccountByType(13);
			if (ac13 != null) {
				ac13.setHBAmount(ac13p);
				//获取余额
				if(ac13.isExits() && !RealmExtensionsKt.isBlank(ac13.getAccountNo())){
					String  rpAmount = ac13.getAccountNo();
					RequestParams qc = new RequestParams();
					qc.putString("", UserSession.userId);
					qc.putString("", rpAmount);		
					//红包余额
					RequestFactory.sendProductWallet(activity, "", qc, new ActionResponseHandler(this, "doQueryHBAmountBalance"));
				}else{
					ac13.setAmount(0L);
				}
			}			
			
			// Collects "STCARD" and "HEALTHYCARD" lists into one new pair row; health cards go
			// left only when there are no STCARD cards.
			boolean totalAssetsIsShow = AppUtils.getValue("totalAssetsIsShow", true);
			TotalAssetsItemVo linearLayoutItem = new TotalAssetsItemVo(totalAssetsIsShow, 3);
			JsonArray stCardJsonArr = accountMap.getArray("STCARD");
			if (stCardJsonArr != null && stCardJsonArr.length() > 0) {
				List<AccountsInfoVo> tempList = new ArrayList<AccountsInfoVo>();
				List<String> cartNoList = new ArrayList<String>();
				for (int i = 0; i < stCardJsonArr.length(); i++) {
					AccountsInfoVo card = new AccountsInfoVo(0, "");
					card.setShitongcard(stCardJsonArr.getObject(i));
					cartNoList.add(card.getAccountNo());
					tempList.add(card);
				}
				linearLayoutItem.left = tempList;

				// One querySTCard request per card, so each reply updates just one card.
				for (String cardNo : cartNoList) {
					RequestParams qc = new RequestParams();
					qc.putString("", UserSession.userId);
					qc.putString("", cardNo);
					RequestFactory.sendProductWallet(activity, "", qc, new ActionResponseHandler(this, "querySTCard"));
				}

			}
			
			
			 // 获取健康卡
			 JsonArray healthCardJsonArr = accountMap.getArray("HEALTHYCARD");
			 if (healthCardJsonArr != null && healthCardJsonArr.length() > 0) {
				 List<AccountsInfoVo> tempList = new ArrayList<AccountsInfoVo>();
				 
				 for (int i = 0; i < healthCardJsonArr.length(); i++) {
				 AccountsInfoVo card = new AccountsInfoVo(0, "");
				 card.setHealthcard(healthCardJsonArr.getObject(i));
				 tempList.add(card);
				 }
				 if(linearLayoutItem.left == null){
					 linearLayoutItem.left = tempList;
				 }else{					 
					 linearLayoutItem.right = tempList;
				 }
				 
				if (!tempList.isEmpty()) {
					RequestParams params = new RequestParams();
					params.putString("", UserSession.userId);
					// 获取健康卡资产
					RequestFactory.sendProductWallet(activity, "", params, new ActionResponseHandler(this, "queryHealthCard"));
				}
			 
			 }
			// The row is added only if at least one list filled it.
			if (linearLayoutItem.left != null) {
				
				// The last row is the type 5 placeholder from buildAssetItems; it is removed so
				// the card row ends the list, and it is not put back.
				if (5 == ((TotalAssetsItemVo) CommonUtils.getFromEnd(
						totalAssetsItems, 1)).vType) {//删除最后一行占位
					totalAssetsItems.remove(totalAssetsItems.size() - 1);
				}
				
				totalAssetsItems.add(linearLayoutItem);
			}
			// Redraws and sums now; replies to the balance queries just sent update the total
			// again when they arrive.
			totalAssetsAdapter.notifyDataSetChanged();
			dismissLoadingDialog();
			updateTotal();
		} else if ("queryEvviniaCard".equals(actionId)) {
			dismissLoadingDialog();
			JsonArray fungibleCardsJsonArr = content.getArray("");
			if (!RealmExtensionsKt.isBlank(fungibleCardsJsonArr) && fungibleCardsJsonArr.length() > 0) {
				List<AccountsInfoVo> list = findAccountListByType(3);
				if (list != null) {
					for (int i = 0; i < fungibleCardsJsonArr.length(); i++) {
						RequestParams card2 = fungibleCardsJsonArr.getObject(i);
						String cardNo = card2.getString("");
						if (!RealmExtensionsKt.isBlank(cardNo)) {
							for (AccountsInfoVo ac : list) {
								if (cardNo.equals(ac.getAccountNo())) {
									ac.setAllinpaycardAmount(card2);
								}
							}
						}
					}
				}
				updateTotal();
			} else {
				List<AccountsInfoVo> list = findAccountListByType(3);
				if (list != null) {
					for (AccountsInfoVo ac : list) {
						ac.setAmount(-2L);
					}
				}
			}
			totalAssetsAdapter.notifyDataSetChanged();
		} else if ("querySTCard".equals(actionId)) {
			dismissLoadingDialog();
			JsonArray fungibleCardsJsonArr = content.getArray("");
			if (!RealmExtensionsKt.isBlank(fungibleCardsJsonArr) && fungibleCardsJsonArr.length() > 0) {
				List<AccountsInfoVo> list = findAccountListByType(7);
				if (list != null) {
					// Each reply answers one card: only the card with its number takes its balance.
					String cardNo = fungibleCardsJsonArr.getObject(0).getString("STKH");
					for (AccountsInfoVo ac : list) {
						if (!RealmExtensionsKt.isBlank(cardNo) && cardNo.equals(ac.getAccountNo())) {
							ac.setShitongcardAmount(fungibleCardsJsonArr.getObject(0));
						}
					}
				}
				updateTotal();

			} else {
				List<AccountsInfoVo> list = findAccountListByType(7);
				if (list != null) {
					for (AccountsInfoVo ac : list) {
						ac.setAmount(-2L);
					}
				}
			}
			totalAssetsAdapter.notifyDataSetChanged();
		} else if ("queryHealthCard".equals(actionId)) {
			dismissLoadingDialog();
			Long balance = content.getLong("", 0L);
			if (!RealmExtensionsKt.isBlank(balance)) {
				List<AccountsInfoVo> list = findAccountListByType(8);
				if (list != null) {
					for (AccountsInfoVo ac : list) {
						ac.setHealthcardAmount(balance);
					}
				}

				updateTotal();

			} else {
				List<AccountsInfoVo> list = findAccountListByType(8);
				if (list != null) {
					for (AccountsInfoVo ac : list) {
						ac.setAmount(-2L);
					}
				}
			}
			totalAssetsAdapter.notifyDataSetChanged();
		} else if ("doQueryHBAmountBalance".equals(actionId)) {
			dismissLoadingDialog();
			AccountsInfoVo ac13 = findAccountByType(13);
			RequestParams cardBalance = null;
			if (!RealmExtensionsKt.isBlank(content)) {
				JsonArray amounts = content.getArray("");
				if (!RealmExtensionsKt.isBlank(amounts) && amounts.length() > 0) {
					cardBalance = amounts.getObject(0);
				}
			}

			if (RealmExtensionsKt.isBlank(cardBalance)) {
				ac13.setAmount(-2L);
			} else {
				ac13.setHBAmountBalance(cardBalance);
			}
			totalAssetsAdapter.notifyDataSetChanged();
		} else if ("createAccount".equals(actionId)) {
						
			dismissLoadingDialog();
			
			AccountsInfoVo ac = findAccountByType(1);
			if (ac != null) {		//未开通钱包		
				ac.setExits(true);
				totalAssetsAdapter.notifyDataSetChanged();				

		        BalanceAccountActivity.start(activity, ac.getAccountState(),
		        		CommonUtils.subtractFreezeAmount(ac, ac.getAmount()), ac.getAvailableYearLimit());	        
				
		    }
			
		} else if ("authenticationQuery".equals(actionId)) {
			
			dismissLoadingDialog();
						
			long isAuth = 0;
			long hasTwoCard = 0;
			String str = "";
			long bankCardCount = 0;
			long accountState = 0;
			long openPayPassword = 0;
			String ret = "";
			if (RealmExtensionsKt.isBlank(content)) {
			}else{
				
				content.getLong("", 0L);
				content.getLong("", 0L);
				content.getLong("", 0L);
				isAuth = content.getLong("", 4L);
				hasTwoCard = "1".equals(content.getString("")) ? 1 : 0;
				
				ret="1".equals(content.getString("")) ? "1" : "0";
				accountState = content.getLong("", 4L);			
				
				Object balanceAccount=content.get("");
				if(balanceAccount!=null)
					str=balanceAccount.toString();
				
				openPayPassword = content.getLong("", 0L);
				bankCardCount = content.getLong("", 3L);
				 
				str = content.getString("");
				if (!RealmExtensionsKt.isBlank(str)) {
					if("1".equals(content.getString("")))
					str="1";
				}
			
			}
			
			// isAuth 1 only shows a message; otherwise one dialog is chosen: a card count of 3 or
			// more offers to open the account, else a nonzero hasTwoCard asks to raise the
			// security level, else it asks to add cards.
			if( 1 == Long.valueOf(isAuth)){							
				MessageDialog.showMessage(activity, "");
			}else{	
				//未开户提示
					
					MessageDialog dialog = new MessageDialog(activity);
				
				if(Long.valueOf(bankCardCount) >=3){
					//立即开户
					dialog.showDoubleButtonDialogWithTitle("", "", 
							"开通钱包余额账户，即可享受更快速、便捷的支付方式", "", "", new ConfirmDialogListener(this));
				}else if( 0 != hasTwoCard){
					//升级安全认证等级
					dialog.showDoubleButtonDialogWithTitle("", "", 
							"开通钱包余额需要您提升安全认证至高级，是否现在认证？", "", "",	new AuthRevisionDialogListener(this));
				}else{
					//添加银行卡
					dialog.showDoubleButtonDialogWithTitle("", "", 
							"开通钱包余额需要您添加至少3张不同银行的银行卡，是否现在添加？", "", "", new AddCardDialogListener(this));
				}
				
				dialog = null;
				return;
				
			}
		}else if("getTrustLoginParams".equals(actionId)){
		}
	}

	/**
	 * Called when any request ends, so the loading dialog closes whatever the result.
	 */
	@Override
	public void onFinishReq() {
		dismissLoadingDialog();
	}

	/**
	 * 请求失败处理
	 */
	@Override
	public void onActionFailed(RequestParams content, String actionId) {
		dismissLoadingDialog();
		// 产品流程
		if ("getCharacterShopping".equals(actionId)) {
			object.onRefreshComplete();
			// Steps back so the next load asks for the page that failed.
			if (pageNo > 1)
				pageNo--;
			
			// Once the asset list exists, a failed product load still re-queries accounts, so the
			// asset rows are not left waiting.
			if (!firstLoad)
				queryAccountInfo();
			return;
		}
		else if ("getAccountInfo".equals(actionId)) {
			dismissLoadingDialog();
			totalAssetsListView.onRefreshComplete();
			
			// Every single-account cell in a type 3 row and the total are marked -2.
			Long amount = -2L;
			for (TotalAssetsItemVo total : totalAssetsItems) {
				
				if (3 == total.vType) {
					if (total.left != null && total.left instanceof AccountsInfoVo) {
						((AccountsInfoVo) total.left).setAmount(amount);
					}
					if (total.right != null && total.right instanceof AccountsInfoVo) {
						((AccountsInfoVo) total.right).setAmount(amount);
					}
				}
			}
			TotalAssetsItemVo total = findItemByType(1);
			total.totalAssets = amount;
		} else if ("queryEvviniaCard".equals(actionId)) {
			List<AccountsInfoVo> list = findAccountListByType(3);
			if (list != null) {
				for (AccountsInfoVo ac : list) {
					ac.setAmount(-2L);
				}
			}
		} else if ("querySTCard".equals(actionId)) {
			List<AccountsInfoVo> list = findAccountListByType(7);
			if (list != null) {
				for (AccountsInfoVo ac : list) {
					ac.setAmount(-2L);
				}
			}
		} else if ("queryHealthCard".equals(actionId)) {
			List<AccountsInfoVo> list = findAccountListByType(8);
			if (list != null) {
				for (AccountsInfoVo ac : list) {
					ac.setAmount(-2L);
				}
			}
		} else if ("doQueryHBAmountBalance".equals(actionId)) {
			AccountsInfoVo ac13 = findAccountByType(13);			
			ac13.setAmount(-2L);
		}else if ("authenticationQuery".equals(actionId)
				||"createAccount".equals(actionId)) {
			String failMessage=content.getString("message");
			MessageDialog.showMessage(activity, failMessage);//不跳转,不重试
			dismissLoadingDialog();
			return;
		}		
		else {
			dismissLoadingDialog();
		}
		// Redraws for every branch that falls through to here.
		totalAssetsAdapter.notifyDataSetChanged();
	}	

	/**
	 * Routes header clicks by view id.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lly_pay_code) {
			// Until the matching first-use preference is stored as false, the pay code opens the
			// password screen; the key depends on whether a login password is set, and for the
			// no-password case also on the account.
			if ((UserSession.loginPwdSet && AppUtils.getValue("paycodeFirstAndFree", true))
					|| (!UserSession.loginPwdSet && AppUtils.getValue("paycodeFirstAndNofree" + UserSession.account,
							true)))
				PayPasswordActivity.start(getActivity());
			else {
				PaycodeActivityAip.start(getActivity());
			}
		} else if (v.getId() == R.id.lly_pay_amount) {
			//钱包
			Intent intent = new Intent(activity, BalanceAccountActivityNew.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isWalletOpen", walletOpen);
			bundle.putLong("dlje", dlje);
			
			intent.putExtras(bundle);
			activity.startActivity(intent);
			
		} else if (v.getId() == R.id.lly_bank_card) {
			
			// Without a parsed card the add-card screen opens and pendingAuthQuery is set;
			// otherwise cards are parsed again from the stored reply and passed to the details
			// screen.
			try {
				AccountsInfoVo ac = null;
				if (bankCards != null && !bankCards.isEmpty()) {
					ac = bankCards.get(0);
				}
				if (ac == null) {
					FaceVerificationActivity.pendingAuthQuery = true;
					AddCardActivity.start(getActivity());
					return;
				}
				if (UserSession.loginInfo != null) {
					parseBankCards(UserSession.loginInfo);
				}
				MyCardDetailsActivity.start(getActivity(), bankCards);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else if (v.getId() == R.id.img_back_close_page) {
			getActivity().finish();
		} else if (v.getId() == R.id.img_pay_code_right_btn) {
			getActivity().startActivity(new Intent(getActivity(),PayCenterActivity.class));
		}

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the page layout in which loadData later finds its views.
		return obtainContentViewInGroup(R.layout.activity_main_pinzhigou, null);
	}

	@Override
	public void onStartReq() {
        // Shows the loading dialog when a request starts; onFinishReq closes it.
        showLoadingDialog();
	}

	@Override
	public void onDestroyView() {
		// Cancels requests tagged with the activity, so no reply reaches views that are gone.
		super.onDestroyView();
		HttpClientFacade.getDefaultInstance().cancelByTag(getActivity());
	}

	/**
	 * Bank cards from the latest account reply, read by the bank card click.
	 */
	public List<AccountsInfoVo> bankCards = Collections.synchronizedList(new ArrayList<AccountsInfoVo>());

	/**
	 * Clears first so parsing again does not duplicate cards; pendingCount is only updated when
	 * the reply has cards.
	 */
	public final void parseBankCards(RequestParams data) {
		
		bankCards.clear();
		RequestParams allData = data.getObject("");
		JsonArray bankList = allData.getArray("BANKCARD");
		if (bankList != null && bankList.length() > 0) {
			UserSession.pendingCount = bankList.length();
			for (int i = 0; i < bankList.length(); i++) {
				RequestParams bank = bankList.getObject(i);
				AccountsInfoVo ac = new AccountsInfoVo(0, "");
				ac.setBankcard(bank);
				bankCards.add(ac);
			}
		}
	}

	@Override
	public void onResume() {
		// Wallet text comes from preferences first, so it shows before any reply.
		refreshWalletAmount();
		
		// remembered asks for a refresh; it only runs after the first load, when the asset adapter
		// exists.
		if (UserSession.remembered && !firstLoad) {
			UserSession.remembered = false;// 主动刷新
			buildAssetItems();
			totalAssetsAdapter.notifyDataSetChanged();

			showLoadingDialog();
			queryAccountInfo();
		}
		super.onResume();
	}

	/**
	 * 点击资产项：打开对应账户
	 * 
	 * @param e
	 */
	public void openAccount(Object e) {
		AccountsInfoVo ac = null;

		if (e instanceof PersonalAssetsVo) {

			PersonalAssetsVo pv = (PersonalAssetsVo) e;
			if (!pv.isSFJR()) {
				String BJRDZ = pv.getBJRDZ();
				if (!RealmExtensionsKt.isBlank(BJRDZ)) {
					Bundle bundle = new Bundle();
					bundle.putString("serverUrl", BJRDZ);
					bundle.putInt("loadingType", 9998);
					return;
				}
			}

			// A CXJG value of "2" rebuilds the rows and queries all accounts again instead of
			// opening anything.
			if ("2".equals(pv.getCXJG())) {//重新请求接口
				buildAssetItems();
				totalAssetsAdapter.notifyDataSetChanged();
				showLoadingDialog();
				queryAccountInfo();
				return;
			}

			String url;
			String lcbk;
			if ("".equals(pv.getLCBK())) {
				url = pv.getCXJG();
				lcbk = "1";
			} else if ("".equals(pv.getLCBK()) || "".equals(pv.getLCBK()) || "".equals(pv.getLCBK())) {
				return;
			} else {
				url = pv.getLCBK();
				lcbk = "";
			}
			lcbk.equals(url);
		} else {
			if (e instanceof List) {
				List<AccountsInfoVo> list = (List<AccountsInfoVo>) e;
				if (list != null && !list.isEmpty()) {
					e = list.get(0);
					ac = (AccountsInfoVo) e;
				}
			} else if (e instanceof AccountsInfoVo) {
				ac = (AccountsInfoVo) e;
			} else {
				AppUtils.log("TwoFragment", "");
				return;
			}

			// -1 is the value set by buildAssetItems, so a cell still waiting for its reply does
			// nothing.
			if (ac.getAmount() == -1L)
				return;

			if (ac.getaType() == 1) {//钱包
				
				if(ac.isExits()){
									
                     BalanceAccountActivity.start(activity, ac.getAccountState(),
					CommonUtils.subtractFreezeAmount(ac, ac.getAmount()),ac.getAvailableYearLimit());
				}else{
					showLoadingDialog();
				    RequestParams qc = new RequestParams();
					qc.putString("", UserSession.userId);
					// The "authenticationQuery" reply picks which dialog leads toward opening the
					// wallet.
					RequestFactory.sendProductWallet(activity, "", qc, new ActionResponseHandler(this, "authenticationQuery"));//开户前查询是否满足条件
				    
				}
			} 

		}

	}

	// 供外部监听器修改页码
	public static int setPageNo(AssetsFragment fragment, int pageNo) {
		// Static setters let listener classes kept outside this class change paging state.
		fragment.pageNo = pageNo;
		return pageNo;
	}

	// 供外部监听器修改数据游标
	public static String setCursor(AssetsFragment fragment, String cursor) {
		fragment.cursor = cursor;
		return cursor;
	}

	// 供外部监听器发起开户请求
	public static void requestCreateAccount(AssetsFragment fragment) {
		fragment.createAccount();
	}

	/** State of the flash-sale countdown of the product list: 1 when it has run out. */
	public int countDownStatus = 0;
	/**
	 * Kept by setCountDownView.
	 */
	public CountDownView countDownView;

	public static void setCountDownStatus(AssetsFragment fragment, int status) {
		fragment.countDownStatus = status;
	}

	public static void setCountDownView(AssetsFragment fragment, CountDownView view) {
		fragment.countDownView = view;
	}

	/** Redraws the product list, e.g. when a countdown ends and the sale opens. */
	public void updateViews() {
		if (productAdapter != null) {
			productAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Last sum from updateTotal, in the same units as the account amounts.
	 */
	public Long totalAmount = 0L;

	/**
	 * Returns the first single account of that type in a type 3 row, checking left before right,
	 * or null. A slot that now holds a card list is never returned.
	 */
	public final AccountsInfoVo findAccountByType(int type) {
		for (TotalAssetsItemVo total : totalAssetsItems) {
			if (3 == total.vType) {
				if (total.left != null && total.left instanceof AccountsInfoVo && ((AccountsInfoVo) total.left).getaType() == type) {
					return ((AccountsInfoVo) total.left);
				} else if (total.right != null && total.right instanceof AccountsInfoVo
						&& ((AccountsInfoVo) total.right).getaType() == type) {
					return ((AccountsInfoVo) total.right);
				}
			}
		}
		return null;
	}
	
	/**
	 * A list's type is read from its first element, so an empty list never matches; returns null
	 * if none match.
	 */
	public final List<AccountsInfoVo> findAccountListByType(int type) {
		for (TotalAssetsItemVo total : totalAssetsItems) {
			if (3 == total.vType) {
				if (total.left != null && total.left instanceof List) {
					List<AccountsInfoVo> list = (List<AccountsInfoVo>) total.left;
					if (!list.isEmpty() && list.get(0).getaType() == type){
						return list;
					}
				}
			}
			if (3 == total.vType) {
				if (total.right != null && total.right instanceof List) {
					List<AccountsInfoVo> list = (List<AccountsInfoVo>) total.right;
					if (!list.isEmpty() && list.get(0).getaType() == type){
						return list;
					}
				}
			}
		}
		return null;
	}	
	/**
	 * Set from each account reply; when positive, the wallet text shows it instead of the amount.
	 */
	public long dlje;

	/**
	 * 计算单个资产项的余额
	 */
	public final long calcBalance(Object itemValue) {

		if (itemValue == null) {
			return 0L;
		}

		Long amount = 0L;
		if (itemValue instanceof AccountsInfoVo) {
			AccountsInfoVo ac = (AccountsInfoVo) itemValue;
			if (ac.getAmount() < 0) {
				return 0L;
			}
			if (ac.getaType() == 1) {
				amount += CommonUtils.subtractFreezeAmount(ac, ac.getAmount());
			} else {
				amount += ac.getAmount();
			}

		} else if (itemValue instanceof List) {
			List<AccountsInfoVo> list = (List<AccountsInfoVo>) itemValue;
			if (list.isEmpty()) {
				return 0L;
			}
			AccountsInfoVo ac = list.get(0);

			if (ac.getaType() == 4) {//无余额显示
				return 0L;
			}
			
			if (ac.getaType() == 9) {//无余额显示
				return 0L;
			}
			
			if (ac.getaType() == 10) {//无余额显示
				return 0L;
			}
			
			if (ac.getaType() == 3) {
				amount = 0L;
				for (AccountsInfoVo card : list) {
					if (card.getAmount() < 0) {
						continue;
					}
					amount += card.getAmount();
				}
			} else if (ac.getaType() == 7) {
				amount = 0L;
				for (AccountsInfoVo card : list) {
					if (card.getAmount() < 0) {
						continue;
					}
					amount += card.getAmount();
				}
			} else if (ac.getaType() == 8) {
				amount = 0L;
				for (AccountsInfoVo card : list) {
					if (card.getAmount() < 0) {
						continue;
					}
					amount += card.getAmount();
				}
			} else {
				AppUtils.log("TwoFragment", "");
			}

		} else if (itemValue instanceof PersonalAssetsVo) {

			PersonalAssetsVo pv = (PersonalAssetsVo) itemValue;
			if (pv.getKYYE() < 0) {
				return 0L;
			}
			amount += pv.getKYYE();
		} else {
			AppUtils.log("TwoFragment", "");
		}
		return amount;
	}

	/**
	 * First row of that view type, or null.
	 */
	public final TotalAssetsItemVo findItemByType(int type) {
		for (TotalAssetsItemVo total : totalAssetsItems) {
			if (type == total.vType) {
				return total;
			}
		}
		return null;
	}

	/**
	 * Restores the wallet state from the values saved by the account reply. dlje lives only in
	 * this object, so it affects the text only after a reply in this fragment's life.
	 */
	public final void refreshWalletAmount(){		
		walletOpen = AppUtils.getValue("IS_WALLET_OPNE", false);
		
		walletAmountView.setText(walletOpen ? CommonUtils.newBuilderOf("").append(MerchantUtils.formatAmount(CommonUtils.newBuilderOf("").
				append(AppUtils.getValue("WALLET_AMOUNT", 0L)).toString())).
				toString() : "");
		if(dlje>0){
			walletAmountView.setTextColor(ContextCompat.getColor(activity, R.color.account_dlje_text));
			StringBuilder builder = new StringBuilder();
			CommonUtils.appendLongWithSuffix(new StringBuilder(), dlje, "", builder);
			CommonUtils.appendAndSetText(builder, "", walletAmountView);
			walletAmountView.setTextSize(12);
		}
	
    }
	
	/**
	 * Recreates the fixed row layout with every amount at -1. Account replies find cells by type
	 * in these rows, and the removal in the account reply expects the type 5 row last, so the
	 * order matters.
	 */
	public final void buildAssetItems() {
		boolean totalAssetsIsShow = AppUtils.getValue("totalAssetsIsShow", true);
		totalAssetsItems.clear();
		// The type 1 row takes the total from updateTotal or -2 on failure.
		totalAssetsItems.add(new TotalAssetsItemVo(totalAssetsIsShow, 1));
		totalAssetsItems.add(new TotalAssetsItemVo(false, 2, ""));
		AccountsInfoVo t1 = new AccountsInfoVo(0, "");
		t1.setaType(1);
		Long account = -1L;
		t1.setAmount(account);
		
		AccountsInfoVo t2 = new AccountsInfoVo(0, "");
		t2.setaType(2);
		t2.setAmount(account);

		totalAssetsItems.add(new TotalAssetsItemVo(totalAssetsIsShow, 3, t1, t2));
		
		AccountsInfoVo fltAcc = CommonUtils.createAccountsInfo(0, "", 12, account);
		AccountsInfoVo it3 =  CommonUtils.createAccountsInfo(0, "", 3, account);
		totalAssetsItems
				.add(new TotalAssetsItemVo(totalAssetsIsShow, 3, fltAcc, it3));	
		
		AccountsInfoVo it14 = CommonUtils.createAccountsInfo(0, "", 13, account);
		totalAssetsItems
		.add(new TotalAssetsItemVo(totalAssetsIsShow, 3, it14, null));
		
		
		PersonalAssetsVo personal1 = CommonUtils.createPersonalAssets(2, "","", -1L);
		totalAssetsItems.add(new TotalAssetsItemVo(totalAssetsIsShow, 4,
				personal1, null));
	
		PersonalAssetsVo personal2 = CommonUtils.createPersonalAssets(2, "","", -1L);
		PersonalAssetsVo personal3 = CommonUtils.createPersonalAssets(2, "","", -1L);
		totalAssetsItems.add(new TotalAssetsItemVo(totalAssetsIsShow, 3, personal2,
				personal3));
		
		PersonalAssetsVo personalLast = CommonUtils.createPersonalAssets(2, "","", -1L);
		totalAssetsItems.add(new TotalAssetsItemVo(totalAssetsIsShow, 3, personalLast, null));
		
		// Unlike the earlier type 2 row this one is created visible; showAmount never changes type
		// 2 rows.
		totalAssetsItems.add(new TotalAssetsItemVo(true, 2, ""));

		// 末尾占位项
		totalAssetsItems.add(new TotalAssetsItemVo(false, 5));
	}

	/**
	 * Sums both cells of every row; e.g. wallet 800, bonus still -1 and cards 800 give 1600. The
	 * result is written to the type 1 row only if it is not negative.
	 */
	public final void updateTotal() {
		totalAmount = 0L;
		for (TotalAssetsItemVo item : totalAssetsItems) {
			totalAmount = totalAmount + calcBalance(item.left);
			totalAmount = totalAmount + calcBalance(item.right);
		}
		if (totalAmount >= 0) {
			TotalAssetsItemVo totalItem = findItemByType(1);
			totalItem.totalAssets = totalAmount;
		}
		totalAssetsAdapter.notifyDataSetChanged();

	}

	/**
	 * Cell clicks pass the view's tag to openAccount; showAmount stores the show flag and applies
	 * it to all rows except type 2, and buildAssetItems reads it back for new rows.
	 */
	public AssetsAdapter.CellClickListener totalAssetsListener = new AssetsAdapter.CellClickListener() {

		@Override
		public void onCellClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_add_account) {

			} else if (id == R.id.layout_left || id == R.id.layout_right || id == R.id.ll_lcb_info) {
				openAccount(v.getTag());

			}

		}

		@Override
		public void showAmount(boolean show) {
			AppUtils.putValue("totalAssetsIsShow", show);
			for (TotalAssetsItemVo item : totalAssetsItems) {
				if (2 != item.vType) {
					item.isShow = show;
				}
			}
			totalAssetsAdapter.notifyDataSetChanged();
		}
	};

}
