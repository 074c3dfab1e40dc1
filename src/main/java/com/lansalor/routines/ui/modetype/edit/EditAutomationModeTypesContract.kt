/*
 * Ties the mode-selection screen to its presenter: the view forwards toggles and save through
 * ActionListener, which the presenter itself implements, and the presenter pushes list data and
 * the final selection back.
 */
package com.lansalor.routines.ui.modetype.edit

import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface EditAutomationModeTypesContract {

    interface View : BaseView {
        fun setActionListener(listener: ActionListener?)
        fun setAutomationData(allTypes: List<Mode>, selectedTypes: List<ModeType>)
        fun finishWithResult(modes: List<ModeType>)
    }

    abstract class Presenter : BasePresenter<View>(), ActionListener
    interface ActionListener {
        fun onEditDone()
        fun onModeSelectionChanged(modeType: ModeType, isSelected: Boolean)
    }
}
