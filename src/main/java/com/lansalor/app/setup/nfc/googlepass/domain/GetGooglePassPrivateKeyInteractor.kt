package com.lansalor.app.setup.nfc.googlepass.domain

import android.content.res.AssetManager
import com.lansalor.app.setup.nfc.googlepass.Configuration
import com.google.api.client.util.PemReader
import com.google.api.client.util.SecurityUtils
import java.io.StringReader
import java.security.interfaces.RSAPrivateKey
import java.security.spec.PKCS8EncodedKeySpec
import org.json.JSONObject

/**
 * Reads the Google Pass private key from the service account file in the assets folder.
 */
class GetGooglePassPrivateKeyInteractor(private val assetManager: AssetManager) {

    operator fun invoke(): RSAPrivateKey {
        // Any failure while reading or parsing the key is passed on to the caller with its cause
        val credentials = runCatching {
            val inputStream = assetManager.open(Configuration.SERVICE_ACCOUNT_FILE)
            val serviceAccountFile = inputStream.bufferedReader().use { it.readText() }

            val jsonServiceAccount = JSONObject(serviceAccountFile)

            // A missing or non-string field throws here and is caught by runCatching.
            val privateKeyString = jsonServiceAccount["private_key"] as String

            // Only the first "PRIVATE KEY" section is read, so the key must be PKCS#8 rather than
            // "RSA PRIVATE KEY".
            val readPrivateKey =
                PemReader.readFirstSectionAndClose(
                    StringReader(privateKeyString),
                    "PRIVATE KEY"
                ).base64DecodedBytes
            val keySpec = PKCS8EncodedKeySpec(readPrivateKey)

            val keyFactory = SecurityUtils.getRsaKeyFactory()
            keyFactory.generatePrivate(keySpec) as RSAPrivateKey
        }.getOrThrow()
        // No fallback key exists.
        return credentials
    }
}
