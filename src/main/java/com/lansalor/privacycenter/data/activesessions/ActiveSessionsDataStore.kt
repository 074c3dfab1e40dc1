/*
 * Declares the suspend operations a session source provides: listing a user's sessions and logging
 * out one or all, with success reported as a Boolean.
 */
package com.lansalor.privacycenter.data.activesessions

import com.lansalor.privacycenter.domain.model.ActiveSession
import com.lansalor.privacycenter.domain.model.Response

interface ActiveSessionsDataStore {

    suspend fun getActiveSessions(userId: String): Response<List<ActiveSession>>

    suspend fun logoutActiveSession(userId: String, clientId: String): Boolean

    suspend fun logoutAllActiveSessions(userId: String): Boolean
}
