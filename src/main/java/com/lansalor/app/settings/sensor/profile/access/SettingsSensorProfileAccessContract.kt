/*
 * Declares the view and presenter pair for access sensor profile settings, adding chirp controls
 * on top of the shared base profile contract.
 */
package com.lansalor.app.settings.sensor.profile.access

import com.lansalor.app.settings.sensor.profile.BaseSensorProfileContract

interface SettingsSensorProfileAccessContract {

    interface View : BaseSensorProfileContract.BaseSettingsProfileView {

        fun setHasChirp(isChirp: Boolean)
        fun setChirpEnabled(isEnabled: Boolean)
    }

    abstract class Presenter : BaseSensorProfileContract.BaseSettingsProfilePresenter<View>() {

        abstract fun onChirpEnabled(isEnabled: Boolean)
    }
}
