/*
 * Shows a keypad's name and the location's active mode on a small-card status panel, and marks the
 * icon Disabled while the keypad is offline. Unlike the hub controller, it receives a ready-made
 * interactor factory and never shows sensor status. The name is set synchronously, and the mode
 * arrives later from a collected flow.
 */
package com.lansalor.app.widget.card.small.status

import com.lansalor.app.routines.domain.activemodes.GetActiveModeTypeInteractorFactory
import com.lansalor.app.widget.device.status.DeviceStatusPanelController
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.states.TriggerState
import com.lansalor.logger.ArloLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch

class SecurityKeypadStatusPanelController(
    private val statusPanel: SmallDeviceCardStatusPanel,
    private val keypad: KeypadInfo?,
    private val getActiveModeTypeInteractorFactory: GetActiveModeTypeInteractorFactory
) : DeviceStatusPanelController(statusPanel, keypad) {

    /**
     * Tracks the running mode collection so the next refresh can cancel it.
     */
    private var modeJob: Job? = null

    override fun refreshView() {
        keypad?.let {
            // The name is set before any coroutine starts, so it shows even if the mode flow
            // fails. A null name throws before the previous job is cancelled.
            statusPanel.setDeviceName(requireNotNull(it.deviceName))
            // Each refresh cancels the previous collection and starts a new one on the main dispatcher in its own scope.
            modeJob?.cancel()
            modeJob = CoroutineScope(Dispatchers.Main).launch {
                loadModeAndApplyToPanel(it)
            }
        }
    }

    private suspend fun loadModeAndApplyToPanel(keypad: KeypadInfo) {
        // The same factory instance creates a new flow on each refresh. Errors are logged and end
        // that collection, leaving the last applied mode on screen.
        getActiveModeTypeInteractorFactory
            .create()
            .catch { e ->
                ArloLog.w(this@SecurityKeypadStatusPanelController.TAG, "loadModeAndApplyToPanel: active mode fetch failed", e)
            }
            .collect { modeType ->
                statusPanel.setActiveModeType(modeType)
                // isOnline is read from the captured keypad on every emission.
                if (!keypad.isOnline) {
                    statusPanel.setPrimaryIconTriggerState(TriggerState.Disabled)
                }
            }
    }
}
