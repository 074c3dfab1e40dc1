/*
 * Contract for the flag value used when nothing has been stored yet.
 */
package com.lansalor.feature.escalated.alert.api.featureflag.provider

interface EscalatedAlertFeatureFlagDefaultValueProvider {
    fun defaultValue(): Boolean
}
