/*
 * Declares the presenter and view pair for the motion sensitivity test screen: the presenter
 * pushes the detection state, sensitivity range and sensitivity value into the view, and the view
 * reports user changes back through ActionListener.
 */
package com.lansalor.app.settings.sensor.motion.ui.test

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView

interface SettingsSensorMotionSensitivityTestContract {

    abstract class Presenter : SettingsPresenter<View>()

    interface View : SettingsView {

        var actionListener: ActionListener?

        interface ActionListener {

            fun onSensitivityChanged(sensitivity: Int)

        }

        fun setMotionDetectionState(motionState: Boolean)

        fun setMotionSensitivityValue(value: Int)

        fun setMotionSensitivityRange(minValue: Int, maxValue: Int, step: Int)

    }

}
