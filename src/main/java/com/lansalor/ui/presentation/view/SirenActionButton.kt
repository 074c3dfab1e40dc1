/*
 * Compound FrameLayout for a siren control: a card whose caption shows activate or deactivate text
 * and icon, plus a loading indicator. showLoading records isLoading, and setActivatedSiren reads
 * it, so a state update that comes in during loading keeps the caption hidden. setSirensEnabled
 * enables or disables the card and sets the caption color from theme attributes.
 */
package com.lansalor.ui.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.lansalor.commonresources.R
import com.lansalor.emergencyresponse.databinding.EmergencySirenActionButtonBinding
import com.lansalor.ui.utils.AttrUtil

class SirenActionButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val viewBinding = EmergencySirenActionButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Written only by showLoading and read by setActivatedSiren.
     */
    var isLoading: Boolean = false

    fun setActivatedSiren(activated: Boolean, isPanic: Boolean) = viewBinding.run {
        activatedBackground.isVisible = activated
        // Kept hidden during loading, so the progress indicator is not shown alongside the
        // caption.
        sirenCaption.isVisible = !isLoading
        sirenCaption.text =
            context.getString(
                if (activated) {
                    // When activated, isPanic picks the deactivate caption; when not activated,
                    // the same activate caption is used whatever isPanic is.
                    if (isPanic)
                        R.string.notifyDeactivatePanicRich
                    else
                        R.string.aa6a92434c4f0a1dde00842ced2aff3b5
                } else {
                    R.string.app_dashboard_tittle_activate_siren
                }
            )
        // Only the left drawable is set; the zeros leave top, right and bottom empty.
        sirenCaption.setCompoundDrawablesWithIntrinsicBounds(
            if (activated) {
                com.lansalor.emergencyresponse.R.drawable.emergency_siren_disarm
            } else {
                com.lansalor.emergencyresponse.R.drawable.emergency_siren_small

            },
            0, 0, 0
        )
    }

    /**
     * When true it will show progress otherwise will show logo and text
     */
    fun showLoading(isEnabled: Boolean) = viewBinding.run {
        isLoading = isEnabled
        sirenCaption.isVisible = !isEnabled
        loading.isVisible = isEnabled
    }

    fun setSirensEnabled(isEnabled: Boolean) = viewBinding.run {
        sirenCard.isEnabled = isEnabled
        // The ids are theme attributes, not colors, so AttrUtil resolves them against this view's
        // context before they are applied.
        val colorId = if (isEnabled) R.attr.emergencyResponseTitle1 else R.attr.emergencySetupButtonTextColor
        val iconColor = AttrUtil.getColorFromAttr(context, colorId)
        sirenCaption.setTextColor(iconColor)
    }
}
