/*
 * A function object that maps an ArloDevice to its name, usable wherever an (ArloDevice) ->
 * CharSequence is expected.
 */
package com.lansalor.privacycenter.ui.fragments.resetdevices

import com.lansalor.privacycenter.domain.model.ArloDevice

internal object ResetDevicesFragmentShowMessageResetAndEraseAllDevicesFailedResetDeviceNames :
    (ArloDevice) -> CharSequence {
    override fun invoke(device: ArloDevice): CharSequence = device.name
}
