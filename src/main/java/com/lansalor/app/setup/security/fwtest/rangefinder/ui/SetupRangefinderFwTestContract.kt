/*
 * Defines the contract between a rangefinder firmware-test presenter and its view. The presenter
 * can start a five-minute timer in presenterScope that then calls onNextAction, and the view is
 * handed RangeSensorSettings, which pairs a model id with the sensor's range state.
 */
package com.lansalor.app.setup.security.fwtest.rangefinder.ui

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestPresenter
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestView
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

interface SetupRangefinderFwTestContract {

    abstract class Presenter(setupFlow: SetupFlow) :
        BaseSetupSensorFwTestPresenter<View>(setupFlow) {

        private companion object {
            val RANGE_FINDER_TEST_EXPIRY_DELAY = 5.toDuration(DurationUnit.MINUTES)
        }

        /**
         * Suspends in a coroutine launched on presenterScope and runs the action only once the
         * full expiry delay has passed; the launched Job is returned to the caller.
         */
        private inline fun executeAfterTestExpiry(crossinline action: () -> Unit): Job = presenterScope.launch {
            delay(RANGE_FINDER_TEST_EXPIRY_DELAY)
            action()
        }

        /**
         * Each call launches its own timer, so calling this twice schedules onNextAction twice,
         * each five minutes after its own call.
         */
        protected fun startTimerJob() {
            executeAfterTestExpiry {
                onNextAction()
            }
        }
    }

    data class RangeSensorSettings(
        val modelId: String,
        val rangeState: SetupSensorFwTestState.RangeSensorState
    )

    interface View : BaseSetupSensorFwTestView {

        /**
         * Sets the range finder data to be displayed in this View.
         *
         * @param data The Range Finder Sensor settings to be displayed.
         */
        fun setRangeFinderData(data: RangeSensorSettings)
    }
}
