/*
 * Defines the presenter, view and listener roles for the ambient light sensor settings screen,
 * each built on the matching base sensor settings contract. The presenter pushes a
 * LightSensorState and a seekbar range to the View. User changes to the threshold and the
 * notification toggles come back through ActionListener.
 */
package com.lansalor.app.settings.sensor.light.ui

import com.lansalor.app.settings.sensor.base.BaseSensorSettingsContract
import com.lansalor.routines.domain.device.capabilities.settings.RangeHolder

interface SettingsSensorAmbientLightContract {

    /**
     * Disabled carries no values; only Enabled holds the threshold and the three notification
     * flags.
     */
    sealed class LightSensorState {
        object Disabled : LightSensorState()
        data class Enabled(
            val threshold: Int,
            val isLightChangeNotificationsEnabled: Boolean,
            val isLightBrightNotificationEnabled: Boolean,
            val isLightDarkNotificationEnabled: Boolean
        ) : LightSensorState()
    }

    interface ActionListener : BaseSensorSettingsContract.BaseSensorSettingsActionListener {
        fun onThresholdAdjustmentAction(threshold: Int)
        fun onLightChangeNotificationsEnabled(isEnabled: Boolean)
        fun onLightBrightNotificationEnabled(isEnabled: Boolean)
        fun onLightDarkNotificationEnabled(isEnabled: Boolean)
    }

    interface View : BaseSensorSettingsContract.BaseSensorSettingsView {
        fun setAmbientLightSensorState(state: LightSensorState)
        fun setActionListener(listener: ActionListener)
        /**
         * Sets the bounds of the threshold seekbar.
         */
        fun setAmbientLightSeekbarRange(range: RangeHolder)
    }

    /**
     * Concrete presenters extend this class and are bound to this contract's View type.
     */
    abstract class Presenter : BaseSensorSettingsContract.BaseSensorSettingsPresenter<SettingsSensorAmbientLightContract.View>()
}
