/*
 * Shows a camera's Arlo RF settings and forwards taps through the action listener the presenter
 * registers. setDevice stores the camera and hub and seeds the switch from the base station's RF
 * data. setArloRFConnectionState replaces that value. Both rebuild the list through refresh. The
 * rows depend only on whether a hub is present, and the item fields kept from the last rebuild let
 * the listeners tell which row was tapped.
 */
package com.lansalor.app.settings.connectedto.wifi.multi

import android.os.Bundle
import com.lansalor.app.R
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.ISwitchClicked
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.view.ArloToolbar

/**
 * The camera's Arlo RF link: with a paired security hub, the RF switch, the hub and unpairing;
 * without one, pairing.
 */
class SettingsConnectedToArloRFFragment :
    SettingsListViewFragment(R.layout.settings_connected_to_list),
    SettingsConnectedToArloRFContract.View {

    /**
     * Latest camera and hub from setDevice. refresh draws nothing until the device is set.
     */
    private var actionListener: SettingsConnectedToArloRFContract.ActionListener? = null
    private var device: CameraInfo? = null
    private var hub: SecurityHub? = null

    /** Null until setDevice; setArloRFConnectionState then overrides the device's reported value. */
    private var isArloRFEnabled: Boolean? = null

    /**
     * Rows from the last refresh. A row that the current layout lacks is null, so it matches no
     * tap.
     */
    private var arloRFSwitchItem: EntryItemSwitch? = null
    private var pairItem: EntryItem? = null
    private var unpairItem: EntryItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnItemClickListener(createOnItemClickListener())
        setOnSwitchClickListener(createOnSwitchClickListener())
    }

    private fun createOnItemClickListener(): SettingsListView.OnItemClickListener = object : SettingsListView.OnItemClickListener {
        override fun onItemClick(item: Item) {
            when (item) {
                pairItem -> actionListener?.toPairSecurityDevice()
                unpairItem -> actionListener?.unpairSecurityDevice()
                else -> Unit
            }
        }
    }

    private fun createOnSwitchClickListener(): ISwitchClicked = ISwitchClicked { item ->
        if (item == arloRFSwitchItem) {
            // Stored before the listener call, so a later refresh keeps the switch where the user
            // left it until setDevice or setArloRFConnectionState sets another value.
            isArloRFEnabled = item.isSwitchOn
            actionListener?.arloRFConnectionStateUpdated(item.isSwitchOn)
        }
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(com.lansalor.commonresources.R.string.a04c8bec8951443a59838357a83de0a0c)
    }

    override fun setActionListener(listener: SettingsConnectedToArloRFContract.ActionListener) {
        actionListener = listener
    }

    override fun setDevice(device: CameraInfo, hub: SecurityHub?) {
        this.device = device
        this.hub = hub
        // Only an explicit true from the RF data turns the switch on. A missing base station or
        // missing RF data reads as off.
        isArloRFEnabled = device.parentBasestation?.arloRFData?.isRadioModeEnabled == true
        refresh()
    }

    override fun setArloRFConnectionState(isEnabled: Boolean) {
        isArloRFEnabled = isEnabled
        refresh()
    }

    private fun refresh() {
        // If setArloRFConnectionState comes first, its value is stored but nothing is drawn until
        // setDevice.
        if (device == null) return
        val items = mutableListOf<Item>()
        // A local copy lets the nullable property smart-cast inside the branch.
        val hub = hub
        if (hub != null) {
            arloRFSwitchItem = EntryItemSwitch(getString(com.lansalor.commonresources.R.string.a04c8bec8951443a59838357a83de0a0c)).also {
                it.isSwitchOn = isArloRFEnabled == true
                items.add(it)
            }
            // A read-only row naming the hub. It is kept in no field, so tapping it does nothing.
            // A null device name shows as empty text.
            EntryItem(getString(com.lansalor.commonresources.R.string.chime_device_settings_connected_to)).also {
                it.text = hub.deviceName ?: ""
                items.add(it)
            }
            unpairItem = EntryItem(getString(com.lansalor.commonresources.R.string.settings_arlo_rf_label_unpair)).also {
                items.add(it)
            }
            // Clearing the field for the other layout's row keeps an item from an earlier rebuild
            // from matching a tap.
            pairItem = null
        } else {
            // Without a hub there is no switch or unpair row, only the pairing entry.
            arloRFSwitchItem = null
            unpairItem = null
            pairItem = EntryItem(getString(com.lansalor.commonresources.R.string.Setup_Pin)).also {
                it.isArrowVisible = true
                items.add(it)
            }
        }
        setItems(items)
    }

    /**
     * A missing bundle or id passes null to the camera lookup. An unknown camera gives no
     * presenter.
     */
    override fun createPresenter(bundle: Bundle?): SettingsConnectedToArloRFContract.Presenter? =
        DeviceUtils.getInstance().getCameraByUniqueId(bundle?.getString("com.lansalor.app.UNIQUE_ID"))?.let {
            SettingsConnectedToArloRFPresenter(it)
        }
}
