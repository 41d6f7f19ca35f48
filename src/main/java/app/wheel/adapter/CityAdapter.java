package app.wheel.adapter;

import android.app.Activity;

import app.wheel.model.City;

import java.util.List;

/**
 * City names on a wheel; the list is held, not copied.
 */
public class CityAdapter extends WheelAdapter {

    public List<City> items;

    public CityAdapter(Activity activity, List<City> items) {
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
