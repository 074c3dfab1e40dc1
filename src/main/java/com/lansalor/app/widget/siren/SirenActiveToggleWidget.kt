/*
 * The widget inflates its layout, attaches a private BaseAdapter to the auto-height list and
 * starts hidden. setSirens swaps in a new list and shows the widget only when that list is not
 * empty. A row calls onSirenTurnOffListener when its switch goes off; SirenActiveToggleController
 * sets this listener in its constructor.
 */
package com.lansalor.app.widget.siren

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout

import com.lansalor.app.R
import com.lansalor.app.databinding.WidgetDevicesSirenActiveItemBinding
import com.lansalor.devices.siren.SirenModule
import com.lansalor.ui.listview.AutoHeightListView

/**
 * Lists the sirens that are sounding, each with a switch that turns it off. The widget is hidden
 * while the list is empty.
 */
class SirenActiveToggleWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val adapter = SirensAdapter()

    /**
     * While this is null, turning a switch off changes only the switch itself.
     */
    var onSirenTurnOffListener: ((SirenModule) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_devices_siren_active, this, true)
        findViewById<AutoHeightListView>(R.id.lvSirens).adapter = adapter
        visibility = View.GONE
    }

    fun setSirens(sirens: List<SirenModule>) {
        adapter.sirens = sirens
        adapter.notifyDataSetChanged()
        visibility = if (sirens.isEmpty()) View.GONE else View.VISIBLE
    }

    private inner class SirensAdapter : BaseAdapter() {
        var sirens: List<SirenModule> = emptyList()

        override fun getCount(): Int = sirens.size

        override fun getItem(position: Int): SirenModule = sirens[position]

        /**
         * Ids are list positions, so an id can refer to a different siren after setSirens.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val binding = convertView?.let { WidgetDevicesSirenActiveItemBinding.bind(it) }
                ?: WidgetDevicesSirenActiveItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val siren = getItem(position)
            binding.listItemEntryTitle.text = siren.deviceName
            // The listener is detached before the row is forced to checked, so that no listener
            // bound to a recycled row's earlier siren is called. Each row starts checked because
            // only sirens that are on are listed. The new listener then captures this row's siren.
            binding.listItemSwitch.setOnCheckedChangeListener(null)
            binding.listItemSwitch.isChecked = true
            binding.listItemSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (!isChecked) {
                    onSirenTurnOffListener?.invoke(siren)
                }
            }
            return binding.root
        }
    }
}
