/*
 * Builds, from a bank list, the distinct first letters and the first list index for each, in order
 * of appearance. It draws them in equal cells down the view. A touch picks a cell and scrolls the
 * LinearLayoutManager to that letter's first bank plus indexOffset; setCurrentPosition maps a
 * visible adapter position back to its letter for the highlight. Touch handling needs
 * setLayoutManager and setSourceList, and skips when indexing is disabled.
 */
package com.evvinia.sdkwallet.ui.indexbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.model.BankLimit;
import app.picker.model.CardSorter;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行列表右侧的首字母索引：只列出 sourceList 中出现的字母，点按字母把列表滚到该字母的第一家银行，
 * 列表滚动时 setCurrentPosition 高亮当前首行所在的字母。列表前面的 indexOffset 行（头部）不参与索引。
 */
public class IndexBar extends View {

    /**
     * These colours are static, so changing them affects every IndexBar.
     */
    public static int textColor = 0xff999999;
    public static int selectedColor = 0xff3399ff;

    public List<BankLimit> sourceList = new ArrayList<>();
    /** 出现的字母及其在 sourceList 中的第一个下标 */
    public List<String> letters = new ArrayList<>();
    /**
     * Parallel to letters: each entry is the sourceList index of that letter's first bank.
     */
    public List<Integer> firstIndexes = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public boolean indexEnabled = true;
    /**
     * The number of adapter rows before the first bank; it is added when scrolling and subtracted
     * when mapping positions.
     */
    public int indexOffset = 0;
    /**
     * An index into letters, or -1 for no highlight.
     */
    public int selectedLetter = -1;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context) {
        super(context);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Setters return this so configuration can be chained.
     */
    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndexBar setIndexEnabled(boolean indexEnabled) {
        this.indexEnabled = indexEnabled;
        return this;
    }

    public IndexBar setIndexOffset(int indexOffset) {
        this.indexOffset = indexOffset;
        return this;
    }

    /** The list is expected sorted by CardSorter, so each letter's banks are contiguous. */
    public IndexBar setSourceList(List<BankLimit> sourceList) {
        // A null list becomes an empty one, so every later step works on an empty index.
        this.sourceList = sourceList == null ? new ArrayList<BankLimit>() : sourceList;
        letters.clear();
        firstIndexes.clear();
        for (int i = 0; i < this.sourceList.size(); i++) {
            String letter = CardSorter.letter(this.sourceList.get(i));
            // The first occurrence wins: letters of [A, A, B, C, C] give letters [A, B, C] and
            // firstIndexes [0, 2, 3]. Each check is a linear search over letters.
            if (!letters.contains(letter)) {
                letters.add(letter);
                firstIndexes.add(i);
            }
        }
        selectedLetter = -1;
        return this;
    }

    /** Adapter position of the first visible row; -1 (or a header row) clears the highlight. */
    public void setCurrentPosition(int position) {
        // With indexOffset 1, position 3 maps to sourceList[2]; header positions go negative and
        // clear the highlight.
        int index = position - indexOffset;
        int selected = -1;
        if (position >= 0 && index >= 0 && index < sourceList.size()) {
            selected = letters.indexOf(CardSorter.letter(sourceList.get(index)));
        }
        // The view is redrawn only when the highlighted letter changes.
        if (selected != selectedLetter) {
            selectedLetter = selected;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // With a 520px height and 26 letters, each cell is 20px, and text is capped at 80% of the
        // cell or 12sp, whichever is smaller.
        float cell = (float) getHeight() / letters.size();
        paint.setTextSize(Math.min(cell * 0.8f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == selectedLetter ? selectedColor : textColor);
            String letter = letters.get(i);
            // The letter is centred horizontally, and the baseline is set near the cell's middle:
            // a 20px cell with 16px text puts the first baseline at 18.
            canvas.drawText(letter, (getWidth() - paint.measureText(letter)) / 2, cell * i + (cell + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!indexEnabled || letters.isEmpty() || layoutManager == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Y maps to a cell and is clamped, so dragging past either end selects the first or
            // last letter. A 520px height with 13 letters and y 100 gives 2.
            int i = (int) (event.getY() / getHeight() * letters.size());
            i = Math.max(0, Math.min(letters.size() - 1, i));
            // Offset 0 puts the letter's first bank at the top of the list, past any header rows.
            layoutManager.scrollToPositionWithOffset(firstIndexes.get(i) + indexOffset, 0);
            selectedLetter = i;
            invalidate();
        }
        // Every event is consumed once indexing applies; up and cancel leave the last highlight in
        // place.
        return true;
    }
}
