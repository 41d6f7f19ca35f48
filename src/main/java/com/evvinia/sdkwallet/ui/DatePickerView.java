/*
 * Shows a vertical wheel of strings. The selected item is drawn at the centre and its neighbours
 * above and below, with text size and alpha shrinking the further each sits from the centre.
 * Dragging changes moveOffset. Once the offset passes half of one item spacing (minTextSize *
 * 2.8), the selection moves one item and the offset is pulled back by a full spacing. In loop mode
 * this is done by rotating the list so selectedIndex stays put; otherwise selectedIndex itself
 * changes. After release, a Timer task posts to the handler every 10 ms to ease the offset back to
 * zero. Drawing waits until onMeasure has sized the text from the view height.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.AppUtils;

import androidx.core.content.ContextCompat;

import com.evvinia.sdkwallet.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DatePickerView extends View {

	/**
	 * Pixels the offset moves back towards zero on each settle tick.
	 */
	private static final float MOVE_SPEED = 10.0f;
	public Context context;
	public Timer timer;
	public ScrollTask scrollTask;
	public Paint centerPaint;
	public Paint outerPaint;
	public List<String> data;
	public float maxTextSize = 80;
	public float minTextSize = 40;
	public float maxAlpha = 255;
	public float minAlpha = 120;
	public float lastTouchY;
	/**
	 * Vertical drag distance of the centre item from the middle; its sign gives the direction.
	 */
	public float moveOffset = 0.0f;
	/**
	 * In loop mode this stays fixed while the list rotates beneath it.
	 */
	public int selectedIndex;
	public int viewHeight;
	public int viewWidth;
	public boolean isLoop = true;
	public boolean isMeasured = false;
	public boolean canScroll = true;

	public DatePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		timer = new Timer();
		data = new ArrayList<String>();

		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setStyle(Style.FILL);
		centerPaint.setTextAlign(Align.CENTER);
		centerPaint.setColor(ContextCompat.getColor(this.context, R.color.ime_text_color0));

		outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outerPaint.setStyle(Style.FILL);
		outerPaint.setTextAlign(Align.CENTER);
		outerPaint.setColor(ContextCompat.getColor(this.context, R.color.ime_text_color0));
	}

	// Moves the offset back towards zero step by step after the finger is lifted
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (Math.abs(moveOffset) < MOVE_SPEED) {
				moveOffset = 0.0F;
				if (scrollTask != null) {
					scrollTask.cancel();
					scrollTask = null;
				}
			} else {
				moveOffset = moveOffset - moveOffset / Math.abs(moveOffset) * MOVE_SPEED;
			}

			invalidate();
		}
	};

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isMeasured) {

			float scale = calculateScale(viewHeight / 4.0F, moveOffset);

			float size = AppUtils.scaleOffset(maxTextSize, minTextSize, scale, minTextSize);
			centerPaint.setTextSize(size);


			centerPaint.setAlpha((int) AppUtils.scaleOffset(maxAlpha, minAlpha, scale, minAlpha));
			float x = (float) (viewWidth / 2.0);
			Paint.FontMetricsInt fmi = centerPaint.getFontMetricsInt();

			// Subtracting the middle of the font's top and bottom centres the glyphs vertically on
			// the offset midline, not on their baseline.
			float baseline = (float) ((float) (viewHeight / 2.0 + moveOffset) - (fmi.top / 2.0 + fmi.bottom / 2.0));
			canvas.drawText(data.get(selectedIndex), x, baseline, centerPaint);

			int i = 1;
			while (selectedIndex - i >= 0) {
				drawItem(canvas, i, -1);
				++i;
			}

			i = 1;
			while (selectedIndex + i < data.size()) {
				drawItem(canvas, i, 1);
				++i;
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		int motionEvent = event.getActionMasked();
		switch (motionEvent) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any settle animation still running, so the finger takes over from
			// the current offset.
			if (scrollTask != null) {
				scrollTask.cancel();
				scrollTask = null;
			}
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveOffset = moveOffset + (event.getY() - lastTouchY);

			// With viewHeight 700, maxTextSize is 100 and minTextSize about 45.45, so the spacing
			// is about 127.3 and one item is passed once the drag exceeds about 63.6 px.
			if (moveOffset > minTextSize * 2.8F / 2) {
				if (!isLoop && selectedIndex == 0) {
					// At the first item without looping, only lastTouchY is updated, so the offset
					// is not wrapped and the selection stays.
					lastTouchY = event.getY();
					invalidate();
					return true;
				}
				if (!isLoop)
					selectedIndex--;
				rotateDataBackward();
				moveOffset = moveOffset - minTextSize * 2.8F;
			}

			else if (moveOffset < minTextSize * (-2.8F) / 2) {
				// The last item stops upward drags when not looping.
				if (!isLoop && selectedIndex == data.size() - 1) {
					lastTouchY = event.getY();
					invalidate();
					return true;
				}
				if (!isLoop)
					selectedIndex++;
				rotateDataForward();
				moveOffset = moveOffset + minTextSize * 2.8F;
			}
			lastTouchY = event.getY();
			invalidate();
			break;

		case MotionEvent.ACTION_UP:
			// A release with no real offset skips the timer; otherwise any earlier task is
			// replaced so only one settle runs.
			if (Math.abs(moveOffset) < 0.0001) {
				moveOffset = 0;
			} else {
				if (scrollTask != null) {
					scrollTask.cancel();
					scrollTask = null;
				}
				scrollTask = new ScrollTask(handler);
				timer.schedule(scrollTask, 0, 10);
			}
		default:
			break;
		}

		return true;
	}

	public class ScrollTask extends TimerTask {
		public Handler handler;

		public ScrollTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			handler.sendMessage(handler.obtainMessage());
		}
	}

	/**
	 * Gives 1 at the centre, falling quadratically to 0 at len and clamped there. With len 100 and
	 * offset 50 the scale is 0.75.
	 */
	public final float calculateScale(float len, float moveOffset) {
		float scale = (float) (1.0 - Math.pow(moveOffset / len, 2));
		scale = scale < 0 ? 0 : scale;
		return scale;
	}

	/**
	 * Moves the first item to the end, so every item's index drops by one. Outside loop mode it
	 * does nothing.
	 */
	public final void rotateDataForward() {
		if (isLoop) {
			String first = data.get(0);
			data.remove(0);
			data.add(first);
		}
	}

	public final void drawItem(Canvas canvas, int indexOffset, int factor) {
		// Distance of this neighbour from the centre. factor is -1 for items above and 1 for items
		// below, so adding factor * moveOffset keeps the drag moving every row the same way.
		float offsetAbsolute = minTextSize * 2.8f * indexOffset + factor * moveOffset;

		float scale = calculateScale(viewHeight / 4.0f, offsetAbsolute);

		float size = AppUtils.scaleOffset(maxTextSize, minTextSize, scale, minTextSize);
		outerPaint.setTextSize(size);
		int alpha = (int) AppUtils.scaleOffset(maxAlpha, minAlpha, scale, minAlpha);
		outerPaint.setAlpha(alpha);

		float x = (float) (viewWidth / 2.0);
		Paint.FontMetricsInt fmi = outerPaint.getFontMetricsInt();
		// For items above, this works out to centre - spacing * i + moveOffset.
		float y = (float) ((float) (viewHeight / 2.0 + factor * offsetAbsolute) - (fmi.top / 2.0 + fmi.bottom / 2.0));

		canvas.drawText(data.get(selectedIndex + factor * indexOffset), x, y, outerPaint);
	}

	public final void rotateDataBackward() {
		if (isLoop) {
			String last = data.get(data.size() - 1);
			data.remove(data.size() - 1);
			data.add(0, last);
		}
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When scrolling is off, touches are refused before onTouchEvent ever sees them.
		return canScroll && super.dispatchTouchEvent(ev);
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
		// Text sizes follow the measured height: the largest is a seventh of it and the smallest
		// is that divided by 2.2.
		maxTextSize = (viewHeight / 7.0f);
		minTextSize = maxTextSize / 2.2f;
		isMeasured = true;
		invalidate();
	}

	public void setData(List<String> datas) {
		data = datas;
		// The initial selection is a quarter of the way in; for example, 12 items select index 3.
		selectedIndex = data.size() / 4;
		invalidate();
	}

	public void setSelected(int selected) {
		selectedIndex = selected;
		if (isLoop) {
			// In loop mode the list is rotated until the chosen item sits at size / 2. With 10
			// items and a selection of 8, the distance is -3, so three forward rotations leave the
			// item at index 5.
			int distance = data.size() / 2 - selectedIndex;
			if (distance < 0) {
				for (int i = 0; i < -distance; i++) {
					rotateDataForward();
					selectedIndex--;
				}
			} else if (distance > 0) {
				for (int i = 0; i < distance; i++) {
					rotateDataBackward();
					selectedIndex++;
				}
			}
		}
		invalidate();
	}

	public void setOnSelectListener(final OnSelectListener listener) {
	}

	public interface OnSelectListener {
	}

	public void setIsLoop(final boolean isLoop) {
		this.isLoop = isLoop;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The timer is null only after a detach, because a cancelled Timer cannot schedule again.
		// A new one is built here, and an unfinished settle resumes.
		if (timer == null) {
			timer = new Timer();
			if (moveOffset != 0) {
				scrollTask = new ScrollTask(handler);
				timer.schedule(scrollTask, 0, 10);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		scrollTask = null;
		super.onDetachedFromWindow();
	}

	public void setSelected(final String selectedText) {
		// Selects the first item equal to the text; if nothing matches, the selection stays as it
		// is.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).equals(selectedText)) {
				this.setSelected(i);
				break;
			}
		}
	}

}
