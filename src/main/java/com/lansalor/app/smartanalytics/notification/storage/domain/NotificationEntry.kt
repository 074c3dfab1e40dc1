/*
 * Holds one displayed notification's ids; uniqueId and collapseId may be null.
 */
package com.lansalor.app.smartanalytics.notification.storage.domain

data class NotificationEntry(val notificationId: Int, val groupNotificationId: Int, val uniqueId: String?, val collapseId: String?)
