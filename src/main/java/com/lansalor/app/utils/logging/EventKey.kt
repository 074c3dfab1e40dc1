package com.lansalor.app.utils.logging

/**
 * Keys for LogProviderInterface.logEvent, grouped by feature area. Renaming a constant changes its
 * name string, and inserting one earlier shifts the ordinals that follow.
 */
enum class EventKey {
    // Mode Changes
    FUNC_Mode_Rules_Default_Changed,

    FUNC_Mode_Custom_Add,
    FUNC_Mode_Switched,

    // Library
    FUNC_Library_Apply_Filter,
    FUNC_Library_Video_Interaction,

    // Live Stream
    FUNC_Live_Stream_Interaction,

    // Siren
    FUNC_Siren_Manually_Activated,

    // Additional Settings
    FUNC_Camera_Video_Settings,
    FUNC_Camera_Audio_Settings,

    // logins
    FUNC_App_Login,

    // activity zones
    FUNC_Camera_Video_Settings_Activity_Zone_Created,
    FUNC_Camera_Video_Settings_Activity_Zone_Deleted,

    // Cross device trigger
    FUNC_Mode_Rules_Enable_Cross_Trigger,

    // Notification
    FUNC_Notification_Received,
    FUNC_Notification_Opened,
    FUNC_Notification_Action_Invoked,

    // Smart Alerts Settings
    FUNC_Smart_Alert_Settings,

    // CVR
    FUNC_CVR_Access,

    // Doorbell (Silent mode / Autoreply)
    FUNC_Doorbell_Silent_Mode_Changed,
    FUNC_Doorbell_Autoreply,

    // Privacy zones
    FUNC_Camera_Video_Settings_Privacy_Zone_Created,
    FUNC_Camera_Video_Settings_Privacy_Zone_Deleted;
}
