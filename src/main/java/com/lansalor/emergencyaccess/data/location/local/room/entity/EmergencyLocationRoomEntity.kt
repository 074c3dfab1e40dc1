/*
 * Describes how an emergency location is stored as a row in the Room table emergency_locations.
 * The address and property info are embedded as extra columns, and the lists of members, pets,
 * devices and shared contacts are handled by EmergencyTypeConverters.
 */
package com.lansalor.emergencyaccess.data.location.local.room.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.TypeConverters
import com.lansalor.emergencyaccess.data.location.local.room.EmergencyTypeConverters
import com.lansalor.emergencyaccess.domain.location.model.PropertyInfo

/**
 * The primary key pairs id with userId, so the same location id can have a separate row for each
 * userId.
 */
@Entity(tableName = "emergency_locations", primaryKeys = ["id", "userId"])
@TypeConverters(EmergencyTypeConverters::class)
data class EmergencyLocationRoomEntity(
    val id: String,
    val ownerId: String,
    val isOwned: Boolean,
    val name: String,
    val status: Status,
    val contactPhone: String?,
    val contactType: ContactType?,
    @Embedded val address: AddressRoomEntity?,
    val gateCode: String?,
    val propertyType: PropertyType?,
    @Embedded val propertyInfo: PropertyInfo?,
    val members: List<Member>,
    val pets: List<Pet>,
    val userId: String,
    val verificationDevices: List<VerificationDevicesRoomEntity>,
    val sharedWith: List<ContactRoomEntity>
)
