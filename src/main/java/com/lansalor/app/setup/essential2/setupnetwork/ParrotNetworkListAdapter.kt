/*
 * Adapter for the scanned Wi-Fi list. Each row shows an SSID, a lock icon for secured networks,
 * signal bars and a check mark on the selected row. Tapping a row reports it to onNetworkSelected
 * and redraws every row, and assigning a new items list clears the selection.
 */
package com.lansalor.app.setup.essential2.setupnetwork

import android.net.wifi.WifiManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.databinding.WifiListItemParrotBinding
import com.lansalor.ble.model.SSIDResult

class ParrotNetworkListAdapter(private val onNetworkSelected: (SSIDResult) -> Unit) :
    RecyclerView.Adapter<ParrotNetworkListAdapter.ViewHolder>() {
    companion object {
        /**
         * The presenter uses the same bucket count, so the bars shown here and its weak-signal
         * check agree.
         */
        const val WIFI_LEVEL_NUMBER = 4
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        private val binding = WifiListItemParrotBinding.bind(v)

        fun bind(item: SSIDResult, selectedItem: SSIDResult?) = with(binding) {
            networkSsid.text = item.ssid
            lockIcon.isVisible = item.flag != SSIDResult.SSID_FLAG.no_security
            // Rows are matched to the selection by SSID, so rows that share an SSID all show as
            // checked.
            val res = if (item.ssid.equals(selectedItem?.ssid)) R.drawable.circle_check_icon else R.drawable.circle_check_icon_unselected
            selectedState.setImageResource(res)
            networkLevel.setImageLevel(
                WifiManager.calculateSignalLevel(
                    item.level,
                    WIFI_LEVEL_NUMBER
                )
            )
        }
    }

    var items: List<SSIDResult>? = null
        set(value) {
            field = value
            // The old selection may not exist in the new list, so it is dropped before everything
            // is redrawn.
            selectedNetworkItem = null
            notifyDataSetChanged()
        }
    private var selectedNetworkItem: SSIDResult? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.wifi_list_item_parrot, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        items?.get(position)?.let { item ->
            holder.bind(item, selectedNetworkItem)
            // The listener is set again on each bind so it holds this row's item; the callback
            // runs before the check mark moves.
            holder.itemView.setOnClickListener {
                onNetworkSelected(item)
                selectedNetworkItem = item
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

}
