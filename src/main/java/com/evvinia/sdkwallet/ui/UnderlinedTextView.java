/*
 * TextView that draws its own text right-aligned, line by line, with a light rule under every line
 * except the last. onDraw splits the current text on the platform line separator once and caches
 * the result in lines. onTextChanged clears that cache and lineStart so the next draw splits
 * again. drawTextLine moves the shared drawY cursor, so line positions depend on call order within
 * one onDraw pass.
 */
package com.evvinia.sdkwallet.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import app.helper.DensityUtils;

import java.util.ArrayList;

public class UnderlinedTextView extends TextView {
  public Paint linePaint;
  public Paint textPaint;
  public String text;
  /**
   * Extra vertical space after each rule, in pixels converted from 12 dp.
   */
  public final int paragraphGap = DensityUtils.dipToPx(getContext(), 12);
  /**
   * Distance from a line's baseline down to its rule, converted from 16 dp.
   */
  public final int lineHeight = DensityUtils.dipToPx(getContext(), 16);
  public int drawY = 0;
  public int textLength;
  public int fontHeight;
  public int lineStart = 0;
  public ArrayList<String> lines = new ArrayList<>();
  public Boolean isLastLine;

  public UnderlinedTextView(Context paramContext) {
    super(paramContext);
    init();
  }

  public UnderlinedTextView(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    init();
  }

  private int getFontHeight() {
    Paint.FontMetrics localFontMetrics = textPaint.getFontMetrics();
    // Full glyph height from ascent to descent, rounded up; for example, ascent -14.2 and descent
    // 3.6 give 18.
    return (int) Math.ceil(localFontMetrics.descent - localFontMetrics.ascent);
  }

  private void getSingleLine() {
    // Each call appends one line. With no separator left, it takes the rest from lineStart and
    // sets lineStart to the full length, which ends the loop in onDraw. Otherwise it takes text up
    // to the first separator and drops that prefix plus one character, so "a\nb" yields "a" then
    // "b".
    if (!text.contains(System.getProperty("line.separator", "\n"))) {
      String singles = text.substring(lineStart);
      lines.add(singles);
      lineStart = textLength;

    } else {
      int index = text.indexOf(System.getProperty("line.separator", "\n"));
      String single = text.substring(lineStart, index);
      lines.add(single);
      text = text.substring(index + 1);
    }
  }

  public final void init() {
    linePaint = new Paint();
    linePaint.setColor(Color.parseColor("#f7f7f7"));
    linePaint.setAntiAlias(true);
    linePaint.setDither(true);
    linePaint.setStrokeWidth(2.0F);
    // textPaint is the TextView's own paint, so text size and typeface apply to it, and the colour
    // set in onDraw changes that shared paint.
    textPaint = getPaint();
  }

  public void drawTextLine(Canvas paramCanvas, String paramString) {
    if (!TextUtils.isEmpty(paramString)) {
      Rect localRect = new Rect();
      textPaint.getTextBounds(paramString, 0, paramString.length(), localRect);
      // x is measured width minus text width minus right padding, which right-aligns each line at
      // drawY as baseline.
      paramCanvas.drawText(paramString, getMeasuredWidth() - localRect.width() - getPaddingRight(), drawY, textPaint);
      drawY = drawY + lineHeight;
      // No rule after a single line or after the last line. For example, with fontHeight 18 and
      // gap 12, the first baseline is 30, its rule is at 46 and the next baseline is 76. Empty
      // lines are skipped without moving the cursor.
      if (lines.size() == 1 || isLastLine) {
        return;
      } else {
        paramCanvas.drawLine(0.0F, drawY, getWidth(), drawY, linePaint);
        drawY = drawY + fontHeight + paragraphGap;
      }
    }
  }

  @Override
  public void onDraw(Canvas paramCanvas) {
    // Reset on every draw so repeated draws start from the top; on the first draw fontHeight is
    // still 0 here, hence the reset again after it is measured.
    drawY = fontHeight + paragraphGap;
    // Splitting runs only when the cache is empty, that is on the first draw or after a text
    // change.
    if (lines == null || lines.size() == 0) {
      text = getText().toString();
      // Forces the text colour on the shared paint, overriding any colour set on the view.
      textPaint.setColor(Color.parseColor("#666666"));
      textLength = text.length();
      fontHeight = getFontHeight();
      drawY = fontHeight + paragraphGap;
      while (lineStart < textLength) {
        getSingleLine();
      }
    }
    if (lines.size() != 0) {
      for (int i = 0; i < lines.size(); i++) {
        // isLastLine tells drawTextLine to leave out the rule under the final line.
        isLastLine = false;
        if (i == lines.size() - 1) {
          isLastLine = true;
        }
        drawTextLine(paramCanvas, lines.get(i));
      }

    }
  }

  @Override
  protected void onTextChanged(CharSequence changed, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(changed, start, lengthBefore, lengthAfter);
    // Called from the TextView constructor too, before the fields are initialised.
    if (lines != null) {
      lines.clear();
    }
    // lineStart must return to 0, or the next split loop would not run for the new text.
    lineStart = 0;
  }

  @Override
  public void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
  }
}
