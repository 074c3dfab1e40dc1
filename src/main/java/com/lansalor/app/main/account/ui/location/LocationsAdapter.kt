/*
 * Shows account locations as clickable rows, each with a name, a summary picked from the
 * location's summary kind, and a selected state. Clicking a row passes the location's id to the
 * callback. The selected id lives on the adapter, and changing it redraws the whole list so the
 * highlight moves. The rows come from the list given at construction.
 */
package com.lansalor.app.main.account.ui.location

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.main.account.ui.AccountAndSettingsContract
import com.lansalor.commonresources.R
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter
import com.lansalor.ui.listview.EntryItemView

class LocationsAdapter(
    private val locationItems: List<AccountAndSettingsContract.Location>,
    private val onLocationClick: (locationId: String) -> Unit,
) : BaseRecyclerAdapter<AccountAndSettingsContract.Location, LocationsAdapter.ViewHolder>(locationItems) {

    /**
     * Setting a new id rebinds every row, so the old row loses its highlight and the new one gains
     * it. Null highlights no row.
     */
    var selectedLocationId: String? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseRecyclerAdapter.ViewHolder<AccountAndSettingsContract.Location>(EntryItemView(parent.context)) {

        init {
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                // The position is NO_POSITION while the holder is being removed or updated. Such
                // clicks are ignored rather than used as an index.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val location =
                    locationItems[position]
                onLocationClick(location.id)
            }
            // The row view is created in code without layout params. Match-parent width makes it
            // span the list.
            itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        override fun bind(item: AccountAndSettingsContract.Location) {
            (itemView as EntryItemView).apply {
                setTitle(item.locationName)
                setSummary(
                    when (val state = item.summary) {
                        AccountAndSettingsContract.Location.Summary.Empty -> null
                        AccountAndSettingsContract.Location.Summary.NoPlan -> {
                            resources.getString(
                                R.string.acfbb74594e3c34a2af607b5eff47d7b8
                            )
                        }
                        is AccountAndSettingsContract.Location.Summary.ServicePlan -> state.servicePlanName
                        is AccountAndSettingsContract.Location.Summary.SharedBy -> {
                            resources.getString(R.string.a906e5ea01a72ac1e21e40f5a707d2fed, state.ownerName)
                        }
                    }
                )
                // Matching by id keeps the highlight on the right row even when row positions
                // shift.
                isSelected = item.id == selectedLocationId
            }
        }
    }
}
