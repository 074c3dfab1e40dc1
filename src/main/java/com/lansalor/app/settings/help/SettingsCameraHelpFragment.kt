/*
 * Shows four camera help entries and opens a web help dialog when one is tapped. onViewCreated
 * builds the adapter over the shared items list, wires the list view and calls refresh, which
 * fills items and notifies the adapter. onItemClick maps the tapped entry's title back to a URL by
 * matching the same string resources, so the titles in refresh and the branches there must stay in
 * step. The first entry only shows a toast, and the other three resolve the same cameras
 * knowledge-base article.
 */
package com.lansalor.app.settings.help

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import com.lansalor.app.R
import com.lansalor.app.settings.EntryAdapter
import com.lansalor.app.settings.EntryItem
import com.lansalor.app.settings.Item
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment
import com.lansalor.app.settings.fragments.SettingsBaseFragment
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.app.widget.AutoHeightListView

class SettingsCameraHelpFragment : SettingsBaseFragment(R.layout.settings_default_listview), AdapterView.OnItemClickListener {

    /**
     * Backing list shared with the adapter; its capacity matches the four entries refresh adds.
     */
    private val items = ArrayList<Item>(4)
    /**
     * Set in onViewCreated, so refresh must not run before that.
     */
    private lateinit var adapter: EntryAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = EntryAdapter(context, items)
        val listView = view.findViewById<AutoHeightListView>(R.id.settings_listview)
        listView.adapter = adapter
        listView.onItemClickListener = this
        refresh()
    }

    override fun setupHeader(v: View?) {
        v?.findViewById<View>(R.id.settings_bar)?.let { titleBar ->
            val titles = arrayOf(backString, CommonFlowBaseFragment.getResourceString(R.string.help_settings), null)
            bar.setup(titleBar, titles, null, this)
        }
    }

    override fun onTextCmdClick(text: String?) {
        // The back text closes the screen; other header texts are ignored.
        if (text.equals(backString)) onBack()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The cast holds because refresh only adds EntryItem objects.
        val itemTitle = (items[position] as EntryItem).title
        val url: String? = when(itemTitle) {
            getString(R.string.a318994ac32e63ad98423010c160447dc) -> {
                Toast.makeText(context, "Product Tour", Toast.LENGTH_SHORT).show()
                null
            }
            getString(R.string.a863af37214c8b887371b763de863af79) -> {
                DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras).getKbArticleUrl("smartHub")
            }
            getString(R.string.a31eab07b75d38365a313a7d54267c4b5) -> {
                DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras).getKbArticleUrl("smartHub")
            }
            getString(R.string.a41d3850a6a6cff74cb3fc3edff1b144d) -> {
                DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras).getKbArticleUrl("smartHub")
            }
            else -> null
        }

        // A null url, from the first entry or an unmatched title, opens nothing.
        if (url != null) {
            PopupWebSupportDialog.newInstance(null, url)
                    .show(fragmentManager ?: throw NullPointerException(), PopupWebSupportDialog::class.java.simpleName)
        }
    }

    private fun refresh() {
        // Skips filling when the fragment is not attached, since getString needs a context.
        if (!isAdded) return
        items.run {
            // Clearing first keeps repeated calls from duplicating entries.
            clear()
            add(EntryItem(getString(R.string.a318994ac32e63ad98423010c160447dc)).apply { setArrowVisible(true)})
            add(EntryItem(getString(R.string.a863af37214c8b887371b763de863af79)).apply { setArrowVisible(true)})
            add(EntryItem(getString(R.string.a31eab07b75d38365a313a7d54267c4b5)).apply { setArrowVisible(true)})
            add(EntryItem(getString(R.string.a41d3850a6a6cff74cb3fc3edff1b144d)).apply { setArrowVisible(true)})
            adapter.notifyDataSetChanged()
        }
    }
}
