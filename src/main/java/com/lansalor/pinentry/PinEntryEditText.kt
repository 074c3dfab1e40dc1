/*
 * Removes the default background and cursor and limits input to a numeric password. onDraw then
 * paints its own slots without calling super, so the typed characters themselves are never drawn.
 * The number of slots follows the first LengthFilter on the field; one with the default length is
 * added when none is set. setError only flips a flag and redraws.
 */
package com.lansalor.pinentry

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A PIN field drawn as one slot per digit: each typed digit shows masked above its line. The lines
 * turn red while the field shows an error.
 */
class PinEntryEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2 * density }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var isError = false

    init {
        // Clears the background so only the slot lines drawn in onDraw mark the field.
        setBackgroundResource(0)
        isCursorVisible = false
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // Keeps any length limit already set, for example from layout attributes, and adds the
        // default of 4 only when none exists.
        if (filters.none { it is InputFilter.LengthFilter }) {
            filters = filters + InputFilter.LengthFilter(DEFAULT_LENGTH)
        }
    }

    /**
     * Shows (true) or clears (false) the error state of the slots.
     */
    fun setError(error: Boolean) {
        isError = error
        invalidate()
    }

    /**
     * Read on each draw, so changing the length filter later also changes the number of slots.
     */
    private val maxDigits: Int
        get() = filters.filterIsInstance<InputFilter.LengthFilter>().firstOrNull()?.max ?: DEFAULT_LENGTH

    override fun onDraw(canvas: Canvas) {
        val count = maxDigits
        val available = (width - paddingLeft - paddingRight).toFloat()
        val spacing = 8 * density
        // Example: 300 px available, density 2 and 4 slots give spacing 16 and slot width (300 −
        // 48) / 4 = 63.
        val slotWidth = (available - spacing * (count - 1)) / count
        val bottom = (height - paddingBottom).toFloat()
        // Slots with an index below this count get the mask; the rest show only their line.
        val digits = text?.length ?: 0
        linePaint.color = if (isError) Color.RED else currentTextColor
        textPaint.color = currentTextColor
        textPaint.textSize = textSize
        for (i in 0 until count) {
            val left = paddingLeft + i * (slotWidth + spacing)
            canvas.drawLine(left, bottom, left + slotWidth, bottom, linePaint)
            if (i < digits) {
                // Centred over the slot and raised two stroke widths above its line.
                canvas.drawText(MASK, left + slotWidth / 2, bottom - linePaint.strokeWidth * 2, textPaint)
            }
        }
    }

    private companion object {
        const val DEFAULT_LENGTH = 4
        const val MASK = "\u25CF"
    }
}
