/*
 * Supplies notification ids: a fixed Int per notification kind, generator objects for kinds that
 * draw ids through nextId, and functions that derive an id from an action, a string key, a device
 * id or an upload id. onNotificationRemoved and reset mirror the generator contract at factory
 * level.
 */
package com.lansalor.app.smartanalytics.notification

import com.lansalor.app.gcmutils.GCMMessage

interface NotificationIdFactory {
    val geoPermissionsNotificationId: Int
    val geoTokenExpiredNotificationId: Int
    val geofencingChangeNotificationId: Int
    val googlePlayServicesNotificationId: Int
    val setActiveModeId: Int
    val deactivatePanicId: Int
    val alertCreateAlarmId: Int
    val activateSirenId: Int
    val sirenBackgroundEnableId: Int
    val notifyNewLoginId: Int
    val logoutNotificationId: Int
    val getAlertLocalStorageRemovedId: Int
    val processVideoFailNotificationId: Int
    val privacyShieldNotificationId: Int
    val cryDetectionNotificationId: Int

    val motionNotificationId: Int
    val audioNotificationId: Int
    val deviceOnlineOfflineNotificationId: Int
    val doorbellVoiceMessageAvailableId: Int
    val doorbellCallAcceptedId: Int
    val arloSmartNotificationId: Int
    val lowBatteryNotificationId: Int

    /**
     * These follow the NotificationIdGenerator contract, so ids come from nextId rather than from
     * a fixed property.
     */
    val videoEditorNotificationIdGenerator: NotificationIdGenerator
    val generalNotificationIdGenerator: NotificationIdGenerator
    val doorbellCallNotificationIdGenerator: NotificationIdGenerator

    val helpCenterCaseNotificationId: Int
    /**
     * A String, unlike the Int ids around it.
     */
    val helpCenterNotificationGroupId: String
    val sensorNotificationId: Int
    val generalNotificationId: Int
    val mvnoNotificationId: Int

    val geoLocationConnectionErrorNotificationId: Int
    val geoLocationGpsErrorNotificationId: Int
    val geoLocationOngoingNotificationId: Int
    val geoLocationDebugNotificationId: Int

    /**
     * Typed as CollapsingNotificationIdGenerator, not the plain generator interface used by the
     * three above.
     */
    val smartNotificationIdGenerator: CollapsingNotificationIdGenerator

    fun isArloSmartNotificationId(id: Int): Boolean
    fun createIdByArloAction(arloAction: GCMMessage.ARLO_ACTION): Int
    fun createSmartGroupNotificationId(uniqueId: String): Int
    fun createActivityZoneReadjustmentId(uniqueId: String): Int
    /**
     * Two separate functions take the same upload id, one for the upload itself and one for its
     * result.
     */
    fun createIdByYouTubeUploadModelResultId(youTubeUploadId: Int): Int
    fun createIdByYouTubeUploadModelId(youTubeUploadId: Int): Int
    fun createAudioStreamIdByDeviceId(deviceId: String): Int

    fun onNotificationRemoved(id: Int)
    fun reset()
}
