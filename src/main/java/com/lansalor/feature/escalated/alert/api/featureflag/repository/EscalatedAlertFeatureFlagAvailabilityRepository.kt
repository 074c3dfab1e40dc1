/*
 * Contract for reading the stored escalated-alert flag and for writing it, where the write may be
 * interrupted.
 */
package com.lansalor.feature.escalated.alert.api.featureflag.repository

interface EscalatedAlertFeatureFlagAvailabilityRepository {
    fun isEscalatedAlertFeatureFlagEnabled(): Boolean

    @Throws(InterruptedException::class)
    fun setEscalatedAlertFeatureFlagState(enabled: Boolean)
}
