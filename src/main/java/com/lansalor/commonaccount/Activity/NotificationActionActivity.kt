/*
 * Handles an approve or deny pairing action sent from a notification, without showing any screen
 * of its own. getIntent builds the launching intent. onCreate reads the action and stores the
 * choice in the shared Constants.NOTIFICATION_ACTION field. It then clears the notification and
 * relaunches the current login or multi-factor screen before finishing.
 */
package com.lansalor.commonaccount.Activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonaccount.singleton.CalleRenManager
import com.lansalor.commonaccount.util.Constants
import com.lansalor.logger.ArloLog

class NotificationActionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The literal key matches ACTION_TYPE_KEY in getIntent, and finish runs whether or not the
        // action was handled.
        handleAction(intent.getStringExtra("action_type_key"))
        finish()
    }

    private fun handleAction(action: String?) {
        // A null action is logged, while any other unrecognized string is ignored with no log.
        if (action == null) {
            ArloLog.e(this.TAG, "Notification Action is null")
        } else if (action == "APPROVE_PAIRING") {
            // The values 1 and 2 mirror the companion's approve and deny constants.
            Constants.NOTIFICATION_ACTION = 1
            startPairingAction()
        } else if (action == "DENY_PAIRING") {
            Constants.NOTIFICATION_ACTION = 2
            startPairingAction()
        }
    }

    private fun startPairingAction() {
        val activity = CommonAccountManager.getInstance().`currentActivity`
        // The notification is removed before the type check, so it is cleared even when no screen
        // is relaunched.
        CalleRenManager.getInstance().removeNotification()
        val cls: Class<*>
        if (activity is MultiFactorAuthentication) {
            cls = MultiFactorAuthentication::class.java
        } else if (activity is LoginActivity) {
            cls = LoginActivity::class.java
        } else if (activity is MFASettingsActivity) {
            cls = MFASettingsActivity::class.java
        } else {
            ArloLog.e(TAG, "unknown action type: $activity")
            return
        }
        activity.startActivity(Intent(activity, cls))
    }

    companion object {
        private const val ACTION_TYPE_KEY = "action_type_key"
        private const val NOTIFICATION_APPROVE_PAIRING_ACTION = 1
        private const val NOTIFICATION_DENY_PAIRING_ACTION = 2
        const val TRUST_LEVEL: String = "TRUST_LEVEL"
        fun getIntent(context: Context, actionType: String): Intent {
            val intent = Intent(context, NotificationActionActivity::class.java)
            intent.flags = 268468224
            intent.putExtra(ACTION_TYPE_KEY, actionType)
            return intent
        }
    }
}
