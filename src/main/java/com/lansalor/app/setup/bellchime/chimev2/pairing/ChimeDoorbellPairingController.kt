package com.lansalor.app.setup.bellchime.chimev2.pairing

import com.lansalor.base.async.Cancellable
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.setup.flow.OperationCallback

/**
 * Implemented by the setup flow. The pairing fragment gets it by casting setupFlow.
 */
interface ChimeDoorbellPairingController {
    fun getAvailableDoorbells(): List<DoorbellModule>

    fun getPairedDoorbells(): List<DoorbellModule>

    /**
     * Passing null removes the listener, as the fragment does in onStop.
     */
    fun setDeviceStatusUpdateListener(listener: DeviceStatusUpdateListener?)

    // Used when pairing is initiated after the user presses Next button
    fun onDoorbellsSelectedForPairing(doorbells: List<DoorbellModule>, callback: OperationCallback): Cancellable

    // Used when the user selected an offline doorbell for pairing
    fun onOfflineDeviceSelected()
}
