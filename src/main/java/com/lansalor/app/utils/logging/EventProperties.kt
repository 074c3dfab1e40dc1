/*
 * Collects the properties of one analytics event in a map keyed by EventPropertyName names. The
 * typed add methods write into that map and turn null inputs into defaults. The one exception is
 * dates, where a null adds nothing. A LogProviderInterface implementation receives the object
 * through logEvent and reads the entries with getPropertyMap. A companion helper maps a USER_ROLE
 * to the matching EventPropertyValue.
 */
package com.lansalor.app.utils.logging

import com.lansalor.devices.enums.USER_ROLE
import java.util.Date

class EventProperties {
    /**
     * Each constant's name is used verbatim as a map key, so renaming a constant changes the
     * logged key.
     */
    enum class EventPropertyName {
        Audio_Detection,
        Motion_Detection,
        Siren,
        Motion_Sensitivity,
        Audio_Sensitivity,
        Recording_Mode,
        Fixed_Length_Recording_Value,
        Model_Name,
        User_Role,
        Auto_HDR,
        Brightness,
        Best_Local_Live_Streaming,
        Rotate_Image_180,
        Smart_Tracking,
        Spotlight,
        Spotlight_Behavior,
        Spotlight_Intensity,
        Low_Light_Color_Mode,
        Night_Vision,
        Power_Save_Mode,
        Camera_LED,
        Viewing_Angle,
        Reduce_Wind_Noise,
        Microphone,
        Speaker,
        Speaker_Volume,
        Notification_Category,
        Notification_Name,
        Notification_Sent_Time,
        Trigger_Device_Model_Name,
        Action_Device_Model_Name,
        Interaction_Type,
        Notification_Action_Type,
        Login_Method,
        Mode_Type,
        Clip_Date_Time,
        Serial_Number,
        Person_Detection,
        Vehicle_Detection,
        Animal_Detection,
        Package_Detection,
        Other_Motion_Detection,
        Silent_Mode,
        Auto_Reply_Type
    }

    /**
     * addPropertyEnumValue stores these by name: Best_Battery_Life becomes the string
     * "Best_Battery_Life".
     */
    enum class EventPropertyValue {
        On,
        Off,
        Delete,
        Download,
        Favorite,
        UnFavorite,
        Donate,
        Play,
        Pause,
        Record,
        Mute,
        UnMute,
        Snapshot,
        Spotlight_On,
        Push_To_Talk,
        Share_By_Email,
        Share_By_Link,
        Share_By_Youtube,
        Black_And_White,
        Color,
        Constant,
        Flash,
        Pulsate,
        Password,
        Fingerprint,
        Armed,
        Disarmed,
        Schedule,
        Geofencing,
        Custom,
        Best_Video_Quality,
        Optimised,
        Best_Battery_Life,
        Wide,
        Full,
        Super_Wide,
        Fixed_Time,
        Automated_Stop,
        Device_Owner,
        Device_Admin,
        Device_User,
        Direct_Dispatch,
        Air_Quality,
        Motion,
        Audio,
        Temperature,
        Person_Sure,
        Person_Unsure,
        Animal_Sure,
        Animal_Unsure,
        Package_Sure,
        Package_Unsure,
        Vehicle_Sure,
        Vehicle_Unsure,
        Humidity,
        Battery,
        Baby_Cry,
        Smoke_CO_Alarm_Sure,
        Smoke_CO_Alarm_Unsure,
        Face_Recognition,
        Geofencing_Mode_Change,
        Geofencing_Location_Change,
        Disabled_Camera,
        Activity_Zone_Readjustment,
        Help_Center,
        Privacy_Shield,
        Device_Offline,
        Device_Online,
        Video_Verification,
        Basic_Notification,
        Smart_Notification,
        Call_A_Friend,
        E_911,
        Alarm,
        We_Will_Be_Right_There,
        Leave_Package_Outside,
        Sorry_Not_Interested,
        Can_I_Help_You,
        Busy;
    }

    /**
     * Keys are enum names, so adding the same property twice overwrites the earlier value.
     * getPropertyMap returns this same instance, so changes made by callers show up here.
     */
    private val propertyMap: HashMap<String, Any> = HashMap()
    fun getPropertyMap(): HashMap<String, Any> {
        return propertyMap
    }

    fun addPropertyEnumValue(propertyName: EventPropertyName, propertyValue: EventPropertyValue?) {
        // A null value is stored as an empty string, so the key is still present and the map is
        // non-empty.
        propertyMap[propertyName.name] = if (propertyValue != null) propertyValue.name else ""
    }

    fun addStringProperty(propertyName: EventPropertyName, propertyValue: String?) {
        propertyMap[propertyName.name] = if (null != propertyValue) propertyValue else ""
    }

    fun addIntegerProperty(propertyName: EventPropertyName, propertyValue: Int?) {
        // A null value is stored as 0, which cannot be told apart from a real zero.
        propertyMap[propertyName.name] = if (propertyValue != null) propertyValue else 0
    }

    fun addFloatProperty(propertyName: EventPropertyName, propertyValue: Float?) {
        // The fallback literal is an Int, so a null input stores Integer 0 while a real input
        // stores a Float.
        propertyMap[propertyName.name] = if (propertyValue != null) propertyValue else 0
    }

    fun addDateProperty(propertyName: EventPropertyName, dateMillisUTC: Long?) {
        // Unlike the other adders, a null date adds no entry and leaves any earlier value for that
        // key in place. A non-null value is read as milliseconds since the epoch.
        if (dateMillisUTC != null) {
            val date = Date(dateMillisUTC)
            propertyMap[propertyName.name] = date
        }
    }

    companion object {
        @JvmStatic
        fun getAnalyticsUserRoleProperty(userRole: USER_ROLE): EventPropertyValue {
            // OWNER maps to Device_Owner and ADMIN to Device_Admin; every other role falls through
            // to Device_User.
            return when (userRole) {
                USER_ROLE.OWNER -> EventPropertyValue.Device_Owner
                USER_ROLE.ADMIN -> EventPropertyValue.Device_Admin
                else -> EventPropertyValue.Device_User
            }
        }
    }
}
