/*
 * Represents a siren built into a camera, taking its online status, parent and base station from
 * the given CameraInfo. parseSirenState clears any earlier camera trigger, sets the on/off state
 * and timestamp, and then links the triggering camera. When the parent base station is an LTE
 * camera, a manual or missing trigger is linked to the first camera under the parent. Any failure
 * during parsing is logged and not rethrown.
 */
package com.lansalor.app.devices.siren

import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.communication.IBSNotification
import com.lansalor.app.devices.ArloSmartDevice
import com.lansalor.app.devices.DeviceUtils
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.logger.ArloLog
import org.json.JSONObject

class CameraSirenModule(baseArloDeviceModule: BaseArloDeviceModule,
                        val cameraInfo: CameraInfo) : SirenModule(baseArloDeviceModule) {

    /**
     * This is the same object as cameraInfo, exposed under a second name.
     */
    val camera: CameraInfo
        get() = cameraInfo

    private var online = false

    override fun setOnline(isOnline: Boolean) {
        online = isOnline
    }

    override fun isOnline(): Boolean {
        // Online status depends only on the camera's connection state being available.
        return cameraInfo.propertiesData.connectionState == IBSNotification.ConnectionState.available
    }

    override fun parseSirenState(json: JSONObject) {
        try {
            // The trigger is cleared before parsing so an earlier camera is unflagged. If one was
            // set, its setter fires a SIREN_CHANGE event.
            triggeredByCamera = null

            val sirenState = json.getString("sirenState")
            if (sirenState.equals("on", ignoreCase = true)) {
                this.sirenState = SirenState.on
                // The value -1 is passed on when there is no timestamp, and
                // setSirenEnabledByCamera then uses the current time.
                var timeStampTriggered: Long = -1
                if (json.has("timestamp")) {
                    timeStampTriggered = json.getLong("timestamp")
                    this.timestampTriggered = timeStampTriggered
                } else {
                    // With no timestamp in the JSON, the trigger time becomes the moment of
                    // parsing.
                    this.timestampTriggered = System.currentTimeMillis()
                }
                if (json.has("sirenTrigger")) {
                    val sirenTrigger = json.getString("sirenTrigger")
                    if (!sirenTrigger.equals("manual", ignoreCase = true)) {
                        val camera = DeviceUtils.getInstance()
                                .getCamera(sirenTrigger)
                        camera?.let { setSirenEnabledByCamera(it, timeStampTriggered) }
                    } else {
                        // we're in the sirenTrigger = manual case and the siren is on  - this means
                        // we have an LTE camera sharing the state with us
                        if (getParentBasestation()?.deviceType == DEVICE_TYPE.lteCamera) {
                            // Only the first CameraInfo under parentId is linked, because of the
                            // break. With no such device, the siren stays on with no trigger.
                            for (deviceObject in DeviceUtils.getInstance().getDevicesByParentId(
                                    parentId, CameraInfo::class.java)) {
                                setSirenEnabledByCamera(deviceObject, timeStampTriggered)
                                break
                            }
                        }
                    }
                } else {
                    // we have an LTE camera sharing the state with us
                    if (getParentBasestation()?.deviceType == DEVICE_TYPE.lteCamera) {
                        // This is the same first-match rule as the manual case: at most one camera
                        // is linked.
                        for (deviceObject in DeviceUtils.getInstance().getDevicesByParentId(
                                parentId, CameraInfo::class.java)) {
                            setSirenEnabledByCamera(deviceObject, timeStampTriggered)
                            break
                        }
                    }
                }
            } else if (sirenState.equals("off", ignoreCase = true)) {
                this.sirenState = SirenState.off
                // The value -1 marks the siren as not triggered.
                timestampTriggered = -1
            } else {
                // Unlike "off", an unrecognised value leaves the current state unchanged.
                ArloLog.d(TAG, "Unsupported sirenState: $sirenState")
            }
        } catch (t: Throwable) {
            // This also catches the JSONException raised when sirenState is missing.
            ArloLog.w(TAG, "Exception sirenState", t)
        }
    }

    override fun getParent(): ArloSmartDevice? {
        return cameraInfo
    }

    override fun getParentBasestation(): BaseStation? {
        return cameraInfo.parentBasestation
    }
}
