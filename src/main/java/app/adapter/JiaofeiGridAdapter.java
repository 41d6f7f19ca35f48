/*
 * Fills a grid with one cell per JiaofeiAvailableItem, each showing the item's name, an icon
 * chosen by its numeric type, and an unavailable label when its status is false. getView inflates
 * a cell once, caches its child views in a JiaofeiGridViewHolder stored as the view's tag, and on
 * later calls refills a recycled cell from the item at the requested position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.JiaofeiAvailableItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class JiaofeiGridAdapter extends BaseAdapter {
    /**
     * Read directly by getCount and getView, so it must be non-null; getCount calls size() on it.
     */
    public List<JiaofeiAvailableItem> items;
    public LayoutInflater inflater;
    public JiaofeiGridAdapter(Context context,List<JiaofeiAvailableItem> items){
        this.items = items;
        inflater = LayoutInflater.from(context);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.anima_mer_icon_loading);
        // 设置图片Uri为空或是错误的时候显示的图片
        builder.showImageForEmptyUri(R.drawable.huilife_icon_localedition_04);
        // 设置下载的图片是否缓存在内存中
        builder.cacheInMemory(true);
        // 设置下载的图片是否缓存在SD卡中
        builder.cacheOnDisk(true);
        // 设定图片的解码类型
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        // 设置图片的缩放类型
        builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        builder.build();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JiaofeiGridViewHolder viewHolder = null;
        // A new cell is inflated without a parent and its children are looked up once; a recycled
        // cell reuses the holder from its tag instead of calling findViewById again.
        if(convertView==null) {
            viewHolder = new JiaofeiGridViewHolder();
            convertView = inflater.inflate(R.layout.item_utility_jiaofei_grid, null);
            viewHolder.icon = (ImageView)convertView.findViewById(R.id.iv_jiaofei);
            viewHolder.name = (TextView)convertView.findViewById(R.id.tv_jiaofei);
            viewHolder.unavailableLabel = (TextView)convertView.findViewById(R.id.tv_jiaofei_useless);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (JiaofeiGridViewHolder)convertView.getTag();
        }
        JiaofeiAvailableItem item = items.get(position);
        // The name is set on every call, so a recycled cell never shows the previous item's name.
        viewHolder.name.setText(item.getName());
        ImageLoader.getInstance();
        // Status only toggles the unavailable label; both branches pick the icon the same way, and
        // each sets the label and the icon so a recycled cell keeps none of its old state.
        if(item.getStatus()){
            viewHolder.unavailableLabel.setVisibility(View.GONE);
            // Types 1, 2 and 3 select the water, electricity and gas drawables. Any other type
            // clears the image.
            switch (item.getItemType().intValue()){
                case 1:
                    viewHolder.icon.setImageResource(R.drawable.sdm_index_water);
                    break;
                case 2:
                    viewHolder.icon.setImageResource(R.drawable.sdm_index_electricity);
                    break;
                case 3:
                    viewHolder.icon.setImageResource(R.drawable.sdm_index_gas);
                    break;
                default:
                    viewHolder.icon.setImageDrawable(null);
                    break;
            }
        }else{
            viewHolder.unavailableLabel.setVisibility(View.VISIBLE);
            // Same type-to-icon mapping as the available branch; getItemType must be non-null
            // because it is unboxed with intValue().
            switch (item.getItemType().intValue()){
                case 1:
                    viewHolder.icon.setImageResource(R.drawable.sdm_index_water);
                    break;
                case 2:
                    viewHolder.icon.setImageResource(R.drawable.sdm_index_electricity);
                    break;
                case 3:
                    viewHolder.icon.setImageResource(R.drawable.sdm_index_gas);
                    break;
                default:
                    viewHolder.icon.setImageDrawable(null);
                    break;
            }
        }
        return convertView;
    }
    /**
     * Holds the three child views found once per inflated cell.
     */
    public class JiaofeiGridViewHolder{
        public ImageView icon;
        public TextView name;
        public TextView unavailableLabel;
    }
}
