/*
 * Dagger module that builds every settings interactor with its no-argument constructor for the API
 * component. None of the @Provides functions is scoped, so the component calls the function again
 * for each request and no instance is shared between callers. Because the module is an object,
 * Dagger calls its functions without creating a module instance.
 */
package com.lansalor.app.settings.di.module

import com.lansalor.app.settings.fieldofview.SetCameraFieldOfViewInteractor
import com.lansalor.app.settings.lights.color.interactor.SetManualLightColorModeInteractor
import com.lansalor.app.settings.lights.color.interactor.SetManualLightCycleRateInteractor
import com.lansalor.app.settings.lights.color.interactor.SetManualLightMultiColorInteractor
import com.lansalor.app.settings.lights.color.interactor.SetManualLightSingleColorInteractor
import com.lansalor.app.settings.lights.lightsettings.interactor.SetManualLightAmbientSensitivityInteractor
import com.lansalor.app.settings.lights.lightsettings.interactor.StartRangeFinderTestInteractor
import com.lansalor.app.settings.lights.lightsettings.interactor.StopRangeFinderTestInteractor
import com.lansalor.app.settings.lights.lightsettings.interactor.UpdatePatternInteractor
import dagger.Module
import dagger.Provides

@Module
object InteractorModule {

    /**
     * Each of these eight interactors is also exposed by a matching provision method on the API
     * internal component, and DependenciesImpl forwards those methods to the UI component.
     */
    @Provides
    fun provideSetManualLightAmbientSensitivityInteractor(): SetManualLightAmbientSensitivityInteractor = SetManualLightAmbientSensitivityInteractor()

    @Provides
    fun provideSetManualLightColorModeInteractor(): SetManualLightColorModeInteractor = SetManualLightColorModeInteractor()

    @Provides
    fun provideSetManualLightCycleRateInteractor(): SetManualLightCycleRateInteractor = SetManualLightCycleRateInteractor()

    @Provides
    fun provideSetManualLightMultiColorInteractor(): SetManualLightMultiColorInteractor = SetManualLightMultiColorInteractor()

    @Provides
    fun provideSetManualLightSingleColorInteractor(): SetManualLightSingleColorInteractor = SetManualLightSingleColorInteractor()

    @Provides
    fun provideUpdatePatternInteractor(): UpdatePatternInteractor = UpdatePatternInteractor()

    @Provides
    fun provideStartRangeFinderTestInteractor(): StartRangeFinderTestInteractor = StartRangeFinderTestInteractor()

    @Provides
    fun provideStopRangeFinderTestInteractor(): StopRangeFinderTestInteractor = StopRangeFinderTestInteractor()

    /**
     * Reachable only through the public component, because the UI Dependencies has no property for
     * this interactor.
     */
    @Provides
    fun provideSetCameraFieldOfViewInteractor(): SetCameraFieldOfViewInteractor = SetCameraFieldOfViewInteractor()
}
