package com.lansalor.app.settings.lights.colorpicker.routines

import com.lansalor.app.devices.lights.LightColorRepository

/**
 * Reads the palette's recent colors from the repository as stored.
 */
class GetRecentColorPickerColorsInteractor(private val repository: LightColorRepository) {

    operator fun invoke(): List<Int> = repository.colors
}
