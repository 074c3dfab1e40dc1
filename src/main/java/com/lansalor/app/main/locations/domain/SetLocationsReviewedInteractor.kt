/*
 * Marks the locations introduction engagement as done through EngagementsPendingClient. execute
 * returns right away, and any failure reported to the callback is only logged.
 */
package com.lansalor.app.main.locations.domain

import com.lansalor.app.arlosmart.client.EngagementsPendingClient
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.base.clean.domain.Interactor
import com.lansalor.logger.ArloLog

class SetLocationsReviewedInteractor(
        private val client: EngagementsPendingClient
) : Interactor<Unit> {

    override fun execute() {
        client.setEngaged(setOf(Engagement.LOCATIONS_INTRODUCTION)) { result, error ->
            if (!result) {
                // A null error still produces a logged exception, using a fallback message.
                val errorMessage = error ?: "Unknown error"
                ArloLog.e(getTAG(), "Error during ${Engagement.LOCATIONS_INTRODUCTION} engagement set", Exception(errorMessage))
            }
        }
    }
}
