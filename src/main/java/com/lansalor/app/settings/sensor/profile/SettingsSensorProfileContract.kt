/*
 * Sets the contract between the sensor profile settings screen and its presenter. The presenter
 * handles profile choice, placement tips and saving. It pushes back the selected profile, option
 * lists, enabled states, a loading flag and errors. Because Presenter extends BasePresenter<View>,
 * it is bound to this View type.
 */
package com.lansalor.app.settings.sensor.profile

import com.lansalor.devices.capabilities.sensor.SensorProfileOption
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.app.utils.mvp.BasePresenter
import com.lansalor.app.utils.mvp.BaseView

interface SettingsSensorProfileContract {

    interface View : BaseView {
        fun setSelectedProfile(type: SensorModule.ProfileType)

        fun setContactOptions(options: List<SensorProfileOption>)
        fun setContactState(isEnabled: Boolean)

        fun setMotionOptions(options: List<SensorProfileOption>)
        fun setPirState(isEnabled: Boolean)

        fun setAmbientLightState(isEnabled: Boolean)
        fun setAmbientTempState(isEnabled: Boolean)

        fun setSmokeCoAlarmState(isEnabled: Boolean)
        fun setTamperState(isEnabled: Boolean)
        fun setWaterPresenceState(isEnabled: Boolean)

        fun setWaterLeakOptions(options: List<SensorProfileOption>)
        fun setTiltOptions(options: List<SensorProfileOption>)

        /**
         * Asks before a sensor profile is turned off, and the view reports the user's choice back
         * through the Boolean callback.
         */
        fun showSensorProfileDisableConfirmation(callback: (Boolean) -> Unit)
        fun setLoading(isLoading: Boolean)

        fun displayError(message: String?)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun onProfileTypeSelected(type: SensorModule.ProfileType)
        abstract fun onPlacementTipsClicked(type: SensorModule.ProfileType)

        abstract fun onProfileSaveAction()
    }
}
