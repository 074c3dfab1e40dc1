/*
 * Base presenter for setup screens: it wraps suspending work with the view's loading indicator,
 * subscribes to a device's notification stream and offers empty navigation hooks that subclasses
 * override.
 */
package com.lansalor.app.setup

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.logger.ArloLog
import com.lansalor.base.clean.ui.BasePresenter
import kotlinx.coroutines.launch

abstract class SetupBasePresenter<V : SetupBaseView> : BasePresenter<V>() {

    val notificationManager = DeviceNotificationManager

    // Runs the block each time a notification for this device arrives.
    open fun ArloSmartDevice.executeOnDeviceNotification(block: () -> Unit) {
        execute {
            // A null deviceId fails requireNotNull; otherwise collect runs block once per emitted
            // notification and ignores the notification's value.
            notificationManager.getDeviceNotifications(requireNotNull(deviceId)).collect { block() }
        }
    }

    open fun onSecondaryAction() {}
    open fun onNextAction() {}
    open fun onBackNavigation() {}

    override fun executeWithProgress(block: suspend () -> Unit) {
        presenterScope.launch {
            view?.setLoading(true)
            // Exceptions are logged rather than rethrown, so setLoading(false) below still runs
            // after a failed block.
            try {
                block()
            } catch (e: Exception) {
                ArloLog.e(TAG, "Error during interactor execution", e)
            }
            view?.setLoading(false)
        }
    }
}
