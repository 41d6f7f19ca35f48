/*
 * Reserves and paints a letter band above each bank that begins a new first-letter group.
 * getItemOffsets opens headerHeight pixels above such a row, and onDraw fills that gap with a
 * background and the letter. Both decide through startsSection, which turns an adapter position
 * into a card index by subtracting headerCount. The cards must be ordered by CardSorter.letter, as
 * CardSorter.sort does, for each letter to get one band.
 */
package app.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.BankLimit;
import app.picker.model.CardSorter;

import java.util.List;

/**
 * Letter headers of the supported-bank list: a band of headerHeight above the first bank of each
 * letter. The first headerCount rows of the list are header views and get no band.
 */
public class CardHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Static, so a change applies to every instance at its next draw.
     */
    public static int backgroundColor = 0xffefefef;
    public static int textColor = 0xff333333;

    public List<BankLimit> cards;
    public int headerHeight = 60;
    public int headerCount = 0;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint backgroundPaint = new Paint();

    public CardHeaderDecoration(Context context, List<BankLimit> cards) {
        this.cards = cards;
    }

    /**
     * True only for a card row whose letter differs from the previous card's; header rows,
     * positions past the list and NO_POSITION (-1) all give false.
     */
    public final boolean startsSection(int position) {
        int index = position - headerCount;
        if (index < 0 || index >= cards.size()) {
            return false;
        }
        // Example: headerCount 1 and cards A, A, B by letter; positions 1 and 3 start sections,
        // position 2 does not.
        return index == 0 || !CardSorter.letter(cards.get(index)).equals(CardSorter.letter(cards.get(index - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (startsSection(parent.getChildAdapterPosition(view))) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        backgroundPaint.setColor(backgroundColor);
        textPaint.setColor(textColor);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!startsSection(position)) {
                continue;
            }
            int bottom = child.getTop();
            // The band fills exactly the gap opened by getItemOffsets, right above the child's top
            // edge.
            int top = bottom - headerHeight;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom, backgroundPaint);
            String letter = CardSorter.letter(cards.get(position - headerCount));
            // Baseline set so the text sits about in the middle: headerHeight 60 and text size 20
            // put it 20 pixels above the band's bottom.
            c.drawText(letter, parent.getPaddingLeft() + 30, bottom - (headerHeight - textPaint.getTextSize()) / 2, textPaint);
        }
    }
}
