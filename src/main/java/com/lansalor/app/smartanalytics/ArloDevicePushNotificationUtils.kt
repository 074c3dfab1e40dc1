package com.lansalor.app.smartanalytics

import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationManagerCompat
import com.lansalor.app.gcmutils.GCMMessage
import com.lansalor.app.gcmutils.NotificationCategory
import com.lansalor.app.smartanalytics.loader.GlideThumbnailLoader
import com.lansalor.app.smartanalytics.loader.ThumbnailLoader
import com.lansalor.app.smartanalytics.notification.CollapsingNotificationIdGenerator
import com.lansalor.app.smartanalytics.notification.animated.ArloDevicePushNotificationAdapter
import com.lansalor.app.smartanalytics.notification.animated.GifFrame
import com.lansalor.app.smartanalytics.notification.interactions.PreferencesNotificationsInteractionsRepository
import com.lansalor.app.smartanalytics.notification.interactions.TimeoutCoalescedNotificationsInteractionsTracker
import com.lansalor.app.smartanalytics.notification.storage.domain.FindDisplayedNotificationEntriesInteractor
import com.lansalor.app.smartanalytics.notification.storage.domain.GetDisplayedNotificationEntryByNotificationIdInteractor
import com.lansalor.app.smartanalytics.notification.storage.domain.NotificationEntry
import com.lansalor.app.smartanalytics.notification.storage.domain.RemoveAllDisplayedNotificationEntriesInteractor
import com.lansalor.app.smartanalytics.notification.storage.domain.RemoveDisplayedNotificationEntryInteractor
import com.lansalor.app.smartanalytics.notification.storage.domain.StoreDisplayedNotificationEntryInteractor
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.logger.ArloLog

/**
 * Posts device push notifications (Arlo Smart ones with thumbnails, GIFs and actions) and keeps
 * their ids, their group summaries and the user's interactions with them.
 *
 * Smart messages take ids from the smart pool, where messages with the same collapse id share
 * one id; a message that coalesces with a notification the user has just interacted with is not
 * shown again. Every posted notification is stored as displayed until it is removed, so a group
 * summary is cancelled with the last notification of its device.
 */
class ArloDevicePushNotificationUtils private constructor() {

    private val notificationModule
        get() = AppSingleton.getInstance().moduleProvider.notificationModule

    private val notificationIdFactory
        get() = notificationModule.notificationIdFactory

    private val displayedNotificationRepo
        get() = notificationModule.displayedNotificationRepo

    private val interactionsTracker by lazy {
        TimeoutCoalescedNotificationsInteractionsTracker(
            PreferencesNotificationsInteractionsRepository(AppSingleton.getInstance())
        )
    }

    private val thumbnailLoader = GlideThumbnailLoader()

    /**
     * Smart analytics messages are the ones that carry a category.
     */
    fun isArloSmartMessage(gcm: GCMMessage): Boolean = gcm.category != null

    fun isSecurityRelated(category: String?): Boolean = category in SECURITY_CATEGORIES

    fun handleMessage(context: Context, gcm: GCMMessage) {
        val notificationId = if (isArloSmartMessage(gcm)) {
            val result = notificationIdFactory.smartNotificationIdGenerator.nextId(gcm.collapseId)
            val collapseId = gcm.collapseId
            if (result.status == CollapsingNotificationIdGenerator.Status.COALESCED && collapseId != null
                && interactionsTracker.hasInteractedWithNotification(collapseId)
            ) {
                ArloLog.d(TAG, "handleMessage: already interacted with $collapseId, not shown")
                return
            }
            result.notificationId
        } else {
            gcm.notificationId
        }
        postNotification(context, ArloDevicePushNotification(gcm, notificationId))
    }

    fun postNotification(context: Context, notification: ArloDevicePushNotification) {
        postArloSmartNotification(context, notification, notification.isUnsure, false)
    }

    /**
     * @param isUnsure whether the notification asks the user to confirm the detection
     * @param isUpdate true to only update a notification that is still displayed; one the user has
     * removed meanwhile is not posted again
     */
    fun postArloSmartNotification(
        context: Context,
        notification: ArloDevicePushNotification,
        isUnsure: Boolean,
        isUpdate: Boolean
    ) {
        if (isUpdate && GetDisplayedNotificationEntryByNotificationIdInteractor(
                displayedNotificationRepo, notification.notificationId
            ).invoke() == null
        ) {
            return
        }
        notification.isUnsure = isUnsure
        val appContext = context.applicationContext
        // The GIF and the thumbnail are loaded first (each may fail), then the notification is
        // built with whatever was loaded.
        thumbnailLoader.loadGif(appContext, notification.animThumbnail, object : ThumbnailLoader.OnLoadFinishedListener<List<GifFrame>> {
            override fun onSuccess(resource: List<GifFrame>) = loadThumbnail(appContext, notification, resource)
            override fun onFailure() = loadThumbnail(appContext, notification, null)
        })
    }

    private fun loadThumbnail(context: Context, notification: ArloDevicePushNotification, gifFrames: List<GifFrame>?) {
        val url = notification.thumbnailUrl
        if (url == null) {
            post(context, notification, gifFrames, null)
            return
        }
        thumbnailLoader.loadBitmap(context, url, object : ThumbnailLoader.OnLoadFinishedListener<Bitmap> {
            override fun onSuccess(resource: Bitmap) = post(context, notification, gifFrames, resource)
            override fun onFailure() = post(context, notification, gifFrames, null)
        })
    }

    private fun post(context: Context, notification: ArloDevicePushNotification, gifFrames: List<GifFrame>?, thumbnail: Bitmap?) {
        ArloDevicePushNotificationAdapter(
            context,
            { uniqueId -> GROUP_KEY_PREFIX + uniqueId },
            { _: String? -> thumbnail },
            { _: String? -> gifFrames },
            { DeviceUtils.getInstance() },
            EmergencyLocationProvider(),
            NotificationsHasCallAFriendSetUpProviderImpl(),
            ArloSmartPendingIntentCreator(),
            FeaturesAccessUtils.isLibraryAccessAllowed()
        ).convert(notification) { result ->
            val notificationManager = NotificationManagerCompat.from(context)
            val uniqueId = notification.uniqueId
            val groupNotificationId = uniqueId?.let { notificationIdFactory.createSmartGroupNotificationId(it) } ?: NO_GROUP_ID
            try {
                notificationManager.notify(notification.notificationId, result.notification)
                result.groupNotification?.let { notificationManager.notify(groupNotificationId, it) }
            } catch (e: SecurityException) {
                // Posting notifications was not permitted.
                ArloLog.w(TAG, "postNotification: not permitted", e)
                return@convert
            }
            StoreDisplayedNotificationEntryInteractor(
                displayedNotificationRepo,
                NotificationEntry(
                    notification.notificationId,
                    if (result.groupNotification != null) groupNotificationId else NO_GROUP_ID,
                    uniqueId,
                    notification.collapseId
                )
            ).invoke()
        }
    }

    fun onNotificationInteraction(notification: ArloDevicePushNotification) {
        notification.collapseId?.let { interactionsTracker.onNotificationInteraction(it) }
    }

    /**
     * Frees the notification's id; the group summary of its device is cancelled once no other
     * notification of that group is displayed.
     */
    fun onNotificationRemoved(notification: ArloDevicePushNotification) {
        val notificationId = notification.notificationId
        val entry = GetDisplayedNotificationEntryByNotificationIdInteractor(displayedNotificationRepo, notificationId).invoke()
        RemoveDisplayedNotificationEntryInteractor(displayedNotificationRepo, notificationId).invoke()
        notificationIdFactory.onNotificationRemoved(notificationId)
        val groupNotificationId = entry?.groupNotificationId ?: return
        if (groupNotificationId != NO_GROUP_ID && FindDisplayedNotificationEntriesInteractor(displayedNotificationRepo) {
                it.groupNotificationId == groupNotificationId
            }.invoke().isEmpty()
        ) {
            NotificationManagerCompat.from(AppSingleton.getInstance()).cancel(groupNotificationId)
        }
    }

    fun onAllNotificationsRemoved() {
        RemoveAllDisplayedNotificationEntriesInteractor(displayedNotificationRepo).invoke()
        notificationIdFactory.reset()
    }

    companion object {
        private const val GROUP_KEY_PREFIX = "ARLO_SMART_GROUP_"
        private const val NO_GROUP_ID = -1

        /**
         * Categories of security system events (modes, panic, paused actions, dispatch); an
         * emergency response carried by one of them is shown as that event.
         */
        private val SECURITY_CATEGORIES = setOf(
            "panicStart",
            "modeChange",
            "modeChangeDelay",
            "modeChangeAutomation",
            "exitDelayStop",
            "exceptionAlert",
            NotificationCategory.SECURITY_ACTION_PAUSED.key,
            NotificationCategory.DIRECT_DISPATCH_ALARM.key
        )

        @Volatile
        private var instance: ArloDevicePushNotificationUtils? = null

        @JvmStatic
        fun getInstance(): ArloDevicePushNotificationUtils =
            instance ?: synchronized(this) {
                instance ?: ArloDevicePushNotificationUtils().also { instance = it }
            }

        /**
         * Drops the shared instance (on logout), so the next user starts with a new one.
         */
        @JvmStatic
        fun reset() {
            synchronized(this) { instance = null }
        }
    }
}
