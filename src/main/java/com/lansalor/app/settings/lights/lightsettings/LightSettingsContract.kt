/*
 * Defines the contract for the light settings screen. The view receives a LightEntryItemArgument
 * to render and an ActionListener that gets each user edit. The router opens color settings for a
 * device ID.
 */
package com.lansalor.app.settings.lights.lightsettings

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.devices.lights.LightInfo

class LightSettingsContract {
    interface View : SettingsView {
        fun setArgument(entryItemArgument: LightEntryItemArgument)
        /**
         * The fragment's override always returns a router, but callers of the interface see a
         * nullable type.
         */
        val router: Router?
        fun setActionListener(actionListener: ActionListener?)
    }

    interface Router {
        fun toColorSetting(deviceId: String)
    }

    /**
     * Callbacks from the settings list.
     */
    interface ActionListener {
        fun onBrightnessChanged(brightness: Int)
        fun onDurationChanged(duration: Int)
        fun onResetToDefaultDuration()
        fun onFlashSelected(flash: LightInfo.Flash)
        fun onPatternSelected(pattern: LightInfo.Pattern)
        fun onAlsSensitivityChanged(sensitivity: Int)
        fun onColorAction()
        fun onRangeFinderEnabled(enabled: Boolean)
    }

    abstract class Presenter : SettingsPresenter<View?>()
}
