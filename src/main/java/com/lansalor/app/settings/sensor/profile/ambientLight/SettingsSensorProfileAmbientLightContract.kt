/*
 * Links the ambient-light profile screen and its presenter: the view shows the brightness-increase
 * and brightness-decrease thresholds, and the presenter receives the user's changes to each.
 */
package com.lansalor.app.settings.sensor.profile.ambientLight

import com.lansalor.app.settings.sensor.profile.BaseSensorProfileContract

interface SettingsSensorProfileAmbientLightContract {

    interface View : BaseSensorProfileContract.BaseSettingsProfileView {
        fun setBrightnessDecrease(threshold: Int)
        fun setBrightnessIncrease(threshold: Int)
    }

    abstract class Presenter :
        BaseSensorProfileContract.BaseSettingsProfilePresenter<View>() {
        abstract fun onBrightnessDecreaseChange(threshold: Int)
        abstract fun onBrightnessIncreaseChange(threshold: Int)
    }
}
