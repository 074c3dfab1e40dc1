package com.lansalor.app.migration.domain.user

import com.lansalor.app.arlosmart.client.EngagementsPendingClient
import com.lansalor.app.arlosmart.engagements.Engagement

/**
 * Marks the "new app is coming" engagement of the learn-more banner as done, locally and on the
 * server.
 */
class SetMigrationIsComingEngagementClosedInteractor(private val engagementsPendingClient: EngagementsPendingClient) {

    operator fun invoke() {
        engagementsPendingClient.setEngaged(setOf(Engagement.NEW_ARLO_IS_COMING))
    }
}
