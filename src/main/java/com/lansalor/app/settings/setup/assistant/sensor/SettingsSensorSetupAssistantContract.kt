/*
 * Declares the contract for the sensor setup assistant settings screen. Its presenter takes
 * profile type and placement tips actions, its view receives loading state, profile option lists,
 * mode flags and errors, and its router opens the setup flows and disarm dialogs.
 */
package com.lansalor.app.settings.setup.assistant.sensor

import com.lansalor.devices.capabilities.sensor.SensorProfileOption
import com.lansalor.devices.sensors.SensorModule.ProfileType
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface SettingsSensorSetupAssistantContract {

    abstract class Presenter : BasePresenter<View>() {
        abstract fun onProfileTypeAction(type: ProfileType)
        abstract fun onPlacementTipsAction()
    }

    interface View : BaseView {
        /**
         * Nullable, so callers must handle a view that has no router.
         */
        val router: Router?

        fun setLoading(isLoading: Boolean)
        fun setOpenCloseOptions(options: List<SensorProfileOption>)
        fun setMotionOptions(options: List<SensorProfileOption>)
        fun setWaterLeakOptions(options: List<SensorProfileOption>)
        fun setProfileType(type: ProfileType)
        /**
         * The view reports the user's choice through callback, where allow is true when the
         * disable is confirmed.
         */
        fun showSensorProfileDisableConfirmation(callback: (allow: Boolean) -> Unit)
        fun setAmbientTemperatureMode(isEnabled: Boolean)
        fun setMotionMode(isEnabled: Boolean)
        fun setContactMode(isEnabled: Boolean)
        fun setAmbientLightMode(isEnabled: Boolean)
        fun setWaterPresenceMode(isEnabled: Boolean)
        fun displayError(message: String?)
    }

    /**
     * Navigation targets the presenter reaches through the view's router.
     */
    interface Router {
        fun toProfileSetup(uniqueId: String, mode: ProfileType)
        fun toSettingsLevelPlacementTips()
        fun toDisarmDialog(onPositiveBtnClick: () -> Unit)
        fun toDisarmErrorDialog(onPositiveBtnClick: () -> Unit)
    }
}
