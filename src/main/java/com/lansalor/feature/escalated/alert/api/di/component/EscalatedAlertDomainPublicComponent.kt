/*
 * Exposes the two feature-availability interactors, one reading and one updating, that callers
 * obtain from the built escalated-alert component.
 */
package com.lansalor.feature.escalated.alert.api.di.component

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.feature.escalated.alert.api.featureflag.EscalatedAlertFeatureAvailabilityInteractor
import com.lansalor.feature.escalated.alert.api.featureflag.UpdateEscalatedAlertFeatureAvailabilityInteractor

interface EscalatedAlertDomainPublicComponent : BaseComponent {

    /**
     * Both implementations are bound in FeatureFlagModule and generated by the internal component.
     */
    fun provideEscalatedAlertFeatureFlagAvailabilityInteractor(): EscalatedAlertFeatureAvailabilityInteractor
    fun provideUpdateEscalatedAlertFeatureFlagAvailabilityInteractor(): UpdateEscalatedAlertFeatureAvailabilityInteractor
}
