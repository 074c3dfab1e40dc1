/*
 * Passes the UI component's external dependencies through to the API feature component. Each call
 * fetches the API component from its holder and returns the interactor that component provides.
 */
package com.lansalor.app.routines.di.dependencies

import com.lansalor.app.routines.di.component.AutomationSettingsUiInternalComponent
import com.lansalor.app.routines.domain.di.component.AutomationSettingsApiComponentHolder
import com.lansalor.app.routines.domain.di.component.AutomationSettingsApiPublicComponent
import com.lansalor.app.settings.lights.colorpicker.routines.GetRecentColorPickerColorsInteractor
import com.lansalor.app.settings.lights.colorpicker.routines.SetRecentColorPickerColorsInteractor

internal class DependenciesImpl : AutomationSettingsUiInternalComponent.Dependencies {

    /**
     * This getter has no backing field, so each call asks the holder again instead of keeping the
     * component.
     */
    private val apiComponent: AutomationSettingsApiPublicComponent
        get() = AutomationSettingsApiComponentHolder.get()

    override fun getGetRecentColorPickerColorsInteractor(): GetRecentColorPickerColorsInteractor {
        return apiComponent.provideGetRecentColorPickerColorsInteractor()
    }

    override fun getSetRecentColorPickerColorsInteractor(): SetRecentColorPickerColorsInteractor {
        return apiComponent.provideSetRecentColorPickerColorsInteractor()
    }
}
