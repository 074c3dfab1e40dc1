/*
 * Holds one feed event as a mutable record. Only eventId and utcCreatedDate must be given, and
 * every other field defaults to null. Events sort by creation time through compareTo.
 */
package com.lansalor.feed.network.model

data class Event(
    var feedId: String? = null,
    var eventId: String,
    var locationId: String? = null,
    var utcCreatedDate: Long,
    var date: Int? = null,
    var timeZone: String? = null,
    var deviceId: String? = null,
    var modelId: String? = null,
    var type: String? = null,
    var name: String? = null,
    var activeMode: String? = null,
    var state: String? = null,
    var duration: String? = null,
    var degreeC: String? = null,
    var profile: String? = null,
    var objCategory: String? = null,
    var contentType: String? = null,
    var contentSize: Int? = null,
    var contentUrl: String? = null,
    var thumbnailType: String? = null,
    var thumbnailSize: Int? = null,
    var thumbnailUrl: String? = null,
    var hideForMe: Boolean? = null,
    var hideForOthers: Boolean? = null,
    var mediaMeta: MediaMeta? = null,
    var xCloudId: String? = null,
    var donated: Boolean? = null
) : Comparable<Event> {
    /**
     * Compares only utcCreatedDate, so sorting gives ascending order (100 before 200). Two events
     * with the same timestamp compare as 0 even if their other fields differ, although equals
     * would still tell them apart.
     */
    override fun compareTo(other: Event): Int {
        return utcCreatedDate.compareTo(other.utcCreatedDate)
    }
}
