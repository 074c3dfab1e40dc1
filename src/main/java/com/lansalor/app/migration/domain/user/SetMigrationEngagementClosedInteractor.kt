package com.lansalor.app.migration.domain.user

import com.lansalor.app.arlosmart.client.EngagementsPendingClient
import com.lansalor.app.arlosmart.engagements.Engagement

/**
 * Marks the migrate banner's engagement as done, locally and on the server.
 */
class SetMigrationEngagementClosedInteractor(private val engagementsPendingClient: EngagementsPendingClient) {

    operator fun invoke() {
        engagementsPendingClient.setEngaged(setOf(Engagement.MIGRATION_POPUP))
    }
}
