/*
 * Holds one connected account as it is serialized over the network, with each JSON key pinned by
 * @SerializedName so that Gson maps it no matter how the Kotlin property is named.
 */
package com.lansalor.privacycenter.data.account.connected.remote

import com.google.gson.annotations.SerializedName

/**
 * Only applicationLogoUrl is nullable; created and lastAccessed are raw Long values that are
 * carried through without conversion.
 */
data class ConnectedAccount(@SerializedName("id") var id: Long,
                            @SerializedName("applicationId") var applicationId: String,
                            @SerializedName("partnerName") var partnerName: String,
                            @SerializedName("applicationLogoUrl") var applicationLogoUrl: String?,
                            @SerializedName("created") var created: Long,
                            @SerializedName("lastAccessed") var lastAccessed: Long,
                            @SerializedName("smartCloudPartner") var smartCloudPartner: Boolean)
