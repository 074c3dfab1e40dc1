/*
 * Fixed API data source that reports the feature API as enabled.
 */
package com.lansalor.feature.escalated.alert.api.featureflag.datasource

import javax.inject.Inject

internal class EscalatedAlertsFeatureApiDataSourceImpl @Inject constructor() : EscalatedAlertsFeatureApiDataSource {

    /**
     * Always true, so availability rests only on the stored flag.
     */
    override fun isEscalatedAlertFeatureApiEnabled(): Boolean = true

    override fun setEscalatedAlertFeatureFlagState(state: Boolean) { /* Nothing to do */
    }
}
