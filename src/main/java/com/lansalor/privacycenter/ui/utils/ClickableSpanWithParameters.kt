/*
 * A clickable text span that passes each click to a plain callback and draws the linked text with
 * a given color, an optional underline and an optional bold typeface.
 */
package com.lansalor.privacycenter.ui.utils

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class ClickableSpanWithParameters(
    private val color: Int,
    private val underline: Boolean,
    private val boldText: Boolean,
    private val listener: () -> Unit
) : ClickableSpan() {
    override fun onClick(view: View) {
        listener.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base call applies the standard link color and underline; the lines after it override
        // both, so underline = false removes the line.
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = underline
        // When boldText is false, the paint keeps whatever typeface it already had.
        if (boldText) {
            ds.typeface = Typeface.DEFAULT_BOLD
        }
    }
}
