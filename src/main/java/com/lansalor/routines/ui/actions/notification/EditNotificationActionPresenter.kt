package com.lansalor.routines.ui.actions.notification

import android.util.Patterns
import com.lansalor.routines.domain.common.IsEmailAlertConfigurationAllowedInteractor
import com.lansalor.routines.domain.common.actions.Email
import com.lansalor.routines.domain.common.actions.NotificationAction
import com.lansalor.routines.domain.user.UserAccountDataProvider

/**
 * Edits a copy of the given action; nothing is saved until onSave hands the edited action back. A
 * null initial action starts a new one that notifies the owner by push notification.
 */
class EditNotificationActionPresenter(
    private val initialAction: NotificationAction?,
    private val userAccountDataProvider: UserAccountDataProvider,
    private val isDeleteActionAllowed: Boolean,
    private val isEmailAlertConfigurationAllowedInteractor: IsEmailAlertConfigurationAllowedInteractor
) : EditNotificationActionContract.Presenter(),
    EditNotificationActionContract.ActionListener {

    private var action: NotificationAction = initialAction ?: NotificationAction(
        isPushNotificationsEnabled = true,
        isEmailNotificationsEnabled = false,
        userEmails = listOf(Email.OWNER_EMAIL)
    )

    override fun bind(view: EditNotificationActionContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // Only an existing action can be deleted.
        getView()?.setActionDeleteAvailable(initialAction != null && isDeleteActionAllowed)
        updateView()
    }

    private fun updateView() {
        getView()?.showNotificationAction(
            action,
            userAccountDataProvider.userAccountData.email.orEmpty(),
            isEmailAlertConfigurationAllowedInteractor.invoke()
        )
    }

    override fun onNotifyByPushNotification(isEnabled: Boolean) {
        action = action.copy(isPushNotificationsEnabled = isEnabled)
    }

    override fun onNotifyByEmail(isEnabled: Boolean) {
        action = action.copy(isEmailNotificationsEnabled = isEnabled)
    }

    override fun onEmailAdded(email: String) {
        // An invalid address is not added.
        val newEmail = Email(email.trim())
        if (!Patterns.EMAIL_ADDRESS.matcher(newEmail.value).matches()) {
            getView()?.showErrorMessage()
            return
        }
        action = action.copy(userEmails = action.userEmails + newEmail)
        updateView()
    }

    override fun onEmailDeleted(email: Email) {
        action = action.copy(userEmails = action.userEmails - email)
        updateView()
    }

    override fun onSave() {
        getView()?.finishWithAction(action)
    }

    override fun onDelete() {
        // Deletes the original action, not the edited copy.
        initialAction?.let { getView()?.finishWithActionDelete(it) }
    }
}
