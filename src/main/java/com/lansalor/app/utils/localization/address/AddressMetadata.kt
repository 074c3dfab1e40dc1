/*
 * Holds country code and name, a nullable zip and a state.
 */
package com.lansalor.app.utils.localization.address

data class AddressMetadata(val countryCode: String, val countryName: String, val zip: String?, val state: String)
