/*
 * Turns choices on a location's settings screen into navigation. Most methods pair a fragment
 * class with an argument Bundle in a SupportFragmentKlassBundle and pass it to the injected
 * navigator's startFragment. The dialog, web and emergency-setup routes instead use the
 * navigator's context and fragment manager (fm) directly. The router holds no state besides the
 * navigator. The outsideEmergencyRouter object is handed to the emergency launcher so that screen
 * can jump back into settings through SettingsFragmentsActivity. The devices and
 * emergency-response routes pick their target screen from a runtime flag at each call.
 */
package com.lansalor.app.settings.locations.details

import android.content.Intent
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.app.emergency.startContinueEmergencyResponseSetup
import com.lansalor.app.emergency.startEmergencyResponseSetup
import com.lansalor.app.emergency.startEmergencyResponseSetupForSharedUser
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.SettingsSubscriptionFragment
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.callafriend.SettingsUserLocationCallAFriendFragment
import com.lansalor.app.settings.develop.DeveloperSettingsFragment
import com.lansalor.app.settings.deviceorder.SettingsDeviceOrderFragment
import com.lansalor.app.settings.emergencyresponse.SettingsEmergencyResponseFragmentKlassBundleFactory
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.settings.locations.access.SettingsLocationPeopleAccessFragment
import com.lansalor.app.settings.locations.details.siren.SirenFragment
import com.lansalor.app.settings.locations.devices.SettingsLocationDevicesFragment
import com.lansalor.app.settings.locations.devices.SettingsLocationDevicesMigratedFragment
import com.lansalor.app.settings.locations.e911.edit.SettingsUserLocationE911EditFragment
import com.lansalor.app.settings.locations.e911.select.SettingsUserLocationE911Fragment
import com.lansalor.app.settings.locations.edit.SettingsUserLocationEditDialogFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.settings.packagedetection.SettingsUserLocationPackageDetectionFragment
import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinDetailsFragment
import com.lansalor.app.settings.smartdevices.SettingsUserLocationArloSmartDevicesFragment
import com.lansalor.app.utils.AppSingleton
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.logger.ArloLog
import com.lansalor.settings.emergency.routers.OutsideEmergencyRouter
import com.lansalor.settings.emergency.ui.LauncherActivity
import com.lansalor.web.viewer.WebActivity

/**
 * The navigator is the only dependency, and every route goes through it: its context, fm,
 * startFragment, startActivity or startDialogFragment.
 */
class SettingsUserLocationDetailsRouter(
    private val navigator: SettingsRouter.Navigator,
) {
    /**
     * Callback handed to LauncherActivity.start in toEmergencyResponseScreen. Each override builds
     * an intent for SettingsFragmentsActivity carrying two string-keyed extras: a FastForward
     * target and the emergency location id. The keys are written as literals, so renaming one
     * breaks the jump unless the code that reads it changes too.
     */
    internal val outsideEmergencyRouter = object : OutsideEmergencyRouter {
        override fun launchVideoVerification(locationId: String) {
            // The intent names the activity class explicitly, so it always opens in this app
            // rather than being resolved by an intent filter.
            val intent = Intent(navigator.context, SettingsFragmentsActivity::class.java)
                .putExtras(
                    bundleOf(
                        "com.lansalor.app.FAST_FORWARD" to FastForward.TO_VIDEO_VERIFICATION,
                        "com.lansalor.app.EMERGENCY_LOCATION_ID" to locationId,
                    )
                )

            navigator.startActivity(intent)
        }

        // Same pattern as video verification; only the FastForward value, TO_EMERGENCY_CONTACTS,
        // differs.
        override fun launchEmergencyContacts(locationId: String) {
            val intent = Intent(navigator.context, SettingsFragmentsActivity::class.java)
                .putExtras(
                    bundleOf(
                        "com.lansalor.app.FAST_FORWARD" to FastForward.TO_EMERGENCY_CONTACTS,
                        "com.lansalor.app.EMERGENCY_LOCATION_ID" to locationId,
                    )
                )

            navigator.startActivity(intent)
        }

        // The panic-settings route fast-forwards to TO_ENTRY_EXIT_SETTINGS; the method name and
        // the enum value differ, so change both together if either moves.
        override fun launchPanicSettings(locationId: String) {
            val intent = Intent(navigator.context, SettingsFragmentsActivity::class.java)
                .putExtras(
                    bundleOf(
                        "com.lansalor.app.FAST_FORWARD" to FastForward.TO_ENTRY_EXIT_SETTINGS,
                        "com.lansalor.app.EMERGENCY_LOCATION_ID" to locationId,
                    )
                )

            navigator.startActivity(intent)
        }

    }

    /**
     * Arguments are null because the subscription screen is opened without a location id.
     */
    fun toSubscription() {
        val klassBundle = SupportFragmentKlassBundle(
            null,
            SettingsSubscriptionFragment::class.java
        )

        navigator.startFragment(klassBundle)
    }

    /**
     * Opens as a dialog rather than a pushed fragment, and the class's simple name serves as the
     * fragment tag.
     */
    fun toLocationEdit(locationId: String) {
        val fragment = SettingsUserLocationEditDialogFragment.newInstance(locationId)
        navigator.startDialogFragment(fragment, SettingsUserLocationEditDialogFragment::class.java.simpleName)
    }

    fun toSirenScreen(locationId: String) {
        val klassBundle = SupportFragmentKlassBundle(
            SirenFragment.createArguments(locationId),
            SirenFragment::class.java
        )

        navigator.startFragment(klassBundle)
    }

    fun toCallAFriendScreen(locationId: String) {
        val klassBundle = SupportFragmentKlassBundle(
            SettingsUserLocationCallAFriendFragment.createArguments(locationId),
            SettingsUserLocationCallAFriendFragment::class.java
        )

        navigator.startFragment(klassBundle)
    }

    /**
     * Two paths. With UX4 on, LauncherActivity starts with the location id, the account access
     * token, outsideEmergencyRouter, the given repository and the module configuration, and
     * emergencyLocations goes unused. With UX4 off, the factory builds a bundle from
     * emergencyLocations and locationId.
     */
    fun toEmergencyResponseScreen(
        locationId: String,
        emergencyLocations: List<EmergencyLocation>,
        emergencyLocationsRepository: EmergencyLocationsRepository,
    ) {
        // A new interactor is created on each call, so the flag is read fresh every time this
        // route runs.
        if (IsUx4EnabledInteractor().invoke()) {

            LauncherActivity.start(
                navigator.context,
                locationId,
                null,
                CommonAccountManager.getInstance().accessToken,
                outsideEmergencyRouter,
                emergencyLocationsRepository,
                AppSingleton.getInstance().moduleProvider.emergencyAccessModule.configuration,
            )
        } else {
            val klassBundle = SettingsEmergencyResponseFragmentKlassBundleFactory(
                emergencyLocations,
                locationId
            ).create()
            // The factory may return null, for example when no bundle can be built for this
            // location; then nothing opens and only a debug log line is written.
            if (klassBundle != null) {
                navigator.startFragment(klassBundle)
            } else {
                ArloLog.d(this.javaClass.simpleName, "klassBundle cant be null")
            }
        }
    }

    fun toEmergencyResponseKbArticle() {
        // The page address comes from a string resource, so it can differ per locale or build
        // without code changes.
        WebActivity.start(navigator.context, navigator.context.getString(R.string.emergency_response_kb_article))
    }

    fun toEmergencyResponseSetUpRequired(locationId: String) {
        // Setup helpers get navigator.fm so they can show their own fragments or dialogs on this
        // screen's fragment manager.
        startEmergencyResponseSetup(navigator.context, locationId, navigator.fm)
    }

    /**
     * Used when setup already has an emergency location id, so the flow resumes for that record
     * instead of starting over.
     */
    fun toEmergencyResponseSetUpContinueRequired(
        locationId: String,
        emergencyLocationId: String,
    ) {
        startContinueEmergencyResponseSetup(
            context = navigator.context,
            userLocationId = locationId,
            emergencyLocationId = emergencyLocationId,
            fragmentManager = navigator.fm
        )
    }

    /**
     * contactType may be null and is passed through unchanged; the shared-user helper decides how
     * to handle a missing type.
     */
    fun toEmergencyResponseSharedSetUpRequired(
        locationId: String,
        emergencyLocationId: String,
        contactType: ContactType?,
    ) {
        startEmergencyResponseSetupForSharedUser(
            context = navigator.context,
            emergencyLocationId = emergencyLocationId,
            contactType = contactType,
            userLocationId = locationId,
            fragmentManager = navigator.fm,
        )
    }

    fun toSmartNotificationsSettings(locationId: String) {
        val klassBundle = SupportFragmentKlassBundle(
            SettingsUserLocationArloSmartDevicesFragment.createArguments(locationId),
            SettingsUserLocationArloSmartDevicesFragment::class.java
        )

        navigator.startFragment(klassBundle)
    }

    fun toPackageDetectionSettings(locationId: String) {
        val klassBundle = SupportFragmentKlassBundle(
            SettingsUserLocationPackageDetectionFragment.createArguments(locationId),
            SettingsUserLocationPackageDetectionFragment::class.java
        )

        navigator.startFragment(klassBundle)
    }

    fun toDevicesSettings(locationId: String) {
        // When UserLocationsStateUtils.isLocationsEnabled() is true, the migrated devices fragment
        // opens; otherwise the older one opens. Both take the same locationId argument.
        val klassBundle = if (UserLocationsStateUtils.isLocationsEnabled()) {
            SupportFragmentKlassBundle(
                SettingsLocationDevicesMigratedFragment.createArguments(locationId),
                SettingsLocationDevicesMigratedFragment::class.java
            )
        } else {
            SupportFragmentKlassBundle(
                SettingsLocationDevicesFragment.createArguments(locationId),
                SettingsLocationDevicesFragment::class.java
            )
        }

        navigator.startFragment(klassBundle)
    }

    fun toDeviceOrderSettings(locationId: String) {
        val klassBundle = SupportFragmentKlassBundle(
            SettingsDeviceOrderFragment.createArguments(locationId),
            SettingsDeviceOrderFragment::class.java
        )

        navigator.startFragment(klassBundle)
    }

    fun toE911Screen(locationId: String) {
        val klassBundle = SupportFragmentKlassBundle(
            SettingsUserLocationE911Fragment.createArguments(locationId),
            SettingsUserLocationE911Fragment::class.java
        )

        navigator.startFragment(klassBundle)
    }

    fun toCreateE911Screen(locationId: String) {
        val klassBundle = SupportFragmentKlassBundle(
            SettingsUserLocationE911EditFragment.createArguments(locationId),
            SettingsUserLocationE911EditFragment::class.java
        )

        navigator.startFragment(klassBundle)
    }

    /**
     * Unlike the other routes, this one also needs the hub id, because the PIN details are built
     * per hub within the location.
     */
    fun toSecurityPinDetails(locationId: String, hubId: String) {
        val klassBundle = SupportFragmentKlassBundle(
            SettingsSecurityPinDetailsFragment.createArguments(locationId, hubId),
            SettingsSecurityPinDetailsFragment::class.java
        )

        navigator.startFragment(klassBundle)
    }

    fun toDeveloperSettings(locationId: String) {
        val klassBundle = SupportFragmentKlassBundle(
            DeveloperSettingsFragment.createArguments(locationId),
            DeveloperSettingsFragment::class.java
        )

        navigator.startFragment(klassBundle)
    }

    /**
     * Same pattern as the other single-id fragment routes: arguments come from the target's
     * createArguments(locationId).
     */
    fun toAccessPeople(locationId: String) {
        val klassBundle = SupportFragmentKlassBundle(
            SettingsLocationPeopleAccessFragment.createArguments(locationId),
            SettingsLocationPeopleAccessFragment::class.java
        )
        navigator.startFragment(klassBundle)
    }
}
