/*
 * Models a siren held by a camera, whose online status, parent and base station all come from the
 * wrapped CameraInfo. parseSirenState maps a siren resource onto the shared SirenModule state.
 * Unlike the other variants, it catches every parsing error and leaves the state unchanged on an
 * unknown value. Under an LTE camera parent it marks the first camera sharing the parent id as the
 * trigger when none is named.
 */
package com.lansalor.devices.siren

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.logger.ArloLog

import org.json.JSONObject

class CameraSirenModule(baseArloDeviceModule: BaseArloDeviceModule, val cameraInfo: CameraInfo) : SirenModule(baseArloDeviceModule) {

    private var online = false
    val camera: CameraInfo
        get() = cameraInfo

    override var isOnline: Boolean
        get() {
            // Online only while the camera's reported connection state is available.
            return cameraInfo.getPropertiesData().connectionState == IBSNotification.ConnectionState.available
        }
        set(isOnline) {
            this.online = isOnline
        }

    override fun parseSirenState(json: JSONObject) {
        try {
            // Clearing the camera first makes the sirenState assignment below raise a SIREN_CHANGE
            // event and un-flags a camera marked by an earlier trigger.
            this.triggeredByCamera = null

            // Parsing sirenState: on, off
            val sirenStatePropertiesState: String = json.getString("sirenState")
            var timestamp = -1L
            if (sirenStatePropertiesState.equals("on", true)) {
                sirenState = SirenState.on

                if (json.has("timestamp")) {
                    timestamp = json.getLong("timestamp")
                    timestampTriggered = timestamp
                } else {
                    // Without a timestamp the trigger time is the time of parsing; timestamp stays
                    // -1, so a camera linked below also gets the current time.
                    timestampTriggered = System.currentTimeMillis()
                }
                if (json.has("sirenTrigger")) {
                    val triggeredByDevId = json.getString("sirenTrigger")
                    if (triggeredByDevId.equals("manual", true)) {
                        // A manual trigger normally links no camera; only when the parent base
                        // station is an LTE camera is the first camera found under parentId marked
                        // as the trigger.
                        if (parentBasestation?.deviceType == DEVICE_TYPE.lteCamera) {
                            // workaround: set parent camera siren triggered
                            val cameras = DeviceUtils.getInstance().getDevicesByParentId(this.parentId, CameraInfo::class.java).iterator()
                            if (cameras.hasNext()) {
                                setSirenEnabledByCamera(cameras.next(), timestamp)
                            }
                        }
                    } else {
                        val camera: CameraInfo? = DeviceUtils.getInstance().getCamera(triggeredByDevId)
                        camera?.let {
                            setSirenEnabledByCamera(it, timestamp)
                        }
                    }
                } else {
                    // The same rule applies when the message names no trigger at all.
                    if (parentBasestation?.deviceType == DEVICE_TYPE.lteCamera) {
                        // workaround: set parent camera siren triggered
                        val cameras = DeviceUtils.getInstance().getDevicesByParentId(this.parentId, CameraInfo::class.java).iterator()
                        if (cameras.hasNext()) {
                            setSirenEnabledByCamera(cameras.next(), timestamp)
                        }
                    }
                }
            } else if (sirenStatePropertiesState.equals("off", true)) {
                sirenState = SirenState.off
                // Off clears the trigger time to -1, as the setter already does; a value other
                // than on or off is only logged and changes nothing.
                timestampTriggered = -1
            } else {
                (ArloLog.d(TAG, "Unsupported sirenState: $sirenStatePropertiesState"))
            }
        } catch (e: Throwable) {
            (ArloLog.w(TAG, "Exception sirenState", e))
        }
    }

    override val parent: ArloSmartDevice?
        get() = this.cameraInfo
    /**
     * Parent here is the camera, which the inherited lookup would turn into null, so the camera's
     * own base station is returned instead.
     */
    override fun getParentBasestation(): BaseStation? = this.cameraInfo.parentBasestation
}
