/*
 * Turns camera setting changes, recording library actions and push notifications into
 * EventProperties bundles and hands them to the log provider registered for a LoggingCategory.
 * Providers sit in a map keyed by category name, so a provider must be registered before its
 * events are logged; events for a category with no provider are dropped silently. Every helper
 * builds its properties and ends in the three-argument logEvent, which passes the key and
 * properties to the matching provider. The bulk recording methods start a new thread per call and
 * send one event per item from it.
 */
package com.lansalor.app.utils.logging

import com.lansalor.app.gcmutils.GCMMessage.ARLO_ACTION
import com.lansalor.app.library.RecordActionController.ShareType
import com.lansalor.app.recordings.BaseDayRecordingItem.RecordingState
import com.lansalor.app.recordings.DayRecordingItem
import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.logger.ArloLog
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * Helper class to send events to various log providers.
 */

class ArloEventLogger {
    /**
     * Used only as the tag for the ArloLog warning and debug messages below.
     */
    val TAG = "AroLogger"
    /**
     * Keyed by LoggingCategory.name, so each category holds at most one provider.
     */
    private val logProviders = HashMap<String,LogProviderInterface>()

    /**
     * Registering a second provider for the same category replaces the first, because put
     * overwrites the entry under that name; there is no way to unregister.
     */
    fun registerLogProvider(loggingCategory: LoggingCategory, logProvider: LogProviderInterface) {
        logProviders.put(loggingCategory.name, logProvider)
    }

    /**
     * Scans every entry and calls the provider whose key equals the category name; since map keys
     * are unique, at most one provider receives the event.
     */
    fun logEvent(loggingCategory: LoggingCategory, eventKey: EventKey) {
        for((key, logProvider) in logProviders) {
            if (key == loggingCategory.name) {
                logProvider.logEvent(eventKey)
            }
        }
    }

    /**
     * Same dispatch as the overload above, passing the properties along; every helper in this
     * class ends here.
     */
    fun logEvent(loggingCategory: LoggingCategory,
                 eventKey: EventKey,
                 eventProperties: EventProperties) {
        for((key, logProvider) in logProviders) {
            if (key == loggingCategory.name) {
                logProvider.logEvent(eventKey, eventProperties)
            }
        }
    }

    /**
     * Logs a [EventKey.FUNC_Notification_Received] event
     *
     * @param notification received notification object
     */
    fun logNotificationReceivedEvent(loggingCategory: LoggingCategory, notification: ArloDevicePushNotification) {
        // Delegates to logNotificationEvent, which may decide to log nothing at all.
        logNotificationEvent(loggingCategory, EventKey.FUNC_Notification_Received, notification)
    }

    /**
     * Logs a [EventKey.FUNC_Notification_Opened] event
     *
     * @param notification opened notification object
     */
    fun logNotificationOpenedEvent(loggingCategory: LoggingCategory, notification: ArloDevicePushNotification) {
        logNotificationEvent(loggingCategory, EventKey.FUNC_Notification_Opened, notification)
    }

    /**
     * A null cameraInfo returns before any work. Each recognised key in json adds one property and
     * absent keys are ignored. The event key starts as video settings and switches to audio
     * settings when any audio field appears, so a mixed video and audio change is logged once as
     * an audio event. Any exception, such as a JSON type mismatch, is caught and logged as a
     * warning, and no event is sent.
     */
    fun logCameraSettingChange(cameraInfo: CameraInfo?, json: JSONObject) {
        cameraInfo ?: return
        try
        {
            val properties = EventProperties()
            var key = EventKey.FUNC_Camera_Video_Settings
            if (json.has("hdr")) {
                // Only the exact string "off" maps to Off; every other value counts as On, so
                // "auto" is logged as On.
                val propertyValue = if (json.getString("hdr") == "off") EventProperties.EventPropertyValue.Off else EventProperties.EventPropertyValue.On
                properties.addPropertyEnumValue(EventProperties.EventPropertyName.Auto_HDR, propertyValue)
            }
            if (json.has("brightness")) {
                properties.addIntegerProperty(EventProperties.EventPropertyName.Brightness, json.getInt("brightness"))
            }
            if (json.has("bestLocalLiveStreaming")) {
                val propertyValue = if (json.getString("bestLocalLiveStreaming") == "off") EventProperties.EventPropertyValue.Off else EventProperties.EventPropertyValue.On
                properties.addPropertyEnumValue(EventProperties.EventPropertyName.Best_Local_Live_Streaming, propertyValue)
            }
            if (json.has("mirror")) {
                // mirror, smartTracking and chargeNotificationLedEnable compare against "false"
                // instead, so "true" or any other text is logged as On.
                val propertyValue = if (json.getString("mirror") == "false") EventProperties.EventPropertyValue.Off else EventProperties.EventPropertyValue.On
                properties.addPropertyEnumValue(EventProperties.EventPropertyName.Rotate_Image_180, propertyValue)
            }
            if (json.has("smartTracking")) {
                val propertyValue = if (json.getString("smartTracking") == "false") EventProperties.EventPropertyValue.Off else EventProperties.EventPropertyValue.On
                properties.addPropertyEnumValue(EventProperties.EventPropertyName.Smart_Tracking, propertyValue)
            }
            if (json.has("chargeNotificationLedEnable")) {
                val propertyValue = if (json.getString("chargeNotificationLedEnable") == "false") EventProperties.EventPropertyValue.Off else EventProperties.EventPropertyValue.On
                properties.addPropertyEnumValue(EventProperties.EventPropertyName.Camera_LED, propertyValue)
            }
            if (json.has("videoMode")) {
                // A videoMode other than the three listed strings adds no Viewing_Angle property.
                when (json.getString("videoMode")) {
                    "superWide" -> properties.addPropertyEnumValue(EventProperties.EventPropertyName.Viewing_Angle, EventProperties.EventPropertyValue.Super_Wide)
                    "full" -> properties.addPropertyEnumValue(EventProperties.EventPropertyName.Viewing_Angle, EventProperties.EventPropertyValue.Full)
                    "wide" -> properties.addPropertyEnumValue(EventProperties.EventPropertyName.Viewing_Angle, EventProperties.EventPropertyValue.Wide)
                }
            }
            if (json.has("nightVisionMode")) {
                // The test is inverted compared with hdr: only "1" is On, so "0" or "2" is logged
                // as Off.
                val propertyValue = if (json.getString("nightVisionMode") == "1") EventProperties.EventPropertyValue.On else EventProperties.EventPropertyValue.Off
                properties.addPropertyEnumValue(EventProperties.EventPropertyName.Night_Vision, propertyValue)
            }
            if (json.has("powerSaveMode")) {
                // Only "1", "2" and "3" map to a power save mode; a value such as "0" adds
                // nothing.
                when (json.getString("powerSaveMode")) {
                    "1" -> properties.addPropertyEnumValue(EventProperties.EventPropertyName.Power_Save_Mode, EventProperties.EventPropertyValue.Best_Battery_Life)
                    "2" -> properties.addPropertyEnumValue(EventProperties.EventPropertyName.Power_Save_Mode, EventProperties.EventPropertyValue.Optimised)
                    "3" -> properties.addPropertyEnumValue(EventProperties.EventPropertyName.Power_Save_Mode, EventProperties.EventPropertyValue.Best_Video_Quality)
                }
            }
            if (json.has("spotlight")) {
                // getJSONObject throws if spotlight is not an object, which jumps to the catch and
                // discards every property gathered so far.
                val jsonObject = json.getJSONObject("spotlight")
                if (jsonObject.has("intensity")) {
                    properties.addIntegerProperty(EventProperties.EventPropertyName.Spotlight_Intensity, jsonObject.getInt("intensity"))
                }
                if (jsonObject.has("mode")) {
                    val lightModeText = jsonObject.getString("mode")
                    properties.addPropertyEnumValue(EventProperties.EventPropertyName.Spotlight, if (lightModeText == "off") EventProperties.EventPropertyValue.Off else EventProperties.EventPropertyValue.On)

                }
                if (jsonObject.has("streaming")) {
                    // Only "bw" gives Black_And_White; any other streaming value is logged as
                    // Color.
                    properties.addPropertyEnumValue(EventProperties.EventPropertyName.Low_Light_Color_Mode, if (jsonObject.getString("streaming") == "bw") EventProperties.EventPropertyValue.Black_And_White else EventProperties.EventPropertyValue.Color)

                }
                if (jsonObject.has("nightVisionMode")) {
                    val nightVisionModeText = jsonObject.getString("nightVisionMode")
                    // Adds the same Night_Vision property name as the top-level nightVisionMode,
                    // after it when both are present.
                    properties.addPropertyEnumValue(EventProperties.EventPropertyName.Night_Vision, if (nightVisionModeText == "1") EventProperties.EventPropertyValue.On else EventProperties.EventPropertyValue.Off)
                }
                if (jsonObject.has("animations")) {
                    when (jsonObject.getString("animations")) {
                        "constant" -> properties.addPropertyEnumValue(EventProperties.EventPropertyName.Spotlight_Behavior, EventProperties.EventPropertyValue.Constant)
                        "pulsate" -> properties.addPropertyEnumValue(EventProperties.EventPropertyName.Spotlight_Behavior, EventProperties.EventPropertyValue.Pulsate)
                        "flash" -> properties.addPropertyEnumValue(EventProperties.EventPropertyName.Spotlight_Behavior, EventProperties.EventPropertyValue.Flash)
                    }
                }
            }
            // Any audio field switches the key, so the video properties gathered above travel in
            // an audio settings event.
            if (json.has("reduceWindNoiseEnable")) {
                key = EventKey.FUNC_Camera_Audio_Settings
                // Here only "true" is On; "false" or any other value is Off.
                properties.addPropertyEnumValue(EventProperties.EventPropertyName.Reduce_Wind_Noise, if (json.getString("reduceWindNoiseEnable") == "true") EventProperties.EventPropertyValue.On else EventProperties.EventPropertyValue.Off)
            }
            if (json.has("mic")) {
                val jsonObject = json.getJSONObject("mic")
                if (jsonObject.has("mute")) {
                    key = EventKey.FUNC_Camera_Audio_Settings
                    // Mute is inverted into the property: mute "false" means Microphone On, and
                    // any other value means Off.
                    properties.addPropertyEnumValue(EventProperties.EventPropertyName.Microphone, if (jsonObject.getString("mute") == "false") EventProperties.EventPropertyValue.On else EventProperties.EventPropertyValue.Off)
                }
            }
            if (json.has("speaker")) {
                val jsonObject = json.getJSONObject("speaker")
                if (jsonObject.has("mute")) {
                    key = EventKey.FUNC_Camera_Audio_Settings
                    // Same inversion as the microphone: mute "false" is logged as Speaker On.
                    properties.addPropertyEnumValue(EventProperties.EventPropertyName.Speaker, if (jsonObject.getString("mute") == "false") EventProperties.EventPropertyValue.On else EventProperties.EventPropertyValue.Off)
                }
                // Volume also switches the key, so a volume-only change is logged as an audio
                // settings event.
                if (jsonObject.has("volume")) {
                    key = EventKey.FUNC_Camera_Audio_Settings
                    properties.addIntegerProperty(EventProperties.EventPropertyName.Speaker_Volume, jsonObject.getInt("volume"))
                }
            }
            // Nothing is logged unless some recognised field added a property; model name and user
            // role are added only afterwards so they never count toward this check. For json
            // {"foo":1} the map stays empty and no event is sent.
            if (properties.getPropertyMap().size > 0) {
                // A null modelId throws here, and the catch below turns that into a warning with
                // no event sent.
                properties.addStringProperty(EventProperties.EventPropertyName.Model_Name, cameraInfo.modelId!!)
                properties.addPropertyEnumValue(EventProperties.EventPropertyName.User_Role, EventProperties.getAnalyticsUserRoleProperty(cameraInfo.userRole))
                logEvent(LoggingCategory.User_Engagement, key, properties)
            }
        }
        catch (e: Throwable) {
            ArloLog.w(TAG, "Error in logCameraSettingChange", e)
        }
    }

    /**
     * Runs on the caller's thread, unlike the bulk methods below. A null created date throws out
     * of this method. If no device matches the item's deviceId, the model name and role are left
     * out but the event is still logged.
     */
    fun logLibraryClipInteraction(item: DayRecordingItem, propertyValue: EventProperties.EventPropertyValue) {
        val properties = EventProperties()
        properties.addDateProperty(EventProperties.EventPropertyName.Clip_Date_Time, item.getUtcCreatedDate()!!)
        val device: ArloSmartDevice? = DeviceUtils.getInstance().getDeviceByDeviceId(item.deviceId, ArloSmartDevice::class.java)
        device?.let {
            properties.addStringProperty(EventProperties.EventPropertyName.Model_Name, device.modelId!!)
            properties.addPropertyEnumValue(EventProperties.EventPropertyName.User_Role, EventProperties.getAnalyticsUserRoleProperty(device.userRole))
        }
        properties.addPropertyEnumValue(EventProperties.EventPropertyName.Interaction_Type, propertyValue)
        logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Library_Video_Interaction, properties)
    }

    fun createRecordingsDeleteEvents(items: ArrayList<DayRecordingItem>) {
        // thread starts a new thread at once and returns; the list is read and the providers are
        // called from that thread, so changing items after this call can affect what gets logged.
        thread {
            for (item in items) {
                val properties = EventProperties()
                // A null created date throws inside the thread and ends the loop, so the remaining
                // items get no event.
                properties.addDateProperty(EventProperties.EventPropertyName.Clip_Date_Time, item.getUtcCreatedDate()!!)
                val device: ArloSmartDevice? = DeviceUtils.getInstance().getDeviceByDeviceId(item.deviceId, ArloSmartDevice::class.java)
                device?.let {
                    properties.addStringProperty(EventProperties.EventPropertyName.Model_Name, device.modelId!!)
                    properties.addPropertyEnumValue(EventProperties.EventPropertyName.User_Role, EventProperties.getAnalyticsUserRoleProperty(device.userRole))
                }
                properties.addPropertyEnumValue(EventProperties.EventPropertyName.Interaction_Type, EventProperties.EventPropertyValue.Delete)
                logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Library_Video_Interaction, properties)
            }
        }
    }

    /**
     * Same per-item flow as the delete events, with Download as the interaction type.
     */
    fun createRecordingsDownloadEvents(items: ArrayList<DayRecordingItem>) {
        thread {
            for (item in items) {
                val properties = EventProperties()
                properties.addDateProperty(EventProperties.EventPropertyName.Clip_Date_Time, item.getUtcCreatedDate()!!)
                val device: ArloSmartDevice? = DeviceUtils.getInstance().getDeviceByDeviceId(item.deviceId, ArloSmartDevice::class.java)
                device?.let {
                    properties.addStringProperty(EventProperties.EventPropertyName.Model_Name, device.modelId!!)
                    properties.addPropertyEnumValue(EventProperties.EventPropertyName.User_Role, EventProperties.getAnalyticsUserRoleProperty(device.userRole))
                }
                properties.addPropertyEnumValue(EventProperties.EventPropertyName.Interaction_Type, EventProperties.EventPropertyValue.Download)
                logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Library_Video_Interaction, properties)
            }
        }
    }

    /**
     * The favorite state is read when the background thread reaches each item, so the item's state
     * must already be updated when this is called.
     */
    fun createRecordingsFavoriteEvents(items: ArrayList<DayRecordingItem>) {
        thread {
            for (item in items) {
                val properties = EventProperties()
                properties.addDateProperty(EventProperties.EventPropertyName.Clip_Date_Time, item.getUtcCreatedDate()!!)
                val device: ArloSmartDevice? = DeviceUtils.getInstance().getDeviceByDeviceId(item.deviceId, ArloSmartDevice::class.java)
                device?.let {
                    properties.addStringProperty(EventProperties.EventPropertyName.Model_Name, device.modelId!!)
                    properties.addPropertyEnumValue(EventProperties.EventPropertyName.User_Role, EventProperties.getAnalyticsUserRoleProperty(device.userRole))
                }
                // Every state other than FAVORITE, compared by identity, is logged as UnFavorite.
                if (item.getCurrentState() === RecordingState.FAVORITE) {
                    properties.addPropertyEnumValue(EventProperties.EventPropertyName.Interaction_Type, EventProperties.EventPropertyValue.Favorite)
                }
                else {
                    properties.addPropertyEnumValue(EventProperties.EventPropertyName.Interaction_Type, EventProperties.EventPropertyValue.UnFavorite)
                }
                logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Library_Video_Interaction, properties)
            }
        }
    }

    /**
     * One share type applies to the whole batch, so every item gets the same interaction type.
     */
    fun createRecordingsShareEvents(items: ArrayList<DayRecordingItem>, shareType: ShareType) {
        thread {
            for (item in items) {
                val properties = EventProperties()
                properties.addDateProperty(EventProperties.EventPropertyName.Clip_Date_Time, item.getUtcCreatedDate()!!)
                val device: ArloSmartDevice? = DeviceUtils.getInstance().getDeviceByDeviceId(item.deviceId, ArloSmartDevice::class.java)
                device?.let {
                    properties.addStringProperty(EventProperties.EventPropertyName.Model_Name, device.modelId!!)
                    properties.addPropertyEnumValue(EventProperties.EventPropertyName.User_Role, EventProperties.getAnalyticsUserRoleProperty(device.userRole))
                }
                when (shareType) {
                    ShareType.copyLink -> properties.addPropertyEnumValue(EventProperties.EventPropertyName.Interaction_Type, EventProperties.EventPropertyValue.Share_By_Link)
                    ShareType.emailLink -> properties.addPropertyEnumValue(EventProperties.EventPropertyName.Interaction_Type, EventProperties.EventPropertyValue.Share_By_Email)
                    // Share types other than these three add no Interaction_Type, but the event is
                    // still logged below.
                    ShareType.youtube -> properties.addPropertyEnumValue(EventProperties.EventPropertyName.Interaction_Type, EventProperties.EventPropertyValue.Share_By_Youtube)
                    else -> {}
                }
                logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Library_Video_Interaction, properties)
            }

        }

    }

    /**
     * The notification name comes from the loc key when one exists; otherwise it falls back to the
     * arlo action. The source chosen decides the category: Smart_Notification for the loc key,
     * Basic_Notification for the action.
     */
    private fun logNotificationEvent(loggingCategory: LoggingCategory,
                                     eventKey: EventKey,
                                     notification: ArloDevicePushNotification) {
        val properties = EventProperties()
        // Stays true when both the loc key and the action are null; the property map is then
        // empty, so nothing is logged.
        var hasLocKey = true
        if (notification.getPnLocKey() != null) {
            // A loc key without a loggingPropertyValue ends the method at once; the action is not
            // consulted as a fallback.
            val pnPropValue = notification.getPnLocKey()!!.loggingPropertyValue ?: return
            properties.addPropertyEnumValue(EventProperties.EventPropertyName.Notification_Name, pnPropValue)
        }
        else if (notification.getArloAction() != null) {
            hasLocKey = false
            // Arlo7 and any other unlisted action only write a debug line, leaving the map empty
            // so no event is sent.
            when (notification.getArloAction()) {
                ARLO_ACTION.Arlo1, ARLO_ACTION.Arlo2 -> properties.addPropertyEnumValue(EventProperties.EventPropertyName.Notification_Name, EventProperties.EventPropertyValue.Motion)
                ARLO_ACTION.Arlo3, ARLO_ACTION.Arlo4 -> properties.addPropertyEnumValue(EventProperties.EventPropertyName.Notification_Name, EventProperties.EventPropertyValue.Audio)
                ARLO_ACTION.Arlo5 -> properties.addPropertyEnumValue(EventProperties.EventPropertyName.Notification_Name, EventProperties.EventPropertyValue.Geofencing_Mode_Change)
                ARLO_ACTION.Arlo6 -> properties.addPropertyEnumValue(EventProperties.EventPropertyName.Notification_Name, EventProperties.EventPropertyValue.Geofencing_Location_Change)
                ARLO_ACTION.Arlo8 -> properties.addPropertyEnumValue(EventProperties.EventPropertyName.Notification_Name, EventProperties.EventPropertyValue.Disabled_Camera)
                else -> ArloLog.d(TAG, "unsupported type: " + notification.getArloAction())
            }
        }
        // Only a notification that produced a name is logged; the sent time and category are added
        // after this check.
        if (properties.getPropertyMap().size > 0) {
            if (hasLocKey) {
                // Both branches add the same sent time; only the category value differs.
                properties.addDateProperty(EventProperties.EventPropertyName.Notification_Sent_Time, notification.getUtcCreatedDate())
                properties.addPropertyEnumValue(EventProperties.EventPropertyName.Notification_Category, EventProperties.EventPropertyValue.Smart_Notification)
            }
            else {
                properties.addDateProperty(EventProperties.EventPropertyName.Notification_Sent_Time, notification.getUtcCreatedDate())
                properties.addPropertyEnumValue(EventProperties.EventPropertyName.Notification_Category, EventProperties.EventPropertyValue.Basic_Notification)
            }
            logEvent(loggingCategory, eventKey, properties)
        }
    }
}
