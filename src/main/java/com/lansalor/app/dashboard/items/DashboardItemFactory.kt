package com.lansalor.app.dashboard.items

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lansalor.app.databinding.DashboardItemBinding
import com.lansalor.app.databinding.DashboardItemFloodlightBinding
import com.lansalor.app.databinding.DashboardItemKeypadBinding
import com.lansalor.app.databinding.DashboardItemLargeCamBinding
import com.lansalor.app.databinding.DashboardItemMediumCamBinding
import com.lansalor.app.databinding.DashboardItemSensorBinding
import com.lansalor.app.databinding.DashboardItemSmallCamBinding
import com.lansalor.dashboard.data.DashboardItemType

/**
 * Builds the dashboard row holder for a view type from DashboardItemType.convert and tells the
 * grid how many columns that row takes. The grid has SPAN_COUNT columns: camera streams and medium
 * devices take the full width, small cards one column. In landscape a medium camera takes one
 * column, so two medium streams stand side by side.
 */
class DashboardItemFactory(var isLandscapeScreen: Boolean) {

    companion object {
        const val SPAN_COUNT = 2
    }

    fun generateView(parent: ViewGroup, viewType: @DashboardItemType Int): DashboardBaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            DashboardItemType.LARGE_CAMERA_STREAMING ->
                DashboardBaseViewHolder.CameraLarge(DashboardItemLargeCamBinding.inflate(inflater, parent, false))
            DashboardItemType.MEDIUM_CAMERA_STREAMING ->
                DashboardBaseViewHolder.CameraMedium(DashboardItemMediumCamBinding.inflate(inflater, parent, false))
            DashboardItemType.SMALL_CAMERA_STATUS ->
                DashboardBaseViewHolder.CameraSmall(DashboardItemSmallCamBinding.inflate(inflater, parent, false))
            DashboardItemType.SMALL_LIGHT, DashboardItemType.SMALL_FLOODLIGHT ->
                DashboardBaseViewHolder.Light(DashboardItemFloodlightBinding.inflate(inflater, parent, false))
            DashboardItemType.SMALL_KEYPAD ->
                DashboardBaseViewHolder.Keypad(DashboardItemKeypadBinding.inflate(inflater, parent, false))
            DashboardItemType.SMALL_ACCESS,
            DashboardItemType.SMALL_MOTION,
            DashboardItemType.SMALL_WATER_LEAK,
            DashboardItemType.SMALL_BRIGHTNESS,
            DashboardItemType.SMALL_SMOKE,
            DashboardItemType.SMALL_TEMPERATURE,
            DashboardItemType.SMALL_AIR_QUALITY,
            DashboardItemType.SMALL_HUMIDITY,
            DashboardItemType.SMALL_SIREN,
            DashboardItemType.MEDIUM_DEVICE,
            DashboardItemType.CUSTOM,
            DashboardItemType.UNKNOWN ->
                DashboardBaseViewHolder.Sensor(DashboardItemSensorBinding.inflate(inflater, parent, false))
            // Door lock, garage door, thermostat and ERROR have no card yet.
            else -> DashboardBaseViewHolder.ErrorHolder(DashboardItemBinding.inflate(inflater, parent, false))
        }
    }

    fun getSpanSize(viewType: @DashboardItemType Int): Int {
        return when (viewType) {
            DashboardItemType.LARGE_CAMERA_STREAMING, DashboardItemType.MEDIUM_DEVICE -> SPAN_COUNT
            DashboardItemType.MEDIUM_CAMERA_STREAMING -> if (isLandscapeScreen) 1 else SPAN_COUNT
            else -> 1
        }
    }
}
