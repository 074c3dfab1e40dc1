/*
 * Toggles between a config button and a done button inside one frame. The checked flag decides
 * which of the two is visible. A tap on either button first tries to toggle, which is skipped
 * while click handling is disabled, and then notifies the listener. The listener is called even
 * when toggling is disabled.
 */
package com.lansalor.ui.view.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.lansalor.ui.utils.databinding.CustomViewConfigButtonBinding

class ConfigButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
) : FrameLayout(context, attributeSet) {

    /**
     * False means config is shown; true means done is shown.
     */
    private var isChecked = false
    private var isEnabledClickState = true
    val binding = CustomViewConfigButtonBinding.inflate(
        LayoutInflater.from(context),
        this,
        true,
    )
    private var onConfigButtonListener: OnConfigButtonListener? = null

    /**
     * Used by both button taps and callable from code, and it obeys the enabled flag in both
     * cases.
     */
    fun click() {
        if (!isEnabledClickState) return
        setChecked(!isChecked)
    }

    fun setEnabledClickState(isEnabled: Boolean) {
        this.isEnabledClickState = isEnabled
    }

    interface OnConfigButtonListener {
        fun onConfigClick()
        fun onDoneClick()
    }

    init {
        binding.config.setOnClickListener {
            click()
            // The state flips before the callback runs, so the listener sees the new visibility.
            onConfigButtonListener?.onConfigClick()
        }
        binding.done.setOnClickListener {
            click()
            onConfigButtonListener?.onDoneClick()
        }
    }

    /**
     * Sets state and visibility together, bypassing the enabled flag, so code can restore a state
     * directly.
     */
    fun setChecked(isChecked: Boolean) {
        this.isChecked = isChecked
        binding.config.isVisible = !isChecked
        binding.done.isVisible = isChecked
    }

    fun setButtonsListener(listener: OnConfigButtonListener) {
        this.onConfigButtonListener = listener
    }
}
