/*
 * Routes app launches and notification taps. After a device validity check it forwards to
 * MainScreenActivity when logged in, or to MainActivity otherwise, and copies the launching
 * intent's extras onto the new intent. The companion helpers build notification intents that
 * target this activity with a smart action code and the notification object. When an incoming
 * intent carries smart action 1, its attached notification is reported as removed.
 */
package com.lansalor.app.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lansalor.app.dashboard.DashboardFlow
import com.lansalor.app.dashboard.DashboardFragment
import com.lansalor.app.main.MainActivity
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.app.security.devicevaliditycheck.DeviceValidityHelper
import com.lansalor.app.smartanalytics.ArloDevicePushNotificationUtils
import com.lansalor.app.utils.VuezoneModel

/**
 * Splash screen dispatcher
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeviceValidityHelper().checkIsValidDevice(applicationContext)
        val intent: Intent = if (VuezoneModel.isLoggedIn()) {
            mainScreenActivityIntent
        } else {
            mainActivityIntent
        }
        // Extras such as the smart action and the notification are carried over so the next screen
        // can read them.
        val extras = getIntent().getExtras()
        if (extras != null && !extras.isEmpty) {
            intent.putExtras(extras)
        }
        startActivity(intent)
        // Only action 1 counts here, and the helpers in this class set 8 or 9, so this step runs
        // only for intents built elsewhere.
        if (isFromCameraNotification) {
            removeCameraNotification()
        }
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses a running MainScreenActivity, which then receives
     * the intent in onNewIntent instead of being recreated.
     */
    private val mainScreenActivityIntent: Intent
        get() = Intent(this, MainScreenActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        }

    /**
     * CLEAR_TASK with NEW_TASK discards the whole existing task before MainActivity starts.
     */
    private val mainActivityIntent: Intent
        get() = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        }

    private fun removeCameraNotification() {
        // intent here is the activity's own launching intent, not the forwarded copy built in
        // onCreate; the is check ignores a missing extra or one of another type.
        intent.getSerializableExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION")
            .let { serializable ->
                if (serializable is ArloDevicePushNotification) {
                    ArloDevicePushNotificationUtils.getInstance()
                        .onNotificationRemoved(serializable)
                }
            }
    }

    private val isFromCameraNotification: Boolean
        get() = intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0) == 1

    companion object {

        /**
         * Opens the emergency tab (smart action 9, read by MainScreenActivity) for the notification.
         */
        fun getEmergencyTabIntent(context: Context, notification: ArloDevicePushNotification): Intent =
            getNotificationIntent(context, notification, 9)

        /**
         * Opens the dashboard tab (smart action 8) and hands the flow to the dashboard.
         */
        fun getDashBoardTabIntent(context: Context, notification: ArloDevicePushNotification, dashboardFlow: DashboardFlow): Intent =
            getNotificationIntent(context, notification, 8)
                .putExtra(DashboardFragment.DASHBOARD_FLOW, dashboardFlow)

        /**
         * onCreate reads these same keys back; the close-system-dialogs flag is only set here and
         * travels on with the other extras.
         */
        private fun getNotificationIntent(context: Context, notification: ArloDevicePushNotification, action: Int): Intent =
            Intent(context, SplashActivity::class.java)
                .putExtra("com.lansalor.app.FLAG_CLOSE_SYSTEM_DIALOGS", true)
                .putExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION", notification)
                .putExtra("com.lansalor.app.ARLO_SMART_ACTION", action)
    }
}
