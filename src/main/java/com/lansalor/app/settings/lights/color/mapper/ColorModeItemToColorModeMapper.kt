/*
 * Converts color modes both ways between the settings-screen item model and the light device
 * model, pairing White, Single and Multi with white, single and multi, so map and mapInverse undo
 * each other for these three values.
 */
package com.lansalor.app.settings.lights.color.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.devices.lights.LightInfo
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorModeItem
import javax.inject.Inject

class ColorModeItemToColorModeMapper @Inject constructor() :
    BaseTwoWayMapper<ColorModeItem.ColorMode, LightInfo.ColorMode> {
    /**
     * Each `when` has no else branch, so a value added to either type needs a case in both methods
     * to keep them exhaustive and mutual inverses.
     */
    override fun map(entity: ColorModeItem.ColorMode): LightInfo.ColorMode {
        return when (entity) {
            ColorModeItem.ColorMode.White -> LightInfo.ColorMode.white
            ColorModeItem.ColorMode.Single -> LightInfo.ColorMode.single
            ColorModeItem.ColorMode.Multi -> LightInfo.ColorMode.multi
        }
    }

    override fun mapInverse(entity: LightInfo.ColorMode): ColorModeItem.ColorMode {
        return when (entity) {
            LightInfo.ColorMode.white -> ColorModeItem.ColorMode.White
            LightInfo.ColorMode.single -> ColorModeItem.ColorMode.Single
            LightInfo.ColorMode.multi -> ColorModeItem.ColorMode.Multi
        }
    }
}
