/*
 * Contract for the API-side switch that also gates the escalated-alert feature.
 */
package com.lansalor.feature.escalated.alert.api.featureflag.datasource

interface EscalatedAlertsFeatureApiDataSource {
    fun isEscalatedAlertFeatureApiEnabled(): Boolean
    fun setEscalatedAlertFeatureFlagState(state: Boolean)
}
