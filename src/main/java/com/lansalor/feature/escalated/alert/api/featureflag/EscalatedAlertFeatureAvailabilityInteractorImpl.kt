/*
 * Reports the feature as available only when both the stored flag and the API data source agree.
 * Because && short-circuits, the data source is asked only after the repository reports the flag
 * enabled. When the flag is false, the data source is never called.
 */
package com.lansalor.feature.escalated.alert.api.featureflag

import com.lansalor.feature.escalated.alert.api.featureflag.datasource.EscalatedAlertsFeatureApiDataSource
import com.lansalor.feature.escalated.alert.api.featureflag.repository.EscalatedAlertFeatureFlagAvailabilityRepository
import javax.inject.Inject

internal class EscalatedAlertFeatureAvailabilityInteractorImpl @Inject constructor(
    private val featureFlagRepository: EscalatedAlertFeatureFlagAvailabilityRepository,
    private val featureApiDataSource: EscalatedAlertsFeatureApiDataSource
) : EscalatedAlertFeatureAvailabilityInteractor {

    override fun execute(): Boolean {
        return featureFlagRepository.isEscalatedAlertFeatureFlagEnabled() && featureApiDataSource.isEscalatedAlertFeatureApiEnabled()
    }
}
