/*
 * Turns a DataModelEventSource's listener callbacks into a Flow. Each collection adds its own
 * listener, forwards only DataModelEventClass events, and removes that listener when the collector
 * is cancelled or the channel closes.
 */
package com.lansalor.app.utils

import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.devices.utils.DataModelEventClassListener
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun DataModelEventSource.getEvents(): Flow<DataModelEventClass> = callbackFlow {
    val listener = DataModelEventClassListener { event ->
        if (event is DataModelEventClass) trySendBlocking(event).onFailure {
            ArloLog.w(
                "DataModelEventSourceUtils", "Failed to send event", it
            )
        }
    }

    addEventListener(listener)

    awaitClose {
        removeEventListener(listener)
    }
}
