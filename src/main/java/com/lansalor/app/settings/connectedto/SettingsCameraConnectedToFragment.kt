/*
 * Shows a camera's connections as a list: a section header, then entries for LTE, Wi-Fi and RF
 * when they apply, and an info line in the NO_SECURITY_HUB state. `setupItems` receives the
 * current states, and `SettingsCameraConnectedToItemCreator` builds the entries from them. The
 * entries are kept in fields so that the click listener can tell which one was tapped and forward
 * it to the presenter.
 */
package com.lansalor.app.settings.connectedto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.connectedto.rf.ArloRFConnectionState
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.state.NetworkState
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem

class SettingsCameraConnectedToFragment : SettingsListViewFragment(R.layout.settings_connected_to_list),
    SettingsCameraConnectedToView {

    companion object {
        private const val CAMERA_UNIQUE_ID_BUNDLE_KEY = "CAMERA_UNIQUE_ID_BUNDLE_KEY"

        /**
         * Stores only the camera's unique id, under CAMERA_UNIQUE_ID_BUNDLE_KEY.
         */
        @JvmStatic
        fun createBundle(camera: ArloSmartDevice): Bundle {
            val cameraBundle = Bundle()
            cameraBundle.putString(CAMERA_UNIQUE_ID_BUNDLE_KEY, camera.uniqueId)
            return cameraBundle
        }
    }

    /**
     * These hold the entries from the latest setupItems call that built them. Each stays null
     * until its state is first present, and clicks are matched against them by equality.
     */
    var itemLte: EntryItem? = null
    var itemWiFi: EntryItem? = null
    var itemArloRF: EntryItem? = null

    /**
     * Looks up the camera by the unique id in the bundle. With no bundle, no id or no matching
     * camera it returns null, and no presenter is made.
     */
    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*>? {

        val uniqueId = bundle?.getString("com.lansalor.app.UNIQUE_ID")
        val camera = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId) ?: return null
        return SettingsConnectedToPresenter(camera)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The click listener is attached only when the base class produced a view.
        view ?: return null

        setOnItemClickListener(onItemClickListener())

        return view
    }

    private fun createViewForLteItem(isDeviceOffline: Boolean, state: NetworkState.Lte): View? {
        // Returns null when the fragment has no context, and the LTE entry is then built without a
        // content view.
        val context = context ?: return null

        return SettingsCameraConnectedToLteOption(context).apply {
            setStatus(
                isDeviceOffline = isDeviceOffline,
                isOnboarded = state.isOnboarded,
                isConnected = state.isConnected,
                isRadioModeEnabled = state.isRadioModeEnabled,
                networkName = state.networkName,
                connectionStrength = state.signalStrength
            )
        }
    }

    private fun onItemClickListener() = object: SettingsListView.OnItemClickListener {
        // The presenter is cast with as?, so a click does nothing when the presenter is of another
        // type. The header and description entries fall through to the log branch.
        override fun onItemClick(item: Item) {
            when {
                item == itemLte -> (presenter as? SettingsConnectedToPresenter)?.onLteItemClicked()
                item == itemWiFi -> (presenter as? SettingsConnectedToPresenter)?.onWifiItemClicked()
                item == itemArloRF -> (presenter as? SettingsConnectedToPresenter)?.onArloRFItemClicked()
                else -> ArloLog.e(TAG, "Unsupported item: $item")
            }
        }
    }

    override fun setupItems(
        camera: ArloSmartDevice,
        securityHubName: String?,
        arloRFConnectionState: ArloRFConnectionState,
        isDeviceOffline: Boolean,
        lteNetworkState: NetworkState.Lte?,
        wifiNetworkState: NetworkState.Wifi?
    ) {
        // Entries are added in a fixed order: header, LTE, Wi-Fi, RF, then info text. setItems
        // then shows the whole list.
        val entries: java.util.ArrayList<Item> = ArrayList()

        // Add section title.
        val connectionsSection = getString(com.lansalor.commonresources.R.string.a97ba4c484a0bb9e0e45e0c7533f96cb7).uppercase()
        entries.add(SectionItem(connectionsSection))

        if (lteNetworkState != null) {
            val lteItem = SettingsCameraConnectedToItemCreator(requireContext()).createEntryLteItem(
                contentView = createViewForLteItem(isDeviceOffline, lteNetworkState),
                lteNetworkState
            )

            entries.add(lteItem)
            itemLte = lteItem
        }

        if (wifiNetworkState != null) {
            val items = SettingsCameraConnectedToItemCreator(requireContext()).createWifiItem(
                isDeviceOffline,
                wifiNetworkState
            )

            entries.add(items)
            itemWiFi = items
        }

        // RF support counts only if capabilities and connectivity are both present and the flag is
        // true. Any null leaves it false and hides the RF entry.
        var isRfSupported = false

        camera.getDeviceCapabilities()?.let { deviceCapabilities ->
            deviceCapabilities.connectivity?.let { connectivity ->
                isRfSupported = connectivity.isArloRFSupported
            }
        }

        if (isRfSupported) {
            val rfItems = SettingsCameraConnectedToItemCreator(requireContext()).createArloRFItem(
                securityHubName,
                arloRFConnectionState
            )
            entries.add(rfItems)
            itemArloRF = rfItems
        }

        // This is checked apart from RF support, so the info text is added in this state even when
        // no RF entry is shown.
        if (arloRFConnectionState == ArloRFConnectionState.NO_SECURITY_HUB) {
            // SHOW INFO
            val infoText = requireContext().getString(com.lansalor.commonresources.R.string.no_security_available_description)

            val carrierStorageTextListItem = DescriptionItem(infoText)

            entries.add(carrierStorageTextListItem)

        }

        setItems(entries)
    }
}
