/*
 * Defines the contract of the create-or-edit schedule screen: the view the presenter drives, the
 * navigation it can request and the callbacks coming back from the user. Presenter is a
 * BasePresenter bound to EditScheduleView that also implements ActionListener, so the view reports
 * screen-level actions to whatever listener setActionListener gave it. Taps on rows inside a shown
 * schedule go instead to the ScheduleItemsActionListener passed with showSchedule, and Router
 * opens the sub-screens for type, modes and actions.
 */
package com.lansalor.routines.ui.schedule.edit

import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.domain.schedules.ScheduleType
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface EditScheduleContract {

    interface EditScheduleView : BaseView {

        fun getRouter(): Router

        fun setMode(mode: ScheduleScreenMode)

        fun showErrorMessage()

        fun showValidationErrorMessage(status: ScheduleValidationStatus)

        /**
         * Nullable, so passing null leaves the view with no listener to report to.
         */
        fun setActionListener(listener: ActionListener?)

        fun showEditName(name: String)

        /**
         * The view gets the deletion as a lambda instead of calling the presenter itself.
         */
        fun showDeleteConfirmationDialog(scheduleName: String, deleteAction: () -> Unit)

        /**
         * The name maps let the view turn mode types and automation, geofence and schedule ids
         * into display names; enabledDeviceAutomationActions lists action types per device id.
         */
        fun showSchedule(
            schedule: Schedule,
            scheduleModeTypes: List<ModeType>,
            modes: List<Mode>,
            currentUserEmail: String,
            devices: List<ArloDevice>,
            modeNames: Map<ModeType, String>,
            automationNames: Map<AutomationId, String>,
            geofenceNames: Map<GeofenceId, String>,
            scheduleNames: Map<ScheduleId, String>,
            actionListener: ScheduleItemsActionListener,
            enabledDeviceAutomationActions: Map<DeviceId, List<DeviceActionType>>
        )

        fun setAutomationTestResult(success: Boolean)
    }

    interface ActionListener {
        fun onScheduleTypeChanged(type: ScheduleType)
        fun onModesChanged(modes: List<ModeType>)
        fun onActionAdded(action: Action)
        fun onDeleteSchedule()
        fun onDeleteAction(action: Action)
        fun onNameChanged(name: String)
        fun onEditReady()
        fun onTestSchedule()
    }

    interface Router {

        fun toAddAction(deviceActions: List<DeviceAction>)

        fun toEditScheduleType(scheduleType: ScheduleType)

        fun toEditScheduleModeTypes(modeTypes: List<ModeType>)

        fun toEditAction(action: Action)
    }

    interface ScheduleItemsActionListener {
        fun onEditModeType()
        fun onEditScheduleType()

        fun onAddAction()
        fun onEditAction(action: Action)

        fun onEditName()
    }

    /**
     * Either Valid or one of the NotValid cases; the two error types are declared directly under
     * ScheduleValidationStatus but extend NotValid, so a when over NotValid must handle both
     * WrongNameError and OverlappingDateError.
     */
    sealed class ScheduleValidationStatus {

        object Valid : ScheduleValidationStatus()

        sealed class NotValid : ScheduleValidationStatus()

        object WrongNameError : NotValid()

        /**
         * Carries the names of the schedules whose dates overlap, so the error message can list
         * them.
         */
        class OverlappingDateError(val overlappedSchedulesNames: List<String>) : NotValid()
    }

    abstract class Presenter : BasePresenter<EditScheduleView>(), ActionListener

    /**
     * Passed to setMode to tell the view whether a new schedule is being made or an existing one
     * changed.
     */
    enum class ScheduleScreenMode {
        Create,
        Edit
    }
}
