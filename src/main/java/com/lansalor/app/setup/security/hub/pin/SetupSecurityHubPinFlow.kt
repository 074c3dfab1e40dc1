/*
 * Supplies the PIN validator and receives the submitted PIN with a completion callback.
 */
package com.lansalor.app.setup.security.hub.pin

import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.pinentry.PinValidator

interface SetupSecurityHubPinFlow {
    fun onPinEntered(pin: String, callback: OperationCallback)

    val pinValidator: PinValidator
}
