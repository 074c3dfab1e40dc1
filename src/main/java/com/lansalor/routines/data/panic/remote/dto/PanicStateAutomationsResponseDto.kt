/*
 * Response envelope for panic state: schema version, revision and an optional source wrap the
 * required panic state properties.
 */
package com.lansalor.routines.data.panic.remote.dto

import com.lansalor.routines.data.common.Revision
import com.google.gson.annotations.SerializedName

data class PanicStateAutomationsResponseDto(
    @SerializedName("schemaVersion") val schemaVersion: Int,
    @SerializedName("revision") val revision: Revision,
    @SerializedName("source") val source: String?,
    @SerializedName("properties") val properties: PanicStateDto
)
