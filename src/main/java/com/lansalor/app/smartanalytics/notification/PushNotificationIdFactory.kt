/*
 * Hands out Android-style notification ids from four lazily built generators, each drawing from
 * its own numeric pool, and from fixed constants or string hashes for the rest. Most id properties
 * are getters that call the general generator's nextId() on every read, so each read issues a new
 * id rather than returning a stored one. Callers report dismissed notifications through
 * onNotificationRemoved, which releases the id in all four generators, and reset clears all of
 * them. Smart ids are told apart only by membership in the smart generator's used-id set.
 */
package com.lansalor.app.smartanalytics.notification

import com.lansalor.app.gcmutils.GCMMessage
import com.lansalor.logger.ArloLog

class PushNotificationIdFactory(
    private val smartNotificationIdDataStore: SmartNotificationIdDataStore,
    private val doorbellNotificationIdsDataStore: DoorbellNotificationIdDataStore
) : NotificationIdFactory {

    private val notificationGroupIdHelpCenter = "HELP_CENTER_NOTIFICATION_GROUP_KEY"

    // smart notification group ids are offset by this value
    private val smartGroupIdStart = 500

    /**
     * Base for activity-zone ids: a uniqueId whose hashCode is -42 gives 1000 + 42 = 1042.
     */
    private val activityZonesStartNotificationId = 1000

    private val notificationIdArlo6 = 6

    private val deviceIdNotificationPrefix = "DEVICE_ID_NOTIFICATION_PREFIX"

    private val youTubeUploadIdNotificationPrefix = "YOUTUBE_UPLOAD_ID_NOTIFICATION_PREFIX"
    private val youTubeUploadResultIdNotificationPrefix = "YOUTUBE_UPLOAD_RESULT_ID_NOTIFICATION_PREFIX"

    /**
     * Each generator is built on first access, so the first property read or onNotificationRemoved
     * call creates it.
     */
    override val generalNotificationIdGenerator: NotificationIdGenerator by lazy { createGeneralNotificationGenerator() }
    override val smartNotificationIdGenerator: SmartNotificationIdGenerator by lazy { createSmartNotificationGenerator() }
    override val doorbellCallNotificationIdGenerator: PoolBasedNotificationIdGenerator by lazy { createDoorbellNotificationGenerator() }
    override val videoEditorNotificationIdGenerator: PoolBasedNotificationIdGenerator by lazy { createVideoEditorNotificationGenerator() }

    /**
     * Every read of this and the other getter-backed ids below calls nextId(), which records the
     * returned id as used, so reading a property twice for one notification can yield two ids.
     */
    override val generalNotificationId: Int
        get() = generalNotificationIdGenerator.nextId()
    override val alertCreateAlarmId: Int
        get() = generalNotificationIdGenerator.nextId()
    override val motionNotificationId: Int
        get() = generalNotificationIdGenerator.nextId()
    override val audioNotificationId: Int
        get() = generalNotificationIdGenerator.nextId()

    /**
     * Fixed ids are set once at construction and repeat on every read, so notifications using them
     * replace one another instead of stacking.
     */
    override val geofencingChangeNotificationId = GEOFENCING_CHANGE_NOTIFICATION_ID

    override val geoLocationDebugNotificationId = GEO_LOCATION_DEBUG_NOTIFICATION_ID

    override val geoLocationOngoingNotificationId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val geoLocationGpsErrorNotificationId = GEO_LOCATION_GPS_ERROR_NOTIFICATION_ID

    override val geoLocationConnectionErrorNotificationId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val cryDetectionNotificationId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val lowBatteryNotificationId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val sensorNotificationId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val mvnoNotificationId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val helpCenterCaseNotificationId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val arloSmartNotificationId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val logoutNotificationId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val geoPermissionsNotificationId = GEO_PERMISSIONS_NOTIFICATION_ID

    override val geoTokenExpiredNotificationId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val googlePlayServicesNotificationId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val helpCenterNotificationGroupId = notificationGroupIdHelpCenter

    override val processVideoFailNotificationId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val privacyShieldNotificationId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val deviceOnlineOfflineNotificationId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val doorbellCallAcceptedId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val doorbellVoiceMessageAvailableId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val getAlertLocalStorageRemovedId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val sirenBackgroundEnableId = SIREN_BACKGROUND_ENABLE_ID

    override val setActiveModeId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val deactivatePanicId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val activateSirenId: Int
        get() = generalNotificationIdGenerator.nextId()

    override val notifyNewLoginId: Int
        get() = generalNotificationIdGenerator.nextId()

    /**
     * Smart group ids are 500 plus the absolute hash, so the same uniqueId always maps to the same
     * group id: a hash of -7 gives 507.
     */
    override fun createSmartGroupNotificationId(uniqueId: String) = smartGroupIdStart + Math.abs(uniqueId.hashCode())

    /**
     * The id is passed to every pool, whichever one issued it.
     */
    override fun onNotificationRemoved(id: Int) {
        doorbellCallNotificationIdGenerator.onNotificationRemoved(id)
        smartNotificationIdGenerator.onNotificationRemoved(id)
        videoEditorNotificationIdGenerator.onNotificationRemoved(id)
        generalNotificationIdGenerator.onNotificationRemoved(id)
    }

    /**
     * Arlo6 always gets the fixed id 6, while every other action draws a fresh general id.
     */
    override fun createIdByArloAction(arloAction: GCMMessage.ARLO_ACTION) = when (arloAction) {
        GCMMessage.ARLO_ACTION.Arlo6 -> notificationIdArlo6
        else -> generalNotificationIdGenerator.nextId()
    }

    override fun createActivityZoneReadjustmentId(uniqueId: String) = activityZonesStartNotificationId + Math.abs(uniqueId.hashCode())

    /**
     * Hashing the prefixed device id keeps one id per device, so repeat calls for a device target
     * the same notification.
     */
    override fun createAudioStreamIdByDeviceId(deviceId: String) = (deviceIdNotificationPrefix + deviceId).hashCode()

    /**
     * Upload ids and upload-result ids use different prefix hashes, so the same upload id yields
     * two ids that differ by a constant offset; Int addition wraps on overflow.
     */
    override fun createIdByYouTubeUploadModelId(youTubeUploadId: Int) = youTubeUploadIdNotificationPrefix.hashCode() + youTubeUploadId

    override fun createIdByYouTubeUploadModelResultId(youTubeUploadId: Int) = youTubeUploadResultIdNotificationPrefix.hashCode() + youTubeUploadId

    private fun createSmartNotificationGenerator() = SmartNotificationIdGenerator(smartNotificationPoolStart, smartNotificationPoolEnd, smartNotificationIdDataStore)

    private fun createVideoEditorNotificationGenerator(): PoolBasedNotificationIdGenerator = SimpleNotificationIdGenerator(videoEditorNotificationPoolStart, videoEditorNotificationPoolEnd)

    private fun createGeneralNotificationGenerator(): PoolBasedNotificationIdGenerator {
        ArloLog.d("ArloDevicePushNotificationUtils", "createGeneralNotificationGenerator ")
        return SimpleNotificationIdGenerator(generalNotificationPoolStart, generalNotificationPoolEnd)
    }

    /**
     * The doorbell pool gets a snapshot of the data store's ids taken once, when the generator is
     * first built, and no store callback.
     */
    private fun createDoorbellNotificationGenerator(): PoolBasedNotificationIdGenerator = SimpleNotificationIdGenerator(doorbellNotificationPoolStart, doorbellNotificationPoolEnd, doorbellNotificationIdsDataStore.doorbellNotificationsIds)

    /**
     * Clears the used ids. SimpleNotificationIdGenerator.reset() also passes the cleared set to its
     * store callback, when it has one.
     */
    override fun reset() {
        smartNotificationIdGenerator.reset()
        doorbellCallNotificationIdGenerator.reset()
        generalNotificationIdGenerator.reset()
        videoEditorNotificationIdGenerator.reset()
    }

    /**
     * Only ids the smart generator currently holds as used count as smart, so a removed or reset
     * id returns false.
     */
    override fun isArloSmartNotificationId(id: Int) = smartNotificationIdGenerator.usedIds.contains(id)

    companion object {

        // smart notifications
        const val smartNotificationPoolStart = 100
        // The four pools are 100–130, 200–230, 400–430 and 431–460, so their numeric ranges are
        // disjoint; the fixed ids 6 and 14–18 lie below all of them.
        const val smartNotificationPoolEnd = 130
        // general notifications
        const val generalNotificationPoolStart = 431
        const val generalNotificationPoolEnd = 460
        // doorbell notifications
        const val doorbellNotificationPoolStart = 200
        const val doorbellNotificationPoolEnd = 230
        // video editing notifications
        const val videoEditorNotificationPoolStart = 400
        const val videoEditorNotificationPoolEnd = 430

        // arlo "real" predefined notification ids

        const val GEOFENCING_CHANGE_NOTIFICATION_ID = 14

        const val GEO_LOCATION_DEBUG_NOTIFICATION_ID = 15

        const val GEO_LOCATION_GPS_ERROR_NOTIFICATION_ID = 18

        const val GEO_PERMISSIONS_NOTIFICATION_ID = 16

        const val SIREN_BACKGROUND_ENABLE_ID = 17
    }
}
