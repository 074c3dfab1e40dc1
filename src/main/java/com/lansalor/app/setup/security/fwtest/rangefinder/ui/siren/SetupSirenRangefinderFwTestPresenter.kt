/*
 * Same test flow as the sensor screen, for a siren: visibility triggers a redraw of its in-range
 * state, a notification subscription that redraws on each event, and, when the rangefinder mode
 * reads false, a switch-on before the timer starts. Leaving the view cancels child coroutines of
 * presenterScope, and the next action switches the mode off.
 */
package com.lansalor.app.setup.security.fwtest.rangefinder.ui.siren

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetRangeFinderModeInteractor
import com.lansalor.app.setup.security.fwtest.rangefinder.ui.SetupRangefinderFwTestContract
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState
import kotlinx.coroutines.cancelChildren

class SetupSirenRangefinderFwTestPresenter(
    setupFlow: SetupFlow,
    private val siren: SecuritySirenInfo,
    private val setRangeFinderModeInteractor: SetRangeFinderModeInteractor
) : SetupRangefinderFwTestContract.Presenter(setupFlow) {

    override fun onViewVisible() {
        super.onViewVisible()
        refresh()
        subscribeForNotifications()

        if (siren.sensorModule.rangeFinder?.mode == false) {
            execute {
                setRangeFinderModeInteractor(siren as ArloSmartDevice, true)
                // The redraw comes after the mode call returns, and the timer starts only after
                // both.
                refresh()
                startTimerJob()
            }

        } else {
            startTimerJob()
        }
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        presenterScope.coroutineContext.cancelChildren()
    }

    override fun onNextAction() {
        executeWithProgress {
            // The view finishes only once the mode call returns, inside executeWithProgress.
            setRangeFinderModeInteractor(siren as ArloSmartDevice, false)
            view?.finish()
        }
    }

    private fun subscribeForNotifications() {
        (siren as ArloSmartDevice).executeOnDeviceNotification {
            refresh()
        }
    }

    private fun refresh() {
        // Any state other than available is shown as OutOfRange.
        val state = if (siren.sensorModule.connectionState == IBSNotification.ConnectionState.available)
            SetupSensorFwTestState.RangeSensorState.InRange else SetupSensorFwTestState.RangeSensorState.OutOfRange

        view?.setRangeFinderData(
            SetupRangefinderFwTestContract.RangeSensorSettings(
                requireNotNull(siren.modelId), state
            )
        )
    }
}
