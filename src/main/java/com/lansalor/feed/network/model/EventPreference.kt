/*
 * Holds one preference entry: a required id and enabled flag, plus an optional name and icon URL.
 */
package com.lansalor.feed.network.model

data class EventPreference(
    val id: String,
    val enabled: Boolean,
    val name: String? = null,
    val iconURL: String? = null
)
