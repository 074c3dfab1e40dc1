/*
 * Shows a RecyclerView list that mixes section titles with gateway rows, picking the row kind by
 * whether each entry is a GatewayListItemObject. onCreateViewHolder inflates the layout for that
 * kind. onBindViewHolder casts the entry again and passes it to the matching holder. The gateway
 * holder builds its status text, controller icons, active-mode label and info-block visibility
 * from the GatewayState subclass. It forwards row taps to the ItemClickListener given to the
 * adapter.
 */
package com.lansalor.app.modes.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.modes.model.GatewayItem
import com.lansalor.app.modes.model.GatewayListItem
import com.lansalor.app.modes.model.GatewayListItemObject
import com.lansalor.app.modes.model.GatewayListTitleObject
import com.lansalor.app.modes.model.GatewayState
import com.lansalor.app.modes.model.GatewayStateActiveMode
import com.lansalor.app.modes.model.GatewayStateGeofencing
import com.lansalor.app.modes.model.GatewayStateGettingStatus
import com.lansalor.app.modes.model.GatewayStateOffline
import com.lansalor.app.modes.model.GatewayStateSchedule

/**
 * The listener is passed to every gateway holder when it is created, so all rows share one
 * callback.
 */
class ModeViewGatewayAdapter(
    val objects: ArrayList<GatewayListItem>,
    val itemClickListener: ItemClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_BASESTATION = 0
        private const val TYPE_TITLE = 1
    }

    /**
     * Any entry that is not a GatewayListItemObject counts as a title, and binding then requires
     * it to be a GatewayListTitleObject or the cast throws.
     */
    override fun getItemViewType(position: Int) =
        if (objects[position] is GatewayListItemObject) TYPE_BASESTATION else TYPE_TITLE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_BASESTATION) {
            ModeViewGatewayViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.mode_view_basestation_item_layout, parent, false),
                itemClickListener
            )
        } else {
            ModeViewTitleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.mode_view_title_item_layout, parent, false)
            )
        }
    }

    override fun getItemCount() = objects.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is worked out again from the position, which relies on RecyclerView pairing
        // each position with a holder built for getItemViewType(position); otherwise the holder
        // cast fails.
        if (getItemViewType(position) == TYPE_BASESTATION) {
            (holder as ModeViewGatewayViewHolder).bind(
                holder.itemView.context,
                (objects[position] as GatewayListItemObject).gatewayItem
            )
        } else {
            (holder as ModeViewTitleViewHolder).bind((objects[position] as GatewayListTitleObject).title)
        }
    }

    interface ItemClickListener {
        fun onItemClick(gatewayItem: GatewayItem)
    }

    class ModeViewGatewayViewHolder(
        itemView: View,
        val itemClickListener: ItemClickListener,
    ) : RecyclerView.ViewHolder(itemView) {
        private val textStatus: TextView =
            itemView.findViewById(R.id.mode_bs_text_status)
        private val imageIcon: ImageView =
            itemView.findViewById(R.id.mode_bs_image_icon)
        private val textName: TextView =
            itemView.findViewById(R.id.mode_bs_text_name)
        private val textActive: TextView =
            itemView.findViewById(R.id.mode_bs_text_active_mode)
        private val controllerContainer: LinearLayout =
            itemView.findViewById(R.id.mode_bs_image_controller)
        private val infoContainer: View =
            itemView.findViewById(R.id.mode_bs_info_container)

        fun bind(context: Context, gatewayItem: GatewayItem) {
            // The handler is replaced on every bind and captures this row's gatewayItem. The
            // position check drops taps on a row that is still on screen but no longer bound to an
            // adapter position.
            itemView.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(gatewayItem)
                }
            }
            textName.text = gatewayItem.baseLocation.name
            val status = getTextStatus(context, gatewayItem.gatewayState)
            textStatus.text = status
            textStatus.visibility = if (status != null) View.VISIBLE else View.GONE

            val controllerImages = getImageControllerResources(gatewayItem.gatewayState)
            // The container is cleared before adding because holders are recycled and would keep
            // icons from an earlier row; with no icons it is only hidden.
            if (controllerImages.isEmpty()) {
                controllerContainer.visibility = View.GONE
            } else {
                controllerContainer.removeAllViews()
                controllerContainer.visibility = View.VISIBLE
                for (controllerImage in controllerImages) {
                    val imageView = createControllerImageView(context)
                    imageView.setImageResource(controllerImage)
                    controllerContainer.addView(imageView)
                }
            }
            val activeLabel = getTextActiveState(gatewayItem)
            textActive.text = activeLabel
            textActive.visibility = if (activeLabel == null) View.GONE else View.VISIBLE
            infoContainer.visibility = getInfoContainerState(gatewayItem.gatewayState)
            val locationDrawableId = gatewayItem.baseLocation.locationDrawableId
            // An id of 0 means no icon, and clearing the image stops a recycled holder from
            // showing the previous location's icon.
            if (locationDrawableId != 0) {
                imageIcon.setImageResource(locationDrawableId)
            } else {
                imageIcon.setImageDrawable(null)
            }
        }

        private fun getTextStatus(context: Context, gatewayState: GatewayState): String? {
            return when (gatewayState) {
                is GatewayStateOffline -> context.getString(R.string.status_label_offline)
                is GatewayStateGettingStatus -> context.getString(com.lansalor.commonresources.R.string.status_label_getting_status)
                else -> null
            }
        }

        /**
         * Geofencing gives one or two icons, schedule gives one, and every other state gives an
         * empty list. For example, geofencing with isActiveSchedule true gives
         * [ic_mode_geofencing, ic_mode_schedule], added in that order.
         */
        private fun getImageControllerResources(gatewayState: GatewayState): List<Int> {
            val controllers = arrayListOf<Int>()
            when (gatewayState) {
                is GatewayStateGeofencing -> {
                    controllers.add(R.drawable.ic_mode_geofencing)
                    if (gatewayState.isActiveSchedule) {
                        controllers.add(R.drawable.ic_mode_schedule)
                    }
                }

                is GatewayStateSchedule -> {
                    controllers.add(R.drawable.ic_mode_schedule)
                }
            }
            return controllers
        }

        /**
         * Only geofencing, schedule and active-mode states show a label. It is still null, and so
         * hidden, when activeMode or its name is null.
         */
        private fun getTextActiveState(gatewayItem: GatewayItem): String? {
            return if (gatewayItem.gatewayState is GatewayStateGeofencing ||
                gatewayItem.gatewayState is GatewayStateSchedule ||
                gatewayItem.gatewayState is GatewayStateActiveMode
            ) gatewayItem.baseLocation.activeMode?.modeName
            else null
        }

        /**
         * The info block is hidden in exactly the two states where getTextStatus returns a label,
         * so the status text and the info block are never visible together.
         */
        private fun getInfoContainerState(gatewayState: GatewayState): Int {
            return if (gatewayState is GatewayStateOffline || gatewayState is GatewayStateGettingStatus) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        /**
         * Each icon is a new square ImageView whose side is the device_widget_sensor_icon_width
         * dimension in pixels.
         */
        private fun createControllerImageView(context: Context): ImageView {
            return ImageView(context).apply {
                context.resources.getDimensionPixelSize(R.dimen.device_widget_sensor_icon_width)
                    .also { size ->
                        layoutParams = ConstraintLayout.LayoutParams(size, size)
                    }
            }
        }
    }

    /**
     * A title row only shows the title string of a GatewayListTitleObject.
     */
    class ModeViewTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val subtitle: TextView =
            itemView.findViewById(R.id.mode_bs_text_subtitle)

        fun bind(subtitleText: String) {
            subtitle.text = subtitleText
        }
    }
}
