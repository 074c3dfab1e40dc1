/*
 * Hand-wires the escalated-alert feature-flag interactors, and a Dependencies object is its only
 * outside input. factory().create(dependencies) rejects null and stores it. Each provide method
 * then builds a whole new object graph with plain constructors, and nothing is cached. As a
 * result, the two interactors never share a repository instance. The context is read and
 * null-checked each time a repository is built, so a null context fails when an interactor is
 * requested, not at create.
 */
package com.lansalor.feature.escalated.alert.api.di.component;

import com.lansalor.feature.escalated.alert.api.featureflag.EscalatedAlertFeatureAvailabilityInteractor;
import com.lansalor.feature.escalated.alert.api.featureflag.EscalatedAlertFeatureAvailabilityInteractorImpl;
import com.lansalor.feature.escalated.alert.api.featureflag.UpdateEscalatedAlertFeatureAvailabilityInteractor;
import com.lansalor.feature.escalated.alert.api.featureflag.UpdateEscalatedAlertFeatureAvailabilityInteractorImpl;
import com.lansalor.feature.escalated.alert.api.featureflag.datasource.EscalatedAlertsFeatureApiDataSourceImpl;
import com.lansalor.feature.escalated.alert.api.featureflag.provider.EscalatedAlertFeatureFlagDefaultValueProviderImpl;
import com.lansalor.feature.escalated.alert.api.featureflag.repository.DataStoreEscalatedAlertFeatureFlagAvailabilityRepository;

import dagger.internal.Preconditions;

public final class DaggerEscalatedAlertDomainInternalComponent {
  private DaggerEscalatedAlertDomainInternalComponent() {
  }

  public static EscalatedAlertDomainInternalComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements EscalatedAlertDomainInternalComponent.Factory {
    @Override
    public EscalatedAlertDomainInternalComponent create(EscalatedAlertDomainInternalComponent.Dependencies dependencies) {
      // Fails fast with NullPointerException here rather than on the first provide call.
      Preconditions.checkNotNull(dependencies);
      return new EscalatedAlertDomainInternalComponentImpl(dependencies);
    }
  }

  private static final class EscalatedAlertDomainInternalComponentImpl implements EscalatedAlertDomainInternalComponent {
    private final EscalatedAlertDomainInternalComponentImpl escalatedAlertDomainInternalComponentImpl = this;

    private final EscalatedAlertDomainInternalComponent.Dependencies dependencies;

    private EscalatedAlertDomainInternalComponentImpl(
        EscalatedAlertDomainInternalComponent.Dependencies dependenciesParam) {

      this.dependencies = dependenciesParam;
    }

    private DataStoreEscalatedAlertFeatureFlagAvailabilityRepository dataStoreEscalatedAlertFeatureFlagAvailabilityRepository(

    ) {
      // Throws NullPointerException if getContext returns null; a new default-value provider is
      // made for each repository.
      return new DataStoreEscalatedAlertFeatureFlagAvailabilityRepository(Preconditions.checkNotNullFromComponent(dependencies.getContext()), new EscalatedAlertFeatureFlagDefaultValueProviderImpl());
    }

    private EscalatedAlertFeatureAvailabilityInteractorImpl escalatedAlertFeatureAvailabilityInteractorImpl(

    ) {
      // Builds its own repository, separate from the one given to the update interactor.
      return new EscalatedAlertFeatureAvailabilityInteractorImpl(dataStoreEscalatedAlertFeatureFlagAvailabilityRepository(), new EscalatedAlertsFeatureApiDataSourceImpl());
    }

    private UpdateEscalatedAlertFeatureAvailabilityInteractorImpl updateEscalatedAlertFeatureAvailabilityInteractorImpl(

    ) {
      return new UpdateEscalatedAlertFeatureAvailabilityInteractorImpl(dataStoreEscalatedAlertFeatureFlagAvailabilityRepository());
    }

    @Override
    public EscalatedAlertFeatureAvailabilityInteractor provideEscalatedAlertFeatureFlagAvailabilityInteractor(

    ) {
      // No scoping: every call returns a fresh interactor with fresh collaborators.
      return escalatedAlertFeatureAvailabilityInteractorImpl();
    }

    @Override
    public UpdateEscalatedAlertFeatureAvailabilityInteractor provideUpdateEscalatedAlertFeatureFlagAvailabilityInteractor(

    ) {
      // Same as above: a new instance and a new repository on each call.
      return updateEscalatedAlertFeatureAvailabilityInteractorImpl();
    }
  }
}
