/*
 * Fetches the active sessions for the user id fixed at construction, returning the repository's
 * Response unchanged so callers unwrap it themselves.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.data.activesessions.ActiveSessionsRepository
import com.lansalor.privacycenter.domain.model.ActiveSession
import com.lansalor.privacycenter.domain.model.Response

class GetActiveSessionsInteractor(
    private val userId: String,
    private val activeSessionsRepository: ActiveSessionsRepository
) {
    suspend operator fun invoke(): Response<List<ActiveSession>> {
        return activeSessionsRepository.getActiveSessions(userId)
    }
}
