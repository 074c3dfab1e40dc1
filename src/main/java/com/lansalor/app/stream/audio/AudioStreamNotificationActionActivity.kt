/*
 * Acts as a notification trampoline: it reads the action type from its launching intent, opens one
 * of two app screens for ACTION_RUN_APP, and then finishes without showing any screen of its own.
 * Callers build the launching intent with getIntent, which stores the action type under the same
 * private extra key that onCreate reads back.
 */
package com.lansalor.app.stream.audio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lansalor.app.main.MainActivity
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.account.login.LoginState
import com.lansalor.devices.account.login.LoginStateHolder
import com.lansalor.logger.ArloLog

class AudioStreamNotificationActionActivity : AppCompatActivity() {

    companion object {
        const val ACTION_RUN_APP = "com.lansalor.app.AudioStreamService.ACTION_RUN_APP"
        private const val ACTION_TYPE_KEY = "action_type_key"

        fun getIntent(context: Context, actionType: String): Intent {
            return Intent(context, AudioStreamNotificationActionActivity::class.java).apply {
                // NEW_TASK lets the intent start from a context that is not an activity, such as a
                // notification, and CLEAR_TASK wipes any existing task for this activity before it
                // starts.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra(ACTION_TYPE_KEY, actionType)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actionType = intent.getStringExtra(ACTION_TYPE_KEY)
        handleAction(actionType)
        // finish runs after every action, matched or not, so this activity never stays on screen.
        finish()
    }

    private fun handleAction(action: String?) {
        // A missing extra is logged and nothing is launched.
        action ?: run {
            ArloLog.e(TAG, "Notification Action is null")
            return
        }

        // Action strings other than ACTION_RUN_APP match no branch and are ignored without
        // logging.
        when (action) {
            ACTION_RUN_APP -> {
                // Logged-in users go straight to the main screen, others through the entry activity
                val mainActivityClass = if (LoginStateHolder.currentLoginState == LoginState.FINISHED) {
                    MainScreenActivity::class.java
                } else {
                    MainActivity::class.java
                }
                val intent = Intent(this, mainActivityClass).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                startActivity(intent)
            }
        }
    }
}
