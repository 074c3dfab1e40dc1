package com.lansalor.webextension.domain

import com.lansalor.webextension.data.WebExtensionInfoRepository
import com.lansalor.webextension.data.store.remote.WebHttpException
import java.util.UUID

/**
 * Gets the token a web extension signs its page in with, for this app's fingerprint id (one random
 * id per app process).
 */
class GetWebAuthInfoInteractor(
    private val accessToken: String,
    private val configuration: WebExtensionConfiguration,
    private val onSuccess: (WebAuthInfo) -> Unit,
    private val onError: (WebHttpException) -> Unit
) {

    data class WebAuthInfo(val jwt: String, val fingerprintId: String)

    operator fun invoke() {
        WebExtensionInfoRepository(configuration).getJwt(
            accessToken,
            fingerprintId,
            { jwt -> onSuccess(WebAuthInfo(jwt, fingerprintId)) },
            onError
        )
    }

    private companion object {
        val fingerprintId: String by lazy { UUID.randomUUID().toString() }
    }
}
