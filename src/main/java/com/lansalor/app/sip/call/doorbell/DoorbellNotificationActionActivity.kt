/*
 * A short-lived activity that takes a notification action and passes it to the handler of the
 * matching doorbell call through DoorbellCallsManager, then closes itself in onCreate. getIntent
 * builds the launch intent and stores the action type. The call id is read from an extra whose key
 * is defined in DoorbellCallNotificationService.
 */
package com.lansalor.app.sip.call.doorbell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.logger.ArloLog

class DoorbellNotificationActionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, the value is INVALID_ACTION (-1), which handleAction logs and
        // ignores.
        val type = intent.getIntExtra(ACTION_TYPE_KEY, INVALID_ACTION)

        handleAction(type)

        // This runs on every path, whether or not the action was handled.
        finish()
    }

    private fun handleAction(action: Int) {
        if (action == INVALID_ACTION) {
            ArloLog.e(getTAG(), "Notification Action is empty")
            return
        }

        val callUniqueId = intent.getStringExtra(DoorbellCallNotificationService.EXTRA_DOORBELL_CALL_ID)
        if (callUniqueId != null) {
            // pass the action to the call handler
            val callHandler = DoorbellCallsManager.getCallHandler(callUniqueId)
                ?: return

            // Action values other than these two constants do nothing, and an unknown call id has
            // already returned without effect.
            when (action) {
                NOTIFICATION_ACTION_TYPE_OPEN_SCREEN -> callHandler.openCallScreen()
                NOTIFICATION_ACTION_TYPE_DELETE -> callHandler.onCallDeclined()
            }
        }
    }

    companion object {
        private const val ACTION_TYPE_KEY = "action_type_key"
        private const val INVALID_ACTION = -1

        const val NOTIFICATION_ACTION_TYPE_OPEN_SCREEN = 1
        const val NOTIFICATION_ACTION_TYPE_DELETE = 4

        fun getIntent(context: Context, actionType: Int): Intent {
            val intent = Intent(context, DoorbellNotificationActionActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra(ACTION_TYPE_KEY, actionType)
            return intent
        }
    }
}
