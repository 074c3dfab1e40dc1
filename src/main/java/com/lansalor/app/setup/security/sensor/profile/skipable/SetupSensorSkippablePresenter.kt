/*
 * Presenter for the skippable sensor page: Next only finishes the view, while the secondary action
 * writes the sensor profile to the hub and hands control to the flow handler. It writes automation
 * settings in between only when routines are enabled for the sensor. All of that secondary work
 * runs inside executeWithProgress.
 */
package com.lansalor.app.setup.security.sensor.profile.skipable

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.app.setup.security.sensor.profile.SetSensorProfileAutomationSettingsInteractor
import com.lansalor.app.setup.security.sensor.profile.SetSensorProfileTypeInteractor
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.security.sensor.getProfileTypeBySensorType
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType
import com.lansalor.devices.setup.security.sensor.typeselection.getSensorAccessConfiguration
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class SetupSensorSkippablePresenter(
    val securityHub: GatewayArloSmartDevice,
    val sensorInfo: SensorInfo,
    val setupSensorType: SetupSensorType,
    private val setupFlow: SecuritySensorSetupFlow,
    val automationsSettingsRepositoryProvider: () -> DeviceAutomationSettingsRepository
) : SetupBasePresenter<SetupBaseView>() {
    override fun onNextAction() {
        view?.finish()
    }

    override fun onSecondaryAction() {
        executeWithProgress {
            // One profile type, derived from the setup sensor type, is shared by both interactors
            // so hub profile and automation settings agree.
            val sensorProfileType = getProfileTypeBySensorType(setupSensorType)
            SetSensorProfileTypeInteractor(
                securityHub = securityHub,
                sensor = sensorInfo,
                profileType = sensorProfileType,
                profileConfiguration = setupSensorType.getSensorAccessConfiguration(),
                isProfileSetupActive = true
            ).invoke()
            // requireNotNull below throws IllegalArgumentException if the sensor has no device id,
            // before any settings are written.
            if (isRoutinesEnabledForDevice(sensorInfo)) {
                SetSensorProfileAutomationSettingsInteractor(
                    sensorId = requireNotNull(sensorInfo.deviceId),
                    profileType = sensorProfileType,
                    deviceSettingsRepository = automationsSettingsRepositoryProvider()
                ).invoke()
            }
            // Runs last, so an exception from either interactor skips the flow handler and the
            // flow does not advance.
            setupFlow.flowHandler.onSecondaryAction()
        }
    }
}
