/*
 * Lets the user pick a city from a server list shown as letter headers and city rows, in one of
 * two modes chosen by the "isJiaofei" intent extra. In the default mode, searchCities queries
 * public cities and onActionCompleted groups them by the uppercase first letter of each name's
 * pinyin. Picking a row, or the current-city label, stores the city name, code and coordinates and
 * opens PayCodeMerchantCategoryActivityAip with its needsReload flag set. In jiaofei mode,
 * loadJiaofeiCities queries areas by first pinyin letter, and picking a row returns the area name
 * and id to the caller as the activity result. The list bound to the adapter in init is the one
 * that later responses clear and refill.
 */
package com.evvinia.sdkwallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.ApiResponseHandler;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.adapter.MerchantCityAdapter;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.helper.DensityUtils;
import app.helper.PinyinUtil;
import app.helper.RealmExtensionsKt;
import app.model.UserSession;
import app.storage.KeyValueStore;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.MerchantCityVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 用途：城市选择
 */
public class PayCodeMerchantActivityAip extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener,RequestListener {

    public ImageView searchButton;
    public EditText  cityNameInput;
    public TextView currentCityText;
    public TextView gpsText;
    public ListView cityListView;
    public Button leftButton;
    /**
     * Default-mode rows: headers with vType 1 and cities with vType 2, rebuilt from each
     * getMgerchantCityList response.
     */
    public List<MerchantCityVo> cityList = new ArrayList<MerchantCityVo>();
    /**
     * One entry per distinct city, built from the raw JSON object with no header rows; it is
     * cleared and refilled together with cityList.
     */
    public List<MerchantCityVo> allCities = new ArrayList<MerchantCityVo>();
    public MerchantCityAdapter cityAdapter;
    public String cityCode;
    /**
     * Saved to KeyValueStore along with the chosen city, both from the current-city label and from
     * a tapped row.
     */
    public float longitude;
    public float latitude;
    public Boolean isJiaofeiMode = false;
    /**
     * Jiaofei-mode rows. Headers come from the three-argument MerchantCityVo constructor, and area
     * rows carry a cityGroup.
     */
    public List<MerchantCityVo> jiaofeiCities = new ArrayList<MerchantCityVo>();
    

    @Override
    public void init() {
        getTitlebarView().setTitleRes(R.string.title_select_city);
        leftButton =getTitlebarView().getLeftBtn();
        leftButton.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)leftButton.getLayoutParams();
        // Shrinks the title-bar left button to 15 dp square and turns it into a close icon; its
        // clicks reach onClick as btn_left.
        layoutParams.height= DensityUtils.dp2px(mActivity,15.0F);
        layoutParams.width= DensityUtils.dp2px(mActivity,15.0F);
        leftButton.setBackgroundResource(R.drawable.titlebar_close);
        leftButton.setCompoundDrawables(null, null, null, null);
        searchButton = (ImageView) findViewById(R.id.iv_search_city);
        searchButton.setOnClickListener(this);
        cityNameInput = (EditText) findViewById(R.id.et_city_name);
        currentCityText = (TextView) findViewById(R.id.tv_current_city);
        gpsText = (TextView) findViewById(R.id.tv_gps);
        currentCityText.setOnClickListener(this);
        cityListView = (ListView) findViewById(R.id.lv_merchant_city_list);

        if (getIntent() != null && getIntent().getExtras() != null) {
            isJiaofeiMode = getIntent().getBooleanExtra("isJiaofei", false);
        }
        // In jiaofei mode the GPS and current-city views are hidden, and the adapter is built over
        // jiaofeiCities instead of cityList. Responses later clear and refill that same list
        // object and then call notifyDataSetChanged.
        if (isJiaofeiMode) {
            gpsText.setVisibility(View.GONE);
            currentCityText.setVisibility(View.GONE);
            cityAdapter = new MerchantCityAdapter(PayCodeMerchantActivityAip.this, jiaofeiCities);
        }
        else {
            cityAdapter = new MerchantCityAdapter(PayCodeMerchantActivityAip.this, cityList);
        }
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(this);
        if (getIntent() != null && getIntent().getExtras() != null)
            isJiaofeiMode = getIntent().getExtras().getBoolean("isJiaofei");

        // The first load is unfiltered: the empty string counts as blank, so neither keyWord nor
        // firstPinyin is sent.
        if (isJiaofeiMode) {
            loadJiaofeiCities("");
        }
        else {
            searchCities("");
        }

    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_paycode_merchant_city, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search_city) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            if (isJiaofeiMode) {
                // When AppUtils.isValidText reports true, the whole area list is reloaded.
                // Otherwise only the first character of the typed text is sent as the pinyin
                // letter, so typing "shanghai" filters by "s".
                if (AppUtils.isValidText(cityNameInput)) {
                    loadJiaofeiCities("");
                }
                else {
                    loadJiaofeiCities(cityNameInput.getText().toString().substring(0, 1));
                }
            }
            else {
                // The default mode sends the full text as keyWord, and blank text drops the
                // filter.
                searchCities(cityNameInput.getText().toString());
            }
            return;
        }
        else if (id == R.id.btn_left) {
            finish();
        }
        else if (id == R.id.tv_current_city) {
            // Blank label text or a blank cityCode falls back to 上海市 and 310100 before being
            // stored.
            KeyValueStore.put("isCityLocated", Boolean.valueOf(true));
            RealmExtensionsKt.putSharedPreference("evvinia", "cityName", RealmExtensionsKt.isBlank(currentCityText.getText().toString().trim()) ? "上海市" : currentCityText.getText().toString().trim());
            RealmExtensionsKt.putSharedPreference("evvinia", "cityCode", RealmExtensionsKt.isBlank(cityCode) ? "310100" : cityCode);
            KeyValueStore.put("longitude", Float.valueOf(longitude));
            KeyValueStore.put("latitude", Float.valueOf(latitude));
            PayCodeMerchantCategoryActivityAip.needsReload = true;
            toActivity(PayCodeMerchantCategoryActivityAip.class, true);
        }
        else {
            return;
        }
        // Reached only by the close button and the current-city label; the search branch and
        // unknown ids return before it.
        this.overridePendingTransition(R.anim.anim_merinfo_change_in, R.anim.anim_mer_city_change_out);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        MerchantCityVo cityToDecide = null;
        if (isJiaofeiMode) {
            cityToDecide = jiaofeiCities.get(position);
        }
        else {
            cityToDecide = cityList.get(position);
        }


        // Header rows have vType 1, so taps on them, and on rows with a blank name, are ignored.
        if (!RealmExtensionsKt.isBlank(cityToDecide.getCityName()) && cityToDecide.getvType() == 2) {
            if (isJiaofeiMode) {
                // The caller receives the area as mAreaName and mAreaId with isCallBack set to
                // true, and then this screen closes.
                Bundle b = new Bundle();
                b.putString("mAreaName", jiaofeiCities.get(position).getCityName());
                b.putString("mAreaId", jiaofeiCities.get(position).getCityCode());
                b.putBoolean("isCallBack", true);
                Intent intent = new Intent();
                intent.putExtras(b);
                setResult(RESULT_OK, intent);
                finish();
            }
            else {
                // Same storage as the current-city click, but the values come from the tapped row,
                // with the same 上海市 and 310100 fallbacks.
                KeyValueStore.put("isCityLocated", Boolean.valueOf(true));
                RealmExtensionsKt.putSharedPreference("evvinia", "cityName", RealmExtensionsKt.isBlank(cityToDecide.getCityName()) ? "上海市" : cityToDecide.getCityName());
                RealmExtensionsKt.putSharedPreference("evvinia", "cityCode", RealmExtensionsKt.isBlank(cityToDecide.getCityCode()) ? "310100" : cityToDecide.getCityCode());
                KeyValueStore.put("longitude", Float.valueOf(longitude));
                KeyValueStore.put("latitude", Float.valueOf(latitude));
                PayCodeMerchantCategoryActivityAip.needsReload = true;
                toActivity(PayCodeMerchantCategoryActivityAip.class, true);
                this.overridePendingTransition(R.anim.anim_merinfo_change_in, R.anim.anim_mer_city_change_out);
            }

        }

    }


    public final void searchCities(String cityName) {
        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put("memberId", UserSession.userId);
        // keyWord is added only when non-blank, so an empty search sends no name filter.
        if (!RealmExtensionsKt.isBlank(cityName)) {
            parms.put("keyWord", cityName);
        }
        parms.put("sort", true);
        MerchantUtils.queryPublicCity(mActivity, parms, new ApiResponseHandler(PayCodeMerchantActivityAip.this 
                , "getMgerchantCityList"));
    }

    public final void loadJiaofeiCities(String firstLetter) {
        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put("userId", UserSession.uuid);
        parms.put("sort", "asc");
        if (!RealmExtensionsKt.isBlank(firstLetter)) {
            parms.put("firstPinyin", firstLetter);
        }
        MerchantUtils.queryAreasByFirstLetter(mActivity, parms, new ApiResponseHandler(PayCodeMerchantActivityAip.this,
                "getAvailableJiaofeiCitys"));
    }

    @Override
    public void onActionCompleted(RequestParams rsp, String actionId) {
        if ("getMgerchantCityList".equals(actionId)) {
            JsonArray cityListData = rsp.getArray("cityList");
            if (cityListData == null) {
                return;
            }
            cityList.clear();
            allCities.clear();
            // lastLetter starts as "-1", which a one-character letter never equals, so the first
            // city always opens a header. Example: if three names give pinyin starting with "b",
            // "b" and "s", the rows become header B, city, city, header S, city.
            String lastLetter = "-1";
            for (int i = 0, length = cityListData.size(); i < length; i++) {
                boolean runOnce = false;
                String cityName = cityListData.getObject(i).getString("cityName");
                String cityCode = cityListData.getObject(i).getString("cityCode");
                String firstLetter = PinyinUtil.toPinyin(cityName);
                MerchantCityVo merchantCityVo;
                if (lastLetter.equals(firstLetter.substring(0, 1)
                        .toUpperCase(Locale.getDefault()))) {
                    merchantCityVo = new MerchantCityVo(cityName, cityCode,
                            2);
                } else {
                    lastLetter = firstLetter.substring(0, 1).toUpperCase(
                            Locale.getDefault());
                    MerchantCityVo tempMerchantCityVo = new MerchantCityVo(
                            lastLetter, "", 1);
                    cityList.add(tempMerchantCityVo);
                    merchantCityVo = new MerchantCityVo(cityName, cityCode,
                            2);
                }
                // Skips any name already present in cityList, headers included, so a city name
                // repeated by the server is listed once; allCities follows the same rule.
                for (MerchantCityVo mercityvo : cityList) {
                    if (cityName.equals(mercityvo.getCityName())) {
                        runOnce = true;
                        break;
                    }
                }

                if (!runOnce) {
                    cityList.add(merchantCityVo);
                    allCities.add(new MerchantCityVo(cityListData.getObject(i)));
                }
            }


        }
        else if (actionId.equals("getAvailableJiaofeiCitys")) {
            JsonArray cityListData = rsp.getArray("cityList");
            if (cityListData == null) {
                return;
            }
            jiaofeiCities.clear();
            String lastLetter = "-1";
            for (int i = 0, size = cityListData.size(); i < size; i++) {
                String areaName = cityListData.getObject(i).getString("areaName");
                String cityGroup = cityListData.getObject(i).getString("cityGroup");
                String firstLetter = cityListData.getObject(i).getString("firstPinyinLetter");
                String areaId = cityListData.getObject(i).getString("areaId");
                MerchantCityVo merchantCityVo;
                // Grouping here relies on the server's firstPinyinLetter values and their order,
                // compared case-insensitively. A letter that comes back after a different letter
                // opens a second header, and no duplicate check is made.
                if (!RealmExtensionsKt.isBlank(lastLetter) && lastLetter.equalsIgnoreCase(firstLetter)) {
                    merchantCityVo = new MerchantCityVo(areaName, areaId,
                            2);
                } else {
                    MerchantCityVo tempMerchantCityVo = new MerchantCityVo(
                            firstLetter, "", firstLetter);
                    jiaofeiCities.add(tempMerchantCityVo);
                    merchantCityVo = new MerchantCityVo(areaName, areaId,
                            2);
                    lastLetter = firstLetter;
                }
                merchantCityVo.setCityGroup(cityGroup);
                jiaofeiCities.add(merchantCityVo);

            }
        }
        else {
            return;
        }

        // Reached only after one of the two lists was rebuilt; unknown ids and a null cityList
        // return earlier without a refresh.
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActionFailed(RequestParams rsp, String actionId) {
        // Shows the server's message text; the list keeps its previous rows.
        MessageDialog.showMessage(mActivity, rsp.getString("message"));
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
    public void onBackPressed() {
        // Uses the same exit animation as the close button before finishing.
        overridePendingTransition(R.anim.anim_merinfo_change_in, R.anim.anim_mer_city_change_out);
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
