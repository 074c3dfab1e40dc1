/*
 * Shows up to four guide steps in a RecyclerView. Each row is inflated from a layout chosen by the
 * caller but bound through the default item binding, so a custom layout must contain the same view
 * IDs. Each row gets a numbered image picked by its adapter position.
 */
package com.lansalor.app.setup.fragment.guide

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.lansalor.app.R
import com.lansalor.app.databinding.ItemSetupGuideDefaultBinding
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter

class GuideItemsAdapter(
    items: List<GuideItem>,
    @LayoutRes
    private val itemLayoutResource: Int = R.layout.item_setup_guide_default,
) : BaseRecyclerAdapter<GuideItem, GuideItemsAdapter.GuideItemViewHolder>(
    items
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideItemViewHolder {
        return GuideItemViewHolder(parent, itemLayoutResource)
    }


    class GuideItemViewHolder(parent: ViewGroup, @LayoutRes layoutResource: Int) :
        ItemViewHolder<GuideItem>(parent, layoutResource) {

        /**
         * Binding by ID means a custom layout lacking these views fails here, when the holder is
         * created.
         */
        val binding: ItemSetupGuideDefaultBinding = ItemSetupGuideDefaultBinding.bind(itemView)

        override fun bind(item: GuideItem) {
            // The number image comes from the row position, so a fifth row (position 4) throws
            // instead of binding.
            binding.ivGuideItemNumber.setImageResource(imageResource)
            // A null title or description hides that view entirely rather than showing blank text.
            binding.tvGuideItemTitle.visibility = if (item.title != null) View.VISIBLE else View.GONE
            binding.tvGuideItemTitle.text = item.title
            binding.tvGuideItemDescription.visibility = if (item.description != null) View.VISIBLE else View.GONE
            binding.tvGuideItemDescription.text = item.description
        }

        private val imageResource: Int
            get() = when (bindingAdapterPosition) {
                0 -> R.drawable.img_n1
                1 -> R.drawable.img_n2
                2 -> R.drawable.img_n3
                3 -> R.drawable.img_n4
                else ->
                    throw IllegalArgumentException("Unsupported position - $bindingAdapterPosition")
            }
    }
}
