/*
 * Sends changes to the user's smart device to the backend one request at a time, treating holder's
 * current device as the last accepted state. An unchanged device succeeds at once or waits on the
 * running request. A changed device starts an upload or is queued while one runs. When a request
 * ends, every waiting callback gets the result and queued calls are replayed through process in
 * order.
 */
package com.lansalor.app.geo

import android.os.AsyncTask
import com.lansalor.app.account.UserSmartDevice
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.utils.DeviceIdentifierUtils
import com.lansalor.app.utils.VuezoneModel
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

internal class UserSmartDeviceUpdateProcessor(private val holder: CurrentSmartDeviceHolder) {

    /**
     * A set, so the same callback instance registered twice during one request is notified only
     * once.
     */
    private val callbacks = CopyOnWriteArraySet<UpdateResultCallback>()
    /**
     * Queued calls re-enter process, so a queued device matching the state left by the earlier
     * request is answered without a new upload.
     */
    private val pendingProcesses = CopyOnWriteArrayList<() -> Unit>()
    private var task: AsyncTask<*, *, *>? = null


    fun process(device: UserSmartDevice, shouldSuppressLogout: Boolean, callback: UpdateResultCallback) {
        if (isDeviceUnchanged(device)) {
            if (isRequestRunning()) {
                addCallback(callback)
            } else {
                callback(true)
            }
        } else {
            if (isRequestRunning()) {
                addPendingProcess(device, shouldSuppressLogout, callback)
            } else {
                addCallback(callback)
                update(device, shouldSuppressLogout) {
                    notifyAndClearCallbacks(it)
                    startPendingProcess()
                }
            }
        }
    }

    private fun startPendingProcess() {
        while (pendingProcesses.isNotEmpty() && !isRequestRunning()) {
            // Runs queued calls in order until one starts a request. Any later ones are started
            // when that call's own request completes.
            pendingProcesses.removeAt(0).invoke()
        }
    }

    private fun addPendingProcess(device: UserSmartDevice, shouldSuppressLogout: Boolean, callback: UpdateResultCallback) {
        pendingProcesses.add {
            process(device, shouldSuppressLogout, callback)
        }
    }

    private fun addCallback(callback: UpdateResultCallback) {
        callbacks.add(callback)
    }

    private fun notifyAndClearCallbacks(success: Boolean) {
        callbacks.forEach { it.invoke(success) }
        callbacks.clear()
    }

    private fun isRequestRunning(): Boolean {
        // A non-null task is the only in-flight marker; upload sets it and its completion handler
        // clears it.
        return task != null
    }


    private fun isDeviceUnchanged(device: UserSmartDevice) = device.sameAs(holder.currentSmartDevice)
    private fun isDeviceAdditionRequired() = holder.currentSmartDevice == null || holder.currentSmartDevice?.isForceAddingToBE == true

    private fun update(device: UserSmartDevice, shouldSuppressLogout: Boolean, callback: UpdateResultCallback) {
        val previousDevice = holder.currentSmartDevice
        // Read before holder changes: true when no device was accepted yet or the accepted one
        // carries the force flag; passed to the server as the add flag.
        val isDeviceAdditionRequired = isDeviceAdditionRequired()
        device.isForceAddingToBE = false

        // Set it to avoid processing this case for next call of update()
        holder.currentSmartDevice = device

        upload(device, isDeviceAdditionRequired, shouldSuppressLogout) {
            if (!it) {
                // If failed, reset local version to previous state
                holder.currentSmartDevice = previousDevice
            }

            callback(it)
        }
    }

    private fun upload(device: UserSmartDevice, isAdd: Boolean, shouldSuppressLogout: Boolean, callback: UpdateResultCallback) {
        // With no device identifier no request is made, callback gets true at once and task stays
        // null, so process can go straight on to queued calls.
        DeviceIdentifierUtils.getDeviceIdentifier()?.let {

            // Uses the device's own auth token, otherwise the shared token from VuezoneModel.
            this.task = HttpApi.getInstance().updateUserSmartDevice(device, isAdd, device.authToken ?: VuezoneModel.getToken(), shouldSuppressLogout) { success: Boolean, _: Int, _: String? ->
                this@UserSmartDeviceUpdateProcessor.task = null
                callback(success)
            }
        } ?: callback(true)
    }

    /**
     * Waiting callbacks are dropped without being notified; calls already in pendingProcesses are
     * kept.
     */
    fun cancel() {
        task?.cancel(true)
        task = null
        callbacks.clear()
    }

}
