/*
 * Describes the action picked in the dialog. OneDeviceAction subclasses carry a device id, while
 * the AllDevicesAction singletons carry nothing and target every device.
 */
package com.lansalor.privacycenter.ui.fragments.resetdevices

import java.io.Serializable

sealed class DeviceAction : Serializable {
    open class OneDeviceAction(val deviceId: String) : DeviceAction()
    open class AllDevicesAction : DeviceAction()

    class ResetDeviceAction(id: String) : OneDeviceAction(id)
    class EraseDeviceAction(id: String) : OneDeviceAction(id)
    class ResetAndEraseDeviceAction(id: String) : OneDeviceAction(id)

    object ResetAllDevicesAction : AllDevicesAction()
    object EraseAllDevicesAction : AllDevicesAction()
    object ResetAndEraseAllDevicesAction : AllDevicesAction()
}
