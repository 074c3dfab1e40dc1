/*
 * Pairs a non-null user id with one offers text string.
 */
package com.lansalor.app.data.database

data class OffersV6Entity(
    val userId: String,
    val offersV6Json: String
)
