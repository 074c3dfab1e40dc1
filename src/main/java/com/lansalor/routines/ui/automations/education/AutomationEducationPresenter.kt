/*
 * Supplies the view with display data for its type, converting the type through the adapter, which
 * defaults to AutomationEducationViewInfoAdapter.
 */
package com.lansalor.routines.ui.automations.education

import com.lansalor.base.function.Adapter
import com.lansalor.routines.ui.automations.education.model.AutomationEducationType
import com.lansalor.routines.ui.automations.education.model.AutomationEducationViewInfo

internal class AutomationEducationPresenter(
    type: AutomationEducationType,
    private val adapter: Adapter<AutomationEducationType, AutomationEducationViewInfo> = AutomationEducationViewInfoAdapter()
) : AutomationEducationContract.Presenter(type){

    override fun onViewVisible() {
        super.onViewVisible()
        // Runs on each visible event, so the view is refilled every time; a null view skips it.
        view?.setAutomationEducationViewInfo(adapter.convert(type))
    }
}
