package com.lansalor.app.setup.nfc.googlepass.domain

import com.lansalor.app.setup.nfc.googlepass.Configuration
import com.lansalor.app.setup.nfc.googlepass.Jwt
import com.google.api.services.walletobjects.model.GenericObject
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import java.util.Date

/**
 * Generates the signed JWT to be used in the add-to-wallet button.
 */
class GenerateJwtSignedTokenInteractor(private val passObject: GenericObject) {

    operator fun invoke(): Jwt {

        val gson = Gson()

        // Create claims to be inserted inside a signed JWT.
        // The "payload" claim specifies which object(s) will be saved to the user's wallet.
        val payload = JsonObject()

        val genericObjects = JsonArray()
        // The object is serialized by Gson reflection into a one-element array.
        genericObjects.add(gson.toJsonTree(passObject))

        payload.add("genericObjects", genericObjects)


        val jwtBuilder = Jwts.builder()

        // Set the Issuer email address
        jwtBuilder.setIssuer(Configuration.SERVICE_ACCOUNT_EMAIL_ADDRESS)

        // Set the JWT's Audience to 'google' and JWT's Type to 'savetowallet'
        jwtBuilder.setAudience(Configuration.AUDIENCE)

        // Set current time
        jwtBuilder.setIssuedAt(Date())

        // This "typ" is a payload claim, not the JWT header's type.
        jwtBuilder.claim("typ", Configuration.JWT_TYPE)

        // Set the overall payload. The claims are plain lists and maps, which the JWT library's
        // JSON writer serializes (it finds no properties in org.json objects and throws).
        jwtBuilder.claim("origins", Configuration.ORIGINS)
        jwtBuilder.claim("payload", gson.fromJson(payload, Map::class.java))


        /*
          The service account credentials are used to sign the JWT
         */
        jwtBuilder.signWith(SignatureAlgorithm.RS256, Configuration.SERVICE_ACCOUNT_PRIVATE_KEY)
        // compact() signs and returns the header.payload.signature string.
        val jws = jwtBuilder.compact()

        return Jwt(jws)
    }
}
