/*
 * Public face of the automation settings graph, which exposes only the two recent-color
 * interactors to callers.
 */
package com.lansalor.app.routines.domain.di.component

import com.lansalor.app.settings.lights.colorpicker.routines.GetRecentColorPickerColorsInteractor
import com.lansalor.app.settings.lights.colorpicker.routines.SetRecentColorPickerColorsInteractor
import com.lansalor.commondi.component.base.BaseComponent

interface AutomationSettingsApiPublicComponent: BaseComponent {
    /**
     * With no scope on the graph or module, each call builds a fresh interactor.
     */
    fun provideGetRecentColorPickerColorsInteractor(): GetRecentColorPickerColorsInteractor
    fun provideSetRecentColorPickerColorsInteractor(): SetRecentColorPickerColorsInteractor
}
