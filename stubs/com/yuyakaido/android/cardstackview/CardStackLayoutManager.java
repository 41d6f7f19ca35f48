// Stand-in for CardStackView 2.3 (com.yuyakaido.android:card-stack-view): CardStackLayoutManager,
// lays the adapter's items out as a stack (the top card over the next few, each smaller by the
// scale interval and shifted by the translation interval towards StackFrom); the RecyclerView's
// drag moves and tilts the top card, and on release a drag past the swipe threshold swipes it
// away (the next card comes up), anything less puts it back. The listener hears each step.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final Context context;
    private final CardStackListener listener;
    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8.0f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20.0f;

    private int topPosition;
    private int appearedPosition = RecyclerView.NO_POSITION;
    private int dx;
    private int dy;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        update(recycler, state.getItemCount());
    }

    @Override
    public boolean canScrollHorizontally() {
        return topPosition < getItemCount();
    }

    @Override
    public boolean canScrollVertically() {
        return topPosition < getItemCount();
    }

    @Override
    public int scrollHorizontallyBy(int d, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.dx -= d;
        update(recycler, state.getItemCount());
        notifyDragging();
        return d;
    }

    @Override
    public int scrollVerticallyBy(int d, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.dy -= d;
        update(recycler, state.getItemCount());
        notifyDragging();
        return d;
    }

    @Override
    public void onScrollStateChanged(int s) {
        if (s != RecyclerView.SCROLL_STATE_IDLE || (dx == 0 && dy == 0)) {
            return;
        }
        // Past the threshold the top card is dropped at once and the next one laid out; the
        // library first animates the card off screen and only then reports the swipe.
        if (getRatio() >= 1.0f && topPosition < getItemCount()) {
            Direction direction = getDirection();
            View gone = getTopView();
            int gonePosition = topPosition;
            topPosition++;
            dx = 0;
            dy = 0;
            listener.onCardSwiped(direction);
            listener.onCardDisappeared(gone, gonePosition);
        } else {
            dx = 0;
            dy = 0;
            // The card jumps back on the next layout; the library animates its return before
            // reporting the cancel.
            listener.onCardCanceled();
        }
        requestLayout();
    }

    private void notifyDragging() {
        if (dx != 0 || dy != 0) {
            listener.onCardDragging(getDirection(), getRatio());
        }
    }

    private Direction getDirection() {
        // Vertical drags count as swipes here; by default the library accepts only Left and Right
        // and returns other drags.
        if (Math.abs(dy) > Math.abs(dx)) {
            return dy < 0 ? Direction.Top : Direction.Bottom;
        }
        return dx < 0 ? Direction.Left : Direction.Right;
    }

    private float getRatio() {
        float limitX = getWidth() * swipeThreshold;
        float limitY = getHeight() * swipeThreshold;
        float ratioX = limitX <= 0 ? 0 : Math.abs(dx) / limitX;
        float ratioY = limitY <= 0 ? 0 : Math.abs(dy) / limitY;
        return Math.min(Math.max(ratioX, ratioY), 1.0f);
    }

    private void update(RecyclerView.Recycler recycler, int itemCount) {
        detachAndScrapAttachedViews(recycler);
        if (topPosition >= itemCount) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        float density = context.getResources().getDisplayMetrics().density;
        int last = (int) Math.min((long) topPosition + visibleCount, itemCount);
        for (int i = topPosition; i < last; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child, 0);
            measureChildWithMargins(child, 0, 0);
            layoutDecoratedWithMargins(child, left, top, right, bottom);
            int index = i - topPosition;
            if (index == 0) {
                child.setTranslationX(dx);
                child.setTranslationY(dy);
                child.setScaleX(1.0f);
                child.setScaleY(1.0f);
                child.setRotation(getWidth() == 0 ? 0 : dx * maxDegree / getWidth());
            } else {
                float scale = 1.0f - index * (1.0f - scaleInterval);
                float shift = index * translationInterval * density;
                child.setRotation(0);
                child.setScaleX(scale);
                child.setScaleY(scale);
                child.setTranslationX(shiftX(shift));
                child.setTranslationY(shiftY(shift));
            }
        }
        if (appearedPosition != topPosition && getTopView() != null) {
            appearedPosition = topPosition;
            listener.onCardAppeared(getTopView(), topPosition);
        }
    }

    private float shiftX(float shift) {
        switch (stackFrom) {
            case Left:
            case TopAndLeft:
            case BottomAndLeft:
                return -shift;
            case Right:
            case TopAndRight:
            case BottomAndRight:
                return shift;
            default:
                return 0;
        }
    }

    private float shiftY(float shift) {
        switch (stackFrom) {
            case Top:
            case TopAndLeft:
            case TopAndRight:
                return -shift;
            case Bottom:
            case BottomAndLeft:
            case BottomAndRight:
                return shift;
            default:
                return 0;
        }
    }

    public View getTopView() {
        return findViewByPosition(topPosition);
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    /** Spacing, in dp, by which each card behind the top one is shifted towards StackFrom. */
    public void setTranslationInterval(float translationInterval) {
        if (translationInterval < 0.0f) {
            throw new IllegalArgumentException("TranslationInterval must be greater than or equal 0.0f");
        }
        this.translationInterval = translationInterval;
    }

    /** Scale of each card relative to the one in front of it (1.0f keeps all cards the same size). */
    public void setScaleInterval(float scaleInterval) {
        if (scaleInterval < 0.0f) {
            throw new IllegalArgumentException("ScaleInterval must be greater than or equal 0.0f.");
        }
        this.scaleInterval = scaleInterval;
    }
}
