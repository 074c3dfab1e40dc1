/*
 * Creates the styled input for one group and keeps two flags, filled and error. Each setter
 * refreshes the drawable state only when its flag changes, and onCreateDrawableState adds the
 * matching state attributes so the background can react to them.
 */
package com.lansalor.ui.view.grouped

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatEditText
import com.lansalor.ui.utils.R

/**
 * One group of a [GroupedTextInputView]: a single-line input wide enough for [symbolsInGroup]
 * symbols. Its background follows the [R.attr.state_filled] and [R.attr.state_error] drawable
 * states, which [setFilled] and [setError] switch.
 */
class GroupedEditText(
    context: Context,
    val symbolsInGroup: Int,
    @DrawableRes backgroundId: Int = R.drawable.grouped_edit_text_backround,
) : AppCompatEditText(context) {

    private var isFilled = false
    private var isError = false

    init {
        setBackgroundResource(backgroundId)
        isSingleLine = true
        gravity = Gravity.CENTER
        // The width is set in ems, one per symbol; for example a four-symbol group is four ems
        // wide.
        setEms(symbolsInGroup)
    }

    fun setFilled(isFilled: Boolean) {
        if (this.isFilled != isFilled) {
            this.isFilled = isFilled
            refreshDrawableState()
        }
    }

    fun setError(isError: Boolean) {
        if (this.isError != isError) {
            this.isError = isError
            refreshDrawableState()
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserves two extra slots, one for each custom state merged below; without them
        // mergeDrawableStates would have no room.
        val drawableState = super.onCreateDrawableState(extraSpace + 2)
        if (isFilled) {
            View.mergeDrawableStates(drawableState, intArrayOf(R.attr.state_filled))
        }
        if (isError) {
            View.mergeDrawableStates(drawableState, intArrayOf(R.attr.state_error))
        }
        return drawableState
    }
}
