/*
 * Wraps a single non-null device id for a partner plan's list of enabled devices.
 */
package com.lansalor.app.serviceplan.model

data class PartnerPlanDevice(
    val deviceId: String
)
