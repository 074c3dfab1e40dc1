/*
 * Turns a raw JWT string into a RatlsTokenEntity that carries its issued-at and expiry times in
 * milliseconds. The token string is kept even when its claims cannot be read.
 */
package com.lansalor.app.storage.remote.mapper

import com.lansalor.app.storage.remote.entity.RatlsTokenEntity
import com.lansalor.logger.ArloLog
import org.jose4j.jwt.consumer.InvalidJwtException
import org.jose4j.jwt.consumer.JwtConsumerBuilder

class RatlsTokenEntityMapper {
    fun map(token: String?): RatlsTokenEntity? {
        if (token == null) return null

        var creationTime: Long? = null
        var expireTime: Long? = null
        try {
            // Signature and audience checks are skipped, so this consumer only reads the claims
            // and does not verify who signed the token.
            val jwtConsumer =
                JwtConsumerBuilder().setSkipSignatureVerification().setSkipDefaultAudienceValidation()
                    .build()
            val jwtClaims = jwtConsumer.process(token).jwtClaims
            creationTime = jwtClaims?.issuedAt?.valueInMillis
            expireTime = jwtClaims?.expirationTime?.valueInMillis
        } catch (e: InvalidJwtException) {
            ArloLog.e(TAG, "JWT parsing error", e)
        }

        // A null token is the only case that yields null. A failed parse or a missing claim still
        // returns an entity, with the matching time left null.
        return RatlsTokenEntity(
            token = token,
            currentTime = creationTime,
            expirationTime = expireTime
        )
    }

    companion object {
        private const val TAG = "RatlsTokenEntityMapper"
    }
}
