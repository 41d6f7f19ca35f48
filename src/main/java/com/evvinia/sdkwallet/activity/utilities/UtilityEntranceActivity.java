/*
 * Serves as the entry screen for utility bill payment: it picks a city, shows that city's bill
 * kinds in a grid and opens the detail page for an enabled kind. The city is read from the shared
 * preferences SDMAreaName and SDMAreaId, falling back to 上海 and 310100. With no stored id, init()
 * requests the city list, and onActionCompleted stores the first city whose name matches areaName
 * before calling loadAvailableItems. With a stored id, init() loads the items directly. The city
 * row opens a picker for a result, onActivityResult reruns init() with the returned area, and the
 * RequestListener callbacks drive the loading dialog and error dialogs.
 */
package com.evvinia.sdkwallet.activity.utilities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.JiaofeiGridAdapter;
import app.finance.fragment.MerchantUtils;
import app.dialog2.MessageDialog;
import app.model.UserSession;
import app.action.ApiResponseHandler;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.helper.DensityUtils;
import app.helper.RealmExtensionsKt;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.PayCodeMerchantActivityAip;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.TitleBarView;
import com.evvinia.sdkwallet.vo.JiaofeiAvailableItem;
import com.evvinia.sdkwallet.vo.JiaofeiCityVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生活缴费业务入口页面
 */
public class UtilityEntranceActivity extends BaseActivity2 implements View.OnClickListener,
                                                                      AdapterView.OnItemClickListener,
                                                                      RequestListener {

    public JiaofeiGridAdapter   adapter;
    public GridView             itemGrid;
    public LinearLayout         selectCityLayout;
    public TextView             selectCityText;
    public String               areaId, areaName;    // areaId为地区ID，areaName为地区名
    public int                  requestCode;         // 请求码
    /**
     * Cities are collected here as the city-list response is read, up to and including the first
     * one that matches.
     */
    public List<JiaofeiCityVo>  cities;
    public List<JiaofeiAvailableItem> availableItems;
    public LinearLayout         noFieldsLayout;
    public LinearLayout         hasFieldsLayout;     // hasFieldsLayout为有缴费项目的父布局，noFieldsLayout为无缴费项目的父布局
    public TitleBarView         titlebar;
    /**
     * Set from the picker result; when true, init() keeps the area that came back instead of
     * re-reading the preferences.
     */
    public Boolean              isCallBack;

    public UtilityEntranceActivity() {
        isCallBack = false;
        // This code is both sent with the city picker launch and checked in onActivityResult.
        requestCode = 1001;    // 请求码
        cities = new ArrayList<>();
        availableItems = new ArrayList<>();
    }

    @Override
    public void init() {
        titlebar = getTitlebarView();
        titlebar.setTitle("生活缴费");
        itemGrid = (GridView) findViewById(R.id.gv_available_item);
        selectCityLayout = (LinearLayout) findViewById(R.id.ll_select_city);
        noFieldsLayout = (LinearLayout) findViewById(R.id.ll_jiaofei_no_fields);
        hasFieldsLayout = (LinearLayout) findViewById(R.id.ll_jiaofei_has_fields);
        // Every init() run resets the view to the has-items layout, so a page that showed the
        // no-items layout before recovers after a city change.
        hasFieldsLayout.setVisibility(View.VISIBLE);
        noFieldsLayout.setVisibility(View.GONE);
        selectCityLayout.setOnClickListener(this);
        selectCityText = (TextView) findViewById(R.id.tv_select_city);
        TextView moreExpectView = (TextView) findViewById(R.id.tv_more_expect);
        // 未进入修改城市页面
        if (!isCallBack) {
            // 选择缴费的城市,从SharedPreferences取出若有值，则加载，否则加载默认城市
            areaName = DensityUtils.getSharedPreference(mActivity, "SDMAreaName");
            areaName = RealmExtensionsKt.isBlank(areaName) ? "上海" : areaName;
            areaId = DensityUtils.getSharedPreference(mActivity, "SDMAreaId");
            areaId = RealmExtensionsKt.isBlank(areaId) ? "310100" : areaId;
        }
        selectCityText.setText(areaName + "[切换城市]");
        // The choice between querying cities and loading items depends on the stored preference,
        // not on the areaId field, which may still hold a default or a returned value.
        String currentAreaId = DensityUtils.getSharedPreference(mActivity, "SDMAreaId");
        // 调用缴费的城市为空，则去接口查询
        if (RealmExtensionsKt.isBlank(currentAreaId)) {
            // 查询城市列表
            Map<String, Object> params = new HashMap<>();
            params.put("userId", UserSession.uuid);
            // Cities are requested in ascending order, and that order decides which match wins
            // below.
            params.put("sort", "asc");
            if (!RealmExtensionsKt.isBlank("")) {
                params.put("firstPinyin", "");
            }
            MerchantUtils
                    .queryAreasByFirstLetter(mActivity, params,
                            new ApiResponseHandler(this, "getAvailableJiaofeiCitys"));
        } else {
            // 加载该城市下可用缴费项目列表
            loadAvailableItems();
        }

    }

    /**
     * 加载该城市下可用缴费项目列表
     */
    public final void loadAvailableItems() {
        // The items are requested for the current areaId field, which by this point holds the
        // stored, returned or matched area.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserSession.uuid);
        params.put("areaId", areaId);
        MerchantUtils.queryAvailableItemTypes(mActivity, params,
                new ApiResponseHandler(this, "getAvailableJiaofeiTypes"));
    }

    @Override
    public void onActionCompleted(RequestParams params, String action) {
        // 查询该地区有哪些生活缴费项目活动的
        if ("getAvailableJiaofeiTypes".equals(action)) {
            JsonArray jsonArray = params.getArray("availableItemTypes");
            availableItems.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JiaofeiAvailableItem item = new JiaofeiAvailableItem(jsonArray.getObject(i));
                availableItems.add(item);
            }
            // Each response gets a fresh adapter and listener, so reloading after a city change
            // replaces the grid completely.
            adapter = new JiaofeiGridAdapter(mActivity, availableItems);
            itemGrid.setAdapter(adapter);
            itemGrid.setOnItemClickListener(this);
            // 通过城市名来获取城市ID
        } else if ("getAvailableJiaofeiCitys".equals(action)) {
            JsonArray jsonArray = params.getArray("cityList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JiaofeiCityVo city = new JiaofeiCityVo(jsonArray.getObject(i));
                cities.add(city);
                // The match works by substring in either direction. For example, areaName "上海"
                // matches a city named "上海市", and the first such city in the response is taken.
                if (city.getAreaName().contains(areaName) || areaName.contains(city.getAreaName())) {
                    areaId = city.getAreaId();
                    areaName = city.getAreaName();
                    DensityUtils.putSharedPreference(mActivity, "SDMAreaName", city.getAreaName());
                    DensityUtils.putSharedPreference(mActivity, "SDMAreaId", city.getAreaId());
                   // The matched city is saved before loading, so later init() calls skip the city
                   // query; the return ends the loop at the first match.
                   loadAvailableItems();
                   return;
                }
            }
            // 如果该城市不存在可用缴费项目列表则显示敬请期待布局
            String currentAreaId = DensityUtils.getSharedPreference(mActivity, "SDMAreaId");
            // This point is reached only when no city matched, so nothing was saved and the page
            // shows the coming-soon layout instead of the grid.
            if (RealmExtensionsKt.isBlank(currentAreaId)) {
                hasFieldsLayout.setVisibility(View.GONE);
                noFieldsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActionFailed(RequestParams params, String action) {
        String msg = params.getString("message");
        MessageDialog.showMessage(mActivity, msg);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent intent) {
        super.onActivityResult(reqCode, resultCode, intent);
        // A picker closed without a result delivers no intent, and the current city is then kept.
        if (intent == null) {
            return;
        }
        if (RESULT_OK == resultCode && requestCode == reqCode) {
            areaName = intent.getStringExtra("mAreaName");
            areaId = intent.getStringExtra("mAreaId");
            isCallBack = intent.getBooleanExtra("isCallBack", false);
            // The page is rebuilt when either the name or the id came back; only when both are
            // blank is the result ignored.
            if (RealmExtensionsKt.isBlank(areaName) && RealmExtensionsKt.isBlank(areaId)) {
                return;
            }
            // 从选择城市页面返回了城市，重新初始化该页面
            init();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_select_city) {
            // 位置切换城市跳转
            Intent intent = new Intent(mActivity, PayCodeMerchantActivityAip.class);
            intent.putExtra("isJiaofei", true);
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_utility_entrance, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击有效Item跳转
        if (availableItems.get(position).getStatus()) {
            // The current city is stored so that the next visit loads its items without querying
            // the city list again.
            DensityUtils.putSharedPreference(mActivity, "SDMAreaName", areaName);
            DensityUtils.putSharedPreference(mActivity, "SDMAreaId", areaId);
            // Only the item type is passed, with empty strings and zeros for the other arguments,
            // and this page then finishes so it leaves the back stack.
            UtilityEntranceDetailActivity.launch(mActivity, availableItems.get(position).getItemType(),"", "", 0L,
                    "", 0L, "", "");
            finish();
        } else {
            // 点击无效Item无反应
            view.setClickable(false);
        }
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }
}
