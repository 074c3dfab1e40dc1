/*
 * Repository that forwards each call, with its arguments unchanged, to the injected data store and
 * returns the store's result as is, without caching, retrying or catching exceptions, so the
 * store's failures reach the caller directly.
 */
package com.lansalor.privacycenter.data.activesessions

import com.lansalor.privacycenter.domain.model.ActiveSession
import com.lansalor.privacycenter.domain.model.Response

/**
 * Active sessions repository
 */
class ActiveSessionsRepositoryImpl(private val activeSessionsDataStore: ActiveSessionsDataStore) : ActiveSessionsRepository {

    override suspend fun getActiveSessions(userId: String): Response<List<ActiveSession>> =
            activeSessionsDataStore.getActiveSessions(userId)

    override suspend fun logoutActiveSession(userId: String, clientId: String): Boolean =
            activeSessionsDataStore.logoutActiveSession(userId, clientId)

    override suspend fun logoutAllActiveSessions(userId: String): Boolean =
            activeSessionsDataStore.logoutAllActiveSessions(userId)
}
