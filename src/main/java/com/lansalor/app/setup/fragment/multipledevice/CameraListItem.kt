/*
 * Camera row data; the mutable isEnabled gates clicks and dims the row when false.
 */
package com.lansalor.app.setup.fragment.multipledevice

import com.lansalor.devices.ArloSmartDevice

data class CameraListItem(val deviceName: String?, val deviceId: String?, val isPaired: Boolean, val deviceIcon: Int, val cameraInfo: ArloSmartDevice, var isEnabled: Boolean = true) : CameraFoundAdapterItem(ItemType.LIST_ITEM) {
}
