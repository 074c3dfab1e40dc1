package com.lansalor.app.setup.security.fwtest.flow.ui.sensor

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType

/**
 * Pairs the view and presenter for this sensor setup step. The view only renders the sensor type
 * it is given.
 */
interface SetupSensorFwTestContract {

    interface View : SetupBaseView {
        /**
         * Sets the sensor type to determine which UI to display
         */
        fun setSensorType(setupSensorType: SetupSensorType)
    }

    /**
     * The fragment forwards its next click here through onContinueBtnClicked.
     */
    abstract class Presenter : SetupBasePresenter<View>() {
        /**
         * Handled when the continue button is clicked in the UI
         */
        abstract fun onContinueBtnClicked()
    }
}
