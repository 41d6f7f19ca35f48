/*
 * Flipper that keeps horizontal swipes from being taken by a scrolling parent. It does this by
 * toggling requestDisallowInterceptTouchEvent based on how far the finger has moved since it went
 * down. After showNext or showPrevious, it updates a row of indicator views so that only the one
 * at the displayed child index is enabled. The registered FlipListener must be a
 * FlipperAdapter.FlipListenerAdapter, because both methods cast it to reach its owner's
 * indicatorLayout.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import app.adapter.FlipperAdapter;

public class CustomViewFlipper extends ViewFlipper {

	public float downX = 0.0f;
	public float downY = 0.0f;
	/**
	 * Minimum horizontal movement in pixels before the parent is told not to intercept.
	 */
	public float touchSlop = 3.0f;
	public FlipListener flipListener;

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
            	// Raw screen coordinates, so the measurement is not affected by the view's own
            	// position.
            	downX = ev.getRawX();
            	downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            	// Lifting the finger lets the parent intercept again for the next gesture.
            	getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(downX - ev.getRawX());
                float deltaY = Math.abs(downY - ev.getRawY());
                // Horizontal wins only if it is past the slop and larger than the vertical
                // movement; for example, dx 10 and dy 4 blocks the parent, while dx 2 lets it
                // intercept.
                if (deltaX > touchSlop && deltaX > deltaY) {
                	getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                	getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

	@Override
	public void showNext() {
		super.showNext();
		if (flipListener != null) {
			// The cast throws ClassCastException if the listener is of another FlipListener type.
			FlipperAdapter.FlipListenerAdapter listener = (FlipperAdapter.FlipListenerAdapter) flipListener;
			// 只启用当前页对应的指示点
			for (int i = 0; i < listener.owner.indicatorLayout.getChildCount(); i++) {
				listener.owner.indicatorLayout.getChildAt(i).setEnabled(false);
			}
			// The indicator index equals the displayed child index; if there is no indicator at
			// that index, the enable step is skipped.
			View childAt = listener.owner.indicatorLayout.getChildAt(getDisplayedChild());
			if (childAt != null) {
				childAt.setEnabled(true);
			}
		}
	}

	
	@Override
	public void showPrevious() {
		super.showPrevious();
		if (flipListener != null) {
			// Same indicator update as showNext, run after moving back one child.
			FlipperAdapter.FlipListenerAdapter listener = (FlipperAdapter.FlipListenerAdapter) flipListener;
			for (int i = 0; i < listener.owner.indicatorLayout.getChildCount(); i++) {
				listener.owner.indicatorLayout.getChildAt(i).setEnabled(false);
			}
			listener.owner.indicatorLayout.getChildAt(getDisplayedChild()).setEnabled(true);
		}
	}

	public CustomViewFlipper(Context context) {
		super(context);
	}

	
	public CustomViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFlipListener(FlipListener flipListener) {
		this.flipListener = flipListener;
	}

	/**
	 * Empty interface; its only role here is to hold the listener that carries the indicator
	 * layout.
	 */
	public static interface FlipListener {
	}

}
