/*
 * Shows one promotion's details and drives its payment flow. init reads the promotion id and a
 * store object from the Intent, sizes the banner, binds views and sends the detail request.
 * onActionCompleted branches on the request id string, and each response fills views or fields and
 * then sends the next request: detail, then store list; after a pay tap, card-bin rule, then the
 * user's accounts. Fields such as bankId, cardBinList, accounts, accountNo, payType and
 * payAccountNo carry results between these steps. The chain ends in continueToPayment, which opens
 * either a password screen or the paycode screen, and onResume can open the paycode screen once if
 * the static flag is true.
 */
package com.evvinia.sdkwallet.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.dialog2.MessageDialog.DoubleButtonListener;
import app.helper.DensityUtils;
import app.helper.EmptyChecker;
import app.model.CardBinRange;
import app.model.UserSession;
import lib.wallet.core.storage.PreferenceUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.paycode.PaycodeActivityAip;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.ListViewForScrollView;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;
import com.evvinia.sdkwallet.vo.CoupMerchantStoreVo;
import com.evvinia.sdkwallet.vo.CoupPromotionVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠活动详情
 */
public class CoupHuiDetailActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener, RequestListener {
    
    /**
     * Bound in init and filled from the promotion and store-list responses in onActionCompleted.
     */
    public TextView promotionNameView, storeNameView, amountView, bankPayView,
    bookAdvanceView, bankLimitView, supportNumView,
    detailView, paymentView, useTimeView, expireTimeView, bookTipView, ruleTipView, otherTipView;

    public Button payButton,shareButton;
    public ListViewForScrollView supportStoreList;
    /**
     * The same list object is handed to storeAdapter, so it is cleared and refilled in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    public ArrayList<CoupMerchantStoreVo> storeList = new ArrayList<CoupMerchantStoreVo>();
    public StoreListAdapter storeAdapter;
    
    /** 优惠活动id */
    public String promotionId;
    public ImageView pictureView;
    public RelativeLayout branchLayout,bookAdvanceLayout,bankLimitLayout;
    public LinearLayout supportMerchantLayout, ruleTipLayout, expireTimeLayout, paymentLayout;
    /**
     * Comes from the launch extras and is read without a null check for the title, storeNameView
     * and every paycode start, so callers must pass a non-null store.
     */
    public CoupMerchantStoreVo merchantVo;
    public CoupPromotionVo promotion;
    /**
     * Static, so it is shared by every instance of this screen; onResume acts on it once and
     * resets it to false.
     */
    public  static boolean needPaycodeOnResume = false;

    
    /**
     * Set from a card_bin_type 1 response; getAccountType treats an empty value as any card type.
     */
    public String bankCardType;// 活动要求的银行卡类型
    /**
     * Set from a card_bin_type 1 response and compared with each account's bank code in
     * getAccountType.
     */
    public String bankId;// 活动要求的银行ID
    /**
     * Filled for card_bin_type 2; only the first six digits of each begin and end bin are
     * compared.
     */
    public List<CardBinRange> cardBinList = new ArrayList<CardBinRange>(); // 获取cardbin列表
    /**
     * Rebuilt on each account response, keeping only cards whose isSmsPayVerify is false.
     */
    public List<AccountsInfoVo> accounts; // 账户列表
    /**
     * Written by getAccountType or the bin-range loop with the full number of the first matching
     * card.
     */
    public String accountNo;// 匹配到的银行卡号
    /**
     * Passed to the paycode screen: 4 when the promotion has no card-bin rule, 0 when the user
     * picks original-price payment, otherwise the matched account's aType.
     */
    public int payType = 0;
    
    /**
     * Stays empty when no specific card is required or chosen.
     */
    public String payAccountNo = "";// 传给付款码页面的卡号
    
    @Override
    public void setLayout() {
        this.setContentView(R.layout.activity_coup_hui_detail, FLAG_TITLE_LINEARLAYOUT);
    }

    
    @Override
    public void init() {
        
        // Finishing and returning here stops the extras reads below from running on a missing
        // Intent.
        if (getIntent()==null) {
            showShortToast("intent数据为空");
            finish();
            return;
        }

        // The key matches the one written by launch, so this screen should be opened through
        // launch.
        promotionId=getIntent().getStringExtra("promotion_id");
        merchantVo=(CoupMerchantStoreVo) getIntent().getSerializableExtra("merchantVo");
        
        pictureView = (ImageView) findViewById(R.id.iv_hui_pic);
        
        // 优惠活动图片宽度为屏幕宽度,高度按图片比例调整
        Display display = getWindowManager().getDefaultDisplay();
        LinearLayout.LayoutParams pictureParams = (LinearLayout.LayoutParams) pictureView.getLayoutParams();
        // The banner fills the screen width.
        pictureParams.width = display.getWidth() * 1 ;
        // Height keeps a 640:312 ratio; multiplying before dividing keeps integer precision, e.g.
        // a 1080 px width gives 1080*312/640 = 526 px.
        pictureParams.height = display.getWidth() * 312 / 640; // 按640*312的比例
        pictureView.setLayoutParams(pictureParams);
        
        promotionNameView = (TextView) findViewById(R.id.tv_hui_name);
        storeNameView = (TextView) findViewById(R.id.tv_hui_store_name);
        amountView = (TextView) findViewById(R.id.tv_hui_amount);
        bankPayView = (TextView) findViewById(R.id.tv_bank_pay);
        bookAdvanceView = (TextView) findViewById(R.id.tv_book_advance);
        bankLimitView = (TextView) findViewById(R.id.tv_bank_limit);
        supportNumView = (TextView) findViewById(R.id.tv_support_num);
        detailView = (TextView) findViewById(R.id.tv_youhui_detail);
        paymentView = (TextView) findViewById(R.id.tv_youhui_payment);
        useTimeView = (TextView) findViewById(R.id.tv_youhui_usetime);
        expireTimeView = (TextView) findViewById(R.id.tv_youhui_expiretime);
        bookTipView = (TextView) findViewById(R.id.tv_youhui_booktip);
        ruleTipView = (TextView) findViewById(R.id.tv_youhui_ruletip);
        otherTipView = (TextView) findViewById(R.id.tv_youhui_othertip);

        supportStoreList = (ListViewForScrollView) findViewById(R.id.lv_support_stores);
        supportStoreList.setOnItemClickListener(this);
        payButton=(Button) findViewById(R.id.btn_hui_pay);
        payButton.setOnClickListener(this);

        branchLayout = (RelativeLayout) findViewById(R.id.rl_branch);
        branchLayout.setOnClickListener(this);
        bookAdvanceLayout = (RelativeLayout) findViewById(R.id.rl_book_advance);
        bankLimitLayout = (RelativeLayout) findViewById(R.id.rl_bank_limit);
        supportMerchantLayout = (LinearLayout) findViewById(R.id.ll_support_merchant);

        // The adapter receives storeList itself, which is why the store-list branch mutates that
        // list instead of replacing it.
        storeAdapter = new StoreListAdapter(mActivity, storeList);
        supportStoreList.setAdapter(storeAdapter);

        ruleTipLayout = (LinearLayout) findViewById(R.id.ll_youhui_ruletip);
        expireTimeLayout = (LinearLayout) findViewById(R.id.ll_youhui_expiretime);
        paymentLayout = (LinearLayout) findViewById(R.id.ll_youhui_payment);
        
        RequestParams reqParams = new RequestParams();
        reqParams.put("promotion_id", promotionId);
        // First step of the chain; the label given to the handler is the requestId that
        // onActionCompleted matches to reach the detail branch.
        RequestFactory.sendPromotion(mActivity, reqParams, new ActionResponseHandler(this, "查询优惠活动详情"));
    }

    
    /**
     * Each branch below matches one request label exactly; a label changed only at the sending
     * side would leave its response unhandled.
     */
    @Override
    public void onActionCompleted(RequestParams paramsJson, String requestId) {
        
        if ("查询优惠活动详情".equals(requestId)){

            // On a blank response the views stay empty and the store-list request is never sent.
            if(EmptyChecker.isBlank(paramsJson)) {
                showShortToast("查询活动详情为空");
                return;
            }
            
            promotion = new CoupPromotionVo(paramsJson);
            
            shareButton = (Button) findViewById(R.id.btn_right);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
            // The title bar's right button is reused as a 25 dp square share icon with a 10 dp
            // right margin, shown only once the detail has loaded.
            params2.width = params2.height = DensityUtils.dip2px(this.mActivity, 25.0F);
            
            params2.setMargins(0, 0, DensityUtils.dip2px(this.mActivity, 10.0F), 0);
            shareButton.setBackgroundResource(R.drawable.ios_hxf_share);
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this);
            
            
            promotionNameView.setText(promotion.getPromotion_name());
            // Inventory text, e.g. an inventory of 5 becomes "还剩5份".
            amountView.setText(AppUtils.newBuilderOf("还剩").append(promotion.getInventory()).append("份").toString());
            // Trade type "05" offers in-app payment through payButton; any other type shows the
            // bank-payment text instead.
            if (promotion.getTradeType().equals("05")) {
                payButton.setVisibility(View.VISIBLE);
                bankPayView.setVisibility(View.GONE);
            } else {
                bankPayView.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.GONE);
            }
            
            String bookAdvance;
            
            // A need_order of 0 means no booking; e.g. 3 becomes "提前3天预约".
            if (promotion.getNeed_order() == 0) {
                bookAdvance = "免预约";
            } else {
                bookAdvance = AppUtils.newBuilderOf("提前").append(promotion.getNeed_order()).append("天预约").toString();
            }

            if (EmptyChecker.isBlank(bookAdvance)) {
                bookAdvanceLayout.setVisibility(View.GONE);
            } else {
                bookAdvanceLayout.setVisibility(View.VISIBLE);
                bookAdvanceView.setText(bookAdvance);
            }
            // Optional sections from here on follow one rule: a blank field hides its whole
            // layout, otherwise the layout is shown with the text.
            if (EmptyChecker.isBlank(promotion.getLimit_bank())) {
                bankLimitLayout.setVisibility(View.GONE);
            } else {
                bankLimitLayout.setVisibility(View.VISIBLE);
                bankLimitView.setText(promotion.getLimit_bank());
            }

            // formatMultiline turns each '|' in the server text into a line break.
            detailView.setText(formatMultiline(promotion.getPromotion_detail()));
            if (EmptyChecker.isBlank(promotion.getPayTypeInfo())) {
                paymentLayout.setVisibility(View.GONE);
            } else {
                paymentLayout.setVisibility(View.VISIBLE);
                paymentView.setText(formatMultiline(promotion.getPayTypeInfo()));
            }

            // Use time and warm tips are always shown; a blank value becomes an empty string.
            useTimeView.setText(formatMultiline(promotion.getUse_time()));

            if (EmptyChecker.isBlank(promotion.getExcepte_date())) {
                expireTimeLayout.setVisibility(View.GONE);
            } else {
                expireTimeLayout.setVisibility(View.VISIBLE);
                expireTimeView.setText(formatMultiline(promotion.getExcepte_date()));
            }

            // The booking tip repeats the same text as the booking row above.
            bookTipView.setText(bookAdvance);

            if (EmptyChecker.isBlank(promotion.getRemind_info())) {
                ruleTipLayout.setVisibility(View.GONE);
            } else {
                ruleTipLayout.setVisibility(View.VISIBLE);
                ruleTipView.setText(formatMultiline(promotion.getRemind_info()));
            }

            otherTipView.setText(formatMultiline(promotion.getWarm_tips()));
            
            //继续查询该活动的使用场所信息
            RequestParams reqParams = new RequestParams();
            // Second step: the store list is keyed by the promotion's sysno rather than by
            // promotion_id.
            reqParams.putNumber("promotion_sysno", promotion.getPromotion_sysno());// 活动Sysno
            reqParams.putNumber("distance", -1);// 查询范围
            reqParams.put("lng", "121.505882");// 经度 
            reqParams.put("lat", "31.24249");// 纬度
            reqParams.put("area_codeid", "310100");// 当前省市编码
            // method and reqMed carry the server path and verb for the generic sendNetAccess call.
            reqParams.put("method", "/merchant/get_merchant_store_list");
            reqParams.put("reqMed", "GET");
            RequestFactory.sendNetAccess(mActivity, reqParams, new ActionResponseHandler(this, "查询优惠活动详情中商户列表"));
            
        }else if ("查询优惠活动详情中商户列表".equals(requestId)){
            
            // With no store data the whole merchant section is hidden and the title is not
            // changed.
            if(EmptyChecker.isBlank(paramsJson)) {
                supportMerchantLayout.setVisibility(View.GONE);
                return;
            }
            
            JsonArray merchantStores = paramsJson.getJsonArray("MerchantStoreList");
            // Cleared before refilling so a repeated response does not duplicate stores.
            storeList.clear();
            if (merchantStores != null && merchantStores.length() != 0) {

                for (int i = 0; i < merchantStores.length(); i++) {
                    CoupMerchantStoreVo coupMerchantStoresVo = new CoupMerchantStoreVo(merchantStores.getJsonObject(i));
                    storeList.add(coupMerchantStoresVo);
                }
                storeAdapter.notifyDataSetChanged();
            }
            // The branch row appears only when there are more than two stores, matching the
            // adapter's two-row cap.
            if (storeList.size() <= 2) {
                branchLayout.setVisibility(View.GONE);
            } else {
                branchLayout.setVisibility(View.VISIBLE);
            }
            getTitlebarView().getTextView().setTextSize(16);
            // The title and store name come from the store passed at launch, not from the
            // promotion.
            getTitlebarView().setTitleText(merchantVo.getStore_name());
            storeNameView.setText(merchantVo.getStore_name());
            // The count uses the full list size, e.g. 5 stores show two rows but the label reads
            // 5.
            supportNumView.setText(AppUtils.newBuilderOf("查看支持的商户(").append(storeList.size()).append("家)").toString());
            
        }else if ("查询优惠活动支持的cardBin列表".equals(requestId)){

            if(EmptyChecker.isBlank(paramsJson)) {
                return;
            }
            // A missing card_bin_type counts as 0, meaning no card restriction.
            switch (paramsJson.optInt("card_bin_type", 0)) {
                case 0://0-无cardBin  直接发起支付
                    // No card restriction: pay at once with type 4 and no card number.
                    payType = 4;
                    payAccountNo = "";

                    continueToPayment();

                    break;
                case 1://1-银行卡 type
                    // Saved for getAccountType, which runs when the account response for this
                    // branch arrives.
                    bankId = paramsJson.getString("BankID");
                    bankCardType = paramsJson.getString("BankCardType");
                    // 获取用户名下的账户信息
                    RequestParams reqparam = new RequestParams();
                    reqparam.put("YHBH", UserSession.userId);
                    // Cases 1 and 2 send the same account query; only the request label differs,
                    // and that label selects which matching logic runs.
                    RequestFactory.sendProductWallet(mActivity, "1006_0003_01_00003_02", reqparam, new ActionResponseHandler(
                            this, "获取用户名下的账户信息并比较特定卡种类型"));
                    break;
                case 2://2-银行卡 Bin
                    // 获取cardBin列表并保存
                    JsonArray reCardBinList = paramsJson.getJsonArray("CardBinList");
                    // With no bin list the flow stops without any payment or message.
                    if (reCardBinList == null) {
                        return;
                    }
                    // Cleared so ranges from an earlier pay tap cannot match.
                    cardBinList.clear();
                    for (int i = 0; i < reCardBinList.length(); i++) {
                        cardBinList.add(new CardBinRange(reCardBinList.getJsonObject(i)));
                    }
                    // 获取用户名下的账户信息
                    RequestParams reqparam1 = new RequestParams();
                    reqparam1.put("YHBH", UserSession.userId);
                    RequestFactory.sendProductWallet(mActivity, "1006_0003_01_00003_02", reqparam1, new ActionResponseHandler(this, "获取用户名下的账户信息并比较特定卡号段"));
                    break;
                default:

                    break;
            }
            
        }else if ("获取用户名下的账户信息并比较特定卡种类型".equals(requestId)){

            // Cards are read from ZHXX.BANKCARD in the response.
            JsonArray accountdata = paramsJson.getJsonObject("ZHXX").getJsonArray("BANKCARD");
            
            accounts = new ArrayList<AccountsInfoVo>();
            if (accountdata != null && accountdata.length() > 0) {
                for (int i = 0; i < accountdata.length(); i++) {
                    RequestParams param = accountdata.getJsonObject(i);
                    AccountsInfoVo avo = new AccountsInfoVo(0, "银行卡");
                    avo.setBankcard(param);
                    
                    if(!avo.isSmsPayVerify()) {
                        accounts.add(avo);
                    }
                }
            }

            // A result of 0 means no card matched, and the dialog lets the user pay at original
            // price with type 0 or go bind a card.
            int accountType = getAccountType();
            if (accountType == 0) {
                MessageDialog noticeDialog = new MessageDialog(mActivity);
                noticeDialog.showDoubleButton("", "", "暂无支持该活动的可用银行卡，立即绑卡参加？", "原价支付", "绑卡", new DoubleButtonListener() {
                    @Override
                    public void onLeftBtnListener() {
                        payType = 0;
                        payAccountNo = "";
                        continueToPayment();
                    }
                    @Override
                    public void onRightBtnListener() {
                        toActivity(AddCardActivity.class, false);
                    }
                });
                return;
            }
            // The matched card's type and number go to the paycode screen.
            payType = accountType;
            payAccountNo = accountNo;
            continueToPayment();

        }else if ("获取用户名下的账户信息并比较特定卡号段".equals(requestId)){

            JsonArray accountdata = paramsJson.getJsonObject("ZHXX").getJsonArray("BANKCARD");
            accounts = new ArrayList<AccountsInfoVo>();
            if (accountdata != null && accountdata.length() > 0) {
                for (int i = 0; i < accountdata.length(); i++) {
                    RequestParams param = accountdata.getJsonObject(i);
                    AccountsInfoVo avo = new AccountsInfoVo(0, "银行卡");
                    avo.setBankcard(param);
                    if(!avo.isSmsPayVerify()) {
                        accounts.add(avo);
                    }
                }
            }
            // 0 marks no match, so a matched card whose aType is 0 is treated the same as no
            // match.
            int accountType = 0;
            cardBinLoop:
            for (int i = 0; i < cardBinList.size(); i++) {
                // Only six-digit prefixes are compared, e.g. bins 622588... to 622599... accept a
                // card starting 622590 because 622588 <= 622590 <= 622599.
                String begin = cardBinList.get(i).beginBin.substring(0, 6);
                String end = cardBinList.get(i).endBin.substring(0, 6);
                // 匹配范围内,跳转参加活动
                for (int j = 0; j < accounts.size(); j++) {
                    String account = accounts.get(j).getAccountNo().substring(0, 6);
                    long beginValue = Long.parseLong(begin);
                    long endValue = Long.parseLong(end);
                    long accountValue = Long.parseLong(account);
                    if (accountValue >= beginValue && accountValue <= endValue) {

                        accountNo = accounts.get(j).getAccountNo();
                        accountType = accounts.get(j).getaType();
                        // The labeled break ends both loops at the first match, so the earliest
                        // range in cardBinList, then the earliest account, wins.
                        break cardBinLoop;
                    }
                }

            }
            
            if (accountType != 0) {
                this.payType = accountType;
                payAccountNo = accountNo;
                continueToPayment();
            } else {
                
                MessageDialog noticeDialog = new MessageDialog(mActivity);
                noticeDialog.showDoubleButton("", "", "暂无支持该活动的可用银行卡，立即绑卡参加？", "原价支付", "绑卡", new DoubleButtonListener() {
                    @Override
                    public void onLeftBtnListener() {
                        payType = 0;
                        payAccountNo = "";
                        continueToPayment();
                    }
                    @Override
                    public void onRightBtnListener() {
                        toActivity(AddCardActivity.class, false);
                    }
                });
                
            }        
        }    
    }
    
    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        int id = v.getId();
        // Only a click on the pay button sends a request; other registered views fall through with
        // no action.
        if (id != R.id.rl_branch && id == R.id.btn_hui_pay) {
            // 查询活动支持的银行卡范围
            RequestParams reqParams = new RequestParams();
            reqParams.put("promotion_id", promotionId);
            // Starts the payment chain; the response lands in the card-bin branch of
            // onActionCompleted.
            RequestFactory.sendPromotionCardBinList(mActivity, reqParams, new ActionResponseHandler(this, "查询优惠活动支持的cardBin列表"));
        }
    }

    
    /**
     * Returns "" for blank input, otherwise copies the text with each '|' replaced by a newline,
     * e.g. "a|b" becomes "a" and "b" on two lines.
     */
    public final String formatMultiline(String str) {
        if (EmptyChecker.isBlank(str))
            return "";

        StringBuffer sBuffer = new StringBuffer();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            if ("|".equals(String.valueOf(charArray[i]))) {
                sBuffer.append("\n");
            } else {
                sBuffer.append(charArray[i]);
            }
        }
        return sBuffer.toString();
    }
    
    
    @Override
	public void onStartReq() {
		// A loading dialog covers each request from start to finish.
		showLoadingDialog();

	}

    @Override
    public void onFinishReq() {
		dismissLoadingDialog();

	}

    @Override
    public void onActionFailed(RequestParams paramsJson, String requestId) {
    	// The request label is shown with a failure suffix so the user can see which step failed;
    	// the chain stops there.
    	String content = requestId +"请求失败";
    	MessageDialog.showMessage(mActivity, content);
	}
    
    
	/**
	 * Returns the aType of the first account whose bank code equals bankId and whose card type
	 * equals bankCardType, or matches any type when bankCardType is empty; it also sets accountNo
	 * as a side effect and returns 0 when nothing matches. accounts must be built before this is
	 * called.
	 */
	public final int getAccountType(){
    	
    	int accountType = 0;
    	
    	for(int i=0;i<accounts.size();i++){
    		if (accounts.get(i).getBankCode().equals(bankId)
                    && (accounts.get(i).getCardType().equals(bankCardType) || "".equals(bankCardType))) {
                accountType = accounts.get(i).getaType();
                accountNo = accounts.get(i).getAccountNo();
                break;
            }
    	}
    	
    	return accountType;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
    }
    
    
    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    public class StoreViewHolder {
        public ImageView phoneIcon;
        public ImageView phoneGreyIcon;
        public TextView storeNameView;// 商户名称
        public TextView addressView;// 商户地址
        public TextView distanceView;// 距离商户的距离
    }

    /**
     * Lists at most the first two stores; the rest are reached only through the count label.
     */
    public class StoreListAdapter extends BaseAdapter {

        public Context context;
        public List<CoupMerchantStoreVo> stores;

        public StoreListAdapter(Context context, List<CoupMerchantStoreVo> stores) {
            this.context = context;
            this.stores = stores;
        }

        @Override
        public int getCount() {
            // Caps the row count at two, e.g. 5 stores give 2 rows and 1 store gives 1.
            return stores.size() > 2 ? 2 : stores.size();
        }

        @Override
        public Object getItem(int position) {
            return stores.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final StoreViewHolder holder;
            // A new row is inflated only when no recycled view is offered; otherwise its holder is
            // read back from the tag.
            if (convertView == null) {
                holder = new StoreViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_coup_hui_detail, null);

                holder.storeNameView = (TextView) convertView.findViewById(R.id.tv_support_store_name);
                holder.addressView = (TextView) convertView.findViewById(R.id.tv_support_store_addr);
                holder.distanceView = (TextView) convertView.findViewById(R.id.tv_support_store_distance);
                holder.phoneIcon = (ImageView) convertView.findViewById(R.id.iv_support_store_phone);
                holder.phoneGreyIcon = (ImageView) convertView.findViewById(R.id.iv_support_store_phone_grey);
                convertView.setTag(holder);

            } else {
                holder = (StoreViewHolder) convertView.getTag();
            }

            final CoupMerchantStoreVo store = stores.get(position);
            holder.storeNameView.setText(store.getStore_name());
            holder.addressView.setText(store.getAddress());

            // Distance is in metres: 1000 or more shows kilometres to one decimal, e.g. 1234 gives
            // round(12.34)=12 and "1.2km"; from above 0 up to 999 it shows rounded metres, e.g.
            // 356.6 gives "357m"; 0, negative or blank shows nothing.
            String distance = "";
            if (!EmptyChecker.isBlank(store.getDistance())) {
                if ((Double.parseDouble(store.getDistance())) >= 1000) {
                    float kilometers = (float) Double.parseDouble(store.getDistance()) / 1000;
                    double rounded = Math.round(kilometers * 10);
                    distance = rounded / 10 + "km";
                } else if ((Double.parseDouble(store.getDistance())) > 0) {
                    distance = Math.round(Double.parseDouble(store.getDistance())) + "m";
                }
            }
            holder.distanceView.setText(distance);
            holder.distanceView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!(Double.parseDouble(merchantVo.getLng()) <= 0) && Double.parseDouble(merchantVo.getLat()) > 0) {
                        // 坐标有效时暂不做处理
                    }
                }

            });
            // Both icons are reset first because rows are recycled; otherwise a row reused from a
            // store with a phone number would keep the active icon.
            holder.phoneGreyIcon.setVisibility(View.VISIBLE);// 默认显示灰色电话图标
            holder.phoneIcon.setVisibility(View.GONE);
            if (!EmptyChecker.isBlank(store.getService_tel())) {
                holder.phoneIcon.setVisibility(View.VISIBLE);
                holder.phoneGreyIcon.setVisibility(View.GONE);
                holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user.
                        Intent intent = AppUtils.createAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(AppUtils.newBuilderOf("tel:").append(store.getService_tel()).toString()));
                        startActivity(intent);
                    }
                });
            }

            return convertView;
        }
    }
    
    /**
     * Packs the promotion id and store under the keys init reads, then starts this screen.
     */
    public static final void launch(Activity mActivity, String idKey,CoupMerchantStoreVo merchantVo) {
        
        Intent intent = new Intent(mActivity, CoupHuiDetailActivity.class);
        Bundle b = new Bundle();
        b.putString("promotion_id", idKey);
        b.putSerializable("merchantVo", merchantVo);
        intent.putExtras(b);
        mActivity.startActivity(intent);
    }


    public final void continueToPayment() {

        // && binds tighter than ||: users with a login password check the shared
        // "paycodeFirstAndFree" flag, others check a flag keyed by their account; either flag
        // defaults to true, so with no saved value the password screen opens first.
        if(UserSession.loginPwdSet && PreferenceUtils.getBoolean("paycodeFirstAndFree", true)
                ||(!UserSession.loginPwdSet)&&PreferenceUtils.getBoolean(AppUtils.newBuilderOf("paycodeFirstAndNofree").append(UserSession.account).toString(), true)){
            
            Bundle bundle = new Bundle();
            // Passes this class's name as toGoActivity for the password screen.
            bundle.putString("toGoActivity", CoupHuiDetailActivity.class.getName());
            toActivity(PayPasswordActivity.class, bundle, false);
        }else{
            // Otherwise the paycode screen opens with the promotion, store name and the payType
            // and card chosen by the chain.
            PaycodeActivityAip.start(mActivity, promotionId, merchantVo.getStore_name(), payType, payAccountNo);
        }        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs once per true flag: the paycode screen opens with the current payType and card,
        // then the flag is reset so later resumes do nothing.
        if(needPaycodeOnResume){
            PaycodeActivityAip.start(mActivity, promotionId, merchantVo.getStore_name(), payType, payAccountNo);
            needPaycodeOnResume = false;
        }
        
    }    

}
