/*
 * Sends log lines and exceptions to Firebase Crashlytics, and queues them in a shared synchronized
 * list when the Crashlytics classes fail to load or initialize. Queued records reach Crashlytics
 * only when initialize runs, which replays them in arrival order. An exception thrown during that
 * replay is passed to logException. setCustomKey passes typed values straight to Crashlytics and
 * never queues anything.
 */
package com.lansalor.app.utils

import com.lansalor.app.utils.crashlytics.CrashlyticsCustomKey
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Collections
import java.util.LinkedList

/**
 * Holds Strings added by log and Throwables added by logException; logPendingRecords accepts only
 * these two types.
 */
private var pendingLogs: MutableList<Any> = Collections.synchronizedList(LinkedList())

fun initialize() {
    val logsToApply: LinkedList<Any>
    // Snapshots and clears the list under the lock, so records added during the replay stay in
    // the list.
    synchronized(pendingLogs) {
        logsToApply = LinkedList(pendingLogs)
        pendingLogs.clear()
    }

    try {
        logPendingRecords(logsToApply)
    } catch (e: Exception) {
        logException(e)
    }
}

fun log(tag: String?, message: String?) {
    // Formatted before the call, so the queued copy matches what would have been sent; a null tag
    // with message "x" gives "null - x".
    val crashlyticsMessage = "$tag - $message"

    try {
        FirebaseCrashlytics.getInstance().log(crashlyticsMessage)
    } catch (e: Error) {
        // Only class-loading failures are queued; any other Error is rethrown, and Exceptions are
        // not caught here.
        when (e) {
            is ExceptionInInitializerError,
            is NoClassDefFoundError -> {
                pendingLogs.add(crashlyticsMessage)
            }
            else -> {
                throw e
            }
        }
    }
}

fun logException(throwable: Throwable) {
    try {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    } catch (e: Error) {
        when (e) {
            is ExceptionInInitializerError,
            is NoClassDefFoundError -> {
                pendingLogs.add(throwable)
            }
            else -> {
                throw e
            }
        }
    }
}

/**
 * No queueing here; the value must be a String, Int, Long, Double, Float or Boolean, otherwise
 * IllegalStateException is thrown.
 */
fun setCustomKey(crashlyticsCustomKey: CrashlyticsCustomKey) {
    val instance = FirebaseCrashlytics.getInstance()
    when (val value = crashlyticsCustomKey.value) {
        is String -> {
            instance.setCustomKey(crashlyticsCustomKey.key, value)
        }
        is Int -> {
            instance.setCustomKey(crashlyticsCustomKey.key, value)
        }
        is Long -> {
            instance.setCustomKey(crashlyticsCustomKey.key, value)
        }
        is Double -> {
            instance.setCustomKey(crashlyticsCustomKey.key, value)
        }
        is Float -> {
            instance.setCustomKey(crashlyticsCustomKey.key, value)
        }
        is Boolean -> {
            instance.setCustomKey(crashlyticsCustomKey.key, value)
        }
        else -> {
            throw IllegalStateException(
                "Unsupported CrashlyticsCustomKey value: ${crashlyticsCustomKey.value}. " +
                        "Must be provided: Int, Long, Float, Double, Boolean or String type."
            )
        }
    }
}

/**
 * Records go out in list order; a record of any other type throws and stops the loop at that
 * record.
 */
private fun logPendingRecords(records: List<Any>) {
    records.forEach { record ->
        when (record) {
            is String -> FirebaseCrashlytics.getInstance().log(record)
            is Throwable -> FirebaseCrashlytics.getInstance().recordException(record)
            else -> throw IllegalStateException("There is unsupported log record type inside pending logs: '$record'")
        }
    }
}

/**
 * Static forms of the functions above, for callers that write `CrashlyticsUtils.initialize()`.
 */
object CrashlyticsUtils {
    @JvmStatic
    fun initialize() = com.lansalor.app.utils.initialize()

    @JvmStatic
    fun logException(throwable: Throwable) = com.lansalor.app.utils.logException(throwable)
}
