/*
 * Declares how a motion firmware-test setup screen and its presenter talk to each other. The
 * presenter pushes the virtual-sensor flag, the detection state and the slider settings into the
 * view. The view reports back presses and sensitivity changes through the listener the presenter
 * hands it.
 */
package com.lansalor.app.setup.security.fwtest.motion.ui

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestPresenter
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestView
import com.lansalor.app.setup.security.fwtest.motion.domain.SliderData

interface SetupFwTestMotionContract {

    interface View: BaseSetupSensorFwTestView {
        fun isVirtualSensor(isVirtual: Boolean)
        fun setMotionDetectionState(motionState: Boolean, isVirtual: Boolean)
        fun setMotionSliderData(sliderData: SliderData)
        fun setActionListener(actionListener: ActionListener)
    }

    abstract class Presenter(setupFlow: SetupFlow): BaseSetupSensorFwTestPresenter<View>(setupFlow)

    interface ActionListener {
        fun onBackAction()
        /**
         * Receives the slider position truncated to a whole number.
         */
        fun onSensitivityChanged(sensitivity: Int)
    }
}
