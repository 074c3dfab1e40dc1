/*
 * Reads, creates and changes Google Wallet generic pass objects through the Walletobjects API.
 * Each call runs on an injected coroutine context. Every remote call builds a new Walletobjects
 * client from the shared transport and credentials, then runs the request synchronously on that
 * context. Deleting and enabling never remove anything remotely: they set the pass object's state,
 * then send it through updatePass as a patch.
 */
package com.lansalor.app.setup.nfc.googlepass.impl

import com.lansalor.app.setup.nfc.googlepass.GooglePassRepository
import com.lansalor.app.setup.nfc.setState
import com.lansalor.devices.setup.nfc.googlepass.GooglePassState
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential
import com.google.api.client.http.HttpResponseException
import com.google.api.client.http.HttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.walletobjects.Walletobjects
import com.google.api.services.walletobjects.model.GenericObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

private const val APP_NAME = "Arlo"

/**
 * The coroutineContext defaults to Dispatchers.IO because execute() blocks the calling thread;
 * passing another context moves those blocking calls there.
 */
class RemoteGooglePassDataStore(
    private val httpTransport: HttpTransport,
    private val credentials: GoogleCredential,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : GooglePassRepository {

    override suspend fun getPassObject(objectId: String): GenericObject? =
        withContext(coroutineContext) {
            val service = Walletobjects.Builder(
                httpTransport,
                GsonFactory(),
                credentials
            ).setApplicationName(APP_NAME).build()

            // A missing object yields null; a network, auth or server error throws, as with
            // insert and patch.
            try {
                service.genericobject().get(objectId).execute()
            } catch (e: HttpResponseException) {
                // Only a 404 becomes null. Any other HTTP status is rethrown unchanged.
                if (e.statusCode == 404) null else throw e
            }
        }

    override suspend fun insertPassObject(passObject: GenericObject): GenericObject =
        withContext(coroutineContext) {
            val service = Walletobjects.Builder(
                httpTransport,
                GsonFactory(),
                credentials
            ).setApplicationName(APP_NAME).build()

            service.genericobject().insert(passObject).execute()
        }

    /**
     * No delete request is sent: the caller's passObject is marked EXPIRED and patched, so the
     * object stays on the server in that state.
     */
    override suspend fun deletePass(objectId: String, passObject: GenericObject): GenericObject {
        passObject.setState(GooglePassState.EXPIRED)
        return updatePass(objectId, passObject)
    }

    override suspend fun enablePass(
        enable: Boolean,
        objectId: String,
        passObject: GenericObject
    ): GenericObject {
        // A true value maps to ACTIVE and false maps to INACTIVE; this path never produces
        // EXPIRED.
        passObject.setState(
            if (enable) GooglePassState.ACTIVE
            else GooglePassState.INACTIVE
        )
        return updatePass(objectId, passObject)
    }

    override suspend fun updatePass(objectId: String, passObject: GenericObject): GenericObject =
        withContext(coroutineContext) {
            val service = Walletobjects.Builder(
                httpTransport,
                GsonFactory(),
                credentials
            ).setApplicationName(APP_NAME).build()
            // A patch is used, so objectId chooses the target while passObject carries the fields
            // to send; the server's copy is returned.
            service.genericobject().patch(objectId, passObject).execute()
        }

}
