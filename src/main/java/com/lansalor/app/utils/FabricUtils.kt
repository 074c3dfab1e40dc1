/*
 * Reports throwables to Crashlytics, queueing them until Fabric has finished initializing and then
 * replaying the queue. initialize starts Fabric only when isDebug is false, and its success
 * callback calls sendReports, which sets reportsSent and drains the queue. logException and
 * sendReports both lock cachedExceptions, so each throwable is either logged directly or queued
 * before the drain, never lost between the two.
 */
package com.lansalor.app.utils

import android.content.Context
import com.lansalor.app.logger.ArloLog
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric
import io.fabric.sdk.android.InitializationCallback
import java.util.LinkedList

object FabricUtils {
    private const val TAG = "FabricUtils"

    /**
     * Also serves as the lock guarding itself and reportsSent.
     */
    private val cachedExceptions = LinkedList<Throwable>()

    /** Set under the cache lock once the cached exceptions have been replayed. */
    private var reportsSent = false

    @JvmStatic
    fun initialize(context: Context, isDebug: Boolean) {
        if (!isDebug) {
            Fabric.with(Fabric.Builder(context).kits(Crashlytics()).initializationCallback(object : InitializationCallback<Fabric>() {
                override fun success(fabric: Fabric) {
                    sendReports()
                }

                override fun failure(e: java.lang.Exception) {
                    // Ignore error. We can not do much.
                }
            }).build())
        }
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        synchronized(cachedExceptions) {
            if (reportsSent || Fabric.isInitialized()) {
                log(throwable)
            } else {
                // push adds at the head and pop takes from the head, so queued throwables replay
                // newest first: pushing A then B sends B, then A.
                cachedExceptions.push(throwable)
            }
        }
    }

    private fun log(throwable: Throwable) {
        Crashlytics.logException(throwable)
    }

    private fun sendReports() = synchronized(cachedExceptions) {
        reportsSent = true
        if (cachedExceptions.isNotEmpty()) {
            if (FeatureAvailability.isLoggingEnabled()) {
                ArloLog.e(TAG, "Crashlytics initialized. Send cached exceptions.")
            }
            while (cachedExceptions.isNotEmpty()) {
                log(cachedExceptions.pop())
            }
        }
    }
}
