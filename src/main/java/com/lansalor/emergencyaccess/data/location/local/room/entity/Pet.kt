/*
 * Holds one pet in a location row's pets list; only additionalInfo is required.
 */
package com.lansalor.emergencyaccess.data.location.local.room.entity

data class Pet(
    val name: String?,
    val type: String?,
    val additionalInfo: String
)
