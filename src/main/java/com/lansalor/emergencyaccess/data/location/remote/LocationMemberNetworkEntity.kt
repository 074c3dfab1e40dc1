/*
 * Carries one location member over the network; gender, age, birthdate and photo are optional.
 */
package com.lansalor.emergencyaccess.data.location.remote

internal class LocationMemberNetworkEntity(
    val name: String,
    val languages: List<String>,
    val gender: String?,
    val age: Int?,
    val birthdate: Long?,
    val additionalInfo: String,
    val photo: String?
)
