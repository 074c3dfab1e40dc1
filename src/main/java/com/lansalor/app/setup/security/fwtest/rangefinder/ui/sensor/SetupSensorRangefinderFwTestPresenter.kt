/*
 * Runs a rangefinder firmware test screen for a sensor: on becoming visible it shows whether the
 * sensor is in range, redraws on each device notification, turns the rangefinder mode on if it
 * reads false, then starts the timer. The next action turns the mode off before finishing.
 */
package com.lansalor.app.setup.security.fwtest.rangefinder.ui.sensor

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetRangeFinderModeInteractor
import com.lansalor.app.setup.security.fwtest.rangefinder.ui.SetupRangefinderFwTestContract
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState
import kotlinx.coroutines.cancelChildren

class SetupSensorRangefinderFwTestPresenter(
    setupFlow: SetupFlow,
    private val sensorInfo: SensorInfo,
    private val setRangeFinderModeInteractor: SetRangeFinderModeInteractor
) : SetupRangefinderFwTestContract.Presenter(setupFlow) {

    override fun onViewVisible() {
        super.onViewVisible()
        refresh()
        subscribeForNotifications()

        // A null rangeFinder or mode takes the else branch, so only a mode reading false is
        // switched on first.
        if (sensorInfo.sensorModule.rangeFinder?.mode == false) {
            execute {
                // The cast throws if sensorInfo is not an ArloSmartDevice.
                setRangeFinderModeInteractor(sensorInfo as ArloSmartDevice, true)
                refresh()
                startTimerJob()
            }

        } else {
            startTimerJob()
        }
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        // Only the children are cancelled, so presenterScope stays usable when the view becomes
        // visible again.
        presenterScope.coroutineContext.cancelChildren()
    }

    override fun onNextAction() {
        executeWithProgress {
            setRangeFinderModeInteractor(sensorInfo as ArloSmartDevice, false)
            view?.finish()
        }
    }

    private fun subscribeForNotifications() {
        (sensorInfo as ArloSmartDevice).executeOnDeviceNotification {
            refresh()
        }
    }

    private fun refresh() {
        // Only the available state counts as InRange; any other state shows OutOfRange.
        val state = if (sensorInfo.sensorModule.connectionState == IBSNotification.ConnectionState.available)
            SetupSensorFwTestState.RangeSensorState.InRange else SetupSensorFwTestState.RangeSensorState.OutOfRange

        // requireNotNull throws IllegalArgumentException when modelId is null.
        view?.setRangeFinderData(
            SetupRangefinderFwTestContract.RangeSensorSettings(
                requireNotNull(sensorInfo.modelId), state
            )
        )
    }
}
