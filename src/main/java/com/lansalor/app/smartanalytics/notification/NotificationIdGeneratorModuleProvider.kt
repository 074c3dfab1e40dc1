/*
 * Gives access to a NotificationModule instance for notification id generation.
 */
package com.lansalor.app.smartanalytics.notification

interface NotificationIdGeneratorModuleProvider {

    val notificationModule: NotificationModule

}
