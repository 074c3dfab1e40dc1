/*
 * Shows a bottom sheet with a single "turn off silent mode" entry. The host registers a listener
 * with setListener. onCreateView attaches an adapter over the shared item list and fills it
 * through refresh. A tap on the entry closes the sheet and then asks the listener to turn silent
 * mode off.
 */
package com.lansalor.app.settings.doorbell

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import com.lansalor.app.R
import com.lansalor.app.widget.bottomsheet.ExpandedBottomSheetDialogFragment
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item

class SettingsSilentModeBottomSheetFragment : ExpandedBottomSheetDialogFragment(), AdapterView.OnItemClickListener {

    /**
     * Optional: when no listener is set, a tap only dismisses the sheet.
     */
    private var listener: SilentModeBottomSheetListener? = null
    private val items = ArrayList<Item>()
    private lateinit var turnOffSilentModeItem: Item
    private lateinit var adapter: EntryAdapter

    fun setListener(bottomSheetListener: SilentModeBottomSheetListener) {
        listener = bottomSheetListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_doorbell_bottom_sheet, container, false)
        val lv = view.findViewById<View>(R.id.listView_settings) as ListView
        lv.onItemClickListener = this
        adapter = EntryAdapter(activity, items)
        lv.adapter = adapter

        // Created before refresh, which adds it to the list, so it must be set before the first
        // refresh call.
        turnOffSilentModeItem = EntryItem(getString(com.lansalor.commonresources.R.string.turnOffSilentModeLabel), null)
        refresh()
        return view
    }

    private fun refresh() {
        // Clearing first means repeated calls always leave exactly one entry rather than
        // duplicates.
        items.clear()
        items.add(turnOffSilentModeItem)
        adapter.notifyDataSetChanged()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Ignores the tap if the adapter has no item at that position.
        val item = adapter.getItem(position) ?: return
        when (item) {
            turnOffSilentModeItem -> {
                // The sheet is closed before the callback runs, so the listener acts after the
                // dismiss request.
                dismiss()
                listener?.turnOffSilentMode()
            }
        }
    }

    interface SilentModeBottomSheetListener {
        fun turnOffSilentMode()
    }
}
