/*
 * Asks the repository to end one active session and returns its Boolean outcome.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.data.activesessions.ActiveSessionsRepository

class LogoutActiveSessionInteractor constructor(
    private val clientId: String,
    private val userId: String,
    private val activeSessionsRepository: ActiveSessionsRepository
)
{
    suspend operator fun invoke(): Boolean {
        // Repository takes userId first, the reverse of the constructor's order.
        return activeSessionsRepository.logoutActiveSession(userId, clientId)
    }
}
