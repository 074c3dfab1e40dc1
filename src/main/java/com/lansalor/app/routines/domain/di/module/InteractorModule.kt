/*
 * Provides both recent-color interactors, each built around the LightColorRepository that the
 * component takes from its Dependencies.
 */
package com.lansalor.app.routines.domain.di.module

import com.lansalor.app.devices.lights.LightColorRepository
import com.lansalor.app.settings.lights.colorpicker.routines.GetRecentColorPickerColorsInteractor
import com.lansalor.app.settings.lights.colorpicker.routines.SetRecentColorPickerColorsInteractor
import dagger.Module
import dagger.Provides

@Module
class InteractorModule {

    /**
     * The providers sit in the companion object and use no state of InteractorModule, and with no
     * scope annotation each injection makes a new interactor.
     */
    companion object {
        @Provides
        fun provideGetRecentColorPickerColorsInteractor(repository: LightColorRepository) =
            GetRecentColorPickerColorsInteractor(repository)

        @Provides
        fun provideSetRecentColorPickerColorsInteractor(repository: LightColorRepository) =
            SetRecentColorPickerColorsInteractor(repository)
    }
}
