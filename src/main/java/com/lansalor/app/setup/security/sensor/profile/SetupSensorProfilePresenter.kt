/*
 * Saves the sensor profile chosen during security sensor setup in two stages. First it stores the
 * profile on the security hub through SetSensorProfileTypeInteractor, and then, when routines are
 * enabled for the sensor, it stores it in the device automation settings. Both stages use the
 * profile type derived from the selected SetupSensorType. If the automation stage fails with the
 * AUTO-5050 error, the settings are refreshed and the save is tried once more, and a failure of
 * that retry is only logged. Any other failure is rethrown wrapped, so the view's finish is
 * skipped.
 */
package com.lansalor.app.setup.security.sensor.profile

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule.ProfileType
import com.lansalor.devices.setup.security.sensor.TAG
import com.lansalor.devices.setup.security.sensor.getProfileTypeBySensorType
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType
import com.lansalor.devices.setup.security.sensor.typeselection.getSensorAccessConfiguration
import com.lansalor.logger.ArloLog
import com.lansalor.networking.base.error.ApiException
import com.lansalor.networking.base.error.NetworkingException
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.interactor.RefreshDevicesAutomationSettingsInteractor

/**
 * Presenter for the sensor profile setup fragments
 */
internal class SetupSensorProfilePresenter(
    val securityHub: GatewayArloSmartDevice,
    val sensorInfo: SensorInfo,
    val setupSensorType: SetupSensorType,
    val automationsSettingsRepositoryProvider: () -> DeviceAutomationSettingsRepository,
) : SetupBasePresenter<SetupBaseView>() {

    override fun onNextAction() {
        executeWithProgress {
            val profileType = getProfileTypeBySensorType(setupSensorType)
            // The hub update runs before the automation settings are touched, and an exception
            // here leaves the block, so finish is not called.
            SetSensorProfileTypeInteractor(
                securityHub,
                sensorInfo,
                profileType,
                setupSensorType.getSensorAccessConfiguration(),
                isProfileSetupActive = true
            ).invoke()
            // When routines are disabled for the sensor, the automation settings are left
            // untouched and the step finishes after the hub update alone.
            if (isRoutinesEnabledForDevice(sensorInfo)) {
                runCatching {
                    setSensorProfileSettings(profileType)
                }.onFailure {
                    when {
                        it is ApiException && it.apiError.error == "AUTO-5050" -> {
                            /**
                             * On AUTO-5050 the automation settings are refreshed and then
                             * the sensor profile settings are set again
                             */
                            ArloLog.e(TAG, "Error while setting sensor profile", it)
                            runCatching {
                                retrySetSensorProfileSettings(profileType)
                            }.onFailure { retryError ->
                                ArloLog.e(TAG, "Error while retrying sensor profile", retryError)
                            }
                        }

                        else -> {
                            // For all other exception types we want to re-throw the exception.
                            throw NetworkingException(it.message, it)
                        }
                    }
                }
            }
            // Reached in three cases: after a full success, when routines are off, or after the
            // AUTO-5050 retry, whether or not that retry succeeded.
            view?.finish()
        }
    }

    /**
     * Retries [setSensorProfileSettings] after refreshing the settings with
     * [RefreshDevicesAutomationSettingsInteractor].
     */
    private suspend fun retrySetSensorProfileSettings(profileType: ProfileType) {
        // The refresh runs first, so the second set works on updated automation settings. The
        // provider is invoked separately here and again inside setSensorProfileSettings, and the
        // retry is tried only once.
        RefreshDevicesAutomationSettingsInteractor(automationsSettingsRepositoryProvider()).invoke()
        setSensorProfileSettings(profileType)
    }

    /**
     * Calls [SetSensorProfileAutomationSettingsInteractor] to set the sensor profile type in the
     * Routines settings for the current device.
     */
    private suspend fun setSensorProfileSettings(profileType: ProfileType) {
        // A null deviceId throws IllegalArgumentException here. On the first attempt it leaves
        // onNextAction wrapped in a NetworkingException, and on the retry path it is only logged.
        SetSensorProfileAutomationSettingsInteractor(
            requireNotNull(sensorInfo.deviceId),
            profileType,
            automationsSettingsRepositoryProvider()
        ).invoke()
    }
}
