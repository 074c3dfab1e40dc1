/*
 * Has the same fields as PartnerPlan, all nullable, except that enabled devices are held as plain
 * id strings.
 */
package com.lansalor.app.serviceplan.model

data class Plan(
    val locationId: String?,
    val planCode: String?,
    val expiryDate: Long?,
    val billingDate: Long?,
    val createdDate: Long?,
    val devicesEnabled: List<String>?,
    val addonsAdded: List<AddonPlan>?,
    val maxCameras: Int?
)
