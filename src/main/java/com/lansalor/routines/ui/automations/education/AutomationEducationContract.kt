/*
 * Defines the view and presenter contract for the education dialog: the view receives one resolved
 * info object, and the presenter holds the type to show.
 */
package com.lansalor.routines.ui.automations.education

import com.lansalor.routines.ui.automations.education.model.AutomationEducationType
import com.lansalor.routines.ui.automations.education.model.AutomationEducationViewInfo
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface AutomationEducationContract {

    interface View : BaseView {

        fun setAutomationEducationViewInfo(info: AutomationEducationViewInfo)
    }

    abstract class Presenter(
        protected val type: AutomationEducationType
    ) : BasePresenter<View>()
}
