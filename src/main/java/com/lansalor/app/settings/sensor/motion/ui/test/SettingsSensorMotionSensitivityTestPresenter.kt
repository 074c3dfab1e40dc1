/*
 * Runs a screen for testing a sensor's motion sensitivity. When the view becomes visible, it sets
 * the slider range from the sensor's capabilities, loads the current motion setting and listens
 * for hub device notifications that refresh the motion-detected state. The loaded setting is
 * cached in motion, and sensitivity changes copy it and send it back through the update
 * interactor. Going back switches the motion test off before the view is finished. Work in
 * presenterScope is cancelled when the view becomes invisible, so the subscription only lives
 * while the screen is visible.
 */
package com.lansalor.app.settings.sensor.motion.ui.test

import com.lansalor.app.settings.sensor.motion.domain.interactor.GetSensorMotionSettingInteractorFactory
import com.lansalor.app.settings.sensor.motion.domain.interactor.SetSensorMotionTestInteractor
import com.lansalor.app.settings.sensor.motion.domain.interactor.UpdateSensorMotionSensitivityInteractorFactory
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
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.device.capabilities.settings.MotionAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.RangeHolder
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class SettingsSensorMotionSensitivityTestPresenter(
    private val hub: SecurityHub,
    private val sensor: SensorInfo,
    private val deviceNotificationManager: DeviceNotificationManager,
    private val getSensorMotionSettingInteractorFactory: GetSensorMotionSettingInteractorFactory,
    private val updateSensorMotionSensitivityInteractorFactory: UpdateSensorMotionSensitivityInteractorFactory
) : SettingsSensorMotionSensitivityTestContract.Presenter(),
    SettingsSensorMotionSensitivityTestContract.View.ActionListener {

    /**
     * Last loaded motion setting. It stays null until a load succeeds and is reset to null by a
     * failed load, and while it is null sensitivity changes are ignored.
     */
    private var motion: SensorModule.Motion? = null

    override fun bind(view: SettingsSensorMotionSensitivityTestContract.View) {
        super.bind(view)
        // This lets back presses and slider changes from the view reach this presenter; unbind
        // clears it again.
        view.actionListener = this
    }

    override fun unbind() {
        super.unbind()
        view?.actionListener = null
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // The subscription and the first load run as separate coroutines, so a notification can
        // trigger a reload while the first load is still running.
        subscribeToDeviceNotifications()
        initSensitivity()
        updateView()
    }

    override fun onBack() {
        // The test is only switched off and the view only finished when the sensor has a motion
        // module.
        if (sensor.sensorModule?.motion != null) {
            executeWithProgress {
                SetSensorMotionTestInteractor(hub, sensor, false).invoke()
                view?.finish()
            }
        }
    }

    private fun initSensitivity() {
        val range = getSensitivityRange()
        // Each bound falls back on its own, so with no capability range the slider runs from 0 to
        // 100 in steps of 1.
        view?.setMotionSensitivityRange(
            range?.min ?: DEFAULT_SENSITIVITY_MIN_VALUE,
            range?.max ?: DEFAULT_SENSITIVITY_MAX_VALUE,
            range?.step ?: DEFAULT_SENSITIVITY_STEP_VALUE
        )
    }

    fun updateView() {
        presenterScope.launch {
            // A failure is logged and becomes null, which clears motion but still shows the
            // detection state.
            runCatching {
                getSensorMotionSettingInteractorFactory.create(sensor)()
            }.onFailure {
                ArloLog.w(TAG, "Failing get motion setting with error $it")
            }.getOrNull().also {
                motion = it
                view?.let { view ->
                    view.setMotionDetectionState(sensor.sensorModule!!.motionDetected)
                    motion?.let { view.setMotionSensitivityValue(it.sensitivity) }
                }
            }
        }
    }

    override fun onSensitivityChanged(sensitivity: Int) {
        // Sensitivity changes are ignored until a setting has been loaded.
        val motion = motion ?: return
        executeWithProgress {
            val updateSensorMotionSetting = updateSensorMotionSensitivityInteractorFactory.create(
                sensor,
                hub,
                motion.copy(sensitivity = sensitivity)
            )
            updateSensorMotionSetting()
            // The cache changes only if the update returned without throwing, so a failed update
            // keeps the old sensitivity.
            this.motion = motion.copy(sensitivity = sensitivity)
        }
    }

    private fun subscribeToDeviceNotifications() {
        presenterScope.launch {
            // requireNotNull throws inside this coroutine when the hub has no deviceId.
            deviceNotificationManager.getDeviceNotifications(requireNotNull(hub.deviceId)).collect {
                // Each matching notification reloads the whole setting.
                if (it.isRelatedToMotion()) updateView()
            }
        }
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        // cancelChildren leaves the scope usable, so the next onViewVisible can launch again.
        presenterScope.coroutineContext.cancelChildren()
    }

    fun IBSNotification.isRelatedToMotion(): Boolean {
        val notification = this
        if (notification !is DeviceNotification) return false
        // Only "Is" notifications of type motionState about sensors, from this hub and for this
        // sensor's module, count.
        return notification.action == DeviceAction.Is
                && notification.resourceType == DeviceResource.Sensors
                && notification.gatewayDevice?.uniqueId == hub.uniqueId
                && notification.deviceId == sensor.sensorModule!!.deviceId
                && notification.type == IBSNotification.NotificationType.motionState
    }

    private fun getSensitivityRange(): RangeHolder? {
        // Any missing link, or a Motion entry that is not MotionAutomationSettings, yields null,
        // and then the defaults apply.
        val autoConfig = sensor.getDeviceCapabilities()?.deviceAutomation?.automationSensorSettings
        val sensorSettings = autoConfig?.get(SensorType.Motion)
        return (sensorSettings as? MotionAutomationSettings)?.sensitivity
    }

    private companion object {
        const val DEFAULT_SENSITIVITY_MIN_VALUE: Int = 0
        const val DEFAULT_SENSITIVITY_MAX_VALUE: Int = 100
        const val DEFAULT_SENSITIVITY_STEP_VALUE: Int = 1
    }
}
