/*
 * Turns a push notification model into an Android Notification and, when grouping applies, a group
 * summary notification. The public convert launches a coroutine on the adapter's own scope, builds
 * the result with the suspending convert and passes it to the callback. The private convert sets
 * title and text, legacy preferences, tap and delete intents, a large icon, action buttons chosen
 * by category and flags, and then exactly one expanded style: animated frames, a big picture or
 * big text. Images come from the injected thumbnail and GIF providers. Drawing the detection
 * region and cropping run only when isLibraryAccessAllowed is true.
 */
package com.lansalor.app.smartanalytics.notification.animated

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.content.pm.PackageManager
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.lansalor.app.dashboard.DashboardFlow
import com.lansalor.app.e911.EmergencyLocation
import com.lansalor.app.gcmutils.GCMMessage
import com.lansalor.app.gcmutils.isGeofencingModeChangeEvent
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.activity.SplashActivity
import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.app.smartanalytics.ArloSmartPendingIntentCreator
import com.lansalor.app.smartanalytics.ArloSmartThumbnailProcessor
import com.lansalor.app.smartanalytics.NotificationsHasCallAFriendSetUpProvider
import com.lansalor.app.utils.isMiui
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.utils.NotificationUtils
import com.lansalor.devices.utils.notification.NotificationChannels
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.data.modes.remote.ModeTypeMapper
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.panic.interactor.HasEnabledSirenDevicesInteractor
import com.lansalor.ui.extensions.intent.withImmutability
import com.lansalor.ui.utils.Dialer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ArloDevicePushNotificationAdapter @JvmOverloads constructor(
    private val context: Context,
    private val groupStringIdProvider: (String) -> String,
    private val thumbnailProvider: (String?) -> Bitmap?,
    private val gifProvider: (String?) -> List<GifFrame>?,
    private val deviceUtilsProvider: () -> DeviceUtils,
    private val emergencyLocationProvider: suspend (String) -> EmergencyLocation?,
    private val hasFriendsContactsSetupProvider: NotificationsHasCallAFriendSetUpProvider,
    private val intentCreator: ArloSmartPendingIntentCreator,
    private val isLibraryAccessAllowed: Boolean,
    coroutineContext: CoroutineContext = Dispatchers.Main
) {
    /**
     * Pairs the notification to post with its group summary. groupNotification is null whenever
     * grouping does not apply.
     */
    data class NotificationResult(
        val notification: Notification,
        val groupNotification: Notification?
    )

    companion object {
        /**
         * Share of the system strip size that GIF frames may fill. With the 5,000,000-byte
         * default, the limit is 0.95 × 5,000,000 = 4,750,000 bytes.
         */
        private const val MAX_REMOTE_VIEW_SIZE_RATIO_OF_STRIP_SIZE = 0.95F
        /**
         * Used when the platform does not expose config_notificationStripRemoteViewSizeBytes, or
         * when reading it fails.
         */
        private const val DEFAULT_NOTIFICATION_STRIP_REMOTE_VIEW_SIZE_BYTES = 5 * 1000 * 1000
        private const val CATEGORY_PANIC_START = "panicStart"
        /**
         * Holds the same value as PUSH_NOTIFICATION_MODE_CHANGE_DELAY_CATEGORY, so a
         * modeChangeDelay notification counts as an activate-mode one.
         */
        private const val CATEGORY_ACTIVATE_MODE = "modeChangeDelay"

        private const val PUSH_NOTIFICATION_MODE_CHANGE_DELAY_CATEGORY = "modeChangeDelay"
        private const val PUSH_NOTIFICATION_MODE_CHANGE_CATEGORY = "modeChange"
        private const val PUSH_NOTIFICATION_MODE_EXIT_DELAY_STOP_CATEGORY = "exitDelayStop"
        private const val PUSH_NOTIFICATION_EXCEPTION_ALERT_CATEGORY = "exceptionAlert"
        private const val PUSH_NOTIFICATION_AUTOMATION_MODE_CHANGE_CATEGORY = "modeChangeAutomation"
    }

    /**
     * SupervisorJob keeps one failing conversion from cancelling the scope, so later convert calls
     * can still launch. The scope is not cancelled anywhere in this class.
     */
    private val coroutineScope = CoroutineScope(coroutineContext + CoroutineName(TAG) + SupervisorJob())

    /**
     * Asynchronous entry point that returns at once. onResult runs later in the scope's context,
     * which is the main thread by default.
     */
    fun convert(
        input: ArloDevicePushNotification,
        onResult: (NotificationResult) -> Unit
    ) {
        coroutineScope.launch {
            onResult.invoke(convert(input))
        }
    }

    private suspend fun convert(notification: ArloDevicePushNotification): NotificationResult {
        val title = createNotificationTitle(notification)
        val text = createNotificationSummary(notification)

        var notificationBuilder = NotificationCompat.Builder(context, NotificationChannels.DEFAULT.id()).apply {
            setSmallIcon(com.lansalor.app.R.drawable.app_icon)
            setAutoCancel(true)
            setContentTitle(title)
            setContentText(text)
            setOnlyAlertOnce(true)
        }
        // Below Android O, sound and vibration preferences go on the builder itself. From O on,
        // the notification channel governs them, so the builder is left untouched.
        notificationBuilder = setNotificationPreferences(notificationBuilder)
        notificationBuilder.setContentIntent(createContentIntent(notification))
        notificationBuilder.setDeleteIntent(createDeleteIntent(notification))

        // Both providers are always called. The GIF frames take precedence over the still
        // thumbnail for the expanded view, but the thumbnail still supplies the large icon.
        val gifFrames = gifProvider.invoke(notification.animThumbnail)
        val thumbnail = thumbnailProvider.invoke(notification.thumbnailUrl)
        if (thumbnail != null) {
            // The collapsed icon may be a square crop around the detection region; see
            // createLargeIcon.
            notificationBuilder.setLargeIcon(createLargeIcon(notification, thumbnail))
        }

        // Actions appear only for smart notifications, meaning category and userId are both set.
        // The branches are exclusive and checked in this order. So an unsure notification gets
        // only Yes/No even if its category is panicStart, and modeChangeDelay reaches the
        // activate-mode branch before the ignore set below.
        if (shouldDisplayActions(notification)) {
            if (notification.isUnsure) {
                notificationBuilder = addUnsureYesNoActions(notificationBuilder, notification)
            } else if (isActivateMode(notification)) {
                notificationBuilder = addActivateModeAction(notificationBuilder, notification)
            } else if (isDeactivatePanic(notification)) {
                notificationBuilder = addDeactivatePanicAction(notificationBuilder, notification)
            } else if (notification.category in setOf(
                    PUSH_NOTIFICATION_EXCEPTION_ALERT_CATEGORY,
                    PUSH_NOTIFICATION_MODE_CHANGE_CATEGORY,
                    PUSH_NOTIFICATION_MODE_CHANGE_DELAY_CATEGORY,
                    PUSH_NOTIFICATION_MODE_EXIT_DELAY_STOP_CATEGORY,
                )
            ) {
                // Ignore these types.
            } else {
                // Buttons appear in call order. The emergency-response button and the E911 button
                // depend on opposite values of isEmergencyResponse, so at most one of the two is
                // added.
                notificationBuilder = addEmergencyResponseActionIfNeeded(notificationBuilder, notification)
                notificationBuilder = addE911CallActionIfNeeded(notificationBuilder, notification)
                notificationBuilder = addAlarmActionIfNeeded(notificationBuilder, notification)
                notificationBuilder = addCallFriendActionIfNeeded(notificationBuilder, notification)
            }
        }

        // Only one expanded layout is set: frames first, then the adapted thumbnail, otherwise
        // plain big text, which also covers the case of no thumbnail and no frames.
        if (gifFrames != null) {
            setGifBigContent(notificationBuilder, title, text, gifFrames)
        } else if (thumbnail != null) {
            setImageBigContent(
                notificationBuilder,
                title,
                text,
                createBigContentThumbnail(notification, thumbnail)
            )
        } else {
            setTextBigContent(notificationBuilder, text)
        }

        // Grouping needs API 24 or later and a uniqueId, and it is skipped for geofencing mode
        // changes and storage-removed alerts, which are then posted without a summary. The group
        // key comes from groupStringIdProvider applied to uniqueId.
        return if (isNotificationGroupingPossible(notification) && shouldGroupNotification(notification)) {
            // isNotificationGroupingPossible has just required uniqueId to be non-null.
            val uniqueId = notification.uniqueId!!
            val groupKey = groupStringIdProvider.invoke(uniqueId)
            notificationBuilder.setGroup(groupKey)
            NotificationResult(
                notification = notificationBuilder.build(),
                groupNotification = createGroupNotification(notification, groupKey)
            )
        } else {
            NotificationResult(
                notification = notificationBuilder.build(),
                groupNotification = null
            )
        }
    }

    /**
     * Geofencing mode changes and storage-removed alerts stand alone instead of collapsing under a
     * device-named summary.
     */
    private fun shouldGroupNotification(notification: ArloDevicePushNotification): Boolean {
        return !(isGeofencingModeChangeEvent(notification) || isStorageRemovedEvent(notification))
    }

    private fun shouldDisplayActions(notification: ArloDevicePushNotification): Boolean {
        return isSmart(notification)
    }

    /**
     * Builds a custom expanded layout in which a flipper view cycles through one child RemoteViews
     * per frame. DecoratedCustomViewStyle keeps the system header and decoration around it.
     */
    private fun setGifBigContent(
        notificationBuilder: NotificationCompat.Builder,
        title: String,
        text: String,
        frames: List<GifFrame>
    ): NotificationCompat.Builder {
        val remoteViews = RemoteViews(context.packageName, com.lansalor.app.R.layout.notification_animated_thumbnail_big_content)
        remoteViews.setTextViewText(com.lansalor.app.R.id.custom_notification_title, title)
        remoteViews.setTextViewText(com.lansalor.app.R.id.custom_notification_summary, text)
        // Frames beyond the byte budget are dropped, so the animation may show only the first part
        // of the GIF.
        for (view in createGifFramesImageRemoteViews(frames)) {
            remoteViews.addView(com.lansalor.app.R.id.custom_notification_viewflipper, view)
        }
        // set flip duration, needed just once (pass the duration value of the first frame)
        remoteViews.setInt(com.lansalor.app.R.id.custom_notification_viewflipper, "setFlipInterval", frames.firstOrNull()?.durationMillis?.toInt() ?: 0)
        notificationBuilder.setCustomBigContentView(remoteViews)
        notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        return notificationBuilder
    }

    /**
     * Stops adding frames once the counted bitmap bytes reach 95% of the strip size, and logs how
     * many frames fit out of the total.
     */
    private fun createGifFramesImageRemoteViews(frames: List<GifFrame>): List<RemoteViews> {
        val result = mutableListOf<RemoteViews>()
        var remoteViewsSize = 0
        var frameIndex = 0

        val maxRemoteViewSize = MAX_REMOTE_VIEW_SIZE_RATIO_OF_STRIP_SIZE * notificationStripRemoteViewSizeBytes
        var appliedRemoteViewSize = 0
        val processor = ArloSmartThumbnailProcessor()
        for (frame in frames) {
            // The check before each frame adds the previous frame's byte count to the running
            // total. Example with the 4,750,000-byte limit and 1,000,000-byte frames: before
            // frames 2, 3 and 4 the sum is 2M, 3M and 4M, so those frames are added. Before frame
            // 5 the sum is 1M + 4M = 5M, so only four frames are kept.
            if (appliedRemoteViewSize + remoteViewsSize >= maxRemoteViewSize) {
                ArloLog.e(TAG, "Couldn't render the whole GIF due to large size: rendered $frameIndex ($remoteViewsSize bytes) out of ${frames.size}")
                break
            }
            val remoteViews = RemoteViews(context.packageName, com.lansalor.app.R.layout.notification_animated_thumbnail_big_content_imageview)
            // When a frame is adapted, allocationByteCount below measures the adapted bitmap, so
            // the budget counts what is actually placed in the view.
            val bitmap = if (shouldAdaptGifFrameForBigContent) {
                processor.adaptBitmapForNotificationBigPictureStyle(frame.bitmap)
            } else {
                frame.bitmap
            }
            remoteViews.setImageViewBitmap(com.lansalor.app.R.id.notification_flipper_imageview, bitmap)
            result.add(remoteViews)
            appliedRemoteViewSize = bitmap.allocationByteCount
            remoteViewsSize += appliedRemoteViewSize
            frameIndex++
        }
        return result
    }

    // on MIUI the GIF frames are adapted before being shown in the big content view
    private val shouldAdaptGifFrameForBigContent: Boolean
        get() = isMiui

    /**
     * The expanded view shows the picture with the title and summary text. bigLargeIcon(null)
     * hides the large icon while the notification is expanded, so only the big picture is visible.
     */
    private fun setImageBigContent(
        notificationBuilder: NotificationCompat.Builder,
        title: String,
        text: String,
        thumbnail: Bitmap): NotificationCompat.Builder {
        val style = NotificationCompat.BigPictureStyle()
            .setBigContentTitle(title)
            .setSummaryText(text)
            .bigPicture(thumbnail)
            .bigLargeIcon(null as Bitmap?)
        notificationBuilder.setStyle(style)
        return notificationBuilder
    }

    /**
     * Without library access, the raw thumbnail is used unchanged. Otherwise the detection region,
     * when present, is drawn onto the image, and the result is then adapted for BigPictureStyle.
     */
    private fun createBigContentThumbnail(notification: ArloDevicePushNotification, thumbnail: Bitmap) : Bitmap {
        if (!isLibraryAccessAllowed) {
            return thumbnail
        }
        val smartRegionRectRelative = notification.smartRegionRect
        val thumbnailWithRegion = smartRegionRectRelative?.let {
            ArloSmartThumbnailProcessor.getInstance().drawRegion(thumbnail, it, context)
        } ?: thumbnail
        val adaptedThumbnailForNotificationBigPicture =
            ArloSmartThumbnailProcessor.getInstance().adaptBitmapForNotificationBigPictureStyle(thumbnailWithRegion)

        return adaptedThumbnailForNotificationBigPicture
    }

    /**
     * Fallback when no image is available; it lets long text expand instead of being cut to a
     * single line.
     */
    private fun setTextBigContent(
        notificationBuilder: NotificationCompat.Builder,
        text: String): NotificationCompat.Builder {
        notificationBuilder.setStyle(
            NotificationCompat.BigTextStyle().bigText(text)
        )
        return notificationBuilder
    }

    private fun setNotificationPreferences(notificationBuilder: NotificationCompat.Builder): NotificationCompat.Builder {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationUtils.getInstance().setNotificationPreferences(notificationBuilder)
        }
        return notificationBuilder
    }

    /**
     * Chooses where a tap leads. For smart notifications the branches are tried in this order:
     * panicStart opens the emergency tab; exceptionAlert opens the dashboard's exceptions for the
     * mapped requested mode, or the plain dashboard with a warning if no mode is set;
     * exitDelayStop and modeChangeAutomation open messages; modeChange and modeChangeDelay open
     * the dashboard. Any other smart notification plays its clip when recordingId is set, and
     * otherwise focuses the camera.
     */
    private fun createContentIntent(notification: ArloDevicePushNotification): PendingIntent {
        return when {
            isSmart(notification) -> {
                when {
                    isDeactivatePanic(notification) -> {
                        intentCreator.createEmergencyTabIntent(context, notification)
                    }
                    notification.category == PUSH_NOTIFICATION_EXCEPTION_ALERT_CATEGORY -> {
                        val dashboardFlow = notification.requestedMode?.let {
                            DashboardFlow.OpenExceptions(ModeTypeMapper().map(it))
                        } ?: run {
                            ArloLog.w(TAG, "createContentIntent: no requested mode for exceptionAlert notification")
                            DashboardFlow.OpenDashboard
                        }
                        intentCreator.createDashboardTabIntent(context, notification, dashboardFlow)
                    }
                    notification.category in setOf(
                        PUSH_NOTIFICATION_MODE_EXIT_DELAY_STOP_CATEGORY,
                        PUSH_NOTIFICATION_AUTOMATION_MODE_CHANGE_CATEGORY
                    ) -> {
                        intentCreator.createDashboardTabIntent(context, notification, DashboardFlow.OpenMessages)
                    }
                    notification.category in setOf(
                        PUSH_NOTIFICATION_MODE_CHANGE_CATEGORY,
                        PUSH_NOTIFICATION_MODE_CHANGE_DELAY_CATEGORY
                    ) -> {
                        intentCreator.createDashboardTabIntent(context, notification, DashboardFlow.OpenDashboard)
                    }
                    notification.recordingId != null -> {
                        intentCreator.createRunAppWithPlayClipActionIntent(context, notification)
                    }
                    else -> {
                        intentCreator.createRunAppWithFocusCameraActionIntent(context, notification)
                    }
                }
            }
            else -> {
                // Non-smart notifications launch SplashActivity. The intent carries the
                // notification id under two extra keys, plus the uniqueId. NO_HISTORY keeps the
                // splash screen off the back stack.
                val bundle = Intent().apply {
                    flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    setClass(context, SplashActivity::class.java)
                    putExtra("com.lansalor.app.ARLO_NOTIFICATION_ID", notification.notificationId)
                    putExtra("com.lansalor.app.CANCEL_NOTIFICATION_ID", notification.notificationId)
                    putExtra("com.lansalor.app.UNIQUE_ID", notification.uniqueId)
                }
                // FLAG_ONE_SHOT lets the intent fire only once. FLAG_CANCEL_CURRENT drops any
                // pending intent already registered for an equal intent and request code before
                // this one is created.
                PendingIntent.getActivity(
                    context,
                    ArloSmartPendingIntentCreator.getPendingIntentRequestCode(),
                    bundle,
                    (PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT).withImmutability()
                )
            }
        }
    }

    private fun createDeleteIntent(notification: ArloDevicePushNotification): PendingIntent {
        return intentCreator.createDeleteNotificationIntent(context, notification)
    }

    /**
     * Builds the summary that heads the group. GROUP_ALERT_CHILDREN makes only the children alert,
     * and the device name is the summary line. If no non-gateway device matches the uniqueId, an
     * error is logged with an IllegalArgumentException attached, and the summary has no device
     * name.
     */
    private fun createGroupNotification(notification: ArloDevicePushNotification, groupKey: String): Notification {
        val deviceUtils = deviceUtilsProvider.invoke()
        val deviceName = deviceUtils.getNonGatewayDeviceByUniqueId(notification.uniqueId)?.deviceName ?: run {
            ArloLog.e(TAG, "No device with deviceId - ${notification.uniqueId} found!", IllegalArgumentException("Unique ID should match one of the existing devices"))
            ""
        }

        val notificationBuilder = NotificationCompat.Builder(context, NotificationChannels.DEFAULT.id()).apply {
            setSmallIcon(com.lansalor.app.R.drawable.app_icon)
            setContentTitle(notification.title)
            setGroup(groupKey)
            setGroupSummary(true)
            setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
            setAutoCancel(true)
            setStyle(NotificationCompat.InboxStyle().setSummaryText(deviceName))
        }

        return notificationBuilder.build()
    }

    /**
     * Skipped for emergency-response notifications. Otherwise the action needs SIP support on the
     * phone, a non-null emergencyId and a location from emergencyLocationProvider. A provider
     * exception is logged and treated like a missing location: the action is left out, but the
     * notification is still built.
     */
    private suspend fun addE911CallActionIfNeeded(
        builder: NotificationCompat.Builder,
        notification: ArloDevicePushNotification
    ): NotificationCompat.Builder {
        if (notification.isEmergencyResponse) {
            return builder
        }

        val uniqueId = notification.emergencyId
        val emergencyLocationResult = runCatching {
            emergencyLocationProvider.invoke(uniqueId)
        }
        emergencyLocationResult.exceptionOrNull()?.let { e ->
            ArloLog.e(builder.TAG, "Failed to get emergency location", e)
        }
        val emergencyLocation = emergencyLocationResult.getOrNull()
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_SIP) && uniqueId != null && emergencyLocation != null) {
            builder.addAction(0,
                context.getString(R.string.account_settings_title_e911),
                ArloSmartPendingIntentCreator().createE911Intent(context, notification, uniqueId)
            )
        }

        return builder
    }

    /**
     * Adds the response-service button only for isEmergencyResponse notifications, the opposite
     * condition to the E911 check.
     */
    private fun addEmergencyResponseActionIfNeeded(
        builder: NotificationCompat.Builder,
        notification: ArloDevicePushNotification
    ): NotificationCompat.Builder {
        if (notification.isEmergencyResponse) {
            builder.addAction(0,
                context.getString(R.string.emergency_response_gold_service),
                ArloSmartPendingIntentCreator().createEmergencyResponseActionIntent(context, notification)
            )
        }
        return builder
    }

    /**
     * Emergency-response notifications check the provisioned siren modules; all others go through
     * the location-aware lookup. The same builder instance is returned either way.
     */
    private suspend fun addAlarmActionIfNeeded(
        builder: NotificationCompat.Builder,
        notification: ArloDevicePushNotification
    ): NotificationCompat.Builder {
        if (notification.isEmergencyResponse) {
            addEmergencyResponseAlarmActionIfNeeded(builder, notification)
        } else {
            addDefaultAlarmActionIfNeeded(builder, notification)
        }
        return builder
    }

    private fun addEmergencyResponseAlarmActionIfNeeded(
        builder: NotificationCompat.Builder,
        notification: ArloDevicePushNotification
    ): NotificationCompat.Builder {
        // Reads DeviceUtils.getInstance() directly. A single provisioned siren module is enough to
        // show the button.
        if (DeviceUtils.getInstance().provisionedSirenModules.count() > 0) {
            builder.addAction(0,
                context.getString(R.string.trigger_arlo_siren),
                ArloSmartPendingIntentCreator().createEmergencyResponseAlarmIntent(context, notification)
            )
        }
        return builder
    }

    /**
     * Has two paths. With locations disabled, the siren target comes from the device tree. With
     * locations enabled, the panic repository for the notification's location decides, and the
     * alarm intent carries no device id.
     */
    private suspend fun addDefaultAlarmActionIfNeeded(
        builder: NotificationCompat.Builder,
        notification: ArloDevicePushNotification
    ): NotificationCompat.Builder {
        if (!UserLocationsStateUtils.isLocationsEnabled) {
            val device = notification.uniqueId?.let {
                deviceUtilsProvider.invoke().getNonGatewayDeviceByUniqueId(it)
            } ?: return builder
            val basestation = device.parent
            // A device under a VMB4000 base station targets that station's siren module, falling
            // back to the station's own uniqueId when getSiren finds none. Other devices need
            // their own sirenModule, and then target themselves.
            if (basestation != null && isGen4Basestation(basestation)) {
                val sirenModule = deviceUtilsProvider.invoke().getSiren(basestation.deviceId)
                val uniqueId = sirenModule?.uniqueId ?: basestation.uniqueId
                builder.addAction(
                    0,
                    context.getString(R.string.trigger_arlo_siren),
                    ArloSmartPendingIntentCreator().createAlarmIntent(context, notification, uniqueId)
                )
            } else if (device.sirenModule != null) {
                builder.addAction(
                    0,
                    context.getString(R.string.trigger_arlo_siren),
                    ArloSmartPendingIntentCreator().createAlarmIntent(context, notification, device.uniqueId)
                )
            }
            return builder
        }

        // Any failure, whether building the repository or running the interactor, counts as no
        // enabled sirens. The button is then left out, and the conversion does not fail.
        val hasEnabledSirens = runCatching {
            HasEnabledSirenDevicesInteractor(
                RoutinesModule.getPanicRepository(notification.locationId)
            ).invoke()
        }.getOrDefault(false)
        if (hasEnabledSirens) {
            builder.addAction(
                0,
                context.getString(R.string.trigger_arlo_siren),
                ArloSmartPendingIntentCreator().createAlarmIntent(context, notification, null)
            )
        }

        return builder
    }

    /**
     * Shown only when the phone can place calls and the location has call-a-friend contacts. The
     * emergency-response flag picks which call intent the button fires.
     */
    private fun addCallFriendActionIfNeeded(
        builder: NotificationCompat.Builder,
        notification: ArloDevicePushNotification
    ): NotificationCompat.Builder {
        if (Dialer.canMakeCall(context) && hasFriendsContactsSetupProvider.hasCallAFriendContacts(notification.locationId)) {
            val intent = if (notification.isEmergencyResponse) {
                ArloSmartPendingIntentCreator().createEmergencyResponseCallFriendIntent(context, notification)
            } else {
                ArloSmartPendingIntentCreator().createCallFriendIntent(context, notification)
            }
            builder.addAction(0, context.getString(R.string.settings_nsp_tray_call_friend), intent)
        }
        return builder
    }

    /**
     * The only action for panicStart notifications, reached through the exclusive branch in
     * convert. Tapping the notification body opens the emergency tab instead.
     */
    private fun addDeactivatePanicAction(builder: NotificationCompat.Builder, notification: ArloDevicePushNotification): NotificationCompat.Builder {
        builder.addAction(0,
            context.getString(R.string.emergencyScreen_deactivateButton_label),
            intentCreator.createDeactivatePanicIntent(context, notification)
        )
        return builder
    }

    /**
     * Adds two buttons: the first resets the entry/exit delay so the mode activates now, and the
     * second switches the mode to Standby.
     */
    private fun addActivateModeAction(builder: NotificationCompat.Builder, notification: ArloDevicePushNotification): NotificationCompat.Builder {
        if (isActivateMode(notification)) {
            builder.addAction(0,
                context.getString(R.string.notifyActivateNowRich),
                intentCreator.createResetEntryExitDelayIntent(context, notification)
            )
            builder.addAction(0,
                context.getString(R.string.mode_off),
                intentCreator.createActivateModeIntent(context, notification, ModeType.Standby)
            )
        }
        return builder
    }

    /**
     * Collects feedback on an uncertain detection: Yes fires the correct-feedback intent and No
     * fires the incorrect-feedback intent.
     */
    private fun addUnsureYesNoActions(builder: NotificationCompat.Builder, notification: ArloDevicePushNotification): NotificationCompat.Builder {
        builder.addAction(0,
            context.getString(com.lansalor.device.ui.R.string.d_general_yes),
            intentCreator.createFeedbackCorrectIntent(context, notification)
        )
        builder.addAction(0,
            context.getString(R.string.activity_no),
            intentCreator.createFeedbackIncorrectIntent(context, notification)
        )
        return builder
    }

    /**
     * For unsure notifications, the message text moves to the title and the summary asks whether
     * the detection is correct. Otherwise title and text are used as they arrive.
     */
    private fun createNotificationTitle(notification: ArloDevicePushNotification): String {
        return if (notification.isUnsure) {
            notification.text
        } else {
            notification.title
        }
    }

    private fun createNotificationSummary(notification: ArloDevicePushNotification): String {
        return if (notification.isUnsure) {
            context.getString(R.string.system_arlo_smart_notification_label_is_this_correct)
        } else {
            notification.text
        }
    }

    /**
     * With library access and a detection region, crops a square around the region for the
     * collapsed icon. Otherwise the full thumbnail is used.
     */
    private fun createLargeIcon(notification: ArloDevicePushNotification, thumbnail: Bitmap): Bitmap {
        if (!isLibraryAccessAllowed) {
            return thumbnail
        }
        val smartRegionRectRelative = notification.smartRegionRect
        return if (smartRegionRectRelative != null) {
            ArloSmartThumbnailProcessor.getInstance().cropBitmapSquare(thumbnail, smartRegionRectRelative)
        } else {
            thumbnail
        }
    }

    /**
     * Read once per adapter, on the first GIF render. getIdentifier returns 0 when the platform
     * has no such resource, and a failing getInteger yields null; both cases fall back to
     * 5,000,000 bytes.
     */
    private val notificationStripRemoteViewSizeBytes by lazy {
        val resourceId = Resources.getSystem().getIdentifier("config_notificationStripRemoteViewSizeBytes", "integer", "android")
        resourceId.takeIf {
            it != 0
        }?.let {
            runCatching {
                Resources.getSystem().getInteger(it)
            }.getOrNull()
        } ?: DEFAULT_NOTIFICATION_STRIP_REMOTE_VIEW_SIZE_BYTES
    }

    /**
     * Compares the model id with VMB4000, ignoring case; a null device never matches.
     */
    private fun isGen4Basestation(device: ArloSmartDevice?): Boolean =
        device != null && "VMB4000".equals(device.modelId, ignoreCase = true)

    /**
     * Groups and group summaries are used only from API 24 (N), and a uniqueId is needed to derive
     * the group key.
     */
    private fun isNotificationGroupingPossible(notification: ArloDevicePushNotification) =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && notification.uniqueId != null

    /**
     * A notification counts as smart when both category and userId are present. This decides
     * whether actions are shown and which content intent is built.
     */
    private fun isSmart(notification: ArloDevicePushNotification): Boolean {
        return notification.category != null && notification.userId != null
    }

    private fun isCategoryToOpenDashboard(notification: ArloDevicePushNotification)
        = notification.category != null
            && (notification.category == PUSH_NOTIFICATION_MODE_EXIT_DELAY_STOP_CATEGORY
            || notification.category == PUSH_NOTIFICATION_MODE_CHANGE_CATEGORY)

    private fun isCategoryToOpenDashboardWithDevicesException(notification: ArloDevicePushNotification)
        = notification.category != null
            && notification.category == PUSH_NOTIFICATION_MODE_CHANGE_DELAY_CATEGORY

    /**
     * Notifications with category panicStart get the deactivate action, and tapping them opens the
     * emergency tab.
     */
    private fun isDeactivatePanic(notification: ArloDevicePushNotification): Boolean {
        return notification.category == CATEGORY_PANIC_START
    }

    /**
     * Matches modeChangeDelay, because CATEGORY_ACTIVATE_MODE holds that value.
     */
    private fun isActivateMode(notification: ArloDevicePushNotification): Boolean {
        return notification.category == CATEGORY_ACTIVATE_MODE
    }

    /**
     * Compared by pnLocKey rather than category, so it applies whether or not the notification is
     * smart.
     */
    private fun isStorageRemovedEvent(notification: ArloDevicePushNotification): Boolean {
        return notification.pnLocKey == GCMMessage.PnLocKey.alertLocalStorageRemoved
    }
}
