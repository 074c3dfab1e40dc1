/*
 * Pairs a non-null user id with one cameras text string.
 */
package com.lansalor.app.data.database

data class CamerasDataEntity(
    val userId: String,
    val camerasJson: String
)
