/*
 * Picks which ListenableWorker class runs a notification's action, keyed by category string. It
 * handles the same single category as DeviceRequestInputDataFactory, so the worker class and its
 * input Data line up. A null or unknown category throws NotImplementedError.
 */
package com.lansalor.app.gcmutils

import androidx.work.ListenableWorker

import com.lansalor.base.creation.Factory

class DeviceRequestWorkerClassFactory(private val category: String?) :
    Factory<Class<out ListenableWorker>> {

    override fun create(): Class<out ListenableWorker> {
        return when (category) {
            NotificationCategory.SECURITY_ACTION_PAUSED.key -> SecurityResumeActionWorker::class.java
            else -> {
                throw NotImplementedError("Notification action worker has not been created for this category")
            }
        }
    }
}
