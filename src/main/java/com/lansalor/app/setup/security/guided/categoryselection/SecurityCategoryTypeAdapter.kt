/*
 * Shows a list of security category items as tappable rows, one row per item in the order given.
 * Each row is inflated from the selection item layout and filled with the item's title, content
 * description and image. A tap on a row passes that item's category to the function supplied at
 * construction.
 */
package com.lansalor.app.setup.security.guided.categoryselection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.databinding.SetupProductSelectionItemBinding

/**
 * SecurityCategoryTypeAdapter
 * <pre>
 * Adapter for the type of security being setup
 * </pre>
 */
class SecurityCategoryTypeAdapter(
    private val dataSet: List<SecurityCategoryTypeItem>,
    private val securityCategoryTypeListener: (SecurityCategoryType) -> Unit
) :
    RecyclerView.Adapter<SecurityCategoryTypeAdapter.SelectionViewHolder>() {

    class SelectionViewHolder(private val itemBinding: SetupProductSelectionItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(item: SecurityCategoryTypeItem) {
            itemBinding.setupProductSelectionItemProductTitle.text = item.title
            itemBinding.setupProductSelectionItemProductTitle.contentDescription = item.contentDescription
            itemBinding.setupProductSelectionItemImage.setImageResource(item.imageRes)

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SelectionViewHolder {
        // Passing false for attachToParent leaves adding the view to RecyclerView, which attaches
        // rows itself.
        val binding = SetupProductSelectionItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SelectionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
        // The listener is set again on every bind, so a recycled view reports the category of its
        // current position.
        holder.itemView.setOnClickListener {
            securityCategoryTypeListener(dataSet[position].categoryType)
        }

        holder.bind(dataSet[position])
    }

    /**
     * An empty list shows no rows.
     */
    override fun getItemCount() = dataSet.size
}
