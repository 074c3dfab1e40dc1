/*
 * Lists the screens the location settings page can open, from device, notification and time zone
 * settings to siren, panic, emergency response and E911 flows, as well as name and address
 * editing. Most targets take the location id they apply to. The companion factory builds the
 * navigator-backed implementation, so callers depend only on this interface.
 */
package com.lansalor.app.settings.locations.details.ui4

import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.main.locations.editor.address.Address
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

interface SettingsUI4UserLocationRouter {

    fun toDevicesSettings(locationId: String)
    fun toSmartNotificationsSettings(locationId: String)
    fun toLocationExtraSettings(locationId: String)
    fun toPackageDetectionSettings(locationId: String)
    fun toSecurityPinDetails(locationId: String, hubId: String)
    fun toTimeZoneSettings(locationId: String)
    fun toPanicSettings(locationId: String)

    fun toSirenScreen(locationId: String)
    fun toCallAFriendScreen(locationId: String)
    /**
     * The caller passes the emergency locations it already has, so this target does not load them
     * itself.
     */
    fun toEmergencyResponseScreen(locationId: String, emergencyLocations: List<EmergencyLocation>)
    fun toSharedAccessScreen(locationId: String)
    fun toE911Screen(locationId: String)
    fun toCreateE911Screen(locationId: String)
    fun toSubscription()

    fun toEmergencyResponseSetUpRequired(locationId: String)
    fun toEmergencyResponseSetUpContinueRequired(locationId: String, emergencyLocationId: String)
    /**
     * contactType is nullable, so this target has to accept a call with no contact type.
     */
    fun toEmergencyResponseSharedSetUpRequired(locationId: String, emergencyLocationId: String, contactType: ContactType?)
    fun toEmergencyResponseKbArticle()
    /**
     * Takes the current name and optional address so the editor can start from them, plus a
     * callback with no arguments for the caller's follow-up.
     */
    fun toLocationNameEdit(locationId: String, locationName: String, address: Address?, resultCallback: () -> Unit)
    fun toLocationAddressEdit(locationId: String, locationName: String, address: Address?, resultCallback: () -> Unit)

    companion object {
        // Passes the given navigator and the repository returned by
        // provideEmergencyLocationsRepository to the implementation.
        fun create(navigator: SettingsRouter.Navigator): SettingsUI4UserLocationRouter =
            NavigatorSettingsUI4UserLocationRouterImpl(navigator, provideEmergencyLocationsRepository())
    }
}
