/*
 * Sets up the motion test for a sensor, whose sensitivity is held on the sensor's motion module. A
 * slider change shows loading and sends the value, offset by the range minimum, to the gateway
 * found by the device's parentId. It shows any error and then stops loading. The range comes from
 * the device's sensor capabilities, with 1 to 100 used when those are missing.
 */
package com.lansalor.app.settings.motiontest

import com.lansalor.app.R
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.app.settings.animation.AnimationSource
import com.lansalor.app.settings.sensor.motion.SetSensorMotionSensitivityInteractor

import kotlinx.coroutines.launch

class SettingsSensorMotionTestPresenter(val sensorInfo: SensorInfo) :
    SettingsMotionTestPresenter<SensorInfo>(sensorInfo) {

    override fun getTitle(): String =
        getString(R.string.maple_sensor_settings_motion_test_title)

    override fun getDescription(): String =
        getString(R.string.a68680a13836b739b9a85a38cb361138e)

    /**
     * Reads 0 when the sensor has no motion module, and setSensitivity then does nothing.
     */
    override fun getSensitivity(): Int =
        sensorInfo.sensorModule.motion?.sensitivity ?: 0

    override fun setSensitivity(sensitivity: Int) {
        sensorInfo.sensorModule.motion?.sensitivity = sensitivity
    }

    /** Apply the motion sensitivity */
    override fun onSensitivityChanged(sensitivity: Int) {
        // Seek bar progress starts from 0, so it is offset by the range minimum
        val resultSensitivity = sensitivity + getSensitivityRange().minSensitivity

        view?.startLoading()
        presenterScope.launch {
            // runCatching covers the gateway lookup, the cast and the interactor, so a failure in
            // any of them ends in displayError.
            runCatching {
                val gateway = DeviceUtils.getInstance().getDeviceByDeviceId(
                    device.parentId, GatewayArloSmartDevice::class.java
                ) as GatewayArloSmartDevice

                // The value sent is the slider's plus the range minimum; for example, with
                // minimum 1, 0 becomes 1 and 49 becomes 50.
                SetSensorMotionSensitivityInteractor(
                    securityHub = gateway,
                    sensor = sensorInfo,
                    sensitivity = resultSensitivity
                ).execute()
            }.onFailure {
                view?.displayError(it.message)
            }

            // stopLoading runs after both success and failure.
            view?.stopLoading()
        }
    }

    override fun getSensitivityRange(): SettingsMotionTestSensitivityRange {
        val minSensitivity: Int
        val maxSensitivity: Int

        // The capability min and max default independently. If only the max is present, the range
        // is 1 to that max. Without a motion capability, the range is 1 to 100.
        if (device.getDeviceCapabilities()?.sensorCapability?.hasSensorMotion == true) {
            minSensitivity = device.getDeviceCapabilities()?.sensorCapability?.motionSensitivityRange?.min ?: 1
            maxSensitivity = device.getDeviceCapabilities()?.sensorCapability?.motionSensitivityRange?.max ?: 100
        } else {
            minSensitivity = 1
            maxSensitivity = 100
        }

        return SettingsMotionTestSensitivityRange(minSensitivity, maxSensitivity)
    }

    override fun getAnimationSource(): AnimationSource =
        MotionTestAnimationSourceFactory.getAnimationSourceFor(device)
}
