/*
 * Drives the motion sensitivity test screen for a security hub during setup. When the view becomes
 * visible, it builds the slider bounds from the hub's motion automation capabilities or from
 * defaults. It then refreshes the shown sensitivity and motion state and starts collecting the
 * hub's notifications, refreshing on each motion event. Slider changes send updated settings
 * through the update interactor, and back navigation turns test mode off before finishing.
 */
package com.lansalor.app.setup.security.fwtest.motion.ui.hub

import androidx.annotation.VisibleForTesting
import com.lansalor.app.settings.motiontest.domain.interactor.hub.GetMotionSettingInteractorFactory
import com.lansalor.app.settings.motiontest.domain.interactor.hub.SetSecurityHubMotionConfigInteractor
import com.lansalor.app.settings.motiontest.domain.interactor.hub.UpdateHubMotionSettingsInteractorFactory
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
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.device.capabilities.settings.MotionAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.RangeHolder
import com.lansalor.routines.domain.device.settings.sensors.SensorType

import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class SetupHubFwTestMotionPresenter(setupFlow: SetupFlow,
                                    private val securityHub: SecurityHub,
                                    private val getMotionSettingInteractorFactory: GetMotionSettingInteractorFactory,
                                    private val updateHubMotionSettingsInteractorFactory: UpdateHubMotionSettingsInteractorFactory,
                                    private val deviceNotificationManager: DeviceNotificationManager = DeviceNotificationManager) :
    SetupFwTestMotionContract.Presenter(setupFlow), SetupFwTestMotionContract.ActionListener {
    /**
     * Settings from the last refresh. Until a refresh finishes this is null, so the copy in
     * onSensitivityChanged stays null and requireNotNull throws inside runCatching, which logs the
     * failure and refreshes.
     */
    private var motionSettings: SensorModule.Motion? = null
    /**
     * Bounds are fixed once per onViewVisible, and refresh replaces only the value. Reading it
     * before onViewVisible throws UninitializedPropertyAccessException.
     */
    private lateinit var motionSliderData: SliderData

    override fun bind(view: SetupFwTestMotionContract.View) {
        super.bind(view)
        // Slider events reach onSensitivityChanged through this listener.
        view.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        view?.run {
            isVirtualSensor(true)
            val range = getSensitivityRange()
            // Each bound falls back on its own. With no motion capability, for example, the slider
            // runs from 1 to 100 in steps of 1.
            val minSensitivityValue = range?.min?.toFloat() ?: DEFAULT_SENSITIVITY_MIN_VALUE
            val maxSensitivityValue = range?.max?.toFloat() ?: DEFAULT_SENSITIVITY_MAX_VALUE
            val stepSensitivityValue = range?.step?.toFloat() ?: DEFAULT_SENSITIVITY_STEP_VALUE

            motionSliderData = SliderData(
                value = securityHub.motion.sensitivity.toFloat(),
                min = minSensitivityValue,
                max = maxSensitivityValue,
                step = stepSensitivityValue
            )
            refresh()
        }
        // Subscribing after motionSliderData is set matters, because a notification triggers
        // refresh, which copies it.
        subscribeToDeviceNotifications()
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        // Cancels the running notification collector, so the next onViewVisible does not start a
        // second one alongside it.
        presenterScope.coroutineContext.cancelChildren()
    }

    override fun onBackAction() {
        executeWithProgress {
            // Leave motion test mode before closing the screen
            if (securityHub.motion.test) {
                // Sends a copy with test set to false, then finishes in the same progress block.
                SetSecurityHubMotionConfigInteractor(
                    hub = securityHub,
                    motion = securityHub.motion.copy(test = false)
                )()
            }
            view?.finish()
        }
    }

    private fun subscribeToDeviceNotifications() {
        presenterScope.launch {
            deviceNotificationManager.getDeviceNotifications(
                deviceId = requireNotNull(securityHub.deviceId)
            ).collect {
                if (it.isRelatedToMotion()) refresh()
            }
        }
    }

    @VisibleForTesting
    internal fun IBSNotification.isRelatedToMotion(): Boolean {
        // Only an Is action on sensors of type motionState counts, and it must match this hub by
        // both the gateway uniqueId and the deviceId.
        return (this is DeviceNotification &&
                action == DeviceAction.Is &&
                resourceType == DeviceResource.Sensors &&
                gatewayDevice?.uniqueId == securityHub.uniqueId &&
                deviceId == securityHub.deviceId &&
                type == IBSNotification.NotificationType.motionState)
    }

    private fun getSensitivityRange(): RangeHolder? {
        // Any missing link in this chain gives null.
        val automations =
            securityHub.getDeviceCapabilities()?.deviceAutomation?.automationSensorSettings
                ?.get(SensorType.Motion)
        // Any other settings type gives null, so the default bounds are used.
        return if (automations is MotionAutomationSettings) {
            automations.sensitivity
        } else {
            null
        }
    }

    override fun onSensitivityChanged(sensitivity: Int) {
        // The cache is updated first so the interactor receives the new value. If the update
        // fails, refresh overwrites the cache again.
        motionSettings = motionSettings?.copy(sensitivity = sensitivity)
        executeWithProgress {
            runCatching {
                updateHubMotionSettingsInteractorFactory.create(
                    hub = securityHub,
                    motionSettings = requireNotNull(motionSettings)
                ).invoke()
            }.onFailure {
                ArloLog.d(TAG, "Unable to update $sensitivity")
                refresh()
            }
        }
    }

    @VisibleForTesting
    internal fun refresh() {
        execute {
            val motionRequest = runCatching {
                getMotionSettingInteractorFactory.create(securityHub)()
            }
            motionRequest.exceptionOrNull()?.let {
                ArloLog.w(TAG, "Error during getting motion settings. Error $it")
            }
            // On failure, the hub's local motion object is used in place of fetched settings.
            motionSettings = if (motionRequest.isSuccess) motionRequest.getOrNull() else securityHub.motion
            view?.run {
                // If motionSettings is null, the hub's own sensitivity is shown instead.
                setMotionSliderData(motionSliderData.copy(value = (motionSettings?.sensitivity ?: securityHub.motion.sensitivity).toFloat()))
                setMotionDetectionState(securityHub.sensorMotionState, true)
            }
        }
    }


    private companion object {
        /**
         * Slider defaults, used when the capabilities give no range.
         */
        const val DEFAULT_SENSITIVITY_MIN_VALUE: Float = 1.0f
        const val DEFAULT_SENSITIVITY_MAX_VALUE: Float = 100.0f
        const val DEFAULT_SENSITIVITY_STEP_VALUE: Float = 1.0f
    }
}
