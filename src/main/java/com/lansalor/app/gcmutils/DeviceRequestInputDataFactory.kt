/*
 * Builds the WorkManager input Data for the worker that acts on a device push notification,
 * choosing by the notification's category. Only the paused security action category is handled,
 * and it delegates to SecurityResumeActionWorker.createWorkerData.
 */
package com.lansalor.app.gcmutils

import androidx.work.Data

import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.base.creation.Factory

class DeviceRequestInputDataFactory(private val notification: ArloDevicePushNotification) :
    Factory<Data> {
    override fun create(): Data {
        return when (notification.category) {
            NotificationCategory.SECURITY_ACTION_PAUSED.key -> {
                SecurityResumeActionWorker.createWorkerData(notification)
            }
            else -> {
                // Any other category, including a null one, throws instead of returning empty
                // Data.
                throw NotImplementedError("Notification action worker data has not been created for this category")
            }
        }
    }
}
