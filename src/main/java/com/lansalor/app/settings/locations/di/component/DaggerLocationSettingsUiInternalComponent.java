/*
 * Builds the UI-side location-settings component, which injects presenter factories into three
 * fragments. At creation it wraps each interactor getter of Dependencies in a small Provider,
 * feeds those providers into the two presenter factory classes, and wraps each of those in the
 * factory interface the fragments expect. The inject methods then only copy a factory into the
 * fragment. Interactors are pulled from Dependencies later, when a fragment asks its factory for a
 * presenter. Unlike the API component, Dependencies is not stored in a field; it lives on only
 * inside the provider objects.
 */
package com.lansalor.app.settings.locations.di.component;

import com.lansalor.app.serviceplan.domain.GetAddonsPlanMetadataByLocationIdInteractor;
import com.lansalor.app.serviceplan.domain.GetPlanMetadataByLocationIdInteractor;
import com.lansalor.app.settings.locations.devices.SettingsLocationDevicesFragment;
import com.lansalor.app.settings.locations.devices.SettingsLocationDevicesFragment_MembersInjector;
import com.lansalor.app.settings.locations.devices.SettingsLocationDevicesMigratedFragment;
import com.lansalor.app.settings.locations.devices.SettingsLocationDevicesMigratedFragment_MembersInjector;
import com.lansalor.app.settings.locations.devices.SettingsLocationDevicesPresenter;
import com.lansalor.app.settings.locations.devices.SettingsLocationDevicesPresenter_Factory;
import com.lansalor.app.settings.locations.devices.SettingsLocationDevicesPresenter_SettingsLocationDevicesPresenterFactory_Impl;
import com.lansalor.app.settings.packagedetection.GetMaxCameraPackageDetectionFromPlanInteractor;
import com.lansalor.app.settings.packagedetection.GetPackageDetectionSuitableCamerasInteractor;
import com.lansalor.app.settings.packagedetection.SetCameraSmartAlertEnabledInteractor;
import com.lansalor.app.settings.packagedetection.SettingsUserLocationPackageDetectionFragment;
import com.lansalor.app.settings.packagedetection.SettingsUserLocationPackageDetectionFragment_MembersInjector;
import com.lansalor.app.settings.packagedetection.SettingsUserLocationPackageDetectionPresenter;
import com.lansalor.app.settings.packagedetection.SettingsUserLocationPackageDetectionPresenter_Factory;
import com.lansalor.app.settings.packagedetection.SettingsUserLocationPackageDetectionPresenter_SettingsPackageDetectionPresenterFactory_Impl;
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLocationSettingsUiInternalComponent {
  private DaggerLocationSettingsUiInternalComponent() {
  }

  /**
   * Returns a new, stateless Factory on each call.
   */
  public static LocationSettingsUiInternalComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements LocationSettingsUiInternalComponent.Factory {
    @Override
    public LocationSettingsUiInternalComponent create(
        LocationSettingsUiInternalComponent.Dependencies dependencies) {
      // Fails fast with a NullPointerException on a null Dependencies; otherwise every provider
      // built in initialize would hold null and fail on its first get().
      Preconditions.checkNotNull(dependencies);
      return new LocationSettingsUiInternalComponentImpl(dependencies);
    }
  }

  private static final class LocationSettingsUiInternalComponentImpl implements LocationSettingsUiInternalComponent {
    private final LocationSettingsUiInternalComponentImpl locationSettingsUiInternalComponentImpl = this;

    /**
     * Shared by both presenter factories, since devices and package detection each receive this
     * same provider.
     */
    private Provider<GetUserLocationByIdFromCacheInteractor> getGetUserLocationByIdFromCacheInteractorProvider;

    private Provider<GetPackageDetectionSuitableCamerasInteractor> getGetPackageDetectionSuitableCamerasInteractorProvider;

    private Provider<SetCameraSmartAlertEnabledInteractor> getSetCameraSmartAlertEnabledInteractorProvider;

    private Provider<GetMaxCameraPackageDetectionFromPlanInteractor> getGetMaxCameraPackageDetectionFromPlanInteractorProvider;

    private Provider<GetPlanMetadataByLocationIdInteractor> getGetPlanMetadataByLocationIdInteractorProvider;

    private Provider<GetAddonsPlanMetadataByLocationIdInteractor> getGetAddonsPlanMetadataByLocationIdInteractorProvider;

    /**
     * One provider feeds two inject methods, the plain and the migrated devices fragment.
     */
    private Provider<SettingsLocationDevicesPresenter.SettingsLocationDevicesPresenterFactory> settingsLocationDevicesPresenterFactoryProvider;

    /**
     * Filled from the package detection Impl's create and read only by the package detection
     * fragment's injection.
     */
    private Provider<SettingsUserLocationPackageDetectionPresenter.SettingsPackageDetectionPresenterFactory> settingsPackageDetectionPresenterFactoryProvider;

    /**
     * Used only as an intermediate in initialize; the fragments see it through
     * settingsLocationDevicesPresenterFactoryProvider.
     */
    private SettingsLocationDevicesPresenter_Factory settingsLocationDevicesPresenterProvider;

    /**
     * Likewise used only in initialize, to build settingsPackageDetectionPresenterFactoryProvider.
     */
    private SettingsUserLocationPackageDetectionPresenter_Factory settingsUserLocationPackageDetectionPresenterProvider;

    private LocationSettingsUiInternalComponentImpl(
        LocationSettingsUiInternalComponent.Dependencies dependenciesParam) {

      // Dependencies is passed straight to initialize and not kept, because every later read goes
      // through the provider objects created there.
      initialize(dependenciesParam);
    }

    private void initialize(
        final LocationSettingsUiInternalComponent.Dependencies dependenciesParam) {
      // Must run before the two presenter factories are created, because they copy this field's
      // current value; creating them earlier would capture null.
      this.getGetUserLocationByIdFromCacheInteractorProvider = new GetGetUserLocationByIdFromCacheInteractorProvider(dependenciesParam);
      // The factory stores the provider, not an interactor, so no Dependencies getter is called
      // yet.
      this.settingsLocationDevicesPresenterProvider = SettingsLocationDevicesPresenter_Factory.create(getGetUserLocationByIdFromCacheInteractorProvider);
      // Wraps the delegate so fragments receive the SettingsLocationDevicesPresenterFactory
      // interface, backed by one InstanceFactory-held wrapper.
      this.settingsLocationDevicesPresenterFactoryProvider = SettingsLocationDevicesPresenter_SettingsLocationDevicesPresenterFactory_Impl.create(settingsLocationDevicesPresenterProvider);
      // These five providers must exist before the package detection factory below, which receives
      // them along with the cache interactor provider.
      this.getGetPackageDetectionSuitableCamerasInteractorProvider = new GetGetPackageDetectionSuitableCamerasInteractorProvider(dependenciesParam);
      this.getSetCameraSmartAlertEnabledInteractorProvider = new GetSetCameraSmartAlertEnabledInteractorProvider(dependenciesParam);
      this.getGetMaxCameraPackageDetectionFromPlanInteractorProvider = new GetGetMaxCameraPackageDetectionFromPlanInteractorProvider(dependenciesParam);
      this.getGetPlanMetadataByLocationIdInteractorProvider = new GetGetPlanMetadataByLocationIdInteractorProvider(dependenciesParam);
      this.getGetAddonsPlanMetadataByLocationIdInteractorProvider = new GetGetAddonsPlanMetadataByLocationIdInteractorProvider(dependenciesParam);
      // Passes all six providers; their order must match the parameter order of the factory's
      // create method.
      this.settingsUserLocationPackageDetectionPresenterProvider = SettingsUserLocationPackageDetectionPresenter_Factory.create(getGetUserLocationByIdFromCacheInteractorProvider, getGetPackageDetectionSuitableCamerasInteractorProvider, getSetCameraSmartAlertEnabledInteractorProvider, getGetMaxCameraPackageDetectionFromPlanInteractorProvider, getGetPlanMetadataByLocationIdInteractorProvider, getGetAddonsPlanMetadataByLocationIdInteractorProvider);
      // Comes last because it needs the fully built package detection presenter factory.
      this.settingsPackageDetectionPresenterFactoryProvider = SettingsUserLocationPackageDetectionPresenter_SettingsPackageDetectionPresenterFactory_Impl.create(settingsUserLocationPackageDetectionPresenterProvider);
    }

    @Override
    public void inject(SettingsLocationDevicesFragment fragment) {
      // Delegates to a private helper that returns the fragment; the return value is ignored here.
      injectSettingsLocationDevicesFragment(fragment);
    }

    @Override
    public void inject(SettingsLocationDevicesMigratedFragment fragment) {
      // The migrated fragment gets exactly the same factory wiring as the plain devices fragment.
      injectSettingsLocationDevicesMigratedFragment(fragment);
    }

    @Override
    public void inject(SettingsUserLocationPackageDetectionFragment fragment) {
      // The package detection fragment is the only one injected with the package detection
      // presenter factory.
      injectSettingsUserLocationPackageDetectionFragment(fragment);
    }

    private SettingsLocationDevicesFragment injectSettingsLocationDevicesFragment(
        SettingsLocationDevicesFragment instance) {
      // Calls the injector's static method directly instead of creating a MembersInjector. No
      // presenter or interactor is created at this point.
      SettingsLocationDevicesFragment_MembersInjector.injectSettingsLocationDevicesPresenterfactory(instance, settingsLocationDevicesPresenterFactoryProvider.get());
      return instance;
    }

    private SettingsLocationDevicesMigratedFragment injectSettingsLocationDevicesMigratedFragment(
        SettingsLocationDevicesMigratedFragment instance) {
      // Uses the same provider as the devices fragment, so both fragments end up holding the same
      // factory wrapper.
      SettingsLocationDevicesMigratedFragment_MembersInjector.injectSettingsLocationDevicesPresenterfactory(instance, settingsLocationDevicesPresenterFactoryProvider.get());
      return instance;
    }

    private SettingsUserLocationPackageDetectionFragment injectSettingsUserLocationPackageDetectionFragment(
        SettingsUserLocationPackageDetectionFragment instance) {
      // Injects the package detection factory; presenters are built through it later.
      SettingsUserLocationPackageDetectionFragment_MembersInjector.injectSettingsPackageDetectionPresenterFactory(instance, settingsPackageDetectionPresenterFactoryProvider.get());
      return instance;
    }

    /**
     * Reads the interactor from Dependencies on every get(), so each devices presenter created
     * triggers a fresh lookup. A null result throws a NullPointerException at that point, not at
     * component creation.
     */
    private static final class GetGetUserLocationByIdFromCacheInteractorProvider implements Provider<GetUserLocationByIdFromCacheInteractor> {
      private final LocationSettingsUiInternalComponent.Dependencies dependencies;

      GetGetUserLocationByIdFromCacheInteractorProvider(
          LocationSettingsUiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public GetUserLocationByIdFromCacheInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getGetUserLocationByIdFromCacheInteractor());
      }
    }

    /**
     * Same lazy, null-checked lookup, applied to the suitable cameras interactor.
     */
    private static final class GetGetPackageDetectionSuitableCamerasInteractorProvider implements Provider<GetPackageDetectionSuitableCamerasInteractor> {
      private final LocationSettingsUiInternalComponent.Dependencies dependencies;

      GetGetPackageDetectionSuitableCamerasInteractorProvider(
          LocationSettingsUiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public GetPackageDetectionSuitableCamerasInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getGetPackageDetectionSuitableCamerasInteractor());
      }
    }

    /**
     * Lazy lookup of the smart alert setter; nothing is cached between get() calls.
     */
    private static final class GetSetCameraSmartAlertEnabledInteractorProvider implements Provider<SetCameraSmartAlertEnabledInteractor> {
      private final LocationSettingsUiInternalComponent.Dependencies dependencies;

      GetSetCameraSmartAlertEnabledInteractorProvider(
          LocationSettingsUiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public SetCameraSmartAlertEnabledInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getSetCameraSmartAlertEnabledInteractor());
      }
    }

    /**
     * Same pattern for the max camera package detection interactor.
     */
    private static final class GetGetMaxCameraPackageDetectionFromPlanInteractorProvider implements Provider<GetMaxCameraPackageDetectionFromPlanInteractor> {
      private final LocationSettingsUiInternalComponent.Dependencies dependencies;

      GetGetMaxCameraPackageDetectionFromPlanInteractorProvider(
          LocationSettingsUiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public GetMaxCameraPackageDetectionFromPlanInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getGetMaxCameraPackageDetectionFromPlanInteractor());
      }
    }

    /**
     * Same pattern for plan metadata.
     */
    private static final class GetGetPlanMetadataByLocationIdInteractorProvider implements Provider<GetPlanMetadataByLocationIdInteractor> {
      private final LocationSettingsUiInternalComponent.Dependencies dependencies;

      GetGetPlanMetadataByLocationIdInteractorProvider(
          LocationSettingsUiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public GetPlanMetadataByLocationIdInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getGetPlanMetadataByLocationIdInteractor());
      }
    }

    /**
     * The last of the six Dependencies-backed providers, with the same null check on each get().
     */
    private static final class GetGetAddonsPlanMetadataByLocationIdInteractorProvider implements Provider<GetAddonsPlanMetadataByLocationIdInteractor> {
      private final LocationSettingsUiInternalComponent.Dependencies dependencies;

      GetGetAddonsPlanMetadataByLocationIdInteractorProvider(
          LocationSettingsUiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public GetAddonsPlanMetadataByLocationIdInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getGetAddonsPlanMetadataByLocationIdInteractor());
      }
    }
  }
}
