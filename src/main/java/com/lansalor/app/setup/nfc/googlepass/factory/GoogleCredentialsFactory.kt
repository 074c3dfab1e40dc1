/*
 * Builds the OAuth credential for the pass API by reading a service key from the app's assets and
 * narrowing it to the scopes in Configuration.
 */
package com.lansalor.app.setup.nfc.googlepass.factory

import android.content.res.AssetManager
import com.lansalor.app.setup.nfc.googlepass.Configuration
import com.lansalor.base.creation.Factory
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential
import com.google.api.client.http.HttpTransport
import com.google.api.client.json.gson.GsonFactory

class GoogleCredentialsFactory(
    private val httpTransport: HttpTransport,
    private val assetManager: AssetManager
) : Factory<GoogleCredential> {
    override fun create(): GoogleCredential =
        runCatching {
            GoogleCredential.fromStream(
                assetManager.open("google-pass-key.json"),
                httpTransport,
                GsonFactory()
            ).createScoped(Configuration.SCOPES)
        }.getOrElse {
            ArloLog.e(TAG, it.message.orEmpty())
            null
        }!!
}
