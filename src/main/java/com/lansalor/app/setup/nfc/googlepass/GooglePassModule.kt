package com.lansalor.app.setup.nfc.googlepass

import com.lansalor.app.setup.nfc.googlepass.impl.GooglePassRepositoryImpl
import com.lansalor.app.setup.nfc.googlepass.impl.RemoteGooglePassDataStore
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential
import com.google.api.client.http.HttpTransport

/**
 * Class for managing GooglePass data.
 *
 */
class GooglePassModule(
    private val httpTransport: HttpTransport,
    private val credentials: GoogleCredential
) {

    /**
     * Google Pass repository.
     */
    val googlePassRepository: GooglePassRepository = GooglePassRepositoryImpl(createRemoteDataStore())

    /**
     * Creates instance of Google Pass data store.
     *
     * @return the Google Pass data store
     */
    private fun createRemoteDataStore(): GooglePassRepository {
        // The remote store itself implements GooglePassRepository, and GooglePassRepositoryImpl
        // wraps it.
        return RemoteGooglePassDataStore(httpTransport, credentials)
    }
}
