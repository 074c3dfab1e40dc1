/*
 * Mutable result holder; success starts false, all other fields start null.
 */
package com.lansalor.feed.network.model

data class NetworkResult(
    var events: List<Event>? = null,
    var nextPage: String? = null,
    var errorCode: String? = null,
    var errorMessage: String? = null,
    var success: Boolean = false
)
