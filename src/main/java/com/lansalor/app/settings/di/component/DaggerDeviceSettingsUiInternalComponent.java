/*
 * Wires the light settings screen and the manual light color settings screen to their presenter
 * factories. The Factory checks that a Dependencies object was given and builds the component,
 * whose constructor runs initialize once to chain Providers. These are small adapters that read
 * interactors and mappers from Dependencies, followed by the presenter factory providers built
 * from them. The inject methods pull a presenter factory from those chains and set it on the
 * fragment passed in. Dependencies is only asked for an object when a provider's get() runs, not
 * when the component is built.
 */
package com.lansalor.app.settings.di.component;

import com.lansalor.app.settings.lights.color.interactor.SetManualLightColorModeInteractor;
import com.lansalor.app.settings.lights.color.interactor.SetManualLightCycleRateInteractor;
import com.lansalor.app.settings.lights.color.interactor.SetManualLightMultiColorInteractor;
import com.lansalor.app.settings.lights.color.interactor.SetManualLightSingleColorInteractor;
import com.lansalor.app.settings.lights.color.mapper.ColorModeItemToColorModeMapper;
import com.lansalor.app.settings.lights.color.ux4.Ux4ManualLightColorSettingsFragment;
import com.lansalor.app.settings.lights.color.ux4.Ux4ManualLightColorSettingsFragment_MembersInjector;
import com.lansalor.app.settings.lights.color.ux4.Ux4ManualLightColorSettingsPresenter;
import com.lansalor.app.settings.lights.color.ux4.Ux4ManualLightColorSettingsPresenter_Factory;
import com.lansalor.app.settings.lights.color.ux4.Ux4ManualLightColorSettingsPresenter_Ux4ManualLightColorSettingsPresenterFactory_Impl;
import com.lansalor.app.settings.lights.lightsettings.LightSettingsFragment;
import com.lansalor.app.settings.lights.lightsettings.LightSettingsFragment_MembersInjector;
import com.lansalor.app.settings.lights.lightsettings.LightSettingsPresenter;
import com.lansalor.app.settings.lights.lightsettings.LightSettingsPresenter_Factory;
import com.lansalor.app.settings.lights.lightsettings.LightSettingsPresenter_LightSettingsPresenterFactory_Impl;
import com.lansalor.app.settings.lights.lightsettings.interactor.SetManualLightAmbientSensitivityInteractor;
import com.lansalor.app.settings.lights.lightsettings.interactor.StartRangeFinderTestInteractor;
import com.lansalor.app.settings.lights.lightsettings.interactor.StopRangeFinderTestInteractor;
import com.lansalor.app.settings.lights.lightsettings.interactor.UpdatePatternInteractor;
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.HexColorStringToColorMapper;
import com.lansalor.routines.ui.device.settings.defaultmode.color.HexColorToRgbColorMapper_Factory;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Suppresses unchecked and raw type warnings for the Provider wiring below.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerDeviceSettingsUiInternalComponent {
  private DaggerDeviceSettingsUiInternalComponent() {
  }

  // Entry point; the returned Factory needs a Dependencies object to create a component.
  public static DeviceSettingsUiInternalComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements DeviceSettingsUiInternalComponent.Factory {
    @Override
    public DeviceSettingsUiInternalComponent create(
        DeviceSettingsUiInternalComponent.Dependencies dependencies) {
      // A null Dependencies fails here with a NullPointerException instead of later inside a
      // provider's get().
      Preconditions.checkNotNull(dependencies);
      return new DeviceSettingsUiInternalComponentImpl(dependencies);
    }
  }

  private static final class DeviceSettingsUiInternalComponentImpl implements DeviceSettingsUiInternalComponent {
    /**
     * Refers to this same instance.
     */
    private final DeviceSettingsUiInternalComponentImpl deviceSettingsUiInternalComponentImpl = this;

    /**
     * Each Provider field is set once in initialize and never reassigned, so all injections share
     * the same chain.
     */
    private Provider<SetManualLightAmbientSensitivityInteractor> getSetManualLightAmbientSensitivityInteractorProvider;

    private Provider<StartRangeFinderTestInteractor> getStartRangeFinderTestInteractorProvider;

    private Provider<StopRangeFinderTestInteractor> getStopRangeFinderTestInteractorProvider;

    /**
     * Kept as the concrete factory type because it is passed on to the presenter factory Impl in
     * initialize.
     */
    private LightSettingsPresenter_Factory lightSettingsPresenterProvider;

    /**
     * Supplies the LightSettingsPresenterFactory that LightSettingsFragment receives.
     */
    private Provider<LightSettingsPresenter.LightSettingsPresenterFactory> lightSettingsPresenterFactoryProvider;

    private Provider<SetManualLightColorModeInteractor> getSetManualLightColorModeInteractorProvider;

    private Provider<UpdatePatternInteractor> getUpdatePatternInteractorProvider;

    private Provider<ColorModeItemToColorModeMapper> getColorModeItemToColorModeMapperProvider;

    private Provider<SetManualLightSingleColorInteractor> getSetManualLightSingleColorInteractorProvider;

    private Provider<SetManualLightMultiColorInteractor> getSetManualLightMultiColorInteractorProvider;

    private Provider<SetManualLightCycleRateInteractor> getSetManualLightCycleRateInteractorProvider;

    private Provider<HexColorStringToColorMapper> getHexColorStringToColorMapperProvider;

    /**
     * Concrete factory for the color presenter, combining seven Dependencies providers and one
     * hex-to-RGB mapper factory.
     */
    private Ux4ManualLightColorSettingsPresenter_Factory ux4ManualLightColorSettingsPresenterProvider;

    private Provider<Ux4ManualLightColorSettingsPresenter.Ux4ManualLightColorSettingsPresenterFactory> ux4ManualLightColorSettingsPresenterFactoryProvider;

    private DeviceSettingsUiInternalComponentImpl(
        DeviceSettingsUiInternalComponent.Dependencies dependenciesParam) {
      // All wiring happens in the constructor, so inject can be called as soon as create returns.
      initialize(dependenciesParam);
    }

    private void initialize(final DeviceSettingsUiInternalComponent.Dependencies dependenciesParam) {
      // These three providers must be assigned before the LightSettingsPresenter_Factory call
      // below, which receives the field values as they are at that point; if they were assigned
      // after it, the factory would get nulls.
      this.getSetManualLightAmbientSensitivityInteractorProvider = new GetSetManualLightAmbientSensitivityInteractorProvider(dependenciesParam);
      this.getStartRangeFinderTestInteractorProvider = new GetStartRangeFinderTestInteractorProvider(dependenciesParam);
      this.getStopRangeFinderTestInteractorProvider = new GetStopRangeFinderTestInteractorProvider(dependenciesParam);
      this.lightSettingsPresenterProvider = LightSettingsPresenter_Factory.create(getSetManualLightAmbientSensitivityInteractorProvider, getStartRangeFinderTestInteractorProvider, getStopRangeFinderTestInteractorProvider);
      // Wraps the presenter factory so the fragment can ask for a presenter through
      // LightSettingsPresenterFactory.
      this.lightSettingsPresenterFactoryProvider = LightSettingsPresenter_LightSettingsPresenterFactory_Impl.create(lightSettingsPresenterProvider);
      // Inputs for the color settings presenter; like the three above, they only store
      // Dependencies and query it later.
      this.getSetManualLightColorModeInteractorProvider = new GetSetManualLightColorModeInteractorProvider(dependenciesParam);
      this.getUpdatePatternInteractorProvider = new GetUpdatePatternInteractorProvider(dependenciesParam);
      this.getColorModeItemToColorModeMapperProvider = new GetColorModeItemToColorModeMapperProvider(dependenciesParam);
      this.getSetManualLightSingleColorInteractorProvider = new GetSetManualLightSingleColorInteractorProvider(dependenciesParam);
      this.getSetManualLightMultiColorInteractorProvider = new GetSetManualLightMultiColorInteractorProvider(dependenciesParam);
      this.getSetManualLightCycleRateInteractorProvider = new GetSetManualLightCycleRateInteractorProvider(dependenciesParam);
      this.getHexColorStringToColorMapperProvider = new GetHexColorStringToColorMapperProvider(dependenciesParam);
      // The last argument is the only input that does not come from Dependencies; it is built by
      // HexColorToRgbColorMapper_Factory.
      this.ux4ManualLightColorSettingsPresenterProvider = Ux4ManualLightColorSettingsPresenter_Factory.create(getSetManualLightColorModeInteractorProvider, getUpdatePatternInteractorProvider, getColorModeItemToColorModeMapperProvider, getSetManualLightSingleColorInteractorProvider, getSetManualLightMultiColorInteractorProvider, getSetManualLightCycleRateInteractorProvider, getHexColorStringToColorMapperProvider, HexColorToRgbColorMapper_Factory.create());
      // Needs the field assigned just above, otherwise it would wrap null.
      this.ux4ManualLightColorSettingsPresenterFactoryProvider = Ux4ManualLightColorSettingsPresenter_Ux4ManualLightColorSettingsPresenterFactory_Impl.create(ux4ManualLightColorSettingsPresenterProvider);
    }

    @Override
    public void inject(LightSettingsFragment fragment) {
      injectLightSettingsFragment(fragment);
    }

    @Override
    public void inject(Ux4ManualLightColorSettingsFragment fragment) {
      injectUx4ManualLightColorSettingsFragment(fragment);
    }

    @CanIgnoreReturnValue
    private LightSettingsFragment injectLightSettingsFragment(LightSettingsFragment instance) {
      // The value from get() is what the fragment keeps; the provider itself is not handed over.
      LightSettingsFragment_MembersInjector.injectLightSettingsPresenterFactory(instance, lightSettingsPresenterFactoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private Ux4ManualLightColorSettingsFragment injectUx4ManualLightColorSettingsFragment(
        Ux4ManualLightColorSettingsFragment instance) {
      // Same pattern as the light settings injection, for the color settings fragment's presenter
      // factory.
      Ux4ManualLightColorSettingsFragment_MembersInjector.injectUx4ManualLightColorSettingsPresenterFactory(instance, ux4ManualLightColorSettingsPresenterFactoryProvider.get());
      return instance;
    }

    /**
     * Turns one Dependencies getter into a Provider; the getter is called on every get(), not when
     * the adapter is built.
     */
    private static final class GetSetManualLightAmbientSensitivityInteractorProvider implements Provider<SetManualLightAmbientSensitivityInteractor> {
      private final DeviceSettingsUiInternalComponent.Dependencies dependencies;

      GetSetManualLightAmbientSensitivityInteractorProvider(
          DeviceSettingsUiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public SetManualLightAmbientSensitivityInteractor get() {
        // checkNotNullFromComponent throws a NullPointerException when the getter returns null, so
        // a missing binding stops here instead of reaching the presenter.
        return Preconditions.checkNotNullFromComponent(dependencies.getSetManualLightAmbientSensitivityInteractor());
      }
    }

    /**
     * Used only by the light settings presenter factory.
     */
    private static final class GetStartRangeFinderTestInteractorProvider implements Provider<StartRangeFinderTestInteractor> {
      private final DeviceSettingsUiInternalComponent.Dependencies dependencies;

      GetStartRangeFinderTestInteractorProvider(
          DeviceSettingsUiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public StartRangeFinderTestInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getStartRangeFinderTestInteractor());
      }
    }

    /**
     * Paired with the start test provider; both go to the light settings presenter.
     */
    private static final class GetStopRangeFinderTestInteractorProvider implements Provider<StopRangeFinderTestInteractor> {
      private final DeviceSettingsUiInternalComponent.Dependencies dependencies;

      GetStopRangeFinderTestInteractorProvider(
          DeviceSettingsUiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public StopRangeFinderTestInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getStopRangeFinderTestInteractor());
      }
    }

    /**
     * First of the seven Dependencies-backed inputs to the color settings presenter.
     */
    private static final class GetSetManualLightColorModeInteractorProvider implements Provider<SetManualLightColorModeInteractor> {
      private final DeviceSettingsUiInternalComponent.Dependencies dependencies;

      GetSetManualLightColorModeInteractorProvider(
          DeviceSettingsUiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public SetManualLightColorModeInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getSetManualLightColorModeInteractor());
      }
    }

    /**
     * The pattern interactor goes only to the color settings presenter, not the light settings
     * one.
     */
    private static final class GetUpdatePatternInteractorProvider implements Provider<UpdatePatternInteractor> {
      private final DeviceSettingsUiInternalComponent.Dependencies dependencies;

      GetUpdatePatternInteractorProvider(
          DeviceSettingsUiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public UpdatePatternInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getUpdatePatternInteractor());
      }
    }

    /**
     * Supplies a mapper rather than an interactor, from the same Dependencies object.
     */
    private static final class GetColorModeItemToColorModeMapperProvider implements Provider<ColorModeItemToColorModeMapper> {
      private final DeviceSettingsUiInternalComponent.Dependencies dependencies;

      GetColorModeItemToColorModeMapperProvider(
          DeviceSettingsUiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public ColorModeItemToColorModeMapper get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getColorModeItemToColorModeMapper());
      }
    }

    /**
     * The single color and multi color interactors come from separate Dependencies getters.
     */
    private static final class GetSetManualLightSingleColorInteractorProvider implements Provider<SetManualLightSingleColorInteractor> {
      private final DeviceSettingsUiInternalComponent.Dependencies dependencies;

      GetSetManualLightSingleColorInteractorProvider(
          DeviceSettingsUiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public SetManualLightSingleColorInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getSetManualLightSingleColorInteractor());
      }
    }

    private static final class GetSetManualLightMultiColorInteractorProvider implements Provider<SetManualLightMultiColorInteractor> {
      private final DeviceSettingsUiInternalComponent.Dependencies dependencies;

      GetSetManualLightMultiColorInteractorProvider(
          DeviceSettingsUiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public SetManualLightMultiColorInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getSetManualLightMultiColorInteractor());
      }
    }

    /**
     * Cycle rate interactor, the sixth color presenter input.
     */
    private static final class GetSetManualLightCycleRateInteractorProvider implements Provider<SetManualLightCycleRateInteractor> {
      private final DeviceSettingsUiInternalComponent.Dependencies dependencies;

      GetSetManualLightCycleRateInteractorProvider(
          DeviceSettingsUiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public SetManualLightCycleRateInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getSetManualLightCycleRateInteractor());
      }
    }

    /**
     * The last Dependencies-backed input; its result feeds the color presenter alongside the
     * separately built hex-to-RGB mapper.
     */
    private static final class GetHexColorStringToColorMapperProvider implements Provider<HexColorStringToColorMapper> {
      private final DeviceSettingsUiInternalComponent.Dependencies dependencies;

      GetHexColorStringToColorMapperProvider(
          DeviceSettingsUiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public HexColorStringToColorMapper get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getHexColorStringToColorMapper());
      }
    }
  }
}
