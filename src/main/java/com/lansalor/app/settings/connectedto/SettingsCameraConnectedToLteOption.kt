/*
 * Compound view for a camera's LTE row. It inflates its layout into itself, and setStatus chooses
 * between a setup prompt and a network label with an optional signal-level icon. setStatus decides
 * by checking the onboarding, offline, radio and connection flags in a fixed priority order.
 */
package com.lansalor.app.settings.connectedto

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lansalor.app.R
import com.lansalor.app.databinding.CompoundViewLteConnectedOptionBinding

class SettingsCameraConnectedToLteOption @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with this view as the root attaches the layout's children directly to this
     * ConstraintLayout.
     */
    private val binding: CompoundViewLteConnectedOptionBinding =
        CompoundViewLteConnectedOptionBinding.inflate(LayoutInflater.from(context), this)

    fun setStatus(
        isDeviceOffline: Boolean,
        isOnboarded: Boolean,
        isConnected: Boolean,
        isRadioModeEnabled: Boolean?,
        networkName: String? = null,
        connectionStrength: Int? = null
    ) {
        binding.apply {
            lteConnectedOptionLteNetwork.isVisible = isOnboarded
            lteConnectedOptionLteLevel.isVisible = isOnboarded
            lteConnectedOptionSetUp.isGone = isOnboarded
            // When the device is not onboarded, only the setup view stays visible and the status
            // branches below are skipped.
            if (!isOnboarded)
                return

            // The checks run in order, so an offline device shows unavailable even if it is also
            // unconnected. A null isRadioModeEnabled does not count as off and falls through to
            // the connection check.
            when {
                isDeviceOffline -> {
                    lteConnectedOptionLteNetwork.setText(R.string.device_unavailable)
                    lteConnectedOptionLteLevel.isVisible = false
                }

                isRadioModeEnabled == false -> {
                    lteConnectedOptionLteNetwork.setText(R.string.lte_settings_radio_turned_off)
                    lteConnectedOptionLteLevel.isVisible = false
                }

                !isConnected -> {
                    lteConnectedOptionLteNetwork.setText(R.string.not_connected)
                    lteConnectedOptionLteLevel.isVisible = false
                }

                else -> {
                    lteConnectedOptionLteNetwork.text = networkName
                    lteConnectedOptionLteLevel.isVisible = true
                    // A null strength leaves the icon at whatever level it last had.
                    connectionStrength?.let {
                        lteConnectedOptionLteLevel.setImageLevel(it)
                    }
                }
            }
        }
    }
}
