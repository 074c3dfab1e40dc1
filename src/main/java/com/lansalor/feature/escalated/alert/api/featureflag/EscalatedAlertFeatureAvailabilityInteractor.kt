/*
 * Contract for deciding whether the escalated-alert feature is currently available.
 */
package com.lansalor.feature.escalated.alert.api.featureflag

interface EscalatedAlertFeatureAvailabilityInteractor {
    fun execute(): Boolean
}
