package com.lansalor.app.dashboard.items

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.databinding.DashboardItemBinding
import com.lansalor.app.databinding.DashboardItemFloodlightBinding
import com.lansalor.app.databinding.DashboardItemKeypadBinding
import com.lansalor.app.databinding.DashboardItemLargeCamBinding
import com.lansalor.app.databinding.DashboardItemMediumCamBinding
import com.lansalor.app.databinding.DashboardItemSensorBinding
import com.lansalor.app.databinding.DashboardItemSmallCamBinding

/**
 * One holder per dashboard row layout. Every row has a remove button that the adapter shows only in
 * edit mode.
 */
sealed class DashboardBaseViewHolder(itemView: View, val removeButton: ImageView) : RecyclerView.ViewHolder(itemView) {

    class CameraLarge(val binding: DashboardItemLargeCamBinding) : DashboardBaseViewHolder(binding.root, binding.delete)

    class CameraMedium(val binding: DashboardItemMediumCamBinding) : DashboardBaseViewHolder(binding.root, binding.delete)

    class CameraSmall(val binding: DashboardItemSmallCamBinding) : DashboardBaseViewHolder(binding.root, binding.delete)

    class Sensor(val binding: DashboardItemSensorBinding) : DashboardBaseViewHolder(binding.root, binding.delete)

    class Light(val binding: DashboardItemFloodlightBinding) : DashboardBaseViewHolder(binding.root, binding.delete)

    class Keypad(val binding: DashboardItemKeypadBinding) : DashboardBaseViewHolder(binding.root, binding.delete)

    /**
     * Row for a widget type the dashboard cannot show. Its layout has no remove button, so the
     * holder keeps a detached one that is never displayed.
     */
    class ErrorHolder(val binding: DashboardItemBinding) :
        DashboardBaseViewHolder(binding.root, ImageView(binding.root.context))
}
