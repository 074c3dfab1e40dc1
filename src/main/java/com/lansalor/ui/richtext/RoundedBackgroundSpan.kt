/*
 * Draws the span's characters at its own text size on a filled rounded rectangle, replacing the
 * normal rendering of that range. getSize reserves the measured width plus padding on each side,
 * and draw paints the rectangle and then the text using the same padding. chooseHeight leaves the
 * line metrics unchanged, so the badge stays within the existing line height.
 */
package com.lansalor.ui.richtext

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.LineHeightSpan
import android.text.style.ReplacementSpan

import androidx.annotation.Dimension

/**
 * cornerRadius is taken in density-independent units and converted to pixels in the init block.
 */
class RoundedBackgroundSpan(
    private val backgroundColor: Int,
    private val textColor: Int,
    private val textSize: Float,
    @Dimension cornerRadius: Int
) : ReplacementSpan(), LineHeightSpan {
    private val horizontalPadding: Int
    private val verticalPadding: Int
    private val cornerRadius: Float

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val originalTextSize = paint.textSize
        paint.textSize = textSize
        // The width is measured at the span's own size, and the paint's size is restored
        // afterwards; at density 2 the padding is 10px, so 40px of text reserves 60px.
        val width = (horizontalPadding + paint.measureText(text, start, end) + horizontalPadding).toInt()
        paint.textSize = originalTextSize
        return width
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        paint.textSize = textSize

        //region Draw background
        paint.color = backgroundColor
        val textWidth = paint.measureText(text, start, end)
        val textHeight = (paint.fontMetrics.descent - paint.fontMetrics.ascent)
        // Half the text height is inset from both the top and bottom of the line, and the whole
        // rectangle is shifted down by verticalPadding.
        val verticalMargin = (textHeight / 2)
        canvas.drawRoundRect(
            RectF(
                x,
                top + verticalMargin + verticalPadding,
                x + textWidth + horizontalPadding * 2,
                bottom - verticalMargin + verticalPadding
            ),
            cornerRadius,
            cornerRadius,
            paint
        )
        //endregion

        //region Draw text
        paint.color = textColor
        // The baseline is raised by verticalPadding, so the text sits above the rectangle's
        // downward shift.
        val adjustedVerticalPadding = y.toFloat() - verticalPadding
        canvas.drawText(
            text, start, end,
            horizontalPadding + x,
            adjustedVerticalPadding, paint
        )
        //endregion
    }


    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        lineHeight: Int,
        fm: Paint.FontMetricsInt?
    ) {
        // do nothing
    }


    companion object {
        /**
         * Read once from the system display metrics, not from a Context, and shared by every
         * instance.
         */
        private val DP: Float = Resources.getSystem().displayMetrics.density
    }

    init {
        // At density 2 this gives 10px horizontal and 4px vertical padding, and a cornerRadius of
        // 4 becomes 8f.
        horizontalPadding = (5 * DP).toInt()
        verticalPadding = (2 * DP).toInt()
        this.cornerRadius = cornerRadius * DP
    }
}
