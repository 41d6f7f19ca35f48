/*
 * Lists the user's merchant orders of one type, 20 per page, in a pull-to-refresh list. init maps
 * the sysId extra to an order type string, builds the list and calls loadOrders for page 1.
 * Pulling down resets pageIndex to 1 and reloads; pulling up increments it and asks for the next
 * page through another service call, whose reply is appended. Each reply switches between the
 * empty view and the list, and allows pulling up only while fewer orders are held than the
 * server's total. Tapping a row opens its detail URL in MerchantWebActivity.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import app.action.NetworkRequests;
import app.action.RequestCallback;
import app.action.ResponseListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.adapter.MovieOrderAdapter;
import app.dialog2.MessageDialog;
import app.helper.DateUtils;
import app.helper.DeviceUtils;
import app.helper.RealmExtensionsKt;
import app.model.UserSession;
import app.pay.settings.PayConfig;
import lib.sdk.app.storage.PreferenceHelper;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.PullToRefreshBase;
import com.evvinia.sdkwallet.ui.TlPullToRefreshListView;
import com.evvinia.sdkwallet.vo.BolomeMovieOrderVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 波罗蜜订单列表
 */
public class BolomeMovieOrderListActivity extends BaseActivity2 implements AdapterView.OnItemClickListener, ResponseListener,
		PullToRefreshBase.OnRefreshListener<View> {

	public TlPullToRefreshListView pullListView;
	public LinearLayout emptyView;
	
	public MovieOrderAdapter orderAdapter;
	public List<BolomeMovieOrderVo> orders = new ArrayList<BolomeMovieOrderVo>();
	
	/**
	 * Chooses orderType in init and is passed on to MerchantWebActivity when a row is tapped.
	 */
	public String sysId = "";
	public String serviceName;
	public String methodName;
	public String timeStamp = "";
	public String extraJson;
	/**
	 * One-based page number sent as YEMA; onActionFailed lowers it again after a failed next-page
	 * request.
	 */
	public long pageIndex = 1;
	public int clickedPosition = 0;
	public String orderType = "";  //订单类型
	
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_boluomi_movie, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		// Without an intent, no sysId or order type can be read, so the screen closes.
		if(getIntent()==null){
			finish();
			return;
		}

		sysId = getIntent().getExtras().getString("sysId");

		// sysId is compared with each PayConfig value in turn; the first match picks the DDLX
		// value, and no match gives an empty string.
		orderType = sysId.equals(PayConfig.failTitle) ? "dianying" :
				sysId.equals(PayConfig.cardNoLabel) ? "menpiao" :
						sysId.equals(PayConfig.nameLabel) ? "waimai" :
								sysId.equals(PayConfig.idLabel) ? "piaowu" :
										sysId.equals(PayConfig.phoneLabel) ? "zhuanche" :
												sysId.equals(PayConfig.smsLabel) ? "daijia" :
														sysId.equals(PayConfig.expiryLabel) ? "liuliang" : "";

		serviceName = getIntent().getStringExtra("service");
		methodName = getIntent().getStringExtra("method");
		timeStamp = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
		extraJson = getIntent().getStringExtra("extJson");

		String service = serviceName;
		String method = methodName;
		String extra = extraJson;
		RequestParams param = new RequestParams();
		param.put("uuid", UserSession.uuid);
		param.put("nickName", UserSession.nickName);
		param.put("targetUrl", "");
		param.put("timeStamp", timeStamp);

		String mobileNo = UserSession.account;
		param.put("mobileNo", mobileNo);

		TelephonyManager mTelephonyMgr = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		int simState = mTelephonyMgr.getSimState();
		String imsi = mTelephonyMgr.getSubscriberId();
		String imei = DeviceUtils.getDeviceId2(this.mActivity);

		//获取mac地址
		// Stored once under "dicamlautriv". It is the WiFi MAC, or a random 17-character string
		// when the MAC is blank.
		String camda = PreferenceHelper.getPreference("dicamlautriv", (String) null);
		if (camda == null) {
			String wifiMacAddress = DeviceUtils.getWifiMacAddress(mActivity);
			if (RealmExtensionsKt.isBlank(wifiMacAddress)) {
				camda = RealmExtensionsKt.randomString(17, null);
			} else {
				camda = wifiMacAddress;
			}
			RealmExtensionsKt.putPreference("evvinia", "dicamlautriv", camda);
		}


		String serial = Build.SERIAL;

		String lastImsi = PreferenceHelper.getPreference("imsiloogiew","");
		String mac = PreferenceHelper.getPreference("camdloogiew", (String)null);

		// If the SIM is absent or any of the other listed device checks hits, the IMSI is cleared.
		if (simState == TelephonyManager.SIM_STATE_ABSENT || "000000000000000".equalsIgnoreCase(imei) || RealmExtensionsKt.isBlank(imsi)
				|| imsi.startsWith("310260") || serial.contains("unknown") ) {  //机器模拟器
			imsi = "";
		}else if (mac == null) {
			//第一次写入mac地址，imsi为空;第二次打开app时，如果mac地址有且有，则表示真机访问
			RealmExtensionsKt.putPreference("evvinia", "camdloogiew", camda);
			
			if (RealmExtensionsKt.isBlank(lastImsi) && !RealmExtensionsKt.isBlank(imsi)) {
				//首次写入imsi，记住imsi值
				RealmExtensionsKt.putPreference("evvinia", "imsiloogiew", imsi);
			}else {
				imsi = lastImsi;
			}
		}else {
			//第二次打开app 时，mac地址有且一致，则表示真机访问
			if (!camda.equals(mac)) {
				imsi = "";
			}else {
				//首次写入imsi，记住imsi值
				if (RealmExtensionsKt.isBlank(lastImsi) && !RealmExtensionsKt.isBlank(imsi)) {
					RealmExtensionsKt.putPreference("evvinia", "imsiloogiew", imsi);
				}else {
					imsi = lastImsi;
				}
				
			}
		}

		param.put("deviceInfo", imsi);
		param.put("extMap", extra);

		RequestParams params2 = new RequestParams();
		params2.put("service", service);
		params2.put("method", method);
		params2.putObject("param", param);
		
		getTitlebarView().setTitle("订单明细");
		
		emptyView = (LinearLayout) findViewById(R.id.rl_no_bolome_list);
		pullListView = (TlPullToRefreshListView) findViewById(R.id.plv_movie_order_list);
		orderAdapter = new MovieOrderAdapter(getContext(), orders);
		pullListView.setAdapter(orderAdapter);
		pullListView.setOnItemClickListener(this);
		pullListView.setOnRefreshListener(this);
		pullListView.setShowIndicator(false);
		// First request, for page 1 of this order type.
		loadOrders();
	}

	/**
	 * 查询订单列表
	 */
	public final void loadOrders() {
		// Page size MYBS is sent as the string "20", while YEMA is sent as a long.
		RequestParams rp = new RequestParams();
		rp.put("YHBH",UserSession.userIdCopy);
		rp.put("DDLX",orderType);
		rp.putLong("YEMA", pageIndex);
		rp.put("MYBS", "20");
		
		// The reply is routed back here with the id "doGetBlmOrder".
		NetworkRequests.sendProductWallet(mActivity, "1006_0004_32_00003_02", rp, new RequestCallback(BolomeMovieOrderListActivity.this, "doGetBlmOrder"));
	}

	@Override
	public void onActionCompleted(RequestParams result, String actionId) {
		if ("doGetBlmOrder".equals(actionId)) {
			// The refresh spinner stops first, whatever the reply holds.
			pullListView.onRefreshComplete();
			
			JsonArray orderList = result.getArray("DDLB");
			long total = result.getLong("total", 0L);
			
			// The list is replaced only when DDLB is not blank; a blank reply keeps the orders
			// already shown.
			if (!RealmExtensionsKt.isBlank(orderList)) {
				orders.clear();
				for (int i = 0; i < orderList.length(); i++) {
					BolomeMovieOrderVo vo = new BolomeMovieOrderVo(orderList.getObject(i));
					orders.add(vo);
				}

			}
			orderAdapter.notifyDataSetChanged();
			if (orders.size()==0) {
				emptyView.setVisibility(View.VISIBLE);
				pullListView.setVisibility(View.GONE);
			}else {
				emptyView.setVisibility(View.GONE);
				pullListView.setVisibility(View.VISIBLE);
			}
			// Example: with total 45 and 20 orders held, both pull directions work; with 45 held,
			// only pull-down is left. A missing total counts as 0, which turns pull-up off.
			if (orders.size() < total) {
				pullListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}else if ("doGetBlmOrderForMore".equals(actionId)) {
			pullListView.onRefreshComplete();
			
			// Next-page replies are read from "orderList", not "DDLB"; if it is absent, the method
			// returns and leaves the list and pull mode as they were.
			JsonArray orderList = result.getArray("orderList");
			long total = result.getLong("total", 0L);
			
			if (orderList == null) {
				return;
			}

			// New rows are appended after the ones already loaded.
			for (int i = 0; i < orderList.length(); i++) {
				BolomeMovieOrderVo vo = new BolomeMovieOrderVo(orderList.getObject(i));
				orders.add(vo);
			}

			orderAdapter.notifyDataSetChanged();
			
			if (orders.size()==0) {
				emptyView.setVisibility(View.VISIBLE);
				pullListView.setVisibility(View.GONE);
			}else {
				emptyView.setVisibility(View.GONE);
				pullListView.setVisibility(View.VISIBLE);
			}
			
			if (orders.size() < total)
				pullListView.setMode(PullToRefreshBase.Mode.BOTH);
			else
				pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onActionFailed(RequestParams result, String actionId) {
		pullListView.onRefreshComplete();
		// Rolls back the increment from onPullUpToRefresh so the next pull-up asks for the same
		// page again; the guard keeps pageIndex at 1 or more.
		if ("doGetBlmOrderForMore".equals(actionId) && pageIndex > 1) {
			pageIndex--;
		}
		MessageDialog.showMessage(mActivity, result.getString("message"));
	}

	@Override
	public void onStartReq() {
		showLoadingDialog();
	}

	@Override
	public void onFinishReq() {
		dismissLoadingDialog();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
		// A refresh starts over at page 1, and its reply replaces the whole list.
		pageIndex = 1;
		loadOrders();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
		// Incremented before the request, so the new page number goes out as YEMA.
		pageIndex++;

		RequestParams rp = new RequestParams();
		rp.put("YHBH",UserSession.userIdCopy);
		rp.put("DDLX",orderType);
		rp.putLong("YEMA", pageIndex);
		rp.put("MYBS", "20");
		
		NetworkRequests.sendServiceCode32(mActivity, rp, new RequestCallback(BolomeMovieOrderListActivity.this, "doGetBlmOrderForMore"));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		clickedPosition = position;
		
		// The clicked position is one higher than the index in orders, so position - 1 picks the
		// order.
		MerchantWebActivity.launch(mActivity,sysId, orders.get(this.clickedPosition - 1).getDetailUrl(), "");
		
	}

	/**
	 * Puts the four strings in the intent's extras; init reads sysId from the Bundle and service,
	 * method and extJson as string extras.
	 */
	public static final void launch(Activity activity, String sysId, String service, String method, String extraJson) {
		Intent intent = new Intent(activity, BolomeMovieOrderListActivity.class);
		Bundle params = new Bundle();
		params.putString("sysId", sysId);
		params.putString("service", service);
		params.putString("method", method);
		params.putString("extJson", extraJson);
		intent.putExtras(params);
		activity.startActivity(intent);
	}

}
