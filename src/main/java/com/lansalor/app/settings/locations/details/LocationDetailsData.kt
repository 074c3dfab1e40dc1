/*
 * Bundles, as one immutable value, what is known about a single user location: the location, an
 * optional base plan and a list of add-on plans, its devices, mute settings keyed by string,
 * optional global features, several availability flags and its emergency response state.
 */
package com.lansalor.app.settings.locations.details

import com.lansalor.app.arlosmart.locations.LocationBasedFeature
import com.lansalor.app.arlosmart.mute.domain.LocationsMuteConfiguration
import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState
import com.lansalor.locations.domain.model.UserLocation

data class LocationDetailsData(
    val location: UserLocation,
    val planMetadata: PlanMetadata?,
    val addonsPlanMetadata: List<PlanMetadata>,
    val devices: List<ArloSmartDevice>,
    val hasTelephonyFeature: Boolean,
    val muteConfiguration: Map<String, LocationsMuteConfiguration>,
    val globalFeatures: List<LocationBasedFeature>?,
    val isServicePlanOptionCanBeShown: Boolean,
    val isLocationRemoveAllowed: Boolean,
    val emergencyResponseState: EmergencyResponseState
)
