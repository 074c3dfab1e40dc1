/*
 * Stores recent color picker colors by passing the list unchanged to the repository's setColors.
 */
package com.lansalor.app.settings.lights.colorpicker.routines

import com.lansalor.app.devices.lights.LightColorRepository

class SetRecentColorPickerColorsInteractor(private val repository: LightColorRepository) {

    operator fun invoke(colors: List<Int>) = repository.setColors(colors)
}
