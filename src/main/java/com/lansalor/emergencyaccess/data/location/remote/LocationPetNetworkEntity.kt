/*
 * Network form of a location pet; every field is optional and defaults to null.
 */
package com.lansalor.emergencyaccess.data.location.remote

internal class LocationPetNetworkEntity(
    val name: String? = null,
    val type: String? = null,
    val aggressive: Boolean? = null,
    val serviceAnimal: Boolean? = null,
    val additionalInfo: String? = null
)
