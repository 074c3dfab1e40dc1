/*
 * Payload of the new-content check; Gson fills the flag from the key of the same name.
 */
package com.lansalor.webextension.data.store.remote.model

import com.google.gson.annotations.SerializedName

data class NewContentData(
    @SerializedName("isNewContentAvailable")
    val isNewContentAvailable: Boolean
)
