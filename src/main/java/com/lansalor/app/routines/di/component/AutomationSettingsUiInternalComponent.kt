package com.lansalor.app.routines.di.component

import com.lansalor.app.routines.di.subject.AutomationSettingsSubjectComponent
import com.lansalor.app.settings.lights.colorpicker.routines.GetRecentColorPickerColorsInteractor
import com.lansalor.app.settings.lights.colorpicker.routines.SetRecentColorPickerColorsInteractor
import dagger.Component

/**
 * Dagger uses the getters of Dependencies as providers for this graph. Each subject injected
 * through this component gets them from the Dependencies instance passed to the factory.
 */
@Component(dependencies = [AutomationSettingsUiInternalComponent.Dependencies::class])
internal interface AutomationSettingsUiInternalComponent : AutomationSettingsUiPublicComponent,
    AutomationSettingsSubjectComponent {

    /**
     * Records all the external (or from other feature modules) dependencies.
     * They will be provided from the `AutomationSettingsApiPublicComponent`.
     *
     * All these dependencies are automatically provided to all subjects (fragments/activities) in the
     * feature module - they may not be used by them.
     */
    interface Dependencies {
        fun getGetRecentColorPickerColorsInteractor(): GetRecentColorPickerColorsInteractor
        fun getSetRecentColorPickerColorsInteractor(): SetRecentColorPickerColorsInteractor
    }

    /**
     * The Dagger-generated factory requires a Dependencies instance, so this graph cannot be built
     * without one.
     */
    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies): AutomationSettingsUiInternalComponent
    }
}
