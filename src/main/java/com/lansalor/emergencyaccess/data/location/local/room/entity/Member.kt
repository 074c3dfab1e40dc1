/*
 * Holds one person in a location row's members list; only name is required.
 */
package com.lansalor.emergencyaccess.data.location.local.room.entity

data class Member(
    val name: String,
    val birthdate: Long?,
    val gender: String?,
    val languages: List<String>,
    val photoUrl: String?,
    val additionalInfo: String?
)
