/*
 * Asks the repository to end every active session of the stored user id and returns its Boolean
 * outcome.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.data.activesessions.ActiveSessionsRepository

class LogoutAllActiveSessionsInteractor constructor(
    private val userId: String,
    private val activeSessionsRepository: ActiveSessionsRepository
)
{
    suspend operator fun invoke(): Boolean {
        return activeSessionsRepository.logoutAllActiveSessions(userId)
    }
}
