/*
 * Lists MerchantInfoVo entries as rows inflated from item_merchant_list, showing each merchant's
 * picture, name, first category name and distance. Pictures load through Universal Image Loader
 * with the shared displayOptions, and rows without an image URL get the default drawable. The
 * distance text is computed per row into the distance and distanceText fields, which every getView
 * call overwrites.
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

import app.helper.RealmExtensionsKt;
import app.pay.settings.PayConfig;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import shared.util.text.builder.StringBuilders;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.MerchantInfoVo;

import java.util.List;

public class MerchantAdapter extends BaseAdapter {

    public final String TAG = MerchantAdapter.class.getSimpleName();
    public Context context;
    public List<MerchantInfoVo> merchants;
    public String distanceText;
    public int distance;
    public DisplayImageOptions displayOptions;
  
    public MerchantAdapter( Context context, List<MerchantInfoVo> merchantInfoList ) {
        // The default restau_default drawable is shown while loading and on failure. Decoded
        // images are cached in memory, scaled to the exact view size, decoded as RGB_565, and
        // rotated according to their EXIF data.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.restau_default);
        builder.showImageOnFail(R.drawable.restau_default);
        builder.cacheInMemory(true);
        builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.considerExifParams(true);
        displayOptions = builder.build();
        this.context = context;
        merchants = merchantInfoList;
    }

    @Override
    public int getCount() {
        return merchants.size();
    }

    @Override
    public Object getItem(int position) {
        return merchants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( final int position, View view, ViewGroup parent ) {
        MerchantHolder merchantHolder;
        if (view == null) {
            merchantHolder = new MerchantHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_merchant_list, null);
            merchantHolder.picView = (ImageView) view.findViewById(R.id.iv_merchant_pic);
            merchantHolder.nameView = (TextView) view.findViewById(R.id.tv_merchant_name);
            merchantHolder.categoryView = (TextView) view.findViewById(R.id.tv_merchant_category);
            merchantHolder.distanceView = (TextView) view.findViewById(R.id.tv_merchant_distance);
            view.setTag(merchantHolder);
        } else {
            merchantHolder = (MerchantHolder) view.getTag();
        }
        MerchantInfoVo merchantInfoVo = merchants.get(position);
        // A blank URL sets the default drawable directly, which replaces any picture left on a
        // recycled row.
        if (!RealmExtensionsKt.isBlank(merchantInfoVo.getImageUrl())) {
            String oldLogoUrl = merchantInfoVo.getImageUrl();
            int i = oldLogoUrl.lastIndexOf("");
            String newLogoUrl = oldLogoUrl.substring(0, i) + "" + oldLogoUrl.substring(i, oldLogoUrl.length());
            // The final URL joins PayConfig.bankCodeSuffix and the stored URL through
            // StringBuilders.appendTwo, and it is logged before the load starts.
            String logoUrl = StringBuilders.appendTwo(new StringBuilder(), PayConfig.bankCodeSuffix, newLogoUrl);
            app.util.AppUtils.logMessage(TAG, "" + logoUrl);
            ImageLoader.getInstance().displayImage(logoUrl, merchantHolder.picView, displayOptions);
        } else {
            merchantHolder.picView.setImageResource(R.drawable.restau_default);
        }
        // Blank names and blank category names are shown as empty text.
        merchantHolder.nameView.setText(RealmExtensionsKt.isBlank(merchantInfoVo.getName()) ? "" : merchantInfoVo.getName());
        merchantHolder.categoryView.setText(RealmExtensionsKt.isBlank(merchantInfoVo.getFirsttypename()) ? "" : merchantInfoVo.getFirsttypename());
        distance = merchantInfoVo.getDistance();
        if (!RealmExtensionsKt.isBlank(Integer.valueOf(distance))) {
            // Distances of 1000 or more are shown in thousands to one decimal place: 1234 gives
            // 12.34, rounded to 12, then 1.2, and 1000 gives "1.0". Values from 1 to 999 are shown
            // as whole numbers, and zero or negative values as empty text.
            if (distance >= 1000) {
                distanceText = Math.round(distance / 1000f * 10) / 10.0 + "";
            } else if (distance > 0) {
                distanceText = StringBuilders.appendIntAndString(new StringBuilder(), distance, "");
            } else {
                distanceText = "";
            }
        } else {
            distanceText = "";
        }
        merchantHolder.distanceView.setText(distanceText);
        return view;
    }

    /**
     * Holds one row's child views; it is stored as the row's tag when the row is first inflated.
     */
    public class MerchantHolder {
        public ImageView picView;
        public TextView nameView;
        public TextView categoryView;
        public TextView distanceView;
    }

}
