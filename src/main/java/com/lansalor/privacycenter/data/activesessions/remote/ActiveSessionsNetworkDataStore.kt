/*
 * Network-backed data store: each method makes one call on the privacy center API and reduces the
 * reply to its success flag. For the session list, it also keeps the reply's data, mapped to
 * domain sessions.
 */
package com.lansalor.privacycenter.data.activesessions.remote

import com.lansalor.privacycenter.data.activesessions.ActiveSessionsDataStore
import com.lansalor.privacycenter.domain.model.Response
import com.lansalor.privacycenter.domain.network.PrivacyCenterApi

/**
 * Active sessions data store which gets information form network
 */
class ActiveSessionsNetworkDataStore(private val converter: ActiveSessionRetrofitConverter,
                                     private val privacyCenterApi: PrivacyCenterApi) : ActiveSessionsDataStore {

    override suspend fun getActiveSessions(userId: String): Response<List<com.lansalor.privacycenter.domain.model.ActiveSession>> {
        val response = privacyCenterApi.getActiveSessions(userId)
        // Each entry goes through the converter, so browser sessions arrive with names parsed from
        // their user-agent JSON.
        return Response(response.success, response.data.map { converter.convert(it) })
    }

    override suspend fun logoutActiveSession(userId: String, clientId: String): Boolean {
        val response = privacyCenterApi.logoutActiveSession(userId, clientId)
        return response.success
    }

    override suspend fun logoutAllActiveSessions(userId: String): Boolean {
        // Uses the single-session logout call with a null client id.
        val response = privacyCenterApi.logoutActiveSession(userId, null)
        return response.success
    }
}
