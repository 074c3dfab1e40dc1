/*
 * Holds a token and reports milliseconds until expiry as expirationTime minus currentTime, so 5000
 * and 65000 give 60000, or 60000 when either is null.
 */
package com.lansalor.app.storage.remote.entity

data class RatlsTokenEntity(
    val token: String,
    private val currentTime: Long?,
    private val expirationTime: Long?
) {

    val timeUntilExpiration: Long
        get() =
            if (currentTime == null || expirationTime == null) DEFAULT_TTL_MILLIS
            else expirationTime - currentTime

    companion object {
        private const val DEFAULT_TTL_MILLIS = 60000L
    }
}
