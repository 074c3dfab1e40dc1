/*
 * Lists the engagement kinds together with the key string that identifies each one in engagement
 * JSON. EngagementsPendingParser resolves incoming keys through fromParameterName, so each
 * parameterName must match the JSON key exactly and must stay unique.
 */
package com.lansalor.app.arlosmart.engagements

enum class Engagement(val parameterName: String) {

    BUNDLE_LIFETIME_SERVICE_POPUP("bundledUnlimitedServicePlanPopup"),
    BUNDLE_3_YEAR_SERVICE_POPUP("bundled3YrServicePlanPopup"),
    CLOUD_ACTIVITY_ZONES("cloudActivityZones"),
    CREATE_ACTIVITY_ZONES("createActivityZones"),
    CALL_FRIEND("callFriend"),
    MANAGE_SMART("manageArloSmart"),
    ANIMAL_DETECTION("animalDetection"),
    PERSON_DETECTION("personDetection"),
    PACKAGE_DETECTION("packageDetection"),
    VEHICLE_DETECTION("vehicleDetection"),
    SMOKE_CO_ALARM("smokeCOAlarm"),
    SMART_NEW_USER_POPUP("arloSmartNewUserPopup"),
    SMART_EXISTING_USER_POPUP("arloSmartExistingUserPopup"),
    SMART_SMOKE_CO_NEW_USER_POPUP("arloSmartSmokeCOAlarmNewUserPopup"),
    SMART_SMOKE_CO_EXISTING_USER_POPUP("arloSmartSmokeCOAlarmExistingUserPopup"),
    SMART_SMOKE_CO_SETTINGS_POPUP("arloSmartSmokeCOAlarmSettingsPopup"),
    GEN5_KIT_TRIAL_PLAN("Gen5KitTrialPlan"),
    SMART_PROMOTION_GEN5_POPUP("arloSmartPromotionGen5Popup"),
    ADDON_4K_POPUP("4kAddOnPopup"),
    /**
     * The two trial-ended interactors both read this entry.
     */
    TRIAL_PLAN_END_POPUP("trialPlanEndPopup"),
    TRIAL_PLAN_7_DAYS_END_POPUP("trialPlan7DayEndPopup"),
    FALCON_TRIAL_PLAN("falconTrialPlanPopup"),
    ACTIVITY_ZONE_READJUSTMENT("activityZoneReadjustment"),
    DEVICE_SETTINGS("deviceSettings"),
    FACE_RECOGNITION("faceRecognition"),
    EMERGENCY_RESPONSE_POPUP("directDispatchPopup"),
    EMERGENCY_RESPONSE_OWNER("directDispatchOwner"),
    EMERGENCY_RESPONSE_FRIEND("directDispatchFriend"),
    EMERGENCY_RESPONSE_SHARED_POPUP("directDispatchSharedPopup"),
    NEW_ARLO_IS_COMING("newArloIsComing"),
    MIGRATION_POPUP("showMigratePopup"),
    MONITOR_TRIAL_PLAN_POPUP("monitorTrialPlanPopup"),
    LOCATIONS_INTRODUCTION("locationsIntroduction");

    companion object {
        /**
         * Runs a linear, case-sensitive search and returns the first match. For example,
         * "trialPlanEndPopup" gives TRIAL_PLAN_END_POPUP, while "TrialPlanEndPopup" or any unknown
         * key gives null.
         */
        fun fromParameterName(parameterName: String): Engagement? {
            return values()
                .asSequence()
                .firstOrNull { it.parameterName == parameterName }
        }
    }
}
