package com.lansalor.emergencyaccess.data.location.remote

/**
 * Network-side shape of a location's address.
 */
internal class AddressNetworkEntity(
    val addressLine1: String,
    val addressLine2: String,
    val city: String,
    val state: String,
    val zipcode: String
)
