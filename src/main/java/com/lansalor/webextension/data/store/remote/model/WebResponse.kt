package com.lansalor.webextension.data.store.remote.model

import com.google.gson.annotations.SerializedName
import com.lansalor.webextension.data.store.model.Meta

/**
 * The web-extension back end's envelope: meta.code 200 means data holds the answer.
 */
open class WebResponse<T>(
    @SerializedName("meta")
    val meta: Meta?,
    @SerializedName("data")
    val data: T?
)
