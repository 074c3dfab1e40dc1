/*
 * Declares the Dagger component that builds the light-setting and range-finder interactors from
 * InteractorModule and exposes each one through a provision method. It extends the public
 * component, so the single object the holder returns serves both the narrow public view and these
 * internal getters. DependenciesImpl reads those getters to feed the UI component. The factory
 * takes no arguments, so everything this component supplies comes from InteractorModule.
 */
package com.lansalor.app.settings.di.component

import com.lansalor.app.settings.di.module.InteractorModule
import com.lansalor.app.settings.lights.color.interactor.SetManualLightColorModeInteractor
import com.lansalor.app.settings.lights.color.interactor.SetManualLightCycleRateInteractor
import com.lansalor.app.settings.lights.color.interactor.SetManualLightMultiColorInteractor
import com.lansalor.app.settings.lights.color.interactor.SetManualLightSingleColorInteractor
import com.lansalor.app.settings.lights.lightsettings.interactor.SetManualLightAmbientSensitivityInteractor
import com.lansalor.app.settings.lights.lightsettings.interactor.StartRangeFinderTestInteractor
import com.lansalor.app.settings.lights.lightsettings.interactor.StopRangeFinderTestInteractor
import com.lansalor.app.settings.lights.lightsettings.interactor.UpdatePatternInteractor
import dagger.Component

@Component(
    modules = [InteractorModule::class]
)
interface DeviceSettingsApiInternalComponent : DeviceSettingsApiPublicComponent {

    @Component.Factory
    interface Factory {
        fun create(): DeviceSettingsApiInternalComponent
    }

    fun provideSetManualLightAmbientSensitivityInteractor(): SetManualLightAmbientSensitivityInteractor

    fun provideSetManualLightColorModeInteractor(): SetManualLightColorModeInteractor

    fun provideSetManualLightCycleRateInteractor(): SetManualLightCycleRateInteractor

    fun provideSetManualLightMultiColorInteractor(): SetManualLightMultiColorInteractor

    fun provideSetManualLightSingleColorInteractor(): SetManualLightSingleColorInteractor

    fun provideUpdatePatternInteractor(): UpdatePatternInteractor

    fun provideStartRangeFinderTestInteractor(): StartRangeFinderTestInteractor

    fun provideStopRangeFinderTestInteractor(): StopRangeFinderTestInteractor
}
