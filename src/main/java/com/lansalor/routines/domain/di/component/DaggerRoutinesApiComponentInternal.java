/*
 * Turns the values of a RoutinesApiComponentInternal.Dependencies object into routine interactors.
 * Every accessor reads its input from the dependencies on each call and null-checks it. It then
 * either returns that input directly or hands it to a static InteractorModule companion method
 * that builds the interactor. Nothing is stored besides the dependencies reference. Three
 * accessors feed in the repository, two the device capabilities provider and one the locations
 * data source, and two return dependency values unchanged.
 */
package com.lansalor.routines.domain.di.component;

import com.lansalor.routines.domain.common.GetCurrentLocationIdInteractor;
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceActionsInteractor;
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetSupportedDeviceActionsSettingsInteractor;
import com.lansalor.routines.domain.device.settings.UpdateDeviceAutomationSettingInteractor;
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsUpdateEventsInteractor;
import com.lansalor.routines.domain.device.settings.interactor.GetEnabledDeviceAutomationActionsInteractor;
import com.lansalor.routines.domain.di.module.InteractorModule_Companion_ProvideGetCurrentLocationIdInteractorFactory;
import com.lansalor.routines.domain.di.module.InteractorModule_Companion_ProvideGetDeviceAutomationSettingsUpdateEventsInteractorFactory;
import com.lansalor.routines.domain.di.module.InteractorModule_Companion_ProvideGetEnabledDeviceAutomationActionsInteractor$routines_releaseFactory;
import com.lansalor.routines.domain.di.module.InteractorModule_Companion_ProvideGetSupportedDeviceActionsInteractorFactory;
import com.lansalor.routines.domain.di.module.InteractorModule_Companion_ProvideGetSupportedDeviceActionsSettingsInteractorFactory;
import com.lansalor.routines.domain.di.module.InteractorModule_Companion_ProvideUpdateDeviceAutomationSettingInteractorFactory;
import com.lansalor.routines.domain.ratls.IsCameraConnectedToRatlsEnabledBasestationInteractor;
import com.lansalor.routines.domain.smart.SubscriptionProvider;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerRoutinesApiComponentInternal {
  private DaggerRoutinesApiComponentInternal() {
  }

  public static RoutinesApiComponentInternal.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements RoutinesApiComponentInternal.Factory {
    @Override
    public RoutinesApiComponentInternal create(RoutinesApiComponentInternal.Dependencies dependencies) {
      // A null dependencies object fails here; the component keeps this reference, so each later
      // call sees whatever the dependencies return at that time.
      Preconditions.checkNotNull(dependencies);
      return new RoutinesApiComponentInternalImpl(dependencies);
    }
  }

  private static final class RoutinesApiComponentInternalImpl implements RoutinesApiComponentInternal {
    private final RoutinesApiComponentInternal.Dependencies dependencies;

    private final RoutinesApiComponentInternalImpl routinesApiComponentInternalImpl = this;

    private RoutinesApiComponentInternalImpl(RoutinesApiComponentInternal.Dependencies dependenciesParam) {
      this.dependencies = dependenciesParam;
    }

    @Override
    public GetSupportedDeviceActionsInteractor getSupportedDeviceActionsInteractor() {
      // The capabilities provider is fetched and checked before the module method runs, so a null
      // from the dependencies throws a NullPointerException here instead of inside the interactor;
      // the settings accessor below uses the same input.
      return InteractorModule_Companion_ProvideGetSupportedDeviceActionsInteractorFactory.provideGetSupportedDeviceActionsInteractor(Preconditions.checkNotNullFromComponent(dependencies.getDeviceCapabilitiesProvider()));
    }

    @Override
    public GetSupportedDeviceActionsSettingsInteractor provideGetSupportedDeviceActionsSettingsInteractor(
        ) {
      return InteractorModule_Companion_ProvideGetSupportedDeviceActionsSettingsInteractorFactory.provideGetSupportedDeviceActionsSettingsInteractor(Preconditions.checkNotNullFromComponent(dependencies.getDeviceCapabilitiesProvider()));
    }

    @Override
    public GetCurrentLocationIdInteractor getCurrentLocationIdInteractor() {
      // The only accessor that uses the locations data source.
      return InteractorModule_Companion_ProvideGetCurrentLocationIdInteractorFactory.provideGetCurrentLocationIdInteractor(Preconditions.checkNotNullFromComponent(dependencies.getLocationsDataSource()));
    }

    @Override
    public UpdateDeviceAutomationSettingInteractor provideUpdateDeviceAutomationSettingInteractor() {
      // This accessor and the two other repository-based ones fetch the repository anew on each
      // call; whether they share one instance depends only on what the dependencies return.
      return InteractorModule_Companion_ProvideUpdateDeviceAutomationSettingInteractorFactory.provideUpdateDeviceAutomationSettingInteractor(Preconditions.checkNotNullFromComponent(dependencies.getRepository()));
    }

    @Override
    public GetDeviceAutomationSettingsUpdateEventsInteractor provideGetDeviceAutomationSettingsUpdateEventsInteractor(
        ) {
      return InteractorModule_Companion_ProvideGetDeviceAutomationSettingsUpdateEventsInteractorFactory.provideGetDeviceAutomationSettingsUpdateEventsInteractor(Preconditions.checkNotNullFromComponent(dependencies.getRepository()));
    }

    @Override
    public SubscriptionProvider subscriptionProvider() {
      // Returned as is after the null check, with no module method in between.
      return Preconditions.checkNotNullFromComponent(dependencies.getSubscriptionProvider());
    }

    @Override
    public IsCameraConnectedToRatlsEnabledBasestationInteractor provideIsCameraConnectedToRatlsEnabledBasestationInteractor(
        ) {
      // The interactor comes ready-made from the dependencies; this component adds only the null
      // check.
      return Preconditions.checkNotNullFromComponent(dependencies.getGetIsCameraConnectedToRatlsEnabledBasestationInteractor());
    }

    @Override
    public GetEnabledDeviceAutomationActionsInteractor provideGetEnabledDeviceAutomationActionsInteractor(
        ) {
      // Repository-based like the update accessors above, so a null repository fails here in the
      // same way, before the module method runs.
      return InteractorModule_Companion_ProvideGetEnabledDeviceAutomationActionsInteractor$routines_releaseFactory.provideGetEnabledDeviceAutomationActionsInteractor$routines_release(Preconditions.checkNotNullFromComponent(dependencies.getRepository()));
    }
  }
}
