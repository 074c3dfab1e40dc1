package com.lansalor.location.countrycode.domain.model

// Represents the address metadata
data class AddressMetadata(
    val countryCode: String,
    val countryName: String,
    val zip: String?,
    val state: String
)
