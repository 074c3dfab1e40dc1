/*
 * Handles logout messages received over SSE: reads the required reason and the optional sessionId,
 * logs an error when that sessionId differs from the current session, and sends the user to login
 * regardless.
 */
package com.lansalor.app.communication.device.messenger.impl.sse

import com.lansalor.app.automation.DeviceAutomationNotificationsProcessor
import com.lansalor.app.communication.device.messenger.impl.DeviceMessagesProcessor
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import org.json.JSONObject

class SseDeviceMessagesProcessor(
    automationNotificationsProcessor: DeviceAutomationNotificationsProcessor
) : DeviceMessagesProcessor(automationNotificationsProcessor) {
    override fun processLogoutMessage(message: JSONObject) {
        val reason: String = message.getString("reason")
        val sessionId: String? = message.optString("sessionId", null)
        // A missing sessionId reads as null and so is logged as a mismatch unless the current
        // session id is also null; a mismatch never stops the logout.
        if (sessionId != VuezoneModel.getJSessionID()) {
            ArloLog.e(TAG, "Received logout SSE action for a different session! Current sessionId: "
                    + VuezoneModel.getJSessionID() + " ; received sessionId: " + sessionId)
        }
        AppSingleton.getInstance().goLogin(1000, reason)
    }
}
