/*
 * Defines the contract for picking one shortcut to run as a routine action: the presenter loads
 * shortcuts into the view, and the view reports selection and save back through the action
 * listener it is given.
 */
package com.lansalor.routines.ui.shortcuts.action

import com.lansalor.routines.domain.common.actions.ExecuteShortcutsAction
import com.lansalor.routines.domain.shortcuts.Shortcut
import com.lansalor.routines.domain.shortcuts.ShortcutId
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

internal interface ExecuteShortcutActionContract {

    abstract class Presenter : BasePresenter<View>()

    interface View : BaseView {
        fun setActionListener(actionListener: ActionListener?)
        fun setShortcuts(shortcuts: List<Shortcut>)
        fun finish(action: ExecuteShortcutsAction)
    }

    interface ActionListener {
        fun onShortcutSelected(shortcutId: ShortcutId)
        fun onSave()
    }
}
