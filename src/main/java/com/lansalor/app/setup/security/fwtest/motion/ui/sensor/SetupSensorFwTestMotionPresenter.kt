/*
 * Drives a firmware-test screen for a motion sensor. When the view becomes visible, it builds
 * slider bounds from the sensor's motion automation capabilities, or from fixed fallbacks, then
 * loads the current motion settings. It also subscribes to hub notifications, so the slider and
 * the motion indicator refresh whenever this sensor reports a motion state. Slider moves push the
 * new sensitivity through an update interactor, and a failed update reloads the settings.
 * Coroutines in the presenter scope are cancelled when the view becomes invisible, and the
 * subscription is started again on every onViewVisible.
 */
package com.lansalor.app.setup.security.fwtest.motion.ui.sensor

import com.lansalor.app.settings.sensor.motion.domain.interactor.GetSensorMotionSettingInteractorFactory
import com.lansalor.app.settings.sensor.motion.domain.interactor.SetSensorMotionTestInteractor
import com.lansalor.app.settings.sensor.motion.domain.interactor.UpdateSensorMotionSensitivityInteractorFactory
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.security.fwtest.motion.domain.SliderData
import com.lansalor.app.setup.security.fwtest.motion.ui.SetupFwTestMotionContract
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.enums.TriggerState
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.device.capabilities.settings.MotionAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.RangeHolder
import com.lansalor.routines.domain.device.settings.sensors.SensorType

import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

internal class SetupSensorFwTestMotionPresenter(
    setupFlow: SetupFlow,
    private val sensorInfo: SensorInfo,
    private val securityHub: SecurityHub,
    private val getSensorMotionSettingInteractorFactory: GetSensorMotionSettingInteractorFactory,
    private val updateSensorMotionSensitivityInteractorFactory: UpdateSensorMotionSensitivityInteractorFactory,
    private val deviceNotificationManager: DeviceNotificationManager = DeviceNotificationManager
) : SetupFwTestMotionContract.Presenter(setupFlow), SetupFwTestMotionContract.ActionListener {

    /**
     * Holds the last settings loaded by refresh and is null until the first load finishes. A
     * sensitivity change made before then copies nothing, so it ends in the update's failure path.
     */
    private var motionSettings: SensorModule.Motion? = null
    /**
     * Assigned only inside the view block of onViewVisible. Refresh copies it and replaces only
     * the value, so it must be set before refresh runs.
     */
    private lateinit var motionSliderData: SliderData

    override fun bind(view: SetupFwTestMotionContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        view?.run {
            isVirtualSensor(false)
            val sensitivityRange = getSensitivityRange()
            // With a reported range of min 1, max 10 and step 1, the slider spans 1 to 10. With no
            // range reported, it spans 1 to 100 in steps of 1. The starting value comes from the
            // cached sensor module.
            motionSliderData = SliderData(
                value = sensorInfo.sensorModule.motion.sensitivity.toFloat(),
                min = sensitivityRange?.min?.toFloat() ?: DEFAULT_SENSITIVITY_MIN_VALUE,
                max = sensitivityRange?.max?.toFloat() ?: DEFAULT_SENSITIVITY_MAX_VALUE,
                step = sensitivityRange?.step?.toFloat() ?: DEFAULT_SENSITIVITY_STEP_VALUE
            )

            refresh()
        }
        subscribeToDeviceNotifications()
    }

    override fun onViewInvisible() {
        super.onViewInvisible()

        // Stops the notification collector and any pending loads but keeps the scope usable for
        // the next onViewVisible.
        presenterScope.coroutineContext.cancelChildren()
    }

    /**
     * Turns the motion test off only if the cached module shows it on, then closes the screen, all
     * inside executeWithProgress.
     */
    override fun onBackAction() = executeWithProgress {
        if (sensorInfo.sensorModule.motion.test) {
            SetSensorMotionTestInteractor(securityHub, sensorInfo, false).invoke()
        }
        view?.finish()
    }

    private fun subscribeToDeviceNotifications() {
        presenterScope.launch {
            // Throws if the hub has no device id, which ends this collector.
            deviceNotificationManager.getDeviceNotifications(requireNotNull(securityHub.deviceId))
                .collect {
                    if (it.isRelatedToMotion()) {
                        refresh()
                    }
                }
        }
    }

    private fun IBSNotification.isRelatedToMotion(): Boolean {
        if (this !is DeviceNotification) {
            return false;
        }
        // Counts only an Is report on the Sensors resource, coming through this hub, for this
        // sensor, of the motionState type. Every other notification is ignored.
        return action == DeviceAction.Is &&
                resourceType == DeviceResource.Sensors && gatewayDevice?.uniqueId == securityHub.uniqueId && deviceId == sensorInfo.deviceId && type == IBSNotification.NotificationType.motionState
    }

    /**
     * Walks from capabilities to automation settings for the Motion type. A null at any step, or
     * settings of another class, gives null, and the callers then fall back to the defaults.
     */
    private fun getSensitivityRange(): RangeHolder? {
        val automationsCapabilities =
            sensorInfo.getDeviceCapabilities()?.deviceAutomation
        val sensorAutomationSettings =
            automationsCapabilities?.automationSensorSettings?.get(SensorType.Motion)
        return (sensorAutomationSettings as? MotionAutomationSettings)?.sensitivity
    }

    override fun onSensitivityChanged(sensitivity: Int) {
        // Updates the local copy first so the interactor sends the new value.
        motionSettings = motionSettings?.copy(sensitivity = sensitivity)
        executeWithProgress {
            runCatching {
                updateSensorMotionSensitivityInteractorFactory.create(
                    sensorInfo,
                    securityHub,
                    requireNotNull(motionSettings)
                ).invoke()
            }.onFailure {
                // Re-reads the settings so the slider does not keep a value the sensor did not
                // accept.
                ArloLog.d(this@SetupSensorFwTestMotionPresenter.TAG, "Unable to update $sensitivity")
                refresh()
            }
        }
    }

    private fun refresh() {
        execute {
            // If the load fails, the cached sensor module's motion settings stand in for the
            // loaded ones.
            runCatching { getSensorMotionSettingInteractorFactory.create(sensorInfo).invoke() }
                .onFailure {
                    ArloLog.w(this@SetupSensorFwTestMotionPresenter.TAG,
                        "Error during getting motion settings. Error $it")
                }.onSuccess { motionSettings = it }
                .also { value -> if (value.isFailure) motionSettings = sensorInfo.sensorModule.motion }

            // Keeps the bounds and step and replaces only the value, so a loaded sensitivity of 40
            // shows as 40f.
            view?.setMotionSliderData(motionSliderData.copy(value = (motionSettings?.sensitivity ?: sensorInfo.sensorModule.motion.sensitivity).toFloat()))
            // The indicator reads the cached module's motion state, not the loaded settings, and
            // always passes false as the second argument.
            view?.setMotionDetectionState(sensorInfo.sensorModule.motionState == TriggerState.triggered, false)
        }
    }

    private companion object {
        // Fallback slider range, used when the sensor reports no sensitivity range
        @Deprecated("temporary solution when automations capabilities are not available for the devices")
        const val DEFAULT_SENSITIVITY_MAX_VALUE = 100f

        /**
         * With a minimum of 1 and a step of 1, the fallback slider stops at whole numbers from 1
         * to 100.
         */
        @Deprecated("temporary solution when automations capabilities are not available for the devices")
        const val DEFAULT_SENSITIVITY_MIN_VALUE = 1f

        @Deprecated("temporary solution when automations capabilities are not available for the devices")
        const val DEFAULT_SENSITIVITY_STEP_VALUE = 1f
    }
}
