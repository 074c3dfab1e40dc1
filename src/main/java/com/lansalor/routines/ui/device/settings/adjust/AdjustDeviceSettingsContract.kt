/*
 * Defines the contract for the screen that adjusts a device's settings inside an automation
 * action: the view, presenter, router and user-event listener. The presenter is itself the
 * ActionListener, so user events reach it directly. It fills the view through
 * setAdjustableDeviceSettings and ends the screen with either finishWithResult or
 * finishWithActionDelete, each carrying a ChangeDeviceAutomationSettingsAction.
 */
package com.lansalor.routines.ui.device.settings.adjust

import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.device.settings.Setting
import com.lansalor.routines.domain.device.settings.SettingsConfigurable
import com.lansalor.routines.ui.device.factory.AdjustableAutomationSettings
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface AdjustDeviceSettingsContract {

    interface View : BaseView {

        fun setActionListener(actionListener: ActionListener?)
        fun setActionDeleteAvailable(isAvailable: Boolean)

        /**
         * Passes the adjustable settings, the currently selected configurations and the pending
         * changes; the factories look up their initial values in those pending changes.
         */
        fun setAdjustableDeviceSettings(
            deviceName: String,
            adjustableAutomationSettings: AdjustableAutomationSettings,
            selectedConfigurations: List<SettingsConfigurable>,
            changedDeviceSettings: List<ChangeDeviceAutomationSettingsAction.Change>,
            isSirenChime: Boolean,
        )

        fun finishWithResult(action: ChangeDeviceAutomationSettingsAction)

        fun finishWithActionDelete(action: ChangeDeviceAutomationSettingsAction)

        /**
         * Returns the Router that the presenter uses to open color settings for a device together
         * with its current action.
         */
        fun getRouter(): Router
    }

    /**
     * Because Presenter implements ActionListener, a single instance can be passed to
     * setActionListener.
     */
    abstract class Presenter : BasePresenter<View>(), ActionListener

    interface Router {
        fun toColorSettings(deviceId: String, action: ChangeDeviceAutomationSettingsAction)
    }

    interface ActionListener {
        fun onConfigurationSelected(configurationKey: SettingsConfigurable, isSelected: Boolean)
        /**
         * Receives each changed setting along with its configuration key; the flash seekbar calls
         * this on every move.
         */
        fun onSettingChanged(configurationKey: SettingsConfigurable, setting: Setting<*>)
        fun onColorSettings()
        fun onDelete()
        fun onSave()
    }
}
