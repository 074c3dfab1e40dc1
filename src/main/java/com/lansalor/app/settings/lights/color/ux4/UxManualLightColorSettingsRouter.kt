/*
 * Opens the routines color picker, putting the current color's int value, its ColorIndex and a
 * flag to show the toolbar into the argument bundle.
 */
package com.lansalor.app.settings.lights.color.ux4

import androidx.core.os.bundleOf
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.lights.colorpicker.routines.RoutinesColorPickerFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorIndex

class UxManualLightColorSettingsRouter(navigator: Navigator) :
    SettingsRouter(navigator),
    Ux4ManualLightColorSettingsContract.Router {

    private companion object {
        const val COLOR_ARG = "color"
        const val COLOR_INDEX_ARG = "colorIndex"
        const val SHOW_TOOLBAR_ARG = "showToolbar"
    }

    override fun toColorPicker(color: LightColorModeSetting.ColorMode.Color, colorIndex: ColorIndex) {
        // bundleOf picks how to store each value by its type and throws for types it cannot store,
        // so ColorIndex must be one of the types it supports.
        val args = bundleOf(
            COLOR_ARG to color.value,
            COLOR_INDEX_ARG to colorIndex,
            SHOW_TOOLBAR_ARG to true
        )
        startFragment(SupportFragmentKlassBundle(args, RoutinesColorPickerFragment::class.java))
    }
}
