/*
 * Filter record per location; id defaults to 0, and timestamp and data are mutable.
 */
package com.lansalor.feed.database.model

data class Filter(
    val id: Int = 0,
    val locationId: String,
    var timestamp: Long,
    var data: String? = null
)
