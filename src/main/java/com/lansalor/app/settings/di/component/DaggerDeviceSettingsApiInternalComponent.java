/*
 * Builds the settings API component, which hands out the camera field-of-view, manual light and
 * range finder interactors. factory() and create() both end in a component that needs no inputs.
 * Each provide method forwards straight to the static method of the matching InteractorModule
 * factory class. Nothing is cached here, so what repeated calls return depends on those methods.
 * The component keeps no state besides a reference to itself.
 */
package com.lansalor.app.settings.di.component;

import com.lansalor.app.settings.di.module.InteractorModule_ProvideSetCameraFieldOfViewInteractorFactory;
import com.lansalor.app.settings.di.module.InteractorModule_ProvideSetManualLightAmbientSensitivityInteractorFactory;
import com.lansalor.app.settings.di.module.InteractorModule_ProvideSetManualLightColorModeInteractorFactory;
import com.lansalor.app.settings.di.module.InteractorModule_ProvideSetManualLightCycleRateInteractorFactory;
import com.lansalor.app.settings.di.module.InteractorModule_ProvideSetManualLightMultiColorInteractorFactory;
import com.lansalor.app.settings.di.module.InteractorModule_ProvideSetManualLightSingleColorInteractorFactory;
import com.lansalor.app.settings.di.module.InteractorModule_ProvideStartRangeFinderTestInteractorFactory;
import com.lansalor.app.settings.di.module.InteractorModule_ProvideStopRangeFinderTestInteractorFactory;
import com.lansalor.app.settings.di.module.InteractorModule_ProvideUpdatePatternInteractorFactory;
import com.lansalor.app.settings.fieldofview.SetCameraFieldOfViewInteractor;
import com.lansalor.app.settings.lights.color.interactor.SetManualLightColorModeInteractor;
import com.lansalor.app.settings.lights.color.interactor.SetManualLightCycleRateInteractor;
import com.lansalor.app.settings.lights.color.interactor.SetManualLightMultiColorInteractor;
import com.lansalor.app.settings.lights.color.interactor.SetManualLightSingleColorInteractor;
import com.lansalor.app.settings.lights.lightsettings.interactor.SetManualLightAmbientSensitivityInteractor;
import com.lansalor.app.settings.lights.lightsettings.interactor.StartRangeFinderTestInteractor;
import com.lansalor.app.settings.lights.lightsettings.interactor.StopRangeFinderTestInteractor;
import com.lansalor.app.settings.lights.lightsettings.interactor.UpdatePatternInteractor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerDeviceSettingsApiInternalComponent {
  // Private so the class is used only through factory() and create().
  private DaggerDeviceSettingsApiInternalComponent() {
  }

  public static DeviceSettingsApiInternalComponent.Factory factory() {
    // Returns a new stateless Factory on each call; its create takes no arguments.
    return new Factory();
  }

  public static DeviceSettingsApiInternalComponent create() {
    // Shorthand for factory().create(), since there are no dependencies to supply.
    return new Factory().create();
  }

  private static final class Factory implements DeviceSettingsApiInternalComponent.Factory {
    @Override
    public DeviceSettingsApiInternalComponent create() {
      // Builds a new component on every call; the instances are interchangeable since none holds
      // data.
      return new DeviceSettingsApiInternalComponentImpl();
    }
  }

  private static final class DeviceSettingsApiInternalComponentImpl implements DeviceSettingsApiInternalComponent {
    private final DeviceSettingsApiInternalComponentImpl deviceSettingsApiInternalComponentImpl = this;

    @Override
    public SetCameraFieldOfViewInteractor provideSetCameraFieldOfViewInteractor() {
      // Delegates to the module's static method rather than to a held Provider, so every call goes
      // to the module again.
      return InteractorModule_ProvideSetCameraFieldOfViewInteractorFactory.provideSetCameraFieldOfViewInteractor();
    }

    @Override
    public SetManualLightAmbientSensitivityInteractor provideSetManualLightAmbientSensitivityInteractor(
        ) {
      // Same direct delegation as the other provide methods; each one maps to exactly one
      // InteractorModule factory class.
      return InteractorModule_ProvideSetManualLightAmbientSensitivityInteractorFactory.provideSetManualLightAmbientSensitivityInteractor();
    }

    @Override
    public SetManualLightColorModeInteractor provideSetManualLightColorModeInteractor() {
      return InteractorModule_ProvideSetManualLightColorModeInteractorFactory.provideSetManualLightColorModeInteractor();
    }

    @Override
    public SetManualLightCycleRateInteractor provideSetManualLightCycleRateInteractor() {
      return InteractorModule_ProvideSetManualLightCycleRateInteractorFactory.provideSetManualLightCycleRateInteractor();
    }

    @Override
    public SetManualLightMultiColorInteractor provideSetManualLightMultiColorInteractor() {
      return InteractorModule_ProvideSetManualLightMultiColorInteractorFactory.provideSetManualLightMultiColorInteractor();
    }

    @Override
    public SetManualLightSingleColorInteractor provideSetManualLightSingleColorInteractor() {
      return InteractorModule_ProvideSetManualLightSingleColorInteractorFactory.provideSetManualLightSingleColorInteractor();
    }

    @Override
    public UpdatePatternInteractor provideUpdatePatternInteractor() {
      return InteractorModule_ProvideUpdatePatternInteractorFactory.provideUpdatePatternInteractor();
    }

    @Override
    public StartRangeFinderTestInteractor provideStartRangeFinderTestInteractor() {
      // Start and stop are separate interactors, each obtained from its own module factory.
      return InteractorModule_ProvideStartRangeFinderTestInteractorFactory.provideStartRangeFinderTestInteractor();
    }

    @Override
    public StopRangeFinderTestInteractor provideStopRangeFinderTestInteractor() {
      return InteractorModule_ProvideStopRangeFinderTestInteractorFactory.provideStopRangeFinderTestInteractor();
    }
  }
}
