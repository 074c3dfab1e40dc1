/*
 * Tells the dialog whether it targets one device, by id, or all devices.
 */
package com.lansalor.privacycenter.ui.fragments.resetdevices

import java.io.Serializable

sealed class DialogType : Serializable {
    class SingleDevice(val deviceId: String) : DialogType()
    object MultiplyDevices : DialogType()
}
