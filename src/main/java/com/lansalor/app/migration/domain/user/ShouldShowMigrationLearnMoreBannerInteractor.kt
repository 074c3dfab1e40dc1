/*
 * Returns true only when the NEW_ARLO_IS_COMING pending engagement is true. A null model, map or
 * entry gives false.
 */
package com.lansalor.app.migration.domain.user

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.engagements.Engagement

class ShouldShowMigrationLearnMoreBannerInteractor(private val arloSmartModel: ArloSmartModel?){

    operator fun invoke(): Boolean {
        return arloSmartModel?.engagementsPending?.get(Engagement.NEW_ARLO_IS_COMING) == true
    }
}
