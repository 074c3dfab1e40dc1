/*
 * Defines the device notifications screen contract. The View shows a list and holds an
 * ActionListener for actions, dismissals and refreshes. The Presenter is both a BasePresenter over
 * that View and an ActionListener, so one object can fill both roles.
 */
package com.lansalor.app.main.notifications

import com.lansalor.app.main.notifications.model.ActionType
import com.lansalor.app.main.notifications.model.DeviceNotification
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface DeviceNotificationsContract {
    interface View : BaseView {
        fun setNotifications(deviceNotifications: List<DeviceNotification>)

        fun setActionButtonListener(actionListener: ActionListener?)
    }

    interface ActionListener {
        fun action(actionType: ActionType)

        fun onDismissNotification(deviceNotification: DeviceNotification)

        fun refresh()
    }

    abstract class Presenter : BasePresenter<View>(), ActionListener
}
