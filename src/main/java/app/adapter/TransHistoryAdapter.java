/*
 * Renders BankAccountInfo records as ListView rows with a logo, name and info lines, a selection
 * mark and a divider. The constructor builds one set of Universal Image Loader display options
 * shared by all rows. getView loads each logo from the record's remark field as an image URI. The
 * record's balance value works as a row mode that decides what fills the name and info lines.
 * Views are reused through a TransHistoryViewHolder kept in the view tag.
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

import app.util.AppUtils;
import app.helper.RealmExtensionsKt;
import app.model.BankAccountInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class TransHistoryAdapter extends BaseAdapter{
        
    public Context context = null;
    public List<BankAccountInfo> items = null;
    public DisplayImageOptions imageOptions = null;
    
    public TransHistoryAdapter(Context context, List<BankAccountInfo> items){
        DisplayImageOptions.Builder imageOptionsBuilder = new DisplayImageOptions.Builder();
        // The same default icon is shown while loading, for an empty URI and on failure.
        int defaultIcon = R.drawable.transfer_chatting_icona_useinfo;
        imageOptionsBuilder.showImageOnLoading(defaultIcon);
        imageOptionsBuilder.showImageForEmptyUri(defaultIcon);
        imageOptionsBuilder.showImageOnFail(defaultIcon);
        // Images are cached in memory and on disk. RGB_565 uses two bytes per pixel with no alpha,
        // half of ARGB_8888. EXACTLY_STRETCHED scales the bitmap to the target view's size.
        imageOptionsBuilder.cacheInMemory(true);
        imageOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        imageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        imageOptionsBuilder.cacheOnDisk(true);
        imageOptionsBuilder.displayer(new RoundedBitmapDisplayer(0xff3380ec,5));
        imageOptions = imageOptionsBuilder.build();
        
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransHistoryViewHolder holder = null;
        if(null == convertView)
        {
            holder = new TransHistoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_trans_history, null);
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_account_logo);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_account_name);
            holder.infoView = (TextView) convertView.findViewById(R.id.tv_account_info);
            holder.signView = (ImageView) convertView.findViewById(R.id.iv_trans_sign);
            holder.divider = convertView.findViewById(R.id.v_line);
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (TransHistoryViewHolder) convertView.getTag();
        }
        
        // The last row hides its divider and all others show it. Visibility is set on every bind
        // because views are reused.
        if(position == items.size()-1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        
        BankAccountInfo info = items.get(position);
        
        // A non-blank remark is used as the logo URI. Any exception from the loader is printed and
        // the row still binds. A blank remark sets the default icon directly.
        if(!RealmExtensionsKt.isBlank(info.remark)) {
            try {
                ImageLoader.getInstance().displayImage(info.remark, holder.logoView, imageOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.logoView.setImageResource(R.drawable.transfer_chatting_icona_useinfo);
        }
        
        // balance must be non-null since longValue is called on it. Modes 1 and 3 show the title,
        // hiding the name line when the title is blank, plus the formatted account type. Mode 2
        // shows the formatted title, then the status followed by 尾号 and the tail value of code.
        if(info.balance.longValue() == 1L ||
                info.balance.longValue() == 3L) {
            if(RealmExtensionsKt.isBlank(info.title)) {
                holder.nameView.setVisibility(View.GONE);
                holder.infoView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.infoView.setVisibility(View.VISIBLE);
                holder.nameView.setText(info.title);
            }
            holder.infoView.setText(AppUtils.formatAccountType(info.type));
        } else if(info.balance.longValue() == 2L) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.infoView.setVisibility(View.VISIBLE);
            holder.nameView.setText(AppUtils.formatTitle(info.title));
            holder.infoView.setText(info.status + " 尾号" + AppUtils.getTailNumber(info.code));
        }
        
        // The sign icon marks the selected record and is set on every bind.
        if(info.selected) {
            holder.signView.setVisibility(View.VISIBLE);
        } else {
            holder.signView.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    /**
     * Caches the row's views once per inflated view. getView stores it as the view's tag and reads
     * it back for recycled views.
     */
    public class TransHistoryViewHolder {
        public ImageView logoView = null;
        public TextView nameView = null;
        public TextView infoView = null;
        public ImageView signView = null;
        public View divider = null;
    }
}
