/*
 * Shows a pull-to-refresh list of merchants for the stored city, which the user can narrow with
 * three dropdown tabs: category, area or distance, and sort order. On the first resume after init,
 * it reads the city and location from AppUtils storage and sends three requests: one for the
 * city's areas, one for merchant categories and one for page one of merchants sorted by nearness.
 * Each reply comes back through onActionCompleted or onActionFailed, keyed by the handler name,
 * and either fills the tab lists or replaces or extends merchantList. Tab picks go through
 * applyTabSelection, which edits the shared queryParams map and reloads page one. Pull gestures
 * reuse the same map through loadMerchants.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.ApiResponseHandler;
import app.action.ResponseListener;
import app.action.ServiceRequester;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.adapter.MerchantAdapter;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.util.AppUtils;
import app.helper.RealmExtensionsKt;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import app.listener.RegionSelectListener;
import app.listener.CategoryActivityHolder;
import app.listener.CategorySelectListener;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.CategoryPickerView;
import com.evvinia.sdkwallet.ui.DistanceSelectView;
import com.evvinia.sdkwallet.ui.MerchantExpandTabView;
import com.evvinia.sdkwallet.ui.PullToRefreshBase;
import com.evvinia.sdkwallet.ui.RegionPickerView;
import com.evvinia.sdkwallet.ui.TlPullToRefreshListView;
import com.evvinia.sdkwallet.vo.MerchantCategoryVo;
import com.evvinia.sdkwallet.vo.MerchantCityVo;
import com.evvinia.sdkwallet.vo.MerchantInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 条码商户分类Activity
 */
public class PayCodeMerchantCategoryActivityAip extends BaseActivity2 implements
		View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener {
	/**
	 * Static gate for the startup loading in onResume. init sets it true and onResume clears it,
	 * so the three startup requests run once per init rather than on every return to this screen.
	 */
	public static boolean needsReload = false;
	public Button mRightBtn;
	public TextView titlebarTextView;

	/**
	 * Popup views in tab order: index 0 is category, 1 is area and 2 is sort. applyTabSelection
	 * finds a tab by object identity in this list, so this order must match listTab.
	 */
	public ArrayList<View> mViewArray = new ArrayList<View>();
	public MerchantExpandTabView expandTabView;
	public TlPullToRefreshListView mListView;
	public MerchantAdapter adapter;
	public CategoryPickerView viewKwl;
	public RegionPickerView viewtime;
	public DistanceSelectView viewkoubei;
	/**
	 * Backing list handed to the adapter. It is changed in place, by clearing or appending, so the
	 * adapter sees the change after notifyDataSetChanged.
	 */
	public List<MerchantInfoVo> merchantList = new ArrayList<MerchantInfoVo>();
	public RelativeLayout mRLNoResult;
	/**
	 * Category names shown in the category picker, with the all-categories label always first.
	 * categoryList holds the matching objects without that entry, so the two lists are offset by
	 * one and lookups go by name.
	 */
	public ArrayList<String> strList = new ArrayList<String>();
	/**
	 * Area names for the region picker. areaItemList holds their objects in the same order, and
	 * applyTabSelection maps a picked name back to its area code through it.
	 */
	public ArrayList<String> areaList = new ArrayList<String>();
	public List<MerchantCityVo> areaItemList = new ArrayList<MerchantCityVo>();
	public List<MerchantCategoryVo> categoryList = new ArrayList<MerchantCategoryVo>();

	/**
	 * Filter state shared by tab selection and pull refresh. It may hold virtualTypeCode, either
	 * nearCode or areaCode, and sortTypeCode. loadMerchants also writes paging and location keys
	 * into it.
	 */
	public Map<String, Object> queryParams = new HashMap<String, Object>();
	public String cityName;
	public float latitude;
	public float longitude;
	public String cityCode;
	/**
	 * 1-based page last requested. It is reset to 1 for any fresh load, incremented for pull-up,
	 * and stepped back in onActionFailed when a pull-up page fails.
	 */
	public int pageNo = 1;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_paycode_merchant_category, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		// Puts a location icon left of the title text. setCompoundDrawables needs explicit bounds,
		// so they are set to the drawable's minimum size.
		Drawable mProduct_merchant_nav_address = this.getResources()
				.getDrawable(R.drawable.merchant_address_icon);
		mProduct_merchant_nav_address.setBounds(0, 0,
				mProduct_merchant_nav_address.getMinimumWidth(),
				mProduct_merchant_nav_address.getMinimumHeight());
		titlebarTextView = getTitlebarView().getTextView();
		titlebarTextView.setCompoundDrawables(mProduct_merchant_nav_address,
				null, null, null);
		titlebarTextView.setOnClickListener(this);
		mRightBtn = getTitlebarView().getRightBtn();
		mRightBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.paycode_merchant_search_pressed));
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setOnClickListener(this);
		mListView = (TlPullToRefreshListView) findViewById(R.id.lv_merchant_list);
		adapter = new MerchantAdapter(this, merchantList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(refreshListener);
		mListView.setShowIndicator(false);

		// 添加拖动时取消图片的加载和闪动
		mListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), false, true));

		expandTabView = (MerchantExpandTabView) findViewById(R.id.expandtab_view);

		viewKwl = new CategoryPickerView(this);
		viewtime = new RegionPickerView(this);
		viewkoubei = new DistanceSelectView(this);
		// The region picker gets the areaList instance up front. The city reply later refills that
		// same list and passes it again.
		viewtime.setmItemArea(areaList);
		mRLNoResult = (RelativeLayout) findViewById(R.id.rl_no_result);

		// Arms the one-time startup load for the next onResume.
		PayCodeMerchantCategoryActivityAip.needsReload = true;

		// 选择商户分类
		mViewArray.add(viewKwl);
		// 选择商户地区
		mViewArray.add(viewtime);
		// 选择排序
		mViewArray.add(viewkoubei);

		ArrayList<String> listTab = new ArrayList<String>();
		listTab.add("全部分类");
		listTab.add("全城");
		listTab.add("离我最近");

		// Tab labels and popup views are paired by index. Each label is then replaced with its
		// picker's own current text.
		expandTabView.setupTabs(listTab, mViewArray);
		expandTabView.setTabText(viewKwl.getShowText(), 0);
		expandTabView.setTabText(viewtime.getShowText(), 1);
		expandTabView.setTabText(viewkoubei.getShowText(), 2);

		viewKwl.setOnSelectListener(new CategorySelectListener(this));

		viewtime.setOnSelectListener(new RegionSelectListener(this));

		viewkoubei.setOnSelectListener(new CategoryActivityHolder(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!PayCodeMerchantCategoryActivityAip.needsReload) {
			return;
		}
		// Cleared first, so later resumes skip this load until needsReload is set true again.
		PayCodeMerchantCategoryActivityAip.needsReload = false;
		// 获取城市名称
		cityName = AppUtils.getString("cityName");
		cityCode = AppUtils.getString("cityCode");
		// A blank stored city code falls back to a fixed default, so the category and merchant
		// requests always carry a code.
		if (RealmExtensionsKt.isBlank(cityCode)) {
			cityCode = "310100";
		}
		latitude = AppUtils.getFloat("latitude");
		longitude = AppUtils.getFloat("longitude");
		// Shows the stored city name, or the nationwide label when none is stored.
		getTitlebarView().setTitle(RealmExtensionsKt.isBlank(cityName) ? "全国" : cityName);

		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("memberId", UserSession.userId);
		requestMap.put("keyWord", cityName);
		// The area request searches by city name. Its reply arrives as getCityDistinctInfo and
		// fills the region picker.
		MerchantUtils.queryPublicCity(this.mActivity, requestMap,
				new ApiResponseHandler(this, "getCityDistinctInfo"));

		requestMap = new HashMap<String, Object>();
		requestMap.put("memberId", UserSession.userId);
		requestMap.put("cityCode", cityCode);
		ApiResponseHandler get = new ApiResponseHandler(this,
				"getMerchantCategoryInfo");
		get.pendingMessage = "获取商户分类信息";
		ServiceRequester.instance.sendSoaRequest(mActivity,
				"ExternalAppService", "merchantCategory", null, requestMap,
				get);

		// First merchant page: 10 per page with a total count, sorted by nearness from the stored
		// coordinates. This map is built fresh and does not touch queryParams, so filters start
		// empty.
		requestMap = new HashMap<String, Object>();
		requestMap.put("memberId", UserSession.userId);
		requestMap.put("cityCode", cityCode);
		requestMap.put("pageNo", pageNo);
		requestMap.put("pageSize", 10);
		requestMap.put("isCount", true);
		requestMap.put("sortTypeCode", "near");
		requestMap.put("latitude", latitude);
		requestMap.put("longitude", longitude);
		MerchantUtils.queryMerchantInformation(this.mActivity, requestMap,
				new ApiResponseHandler(this, "getMerchantInfo"));
	}

	/**
	 * Adds member, city, pageNo, a page size of 10, the count flag and the stored coordinates to
	 * the caller's map, changing it in place. It then requests merchants, and the reply reaches
	 * onActionCompleted under handlerName: getMerchantInfo replaces the list and
	 * getMerchantInfoSecond appends to it. If queryParams has no sortTypeCode, it is given near.
	 */
	public final void loadMerchants(Map<String, Object> params, String handlerName) {
		params.put("memberId", UserSession.userId);
		params.put("cityCode", cityCode);
		params.put("pageNo", pageNo);
		params.put("pageSize", 10);
		params.put("isCount", true);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		if (!queryParams.containsKey("sortTypeCode")) {
			queryParams.put("sortTypeCode", "near");
		}
		MerchantUtils.queryMerchantInformation(this.mActivity, params,
				new ApiResponseHandler(this, handlerName));
	}

	/**
	 * PULL_FROM_START when the page returned fewer items than the page size of 10, otherwise
	 * BOTH. With pageNo 2, 0 items gives start only and 10 items gives BOTH.
	 */
	private PullToRefreshBase.RefreshMode pullMode(int count) {

		return count < 10 ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH;
	}

	// 下拉刷新监听器
	public PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			showLoadingDialog();
			// Pull-down restarts at page 1 with the current filters and replaces the list.
			pageNo = 1;
			loadMerchants(queryParams, "getMerchantInfo");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			showLoadingDialog();
			// Pull-up requests the next page and appends it. onActionFailed undoes this increment
			// if the request fails.
			pageNo++;
			loadMerchants(queryParams, "getMerchantInfoSecond");
		}
	};

	/**
	 * 设置选中的tab
	 */
	public static void applyTabSelection(PayCodeMerchantCategoryActivityAip activity, View view, String titleText) {
		activity.expandTabView.dismissPopup();
		// Finds the tab by reference. A view not in mViewArray leaves -1, which falls to the last
		// branch, changes no filter and still reloads page one.
		int tabIndex = -1;
		for (int i = 0; i < activity.mViewArray.size(); i++) {
			if (activity.mViewArray.get(i) == view) {
				tabIndex = i;
				break;
			}
		}

		if (tabIndex >= 0) {
			// Tab text is rewritten only when it differs.
			if (!activity.expandTabView.getTabText(tabIndex).equals(titleText)) {
				activity.expandTabView.setTabText(titleText, tabIndex);
			}
		}

		// 第一个是选择商户分类
		if (tabIndex == 0) {
			// Matches by virtual type name. With duplicate names the last match wins, and a name
			// not in categoryList leaves any earlier code in place.
			if (!titleText.equals("全部分类")) {
				for (MerchantCategoryVo mcv : activity.categoryList) {
					if (titleText.equals(mcv.getVirtualTypeName())) {
						activity.queryParams.put("virtualTypeCode",
								mcv.getVirtualTypeCode());
					}
				}
			} else {
				activity.queryParams.remove("virtualTypeCode");
			}
			// 第二个是选择商户地区
		} else if (tabIndex == 1) {
			// Distance and area filters exclude each other, and the whole-city choice removes
			// both. For example, picking 3km stores nearCode 3km and drops areaCode.
			if (titleText.equals("1km") || titleText.equals("3km")
					|| titleText.equals("5km")) {
				activity.queryParams.put("nearCode", titleText);
				activity.queryParams.remove("areaCode");
			} else if (titleText.equals("全城")) {
				activity.queryParams.remove("nearCode");
				activity.queryParams.remove("areaCode");
			} else {
				// An area name not found in areaItemList changes no filter.
				for (MerchantCityVo mcv : activity.areaItemList) {
					if (titleText.equals(mcv.getAreaName())) {
						activity.queryParams.put("areaCode", mcv.getAreaCode());
						activity.queryParams.remove("nearCode");
					}
				}
			}

		}
		// 第三个是选择商户排序
		else {
			if (tabIndex == 2) {
				// Sort labels map to near, hui or cheap. Any other label keeps the previous
				// sortTypeCode.
				if (titleText.equals("离我最近")) {
					activity.queryParams.put("sortTypeCode", "near");
				} else if (titleText.equals("优惠最多")) {
					activity.queryParams.put("sortTypeCode", "hui");
				} else if (titleText.equals("性价比最高")) {
					activity.queryParams.put("sortTypeCode", "cheap");
				}
			}
		}
		// Every selection reloads from page 1, replacing the list.
		activity.pageNo = 1;
		activity.loadMerchants(activity.queryParams, "getMerchantInfo");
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
	public void onActionCompleted(RequestParams req, String actionName) {
		// A fresh load replaces the whole list. An empty or missing merchantList hides the list
		// view and shows the no-result layout.
		if ("getMerchantInfo".equals(actionName)) {
			mListView.onRefreshComplete();
			JsonArray merchantListObj = req.getJsonArray("merchantList");
			merchantList.clear();
			if (merchantListObj != null) {
				for (int i = 0; i < merchantListObj.length(); i++) {
					MerchantInfoVo m = new MerchantInfoVo(
							merchantListObj.getObject(i));
					merchantList.add(m);
				}
			}
			if (merchantListObj == null || merchantListObj.length() == 0) {
				((ListView) mListView.getRefreshableView()).setSelection(adapter.getCount() - 1);
				mRLNoResult.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				mRLNoResult.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
			// pullMode disables pull-up when fewer than 10 items came back, so a short page ends
			// paging. For example, 7 items gives pull-down only.
			mListView.setMode(pullMode(merchantListObj == null ? 0 : merchantListObj.length()));
			adapter.notifyDataSetChanged();
		}

		// A next page is appended. A missing array appends nothing and counts as 0 items, which
		// turns pull-up off.
		if ("getMerchantInfoSecond".equals(actionName)) {
			mListView.onRefreshComplete();
			List<MerchantInfoVo> moreMerchant = new ArrayList<MerchantInfoVo>();
			JsonArray merchantListObj = req.getJsonArray("merchantList");
			if (merchantListObj != null) {
				moreMerchant.clear();
				for (int i = 0; i < merchantListObj.length(); i++) {
					MerchantInfoVo m = new MerchantInfoVo(
							merchantListObj.getObject(i));
					moreMerchant.add(m);
				}
				merchantList.addAll(moreMerchant);
			}
			mListView.setMode(pullMode(merchantListObj == null ? 0 : merchantListObj.length()));
			adapter.notifyDataSetChanged();
		} else if ("getMerchantCategoryInfo".equals(actionName)) {
			// Category names are rebuilt with the all-categories entry first, followed by each
			// server category. A missing array leaves the old lists untouched.
			JsonArray merchantCategoryList = req
					.getJsonArray("MerchantCategoryList");
			if (merchantCategoryList != null) {
				strList.clear();
				categoryList.clear();
				strList.add("全部分类");
				for (int i = 0; i < merchantCategoryList.length(); i++) {
					MerchantCategoryVo mcv = new MerchantCategoryVo(
							merchantCategoryList.getObject(i));
					strList.add(mcv.getVirtualTypeName());
					categoryList.add(mcv);
				}
				viewKwl.setmCategoryList(strList);
			}
		} else if ("getCityDistinctInfo".equals(actionName)) {
			// The area lists are cleared and refilled only when cityList is present, but the
			// picker is given areaList either way.
			JsonArray cityList = req.getJsonArray("cityList");
			if (cityList != null) {
				areaList.clear();
				areaItemList.clear();
				for (int i = 0; i < cityList.length(); i++) {
					String areaName = cityList.getObject(i).getString("areaName");
					MerchantCityVo mcv = new MerchantCityVo(
							cityList.getObject(i));
					areaList.add(mcv.getAreaName());
					areaItemList.add(mcv);
				}
			}
			viewtime.setmItemArea(areaList);
		}
	}

	@Override
	public void onActionFailed(RequestParams req, String actionName) {
		// Only a failed next-page load steps pageNo back, so the next pull-up asks for the same
		// page again. Any failure stops the refresh spinner and shows the server message.
		if ("getMerchantInfoSecond".equals(actionName)) {
			pageNo--;
		}
		mListView.onRefreshComplete();
		String msg = req.getString("message");
		MessageDialog.showMessage(mActivity,msg);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// title bar
		if (id == R.id.btn_right) {
			showShortToast("contact engineer");
		} else if (id == R.id.tv_name) {
			// A tv_name click opens PayCodeMerchantActivityAip with a custom transition.
			toActivity(PayCodeMerchantActivityAip.class, false);
			this.overridePendingTransition(R.anim.anim_mer_city_change_in,
					R.anim.anim_merinfo_change_out);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open tab popup. The screen finishes only when dismissPopup returns
		// false.
		if (!expandTabView.dismissPopup()) {
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1000 carries a merchant keyword. It loads page 1 in a new map holding only
		// that keyword plus the standard paging and location keys, so the current tab filters are
		// not sent.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 1000:
			String goodName = data.getExtras().getString("merchantInfo");
			pageNo = 1;
			Map<String, Object> requestMap = new HashMap<String, Object>();
			requestMap.put("keyWord", goodName);
			loadMerchants(requestMap, "getMerchantInfo");
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showShortToast("contact engineer");
	}

}
