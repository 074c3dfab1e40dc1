/*
 * Shows the mute period as an editable number inside a FrameLayout, parsing the text on read and
 * refusing negative values on write.
 */
package com.lansalor.app.arlosmart.utils.developer.muteperiod

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lansalor.app.databinding.ViewMutePeriodDevOptionBinding
import com.lansalor.logger.ArloLog

class MutePeriodOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(
    context,
    attrs,
    defStyleAttr,
) {

    companion object {
        private const val TAG = "MutePeriodOptionView"
    }

    /**
     * Inflated with attachToParent true, so the layout becomes this view's child at construction.
     */
    private val binding: ViewMutePeriodDevOptionBinding =
        ViewMutePeriodDevOptionBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    /**
     * Reading parses the text field; empty or non-numeric text reads as -1, which is rejected.
     */
    var value: Int
        get() = binding.mutePeriodEditText.text.toString().toIntOrNull() ?: -1
        set(seconds) {
            // A negative value is logged and ignored, leaving the field's current text in place;
            // for example -5 changes nothing, while 0 shows "0".
            if (!isValidValue(seconds)) {
                ArloLog.w(TAG, "Mute period should be a positive number of minutes")
                return
            }

           binding.mutePeriodEditText.setText(seconds.toString())
        }

    private fun isValidValue(seconds: Int): Boolean {
        return seconds >= 0
    }
}
