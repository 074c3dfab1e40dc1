/*
 * Tracks RA-TLS setup for each base station: initialize runs at most one initializer per station,
 * and the station moves into the initialized set once it succeeds. The initializer's callbacks
 * remove the pending entry on both outcomes, so a failed station can be tried again later. A Wi-Fi
 * change resets everything and cancels pending work, while an Online notification forgets only
 * that station. Listeners hear about each change on the main thread.
 */
package com.lansalor.app.storage.remote.initialization

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lansalor.app.account.Account
import com.lansalor.app.storage.remote.status.RatlsStatusRepo
import com.lansalor.app.utils.IWiFiConnectionChangeListener
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.SseUtils
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.security.SecurityUtils
import com.lansalor.logger.ArloLog
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

object RatlsInitializationManager : IWiFiConnectionChangeListener, INotificationListener {

    private const val TAG = "RatlsInitializationManager"

    /**
     * An entry exists from start until a success or failure callback removes it, and its presence
     * blocks a duplicate start.
     */
    private val initializers = mutableMapOf<BaseStation, RatlsBaseStationInitializer>()
    private val initializedBasestations = Collections.synchronizedSet(mutableSetOf<BaseStation>())
    private val initBaseStationsChangeListeners =
        CopyOnWriteArrayList<OnRatlsInitBaseStationsAmountChangeListener>()

    /**
     * Subscribes to server-sent notifications only while an account is present, so Online events
     * arrive only when signed in.
     */
    init {
        Account.addObserver { account ->
            if (account != null) {
                SseUtils.addSSEListener(this)
            } else {
                SseUtils.removeSSEListener(this)
            }
        }
    }

    fun initialize(context: Context, basestation: BaseStation) {
        if (initializedBasestations.contains(basestation)) return
        if (initializers.containsKey(basestation)) return
        // Only a cached status that says disabled blocks the start; with no cached status,
        // initialization goes ahead.
        if (isRatlsDisabled(basestation)) return

        val onSucceeded: (RatlsBaseStationInitializer.Result) -> Unit = {
            ArloLog.d(TAG, "Initialization succeeded for ${basestation.deviceId}")
            initializedBasestations.add(basestation)
            initializers.remove(basestation)
            sentNotificationToRatlsInitBaseStationsAmountChangeListener()
        }
        val onFailed: () -> Unit = {
            ArloLog.d(TAG, "Initialization failed for ${basestation.deviceId}")
            initializers.remove(basestation)
        }


        val certificateStorage = SecurityUtils.getInstance().certificateStorage
        val initializer =
            RatlsBaseStationInitializer(
                context, basestation, onSucceeded, onFailed, certificateStorage
            )

        // Registered before start, so a second call made while it is still running is rejected by
        // the check above.
        initializers[basestation] = initializer

        initializer.start()
    }

    @JvmStatic
    fun reset() {
        // Cancels before clearing, so no running initializer is left without a handle to stop it.
        initializers.values.forEach { it.cancel() }
        initializers.clear()
        initializedBasestations.clear()
        sentNotificationToRatlsInitBaseStationsAmountChangeListener()
    }

    private fun isRatlsDisabled(basestation: BaseStation): Boolean {
        val ratlsStatus = RatlsStatusRepo.getCached(basestation)
        return ratlsStatus != null && !ratlsStatus.isRatlsEnabled
    }

    fun addOnRatlsInitBaseStationsAmountChangeListener(listener: OnRatlsInitBaseStationsAmountChangeListener) {
        initBaseStationsChangeListeners.add(listener)
    }

    fun removeOnRatlsInitBaseStationsAmountChangeListener(listener: OnRatlsInitBaseStationsAmountChangeListener) {
        initBaseStationsChangeListeners.remove(listener)
    }

    private fun sentNotificationToRatlsInitBaseStationsAmountChangeListener() {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            for (l in initBaseStationsChangeListeners) {
                l.onRatlsInitBaseStationsAmountChange()
            }
        }
    }

    override fun onWiFiConnectionAvailable(isAvailable: Boolean) {
        reset()
    }

    override fun onNotification(notification: IBSNotification?) {
        val basestation = notification?.gatewayDevice as? BaseStation ?: return

        // Only Online events count: the station is dropped from the initialized set so that it can
        // be initialized again.
        if (notification.action == DeviceAction.Online) {
            removeBaseStationFromInitializedSet(basestation)
            sentNotificationToRatlsInitBaseStationsAmountChangeListener()
        }
    }

    private fun removeBaseStationFromInitializedSet(basestation: BaseStation) {
        // Matches on deviceId rather than object equality, so a different BaseStation instance for
        // the same device is also removed.
        initializedBasestations.removeAll { it.deviceId == basestation.deviceId }
    }
}
