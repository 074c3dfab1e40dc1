/*
 * Gson shape holding the device family from the user-agent JSON.
 */
package com.lansalor.privacycenter.data.activesessions.remote

import com.google.gson.annotations.SerializedName

data class Device(@SerializedName("family") val family: String)
