package com.lansalor.app.setup.fragment.chimev2

import android.net.wifi.WifiManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lansalor.app.R
import com.lansalor.app.databinding.WifiListItemLyrebirdBinding
import com.lansalor.app.setup.bellchime.chimev2.softap.response.WifiEncrypt
import com.lansalor.app.setup.bellchime.chimev2.softap.response.WifiNetwork

/**
 * Represents an adapter for a list of WiFi networks found by a ChimeV2.
 * It uses `wifi_list_item_lyrebird` as its layout and maintains a callback for
 * when the user selects a network. Only one network may be selected at a time.
 *
 * @constructor Callback which helps the adapter notify the user that
 * a network has been selected by them.
 */
internal class ChimeV2NetworkListAdapter(private val onNetworkSelected: (selectedSsid: String) -> Unit) :
    RecyclerView.Adapter<ChimeV2NetworkListAdapter.ViewHolder>() {
    /**
     * The list of networks to display.
     */
    var items: List<WifiNetwork>? = null
        set(value) {
            // Replacing the list clears the selection, so an SSID chosen from an earlier list is
            // never shown as selected in the new one.
            field = value
            selectedSsid = null
            notifyDataSetChanged()
        }

    /**
     * The network that the user has selected.
     */
    var selectedSsid: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        LayoutInflater.from(parent.context).inflate(
            R.layout.wifi_list_item_lyrebird,
            parent,
            false,
        ).run(::ViewHolder)

    /**
     * The non-null assertion holds because rows are bound only for positions below getItemCount,
     * which is 0 while items is null.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(items!![position], selectedSsid) {
            selectedSsid = it
            onNetworkSelected(it)
            // A full refresh rebinds every row, so the previously selected row hides its check
            // mark and only one row shows it.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items?.size ?: 0

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = WifiListItemLyrebirdBinding.bind(view)

        /**
         * Fills the view holder with relevant details about the given @param
         *  item. Other @param details are necessary to control the state of the
         * item.
         */
        fun bind(
            item: WifiNetwork,
            selectedSsid: String?,
            onClickListener: (selectedSsid: String) -> Unit,
        ) = with(binding) {
            tvTitle.text = item.ssid
            ivLock.visibility = if (item.encrypt == WifiEncrypt.OPEN) View.GONE else View.VISIBLE
            ivSelected.visibility = if (item.ssid == selectedSsid) View.VISIBLE else View.GONE
            // With 3 levels the RSSI maps to 0, 1 or 2, which picks the signal drawable level.
            ivNetwork.setImageLevel(WifiManager.calculateSignalLevel(item.rssi, 3))
            // The click listener reads the SSID from this tag rather than capturing the item.
            root.tag = item.ssid
            root.setOnClickListener {
                // The check mark shows at once; the adapter's callback then refreshes all rows.
                ivSelected.visibility = View.VISIBLE
                val ssid = it.tag as String
                onClickListener(ssid)
            }
        }
    }
}
