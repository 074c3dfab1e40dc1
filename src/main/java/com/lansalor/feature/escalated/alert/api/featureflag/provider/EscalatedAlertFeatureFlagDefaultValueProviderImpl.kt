/*
 * Supplies false, so the feature stays off until a state is written.
 */
package com.lansalor.feature.escalated.alert.api.featureflag.provider

import javax.inject.Inject

internal class EscalatedAlertFeatureFlagDefaultValueProviderImpl @Inject constructor() : EscalatedAlertFeatureFlagDefaultValueProvider {

    override fun defaultValue(): Boolean = false
}
