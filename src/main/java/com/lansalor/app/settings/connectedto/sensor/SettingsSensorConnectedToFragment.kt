/*
 * Shows a sensor's "connected to" settings as a list. onCreate creates the item creator and sends
 * clicks on the range-finder row to the registered action listener. createPresenter looks up the
 * sensor by the unique id in the bundle, and that presenter later calls setData to rebuild the
 * list. setData does nothing until onCreate has created the item creator.
 */
package com.lansalor.app.settings.connectedto.sensor

import android.os.Bundle

import com.lansalor.app.R
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item

class SettingsSensorConnectedToFragment :
    SettingsListViewFragment(R.layout.settings_connected_to_list),
    SettingsSensorConnectedToContract.View {

    private var itemCreator: SettingsSensorConnectedToItemCreator? = null

    private var itemSsid: EntryItem? = null
    private var itemRangeFinder: EntryItem? = null

    private var actionListener: SettingsSensorConnectedToContract.ActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        itemCreator = SettingsSensorConnectedToItemCreator(context)

        setOnItemClickListener(object : SettingsListView.OnItemClickListener {
            // Only the stored range-finder row is handled. Clicks on any other row, such as the
            // SSID row, do nothing.
            override fun onItemClick(item: Item?) {
                when (item) {
                    itemRangeFinder -> actionListener?.onRangeFinderAction()
                }
            }
        })
    }

    override fun setData(ssid: String, hasRangerFinder: Boolean) {
        // Returns without changing the list if called before onCreate has built the creator.
        val creator = itemCreator ?: return
        val items = mutableListOf<Item>()
        // The also block runs after the first separator is added. The list is separator and SSID,
        // then optionally separator, range finder and description. That gives 2 items when
        // hasRangerFinder is false and 5 when it is true.
        items.add(creator.createSeparatorItem()).also {
            items.add(creator.createSsidItem(ssid).also {
                itemSsid = it
            })

            // Range finder may be hidden based on if certain firmware/device capability exist.
            if (hasRangerFinder) {
                val rangeFinder = creator.createRangeFinderItem().also {
                    // Stored so the click listener from onCreate can recognise this row by
                    // comparison.
                    itemRangeFinder = it
                }

                items.add(creator.createSeparatorItem())
                items.add(rangeFinder)
                items.add(creator.createRangeFinderDescriptionItem())
            }
        }
        // Replaces the whole list on each call rather than updating rows in place.
        setItems(items)
    }

    override fun setActionListener(actionListener: SettingsSensorConnectedToContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun createPresenter(bundle: Bundle?): SettingsSensorConnectedToPresenter? {
        // If the bundle or key is absent, uniqueId is null. If no SensorInfo matches the id, no
        // presenter is created.
        val uniqueId: String? = bundle?.getString("com.lansalor.app.UNIQUE_ID")
        return DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, SensorInfo::class.java)?.let {
            SettingsSensorConnectedToPresenter(it)
        }
    }

    /**
     * Builds a new router around the current navigator on every access.
     */
    override val router: SettingsSensorConnectedToContract.Router
        get() = SettingsSensorConnectedToRouter(navigator)
}
