/*
 * Adapts Payload items for a contact ListView and indexes them by letter through SectionIndexer.
 * Items of type 1 render as section tag rows showing their remark. Other items render as contact
 * rows with a name line and an optional info line. Sections are the character codes of the
 * upper-cased first character of remark, so every remark must be non-empty.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;

import app.model.Payload;

import java.util.List;
import java.util.Locale;

/**
 * 显示联系人适配器
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer {

    public Context context = null;
    public List<Payload> items = null;
    
    public ContactAdapter(Context context, List<Payload> items){
        this.context = context;
        this.items = items;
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
        return position;
    }

    /**
     * Scans the list in order and returns the first index whose upper-cased remark starts with the
     * character whose code equals section. For example, section 66 finds the first remark
     * beginning with b or B. With no match it returns -1.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).remark.toUpperCase(Locale.getDefault()).charAt(0) == section)
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the upper-cased sortKey's first char, so a sortKey starting with 'B'
        // gives section 66.
        return items.get(position).remark.toUpperCase(Locale.getDefault()).charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // item and info below are the same list element; item is used only for the tag text.
        Payload item = items.get(position);
        ContactViewHolder holder = null;
        if (null == convertView) {
            holder = new ContactViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_person,null);
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_contact_tag);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            ImageView logoIcon = (ImageView) convertView.findViewById(R.id.iv_account_logo);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_account_name);
            holder.infoView = (TextView) convertView.findViewById(R.id.tv_account_info);

            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        Payload info = items.get(position);

        // Type 1 items are section headers: only the tag view is shown, with the remark as its
        // text.
        if(1 == info.type)
        {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            holder.tagView.setText(item.remark);
        }
        else
        {
            holder.tagView.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            // The info line shows only when title and content differ. When they are equal, content
            // alone becomes the name: title "A" with content "A" gives one line. title must be
            // non-null because equals is called on it.
            if(!info.title.equals(info.content))
            {
                holder.infoView.setVisibility(View.VISIBLE);
                holder.nameView.setText(info.title);
                holder.infoView.setText(info.content);
            }
            else
            {
                holder.infoView.setVisibility(View.GONE);
                holder.nameView.setText(info.content);
            }
        }
        return convertView;
    }
    
    public final static class ContactViewHolder{
        public TextView tagView = null;
        public RelativeLayout itemLayout = null;
        public TextView nameView = null;
        public TextView infoView = null;
    }
}
