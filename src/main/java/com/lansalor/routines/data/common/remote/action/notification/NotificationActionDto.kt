/*
 * Remote notification actions; the mapper reads a null field as that channel being absent.
 */
package com.lansalor.routines.data.common.remote.action.notification

interface NotificationActionDto {
    val pushNotification: Any?
    val sendEmail: EmailActionDto?
}
