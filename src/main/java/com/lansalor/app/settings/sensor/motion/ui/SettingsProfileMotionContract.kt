/*
 * Declares the contract for the motion settings screen: the View receives state through setters
 * for motion LED, pet sense, detection sensitivity and virtual-sensor mode, and reports user
 * actions back through an ActionListener passed in via setActionListener. The abstract Presenter
 * is the base sensor presenter bound to this View.
 */
package com.lansalor.app.settings.sensor.motion.ui

import com.lansalor.app.settings.sensor.base.BaseSensorSettingsContract

interface SettingsProfileMotionContract {

    abstract class Presenter: BaseSensorSettingsContract.BaseSensorSettingsPresenter<View>()

    interface ActionListener: BaseSensorSettingsContract.BaseSensorSettingsActionListener {


        fun onMotionLedEnabled(isEnabled: Boolean)

        fun onPetSenseEnabled(isEnabled: Boolean)

        fun onMotionDetectionSensitivity()

        fun onLearnMore()

    }


    interface View: BaseSensorSettingsContract.BaseSensorSettingsView {

        override fun getRouter(): BaseSensorSettingsContract.Router

        fun setActionListener(listener: ActionListener)

        fun setMotionLedEnabled(isEnabled: Boolean)

        fun setPetSense(isEnabled: Boolean)

        fun setPetSenseAvailable(available: Boolean)

        fun setMotionDetectionSensitivityVisibility(isVisible: Boolean)

        fun setMotionDetectionSensitivity(sensitivity: Int)

        fun setVirtualSensor(isVirtual: Boolean)
    }

}
