/*
 * Fills a small device card's status panel for a security siren with its name, activation state,
 * trigger state, a tap handler and an animation from the assets. refreshView does nothing when the
 * siren info is null. Otherwise it sets the name and picks a SirenActivationStatus: Activating
 * while a state switch is pending, the mapper's result for the reported state, or Activated(false)
 * when offline. That status is then pushed to the panel. Online state also decides whether taps
 * are acted on and whether the trigger state is Active or Disabled.
 */
package com.lansalor.app.widget.card.small.status

import com.lansalor.app.main.details.noncamera.siren.SirenActivationStatus
import com.lansalor.app.main.details.noncamera.siren.SirenActivationStatusMapper
import com.lansalor.app.setup.widget.AnimationSource
import com.lansalor.app.widget.device.status.DeviceStatusPanelController
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.states.TriggerState

class SecuritySirenStatusPanelController(
    private val statusPanel: SmallDeviceCardStatusPanel,
    private val securitySirenInfo: SecuritySirenInfo?,
    private val tapAreaClickListener: () -> Unit,
    private val sirenActivationStatusMapper: SirenActivationStatusMapper,
) : DeviceStatusPanelController(statusPanel, securitySirenInfo) {

    /**
     * Online state is checked when the tap happens, not when the listener is set, so a siren that
     * went offline after the last refresh ignores taps.
     */
    private val actionListener: () -> Unit = {
        if (isSecuritySirenOnline()) {
            tapAreaClickListener()
        }
    }

    override fun refreshView() {
        securitySirenInfo ?: return

        // requireNotNull throws if the name is null, even though the info itself is present.
        statusPanel.setDeviceName(requireNotNull(securitySirenInfo.deviceName))
        refreshSirenActivationStatus()
    }

    private fun refreshSirenActivationStatus() {
        if (isSecuritySirenOnline()) {
            // When the siren is online but the module or its sirenState is null, nothing below
            // runs and the panel keeps its previous activation UI and listener.
            securitySirenInfo?.securitySirenModule?.sirenState?.let { sirenState ->
                // A pending state switch is shown as activating until the siren reports its new state
                val sirenActivationStatus = if (securitySirenInfo.securitySirenModule?.switchingToState != null) {
                    SirenActivationStatus.Activating
                } else {
                    sirenActivationStatusMapper.map(sirenState)
                }
                refreshSirenActivationStatus(sirenActivationStatus)
            }
        } else {
            // An offline siren is always shown as not activated, whatever state it last reported.
            refreshSirenActivationStatus(SirenActivationStatus.Activated(false))
        }
    }

    private fun refreshSirenActivationStatus(sirenActivationStatus: SirenActivationStatus) {
        statusPanel.setTapAreaClickListener(actionListener)
        val assetsDirectory = AnimationSource.AssetsResource(SIREN_ACTIVATING_ANIMATION_ASSET_FILE_PATH_NAME)
        statusPanel.setSirenActivationUI(
            sirenActivationStatus = sirenActivationStatus,
            triggerState = getTriggerState(),
            animationSource = assetsDirectory
        )
    }

    /**
     * This uses the same online check as refreshSirenActivationStatus, so an offline siren is
     * always paired with Activated(false) and Disabled.
     */
    private fun getTriggerState() = if (isSecuritySirenOnline()) {
        TriggerState.Active
    } else {
        TriggerState.Disabled
    }

    /**
     * A null info or a null isOnline both count as offline.
     */
    private fun isSecuritySirenOnline() = securitySirenInfo?.isOnline ?: false

    companion object {
        private const val SIREN_ACTIVATING_ANIMATION_ASSET_FILE_PATH_NAME = "siren/activating/card"
    }
}
