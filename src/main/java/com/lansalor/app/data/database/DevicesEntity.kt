/*
 * Pairs a non-null user id with one devices text string.
 */
package com.lansalor.app.data.database

data class DevicesEntity(
    val userId: String,
    val devicesJson: String
)
