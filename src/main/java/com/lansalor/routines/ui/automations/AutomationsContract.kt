/*
 * Defines the contract for the automations screen. The presenter drives the view through
 * showAutomations and showAutomationTypeSelection. The view reports user intents back through its
 * ActionListener, and the presenter reaches navigation through the view's Router. Because
 * actionListener is a mutable nullable property, events raised before it is assigned are dropped
 * by callers that use safe calls, as the fragment does.
 */
package com.lansalor.routines.ui.automations

import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.ui.automations.uimodel.AutomationItemId
import com.lansalor.routines.ui.automations.uimodel.AutomationsUIModel
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface AutomationsContract {

    interface AutomationsView : BaseView {
        var actionListener: ActionListener?
        fun showAutomations(automations: AutomationsUIModel, idsInProgressList: List<String>)
        /**
         * The two flags decide which create options the chooser offers.
         */
        fun showAutomationTypeSelection(isCreateScheduleAvailable: Boolean, isCreateGeofenceAvailable: Boolean)
        val router: Router
    }

    interface Router {
        fun openAutomation(id: AutomationId)
        fun openSchedule(id: ScheduleId)
        fun openGeofence(geofence: Geofence)
        fun toExceptionDevices(automationName: String, actionDeviceIds: List<String>)
        fun toCreateSchedule()
        fun toCreateGeofence(geofence: Geofence)
    }

    interface ActionListener {
        fun onCreateSchedule()
        fun onCreateGeofence()
        fun onEnableAutomation(automationId: AutomationItemId)
        fun onRemoveAutomation(automationId: AutomationItemId)
        fun onItemClicked(automationId: AutomationItemId)
        fun onAddAutomation()
        fun onAutomationWarning(automationId: AutomationItemId)
    }

    abstract class Presenter : BasePresenter<AutomationsView>()
}
