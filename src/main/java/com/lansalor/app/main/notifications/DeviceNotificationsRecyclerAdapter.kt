/*
 * Binds each DeviceNotification into a freshly inflated item layout and hands every click back to
 * the two callbacks given at construction. A tap on an action button passes only the action's type
 * and device id, while a tap on the dismiss icon passes the whole notification, so the caller
 * decides what to run or record.
 */
package com.lansalor.app.main.notifications

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.lansalor.app.databinding.DeviceNotificationItemBinding
import com.lansalor.app.main.notifications.model.ActionType
import com.lansalor.app.main.notifications.model.DeviceAction
import com.lansalor.app.main.notifications.model.DeviceNotification
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter

/**
 * One card per device notification: title, description, up to two action buttons and a dismiss
 * icon. Buttons without an action and the icon without a dismiss action are hidden.
 */
class DeviceNotificationsRecyclerAdapter(
    private val onActionClick: (actionType: ActionType, deviceId: String?) -> Unit,
    private val onDismissClick: (notification: DeviceNotification) -> Unit
) : BaseRecyclerAdapter<DeviceNotification, DeviceNotificationsRecyclerAdapter.ViewHolder>() {

    /**
     * The row is inflated with attachToParent false because RecyclerView attaches each row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        DeviceNotificationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    /**
     * Inner, so each holder can reach the adapter's two callbacks.
     */
    inner class ViewHolder(private val binding: DeviceNotificationItemBinding) :
        BaseRecyclerAdapter.ViewHolder<DeviceNotification>(binding.root) {

        override fun bind(item: DeviceNotification) {
            with(binding) {
                title.text = item.title
                title.isVisible = !item.title.isNullOrEmpty()
                description.text = item.description
                description.isVisible = !item.description.isNullOrEmpty()
                bindAction(primaryAction, item.action)
                bindAction(secondaryAction, item.negativeAction)
                dismiss.isVisible = item.dismissAction != null
                dismiss.setOnClickListener { onDismissClick(item) }
            }
        }

        // Rows are reused, so visibility, text and listener are all set on every bind and a
        // recycled row keeps nothing of its previous notification. With a null action the button
        // is hidden and its listener does nothing.
        private fun bindAction(view: TextView, action: DeviceAction?) {
            view.isVisible = action != null
            view.text = action?.text
            view.setOnClickListener { action?.let { onActionClick(it.type, it.deviceId) } }
        }
    }
}
