/*
 * Plain NotificationActionDto that holds both values exactly as given.
 */
package com.lansalor.routines.data.common.remote.action.notification

class BaseNotificationActionDto(
    override val pushNotification: Any?,
    override val sendEmail: EmailActionDto?
) : NotificationActionDto
