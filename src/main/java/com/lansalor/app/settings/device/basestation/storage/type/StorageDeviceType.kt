/*
 * A closed set of storage host kinds; only the camera built-in kind carries a device name, which
 * may be null.
 */
package com.lansalor.app.settings.device.basestation.storage.type

sealed class StorageDeviceType {

    object BaseStation : StorageDeviceType()

    class CameraBuiltInBaseStation(val deviceName: String?) : StorageDeviceType()

    object SmartHub : StorageDeviceType()
}
