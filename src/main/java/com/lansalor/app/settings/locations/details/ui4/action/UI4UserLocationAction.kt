/*
 * Lists each action the location settings screen can raise. Most are stateless singleton objects,
 * and only the emergency response case carries data: a ResponseType value describing that
 * feature's status.
 */
package com.lansalor.app.settings.locations.details.ui4.action

sealed class UI4UserLocationAction {
    object OpenEditLocationName : UI4UserLocationAction()
    object OpenEditLocationAddress : UI4UserLocationAction()
    object OpenDevicesList : UI4UserLocationAction()
    object OpenSharedAccess : UI4UserLocationAction()
    object OpenTimeZoneSettings : UI4UserLocationAction()
    object DeleteLocation : UI4UserLocationAction()
    /**
     * Unlike the other cases this is a data class, so two instances holding the same ResponseType
     * compare equal, and a consumer can match on the status they carry.
     */
    data class OpenEmergencyResponse(val type: ResponseType) : UI4UserLocationAction() {
        enum class ResponseType {
            AVAILABLE,
            E911,
            CREATE_E911,
            PHONE_NUMBER_SET_UP_REQUIRED,
            PURCHASE_REQUIRED,
            SERVICE_LOCATION_SET_UP_REQUIRED,
            SETUP_NOT_FINISHED
        }
    }
    object LeaveLocation : UI4UserLocationAction()
    object OpenSubscription : UI4UserLocationAction()
    object OpenSmartNotification : UI4UserLocationAction()
    object OpenPackageDetection : UI4UserLocationAction()
    object OpenLocationExtraSettings : UI4UserLocationAction()
    object OpenCallAFriend : UI4UserLocationAction()
    object OpenPanicSettings : UI4UserLocationAction()
    object OpenSirenSetup : UI4UserLocationAction()
    object OpenSecurityPin : UI4UserLocationAction()
 }
