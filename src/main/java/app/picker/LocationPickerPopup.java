/*
 * Shows a full-window popup with province and city wheels, loading both levels from the
 * appservice/queryCityList endpoint. The constructor starts a province query. A province or city
 * response replaces its list and resets its wheel to the first entry, and when the list is not
 * empty it queries the next level for that entry. The popup is both request listener, showing the
 * loading dialog and taking results, and wheel change listener, recording the selected names and
 * requesting the sublevel. Confirm reports "province-city" to the caller's listener.
 */
package app.picker;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.helper.StringUtil;
import app.util.AppUtils;
import app.wheel.WheelChangeListener;
import app.wheel.adapter.CityAdapter;
import app.wheel.adapter.ProvinceAdapter;
import app.wheel.adapter.WheelAdapter;
import app.wheel.model.City;
import app.wheel.model.Province;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.locationchoose.WheelView;

import java.util.ArrayList;
import java.util.List;

public class LocationPickerPopup extends PopupWindow implements RequestListener, WheelChangeListener {
    public CityAdapter cityAdapter;
    public WheelView cityWheel;
    public Activity activity;
    public WheelView provinceWheel;
    public ProvinceAdapter provinceAdapter;
    public View contentView;
    /**
     * Both lists are cleared and refilled in place, and wheel indexes point into them, so an index
     * is valid only while its list holds that many entries.
     */
    public List<Province> provinces = new ArrayList<>();
    public List<City> cities = new ArrayList<>();
    public String selectedProvince;
    public String selectedCity;

    public interface OnLocationSelectedListener {
        void onSelected(String location);
    }

    @Override
    public void onStartReq() {
        // The loading dialog is shown only when the host is a BaseActivity2; other activities get
        // no progress indication.
        if (this.activity instanceof BaseActivity2) {
            ((BaseActivity2) this.activity).showLoadingDialog();
        }
    }

    @Override
    public void onFinishReq() {
        if (this.activity instanceof BaseActivity2) {
            ((BaseActivity2) this.activity).dismissLoadingDialog();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int index) {
        // index is the newly selected index on the wheel that changed. Changing the province
        // empties the city list before its cities are requested.
        if (wheel == this.provinceWheel) {
            this.selectedProvince = this.provinces.get(index).name;
            this.cities.clear();
            // A blank cityId makes loadRegions tag the response as the city query, which refills
            // the city wheel.
            loadRegions(this.provinces.get(index).id, "");
        }
        if (wheel == this.cityWheel) {
            this.selectedCity = this.cities.get(index).name;
            // Sending both ids makes an area-tagged request, and onActionCompleted ignores its
            // result. For the city wheel, only selectedCity and the loading dialog change.
            loadRegions(this.provinces.get(this.provinceWheel.getCurrentItem()).id, this.cities.get(index).id);
        }
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
    }

    /**
     * Dispatches on the tag given to ActionResponseHandler. Only province and city results update
     * the lists, and any other tag returns early. Both branches end by giving their wheel a newly
     * built adapter over the refreshed list.
     */
    @Override
    public void onActionCompleted(RequestParams p, String action) {
        WheelAdapter adapter;
        WheelView wheelView;
        if ("doQueryProvinceDatas".equals(action)) {
            JsonArray dataList = p.getArray("dataList");
            this.provinces.clear();
            // With a null dataList the list stays empty and the old selection text is kept, but
            // the adapter is still replaced.
            if (dataList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    this.provinces.add(new Province(dataList.get(i)));
                }
                if (this.provinces.size() > 0) {
                    this.provinceWheel.setCurrentItem(0);
                    this.selectedProvince = this.provinces.get(0).name;
                    // Starts the city query for the first province, so each province response that
                    // has entries leads to a city response.
                    loadRegions(this.provinces.get(0).id, "");
                } else {
                    this.selectedProvince = "";
                }
            }
            this.provinceAdapter = new ProvinceAdapter(this.activity, this.provinces);
            this.provinceAdapter.textSize = 14;
            wheelView = this.provinceWheel;
            adapter = this.provinceAdapter;
        } else if (!"doQueryCityDatas".equals(action)) {
            return;
        } else {
            JsonArray dataList = p.getArray("dataList");
            this.cities.clear();
            if (dataList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    this.cities.add(new City(dataList.get(i)));
                }
                if (this.cities.size() > 0) {
                    this.cityWheel.setCurrentItem(0);
                    this.selectedCity = this.cities.get(0).name;
                    // Sends the first province's id together with the first city's id; that pair
                    // is tagged as an area query, whose result this method ignores.
                    loadRegions(this.provinces.get(0).id, this.cities.get(0).id);
                } else {
                    this.selectedCity = "";
                }
            }
            this.cityAdapter = new CityAdapter(this.activity, this.cities);
            this.cityAdapter.textSize = 14;
            wheelView = this.cityWheel;
            adapter = this.cityAdapter;
        }
        wheelView.setViewAdapter(adapter);
    }

    /**
     * On failure the lists, selections and wheels keep their previous content.
     */
    @Override
    public void onActionFailed(RequestParams p, String action) {
    }

    /**
     * Picks the response tag from which ids are blank: a blank provinceId gives the province
     * query, a blank cityId gives the city query, and otherwise it is the area query. For example,
     * ("", "") gives doQueryProvinceDatas and ("p1", "") gives doQueryCityDatas. Results come back
     * through onActionCompleted or onActionFailed on this popup.
     */
    public final void loadRegions(String provinceId, String cityId) {
        RequestParams params = AppUtils.createItem("provinceId", provinceId, "cityId", cityId);
        RequestFactory.sendMemberV2(this.activity, params, "appservice/queryCityList", new ActionResponseHandler(this, StringUtil.isBlank(provinceId) ? "doQueryProvinceDatas" : StringUtil.isBlank(cityId) ? "doQueryCityDatas" : "doQueryAreaDatas"));
    }

    /**
     * listener may be null; then confirming only dismisses. The third wheel of the shared layout
     * is hidden, leaving two levels.
     */
    public LocationPickerPopup(final Activity activity, final OnLocationSelectedListener listener) {
        this.activity = activity;
        this.contentView = LayoutInflater.from(this.activity).inflate(R.layout.popup_locationchoose, null);
        this.provinceWheel = (WheelView) this.contentView.findViewById(R.id.provinceView);
        this.cityWheel = (WheelView) this.contentView.findViewById(R.id.cityView);
        this.contentView.findViewById(R.id.districtView).setVisibility(View.GONE);
        TextView btnOK = (TextView) this.contentView.findViewById(R.id.btn_myinfo_sure);
        TextView btnCancel = (TextView) this.contentView.findViewById(R.id.btn_myinfo_cancel);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Joins the selected province and city names with "-", so names A and B are
                    // reported as "A-B".
                    listener.onSelected(LocationPickerPopup.this.selectedProvince + "-" + LocationPickerPopup.this.selectedCity);
                }
                LocationPickerPopup.this.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationPickerPopup.this.dismiss();
            }
        });
        this.provinceWheel.setVisibleItems(7);
        this.cityWheel.setVisibleItems(7);
        this.provinceWheel.addChangingListener(this);
        this.cityWheel.addChangingListener(this);
        // The province query starts before the popup is shown, and the wheels have no adapters
        // until its response arrives.
        loadRegions("", "");
        setContentView(this.contentView);
        setOutsideTouchable(true);
        // The popup covers the whole window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popup_locationchoose_bottom);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
