/*
 * Defines the contract for a screen that picks an enabled or disabled state for an action. The
 * presenter drives the View's name, save, delete and finish calls, and the View reports taps back
 * through ActionListener.
 */
package com.lansalor.routines.ui.automations.action.enable

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface CommonEnableActionContract {

    abstract class Presenter : BasePresenter<View>()

    interface View : BaseView {

        fun setAutomationName(name: String)
        fun setSaveEnabled(isEnabled: Boolean)
        fun setDeleteAvailable(isAvailable: Boolean)
        fun finish(action: Action)
        fun finishWithActionDelete(action: Action)
        fun setActionListener(actionListener: ActionListener?)
        /**
         * Null means no choice has been made yet, and the presenter keeps save disabled then.
         */
        fun setCurrentEnabledState(enabled: Boolean?)
    }

    interface ActionListener {

        fun onSave()
        fun onDelete()
        fun onEnableAutomation(isEnabled: Boolean?)
    }
}
