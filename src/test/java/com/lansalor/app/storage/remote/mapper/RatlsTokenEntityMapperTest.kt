/*
 * Checks that RatlsTokenEntityMapper keeps the raw token and derives timeUntilExpiration in
 * milliseconds from the JWT's iat and exp claims. A string it cannot read as a JWT still maps,
 * with 60,000 ms, and null maps to null.
 */
package com.lansalor.app.storage.remote.mapper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class RatlsTokenEntityMapperTest {

    @Test
    fun tokenLivesFromIssueToExpiryAndUnreadableTokensGetAMinute() {
        // iat and exp are in seconds, so an exp 900 seconds after iat becomes 900,000 ms.
        val issuedAt = System.currentTimeMillis() / 1000
        val token = jwt("""{"iat":$issuedAt,"exp":${issuedAt + 900}}""")

        val entity = RatlsTokenEntityMapper().map(token)!!

        assertEquals(token, entity.token)
        assertEquals(900_000L, entity.timeUntilExpiration)
        assertEquals(60_000L, RatlsTokenEntityMapper().map("not-a-jwt")!!.timeUntilExpiration)
        assertNull(RatlsTokenEntityMapper().map(null))
    }

    /**
     * Builds an unpadded base64url header and claims part, followed by a fixed third part.
     */
    private fun jwt(claims: String): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        return encoder.encodeToString("""{"alg":"HS256"}""".toByteArray()) + "." +
            encoder.encodeToString(claims.toByteArray()) + ".c2lnbmF0dXJl"
    }
}
