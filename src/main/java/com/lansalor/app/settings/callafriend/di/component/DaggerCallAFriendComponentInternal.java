/*
 * Builds the small dependency graph for the call-a-friend location settings screen. A factory
 * checks that the supplied dependencies are not null and creates a component. The component's
 * constructor wires a chain of providers: the location repository, then a presenter factory built
 * on it, then a wrapper that supplies that presenter factory. Injecting a fragment reads the end
 * of that chain, so the constructor must finish before any inject call. The repository itself is
 * requested from the dependencies object each time its provider's get runs.
 */
package com.lansalor.app.settings.callafriend.di.component;

import com.lansalor.app.settings.callafriend.SettingsUserLocationCallAFriendFragment;
import com.lansalor.app.settings.callafriend.SettingsUserLocationCallAFriendFragment_MembersInjector;
import com.lansalor.app.settings.callafriend.SettingsUserLocationCallAFriendPresenter;
import com.lansalor.app.settings.callafriend.SettingsUserLocationCallAFriendPresenter_Factory;
import com.lansalor.app.settings.callafriend.SettingsUserLocationCallAFriendPresenter_SettingsUserLocationCallAFriendPresenterFactory_Impl;
import com.lansalor.locations.data.repo.UserLocationsRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCallAFriendComponentInternal {
  private DaggerCallAFriendComponentInternal() {
  }

  /**
   * Each call returns a fresh Factory, and each create on it builds a separate component with its
   * own provider chain.
   */
  public static CallAFriendComponentInternal.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements CallAFriendComponentInternal.Factory {
    @Override
    public CallAFriendComponentInternal create(CallAFriendComponentInternal.Dependencies dependencies) {
      // Rejects null dependencies at creation time, before the providers below capture them.
      Preconditions.checkNotNull(dependencies);
      return new CallAFriendComponentInternalImpl(dependencies);
    }
  }

  private static final class CallAFriendComponentInternalImpl implements CallAFriendComponentInternal {
    private final CallAFriendComponentInternalImpl callAFriendComponentInternalImpl = this;

    private Provider<UserLocationsRepository> getLocationRepositoryProvider;

    private SettingsUserLocationCallAFriendPresenter_Factory settingsUserLocationCallAFriendPresenterProvider;

    private Provider<SettingsUserLocationCallAFriendPresenter.SettingsUserLocationCallAFriendPresenterFactory> settingsUserLocationCallAFriendPresenterFactoryProvider;

    private CallAFriendComponentInternalImpl(CallAFriendComponentInternal.Dependencies dependencies) {
      initialize(dependencies);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final CallAFriendComponentInternal.Dependencies dependencies) {
      // Order matters: each provider is built from the one assigned just before it, so reordering
      // these lines would pass a null provider along the chain.
      this.getLocationRepositoryProvider = new GetLocationRepositoryProvider(dependencies);
      this.settingsUserLocationCallAFriendPresenterProvider = SettingsUserLocationCallAFriendPresenter_Factory.create(getLocationRepositoryProvider);
      this.settingsUserLocationCallAFriendPresenterFactoryProvider = SettingsUserLocationCallAFriendPresenter_SettingsUserLocationCallAFriendPresenterFactory_Impl.create(settingsUserLocationCallAFriendPresenterProvider);
    }

    @Override
    public void inject(SettingsUserLocationCallAFriendFragment fragment) {
      injectSettingsUserLocationCallAFriendFragment(fragment);
    }

    private SettingsUserLocationCallAFriendFragment injectSettingsUserLocationCallAFriendFragment(SettingsUserLocationCallAFriendFragment instance) {
      // The presenter factory is obtained by calling get at injection time, so the fragment
      // receives whatever the provider returns for that call.
      SettingsUserLocationCallAFriendFragment_MembersInjector.injectSettingsUserLocationCallAFriendPresenterFactory(instance, settingsUserLocationCallAFriendPresenterFactoryProvider.get());
      return instance;
    }

    private static final class GetLocationRepositoryProvider implements Provider<UserLocationsRepository> {
      private final CallAFriendComponentInternal.Dependencies callAFriendComponentDependencies;

      GetLocationRepositoryProvider(CallAFriendComponentInternal.Dependencies callAFriendComponentDependencies) {
        this.callAFriendComponentDependencies = callAFriendComponentDependencies;
      }

      @Override
      public UserLocationsRepository get() {
        // Throws when the dependencies object returns a null repository, so the failure shows up
        // when this provider is read instead of as a null later on.
        return Preconditions.checkNotNullFromComponent(callAFriendComponentDependencies.getLocationRepository());
      }
    }
  }
}
