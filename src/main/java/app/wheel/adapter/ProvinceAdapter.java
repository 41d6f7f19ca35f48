package app.wheel.adapter;

import android.app.Activity;

import app.wheel.model.Province;

import java.util.List;

/**
 * Province names on a wheel; the list is held, not copied.
 */
public class ProvinceAdapter extends WheelAdapter {

    public List<Province> items;

    public ProvinceAdapter(Activity activity, List<Province> items) {
        super(activity);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CharSequence getItem(int index) {
        return items.get(index).name;
    }
}
