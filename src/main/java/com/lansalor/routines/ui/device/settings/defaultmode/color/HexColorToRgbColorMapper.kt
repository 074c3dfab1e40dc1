package com.lansalor.routines.ui.device.settings.defaultmode.color

import android.graphics.Color
import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting.ColorMode
import java.util.Locale
import javax.inject.Inject

/**
 * Maps "#RRGGBB" hex color to regular rgb integer and vice versa.
 */
class HexColorToRgbColorMapper @Inject constructor() : BaseTwoWayMapper<ColorMode.Color, Int> {

    /**
     * HEX_COLOR_INT_FORMAT masks off the alpha byte and keeps the 24 RGB bits.
     */
    private companion object {
        const val HEX_COLOR_INT_FORMAT = 0xFFFFFF
        const val RADIX_16 = 16
    }


    /**
     * Maps "#RRGGBB" hex color to an opaque RGB integer e.g. 0xffff0000
     */
    override fun map(entity: ColorMode.Color): Int {
        // Color.rgb always sets alpha to 0xFF, so any alpha in value is replaced. For example,
        // 0x00FF0000 maps to 0xFFFF0000.
        return Color.rgb(Color.red(entity.value), Color.green(entity.value), Color.blue(entity.value))
    }


    override fun map(list: List<ColorMode.Color>): List<Int> = super.map(list)


    /**
     *  Maps regular rgb integer e.g. 0xff0000 to "#RRGGBB", dropping the alpha channel
     */
    override fun mapInverse(entity: Int): ColorMode.Color {
        // Alpha is masked off before formatting. For example, 0xFFFF0000 gives "FF0000", which
        // parses back to 0xFF0000.
        val parsed = String.format(Locale.US, "%06X", entity and HEX_COLOR_INT_FORMAT)
        return ColorMode.Color(parsed.toInt(RADIX_16))
    }

    override fun mapInverse(list: List<Int>): List<ColorMode.Color> = super.mapInverse(list)

}
