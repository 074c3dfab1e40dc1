/*
 * Builds a changed version of a saved smart device from UserSmartDevice.copyOf and submits it
 * through UserSmartDeviceUpdateProcessor. Each with method sets one field or the logout flag and
 * returns the same builder for chaining. update then hands the device to the processor, which may
 * answer at once, wait on a running request or queue it.
 */
package com.lansalor.app.geo

import com.lansalor.app.account.UserSmartDevice
import com.lansalor.devices.communication.IAsyncResponseProcessor

internal class UserSmartDeviceUpdater(private val processor: UserSmartDeviceUpdateProcessor,
                                      currentSavedModel: UserSmartDevice?) {


    /**
     * Stays false unless withSuppressLogout is called before update.
     */
    private var shouldSuppressLogout = false

    private val userSmartDevice = UserSmartDevice.copyOf(currentSavedModel)

    fun withUserId(userId: String): UserSmartDeviceUpdater {
        userSmartDevice.setUserId(userId)
        return this
    }

    fun withGeoEnabled(isGeoEnabled: Boolean): UserSmartDeviceUpdater {
        userSmartDevice.isGeoEnabled = isGeoEnabled
        return this
    }

    fun withPushToken(pushToken: String): UserSmartDeviceUpdater {
        userSmartDevice.setPushToken(pushToken)
        return this
    }

    fun withPushNotificationEnabled(isPushNotificationEnabled: Boolean): UserSmartDeviceUpdater {
        userSmartDevice.isPushNotificationEnabled = isPushNotificationEnabled
        return this
    }

    fun withVoipPushNotificationEnabled(isVoipPushNotificationEnabled: Boolean): UserSmartDeviceUpdater {
        userSmartDevice.isVoipPushNotificationEnabled = isVoipPushNotificationEnabled
        return this
    }

    fun withAuthToken(token: String): UserSmartDeviceUpdater {
        userSmartDevice.setAuthToken(token)
        return this
    }

    fun withSuppressLogout(shouldSuppressLogout: Boolean): UserSmartDeviceUpdater {
        this.shouldSuppressLogout = shouldSuppressLogout
        return this
    }

    fun withName(name: String): UserSmartDeviceUpdater {
        userSmartDevice.setName(name)
        return this
    }

    fun update(httpResponseListener: IAsyncResponseProcessor) {
        processor.process(userSmartDevice, shouldSuppressLogout) {
            // Only the success flag carries a result; the status code is always 0 and the message
            // null.
            httpResponseListener.onHttpFinished(it, 0, null)
        }
    }

    fun update() {
        // Fire-and-forget form: an empty listener drops the result.
        update { _, _, _ -> }
    }
}
