/*
 * Defines the shortcuts screen contract. The presenter drives a View that shows shortcuts and
 * their activation status. The View passes user actions back through ActionListener and exposes a
 * Router for navigating to config or offline-device screens.
 */
package com.lansalor.routines.ui.shortcuts

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.shortcuts.Shortcut
import com.lansalor.routines.ui.shortcuts.adapter.ShortcutsAdapter
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface ShortcutsContract {

    abstract class Presenter : BasePresenter<View>() {}

    interface View : BaseView {

        /**
         * Router is nullable, so callers must handle a View that has none.
         */
        val router: Router?

        fun setActionListener(actionListener: ActionListener?)

        fun setShortcuts(shortcuts: List<Shortcut>)

        fun setShortcutActivationStatus(shortcut: Shortcut, status: ShortcutsAdapter.ShortcutActivationStatus)
    }

    interface Router {
        fun toOfflineDevices(shortcutName: String, failedDevices: List<DeviceId>)
        fun toShortcutConfig(shortcut: Shortcut)
    }

    interface ActionListener {
        fun onShortcutSelect(shortcut: Shortcut)
        fun onShortcutConfig(shortcut: Shortcut)
        fun onShortcutFailInfo(shortcut: Shortcut)
        fun onShortcutDelete(shortcut: Shortcut)
    }
}
