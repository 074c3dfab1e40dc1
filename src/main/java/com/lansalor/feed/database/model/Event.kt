/*
 * Describes one feed event as it is stored in the database: identifiers, device and timing data,
 * content and thumbnail descriptors, visibility flags and optional media metadata, plus a helper
 * that infers the content's MIME type.
 */
package com.lansalor.feed.database.model

import android.webkit.MimeTypeMap

data class Event(
    val feedId: String,
    val eventId: String,
    val locationId: String? = null,
    val utcCreatedDate: Long,
    var localCreatedDate: String? = null,
    val date: Int? = null,
    val timeZone: String? = null,
    val deviceId: String? = null,
    val modelId: String? = null,
    val type: String? = null,
    val name: String? = null,
    var activeMode: String? = null,
    var state: String? = null,
    var degreeC: String? = null,
    var profile: String?=null,
    val duration: String? = null,
    val objCategory: String? = null,

    val contentType: String? = null,
    val contentSize: Int? = null,
    val contentUrl: String? = null,

    val thumbnailType: String? = null,
    val thumbnailSize: Int? = null,
    val thumbnailUrl: String? = null,

    val hideForMe: Boolean? = null,
    val hideForOthers: Boolean? = null,

    val mediaMeta: MediaMeta? = null,

    val xCloudId: String? = null,

    var donated: Boolean? = null,
)

/**
 * Takes the file extension from contentUrl, lowercases it and looks it up in the platform's
 * extension table, so a URL ending in .MP4 is looked up as mp4; an unknown extension yields null.
 */
fun Event.getMimeType(): String? =
    MimeTypeMap.getSingleton()
        .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(contentUrl).lowercase())
