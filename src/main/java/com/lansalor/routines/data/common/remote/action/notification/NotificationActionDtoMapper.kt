/*
 * Converts notification settings between the remote and domain forms. Push is carried only by
 * presence: any non-null pushNotification value reads as enabled. When writing, push is set to a
 * bare Any() marker if enabled and to null otherwise.
 */
package com.lansalor.routines.data.common.remote.action.notification

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.domain.common.actions.Email
import com.lansalor.routines.domain.common.actions.NotificationAction

class NotificationActionDtoMapper : BaseTwoWayMapper<NotificationActionDto, NotificationAction?> {
    /**
     * Returns null only when both fields are missing. Otherwise a missing email block reads as
     * email off with no addresses.
     */
    override fun map(entity: NotificationActionDto): NotificationAction? {
        return if (entity.pushNotification == null &&
            entity.sendEmail == null
        ) {
            null
        } else {
            NotificationAction(
                isPushNotificationsEnabled = entity.pushNotification != null,
                isEmailNotificationsEnabled = entity.sendEmail?.enabled ?: false,
                userEmails = entity.sendEmail?.recipients?.map { Email(it) } ?: emptyList()
            )
        }
    }

    override fun mapInverse(entity: NotificationAction?): NotificationActionDto {
        val pushNotificationDto = if (entity?.isPushNotificationsEnabled == true) {
            Any()
        } else {
            null
        }
        // Any non-null action yields an email block, even when email is off and the list is empty.
        // Mapping that result back therefore gives a NotificationAction rather than null.
        val emailNotification = entity?.let {
            EmailActionDto(
                it.isEmailNotificationsEnabled,
                it.userEmails.map { email -> email.value }
            )
        }
        return BaseNotificationActionDto(pushNotificationDto, emailNotification)
    }
}
