/*
 * Pairs a non-null user id with one locations text string.
 */
package com.lansalor.app.data.database

data class E911LocationsEntity(
    val userId: String,
    val locationsJson: String
)
