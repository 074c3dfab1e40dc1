/*
 * Exposes the web extension's two remote operations, fetching a JWT and checking for new content,
 * by forwarding them to a WebAuthRemoteDataStore built from the same configuration. Results and
 * errors arrive through callbacks, and only the content check returns a Cancellable.
 */
package com.lansalor.webextension.data

import com.lansalor.base.async.Cancellable
import com.lansalor.webextension.data.store.remote.WebAuthRemoteDataStore
import com.lansalor.webextension.data.store.remote.WebHttpException
import com.lansalor.webextension.domain.WebExtensionConfiguration

class WebExtensionInfoRepository(private val configuration: WebExtensionConfiguration) {
    private val remoteDataStore = WebAuthRemoteDataStore(configuration)

    /**
     * Adds the configured apiResourceId, so callers pass only the token and fingerprint.
     */
    fun getJwt(accessToken: String, fingerprintId: String, processResult: (jwt: String) -> Unit, processError: (error: WebHttpException) -> Unit) =
        remoteDataStore.getJwt(accessToken, configuration.apiResourceId, fingerprintId, processResult, processError)

    fun isNewContentAvailable(accessToken: String, successHandler: (isNewContentAvailable: Boolean) -> Unit, errorHandler: (error: WebHttpException) -> Unit): Cancellable =
        remoteDataStore.isNewContentAvailable(accessToken, successHandler, errorHandler)

}
