/*
 * Wraps a recordings-list response, reporting success through Result and exposing the recordings
 * as a list that is never null.
 */
package com.lansalor.ratls.recordings

import com.lansalor.ratls.connection.Result
import com.google.gson.annotations.SerializedName

data class RecordingsListResult(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("data")
    private val recordingsInternal: List<LocalRecording>?
) : Result {

    /**
     * Missing or null data gives a new empty list on each read.
     */
    val recordings : List<LocalRecording>
    get() = recordingsInternal ?: ArrayList()

    override fun isSuccess(): Boolean = success
}
