/*
 * Describes a partner plan in which every field is nullable; enabled devices are PartnerPlanDevice
 * objects, not plain strings.
 */
package com.lansalor.app.serviceplan.model

data class PartnerPlan(
    val locationId: String?,
    val planCode: String?,
    val expiryDate: Long?,
    val billingDate: Long?,
    val createdDate: Long?,
    val devicesEnabled: List<PartnerPlanDevice>?,
    val addonsAdded: List<AddonPlan>?,
    val maxCameras: Int?
)
