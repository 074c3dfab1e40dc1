/*
 * Ties the flicker settings screen together: the view shows the selected mode and reports user
 * changes through an action listener, which the presenter implements.
 */
package com.lansalor.app.settings.flicker.bridge

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView

class SettingsFlickerBridgeContract {
    interface View : SettingsView {
        fun setFlickerVersion(currentSelectedItem: Int)
        fun setActionListener(listener: ActionListener?)
    }

    abstract class Presenter : SettingsPresenter<View>()

    interface ActionListener {
        fun onFlickerVersionChanged(selectedMode: Int)
    }
}
