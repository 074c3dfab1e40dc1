/*
 * Runs the action a user picks on a smart alert notification. Each intent comes from one of the
 * companion factory methods and carries an action constant plus the serialized notification.
 * onStartCommand checks both and branches on the action. Most branches enqueue a WorkManager
 * one-time request that needs a network connection. The feedback, removal and device-request
 * branches repost or drop the notification through the ArloDevicePushNotificationUtils singleton.
 * Every handled action is then reported as an interaction, and the service stops itself.
 */
package com.lansalor.app.smartanalytics.notification.background

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.lansalor.app.gcmutils.DeviceRequestInputDataFactory
import com.lansalor.app.gcmutils.DeviceRequestWorkerClassFactory
import com.lansalor.app.routines.panic.DeactivatePanicWorker
import com.lansalor.app.routines.panic.siren.ActivateSirenWorker
import com.lansalor.app.routines.workers.ResetEntryExitDelayWorker
import com.lansalor.app.routines.workers.SetActiveModeWorker
import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.app.smartanalytics.ArloDevicePushNotificationUtils
import com.lansalor.routines.domain.modes.ModeType

import kotlin.jvm.JvmStatic

/**
 * Handles the actions triggered from smart alert notifications.
 */
class ArloSmartActionService : Service() {

    /**
     * Both checks throw before any work is enqueued or any notification is touched, so an intent
     * missing its action or its notification extra fails the start command instead of being
     * ignored.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        if (intent.action == null) {
            val message = "No action found! Specify the action for this service"
            throw IllegalArgumentException(message)
        }

        if (!intent.hasExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION")) {
            val message = "No required extras found! Must contain " +
                    "com.lansalor.app.ARLO_SMART_NOTIFICATION"
            throw IllegalArgumentException(message)
        }

        val serviceAction = intent.action
        val anotherCall = "com.lansalor.app.ARLO_SMART_NOTIFICATION"
        // This cast throws if the stored value is null or is not an ArloDevicePushNotification,
        // even though hasExtra passed above.
        val notification = intent.getSerializableExtra(anotherCall) as ArloDevicePushNotification

        when (serviceAction) {
            // The worker's input data is built from the notification before isUnsure is cleared.
            // The notification is then reposted with the flag set to false.
            ACTION_SMART_FEEDBACK -> {
                startUserFeedbackWork(notification)
                notification.isUnsure = false
                updateNotification(notification)
            }
            // Dismissal only drops the stored notification data: nothing is enqueued and nothing
            // is reposted.
            ACTION_SMART_REMOVED -> clearNotificationData(notification)
            ACTION_DEVICE_REQUEST -> {
                startDeviceRequestWork(notification)
                updateNotification(notification)
            }
            // The panic, siren and reset branches pass only the notification's locationId to their
            // workers.
            ACTION_SMART_DEACTIVATE_PANIC -> startDeactivatePanicWorker(notification.locationId)
            ACTION_SMART_ACTIVATE_SIREN -> startActivateSirenWorker(notification.locationId)
            ACTION_SMART_ACTIVATE_MODE -> {
                // Only getActivateModeIntent puts this extra, so an activate-mode intent built any
                // other way fails this cast.
                val modeType = intent.getSerializableExtra(MODE_TYPE) as ModeType
                startActivateModeWorker(modeType, notification.locationId)
            }
            ACTION_SMART_RESET_ENTRY_EXIT_DELAY -> startResetEntryExitDelayWorker(notification.locationId)
            else -> {
                stopSelf()
                throw IllegalArgumentException("Unexpected action: ${intent.action}")
            }
        }

        // Every branch that does not throw reaches this line, including dismissal, so removing a
        // notification also counts as an interaction.
        ArloDevicePushNotificationUtils.getInstance().onNotificationInteraction(notification)
        stopSelf()
        // START_REDELIVER_INTENT asks the system to restart the service with the same intent if
        // the process dies before the stop takes effect.
        return START_REDELIVER_INTENT
    }

    /**
     * The worker class is chosen from the notification's category, and the input data is built
     * from the whole notification.
     */
    private fun startDeviceRequestWork(notification: ArloDevicePushNotification) {
        val deviceRequestWorker = DeviceRequestWorkerClassFactory(notification.category).create()

        // TODO - add to request notification id so we can remove it easily?
        val requestToSimpleDeviceWorker = OneTimeWorkRequest.Builder(deviceRequestWorker)
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            .setInputData(DeviceRequestInputDataFactory(notification).create())
            .build()
        // Plain enqueue, not unique work, so tapping the same action twice queues two independent
        // requests.
        WorkManager.getInstance(this).enqueue(requestToSimpleDeviceWorker)
    }

    /**
     * The feedback worker waits, like every request in this class, until WorkManager sees a
     * connected network.
     */
    private fun startUserFeedbackWork(notification: ArloDevicePushNotification) {
        val requestEmailVideoWorker = OneTimeWorkRequest.Builder(ArloSmartFeedbackWorker::class.java)
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            .setInputData(ArloSmartFeedbackWorker.createWorkerData(notification))
            .build()
        WorkManager.getInstance(this).enqueue(requestEmailVideoWorker)
    }

    /**
     * Panic deactivation, siren activation, mode change and delay reset all follow the same
     * pattern: a CONNECTED constraint, location-based input data from the worker's own
     * createWorkerData, then enqueue.
     */
    private fun startDeactivatePanicWorker(locationId: String) {
        val requestEndPanicAlerts = OneTimeWorkRequest.Builder(DeactivatePanicWorker::class.java)
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            .setInputData(DeactivatePanicWorker.createWorkerData(locationId))
            .build()
        WorkManager.getInstance(this).enqueue(requestEndPanicAlerts)
    }

    private fun startActivateSirenWorker(locationId: String) {
        val requestActivateSirenWorker = OneTimeWorkRequest.Builder(ActivateSirenWorker::class.java)
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            .setInputData(ActivateSirenWorker.createWorkerData(locationId))
            .build()
        WorkManager.getInstance(this).enqueue(requestActivateSirenWorker)
    }

    /**
     * The mode type comes from the MODE_TYPE extra, not from the notification.
     */
    private fun startActivateModeWorker(modeType: ModeType, locationId: String) {
        val requestActivateMode = OneTimeWorkRequest.Builder(SetActiveModeWorker::class.java)
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            .setInputData(SetActiveModeWorker.createWorkerData(modeType, locationId))
            .build()
        WorkManager.getInstance(this).enqueue(requestActivateMode)
    }

    private fun startResetEntryExitDelayWorker(locationId: String) {
        val workRequest = OneTimeWorkRequest.Builder(ResetEntryExitDelayWorker::class.java)
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            .setInputData(ResetEntryExitDelayWorker.createWorkerData(locationId))
            .build()
        WorkManager.getInstance(this).enqueue(workRequest)
    }

    /**
     * The same notification is posted again, so the shown notification reflects any fields changed
     * before this call, such as isUnsure.
     */
    private fun updateNotification(notification: ArloDevicePushNotification) {
        ArloDevicePushNotificationUtils.getInstance().postNotification(this, notification)
    }

    /**
     * Tells the singleton that the notification is gone, without posting anything.
     */
    private fun clearNotificationData(notification: ArloDevicePushNotification) {
        ArloDevicePushNotificationUtils.getInstance().onNotificationRemoved(notification)
    }

    /**
     * The service is only started and never bound, so binding returns no binder.
     */
    override fun onBind(intent: Intent): IBinder? = null

    companion object {

        /**
         * Each factory targets this service explicitly and uses the same extra key that
         * onStartCommand checks. A different key here would make the start command throw.
         */
        @JvmStatic
        fun getDeviceRequestIntent(context: Context, notification: ArloDevicePushNotification): Intent {
            return Intent(context, ArloSmartActionService::class.java)
                .setAction(ACTION_DEVICE_REQUEST)
                .putExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION", notification)
        }

        @JvmStatic
        fun getFeedbackIntent(context: Context, notification: ArloDevicePushNotification): Intent {
            return Intent(context, ArloSmartActionService::class.java)
                .setAction(ACTION_SMART_FEEDBACK)
                .putExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION", notification)
        }

        @JvmStatic
        fun getDeleteIntent(context: Context, notification: ArloDevicePushNotification): Intent {
            return Intent(context, ArloSmartActionService::class.java)
                .setAction(ACTION_SMART_REMOVED)
                .putExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION", notification)
        }

        @JvmStatic
        fun getDeactivatePanicIntent(context: Context, notification: ArloDevicePushNotification): Intent {
            return Intent(context, ArloSmartActionService::class.java)
                .setAction(ACTION_SMART_DEACTIVATE_PANIC)
                .putExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION", notification)
        }

        /**
         * This is the only factory that adds a second extra, which the activate-mode branch
         * requires.
         */
        @JvmStatic
        fun getActivateModeIntent(
            context: Context,
            notification: ArloDevicePushNotification,
            modeType: ModeType
        ): Intent {
            return Intent(context, ArloSmartActionService::class.java)
                .setAction(ACTION_SMART_ACTIVATE_MODE)
                .putExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION", notification)
                .putExtra(MODE_TYPE, modeType)
        }

        @JvmStatic
        fun getActivateSirenIntent(
            context: Context,
            notification: ArloDevicePushNotification
        ): Intent {
            return Intent(context, ArloSmartActionService::class.java)
                .setAction(ACTION_SMART_ACTIVATE_SIREN)
                .putExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION", notification)
        }

        @JvmStatic
        fun getResetEntryExitDelayIntent(
            context: Context,
            notification: ArloDevicePushNotification
        ): Intent {
            return Intent(context, ArloSmartActionService::class.java)
                .setAction(ACTION_SMART_RESET_ENTRY_EXIT_DELAY)
                .putExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION", notification)
        }

        /**
         * The action constants are private, so the factories above are the only shown way to build
         * intents whose actions match the when branches.
         */
        private const val ACTION_DEVICE_REQUEST =
            "com.lansalor.app.ArloSmartActionIntentService.ACTION_DEVICE_REQUEST"
        private const val ACTION_SMART_FEEDBACK =
            "com.lansalor.app.ArloSmartActionIntentService.ACTION_SMART_FEEDBACK"
        private const val ACTION_SMART_REMOVED =
            "com.lansalor.app.ArloSmartActionIntentService.ACTION_SMART_REMOVED"
        private const val ACTION_SMART_DEACTIVATE_PANIC =
            "com.lansalor.app.ArloSmartActionIntentService.ACTION_SMART_DEACTIVATE_PANIC"
        private const val ACTION_SMART_ACTIVATE_MODE =
            "com.lansalor.app.ArloSmartActionIntentService.ACTION_SMART_ACTIVATE_MODE"
        private const val ACTION_SMART_ACTIVATE_SIREN =
            "com.lansalor.app.ArloSmartActionIntentService.ACTION_SMART_ACTIVATE_SIREN"
        private const val ACTION_SMART_RESET_ENTRY_EXIT_DELAY =
            "com.lansalor.app.ArloSmartActionIntentService.ACTION_SMART_RESET_ENTRY_EXIT_DELAY"
        /**
         * This key holds the serialized ModeType read in the activate-mode branch.
         */
        private const val MODE_TYPE = "MODE_TYPE"
    }
}
