/*
 * Lists the permissions the app can gate, each with the JSON key that carries its flag.
 * FeaturesAccessManagerAdapter matches incoming keys to these ignoring case, so each key must stay
 * unique regardless of case.
 */
package com.lansalor.app.arlosmart.access

/**
 * The suppression keeps the PascalCase entry names from being flagged by the enum-naming
 * inspection.
 */
@Suppress("EnumEntryName")
enum class FeatureAccess(val key: String) {

    //Specific Features Access
    Onboarding("allowOnboard"),
    /**
     * Only the key string is matched against JSON, never the entry name. Changing a key stops
     * objects that use the old key from matching.
     */
    Streaming("allowStreaming"),
    LibraryAccess("allowLibraryAccess"),
    Ratls("allowRATLS"),
    Modes("allowModes"),
    Friend("allowFriend"),
    Subscription("allowChangeSubscription"),
    Smart("allowSmart"),
    ProfileSettings("allowProfileSettings"),
    GeofencingModeSettings("allowGeofencingModeSettings"),
    EmailListModeSettings("allowEmailListModeSettings"),
    DeviceRemoval("allowDeviceRemoval"),
    CVR("allowCVR"),
    /**
     * This key has no allow prefix, unlike every other entry here.
     */
    EnforceOnboardingQuota("enforceOnboardingQuota"),
    PrivacyCenterAllow("allowPrivacy"),
    PrivacyCenterAllowDeleteAccount("allowDeleteAccount"),
    PrivacyCenterAllowOverview("allowOverview"),
    PrivacyCenterAllowContent("allowContent"),
    PrivacyCenterAllowAccount("allowAccount"),
    PrivacyCenterAllowEraseCloud("allowEraseCloud"),
    PrivacyCenterAllowEraseAndReset("allowEraseAndReset"),
    PrivacyCenterAllowActiveDeviceSessions("allowActiveDeviceSessions"),
    PrivacyCenterAllowSharedUsers("allowSharedUsers"),
    PrivacyCenterAllowConnectedAccounts("allowConnectedAccounts"),
    PrivacyCenterAllowPartners("allowPartners"),
    EmergencyResponse("allowEmergencyTab"),
    DeviceLocationChange("allowCameraMove"),
    LocationModification("allowLocationModification"),
    LocationCreation("allowLocationCreation"),
    EducationalScenes("allowEducationalScenes"),
    EducationalSubscriptionScenes("allowEducationalSubscriptionScenes")
}
