/*
 * Shows which network a device is connected to, as a list with three rows: an optional network
 * switch, a row for the SSID, and an optional description with a learn-more link. createPresenter
 * builds the presenter from the unique id in the bundle through
 * SettingsConnectedToWiFiPresenter.forDevice. Each call to setNetworkData or
 * setDeviceSupportSmartHubOrBaseStation rebuilds the whole list from its arguments plus the stored
 * ssid. Taps on the change-network button and on the learn-more link go to the events listener,
 * and switch taps go to onSwitchClicked. setConnectedToViewEventsListener must run before any tap
 * reaches the listener.
 */
package com.lansalor.app.settings.connectedto.wifi

import android.os.Bundle
import android.view.View
import com.lansalor.app.R
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.ui.view.ArloToolbar
import com.lansalor.app.utils.spannable.ClickableString
import com.lansalor.app.utils.spannable.ClickableStringBuilder
import com.lansalor.app.widget.ArloButton
import com.lansalor.app.widget.AutoHeightListView

open class SettingsConnectedToWiFiFragment :
    SettingsListViewFragment(R.layout.settings_connected_to_wifi), SettingsConnectedToWiFiView {

    companion object {

        @JvmStatic
        fun newInstance(uniqueId: String): SettingsConnectedToWiFiFragment {
            return SettingsConnectedToWiFiFragment().apply {
                arguments = Bundle(1).apply {
                    // createPresenter reads this same key back, so the two strings must match or
                    // the presenter is given a null id.
                    putString("com.lansalor.app.UNIQUE_ID", uniqueId)
                }
            }
        }
    }

    /**
     * Kept between rebuilds, so setDeviceSupportSmartHubOrBaseStation shows the last SSID given to
     * setNetworkData, or an empty string if none has been given yet.
     */
    private var ssid: String = ""

    /**
     * Assigned only when a build includes the network section, and null until the first such
     * build.
     */
    private var itemSwitchWifi: EntryItemSwitch? = null

    /**
     * lateinit, so a change-network or learn-more tap before setConnectedToViewEventsListener
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: SettingsConnectedToWiFiViewEventsListener

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*>? {
        // A null bundle or a missing key passes null to forDevice.
        val uniqueId: String? = bundle?.getString("com.lansalor.app.UNIQUE_ID")
        return SettingsConnectedToWiFiPresenter.forDevice(uniqueId)
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(R.string.chime_device_settings_connected_to)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AutoHeightListView>(R.id.settings_listview).dividerHeight = 0

        view.findViewById<ArloButton>(R.id.settings_change_network).setOnClickListener {
            listener.onNetworkChangeEvent()
        }

        // Every switch in the list reports here, and onSwitchClicked ignores all but the network
        // switch.
        setOnSwitchClickListener { eis: EntryItemSwitch ->
            onSwitchClicked(eis)
        }
    }

    override fun setConnectedToViewEventsListener(listener: SettingsConnectedToWiFiViewEventsListener) {
        this.listener = listener
    }

    override fun setNetworkData(
        ssid: String,
        showNetworkToggle: Boolean,
        isWifiEnabled: Boolean?
    ) {
        this.ssid = ssid
        // false leaves out the description row with the learn-more link.
        refresh(false, showNetworkToggle, isWifiEnabled)
    }

    override fun showKbArticle(kbArticle: String) {
        var webSupport = PopupWebSupportDialog.newInstance(
            null,
            DeviceSupport.getInstance()
                .getDeviceDescription(ProductType.videoDoorbell).getKbArticleUrl(kbArticle)
        )
        webSupport.show(childFragmentManager, PopupWebSupportDialog::class.java.simpleName)
    }

    override fun setDeviceSupportSmartHubOrBaseStation(
        showNetworkToggle: Boolean,
        isWifiEnabled: Boolean?
    ) {
        // true adds the learn-more description, and the SSID row reuses the stored ssid.
        refresh(true, showNetworkToggle, isWifiEnabled)
    }

    private fun refresh(
        hasBSSupport: Boolean,
        shouldDisplayConnectedToNetworkSection: Boolean = false,
        wifiEnableStatusSwitch: Boolean? = null
    ) {
        setItems(
            createItems(
                hasBSSupport,
                shouldDisplayConnectedToNetworkSection,
                wifiEnableStatusSwitch
            )
        )
    }

    private fun createItems(
        hasBSSupport: Boolean,
        shouldDisplayConnectedToNetworkSection: Boolean = false,
        wifiSwitchEnableStatus: Boolean? = null
    ): ArrayList<Item> {
        val itemsList = ArrayList<Item>()
        if (shouldDisplayConnectedToNetworkSection) {
            val networkItem = EntryItemSwitch(
                getString(R.string.system_settings_device_settings_label_network),
                null
            )
            // When the status is null, the switch keeps whatever default state the item has.
            wifiSwitchEnableStatus?.let {
                networkItem.isSwitchOn = it
            }
            itemsList.add(networkItem)
            itemSwitchWifi = networkItem
        }

        // The SSID row is always added, even when ssid is empty, so the list is never empty.
        itemsList.add(EntryItem(getString(R.string.system_settings_device_settings_wifi_label_ssid), null).apply {
            this.textColorId = getColorIdFromAttr(R.attr.colorAccent)
            this.text = this@SettingsConnectedToWiFiFragment.ssid
        })
        if (hasBSSupport) {
            // Taps on the link text go to listener.onLearnMoreEvent; the tapped text itself is not
            // used.
            val learnMoreListener = object : ClickableStringBuilder.SpannableClick {
                override fun onClick(text: String?) {
                    listener.onLearnMoreEvent()
                }
            }
            val connectedToBSListDescriptionInstructions = ClickableString().apply {
                append(getString(R.string.a6b1c9c0ea2bc9e044eb367b3920b8f4c))
                append(" ")
                appendLink(
                    learnMoreListener,
                    resources.getString(R.string.activity_learn_more),
                    getColorFromAttr(R.attr.colorAccent),
                    false
                )
            }.build()
            itemsList.add(DescriptionItem(connectedToBSListDescriptionInstructions).apply {
                this.backgroundColor = getColorFromAttr(R.attr.uiColorBackground)
            })
        }

        return itemsList
    }

    private fun onSwitchClicked(entryItemSwitch: EntryItemSwitch) {
        // Handles only the network switch from the latest build. Only a
        // SettingsKingfisherConnectedToPresenter receives the new state; with any other presenter
        // the safe cast gives null and the toggle goes nowhere.
        if (entryItemSwitch == itemSwitchWifi) {
            val switchButton = entryItemSwitch
            val wifiPresenter: SettingsKingfisherConnectedToPresenter? =
                presenter as? SettingsKingfisherConnectedToPresenter
            wifiPresenter?.onWifiEnabledClicked(switchButton.isSwitchOn)
        }
    }

    override fun setWifiEnabledStatus(active: Boolean) {
        // Changes only the stored item's flag, without calling setItems. Does nothing until a
        // build has included the network section.
        itemSwitchWifi?.isSwitchOn = active
    }
}
