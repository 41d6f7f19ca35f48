/*
 * Builds the rows of a product feed list. Each NativeProductVo picks one section by its type code:
 * an auto-playing image carousel with page dots ("na"), images sharing one row ("np"), a
 * horizontally scrolling image strip ("nsr"), a countdown banner ("ns"), a status image ("nsg") or
 * a colored spacer ("nsp"). Every row inflates one shared layout, and getView hides all sections
 * before showing the one for the row's type. Image views come from createImageView, which caches
 * them by URL, indexes and size and tags them with row and item indexes. Taps are forwarded to one
 * ItemClickListener, while FlingListener and the carousel touch handler share scrollState to tell
 * swipes from taps.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.ui.CountDownView;
import com.evvinia.sdkwallet.ui.CustomViewFlipper;
import com.evvinia.sdkwallet.vo.NativeProductVo;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.helper.DateUtils;
import app.helper.DensityUtils;
import app.helper.DeviceUtils;
import app.helper.RealmExtensionsKt;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class NativeProductAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Context context;
    public List<NativeProductVo> products;
    /**
     * Refers to the holder of the row most recently bound. getView overwrites it on every call.
     */
    public ProductViewHolder holder = null;
    public int screenWidth;
    /**
     * Set to the page-dot layout of the carousel row bound last.
     */
    public LinearLayout pointContainer = null;
    /**
     * picOptions shows a loading placeholder for empty URLs and while loading, and clears the view
     * before each load. countDownOptions has no placeholder. Both cache on disk and in memory,
     * stretch to the view size and decode as RGB_565.
     */
    public DisplayImageOptions picOptions, countDownOptions;
    /**
     * Receives taps from every section. Each tapped view carries its row index and item index in
     * the native_product_one and native_product_two tags.
     */
    public ItemClickListener itemClickListener;
    /**
     * Attached to each countdown view whose start and end times both parse. It stays null until
     * the caller sets it.
     */
    public CountDownView.CountDownListener countDownListener = null;

    public NativeProductAdapter(Context context, List<NativeProductVo> products) {
        //图片加载器初始化
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.picture_loading).showImageOnLoading(R.drawable.picture_loading);
        builder.cacheOnDisk(true);
        builder.cacheInMemory(true);
        builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.resetViewBeforeLoading(true);
        picOptions = builder.build();
        DisplayImageOptions.Builder builder1 = new DisplayImageOptions.Builder();
        builder1.cacheOnDisk(true);
        builder1.cacheInMemory(true);
        builder1.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        builder1.bitmapConfig(Bitmap.Config.RGB_565);
        countDownOptions = builder1.build();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.products = products;
        // The screen width in pixels is read once. It is the base for every computed section
        // height and strip image width.
        screenWidth = DeviceUtils.getScreenWidth(context);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One value is shared by all carousel rows. The touch handler resets it on each event, and
     * FlingListener then overwrites it while the detector handles that event.
     */
    public int scrollState = 2;//0:上下滑动 1：左右滑动，2：点击

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The ViewHolder is built only for a freshly inflated row. Recycled rows get it back from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_native_product, null);
            holder = new ProductViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_vf_layout);
            holder.flipper = (CustomViewFlipper) convertView.findViewById(R.id.vf_a);
            holder.pointLayout = (LinearLayout) convertView.findViewById(R.id.ll_point);
            holder.divider = convertView.findViewById(R.id.v_line);
            holder.singleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_ms);
            holder.singleIcon = (ImageView) convertView.findViewById(R.id.iv_ms_icon);
            holder.countDown = (CountDownView) convertView.findViewById(R.id.cdv_count_down);
            holder.singleInfo = (LinearLayout) convertView.findViewById(R.id.ll_ms_info);
            holder.singleBg = (ImageView) convertView.findViewById(R.id.iv_ms_bg);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_ms_status);
            holder.imageInfo = (LinearLayout) convertView.findViewById(R.id.ll_image_info);
            holder.imageScroll = (HorizontalScrollView) convertView.findViewById(R.id.sv_image);
            holder.scrollImages = (LinearLayout) convertView.findViewById(R.id.ll_scroll_image);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        //设置默认不可见
        holder.container.setVisibility(View.GONE);
        // Recycled views may have served another type. So every section is hidden, and only the
        // branch for this row's type turns its own section back on.
        holder.divider.setVisibility(View.GONE);
        holder.singleLayout.setVisibility(View.GONE);
        holder.singleInfo.setVisibility(View.GONE);
        holder.imageInfo.setVisibility(View.GONE);
        holder.imageScroll.setVisibility(View.GONE);
        final NativeProductVo vo = products.get(position);
        if ("na".equals(vo.getType())) {//自动轮播
            holder.container.setVisibility(View.VISIBLE);
            // Slides and dots from the previous binding are removed, so both are rebuilt to match
            // this row's content.
            holder.flipper.removeAllViews();
            holder.pointLayout.removeAllViews();
            List<NativeProductVo.Content> list = vo.getContent();
            // The height follows the ratio KGBL. A 1080 px wide screen with KGBL 2.0 gives a
            // minimum height of 540 px.
            holder.flipper.setMinimumHeight((int) ((double) screenWidth / vo.getKGBL()));
            // Each content entry adds one dot and one slide at the same index. Slides are made
            // with isInFlipper true, so they get no click listener of their own; taps are found by
            // the touch listener below.
            for (int i = 0; i < list.size(); i++) {
                final NativeProductVo.Content content = list.get(i);
                //添加到页码视图
                LinearLayout pointView = holder.pointLayout;
                ImageView point = new ImageView(context);
                point.setAdjustViewBounds(true);
                point.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
                        DensityUtils.dipToPx(context, 22), DensityUtils.dipToPx(context, 4));
                // Only the first dot starts enabled, and each later dot gets a 12 dp left gap.
                // Every dot is 22 dp by 4 dp.
                boolean isEnable = false;
                if (i > 0) {
                    pointParams.setMargins(DensityUtils.dipToPx(context, 12), 0, 0, 0);
                    isEnable = false;
                } else {
                    isEnable = true;
                }
                point.setEnabled(isEnable);
                point.setLayoutParams(pointParams);
                point.setImageResource(R.drawable.native_view_flipper_point);
                pointView.addView(point, i);
                //查询图片是否存在
                holder.flipper.addView(createImageView(true, position, i, -1, -1, content.getAndroid_logo()));
            }
            pointContainer = holder.pointLayout;
            // Auto-play runs only with two or more slides; a single slide stays still.
            if (list.size() > 1) {
                holder.flipper.startFlipping();
            } else {
                holder.flipper.stopFlipping();
            }
            //轮播Flipper监听事件
            holder.flipper.setOnFlipListener(new CustomViewFlipper.FlipListener() {});
            holder.flipper.requestFocus();
            holder.flipper.requestFocusFromTouch();
            // A new GestureDetector is made on every binding and tied to this row's flipper, so a
            // fling moves the carousel that was touched.
            final GestureDetector gestureDetector = new GestureDetector(context, new FlingListener(holder.flipper));
            holder.flipper.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // scrollState is reset to tap before the detector runs. The detector calls
                    // onFling on the finger lift of a fast gesture, which can change it to 0 or 1.
                    // So a value still at 2 on ACTION_UP means no swipe happened, and the slide
                    // now shown is reported as tapped.
                    scrollState = 2;
                    gestureDetector.onTouchEvent(event);
                    //当轮播视图未滑动时
                    if (2 == scrollState && null != itemClickListener && event.getAction() == MotionEvent.ACTION_UP) {
                        View child = ((CustomViewFlipper) view).getCurrentView();
                        itemClickListener.onItemClick(child);
                    }
                    // A vertical fling returns false and leaves the event unconsumed. Every other
                    // state consumes it.
                    return scrollState == 0 ? false : true;
                }
            });
        } else if ("np".equals(vo.getType())) {//图片自动平分
            holder.imageInfo.setVisibility(View.VISIBLE);
            List<NativeProductVo.Content> list = vo.getContent();
            holder.imageInfo.removeAllViews();
            if (list != null && !list.isEmpty()) {
                // The width is split by integer division before the ratio is applied. With 1080
                // px, three images and KGBL 2.0, the height is 360 / 2.0 = 180 px. The images get
                // width -1, so createImageView gives each weight 1 and they share the row equally.
                // A null or empty list leaves the section visible but empty.
                holder.imageInfo.setMinimumHeight((int) ((double) (screenWidth / list.size()) / vo.getKGBL()));
                for (int i = 0; i < list.size(); i++) {
                    final NativeProductVo.Content content = list.get(i);
                    holder.imageInfo.addView(createImageView(false, position, i, -1, -1, content.getAndroid_logo()));
                }
            }
        } else if ("nsr".equals(vo.getType())) {//多图手动滚动
            holder.imageScroll.setVisibility(View.VISIBLE);
            final List<NativeProductVo.Content> imageUrls = vo.getContent();
            holder.scrollImages.removeAllViews();
            // HDBL scales each strip image's width from the screen width. With 1080 px and 0.4 the
            // images are 432 px wide, and with KGBL 2.0 the strip is at least 216 px tall.
            final int imageWidth = (int) (screenWidth * vo.getHDBL());
            holder.imageScroll.setMinimumHeight((int) ((double) imageWidth / vo.getKGBL()));
            for (int i = 0; i < imageUrls.size(); i++) {
                NativeProductVo.Content content = imageUrls.get(i);
                holder.scrollImages.addView(createImageView(false, position, i, imageWidth, -1, content.getAndroid_logo()));
            }
        } else if ("ns".equals(vo.getType())) {//秒杀倒计时
            holder.singleLayout.setVisibility(View.VISIBLE);
            // Item index 0 is tagged because the banner is a single item. The listener reads both
            // tags from the view it receives.
            holder.singleLayout.setTag(R.id.native_product_one, position);
            holder.singleLayout.setTag(R.id.native_product_two, 0);
            holder.singleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(view);
                    }
                }
            });
            ImageLoader.getInstance().displayImage(vo.getDJSTP(), holder.singleIcon, countDownOptions);
            // Start and end times use the yyyyMMddHHmmss pattern. Before the start, the banner
            // counts down to the start. After the end, it shows an ended state with the day and
            // time parts hidden. In between, it counts down to the end. If either parse gives
            // null, the countdown view and its listener are left as they were.
            Date now = new Date();
            Date startDate = DateUtils.parseDate("yyyyMMddHHmmss", vo.getKSSJ());
            Date endDate = DateUtils.parseDate("yyyyMMddHHmmss", vo.getJSSJ());
            if (startDate != null && endDate != null) {
                if (now.before(startDate)) {
                    holder.countDown.getTv_name().setText("距开始");
                    holder.countDown.startCountDownUntil(startDate);
                } else if (now.after(endDate)) {
                    holder.countDown.getTv_name().setText("已结束");
                    holder.countDown.getLl_day().setVisibility(View.GONE);
                    holder.countDown.getLl_time().setVisibility(View.GONE);
                    holder.countDown.cancelCountDown();
                } else {
                    holder.countDown.getTv_name().setText("距结束");
                    holder.countDown.startCountDownUntil(endDate);
                }
                holder.countDown.setmCountDownListener(countDownListener);
            }
        } else if ("nsg".equals(vo.getType())) {//秒杀图片
            holder.singleInfo.setVisibility(View.VISIBLE);
            List<NativeProductVo.Content> contents = vo.getContent();
            if (contents != null && !contents.isEmpty()) {
                NativeProductVo.Content content = contents.get(0);
                // The status label and its background both come from the VO, keyed by its MSZT
                // value. Only the first content entry feeds the image, and a blank logo shows the
                // placeholder drawable.
                holder.statusText.setText(vo.getMSZTMC(vo.getMSZT()));
                holder.statusText.setBackgroundResource(vo.getMSZTBG(vo.getMSZT()));
                holder.singleInfo.setMinimumHeight((int) ((double) screenWidth / vo.getKGBL()));
                if (RealmExtensionsKt.isBlank(content.getAndroid_logo())) {
                    holder.singleBg.setImageResource(R.drawable.picture_loading);
                } else {
                    ImageLoader.getInstance().displayImage(content.getAndroid_logo(), holder.singleBg, picOptions);
                }
            }
            // The tags and click listener are set even when contents is null or empty, so the
            // section stays tappable.
            holder.singleInfo.setTag(R.id.native_product_one, position);
            holder.singleInfo.setTag(R.id.native_product_two, 0);
            holder.singleInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(view);
                    }
                }
            });
        } else if ("nsp".equals(vo.getType())) {//间隔条
            // GZGD is a height in dp, converted to pixels for the spacer. A blank TCYS uses the
            // global_bg color. A value that Color.parseColor rejects falls back to the same color
            // through the catch.
            int height = DensityUtils.dipToPx(context, (float) vo.getGZGD());
            holder.divider.setVisibility(View.VISIBLE);
            holder.divider.getLayoutParams().height = height;
            try {
                if (RealmExtensionsKt.isBlank(vo.getTCYS())) {
                    holder.divider.setBackgroundResource(R.color.global_bg);
                } else {
                    holder.divider.setBackgroundColor(Color.parseColor(vo.getTCYS()));
                }
            } catch (Exception e) {
                holder.divider.setBackgroundResource(R.color.global_bg);
            }
        } else {//默认
            // An unknown type shows only the spacer, at whatever height and color the view already
            // has.
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Implemented by the caller. The view passed is the tapped image, section or current carousel
     * slide, and its tags hold the row and item indexes.
     */
    public interface ItemClickListener {
        void onItemClick(View view);
    }

    //控件缓存
    public Map<String, ImageView> imageViewCache = new WeakHashMap<>();

    /**
     * Returns an ImageView for item pos_two of row pos_one. A cached view is reused when the same
     * URL, indexes and size were seen before. The key is their plain concatenation: url "a.png",
     * row 3, item 0, width -1 and height -1 give "a.png30-1-1". A cached view is first detached
     * from its parent, so the caller can add it again. A width of -1 or -2 (the LayoutParams
     * MATCH_PARENT and WRAP_CONTENT values) also gets weight 1 so siblings share space; any other
     * width is a fixed pixel size. Views outside a flipper get their own click listener.
     */
    public final ImageView createImageView(boolean isInFlipper, final int pos_one, int pos_two, int width, int height, String url) {
        String widgetKey = url + pos_one + pos_two + width + height;
        if (imageViewCache.get(widgetKey) != null) {
            if (imageViewCache.get(widgetKey).getParent() != null && imageViewCache.get(widgetKey).getParent() instanceof ViewGroup)
                ((ViewGroup) imageViewCache.get(widgetKey).getParent()).removeView(imageViewCache.get(widgetKey));
            return imageViewCache.get(widgetKey);
        }
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setTag(R.id.native_product_one, pos_one);
        image.setTag(R.id.native_product_two, pos_two);
        if (-1 == width || -2 == width) {
            image.setLayoutParams(new LinearLayout.LayoutParams(width, height, 1));
        } else {
            image.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }
        if (RealmExtensionsKt.isBlank(url)) {
            image.setImageResource(R.drawable.picture_loading);
        } else {
            ImageLoader.getInstance().displayImage(url, image, picOptions);
        }
        if (!isInFlipper) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(view);
                    }
                }
            });
        }
        imageViewCache.put(widgetKey, image);
        return image;
    }

    /**
     * Holds every section of the shared row layout. getView shows exactly one of them per row, or
     * the spacer for unknown types.
     */
    public class ProductViewHolder {
        public RelativeLayout container;//自动轮播
        public CustomViewFlipper flipper;
        public LinearLayout pointLayout;

        public View divider;//间隔条

        public RelativeLayout singleLayout;//秒杀倒计时
        public ImageView singleIcon;
        public CountDownView countDown;

        public LinearLayout singleInfo;//秒杀图片
        public ImageView singleBg;
        public TextView statusText;

        public LinearLayout imageInfo;//图片自动等分

        public HorizontalScrollView imageScroll;//图片滚动
        public LinearLayout scrollImages;

    }

    /**
     * Moves one carousel on horizontal flings and records in scrollState what kind of gesture it
     * was. Only onFling does anything beyond the defaults.
     */
    public class FlingListener extends GestureDetector.SimpleOnGestureListener {
        public ViewFlipper flipper;
        /**
         * These thresholds are compared against raw MotionEvent x coordinates and GestureDetector
         * velocities. They are in pixels and pixels per second, with no density scaling.
         */
        public int minFlingDistance = 80;
        public int minFlingVelocity = 150;

        public FlingListener(ViewFlipper flipper) {
            this.flipper = flipper;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.i("onFling", "e1.getX()=" + e1.getX() + "\ne2.getX()=" + e2.getX());
            // A fling more vertical than horizontal is marked 0, so the touch handler leaves the
            // event unconsumed.
            if (Math.abs(velocityY) > Math.abs(velocityX)) {
                scrollState = 0;
                return false;
            }
            // This branch handles a finger moving left. For example, e1 at x 500 and e2 at x 380
            // with velocityX -900 passes both the 80 px and 150 checks, so the next slide is
            // shown. Auto-play is stopped before the manual step and started again after it.
            if (e1.getX() - e2.getX() > minFlingDistance && Math.abs(velocityX) > minFlingVelocity) {
                if (flipper.getChildCount() > 1) {
                    flipper.stopFlipping();
                    flipper.setInAnimation(context, R.anim.anim_view_flipper_left_ain);
                    flipper.setOutAnimation(context, R.anim.anim_view_flipper_left_aout);
                    flipper.showNext();
                    flipper.startFlipping();
                }
            } else if (e2.getX() - e1.getX() > minFlingDistance && Math.abs(velocityX) > minFlingVelocity) {
                if (flipper.getChildCount() > 1) {
                    flipper.stopFlipping();
                    flipper.setInAnimation(context, R.anim.anim_view_flipper_right_ain);
                    flipper.setOutAnimation(context, R.anim.anim_view_flipper_right_aout);
                    flipper.showPrevious();
                    flipper.startFlipping();
                }
            } else {
                // A fling too short or too slow counts as a tap, so the touch handler reports a
                // click on ACTION_UP.
                scrollState = 2;
                return false;
            }
            // Any horizontal swipe that passed the checks is marked 1, even when the flipper has
            // one slide and nothing moved. False is returned in every case because the touch
            // handler ignores the detector's result.
            scrollState = 1;
            return false;
        }
    }
}
