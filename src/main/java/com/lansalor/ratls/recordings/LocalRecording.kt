/*
 * Holds one recording's metadata as parsed by Gson, with each property filled from the JSON key
 * named in its @SerializedName annotation.
 */
package com.lansalor.ratls.recordings

import com.google.gson.annotations.SerializedName

/**
 * The key bsId is read into basestationId, so renaming a Kotlin property leaves parsing unchanged,
 * but editing an annotation string changes which key is read. Creation time comes in three forms:
 * createdDate as text, and localCreatedDate and utcCreatedDate as numbers. Duration likewise comes
 * as mediaDuration text and mediaDurationSecond as a Double. Only audio is nullable, so a
 * recording without an audio object gets null there.
 */
data class LocalRecording(
        @SerializedName("ownerId")
        val ownerId: String,
        @SerializedName("uniqueId")
        val uniqueId: String,
        @SerializedName("presignedContentUrl")
        val presignedContentUrl: String,
        @SerializedName("presignedThumbnailUrl")
        val presignedThumbnailUrl: String,
        @SerializedName("bsId")
        val basestationId: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("deviceId")
        val deviceId: String,
        @SerializedName("createdBy")
        val createdBy: String,
        @SerializedName("createdDate")
        val createdDate: String,
        @SerializedName("localCreatedDate")
        val localCreatedDate: Long,
        @SerializedName("utcCreatedDate")
        val utcCreatedDate: Long,
        @SerializedName("lastModified")
        val lastModified: Long,
        @SerializedName("timeZone")
        val timeZone: String,
        @SerializedName("codec")
        val codec: String,
        @SerializedName("contentType")
        val contentType: String,
        @SerializedName("mediaDuration")
        val mediaDuration: String,
        @SerializedName("mediaDurationSecond")
        val mediaDurationSecond: Double,
        @SerializedName("storage")
        val storage: String,
        @SerializedName("reason")
        val reason: String,
        @SerializedName("currentState")
        val currentState: String,
        @SerializedName("donated")
        val donated: Boolean,
        @SerializedName("audio")
        val audio: Audio?
)
