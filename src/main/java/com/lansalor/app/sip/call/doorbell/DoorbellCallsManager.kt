package com.lansalor.app.sip.call.doorbell

import android.content.Intent
import com.lansalor.app.sip.call.doorbell.ui.DoorbellCallActivity
import com.lansalor.app.sip.pjsip.PjSipCallStatus
import com.lansalor.app.utils.AppSingleton
import com.lansalor.logger.ArloLog

/**
 * Keeps the doorbell calls in progress, one handler per call id, from the push that announced the
 * call until the call is deleted, and routes their events to the call notification and the call
 * screen. Used on the main thread.
 */
object DoorbellCallsManager {

    private const val TAG = "DoorbellCallsManager"
    private const val EXTRA_UNIQUE_ID = "com.lansalor.app.UNIQUE_ID"

    private val callHandlers = LinkedHashMap<String, DoorbellCallHandler>()

    @JvmStatic
    val allCallHandlers: List<DoorbellCallHandler>
        get() = callHandlers.values.toList()

    /**
     * Starts handling a call announced by a push: its handler registers at the call's SIP account
     * and waits for the incoming call. A call already handled is ignored.
     */
    @JvmStatic
    fun processCall(doorbellCallInfo: DoorbellCallInfo) {
        val callId = doorbellCallInfo.id
        if (callHandlers.containsKey(callId)) {
            ArloLog.i(TAG, "Call $callId is already handled")
            return
        }
        callHandlers[callId] = DoorbellCallHandler(AppSingleton.getInstance(), doorbellCallInfo)
    }

    @JvmStatic
    fun getCallHandler(callId: String?): DoorbellCallHandler? = callId?.let { callHandlers[it] }

    @JvmStatic
    fun getCallHandlerByNotificationId(notificationId: Int): DoorbellCallHandler? =
        callHandlers.values.firstOrNull { it.doorbellCallInfo.notificationId == notificationId }

    /**
     * The first call that has its notification and is still ringing or talking.
     */
    @JvmStatic
    fun getFirstActiveCall(): DoorbellCallHandler? =
        callHandlers.values.firstOrNull {
            it.doorbellCallInfo.notificationId != DoorbellCallInfo.NOTIFICATION_ID_NOT_INITIALIZED &&
                (it.status == PjSipCallStatus.ringing || it.status == PjSipCallStatus.callInProgress)
        }

    @JvmStatic
    fun onIncomingCall(handler: DoorbellCallHandler) {
        DoorbellCallNotificationService.showDoorbellCallNotification(handler.doorbellCallInfo.id)
    }

    @JvmStatic
    fun onCallAccepted(handler: DoorbellCallHandler) {
        DoorbellCallNotificationService.updateNotification(handler.doorbellCallInfo.id)
        startCallScreen(handler)
    }

    @JvmStatic
    fun onShowCallScreenRequested(handler: DoorbellCallHandler) {
        startCallScreen(handler)
    }

    @JvmStatic
    fun onCallDeclined(handler: DoorbellCallHandler) {
        hideNotification(handler)
    }

    @JvmStatic
    fun onCallDeleted(handler: DoorbellCallHandler) {
        callHandlers.remove(handler.doorbellCallInfo.id)
        hideNotification(handler)
    }

    private fun hideNotification(handler: DoorbellCallHandler) {
        val notificationId = handler.doorbellCallInfo.notificationId
        if (notificationId != DoorbellCallInfo.NOTIFICATION_ID_NOT_INITIALIZED) {
            DoorbellCallNotificationService.hideDoorbellCallNotification(notificationId)
        }
    }

    private fun startCallScreen(handler: DoorbellCallHandler) {
        val context = AppSingleton.getInstance()
        context.startActivity(
            Intent(context, DoorbellCallActivity::class.java)
                .putExtra(EXTRA_UNIQUE_ID, handler.doorbellCallInfo.id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
