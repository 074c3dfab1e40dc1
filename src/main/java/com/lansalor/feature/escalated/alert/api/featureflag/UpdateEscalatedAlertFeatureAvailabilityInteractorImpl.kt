/*
 * Passes the requested state straight to the flag repository, which persists it. The call blocks
 * until the write ends, and the wait can end in InterruptedException.
 */
package com.lansalor.feature.escalated.alert.api.featureflag

import com.lansalor.feature.escalated.alert.api.featureflag.repository.EscalatedAlertFeatureFlagAvailabilityRepository
import javax.inject.Inject

internal class UpdateEscalatedAlertFeatureAvailabilityInteractorImpl @Inject constructor(
    private val repository: EscalatedAlertFeatureFlagAvailabilityRepository
) : UpdateEscalatedAlertFeatureAvailabilityInteractor {

    @Throws(InterruptedException::class)
    override fun execute(enabled: Boolean) {
        return repository.setEscalatedAlertFeatureFlagState(enabled)
    }
}
