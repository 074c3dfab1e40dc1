/*
 * Request fields for the app flip flow; state and responseType default to constants.
 */
package com.lansalor.app.appflip

data class AppFlipIntentData(
        val clientId: String,
        val scopes: String,
        val redirectUri: String,
        val state: String = AppFlipConstants.STATE,
        val responseType: String = AppFlipConstants.RESPONSE_TYPE
)
