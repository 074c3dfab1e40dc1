/*
 * Holds one location's owner, status, address, access codes, members, pets, verification devices
 * and sharing list as an immutable value.
 */
package com.lansalor.emergencyaccess.domain.location.model

import java.io.Serializable

/**
 * Java serialization of this object also needs every nested value to be Serializable.
 */
data class EmergencyLocation(
    val id: String,
    val ownerId: String,
    val isOwned: Boolean,
    val name: String,
    val contactPhone: String?,
    val contactType: ContactType?,
    val status: Status,
    val address: Address?,
    val gateCode: String?,
    val propertyType: PropertyType?,
    val propertyInfo: PropertyInfo?,
    val members: List<Member>,
    val pets: List<Pet>,
    val verificationDevices: List<VerificationDevice>,
    val sharedWith: List<Contact>
) : Serializable
