/*
 * Drives the sensor's range-finder step against the security hub. When the view appears it turns
 * range-finder mode on and, if needed, marks the sensor profile as in setup. On the secondary
 * action it writes the profile type derived from the chosen sensor type, then the automation
 * settings when routines apply to the sensor, and only then passes the action to the flow's
 * handler. Work runs inside the base presenter's execute blocks.
 */
package com.lansalor.app.setup.security.sensor.rangefinder

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetRangeFinderModeInteractor
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.app.setup.security.sensor.profile.SetSensorProfileAutomationSettingsInteractor
import com.lansalor.app.setup.security.sensor.profile.SetSensorProfileSetupActiveInteractor
import com.lansalor.app.setup.security.sensor.profile.SetSensorProfileTypeInteractor
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.security.sensor.getProfileTypeBySensorType
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType
import com.lansalor.devices.setup.security.sensor.typeselection.getSensorAccessConfiguration
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class SetupSensorRangeFinderPresenter(
    private val securityHub: SecurityHub,
    private val sensorInfo: SensorInfo,
    private val setupSensorType: SetupSensorType,
    private val setupFlow: SecuritySensorSetupFlow,
    private val setRangeFinderModeInteractor: SetRangeFinderModeInteractor,
    val automationsSettingsRepositoryProvider: () -> DeviceAutomationSettingsRepository,
) : SetupBasePresenter<SetupBaseView>() {

    override fun onViewVisible() {
        execute {
            // Range-finder mode is turned on each time the view becomes visible.
            setRangeFinderModeInteractor(sensorInfo, true)

            // The flag is read from the SensorInfo held since construction, so it reflects that
            // snapshot rather than a fresh query.
            if (!sensorInfo.sensorModule.profile.setupActive) {
                // The nested block is started only after the range-finder call above has returned.
                execute {
                    SetSensorProfileSetupActiveInteractor(
                        securityHub, sensorInfo, true
                    ).invoke()
                }
            }
        }
    }

    override fun onSecondaryAction() {

        executeWithProgress {
            // The profile type is computed once so the profile write and the automation settings
            // use the same value.
            val profileType = getProfileTypeBySensorType(setupSensorType)

            // Set the sensor profile type
            SetSensorProfileTypeInteractor(
                securityHub,
                sensorInfo,
                profileType,
                setupSensorType.getSensorAccessConfiguration(),
                true
            ).invoke()

            // The repository provider is invoked only here, so no repository is created when
            // routines are off for this sensor.
            if (isRoutinesEnabledForDevice(sensorInfo)) {
                SetSensorProfileAutomationSettingsInteractor(
                    requireNotNull(sensorInfo.deviceId),
                    profileType,
                    automationsSettingsRepositoryProvider()
                ).invoke()
            }

            // hand the secondary action over to the flow handler
            setupFlow.flowHandler.onSecondaryAction()
        }
    }
}
