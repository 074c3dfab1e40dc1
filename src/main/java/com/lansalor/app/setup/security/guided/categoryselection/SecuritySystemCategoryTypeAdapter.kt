/*
 * Adapter that draws each SecurityCategoryTypeItem in the product-selection row layout and passes
 * the category of a tapped row to a listener. onCreateViewHolder inflates the binding without
 * attaching it to the parent. bind then fills the title, content description and image from
 * resource IDs.
 */
package com.lansalor.app.setup.security.guided.categoryselection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.databinding.SetupProductSelectionItemBinding

class SecuritySystemCategoryTypeAdapter(
    private val dataSet: Array<SecurityCategoryTypeItem>,
    private val securityCategoryTypeListener: (SecurityCategoryType) -> Unit
) : RecyclerView.Adapter<SecuritySystemCategoryTypeAdapter.SelectionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
        return SelectionViewHolder(SetupProductSelectionItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
        // The click listener indexes dataSet with the position captured at bind time, and the
        // adapter never changes the array.
        holder.itemView.setOnClickListener { securityCategoryTypeListener(dataSet[position].categoryType) }
        holder.bind(dataSet[position])
    }

    override fun getItemCount() = dataSet.size

    class SelectionViewHolder(private val itemBinding : SetupProductSelectionItemBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: SecurityCategoryTypeItem) {
            val resources = itemBinding.root.resources
            itemBinding.setupProductSelectionItemProductTitle.text = resources.getString(item.titleRes)
            // contentDescription is also a string resource ID, so it is resolved the same way as
            // the title.
            itemBinding.setupProductSelectionItemProductTitle.contentDescription = resources.getString(item.contentDescription)
            itemBinding.setupProductSelectionItemImage.setImageResource(item.imageRes)
        }
    }
}
