package com.lansalor.app.camera.roadrunner.dialog

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.utils.device.isRoadRunner

/**
 * Returns the visible RoadRunner cameras whose battery is low, in the order DeviceUtils keeps them.
 * The threshold is inclusive, as for other cameras: 25 counts as low. A missing level is not low.
 */
class GetRoadRunnerCameraLowBatteryLevelInteractor(
    private val deviceUtils: DeviceUtils = DeviceUtils.getInstance()
) {
    operator fun invoke(): List<CameraInfo> =
        deviceUtils.visibleCameras.filter { camera ->
            camera.isRoadRunner() &&
                    camera.propertiesData?.batteryLevel?.let { it <= LOW_BATTERY_VALUE } ?: false
        }

    private companion object {
        const val LOW_BATTERY_VALUE = 25
    }
}
