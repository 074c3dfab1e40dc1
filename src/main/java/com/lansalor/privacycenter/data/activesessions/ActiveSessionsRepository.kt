/*
 * Repository contract with the same three suspend operations as the data store, so an
 * implementation can forward each call unchanged.
 */
package com.lansalor.privacycenter.data.activesessions

import com.lansalor.privacycenter.domain.model.ActiveSession
import com.lansalor.privacycenter.domain.model.Response

interface ActiveSessionsRepository {

    suspend fun getActiveSessions(userId: String): Response<List<ActiveSession>>

    suspend fun logoutActiveSession(userId: String, clientId: String): Boolean

    suspend fun logoutAllActiveSessions(userId: String): Boolean

}
