/*
 * Maps five escalated-alert feature-flag interfaces to their implementations with Binds, so the
 * component hands out each interface type while Dagger constructs the concrete class.
 */
package com.lansalor.feature.escalated.alert.api.di.module

import com.lansalor.feature.escalated.alert.api.featureflag.EscalatedAlertFeatureAvailabilityInteractor
import com.lansalor.feature.escalated.alert.api.featureflag.EscalatedAlertFeatureAvailabilityInteractorImpl
import com.lansalor.feature.escalated.alert.api.featureflag.UpdateEscalatedAlertFeatureAvailabilityInteractor
import com.lansalor.feature.escalated.alert.api.featureflag.UpdateEscalatedAlertFeatureAvailabilityInteractorImpl
import com.lansalor.feature.escalated.alert.api.featureflag.datasource.EscalatedAlertsFeatureApiDataSource
import com.lansalor.feature.escalated.alert.api.featureflag.datasource.EscalatedAlertsFeatureApiDataSourceImpl
import com.lansalor.feature.escalated.alert.api.featureflag.provider.EscalatedAlertFeatureFlagDefaultValueProvider
import com.lansalor.feature.escalated.alert.api.featureflag.provider.EscalatedAlertFeatureFlagDefaultValueProviderImpl
import com.lansalor.feature.escalated.alert.api.featureflag.repository.DataStoreEscalatedAlertFeatureFlagAvailabilityRepository
import com.lansalor.feature.escalated.alert.api.featureflag.repository.EscalatedAlertFeatureFlagAvailabilityRepository
import dagger.Binds
import dagger.Module

/**
 * As an interface with only Binds methods, the module needs no instance; each implementation must
 * be provided elsewhere in the graph, such as through an Inject constructor, or component
 * generation fails.
 */
@Module
internal interface FeatureFlagModule {

    /**
     * Repository requests resolve to DataStoreEscalatedAlertFeatureFlagAvailabilityRepository.
     */
    @Binds
    fun bindEscalatedAlertFeatureFlagAvailabilityRepository(
        impl: DataStoreEscalatedAlertFeatureFlagAvailabilityRepository
    ): EscalatedAlertFeatureFlagAvailabilityRepository

    @Binds
    fun bindEscalatedAlertFeatureFlagDefaultValueProvider(
        impl: EscalatedAlertFeatureFlagDefaultValueProviderImpl
    ): EscalatedAlertFeatureFlagDefaultValueProvider

    /**
     * This binding and the next back the public component's two provide methods; removing either
     * breaks component generation.
     */
    @Binds
    fun bindEscalatedAlertFeatureFlagAvailabilityInteractor(
        impl: EscalatedAlertFeatureAvailabilityInteractorImpl
    ): EscalatedAlertFeatureAvailabilityInteractor

    @Binds
    fun bindUpdateEscalatedAlertFeatureFlagAvailabilityInteractor(
        impl: UpdateEscalatedAlertFeatureAvailabilityInteractorImpl
    ): UpdateEscalatedAlertFeatureAvailabilityInteractor

    /**
     * These bindings carry no scope, so each injection may get a new instance unless the
     * implementation class declares one.
     */
    @Binds
    fun bindEscalatedAlertsFeatureApiDataSource(
        impl: EscalatedAlertsFeatureApiDataSourceImpl
    ): EscalatedAlertsFeatureApiDataSource
}
