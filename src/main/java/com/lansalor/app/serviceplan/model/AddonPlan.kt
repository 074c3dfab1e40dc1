/*
 * Holds one add-on plan. Only the plan code is required; the dates, device and hub lists, and
 * limits may all be null.
 */
package com.lansalor.app.serviceplan.model

data class AddonPlan(
    val locationId: String?,
    val planCode: String,
    val expiryDate: Long?,
    val billingDate: Long?,
    val createdDate: Long?,
    val devicesEnabled: List<EnabledDevice>?,
    val securityHubsEnabled: List<EnabledDevice>?,
    val maxCameras: Int?,
    val maxSecurityHubs: Int?
)
