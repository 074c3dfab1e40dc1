/*
 * Redirect targets for app-to-app linking: the Alexa Android app URL and a fallback URL, both
 * declared non-nullable.
 */
package com.lansalor.privacycenter.domain.network.model

import com.google.gson.annotations.SerializedName

data class RedirectUrls(@SerializedName("alexaAndroidAppUrl") val alexaAndroidAppUrl : String,
                        @SerializedName("fallbackUrl") val fallbackUrl : String)
