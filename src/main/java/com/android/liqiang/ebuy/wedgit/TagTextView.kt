/*
 * Shows a goods title preceded by tag labels. setTextWithTags builds one spannable in which each
 * tag's characters are covered by a TagSpan and followed by a space, then adds the title. The span
 * replaces the tag's normal rendering with a filled rounded box and white text. setText, setTags
 * and setTitle with two arguments only forward to setTextWithTags.
 */
package com.android.liqiang.ebuy.wedgit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A goods name with tag labels drawn before it, each in a rounded box.
 */
class TagTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setTextWithTags(text: String, tags: List<String>) {
        val builder = SpannableStringBuilder()
        for (tag in tags) {
            val start = builder.length
            builder.append(tag)
            // Exclusive on both ends, so text appended right after a tag, such as its trailing
            // space, is not drawn inside the box.
            builder.setSpan(TagSpan(), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(" ")
        }
        builder.append(text)
        setText(builder)
    }

    fun setText(text: String, tags: List<String>) = setTextWithTags(text, tags)

    fun setTags(text: String, tags: List<String>) = setTextWithTags(text, tags)

    fun setTitle(text: String, tags: List<String>) = setTextWithTags(text, tags)

    private class TagSpan : ReplacementSpan() {
        private val padding = 8f

        // The width is the tag text plus 8 px of padding on each side; text measuring 40 gives 56.
        // fm is left alone, so the line height follows the font.
        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
            (paint.measureText(text, start, end) + 2 * padding).toInt()

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            // The paint is shared with the rest of the line, so its color is saved here and
            // restored at the end.
            val color = paint.color
            paint.color = Color.parseColor("#BA1436")
            canvas.drawRoundRect(RectF(x, top.toFloat(), x + getSize(paint, text, start, end, null), bottom.toFloat()), 6f, 6f, paint)
            paint.color = Color.WHITE
            // The text starts one padding inside the box's left edge, on the line's baseline y.
            canvas.drawText(text, start, end, x + padding, y.toFloat(), paint)
            paint.color = color
        }
    }
}
