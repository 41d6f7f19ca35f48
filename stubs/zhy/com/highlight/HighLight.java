// Stand-in for Highlight 1.8 (com.isanwenyu.highlight, zhy.com.highlight): HighLight, a guide overlay
// over an activity: a dark mask with a hole cut around each highlighted view (by its LightShape)
// and a tip layout placed by its OnPosCallback. In next mode the highlights are shown one at a
// time. A tap on the mask removes it when autoRemove is on; intercept keeps touches from the
// views below.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;

public class HighLight implements ViewTreeObserver.OnGlobalLayoutListener {
    public static class ViewPosInfo {
        public int layoutId = -1;
        public RectF rectF;
        public MarginInfo marginInfo;
        public View view;
        public OnPosCallback onPosCallback;
        public LightShape lightShape;
    }

    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    public interface LightShape {
        void shape(Bitmap bitmap, ViewPosInfo viewPosInfo);
    }

    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    private final Context mContext;
    private final View mAnchor;
    private final List<ViewPosInfo> mViewRects = new ArrayList<>();
    private boolean intercept = true;
    private boolean autoRemove = true;
    private boolean next;
    private boolean mShowing;
    private int maskColor = 0xCC000000;
    private int nextIndex;
    private MaskView mMaskView;
    private HighLightInterface.OnLayoutCallback mOnLayoutCallback;
    private HighLightInterface.OnRemoveCallback mOnRemoveCallback;

    public HighLight(Context context) {
        mContext = context;
        mAnchor = ((Activity) context).findViewById(android.R.id.content);
        mAnchor.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        mAnchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (mOnLayoutCallback != null) {
            mOnLayoutCallback.onLayouted();
        }
    }

    public HighLight intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight enableNext() {
        this.next = true;
        return this;
    }

    public boolean isNext() {
        return next;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public HighLight setOnLayoutCallback(HighLightInterface.OnLayoutCallback callback) {
        mOnLayoutCallback = callback;
        return this;
    }

    public HighLight setOnRemoveCallback(HighLightInterface.OnRemoveCallback callback) {
        mOnRemoveCallback = callback;
        return this;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        View view = mAnchor.findViewById(viewId);
        if (view == null) {
            view = ((Activity) mContext).findViewById(viewId);
        }
        return addHighLight(view, decorLayoutId, onPosCallback, lightShape);
    }

    public HighLight addHighLight(View view, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        if (view == null) {
            return this;
        }
        ViewPosInfo info = new ViewPosInfo();
        info.layoutId = decorLayoutId;
        info.view = view;
        info.onPosCallback = onPosCallback;
        info.lightShape = lightShape;
        updateInfo(info);
        mViewRects.add(info);
        return this;
    }

    /** Places the info's rect over its view (in anchor coordinates) and asks for the tip's margins. */
    private void updateInfo(ViewPosInfo info) {
        Rect rect = locationInAnchor(info.view);
        info.rectF = new RectF(rect);
        info.marginInfo = new MarginInfo();
        if (info.onPosCallback != null) {
            info.onPosCallback.getPos(mAnchor.getWidth() - rect.right, mAnchor.getHeight() - rect.bottom,
                    new RectF(rect), info.marginInfo);
        }
    }

    private Rect locationInAnchor(View view) {
        int[] anchorXY = new int[2];
        int[] viewXY = new int[2];
        mAnchor.getLocationInWindow(anchorXY);
        view.getLocationInWindow(viewXY);
        int left = viewXY[0] - anchorXY[0];
        int top = viewXY[1] - anchorXY[1];
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }

    public HighLight show() {
        if (mMaskView != null) {
            return this;
        }
        for (ViewPosInfo info : mViewRects) {
            updateInfo(info);
        }
        nextIndex = 0;
        mMaskView = new MaskView(mContext);
        mMaskView.showTips(next ? mViewRects.subList(0, Math.min(1, mViewRects.size())) : mViewRects);
        if (autoRemove) {
            mMaskView.setOnClickListener(v -> remove());
        } else if (intercept) {
            mMaskView.setClickable(true);
        }
        ((ViewGroup) mAnchor).addView(mMaskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mShowing = true;
        return this;
    }

    /** In next mode, shows the following highlight, or removes the guide after the last one. */
    public HighLight next() {
        // Returns quietly when no overlay is shown, whereas the library throws a
        // NullPointerException asking for show() to be called first.
        if (mMaskView == null || !next) {
            return this;
        }
        nextIndex++;
        if (nextIndex >= mViewRects.size()) {
            return remove();
        }
        mMaskView.showTips(mViewRects.subList(nextIndex, nextIndex + 1));
        return this;
    }

    public HighLight remove() {
        if (mMaskView == null) {
            return this;
        }
        ViewGroup parent = (ViewGroup) mMaskView.getParent();
        if (parent != null) {
            parent.removeView(mMaskView);
        }
        mMaskView = null;
        mShowing = false;
        if (mOnRemoveCallback != null) {
            mOnRemoveCallback.onRemove();
        }
        return this;
    }

    /** The overlay: draws the mask with the light shapes cut out, and holds the tip views. */
    private final class MaskView extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private List<ViewPosInfo> shown = new ArrayList<>();
        private Bitmap mask;

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }

        void showTips(List<ViewPosInfo> infos) {
            removeAllViews();
            shown = new ArrayList<>(infos);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (ViewPosInfo info : shown) {
                View tip = inflater.inflate(info.layoutId, this, false);
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) info.marginInfo.leftMargin;
                lp.topMargin = (int) info.marginInfo.topMargin;
                lp.rightMargin = (int) info.marginInfo.rightMargin;
                lp.bottomMargin = (int) info.marginInfo.bottomMargin;
                lp.gravity = (lp.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT)
                        | (lp.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
                addView(tip, lp);
            }
            mask = null;
            invalidate();
        }

        private void buildMask() {
            mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mask);
            canvas.drawColor(maskColor);
            Bitmap light = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            for (ViewPosInfo info : shown) {
                ViewPosInfo copy = new ViewPosInfo();
                copy.layoutId = info.layoutId;
                copy.rectF = new RectF(info.rectF);
                copy.marginInfo = info.marginInfo;
                copy.view = info.view;
                copy.onPosCallback = info.onPosCallback;
                copy.lightShape = info.lightShape;
                if (copy.lightShape != null) {
                    copy.lightShape.shape(light, copy);
                }
            }
            canvas.drawBitmap(light, 0, 0, paint);
            light.recycle();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (getWidth() <= 0 || getHeight() <= 0) {
                return;
            }
            if (mask == null || mask.getWidth() != getWidth() || mask.getHeight() != getHeight()) {
                buildMask();
            }
            canvas.drawBitmap(mask, 0, 0, null);
        }
    }
}
