/*
 * Drives the sensor test screen of security sensor setup by turning the sensor module's live
 * readings into a status stored on the session's sensor type and pushing that type to the view.
 * While the screen is visible, a device notification listener refreshes the view whenever this hub
 * reports an update for this sensor. Becoming visible turns range-finder mode on for water leak
 * sensors, refreshes, and then requests the current sensor state. Leaving the screen or pressing
 * continue turns range mode off again.
 */
package com.lansalor.app.setup.security.fwtest.flow.ui.sensor

import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.GetSensorStateInteractor
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetRangeFinderModeInteractor
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType

import kotlinx.coroutines.launch

class SetupSensorFwTestPresenter(
    setupFlow: SecuritySensorSetupFlow,
    private val sensor: SensorInfo
) : SetupSensorFwTestContract.Presenter() {

    /**
     * requireNotNull throws IllegalArgumentException during construction if the flow has no hub or
     * no chosen sensor type, so every later method can rely on both.
     */
    private val securityHub: GatewayArloSmartDevice = requireNotNull(setupFlow.securityHub)
    private val setupSensorType = requireNotNull(setupFlow.setupSessionModel.setupSensorType)

    /**
     * Kept in a field so the same instance can be checked, added and removed across visibility
     * changes; the refresh is launched in presenterScope rather than run inside the callback.
     */
    private val listener = INotificationListener { notification ->
        if (isRelatedToSensor(securityHub, notification, sensor)) {
            presenterScope.launch {
                refreshView()
            }
        }
    }

    private fun isRelatedToSensor(
        securityHub: GatewayArloSmartDevice,
        notification: IBSNotification,
        sensor: SensorInfo
    ): Boolean {
        // Only sensor "Is" updates qualify, and both the gateway's unique id and the
        // notification's device id must match this hub and this sensor.
        return if (notification is DeviceNotification &&
            notification.action == DeviceAction.Is &&
            notification.resourceType == DeviceResource.Sensors
        ) {
            val gatewayDevice = notification.gatewayDevice
            gatewayDevice?.uniqueId == securityHub.uniqueId &&
                    notification.deviceId == sensor.sensorModule.deviceId
        } else {
            false
        }
    }

    override fun onViewVisible() {
        refreshView()
        // The guard keeps repeated visibility events from registering the listener twice.
        if (!DeviceNotificationManager.isNotificationListenerAdded(listener)) {
            DeviceNotificationManager.addNotificationListener(listener)
        }
        // Range mode is set before the refresh and the state request, so readings fetched
        // afterwards come from a sensor already in range mode.
        execute {
            updateRangeFinderTest(true, setupSensorType)
            refreshView()
            refreshSensorState()
        }
    }

    override fun onViewInvisible() {
        execute {
            updateRangeFinderTest(false, setupSensorType)
            // The listener is removed only after the range mode call inside this block has
            // returned.
            DeviceNotificationManager.removeNotificationListener(listener)
        }
    }

    override fun onContinueBtnClicked() {
        execute {
            updateRangeFinderTest(false, setupSensorType)
            // The view finishes only after range mode has been switched off.
            view?.finish()
        }
    }

    fun refreshView() {
        setSensorStatusBySensorModule(setupSensorType, sensor.sensorModule)
        view?.setSensorType(setupSensorType)
    }

    private fun setSensorStatusBySensorModule(
        setupSensorType: SetupSensorType,
        sensorModule: SensorModule
    ) {
        // The stored status depends on the type: contact types and tilt types read contactState,
        // motion reads motionDetected, and water leak reads connection availability.
        when (setupSensorType) {
            is SetupSensorType.Door -> {
                // A true contactState means no magnet contact, so contactState true gives
                // NoMagnetContact and false gives MagnetContact.
                setupSensorType.sensorStatus = if (sensorModule.contactState) SetupSensorFwTestState.ContactSensorState.NoMagnetContact
                    else SetupSensorFwTestState.ContactSensorState.MagnetContact
            }
            is SetupSensorType.ContactWindow -> {
                setupSensorType.sensorStatus = if (sensorModule.contactState) SetupSensorFwTestState.ContactSensorState.NoMagnetContact
                    else SetupSensorFwTestState.ContactSensorState.MagnetContact
            }
            is SetupSensorType.ContactGarage -> {
                setupSensorType.sensorStatus = if (sensorModule.contactState) SetupSensorFwTestState.ContactSensorState.NoMagnetContact
                    else SetupSensorFwTestState.ContactSensorState.MagnetContact
            }
            is SetupSensorType.TiltBasedWindow -> {
                // For tilt types, a true contactState is reported as open and false as closed.
                setupSensorType.sensorStatus = if (sensorModule.contactState) SetupSensorFwTestState.TiltSensorState.TiltOpenDetected
                    else SetupSensorFwTestState.TiltSensorState.TiltCloseDetected
            }
            is SetupSensorType.TiltBasedGarage -> {
                setupSensorType.sensorStatus = if (sensorModule.contactState) SetupSensorFwTestState.TiltSensorState.TiltOpenDetected
                    else SetupSensorFwTestState.TiltSensorState.TiltCloseDetected
            }
            is SetupSensorType.Motion -> {
                setupSensorType.sensorStatus = if (sensorModule.motionDetected) SetupSensorFwTestState.MotionSensorState.MotionDetected
                    else SetupSensorFwTestState.MotionSensorState.NoMotionDetected
            }
            is SetupSensorType.WaterLeak -> {
                // An available connection counts as in range. Any other connection state counts as
                // out of range.
                setupSensorType.sensorStatus = if (sensor.sensorModule.connectionState == IBSNotification.ConnectionState.available) SetupSensorFwTestState.RangeSensorState.InRange
                    else SetupSensorFwTestState.RangeSensorState.OutOfRange
            }
        }
    }

    private fun refreshSensorState() {
        execute {
            // The view is refreshed once the state request completes, so it shows the module
            // values as they stand after that request.
            GetSensorStateInteractor(securityHub, sensor).invoke()
            refreshView()
        }
    }

    private suspend fun updateRangeFinderTest(
        isRangeMode: Boolean,
        setupSensorType: SetupSensorType
    ) {
        // Only water leak sensors switch modes. The cast throws ClassCastException if the
        // SensorInfo is not an ArloSmartDevice.
        when (setupSensorType) {
            is SetupSensorType.WaterLeak -> SetRangeFinderModeInteractor().invoke(
                sensor as ArloSmartDevice,
                isRangeMode
            )
            else -> {
                //Do nothing
            }
        }
    }
}
