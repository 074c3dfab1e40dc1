/*
 * Caches one RatlsStatus per BaseStation in front of RatlsClient. Reads come from the cache when
 * an entry is present and are fetched otherwise. The two setters skip calls that would not change
 * the cached value, and on success they store a status built locally rather than read back. Cache
 * writes, a failed fetch and reset() notify the registered listeners by posting to the main
 * looper, so listeners run later on the main thread and never inside the call.
 */
package com.lansalor.app.storage.remote.status

import android.os.Handler
import android.os.Looper
import com.lansalor.app.storage.remote.client.RatlsClient
import com.lansalor.base.async.Cancellable
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.remote.status.RatlsStatus
import java.util.Collections
import kotlin.jvm.JvmStatic

object RatlsStatusRepo {
    private val api: RatlsClient = RatlsClient()
    /**
     * Each individual read or write locks the map, and entries are keyed by BaseStation equality.
     */
    private val statuses: MutableMap<BaseStation, RatlsStatus> = Collections.synchronizedMap(mutableMapOf())
    /**
     * Iterated on the main thread inside the posted notification.
     */
    private val statusBaseStationsChangeListeners: MutableList<OnRatlsBaseStationsStatusChangeListener> =
        ArrayList()

    fun get(basestation: BaseStation, callback: (RatlsStatus) -> Unit, errorCallback: (String) -> Unit) {
        // A cache hit answers synchronously, with no network call and no listener notification.
        statuses[basestation]?.let {
            return callback(it)
        }
        api.getStatus(basestation,
            { newStatus ->
                statuses[basestation] = newStatus
                // Only a fresh fetch pushes the flag into the BaseStation; cache hits do not.
                basestation.onRatlsStatusChanged(newStatus.isRatlsEnabled)
                sendNotificationToRatlsBaseStationsStatusChangeListener()
                callback(newStatus)
            },
            { error ->
                errorCallback(error.orEmpty())
                // A failure also notifies listeners even though the cache is unchanged, and a null
                // error message reaches the caller as an empty string.
                sendNotificationToRatlsBaseStationsStatusChangeListener()
            })
    }

    fun setRatlsEnabled(basestation: BaseStation, enabled: Boolean, callback: (RatlsStatus) -> Unit, errorCallback: (String) -> Unit): Cancellable? {
        // With no cached status the current state is unknown, so the request always goes to
        // RatlsClient.
        val storedStatus = statuses[basestation]
        // Skip do-nothing status changes
        if (storedStatus != null && enabled == storedStatus.isRatlsEnabled) {
            callback(storedStatus)
            // A null return tells the caller there is no request to cancel.
            return null
        }
        return api.setRatlsEnabled(basestation, enabled, {
                // The new status is derived from the requested value instead of being fetched, and
                // remote access is carried over by the rule below.
                val newStatus = createDefaultRatlsStatus(
                    isRatlsEnabled = enabled,
                    isRemoteAccessEnabled = getRemoteAccessEnabledValueOnRatlsStatusChange(storedStatus, enabled)
                )
                statuses[basestation] = newStatus
                sendNotificationToRatlsBaseStationsStatusChangeListener()
                callback(newStatus)
            }, { errorCallback(it.orEmpty()) })
    }

    // We need to know old remote access enabled value when changing ratls status
    private fun getRemoteAccessEnabledValueOnRatlsStatusChange(storedStatus: RatlsStatus?, newRemoteAccessEnabledValue: Boolean): Boolean {
        // Disabling forces remote access off, while enabling keeps the cached remote access value,
        // or false when nothing is cached. For example, a cached (ratls=false, remote=true) gives
        // (true, true) when enabled and (false, false) when disabled.
        return if (newRemoteAccessEnabledValue && storedStatus != null) storedStatus.isRemoteAccessEnabled else false
    }

    fun setRemoteAccessEnabled(basestation: BaseStation, enabled: Boolean, callback: () -> Unit, errorCallback: (String) -> Unit): Cancellable? {
        val storedStatus = statuses[basestation]
        // Skip do-nothing status changes
        if (storedStatus != null && enabled == storedStatus.isRemoteAccessEnabled) {
            callback()
            return null
        }
        return api.setRemoteAccessEnabled(basestation, enabled, {
            // copy keeps the cached isRatlsEnabled. With no cache, Ratls is assumed enabled, so
            // the result is (true, enabled).
            val newStatus = storedStatus?.copy(isRemoteAccessEnabled = enabled) ?: createDefaultRatlsStatus(
                isRemoteAccessEnabled = enabled
            )
            statuses[basestation] = newStatus
            sendNotificationToRatlsBaseStationsStatusChangeListener()
            callback()
        }, { errorCallback(it.orEmpty()) })
    }

    @JvmStatic
    fun getCached(basestation: BaseStation): RatlsStatus? {
        return statuses[basestation]
    }

    private fun createDefaultRatlsStatus(
        isRatlsEnabled: Boolean = true,
        isRemoteAccessEnabled: Boolean = false
    ): RatlsStatus {
        return RatlsStatus(isRatlsEnabled, isRemoteAccessEnabled)
    }

    @JvmStatic
    fun reset() {
        // Drops every base station's status, so the next get() for each one fetches again.
        statuses.clear()
        sendNotificationToRatlsBaseStationsStatusChangeListener()
    }

    fun addOnRatlsBaseStationsStatusChangeListener(listener: OnRatlsBaseStationsStatusChangeListener) {
        statusBaseStationsChangeListeners.add(listener)
    }

    fun removeOnRatlsBaseStationsStatusChangeListener(listener: OnRatlsBaseStationsStatusChangeListener) {
        statusBaseStationsChangeListeners.remove(listener)
    }

    private fun sendNotificationToRatlsBaseStationsStatusChangeListener() {
        Handler(Looper.getMainLooper()).post {
            for (listener in statusBaseStationsChangeListeners) {
                listener.onRatlsBaseStationsStatusChange()
            }
        }
    }

}
