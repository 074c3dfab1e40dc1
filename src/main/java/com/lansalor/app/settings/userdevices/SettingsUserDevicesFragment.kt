/*
 * Base fragment that shows a presenter's devices as rows in a list. The presenter pushes
 * DeviceItems through setItems, which rebuilds the row list, adds each group's members as indented
 * rows right after the group, and refreshes the adapter. Tapping a row calls its DeviceItem's
 * onClick.
 */
package com.lansalor.app.settings.userdevices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsDeviceSettingsBinding
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item

abstract class SettingsUserDevicesFragment : BaseSettingsViewFragment(R.layout.settings_device_settings), AdapterView.OnItemClickListener, SettingsUserDevicesView {
    /**
     * Created in onCreateView, so setItems must not be called before the view exists, or this
     * lateinit access throws.
     */
    private lateinit var adapter: EntryAdapter
    protected var items = ArrayList<Item>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val binding = SettingsDeviceSettingsBinding.bind(view!!)
        adapter = EntryAdapter(context, items)
        binding.listViewDeviceSettings.adapter = adapter
        binding.listViewDeviceSettings.onItemClickListener = this
        return view
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Rows whose object is not a DeviceItem do nothing when tapped.
        if (items[position].getItemObject() is SettingsUserDevicesPresenter.DeviceItem)
            (items[position].itemObject as SettingsUserDevicesPresenter.DeviceItem).onClick()
    }

    override fun setItems(items: List<SettingsUserDevicesPresenter.DeviceItem>) {
        this.items.clear()
        items.forEach {
            addItem(it, false)

            // Group members are added right after their group row, with isChild true so they get
            // indented padding.
            if (it is SettingsUserDevicesPresenter.GroupDeviceItem) {
                it.items.forEach { groupItem ->
                    addItem(groupItem, true)
                }
            }
        }

        adapter.notifyDataSetChanged()
    }

    fun addItem(device: SettingsUserDevicesPresenter.DeviceItem, isChild: Boolean) {
        val deviceItem = EntryItem(device.name, null)
        deviceItem.itemObject = device
        deviceItem.drawableId = device.drawableId
        deviceItem.isArrowVisible = true

        // Get the view, make sure that you don't show 2 views.
        var view: View? = null
        // When both flags are set the alert view is used; with neither flag the row gets no extra
        // view.
        if (device.showAlert) {
            view = getAlertView() as View
        } else if (device.showBreadcrumb) {
            view = getBreadcrumbView()
        }

        deviceItem.view = view
        // Only child rows get padding, which marks them as members of the group row above.
        deviceItem.setPaddingEnabled(isChild)
        items.add(deviceItem)
    }

    companion object {
        private val TAG = SettingsUserDevicesFragment::class.simpleName
    }
}
