/*
 * Shows check items as tappable rows and reports the adapter's full item list after each tap. A
 * tap flips isChecked on the model object itself, updates that row's views directly, then calls
 * the constructor callback. Edit mode is held in the adapter, and setEditModeAndUpdate must be
 * used to change it so that bound rows pick up the new flag.
 */
package com.lansalor.routines.ui.geofencing.people

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lansalor.routines.databinding.CircleCheckItemBinding
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter

internal class CheckItemsAdapter(
	private val checkItemChanged: (List<CheckItemModel>) -> Unit
) : BaseRecyclerAdapter<CheckItemModel, BaseRecyclerAdapter.ViewHolder<CheckItemModel>>() {

	private var isEditAlowed = true

	fun setEditModeAndUpdate(editAllowed: Boolean) {
		// notifyDataSetChanged rebinds every row, so bind re-reads the flag; without it, visible
		// rows keep their old enabled state and alpha.
		isEditAlowed = editAllowed
		notifyDataSetChanged()
	}

	/**
	 * Each holder gets the edit flag current at creation, and bind reads the adapter's current flag
	 * when it is attached. Its callback reports the adapter's whole
	 * items list.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerAdapter.ViewHolder<CheckItemModel> =
		CircleCheckItemHolder(
			CircleCheckItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
			isEditAlowed
		) { checkItemChanged(List(itemCount) { getItem(it) }) }

	class CircleCheckItemHolder(
		private val binding: CircleCheckItemBinding,
		private val isEditAllowed: Boolean,
		private val checkItemChanged: () -> Unit
	) : BaseRecyclerAdapter.ViewHolder<CheckItemModel>(binding.root) {

		override fun bind(item: CheckItemModel) {
			// If the holder is not attached to a CheckItemsAdapter, bindingAdapter is not one, so
			// the flag captured when the holder was created is used instead.
			val isEditAllowed = (bindingAdapter as? CheckItemsAdapter)?.isEditAlowed ?: this.isEditAllowed
			with(binding) {
				root.isEnabled = isEditAllowed
				root.setOnClickListener {
					// The model is mutated in place, so the list built in the callback already
					// holds the new value; no notify call is made.
					item.isChecked = !item.isChecked
					checkBox.isChecked = item.isChecked
					// Full alpha only when editing is allowed and the item is checked; a checked
					// item in read-only mode still shows at 0.3.
					description.alpha = if (isEditAllowed && item.isChecked) ENABLED_ALPHA
					else DISABLED_ALPHA
					checkItemChanged.invoke()
				}
				with(checkBox) {
					isChecked = item.isChecked
					isEnabled = isEditAllowed
				}
				// A null iconId leaves the image view as it was.
				item.iconId?.let { icon.setImageResource(it) }
				description.text = item.name
				description.alpha = if (isEditAllowed && item.isChecked) ENABLED_ALPHA
				else DISABLED_ALPHA
			}
		}

		companion object {
			private const val DISABLED_ALPHA = 0.3f
			private const val ENABLED_ALPHA = 1f
		}

	}
}
