/*
 * Lists merchant cities and their category headers in one ListView. Each MerchantCityVo becomes a
 * row that shows either a city name or a category tag. Row views are reused through a holder
 * stored as the view tag. Every bind sets the visibility of both text views, so a reused row never
 * shows the other kind's text.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.MerchantCityVo;

import java.util.List;

public class MerchantCityAdapter extends BaseAdapter {
    public Context context;
        public List<MerchantCityVo> cities;

    public MerchantCityAdapter(Context context, List<MerchantCityVo> cities) {
        this.context = context;
                this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            holder = new CityViewHolder();
            // Each new row is inflated once without a parent, and both text views are found here
            // and kept in the holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paycode_merchant_city, null);
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_city_tag);
            holder.cityNameText = (TextView) convertView.findViewById(R.id.tv_city_name);

            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        MerchantCityVo item = cities.get(position);

        // Only vType 2 marks a city entry; any other value is treated as a category header that
        // shows getType.
        if(item.getvType() == 2){//城市名
            holder.tagText.setVisibility(View.GONE);
            holder.cityNameText.setVisibility(View.VISIBLE);

            holder.cityNameText.setText(item.getCityName());
        }else{//城市分类
            holder.cityNameText.setVisibility(View.GONE);
            holder.tagText.setVisibility(View.VISIBLE);

            holder.tagText.setText(item.getType());
        }

        return convertView;
    }

    public class CityViewHolder {
        public TextView tagText;
        public TextView cityNameText;
    }
}
