/*
 * Implements SettingsUI4UserLocationRouter, mostly by forwarding to a
 * SettingsUserLocationDetailsRouter built on the same navigator. Extra settings and time zone
 * settings start their fragments directly through the navigator. Name and address edits share
 * toLocationEdit, which opens the location editor dialog for a result.
 * emergencyLocationsRepository is used only to pass along to the details router's emergency
 * response route.
 */
package com.lansalor.app.settings.locations.details.ui4

import com.lansalor.app.main.account.ui.createlocation.CreateLocationDialog
import com.lansalor.app.main.locations.editor.LocationEditData
import com.lansalor.app.main.locations.editor.NavigationFlowType
import com.lansalor.app.main.locations.editor.address.Address
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.locations.details.SettingsUserLocationDetailsRouter
import com.lansalor.app.settings.locations.details.extra.SettingsUI4LocationExtraFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.settings.timezone.SettingsTimeZoneFragment
import com.lansalor.app.settings.timezone.SettingsTimeZoneScreenParams
import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

/**
 * Opens the location settings targets through the navigator. The routes this screen shares with
 * the location details screen go through SettingsUserLocationDetailsRouter.
 */
internal class NavigatorSettingsUI4UserLocationRouterImpl(
    private val navigator: SettingsRouter.Navigator,
    private val emergencyLocationsRepository: EmergencyLocationsRepository
) : SettingsUI4UserLocationRouter {

    /**
     * Created once per router instance and shares its navigator, so delegated and direct routes
     * start screens the same way.
     */
    private val detailsRouter = SettingsUserLocationDetailsRouter(navigator)

    override fun toDevicesSettings(locationId: String) {
        detailsRouter.toDevicesSettings(locationId)
    }

    override fun toSmartNotificationsSettings(locationId: String) {
        detailsRouter.toSmartNotificationsSettings(locationId)
    }

    /**
     * The extra settings screen receives the id wrapped in a LocationIdentifier.
     */
    override fun toLocationExtraSettings(locationId: String) {
        navigator.startFragment(
            SupportFragmentKlassBundle(
                SettingsUI4LocationExtraFragment.createArguments(LocationIdentifier(locationId)),
                SettingsUI4LocationExtraFragment::class.java
            )
        )
    }

    override fun toPackageDetectionSettings(locationId: String) {
        detailsRouter.toPackageDetectionSettings(locationId)
    }

    override fun toSecurityPinDetails(locationId: String, hubId: String) {
        detailsRouter.toSecurityPinDetails(locationId, hubId)
    }

    /**
     * The time zone screen is opened in its Location variant, with the id carried in its argument
     * bundle.
     */
    override fun toTimeZoneSettings(locationId: String) {
        navigator.startFragment(
            SupportFragmentKlassBundle(
                SettingsTimeZoneScreenParams.Location(locationId).toArgument(),
                SettingsTimeZoneFragment::class.java
            )
        )
    }

    /**
     * Panic settings are the entry and exit delay screen of the emergency location.
     */
    override fun toPanicSettings(locationId: String) {
        // This route goes through the details router's outsideEmergencyRouter, not through a
        // method of the details router itself.
        detailsRouter.outsideEmergencyRouter.launchPanicSettings(locationId)
    }

    override fun toSirenScreen(locationId: String) {
        detailsRouter.toSirenScreen(locationId)
    }

    override fun toCallAFriendScreen(locationId: String) {
        detailsRouter.toCallAFriendScreen(locationId)
    }

    /**
     * The emergency locations are passed through unchanged, together with the repository this
     * router holds.
     */
    override fun toEmergencyResponseScreen(locationId: String, emergencyLocations: List<EmergencyLocation>) {
        detailsRouter.toEmergencyResponseScreen(locationId, emergencyLocations, emergencyLocationsRepository)
    }

    /**
     * Shared access opens the details router's access people screen.
     */
    override fun toSharedAccessScreen(locationId: String) {
        detailsRouter.toAccessPeople(locationId)
    }

    override fun toE911Screen(locationId: String) {
        detailsRouter.toE911Screen(locationId)
    }

    /**
     * Kept apart from toE911Screen, which has its own route in the details router.
     */
    override fun toCreateE911Screen(locationId: String) {
        detailsRouter.toCreateE911Screen(locationId)
    }

    override fun toSubscription() {
        detailsRouter.toSubscription()
    }

    override fun toEmergencyResponseSetUpRequired(locationId: String) {
        detailsRouter.toEmergencyResponseSetUpRequired(locationId)
    }

    override fun toEmergencyResponseSetUpContinueRequired(locationId: String, emergencyLocationId: String) {
        detailsRouter.toEmergencyResponseSetUpContinueRequired(locationId, emergencyLocationId)
    }

    override fun toEmergencyResponseSharedSetUpRequired(
        locationId: String,
        emergencyLocationId: String,
        contactType: ContactType?
    ) {
        detailsRouter.toEmergencyResponseSharedSetUpRequired(locationId, emergencyLocationId, contactType)
    }

    override fun toEmergencyResponseKbArticle() {
        detailsRouter.toEmergencyResponseKbArticle()
    }

    /**
     * Same as toLocationAddressEdit except for EDIT_LOCATION_NAME.
     */
    override fun toLocationNameEdit(
        locationId: String,
        locationName: String,
        address: Address?,
        resultCallback: () -> Unit
    ) {
        toLocationEdit(NavigationFlowType.EDIT_LOCATION_NAME, locationId, locationName, address, resultCallback)
    }

    /**
     * Same as toLocationNameEdit except for EDIT_LOCATION_ADDRESS.
     */
    override fun toLocationAddressEdit(
        locationId: String,
        locationName: String,
        address: Address?,
        resultCallback: () -> Unit
    ) {
        toLocationEdit(NavigationFlowType.EDIT_LOCATION_ADDRESS, locationId, locationName, address, resultCallback)
    }

    /**
     * Name and address edits open the same location editor dialog and differ only in the flow
     * type; the callback runs when the dialog sets its result.
     */
    private fun toLocationEdit(
        flowType: NavigationFlowType,
        locationId: String,
        locationName: String,
        address: Address?,
        resultCallback: () -> Unit
    ) {
        // The dialog's simple class name serves as the fragment tag, and its REQUEST_KEY
        // identifies the result.
        navigator.startDialogFragmentForResult(
            CreateLocationDialog.newInstance(
                flowType,
                LocationEditData(id = locationId, name = locationName, address = address)
            ),
            CreateLocationDialog::class.java.simpleName,
            CreateLocationDialog.REQUEST_KEY
        ) {
            // resultCallback receives no data from the result, so a caller only learns that a
            // result was set.
            resultCallback()
            null
        }
    }
}
