/*
 * Postal address fields for Room storage; only countryCode is nullable.
 */
package com.lansalor.emergencyaccess.data.location.local.room.entity

data class AddressRoomEntity(
    val line1: String,
    val line2: String,
    val city: String,
    val state: String,
    val zipCode: String,
    val countryCode: String?
)
