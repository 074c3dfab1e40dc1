package com.lansalor.app.communication.device.messenger.impl

import com.lansalor.app.automation.DeviceAutomationNotificationsProcessor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.logger.ArloLog
import org.json.JSONObject

/**
 * Handles the device messages no request waits for: a logout message goes to
 * [processLogoutMessage]; any other message is parsed into a [DeviceNotification], which goes to
 * the automation processor when it is about an automation resource, to its camera when it is about
 * one (other than a new camera), and to every notification listener.
 */
abstract class DeviceMessagesProcessor(
    private val automationNotificationsProcessor: DeviceAutomationNotificationsProcessor
) {

    fun process(message: JSONObject) {
        if (message.optString(ACTION_KEY) == LOGOUT_ACTION) {
            processLogoutMessage(message)
            return
        }
        val notification = DeviceNotification()
        runCatching { notification.parseJsonResponseObject(message) }
            .onFailure {
                ArloLog.w(TAG, "Could not parse device message", it)
                return
            }
        val resource = notification.resource
        if (resource is DeviceResource.Composed && resource.baseResource == DeviceResource.Automation) {
            runCatching { automationNotificationsProcessor.process(notification) }
                .onFailure { ArloLog.w(TAG, "Could not process automation message", it) }
        }
        val camera = notification.smartDevice
        if (camera is CameraInfo && notification.action != DeviceAction.New) {
            runCatching { camera.onBSNotification(notification) }
                .onFailure { ArloLog.w(TAG, "Could not process camera message", it) }
        }
        DeviceNotificationManager.notify(notification)
    }

    abstract fun processLogoutMessage(message: JSONObject)

    private companion object {
        const val ACTION_KEY = "action"
        const val LOGOUT_ACTION = "logout"
    }
}
