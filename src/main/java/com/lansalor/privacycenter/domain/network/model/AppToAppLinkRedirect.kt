/*
 * Gson-mapped payload saying whether app-to-app linking is active, with redirect URLs that may be
 * absent.
 */
package com.lansalor.privacycenter.domain.network.model

import com.google.gson.annotations.SerializedName

data class AppToAppLinkRedirect(@SerializedName("appToAppLinked") val appToAppLinked : Boolean,
                                @SerializedName("redirectUrls") val redirectUrls : RedirectUrls?)
