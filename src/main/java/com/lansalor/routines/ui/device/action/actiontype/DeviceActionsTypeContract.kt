/*
 * Defines the action-type picker screen: the view renders DeviceAction entries and reports choices
 * to an ActionListener, while navigation to each action's editor runs through the Router obtained
 * from the view.
 */
package com.lansalor.routines.ui.device.action.actiontype

import com.lansalor.routines.domain.common.actions.ChangeAutomationsEnabledAction
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.common.actions.ChangeGeofencesEnabledAction
import com.lansalor.routines.domain.common.actions.ChangeModeAction
import com.lansalor.routines.domain.common.actions.ChangeSchedulesEnabledAction
import com.lansalor.routines.domain.common.actions.NotificationAction
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface DeviceActionsTypeContract {

    interface View : BaseView {
        fun setActionListener(listener: ActionListener?)
        fun showActions(deviceActions: List<DeviceAction>, enableAutomationActionAvailable: Boolean)
        fun setNextEnabled(isEnabled: Boolean)

        /**
         * Routing is reached through the view rather than supplied separately.
         */
        fun getRouter(): Router
    }

    interface ActionListener {
        fun onMainActionSelected(actionType: DeviceActionTypeEntryItemsFactory.MainActionType)
        fun onTypeChanged(actionType: ActionType)
        fun onNext()
    }

    interface Router {
        /**
         * Nullable parameters let the same destination open with or without an existing action.
         */
        fun toDeviceSettings(deviceAction: ChangeDeviceAutomationSettingsAction?)
        fun toEditEnableAutomation(action: ChangeAutomationsEnabledAction)
        /**
         * Destinations without an argument start fresh rather than editing an existing action.
         */
        fun toEnableAutomation()
        fun toEditEnableSchedule(action: ChangeSchedulesEnabledAction)
        fun toEditEnableGeofence(action: ChangeGeofencesEnabledAction)
        fun toExecuteShortcut()
        /**
         * Domain DeviceAction is written fully qualified because this package declares its own
         * DeviceAction data class.
         */
        fun toEditDeviceAction(action: com.lansalor.routines.domain.common.actions.DeviceAction)
        fun toChangeMode(action: ChangeModeAction?)
        fun toChooseDevice(
            deviceAction: com.lansalor.routines.domain.common.actions.DeviceAction,
            deviceActions: List<com.lansalor.routines.domain.common.actions.DeviceAction>
        )
        fun toSendNotification(action: NotificationAction?)
    }

    /**
     * Concrete presenters extend this, with the View type bound through BasePresenter.
     */
    abstract class Presenter : BasePresenter<View>()
}
