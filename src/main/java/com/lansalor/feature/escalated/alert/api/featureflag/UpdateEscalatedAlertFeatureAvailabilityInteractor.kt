/*
 * Contract for storing a new availability state for the escalated-alert feature.
 */
package com.lansalor.feature.escalated.alert.api.featureflag

interface UpdateEscalatedAlertFeatureAvailabilityInteractor {
    @Throws(InterruptedException::class)
    fun execute(enabled: Boolean)
}
