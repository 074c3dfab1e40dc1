/*
 * Declares the presenter and view pair for the sensor motion profile screen. The view reports
 * switch changes through onMotionLedEnabled and onPetSenseEnabled, and the presenter pushes state
 * back through setMotionLedEnabled and setPetSense.
 */
package com.lansalor.app.settings.sensor.profile.motion

import com.lansalor.app.settings.sensor.profile.BaseSensorProfileContract

interface SettingsSensorProfileMotionContract {
    abstract class Presenter : BaseSensorProfileContract.BaseSettingsProfilePresenter<View>() {
        abstract fun onMotionLedEnabled(isEnabled: Boolean)
        abstract fun onPetSenseEnabled(isEnabled: Boolean)
    }

    interface View : BaseSensorProfileContract.BaseSettingsProfileView {
        public fun setMotionLedEnabled(isEnabled: Boolean)
        public fun setPetSense(isEnabled: Boolean)
    }

}
