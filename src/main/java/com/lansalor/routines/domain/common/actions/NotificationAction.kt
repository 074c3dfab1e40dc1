/*
 * Holds the push and email flags plus recipient emails, and can be used as both an Action and an
 * AutomationAction.
 */
package com.lansalor.routines.domain.common.actions

import java.io.Serializable

data class NotificationAction(
    val isPushNotificationsEnabled: Boolean,
    val isEmailNotificationsEnabled: Boolean,

    val userEmails: List<Email>
): Action, AutomationAction, Serializable {
}
