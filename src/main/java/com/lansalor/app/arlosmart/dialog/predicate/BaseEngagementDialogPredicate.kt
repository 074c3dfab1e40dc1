/*
 * Decides whether an engagement dialog applies by checking a fixed set of engagements against
 * local and remote pending flags. When the user engages, it clears the local flags for the reset
 * set and then reports that same set to the remote through EngagementsPendingClient.
 */
package com.lansalor.app.arlosmart.dialog.predicate

import com.lansalor.app.arlosmart.client.EngagementsPendingClient
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel

/**
 * engagementsToReset defaults to engagementsToCheck, so a subclass that passes only the check set
 * resets exactly what it tests.
 */
abstract class BaseEngagementDialogPredicate(
    private val engagementsToCheck: Set<Engagement>,
    private val engagementsToReset: Set<Engagement> = engagementsToCheck,
    private val remoteEngagements: EngagementsPendingModel,
    private val localEngagements: EngagementsPendingModel
) : EngagementDialogPredicate {
    /**
     * The local flags are checked first, and the remote flags are read only when no local flag is
     * set.
     */
    override fun isValid() = isValidLocal() || isValidRemote()

    override fun setEngaged(callback: (Boolean, String?) -> Unit) {
        // Clear the local flags first, then report the engagements to the remote.
        for(engagement in engagementsToReset) {
            localEngagements.set(engagement, false)
        }

        EngagementsPendingClient(remoteEngagements).setEngaged(engagementsToReset, callback)
    }

    /**
     * Returns true at the first engagement flagged locally, and an empty set gives false.
     */
    protected fun isValidLocal(): Boolean {
        for(engagement in engagementsToCheck) {
            if(localEngagements.get(engagement)) { return true }
        }
        return false
    }

    protected fun isValidRemote(): Boolean {
        for(engagement in engagementsToCheck) {
            if(remoteEngagements.get(engagement)) { return true }
        }
        return false
    }
}
