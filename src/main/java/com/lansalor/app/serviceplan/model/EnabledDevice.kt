/*
 * Holds a device entry with a required id and optional expiry and billing dates.
 */
package com.lansalor.app.serviceplan.model

data class EnabledDevice(
    val deviceId: String,
    val expiryDate: Long?,
    val billingDate: Long?
)
