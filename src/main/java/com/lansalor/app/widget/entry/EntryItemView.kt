/*
 * Shows one Item in a FrameLayout by building an EntryAdapter over a one-element list and adding
 * the view it returns for position 0. Nothing shows until setup is called, and each later call
 * clears the old child and builds a new one. Row taps and edit taps go to two optional callbacks
 * kept in fields and read at tap time. Subclasses override onCreateAdapter to hook more adapter
 * events, and they keep the edit hook by calling super.
 */
package com.lansalor.app.widget.entry

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.utils.AttrUtil

open class EntryItemView<T : Item> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var clickListener: ((T) -> Unit)? = null
    private var editClickListener: ((T) -> Unit)? = null

    var item: T? = null
        private set

    init {
        isClickable = true
    }

    /**
     * Create list item with [item] data.
     */
    fun setup(item: T) {
        this.item = item
        // Clears the previous row so repeated setup calls replace it instead of stacking rows.
        removeAllViews()
        addView(onCreateAdapter(item).getView(0, null, this).apply {
            isEnabled = item.isEnabled
            setBackgroundResource(AttrUtil.getResourceFromAttr(this@EntryItemView.context, android.R.attr.itemBackground))
            setOnClickListener {
                // Passes the item given to this setup call, which the lambda captures.
                clickListener?.invoke(item)
            }
        })
    }

    protected open fun onCreateAdapter(item: T): EntryAdapter {
        return EntryAdapter(context, arrayListOf(item)).apply {
            setOnEditClickListener {
                editClickListener?.invoke(item)
            }
        }
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        clickListener = { listener.onItemClick(it) }
    }

    fun setItemClickListener(listener: (T) -> Unit) {
        clickListener = listener
    }

    fun setItemEditClickListener(listener: OnItemClickListener) {
        editClickListener = { listener.onItemClick(it) }
    }

    fun setItemEditClickListener(listener: (T) -> Unit) {
        editClickListener = listener
    }

    interface OnItemClickListener {

        /**
         * Typed as Item, not T, so one implementation can serve views of any item type.
         */
        fun onItemClick(item: Item)
    }
}
