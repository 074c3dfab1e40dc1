/*
 * Supplies the pages for the single-choice confirmation pager. The item list goes to the base
 * infinite pager adapter, and each holder inflates confirmation_page_layout to show one item.
 */
package com.lansalor.app.main.emergency.confirmationdialog.base

import android.view.ViewGroup
import android.widget.TextView
import com.lansalor.app.R
import com.lansalor.app.main.emergency.confirmationdialog.base.models.ConfirmationItemDataModel
import com.lansalor.app.widget.infiniteviewpager.BaseInfiniteViewPager2Adapter
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter

class ConfirmationPageAdapter(
    itemListOriginal: List<ConfirmationItemDataModel>
) : BaseInfiniteViewPager2Adapter<ConfirmationItemDataModel, ConfirmationPageAdapter.EmergencyConfirmViewHolder>(
    itemListOriginal,
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmergencyConfirmViewHolder {
        return EmergencyConfirmViewHolder(parent)
    }

    class EmergencyConfirmViewHolder(parent: ViewGroup) :
        BaseRecyclerAdapter.ItemViewHolder<ConfirmationItemDataModel>(parent, R.layout.confirmation_page_layout) {

        var tvTitle: TextView = itemView.findViewById(R.id.title)
        var tvSubtitle: TextView = itemView.findViewById(R.id.subtitle)

        /**
         * Only title and subtitle are shown; iconId and enabled are not read here. A null title or
         * subtitle leaves that TextView empty.
         */
        override fun bind(model: ConfirmationItemDataModel) {
            tvTitle.text = model.title
            tvSubtitle.text = model.subtitle
        }
    }
}
