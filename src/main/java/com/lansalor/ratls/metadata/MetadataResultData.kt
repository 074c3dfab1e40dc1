/*
 * Wraps the "metaData" JSON object, nested by day, then camera, then trigger.
 */
package com.lansalor.ratls.metadata

import com.google.gson.annotations.SerializedName

data class MetadataResultData(
    @SerializedName("metaData")
    val metaData: Map<String, Map<String, Map<String, TriggerMetadata>>>,
)
