/*
 * Compound FrameLayout that shows either a caption or a progress indicator. XML attributes set the
 * first caption, its caps setting and whether the root keeps its background. After that,
 * showLoading switches between caption and progress, and setActionText replaces the caption.
 */
package com.lansalor.ui.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.lansalor.emergencyresponse.R
import com.lansalor.emergencyresponse.databinding.EmergencyActionButtonBinding

class EmergencyActionButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Declared before init, so it is inflated and attached before initView runs.
     */
    val viewBinding = EmergencyActionButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.EmergencyActionButton).apply {
            val actionText = getString(R.styleable.EmergencyActionButton_action_text) ?: ""
            val enableStroke = getBoolean(R.styleable.EmergencyActionButton_enabledStroke, true)
            val textAllCaps = getBoolean(R.styleable.EmergencyActionButton_textAllCaps, false)
            // Each value is copied into a local first, because a TypedArray must not be read once
            // it is recycled.
            recycle()

            setActionText(actionText, textAllCaps)

            // Stroke defaults to true, so the background is cleared only when the XML sets it to
            // false.
            if (!enableStroke) {
                clearBackground()
            }
        }
    }

    fun setActionText(text: String, isTextAllCaps: Boolean = false) = viewBinding.run {
        actionText.isVisible = true
        actionText.text = text
        actionText.isAllCaps = isTextAllCaps
    }

    fun showLoading(state: Boolean) = viewBinding.run {
        actionText.isVisible = !state
        actionProgress.isVisible = state

    }

    private fun clearBackground() {
        viewBinding.root.background = null
    }
}
