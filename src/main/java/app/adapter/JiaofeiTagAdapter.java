/*
 * Supplies cells for a list of payment tags: every entry but the last shows its tag name in a
 * selected or unselected style, and the last entry is drawn as an add-label button instead. Each
 * cell's child views are found once and kept in a JiaofeiTagViewHolder set as the view's tag, so
 * recycled cells are refilled rather than searched again.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.JiaofeiTagVo;

import java.util.List;

public class JiaofeiTagAdapter extends BaseAdapter {
    public Context context;
    /**
     * Read directly by getCount and getView, so it must be non-null.
     */
    public List<JiaofeiTagVo> tags;

    public JiaofeiTagAdapter(Context context, List<JiaofeiTagVo> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when tags are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JiaofeiTagViewHolder viewHolder;
        // A new cell is inflated without a parent and its views found once; a recycled cell takes
        // its holder from the tag.
        if (convertView == null) {
            viewHolder = new JiaofeiTagViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_utility_jiaofei_tag, null);
            viewHolder.tagName  = (TextView)convertView.findViewById(R.id.tv_tag_name);
            viewHolder.deleteIcon = (ImageView)convertView.findViewById(R.id.iv_delete_icon);
            viewHolder.addLabel = (RelativeLayout)convertView.findViewById(R.id.btn_add_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (JiaofeiTagViewHolder) convertView.getTag();
        }
        // 设置对应的数据
        //如果是最后一个，只显示添加标签按钮
        if(position == tags.size() - 1){
            // The last position is a placeholder for the add button and its tag data is never
            // read, so the list is expected to end with one extra entry; with three entries,
            // positions 0 and 1 show names and position 2 shows the button.
            viewHolder.addLabel.setVisibility(View.VISIBLE);
            viewHolder.tagName.setVisibility(View.GONE);
            viewHolder.deleteIcon.setVisibility(View.GONE);
        } else {
            viewHolder.tagName.setText(tags.get(position).getTagName());
            // The delete icon stays hidden in both branches; all three visibilities are set again
            // because a recycled cell may have been the add button.
            viewHolder.deleteIcon.setVisibility(View.GONE);
            viewHolder.addLabel.setVisibility(View.GONE);
            viewHolder.tagName.setVisibility(View.VISIBLE);
            // Selection sets both the background and the text colour: blue text on the selected
            // border, grey text on the plain one.
            if(tags.get(position).getIsSelected()){
                viewHolder.tagName.setBackgroundResource(R.drawable.textview_border_selected);
                viewHolder.tagName.setTextColor(Color.parseColor("#0380d8"));
            }else{
                viewHolder.tagName.setBackgroundResource(R.drawable.textview_border);
                viewHolder.tagName.setTextColor(Color.parseColor("#FF969696"));
            }
        }
        return convertView;
    }

    public class JiaofeiTagViewHolder {
       public TextView tagName;
        public ImageView deleteIcon;
        public RelativeLayout addLabel;
    }
}
