/*
 * A compound ConstraintLayout that inflates its LTE-option layout into itself and renders a
 * SecurityHubConnectedToState.Lte through setStatus. The item creator builds one of these per LTE
 * row, calls setStatus once, and assigns it as the row's view. setStatus always shows the network
 * text and toggles the signal-level image. Standby and Active show the network name and signal
 * level. Activating, Offline and Error hide the level and show a status or error message.
 */
package com.lansalor.app.settings.connectedto.security.hub

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.lansalor.app.databinding.CompoundViewLteConnectedOptionBinding
import com.lansalor.app.settings.connectedto.security.hub.state.SecurityHubConnectedToState
import com.lansalor.commonresources.R
import com.lansalor.devices.communication.modules.network.properties.NetworkErrorAdapter

/**
 * The Lte custom option.
 */
class SettingsSecurityHubConnectedToLteOption @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attr, defStyle) {

    /**
     * View that was created using ViewBinding.
     */
    private val binding: CompoundViewLteConnectedOptionBinding =
        CompoundViewLteConnectedOptionBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Sets UI status.
     * @param securityHubConnectedToState [SecurityHubConnectedToState.Lte].
     */
    fun setStatus(securityHubConnectedToState: SecurityHubConnectedToState.Lte) {
        // The text view is made visible on every call, whichever state follows, so its visibility
        // does not depend on the layout default.
        binding.lteConnectedOptionLteNetwork.visibility = View.VISIBLE
        // Each branch sets the level image's visibility explicitly, so calling setStatus again on
        // the same view with a different state cannot leave a stale signal icon.
        when (securityHubConnectedToState) {
            is SecurityHubConnectedToState.Lte.Standby -> {
                binding.lteConnectedOptionLteNetwork.text = securityHubConnectedToState.networkName

                // Show network level
                binding.lteConnectedOptionLteLevel.visibility = View.VISIBLE
                // setImageLevel passes signalStrength to the image's drawable as its level, which
                // selects the matching level when that drawable is level-based.
                binding.lteConnectedOptionLteLevel.setImageLevel(securityHubConnectedToState.signalStrength)
            }
            is SecurityHubConnectedToState.Lte.Active -> {
                binding.lteConnectedOptionLteNetwork.text = securityHubConnectedToState.networkName
                // Show network level
                binding.lteConnectedOptionLteLevel.visibility = View.VISIBLE
                binding.lteConnectedOptionLteLevel.setImageLevel(securityHubConnectedToState.signalStrength)
            }
            is SecurityHubConnectedToState.Lte.Activating -> {
                binding.lteConnectedOptionLteNetwork.text =
                    resources.getString(R.string.ae64c2eb4372bba29dba1505e1ea7c4ce)

                // Hide network level
                binding.lteConnectedOptionLteLevel.visibility = View.GONE
            }
            is SecurityHubConnectedToState.Lte.Offline -> {
                binding.lteConnectedOptionLteNetwork.text = resources.getString(R.string.status_label_offline)
                binding.lteConnectedOptionLteLevel.visibility = View.GONE
            }
            is SecurityHubConnectedToState.Lte.Error -> {
                // A new NetworkErrorAdapter is created on each call and turns the state's error
                // into the displayed message.
                binding.lteConnectedOptionLteNetwork.text =
                    NetworkErrorAdapter(context).getMessage(securityHubConnectedToState.error)

                // Hide network level
                binding.lteConnectedOptionLteLevel.visibility = View.GONE
            }
        }
    }
}
