package com.lansalor.app.settings.device.presenter

import com.lansalor.app.settings.device.view.noncriticalmessage.mapper.SensorScenarioToModelMapper
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessor
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessorFactory
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.sensors.SensorInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsSensorPresenter(device: SensorInfo) : SettingsPresenter(device), SensorPresenterInterface {

    private val processor: SettingsMessageProcessor by lazy { SettingsMessageProcessorFactory.create(device as ArloSmartDevice) }
    private val sensorScenarioToModelMapper: SensorScenarioToModelMapper by lazy {
        SensorScenarioToModelMapper(
            device
        )
    }

    override fun onNotification(notification: DeviceNotification?) {
        CoroutineScope(Dispatchers.Main).launch {
            // Only notifications for this device, or for one that arrives through the same gateway
            // as its parent, are handled.
            if (notification?.getUniqueId() != getDevice().uniqueId && notification?.gatewayDevice?.uniqueId != getDevice().parent?.uniqueId) {
                return@launch
            }
            if (notification?.getType() == IBSNotification.NotificationType.active) {
                val mode = getDevice().sensorModule.active.mode
                // While the mode is on, the bypass item is refreshed with a timeout of 0;
                // otherwise it uses the active timeout.
                refreshBypassItem(if (mode) 0 else getDevice().sensorModule.active.timeout, mode)
            } else {
                refreshViewConfigurations()
            }
        }
    }

    /**
     * The lambdas are crossinline because they run inside launch.
     */
    private inline fun CoroutineScope.executeWithTickActionSensorBypassTimer(
        timeoutMillis: Long,
        tickMillis: Long, crossinline expiryAction: () -> Unit,
        crossinline tickAction: (Int) -> Unit
    ): Job = launch {
        // As a child of the returned Job, the expiry is cancelled with it, and it runs alongside
        // the ticks.
        launch {
            delay(timeoutMillis)
            withContext(Dispatchers.Main) {
                expiryAction()
            }
        }

        // For example, 30000 ms with 1000 ms ticks gives 30, so the first tick reports 29.
        var ticksRemaining: Int = (timeoutMillis / tickMillis).toInt()

        if (tickMillis <= 0) {
            // Without a positive interval the countdown ticks only once
            withContext(Dispatchers.Main) {
                ticksRemaining--
                tickAction(ticksRemaining)
            }
        } else {
            // The expiry does not end this loop; it runs until the returned Job is cancelled.
            while (isActive) {
                withContext(Dispatchers.Main) {
                    ticksRemaining--
                    tickAction(ticksRemaining)
                }
                delay(tickMillis)
            }
        }
    }
}
