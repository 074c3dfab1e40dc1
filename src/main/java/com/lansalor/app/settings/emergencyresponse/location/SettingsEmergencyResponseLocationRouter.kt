/*
 * Turns settings actions for one emergency location into navigation. Most routes wrap a fragment's
 * createArguments(locationId) and its class in a SupportFragmentKlassBundle and pass it to
 * navigator.startFragment. Location editing and setup instead call helper start functions with the
 * inherited context, and setup also passes the navigator's fm. Callers pass only the location id,
 * except toLocationSetup, which needs the whole location to choose between two flows.
 */
package com.lansalor.app.settings.emergencyresponse.location

import com.lansalor.app.emergency.startEmergencyResponseSetup
import com.lansalor.app.emergency.startEmergencyResponseSetupForSharedUser
import com.lansalor.app.emergency.startLocationEditSettings
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.emergencyresponse.location.edit.SettingsEmergencyResponseLocationEditFragment
import com.lansalor.app.settings.emergencyresponse.location.emergencycontact.SettingsEmergencyResponseEmergencyContactsFragment
import com.lansalor.app.settings.emergencyresponse.location.phone.SettingsEmergencyResponsePhoneNumberFragment
import com.lansalor.app.settings.emergencyresponse.location.propertyinfo.PropertyInfoFragment
import com.lansalor.app.settings.emergencyresponse.location.videoverification.SettingsEmergencyResponseVideoVerificationFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

class SettingsEmergencyResponseLocationRouter(navigator: Navigator) : SettingsRouter(navigator) {
    fun toLocationEditSettings(locationId: String) {
        // Uses a helper start function instead of a fragment bundle, unlike the other routes that
        // take only an id.
        startLocationEditSettings(context, locationId)
    }

    fun toPropertyInfoSettings(locationId: String) {
        val bundle = SupportFragmentKlassBundle(PropertyInfoFragment.createArguments(locationId), PropertyInfoFragment::class.java)
        navigator.startFragment(bundle)
    }

    fun toMemberAndPetInfo(locationId: String) {
        // Member and pet info opens the location edit fragment rather than a fragment of its own.
        val bundle = SupportFragmentKlassBundle(SettingsEmergencyResponseLocationEditFragment.createArguments(locationId), SettingsEmergencyResponseLocationEditFragment::class.java)
        navigator.startFragment(bundle)
    }

    fun toPhoneNumberSettings(locationId: String) {
        val bundle = SupportFragmentKlassBundle(SettingsEmergencyResponsePhoneNumberFragment.createArguments(locationId), SettingsEmergencyResponsePhoneNumberFragment::class.java)
        navigator.startFragment(bundle)
    }

    /**
     * forContactType defaults to null and is only used on the shared-user branch; the owned branch
     * ignores it.
     */
    fun toLocationSetup(location: EmergencyLocation, forContactType: ContactType? = null) {
        // An owned location starts the regular setup with just its id. A location that is not
        // owned goes to the shared-user setup, which also receives the contact type, possibly
        // null.
        if (location.isOwned) {
            startEmergencyResponseSetup(context, location.id, navigator.fm)
        } else {
            startEmergencyResponseSetupForSharedUser(context, location.id, forContactType, fragmentManager = navigator.fm)
        }
    }

    fun toVideoVerificationSettings(locationId: String) {
        val bundle = SupportFragmentKlassBundle(SettingsEmergencyResponseVideoVerificationFragment.createArguments(locationId), SettingsEmergencyResponseVideoVerificationFragment::class.java)
        navigator.startFragment(bundle)
    }

    fun toEmergencyContactClick(locationId: String) {
        // Despite the Click in its name, this only opens the emergency contacts fragment for the
        // id.
        val bundle = SupportFragmentKlassBundle(SettingsEmergencyResponseEmergencyContactsFragment.createArguments(locationId), SettingsEmergencyResponseEmergencyContactsFragment::class.java)
        navigator.startFragment(bundle)
    }
}
