/*
 * Builds the list entries for the camera's connection screen from a context and network states.
 * Each method returns a new EntryItem whose title comes from a string resource and whose subtitle,
 * arrow and colours follow the given state.
 */
package com.lansalor.app.settings.connectedto

import android.content.Context
import android.view.View
import com.lansalor.app.settings.connectedto.rf.ArloRFConnectionState
import com.lansalor.commonresources.R
import com.lansalor.devices.settings.connectedto.wifi.multi.WifiBandType
import com.lansalor.devices.state.NetworkState
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.utils.AttrUtil

class SettingsCameraConnectedToItemCreator(val context: Context) {

    /**
     * Takes any Wireless state but reads only isOnboarded from it.
     */
    fun createEntryLteItem(contentView: View?, networkState: NetworkState.Wireless): EntryItem {
        return EntryItem(context.getString(R.string.a5121e00506da7eb0e23bb585b437241d)).apply {
            setView(contentView)
            setArrowVisible(true)
            // A device not yet onboarded keeps the entry, but its title is drawn in the disabled
            // text colour.
            if(!networkState.isOnboarded) {
                setTitleTextColorId(AttrUtil.getResourceFromAttr(context, com.lansalor.app.R.attr.textColorDisabled))
            }
        }
    }

    fun createArloRFItem(securityHubName: String?, arloRFConnectionState: ArloRFConnectionState): EntryItem {
        val item = EntryItem(context.getString(R.string.a04c8bec8951443a59838357a83de0a0c))
        item.setArrowVisible(true)

        // NO_SECURITY_HUB disables the entry and hides its arrow. The other listed states only set
        // the subtitle, and any state not listed leaves the title and arrow unchanged.
        when (arloRFConnectionState) {
            ArloRFConnectionState.NO_SECURITY_HUB -> {
                item.isEnabled = false
                item.textOnDisabled = context.getString(R.string.system_settings_sd_storage_label_card_status_unavailable)
                item.setArrowVisible(false)
            }

            ArloRFConnectionState.PAIR_TO_SECURITY_HUB -> {
                item.setText(context.getString(R.string.Setup_Pin))
            }

            ArloRFConnectionState.CONNECTED_SECURITY_HUB -> {
                // A missing hub name shows an empty subtitle.
                item.setText(securityHubName ?: "")
            }

            ArloRFConnectionState.DISCONNECTED -> {
                item.setText(context.getString(R.string.system_settings_device_settings_ethernet_status_disconnected))
            }

            else -> {}
        }
        return item
    }

    fun createWifiItem(isDeviceOffline: Boolean, wifiState: NetworkState.Wifi): EntryItem {
        val item = EntryItem(context.getString(R.string.chime_device_settings_connected_to))

        // An onboarded device takes the first match: offline, radio off, not connected, then the
        // SSID for its band. For example, a device that is online, has its radio on, is connected
        // and is not on 5 GHz shows wifiState.ssid.
        if (wifiState.isOnboarded) {
            item.setText(
                if (isDeviceOffline) {
                    context.getString(R.string.settings_manage_arlo_smart_subtitle_offline)
                } else {
                    if (!wifiState.isRadioModeEnabled) {
                        context.getString(R.string.settings_manage_arlo_smart_subtitle_wifi_disabled)
                    } else if (!wifiState.isConnected) {
                        context.getString(R.string.not_connected)
                    } else if (wifiState.getWifiBandType() == WifiBandType.CONNECTED_TO_5GHZ) {
                        wifiState.ssid5G
                    } else {
                        wifiState.ssid
                    }
                }
            )
            item.setArrowVisible(true)
        } else {
            item.setText(context.getString(R.string.settings_manage_arlo_smart_subtitle_set_up))
            item.setArrowVisible(false)
            item.setTextColorId(AttrUtil.getResourceFromAttr(context, ir.mahdi.mzip.R.attr.colorAccent))
            item.setTitleTextColorId(AttrUtil.getResourceFromAttr(context, com.lansalor.app.R.attr.textColorDisabled))
        }
        return item
    }
}
