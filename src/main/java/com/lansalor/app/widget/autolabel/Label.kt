/*
 * A Material chip that shows text with a close icon and reports close-icon clicks to one
 * registered OnClickCrossListener. The view is always built under a ContextThemeWrapper with the
 * Material light theme. The secondary constructor sets all of the chip's styling from the sizes
 * and colors it is given.
 */
package com.lansalor.app.widget.autolabel

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.utils.PixelUtil
import com.google.android.material.R
import com.google.android.material.chip.Chip

class Label @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.lansalor.app.R.attr.chipStyle
) : Chip(ContextThemeWrapper(context, R.style.Theme_MaterialComponents_Light), attrs, defStyleAttr) {

    var associatedItem: Any? = null
    var associatedType: String? = null

    /**
     * Delegates with an already wrapped context, so the primary constructor wraps it a second
     * time. The text size is taken as pixels, while the fixed sizes 1, 23, 32 and 25 go through
     * PixelUtil.dpToPx with the raw context parameter.
     */
    constructor(
        context: Context,
        text: String,
        textSize: Int,
        textColor: Int,
        backgroundColor: Int,
        strokeColor: Int,
        associatedItem: Any? = null,
        associatedType: String? = null
    ) : this(ContextThemeWrapper(context, R.style.Theme_MaterialComponents_Light), null, com.lansalor.app.R.attr.chipStyle) {
        this.text = text
        isCloseIconVisible = true
        chipBackgroundColor = ColorStateList.valueOf(backgroundColor)
        chipStrokeColor = ColorStateList.valueOf(strokeColor)
        chipStrokeWidth = PixelUtil.dpToPx(context, 1).toFloat()
        chipCornerRadius = PixelUtil.dpToPx(context, 23).toFloat()
        chipMinHeight = PixelUtil.dpToPx(context, 32).toFloat()
        closeIconSize = PixelUtil.dpToPx(context, 25).toFloat()
        chipEndPadding = 0.0f
        chipStartPadding = 0.0f
        setCloseIconResource(com.lansalor.app.R.drawable.ic_close_circle)
        // Uses getContext(), the themed view context, rather than the constructor parameter, so
        // the attribute is resolved against the wrapped theme.
        setCloseIconTintResource(
            AttrUtil.getResourceFromAttr(
                getContext(),
                com.lansalor.app.R.attr.uiColorGray
            )
        )
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        setTextColor(textColor)
        this.associatedItem = associatedItem
        this.associatedType = associatedType
    }

    private var listenerOnCrossClick: OnClickCrossListener? = null

    /**
     * Registered once. The listener field is read on each click, so a listener set later still
     * takes effect, and with none set a click does nothing.
     */
    init {
        setOnCloseIconClickListener {
            listenerOnCrossClick?.onClickCross(this@Label)
        }
    }

    fun setOnClickCrossListener(listener: OnClickCrossListener) {
        listenerOnCrossClick = listener
    }

    interface OnClickCrossListener {
        fun onClickCross(v: Label)
    }
}
