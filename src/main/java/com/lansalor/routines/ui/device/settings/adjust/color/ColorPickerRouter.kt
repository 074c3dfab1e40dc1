/*
 * Navigation contract that opens a color picker from a NavController for a starting color and the
 * slot being edited.
 */
package com.lansalor.routines.ui.device.settings.adjust.color

import androidx.navigation.NavController
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorIndex

interface ColorPickerRouter {
    fun toColorPicker(navController: NavController, color: Int, colorIndex: ColorIndex)
}
