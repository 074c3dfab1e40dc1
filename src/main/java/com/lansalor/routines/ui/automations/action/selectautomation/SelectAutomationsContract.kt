/*
 * Defines the contract for the step where the user picks an automation. The presenter drives the
 * view through it, and the view reports taps and Next back through ActionListener. The Router
 * opens the enable screen for an automation, a schedule or a geofence, each chosen by its id type.
 */
package com.lansalor.routines.ui.automations.action.selectautomation

import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.ui.automations.action.model.Automation
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface SelectAutomationsContract {
    abstract class Presenter : BasePresenter<View>()

    interface View : BaseView {
        /**
         * selectedAutomation is null when nothing is chosen, and the view keeps it so the list can
         * mark that entry.
         */
        fun setAutomations(automations: List<Automation>, selectedAutomation: Automation?)
        /**
         * Passing null detaches the listener, after which taps and Next are ignored.
         */
        fun setActionListener(listener: ActionListener?)
        fun setNextEnabled(isEnabled: Boolean)
        val router: Router
    }

    interface ActionListener {
        fun onAutomationSelected(automation: Automation)
        fun onNext()
    }

    interface Router {
        fun toEnableAutomation(automationId: AutomationId)

        fun toEnableSchedule(scheduleId: ScheduleId)

        fun toEnableGeofence(geofenceId: GeofenceId)
    }
}
