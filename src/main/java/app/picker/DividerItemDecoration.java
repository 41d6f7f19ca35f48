/*
 * Draws the theme's listDivider drawable after each RecyclerView child: below it for orientation
 * 1, or to its right for orientation 0. getItemOffsets reserves the same space per item, so each
 * line sits in a gap rather than over the next item.
 */
package app.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述：用于RecyclerView分割线
 * orientation 为 1 时在每项下方绘制分割线，为 0 时在每项右侧绘制分割线
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
	public static final int[] ATTRS = new int[]{
			android.R.attr.listDivider
	};
	public Drawable divider;
	public int orientation;


	public DividerItemDecoration(Context context, int orientation) {
		// Index 0 is the only entry in ATTRS, and the TypedArray is recycled right after reading,
		// as the platform requires.
		final TypedArray a = context.obtainStyledAttributes(ATTRS);
		divider = a.getDrawable(0);
		a.recycle();
		if (orientation != 0 && orientation != 1) {
			throw new IllegalArgumentException("invalid orientation");
		}
		this.orientation = orientation;
	}

	/**
	 * @param canvas Canvas to draw into
	 * @param parent RecyclerView this ItemDecoration is drawing into
	 */
	public void onDraw(Canvas canvas, RecyclerView parent) {
		if (orientation == 1) {
			drawVertical(canvas, parent);
		} else {
			drawHorizontal(canvas, parent);
		}
	}
	
	/**
	 * Spans the parent's width inside its padding and starts just below each child's bottom
	 * margin: a child ending at 200 px with an 8 px margin and a 2 px tall divider gets bounds
	 * from 208 to 210.
	 */
	private void drawVertical(Canvas canvas, RecyclerView parent) {
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(canvas);
		}
	}
	
	/**
	 * Mirror of drawVertical: spans the full padded height, starts right of each child's right
	 * margin and is as wide as the divider's intrinsic width.
	 */
	private void drawHorizontal(Canvas canvas, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int left = child.getRight() +params.rightMargin;
			final int right = left + divider.getIntrinsicWidth();
			divider.setBounds(left, top, right, bottom);
			divider.draw(canvas);
		}
	}

	/**
	 * This older position-based overload is what RecyclerView's view-based overload calls by
	 * default. It pads only the bottom or right edge, by the divider's intrinsic size.
	 */
	@Override
	public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
		if (orientation == 1) {
			outRect.set(0, 0, 0, divider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
		}
	}
}
