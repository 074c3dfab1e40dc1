/*
 * Drives a security sensor's motion-detection settings screen and sends the user's changes to the
 * sensor through its security hub. When the view becomes visible, the presenter starts listening
 * for device notifications, checks whether pet sense is available and loads the current motion
 * setting. Each notification reloads the screen. Each change handler first shows the view's
 * delay-action dialog. Inside it, the handler reads the latest motion setting (using the sensor's
 * cached module value if the read throws) and sends a modified copy through an interactor. Making
 * the view invisible cancels the children of presenterScope.
 */
package com.lansalor.app.settings.sensor.motion.ui.sensor

import androidx.annotation.VisibleForTesting
import com.lansalor.app.settings.sensor.fwtest.SettingsSensorFwTestType
import com.lansalor.app.settings.sensor.motion.domain.interactor.GetSensorMotionSettingInteractorFactory
import com.lansalor.app.settings.sensor.motion.domain.interactor.SetSensorMotionLedInteractor
import com.lansalor.app.settings.sensor.motion.domain.interactor.SetSensorMotionTestInteractor
import com.lansalor.app.settings.sensor.motion.domain.interactor.UpdateSensorMotionEnabledInteractorFactory
import com.lansalor.app.settings.sensor.motion.domain.interactor.UpdateSensorPetSenseEnabledInteractorFactory
import com.lansalor.app.settings.sensor.motion.ui.SettingsProfileMotionContract
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.interactor.IsPetSenseAvailableInteractor
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Acts as the screen's presenter and also as its action listener, so taps on the view come back
 * into the handlers below.
 */
class SettingsSensorProfileMotionPresenter(
    private val sensor: SensorInfo,
    private val securityHub: SecurityHub,
    private val getSensorMotionSettingInteractorFactory: GetSensorMotionSettingInteractorFactory,
    private val updateSensorPetSenseEnabledInteractorFactory: UpdateSensorPetSenseEnabledInteractorFactory,
    private val updateSensorMotionEnabledInteractorFactory: UpdateSensorMotionEnabledInteractorFactory,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
    private val deviceDescription: DeviceSupport.DeviceDescription,
    private val notificationManager: DeviceNotificationManager,
) : SettingsProfileMotionContract.Presenter(),
    SettingsProfileMotionContract.ActionListener {

    companion object {
        /**
         * Key passed to getKbArticleUrl to look up the learn-more article for this screen.
         */
        private const val MOTION_DETECTION_KB_ARTICLE_KEY = "motionDetection"
    }

    /**
     * Set to true after a detection on/off write succeeds, and set back to false whenever a device
     * notification arrives. It marks that the screen is waiting for the notification that confirms
     * the change.
     */
    @VisibleForTesting
    internal var activelyWaitingForAutomationMessage: Boolean = false

    override fun bind(view: SettingsProfileMotionContract.View?) {
        super.bind(view)
        // With a null view nothing is registered and no handler below can fire.
        view?.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // The collector, the pet-sense check and refresh each launch on their own; none of them
        // waits for another.
        collectDeviceNotifications()
        view?.setVirtualSensor(false)
        updatePetSenseAvailability()
        refresh()
    }

    private fun collectDeviceNotifications() {
        execute {
            // requireNotNull throws IllegalArgumentException when the sensor has no device id.
            notificationManager
                .getDeviceNotifications(requireNotNull(sensor.deviceId))
                .collect {
                    // Any notification for this device, whatever it contains, is taken as the
                    // awaited answer and triggers a full reload.
                    activelyWaitingForAutomationMessage = false
                    refresh()
                }
        }
    }

    override fun onViewInvisible() {
        // Cancels only the child jobs, such as the notification collector and writes still
        // running. The scope itself stays usable, so the next onViewVisible can launch again.
        presenterScope.coroutineContext.cancelChildren()
    }

    override fun onMotionLedEnabled(isEnabled: Boolean) {
        view?.showDelayActionDialog {
            presenterScope.launch {
                view?.startLoading()
                runCatching {
                    val motionSetting = runCatching {
                        // If this read throws, the cached sensorModule value is used instead, so a
                        // failed read alone does not abort the write.
                        getSensorMotionSettingInteractorFactory.create(sensor)()
                    }.getOrElse {
                        ArloLog.w(TAG, "Failing get motion setting with error $it")
                        sensor.sensorModule.motion
                    }

                    // When the setting is null, no write is sent. The outer runCatching still
                    // succeeds, so the view shows the requested LED state anyway.
                    motionSetting?.let {
                        // If the hub is not a GatewayArloSmartDevice, this cast throws
                        // ClassCastException, which ends in onFailure and a generic error.
                        SetSensorMotionLedInteractor(
                            securityHub = securityHub as GatewayArloSmartDevice,
                            sensor = sensor,
                            isLed = isEnabled,
                        ).invoke()
                    }
                }.onSuccess {
                    view?.setMotionLedEnabled(isEnabled)
                }.onFailure {
                    view?.displayError(null)
                }
                // Runs after both success and failure, so the spinner always stops here.
                view?.stopLoading()
            }
        }
    }

    override fun onPetSenseEnabled(isEnabled: Boolean) {
        view?.showDelayActionDialog {
            executeWithProgress {
                val motionSetting = runCatching {
                    getSensorMotionSettingInteractorFactory.create(sensor)()
                }.getOrElse {
                    ArloLog.w(TAG, "Failing get motion setting with error $it")
                    sensor.sensorModule.motion
                }
                motionSetting?.let { setting ->
                    updateSensorPetSenseEnabledInteractorFactory.create(
                        sensor = sensor,
                        securityHub = securityHub,
                        newMotion = setting.copy(
                            pet = isEnabled
                        )
                    ).invoke()
                }
            }
        }
    }

    override fun onMotionDetectionSensitivity() {
        view?.showDelayActionDialog {
            executeWithProgress {
                /* Check the status of motion test emitter on the sensor
                 * and switch to 'on' before entering ST menu if it's off.
                 */
                if (!sensor.sensorModule.motion.test) {
                    SetSensorMotionTestInteractor(
                        securityHub = securityHub as GatewayArloSmartDevice,
                        sensor = sensor,
                        isTesting = true
                    ).invoke()
                }

                view?.router?.toSensorSettingsFwTestPage(
                    requireNotNull(sensor.uniqueId),
                    SettingsSensorFwTestType.Motion,
                    false
                )
            }
        }
    }

    override fun onDetectionEnabled(isEnabled: Boolean) {
        view?.showDelayActionDialog {
            // The toggle is updated before the write is sent. onFailure sets it back if the write
            // fails.
            view?.setDetectionEnabled(isEnabled)

            presenterScope.launch {
                view?.startLoading()
                runCatching {
                    val motionSetting = runCatching {
                        getSensorMotionSettingInteractorFactory.create(sensor)()
                    }.getOrElse {
                        ArloLog.w(TAG, "Failing get motion setting with error $it")
                        sensor.sensorModule.motion
                    }

                    motionSetting?.let {
                        updateSensorMotionEnabledInteractorFactory.create(
                            sensor = sensor,
                            securityHub = securityHub,
                            newMotion = it.copy(mode = isEnabled)
                        ).invoke()
                    }
                }.onSuccess {
                    // On success the spinner keeps running. It stops only when a device
                    // notification triggers refresh.
                    activelyWaitingForAutomationMessage = true
                }.onFailure {
                    view?.displayError(null)
                    view?.stopLoading()
                    // Sets the toggle back to the value it had before, for example to true if the
                    // user tried to switch detection off.
                    view?.setDetectionEnabled(!isEnabled)
                }
            }
        }
    }

    fun refresh() {
        presenterScope.launch {
            // Ending the spinner here matters because onDetectionEnabled does not stop its own
            // loading indicator on success; the refresh triggered by the next device notification ends it.
            view?.stopLoading()
            val motionSetting = runCatching {
                getSensorMotionSettingInteractorFactory.create(sensor)()
            }.getOrElse {
                ArloLog.w(TAG, "Failing get motion setting with error $it")
                sensor.sensorModule.motion
            }
            motionSetting?.let {
                // The sensitivity row is shown only while detection is on, so mode = false both
                // clears the toggle and hides that row.
                view?.setDetectionEnabled(it.mode)
                view?.setMotionDetectionSensitivity(it.sensitivity)
                view?.setMotionDetectionSensitivityVisibility(it.mode)
                view?.setPetSense(it.pet)
                view?.setMotionLedEnabled(it.led)
            }
        }
    }

    private fun updatePetSenseAvailability() {
        presenterScope.launch {
            val isAvailable = runCatching {
                // A missing device id throws here and is caught as a failure by runCatching.
                val deviceId = requireNotNull(sensor.deviceId)
                IsPetSenseAvailableInteractor(deviceId, deviceCapabilitiesProvider).invoke()
            }
            isAvailable.onFailure {
                ArloLog.e(TAG, "Failing to get pet sense availability $it")
            }
            // Any failure, including a missing device id, makes pet sense show as unavailable.
            view?.setPetSenseAvailable(isAvailable.getOrDefault(false))
        }
    }

    override fun onLearnMore() {
        // When no article URL is found for the key, the tap does nothing.
        deviceDescription.getKbArticleUrl(MOTION_DETECTION_KB_ARTICLE_KEY)?.let {
            view?.router?.toLearnMoreKbArticle(it)
        }
    }
}
