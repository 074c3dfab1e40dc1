/*
 * Ties the keypad backlight view to its presenter. The presenter pushes BacklightSettings to the
 * view and reports failed updates, and the view sends each switch change back through the
 * ActionsListener it was given.
 */
package com.lansalor.app.settings.backlight

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.devices.security.keypad.BacklightSettings

/**
 * Keypad backlight settings: backlight on, on only with motion, and the automatic day mode.
 */
interface SettingsKeypadBacklightContract {

    abstract class Presenter : SettingsPresenter<View>()

    interface View : SettingsView {

        fun setActionsListener(actionsListener: ActionsListener?)

        fun setBacklightSettings(backlightSettings: BacklightSettings)

        fun showSettingsUpdateError()

        /**
         * One callback per switch, each carrying that switch's new state.
         */
        interface ActionsListener {
            fun onModeBacklightChanged(isEnabled: Boolean)

            fun onBacklightWithMotionChanged(isEnabled: Boolean)

            fun onAutoDayModeChanged(isEnabled: Boolean)
        }
    }
}
