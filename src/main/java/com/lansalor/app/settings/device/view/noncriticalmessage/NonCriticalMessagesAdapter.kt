/*
 * Renders NonCriticalMessageModel items as alert cards in a recycler list. onCreateViewHolder
 * always builds the one holder type, and bind maps each model field to a view on the card. An
 * optional field that is null hides its view. Every branch also sets the text and click listener,
 * so a recycled card never keeps a previous item's title, callback or visibility.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage

import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.databinding.AlertCardBinding
import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageModel
import com.lansalor.app.settings.device.view.noncriticalmessage.model.Priority
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter

class NonCriticalMessagesAdapter :
    BaseRecyclerAdapter<NonCriticalMessageModel, BaseRecyclerAdapter.ItemViewHolder<NonCriticalMessageModel>>() {

    inner class NonCriticalMessageViewHolder(parent: ViewGroup) :
        ItemViewHolder<NonCriticalMessageModel>(parent, R.layout.alert_card) {

        private val binding: AlertCardBinding = AlertCardBinding.bind(itemView)

        override fun bind(item: NonCriticalMessageModel) {

            // Only CRITICAL gets the red border; every other priority falls through to purple.
            if (item.priority == Priority.CRITICAL) {
                binding.warningBorder.setBackgroundResource(R.color.warningRed)
            } else {
                binding.warningBorder.setBackgroundResource(R.color.purple)
            }


            // The dismiss button shows only when a callback exists. Clearing the listener on the
            // null branch stops a reused view from firing an old item's dismiss.
            if (item.dismissCallback != null) {
                binding.dismiss.visibility = View.VISIBLE
                binding.dismiss.setOnClickListener { item.dismissCallback.invoke() }
            } else {
                binding.dismiss.visibility = View.GONE
                binding.dismiss.setOnClickListener(null)
            }

            // A null title is blanked as well as hidden, so no stale text remains if the view is
            // shown again.
            if (item.title != null) {
                binding.title.setText(item.title)
                binding.title.visibility = View.VISIBLE
            } else {
                binding.title.setText("")
                binding.title.visibility = View.GONE
            }

            if (item.text != null) {
                binding.description.setText(item.text)
                binding.description.visibility = View.VISIBLE
            } else {
                binding.description.setText("")
                binding.description.visibility = View.GONE
            }

            // The action button needs both a label and a callback. If either is null the button is
            // hidden; for example, a label with no callback gives no button.
            if (item.actionText != null && item.actionCallback != null) {
                binding.action.setText(item.actionText)
                binding.action.visibility = View.VISIBLE
                binding.action.setOnClickListener { item.actionCallback.invoke() }
            } else {
                binding.action.setText("")
                binding.action.visibility = View.GONE
                binding.action.setOnClickListener(null)
            }
        }

    }

    /**
     * viewType is ignored, so every row uses the alert card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NonCriticalMessageViewHolder {
        return NonCriticalMessageViewHolder(parent)
    }
}
