/*
 * Exposes the recent-color get and set interactors to other components, building both from the
 * LightColorRepository that the supplied Dependencies return. The factory rejects null
 * Dependencies, and the component only stores them. Each provide method then fetches the
 * repository on every call, null-checks it and passes it to the matching module factory's static
 * method. No result is cached here.
 */
package com.lansalor.app.routines.domain.di.component;

import com.lansalor.app.routines.domain.di.module.InteractorModule_Companion_ProvideGetRecentColorPickerColorsInteractorFactory;
import com.lansalor.app.routines.domain.di.module.InteractorModule_Companion_ProvideSetRecentColorPickerColorsInteractorFactory;
import com.lansalor.app.settings.lights.colorpicker.routines.GetRecentColorPickerColorsInteractor;
import com.lansalor.app.settings.lights.colorpicker.routines.SetRecentColorPickerColorsInteractor;

import dagger.internal.Preconditions;

public final class DaggerAutomationSettingsApiInternalComponent {
  private DaggerAutomationSettingsApiInternalComponent() {
  }

  public static AutomationSettingsApiInternalComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements AutomationSettingsApiInternalComponent.Factory {
    @Override
    public AutomationSettingsApiInternalComponent create(
        AutomationSettingsApiInternalComponent.Dependencies dependencies) {
      // A null Dependencies throws NullPointerException at creation time.
      Preconditions.checkNotNull(dependencies);
      return new AutomationSettingsApiInternalComponentImpl(dependencies);
    }
  }

  private static final class AutomationSettingsApiInternalComponentImpl implements AutomationSettingsApiInternalComponent {
    private final AutomationSettingsApiInternalComponent.Dependencies dependencies;

    private final AutomationSettingsApiInternalComponentImpl automationSettingsApiInternalComponentImpl;

    private AutomationSettingsApiInternalComponentImpl(
        AutomationSettingsApiInternalComponent.Dependencies dependenciesParam) {
      this.automationSettingsApiInternalComponentImpl = this;
      // The provide methods read Dependencies lazily, so an unready repository only matters when a
      // provide method is first called.
      this.dependencies = dependenciesParam;
    }

    @Override
    public GetRecentColorPickerColorsInteractor provideGetRecentColorPickerColorsInteractor() {
      // getLightColorRepository() is called afresh on each call, and a null repository throws
      // NullPointerException before the module method runs.
      return InteractorModule_Companion_ProvideGetRecentColorPickerColorsInteractorFactory.provideGetRecentColorPickerColorsInteractor(Preconditions.checkNotNullFromComponent(dependencies.getLightColorRepository()));
    }

    @Override
    public SetRecentColorPickerColorsInteractor provideSetRecentColorPickerColorsInteractor() {
      // The repository is fetched separately from the getter method above, so the two interactors
      // share a repository only if Dependencies returns the same one.
      return InteractorModule_Companion_ProvideSetRecentColorPickerColorsInteractorFactory.provideSetRecentColorPickerColorsInteractor(Preconditions.checkNotNullFromComponent(dependencies.getLightColorRepository()));
    }
  }
}
