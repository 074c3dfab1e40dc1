/*
 * Defines the screen for picking which mode a change-mode action switches to. The presenter pushes
 * the mode list, the current choice and the button states into the View, and the View routes taps
 * back through the ActionListener it is given.
 */
package com.lansalor.routines.ui.modes.action

import com.lansalor.routines.domain.common.actions.ChangeModeAction
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface ChangeModeActionContract {
    interface View : BaseView {
        /**
         * selectedModeType is null while no mode has been chosen, so no item is marked as
         * selected.
         */
        fun setModes(modes: List<Mode>, selectedModeType: ModeType?)
        fun setSaveEnabled(isEnabled: Boolean)
        fun setActionDeleteAvailable(isAvailable: Boolean)
        fun setActionListener(actionListener: ActionListener?)
        fun finishWithAction(action: ChangeModeAction)
        fun finishWithActionDelete(action: ChangeModeAction)
    }

    abstract class Presenter : BasePresenter<View>()

    interface ActionListener {
        fun onModeSelected(modeType: ModeType)
        fun onSave()
        fun onDelete()
    }
}
