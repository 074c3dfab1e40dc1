/*
 * Drives the rangefinder test screen for one keypad. While visible, it redraws the view from the
 * keypad's connection state at once and again on each device notification. It turns rangefinder
 * mode on only when the mode reads false, and then starts the timer job. Going invisible cancels
 * the child coroutines, and Next turns the mode off before finishing the view.
 */
package com.lansalor.app.setup.security.fwtest.rangefinder.ui.keypad

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetRangeFinderModeInteractor
import com.lansalor.app.setup.security.fwtest.rangefinder.ui.SetupRangefinderFwTestContract
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState

import kotlinx.coroutines.cancelChildren

class SetupKeypadRangefinderFwTestPresenter(
    setupFlow: SetupFlow,
    private val keypad: KeypadInfo,
    private val setRangeFinderModeInteractor: SetRangeFinderModeInteractor
) : SetupRangefinderFwTestContract.Presenter(setupFlow) {

    override fun onViewVisible() {
        super.onViewVisible()
        refresh()
        subscribeForNotifications()
        // Only an explicit false turns the mode on. True, null or a missing rangeFinder all go
        // straight to startTimerJob.
        keypad.sensorModule.rangeFinder?.let {
            if (it.mode == false) {
                // The refresh and the timer follow the interactor call inside the same block, so
                // the timer starts only after the mode change completes.
                execute {
                    setRangeFinderModeInteractor.invoke(keypad,true)
                    refresh()
                    startTimerJob()
                }
            } else {
                startTimerJob()
            }
        } ?: run {
            startTimerJob()
        }
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        // cancelChildren stops the jobs under presenterScope but leaves the scope active, so the
        // next onViewVisible can launch again.
        presenterScope.coroutineContext.cancelChildren()
    }

    override fun onNextAction() {
        executeWithProgress {
            // The mode is switched off before finish, so leaving through Next does not leave the
            // keypad in rangefinder mode.
            setRangeFinderModeInteractor.invoke(keypad,false)
            view?.finish()
        }
    }

    private fun subscribeForNotifications() {
        keypad.executeOnDeviceNotification {
            refresh()
        }
    }

    private fun refresh() {
        // Only available counts as InRange, and every other connection state shows OutOfRange.
        val rangeState = when (keypad.sensorModule.connectionState) {
            IBSNotification.ConnectionState.available -> SetupSensorFwTestState.RangeSensorState.InRange
            else -> SetupSensorFwTestState.RangeSensorState.OutOfRange
        }
        view?.setRangeFinderData(
            data = SetupRangefinderFwTestContract.RangeSensorSettings(
                modelId = keypad.modelId ?: throw IllegalArgumentException("Required value was null."),
                rangeState = rangeState
            )
        )
    }


}
