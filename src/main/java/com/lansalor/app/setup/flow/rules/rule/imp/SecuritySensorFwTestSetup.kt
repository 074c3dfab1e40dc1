/*
 * Builds the firmware-test setup flow for a security sensor when fast-forwarding to the sensor
 * firmware test. It reads a device unique id and a test type from the setup state's bundle and
 * looks the sensor up through DeviceUtils. It then hands the sensor, its parent hub and the test
 * type to SetupSensorFwTestSetupFlow, together with a DeviceSupport instance and a new
 * SetRangeFinderModeInteractor.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.settings.sensor.fwtest.SettingsSensorFwTestType
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetRangeFinderModeInteractor
import com.lansalor.app.setup.security.fwtest.flow.ui.sensor.SetupSensorFwTestSetupFlow
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.logger.ArloLog

class SecuritySensorFwTestSetup : FastForwardRule(FastForward.SECURITY_SENSOR_FW_TEST) {

    /**
     * A null bundle counts as a missing id, and a missing id or unknown sensor returns null after
     * an error log instead of throwing.
     */
    override fun getNextFastForward(state: SetupState): SetupFlow? {
        val uniqueId = state.bundle?.getString(
            "com.lansalor.app.UNIQUE_ID"
        )

        if (uniqueId == null) {
            ArloLog.e(TAG, "no unique id provided")
            return null
        }

        val sensor = DeviceUtils.getInstance()
            .getDeviceByUniqueId(uniqueId, SensorInfo::class.java)
            ?: run {
                ArloLog.e(TAG, "Sensor for uniqueId: $uniqueId not found")
                return null
            }

        // The safe cast turns a value of the wrong type into null, so requireNotNull throws
        // IllegalArgumentException both when the extra is absent and when it is not a
        // SettingsSensorFwTestType.
        val testType = requireNotNull(
            state.bundle?.get("com.lansalor.app.FAST_FORWARD_SECURITY_SENSOR_FW_TEST_TYPE") as? SettingsSensorFwTestType
        )


        // The sensor's parent is cast unchecked to SecurityHub, so a sensor whose parent is null
        // or of another type makes this call throw.
        return SetupSensorFwTestSetupFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler,
            sensor,
            sensor.parent as SecurityHub,
            testType,
            DeviceSupport.getInstance(),
            SetRangeFinderModeInteractor()
        )
    }
}
