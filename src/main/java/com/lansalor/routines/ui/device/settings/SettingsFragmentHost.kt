/*
 * Lets a settings screen ask its host to open the motion-detection test screen or the color
 * picker.
 */
package com.lansalor.routines.ui.device.settings

import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorIndex

internal interface SettingsFragmentHost {
    fun redirectToMotionDetectionTestFragment(deviceUniqueId: String)
    fun redirectToColorPickerFragment(color: Int, colorIndex: ColorIndex)
}
