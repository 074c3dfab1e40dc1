/*
 * The MVP contract for editing a notification action. The presenter registers itself through
 * setActionListener and receives user input on ActionListener. It pushes the action, the user's
 * e-mail and whether e-mail configuration is allowed back through showNotificationAction.
 */
package com.lansalor.routines.ui.actions.notification

import com.lansalor.routines.domain.common.actions.Email
import com.lansalor.routines.domain.common.actions.NotificationAction
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface EditNotificationActionContract {
    interface View : BaseView {
        fun setActionListener(actionListener: ActionListener)
        fun setActionDeleteAvailable(isAvailable: Boolean)
        fun showNotificationAction(
            notificationAction: NotificationAction,
            userEmail: String,
            isEmailConfigurationAllowed: Boolean
        )
        /**
         * The two finish calls end the screen with either the edited action to keep or the action
         * to remove.
         */
        fun finishWithAction(action: NotificationAction)
        fun finishWithActionDelete(action: NotificationAction)
        fun showErrorMessage()
    }

    abstract class Presenter : BasePresenter<View>()

    interface ActionListener {
        fun onNotifyByPushNotification(isEnabled: Boolean)
        fun onNotifyByEmail(isEnabled: Boolean)
        fun onEmailAdded(email: String)
        fun onEmailDeleted(email: Email)
        fun onSave()
        fun onDelete()
    }
}
