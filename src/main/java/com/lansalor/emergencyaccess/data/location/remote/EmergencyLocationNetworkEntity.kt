/*
 * Holds one emergency location as it travels over the network: its ids and name, enum-typed
 * location, property and building kinds, an optional address and access details, and lists of
 * members, pets and verification devices.
 */
package com.lansalor.emergencyaccess.data.location.remote

import com.lansalor.emergencyaccess.domain.location.model.BuildingType
import com.lansalor.emergencyaccess.domain.location.model.LocationType
import com.lansalor.emergencyaccess.domain.location.model.PropertyType
import com.lansalor.emergencyaccess.domain.location.model.VerificationDevice

/**
 * Only name, address, gate code and additional info may be null; the three lists are non-null but
 * may be empty.
 */
internal class EmergencyLocationNetworkEntity(
    val locationId: String,
    val ownerId: String,
    val locationName: String?,
    val locationType: LocationType,
    val propertyType: PropertyType,
    val buildingType: BuildingType,
    val address: AddressNetworkEntity?,
    val gateCode: String?,
    val additionalInfo: String?,
    val locationMembers: List<LocationMemberNetworkEntity>,
    val locationPets: List<LocationPetNetworkEntity>,
    val verificationDevices: List<VerificationDevice>
)
