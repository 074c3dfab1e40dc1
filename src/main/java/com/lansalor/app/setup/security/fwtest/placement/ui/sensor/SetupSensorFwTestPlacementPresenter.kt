package com.lansalor.app.setup.security.fwtest.placement.ui.sensor

import com.lansalor.app.settings.sensor.smokeco.domain.sensor.GetSensorAlarmInteractorFactory
import com.lansalor.app.settings.sensor.smokeco.domain.sensor.SetSensorAlarmInteractor
import com.lansalor.app.settings.sensor.smokeco.domain.sensor.UpdateSensorAlarmInteractorFactory
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.security.fwtest.placement.SetupFwTestPlacementContract
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import kotlinx.coroutines.CancellationException

class SetupSensorFwTestPlacementPresenter(
    private val setupFlow: SetupFlow,
    private val sensorInfo: SensorInfo,
    private val securityHub: SecurityHub,
    private val getSensorAlarmInteractorFactory: GetSensorAlarmInteractorFactory,
    private val updateSensorAlarmInteractorFactory: UpdateSensorAlarmInteractorFactory,
) : SetupFwTestPlacementContract.Presenter(setupFlow) {

    override fun onViewVisible() {
        super.onViewVisible()

        view?.isVirtualSensor(false)
    }

    /**
     * Resets the sensor's test status back to "Failed".
     */
    override fun onBackNavigation() {
        executeWithProgress {
            // Any exception from the reads, the writes or the cast below is swallowed here, and
            // the flow still navigates back so the user is not left on this screen. A cancelled
            // scope (the view destroyed meanwhile) does not navigate.
            kotlin.runCatching {
                // A null alarm state skips both writes but still navigates back.
                getSensorAlarmInteractorFactory.create(sensorInfo).invoke()?.let {
                    updateSensorAlarmInteractorFactory.create(
                        sensorInfo,
                        securityHub,
                        it.copy(false, false, SensorModule.TestStatus.Failed)
                    ).invoke()

                    // Writes the same Failed state a second time, through the hub as a
                    // GatewayArloSmartDevice; a hub of another type throws ClassCastException.
                    SetSensorAlarmInteractor(
                        it.copy(false, false, SensorModule.TestStatus.Failed),
                        securityHub as GatewayArloSmartDevice,
                        sensorInfo
                    ).invoke()
                }

                setupFlow.onBack()
            }.onFailure { if (it !is CancellationException) setupFlow.onBack() }
        }
    }
}
