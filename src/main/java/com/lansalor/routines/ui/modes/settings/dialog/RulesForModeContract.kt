/*
 * Pairs the rules dialog's presenter and view: the presenter is built with the educational type it
 * describes, and the view receives the resulting rule info.
 */
package com.lansalor.routines.ui.modes.settings.dialog

import com.lansalor.routines.ui.modes.settings.dialog.model.EducationalModeType
import com.lansalor.routines.ui.modes.settings.dialog.model.RuleForViewInfo
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface RulesForModeContract {

    abstract class Presenter(protected val educationalModeType: EducationalModeType) : BasePresenter<View>()

    interface View : BaseView {

        fun setRulesEducationViewInfo(viewState: RuleForViewInfo)
    }
}
