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
import org.json.JSONArray
import org.json.JSONObject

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

        // Set the overall payload
        jwtBuilder.claim("origins", JSONArray(gson.toJsonTree(Configuration.ORIGINS).toString()))
        // The Gson tree goes through a string into org.json, so the claim is an org.json object.
        jwtBuilder.claim("payload", JSONObject(payload.toString()))


        /*
          The service account credentials are used to sign the JWT
         */
        jwtBuilder.signWith(SignatureAlgorithm.RS256, Configuration.SERVICE_ACCOUNT_PRIVATE_KEY)
        // compact() signs and returns the header.payload.signature string.
        val jws = jwtBuilder.compact()

        return Jwt(jws)
    }
}
