/*
 * Shows mode cards in a RecyclerView and binds icon, title, status label and descriptions from
 * ModeCardItem data. Each holder gets its click listener once, when it is created. At tap time the
 * listener finds the item from the holder's current adapter position, so rebinding never needs a
 * new listener. submitList swaps the whole list and redraws every row.
 */
package com.lansalor.routines.ui.modes.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.routines.databinding.ModeCardAdapterItemBinding
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.ui.view.applyOrGone

/**
 * Adapter class for mode cards in Modes page.
 */
class ModeCardAdapter(
  private val listener: OnModeCardItemClickListener? = null
) : RecyclerView.Adapter<ModeCardAdapter.Holder>() {

  private val items = mutableListOf<ModeCardItem>()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
    val inflater = LayoutInflater.from(parent.context)
    val binding = ModeCardAdapterItemBinding.inflate(inflater, parent, false)
    return Holder(binding).apply {
      setOnClickListener {
        // getOrNull turns an invalid or stale position, such as -1 during a change, into no
        // callback. A null domainModeType or a null listener also drops the click.
        items.getOrNull(bindingAdapterPosition)?.domainModeType?.let {
          listener?.onModeCardItemClicked(it)
        }
      }
    }
  }

  override fun onBindViewHolder(holder: ModeCardAdapter.Holder, position: Int) {
    holder.bind(items[position])
  }

  override fun getItemCount(): Int = items.size

  /**
   * The elements are copied into the adapter's own list, so later changes to the caller's list
   * show only after another submitList call.
   */
  fun submitList(items: List<ModeCardItem>) {
    this.items.clear()
    this.items.addAll(items)
    notifyDataSetChanged()
  }

  class Holder(
    private val binding: ModeCardAdapterItemBinding
  ) : RecyclerView.ViewHolder(binding.root) {
    fun bind(modeCardItem: ModeCardItem) {
      binding.icon.setImageResource(modeCardItem.iconDrawableId)
      binding.title.setText(modeCardItem.title)
      binding.label.setText(modeCardItem.statusLabel)
      binding.description.setText(modeCardItem.description)

      binding.bottomDescription.applyOrGone(modeCardItem.bottomDescription.isNotBlank()) {
        setText(modeCardItem.bottomDescription)
      }
    }

    fun setOnClickListener(block: (View) -> Unit) =
      binding.root.setOnClickListener(block)
  }

  /**
   * An interface to notify when an item has been clicked.
   */
  fun interface OnModeCardItemClickListener {
    /**
     * Called when an item has been clicked.
     */
    fun onModeCardItemClicked(modeType: ModeType)
  }
}
