/*
 * Shows a transfer history as rows, placing each record on the right when the current account paid
 * it and on the left otherwise, with an optional date line above it. Each row shows the amount
 * formatted from cents, the remark, a status name looked up in PayConfig.cardTypeNames and, when
 * the matching icon URL field is set, an avatar loaded with shared cached display options. The
 * constructor builds those options once; getView reuses row views through a TransactionViewHolder
 * kept in each view's tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvinia.sdkwallet.R;

import app.finance.fragment.MerchantUtils;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import app.model.TransferRecord;
import app.pay.settings.PayConfig;
import app.helper.StringUtil;

import java.util.List;

public class TransactionHistoryAdapter extends BaseAdapter {
    public Context context;
    public List<TransferRecord> transactions;
    /**
     * Avatar URLs for incoming (left) and outgoing (right) rows; they are public fields not set by
     * the constructor, and while one is blank no avatar load starts for that side.
     */
    public String leftIconUrl;
    public String rightIconUrl;

    public DisplayImageOptions imageOptions;
    /**
     * Compared with each record's payerId to choose the row side; the constructor replaces this
     * default with its id argument, which must be non-null because equals is called on it.
     */
    public String currentAccountId = "";

    public TransactionHistoryAdapter(Context context,
									 String id,
									 List<TransferRecord> transactions) {

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Loading, empty-URI and failure images are all the same user drawable, so a pending,
        // missing or failed avatar looks the same.
        builder.showImageOnLoading(R.drawable.perinf_user);
        // 设置图片Uri为空或是错误的时候显示的图片
        builder.showImageForEmptyUri(R.drawable.perinf_user);
        // 设置图片加载或解码过程中发生错误显示的图片
        builder.showImageOnFail(R.drawable.perinf_user);
        // 设置下载的图片是否缓存在内存中
        builder.cacheInMemory(true);
        // 设置下载的图片是否缓存在SD卡中
        builder.cacheOnDisk(true);
        // 设定图片的解码类型
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        // 设置图片的显示方式(RoundedBitmapDisplayer)
        builder.displayer(new RoundedBitmapDisplayer(
                android.graphics.Color.rgb(0x33, 0x80, 0xEC),5));
        // 设置图片的缩放类型
        builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        // Built once and shared by every row's image load.
        imageOptions = builder.build();

        this.context = context;
        currentAccountId = id;
        this.transactions = transactions;
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public Object getItem(int position) {
        return transactions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        TransactionViewHolder viewHolder;
        // A new row is inflated without a parent and its eleven views found once; a recycled row
        // takes its holder from the tag.
        if (convertView == null) {
            viewHolder = new TransactionViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_trans_account_history, null);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.rlLeftView = (RelativeLayout) convertView
                    .findViewById(R.id.rl_left_view);
            viewHolder.ivLeftIcon = (ImageView) convertView
                    .findViewById(R.id.iv_user_left_icon);
            viewHolder.tvLeftAmount = (TextView) convertView
                    .findViewById(R.id.tv_trans_left_amount);
            viewHolder.tvLeftInfo = (TextView) convertView
                    .findViewById(R.id.tv_trans_left_info);
            viewHolder.rlRightView = (RelativeLayout) convertView
                    .findViewById(R.id.rl_right_view);
            viewHolder.ivRightIcon = (ImageView) convertView
                    .findViewById(R.id.iv_user_right_icon);
            viewHolder.tvRightAmount = (TextView) convertView
                    .findViewById(R.id.tv_trans_right_amount);
            viewHolder.tvRightInfo = (TextView) convertView
                    .findViewById(R.id.tv_trans_right_info);
            viewHolder.tvRightState = (TextView) convertView
                    .findViewById(R.id.tv_right_state);
            viewHolder.tvLeftState = (TextView) convertView
                    .findViewById(R.id.tv_left_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TransactionViewHolder) convertView.getTag();
        }
        // 设置对应的数据
        if (transactions.get(position).flagged) {
            viewHolder.tvDate.setVisibility(View.VISIBLE);
            viewHolder.tvDate.setText(transactions.get(position).transferTime == null ? "" : transactions.get(position).transferTime);
        } else {
            viewHolder.tvDate.setVisibility(View.GONE);
        }
        // A record is outgoing only when its payerId equals the current account id; a null payerId
        // or any other id goes to the incoming branch.
        if (currentAccountId.equals(transactions.get(position).payerId)) {// 支出
            // 支出记录
            viewHolder.rlLeftView.setVisibility(View.GONE);
            viewHolder.rlRightView.setVisibility(View.VISIBLE);
            // The amount field holds cents and MerchantUtils turns it into display text.
            viewHolder.tvRightAmount.setText(MerchantUtils.formatAmountFromCents(transactions.get(position).amount));
            viewHolder.tvRightInfo.setText(transactions.get(position).remark == null ? "" : transactions.get(position).remark);
            // The status is mapped to a display name; a missing or blank name leaves the state
            // text empty.
            final String name = PayConfig.cardTypeNames.get(transactions.get(position).status);
            viewHolder.tvRightState.setText(StringUtil.isBlank(name) ? "" : name);
            // 支出流水记录中加载头像
            if (!StringUtil.isBlank(rightIconUrl)) {
                // Errors raised when starting the image load are printed instead of escaping
                // getView.
                try {
                    ImageLoader.getInstance().displayImage(rightIconUrl,
                            viewHolder.ivRightIcon, imageOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {// 收入
            // 收入记录
            viewHolder.rlLeftView.setVisibility(View.VISIBLE);
            viewHolder.rlRightView.setVisibility(View.GONE);
            viewHolder.tvLeftAmount.setText(MerchantUtils.formatAmountFromCents(transactions.get(position).amount));
            viewHolder.tvLeftInfo.setText(transactions.get(position).remark == null ? "" : transactions.get(position).remark);
            final String name = PayConfig.cardTypeNames.get(transactions.get(position).status);
            viewHolder.tvLeftState.setText(StringUtil.isBlank(name) ? "" : name);
            // 收入流水记录中加载头像
            if (!StringUtil.isBlank(leftIconUrl)) {
                try {
                    ImageLoader.getInstance().displayImage(leftIconUrl,
                            viewHolder.ivLeftIcon, imageOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return convertView;
    }

    /**
     * Holds the date line and both row halves; getView shows one half per record and hides the
     * other.
     */
    public class TransactionViewHolder {
        public TextView tvDate;
        public RelativeLayout rlLeftView;
        public ImageView ivLeftIcon;
        public TextView tvLeftAmount;
        public TextView tvLeftInfo;
        public RelativeLayout rlRightView;
        public ImageView ivRightIcon;
        public TextView tvRightAmount;
        public TextView tvRightInfo;
        public TextView tvRightState;
        public TextView tvLeftState;
    }
}
