/*
 * Builds the entries for the hub connected-to screen: a section header, entry rows, a roaming
 * switch and network-mode check rows. Every label and status text comes from string resources read
 * through the held Context. Each method returns a new item configured inside apply, and nothing is
 * kept between calls. The Wi-Fi and LTE top-level rows branch on SecurityHubConnectedToState. The
 * LTE top-level and signal rows each embed a new SettingsSecurityHubConnectedToLteOption that has
 * already been rendered with setStatus before it is assigned as the row's view.
 */
package com.lansalor.app.settings.connectedto.security.hub

import android.content.Context

import com.lansalor.app.settings.connectedto.security.hub.state.SecurityHubConnectedToState
import com.lansalor.commonresources.R
import com.lansalor.devices.communication.modules.network.model.NetworkMode
import com.lansalor.devices.enums.AuthenticationType
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemCheck
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.utils.AttrUtil

/**
 * Creates the setting items of the security hub connected-to screen.
 */
class SettingsSecurityHubConnectedToItemCreator(val context: Context) {

    /**
     * The header label is converted with Kotlin's locale-invariant uppercase(), so the result does
     * not depend on the device language's casing rules.
     */
    fun createNetworkHeaderSectionItem() =
        SectionItem(context.getString(R.string.a97ba4c484a0bb9e0e45e0c7533f96cb7).uppercase())

    /**
     * Uses the same title resource as the Wi-Fi top-level row but shows an arrow with the offline
     * text, without needing a Wi-Fi state.
     */
    fun createOfflineItem() = EntryItem(context.getString(R.string.a8801b9bd3b76c3a0915c735b2ab17771), null).apply {
        isArrowVisible = true
        text = context.getString(R.string.status_label_offline)
    }

    /**
     * Active rows show the SSID with an arrow and an active subtitle. Offline rows show only the
     * offline text, with no arrow and no subtitle.
     */
    fun createTopLevelWifiItem(wifiConnectedToState: SecurityHubConnectedToState.Wifi): EntryItem {
        return when (wifiConnectedToState) {
            is SecurityHubConnectedToState.Wifi.Active -> {
                EntryItem(context.getString(R.string.a8801b9bd3b76c3a0915c735b2ab17771)).apply {
                    text = wifiConnectedToState.ssid
                    isArrowVisible = true
                    subtitle = context.getString(R.string.connection_status_active)
                    // The subtitle colour is resolved from the textColorSecondary theme attribute,
                    // so it follows the Context's current theme.
                    subtitleTextColorId = AttrUtil.getResourceFromAttr(
                        context,
                        android.R.attr.textColorSecondary
                    )
                }
            }
            is SecurityHubConnectedToState.Wifi.Offline -> {
                EntryItem(context.getString(R.string.a8801b9bd3b76c3a0915c735b2ab17771)).apply {
                    text = context.getString(R.string.status_label_offline)
                }
            }
        }
    }

    fun createTopLevelLteItem(lteConnectedToState: SecurityHubConnectedToState.Lte): EntryItem {
        // Active maps to the active label and every other LTE state maps to not connected. Only
        // the Error and Activating branch below sets a subtitle, so those rows read not connected.
        val subtitle = when (lteConnectedToState) {
            is SecurityHubConnectedToState.Lte.Active -> {
                R.string.connection_status_active
            }
            else -> {
                R.string.not_connected
            }
        }
        // A fresh custom view is created and rendered on each call, so separate items never share
        // one view instance.
        val lteCustomOption = SettingsSecurityHubConnectedToLteOption(context).apply {
            setStatus(lteConnectedToState)
        }
        // Error and Activating rows get a subtitle and no arrow. Standby, Active and Offline rows
        // get an arrow and no subtitle.
        return when (lteConnectedToState) {
            is SecurityHubConnectedToState.Lte.Error, is SecurityHubConnectedToState.Lte.Activating -> {
                EntryItem(context.getString(R.string.a5121e00506da7eb0e23bb585b437241d), null).apply {
                    view = lteCustomOption
                    this.subtitle = context.getString(subtitle)
                    subtitleTextColorId = AttrUtil.getResourceFromAttr(
                        context,
                        android.R.attr.textColorSecondary
                    )
                }
            }
            else -> {
                EntryItem(context.getString(R.string.a5121e00506da7eb0e23bb585b437241d), null).apply {
                    view = lteCustomOption
                    isArrowVisible = true
                }
            }
        }
    }

    fun createWifiConnectedToItem(networkName: String): EntryItem {
        return EntryItem(context.getString(R.string.chime_device_settings_connected_to)).apply {
            text = networkName
        }
    }

    /**
     * The initial switch position mirrors the passed roaming flag. For example, false builds a
     * switch that is off.
     */
    fun createLteRoamingSwitch(isRoamingEnabled: Boolean): EntryItemSwitch {
        return EntryItemSwitch(context.getString(R.string.system_settings_lte_camera_label_roaming)).apply {
            isSwitchOn = isRoamingEnabled
        }
    }

    fun createLteApnSettingsItem(): EntryItem {
        return EntryItem(context.getString(R.string.system_settings_lte_camera_label_apn_settings)).apply {
            isArrowVisible = true
        }
    }

    /**
     * Reuses the same custom view as the top-level LTE row, but without an arrow or subtitle.
     */
    fun createLteSignalItem(networkState: SecurityHubConnectedToState.Lte): EntryItem {
        val lteCustomOption = SettingsSecurityHubConnectedToLteOption(context).apply {
            setStatus(networkState)
        }
        return EntryItem(
            context.getString(R.string.system_settings_lte_camera_label_signal_strength),
            null
        ).apply {
            view = lteCustomOption
        }
    }

    fun createLteNetworkModeItem(networkMode: NetworkMode): EntryItem {
        // This when covers all three NetworkMode values with no else. WcdmaOnly is shown with the
        // HSPA label.
        val networkModeString = when (networkMode) {
            NetworkMode.Auto -> context.getString(R.string.system_settings_lte_camera_network_mode_label_auto)
            NetworkMode.LteOnly -> context.getString(R.string.system_settings_lte_camera_network_mode_label_lte)
            NetworkMode.WcdmaOnly -> context.getString(R.string.system_settings_lte_camera_network_mode_label_hspa)
        }

        return EntryItem(context.getString(R.string.system_settings_lte_camera_label_network_mode)).apply {
            text = networkModeString
            isArrowVisible = true
        }
    }

    fun createLteNetworkModeCheckItem(networkMode: NetworkMode, isChecked: Boolean): EntryItemCheck {
        // Repeats the mode-to-label mapping used for the summary row, so both places must change
        // together if a mode is added.
        val networkModeString = when (networkMode) {
            NetworkMode.Auto -> context.getString(R.string.system_settings_lte_camera_network_mode_label_auto)
            NetworkMode.LteOnly -> context.getString(R.string.system_settings_lte_camera_network_mode_label_lte)
            NetworkMode.WcdmaOnly -> context.getString(R.string.system_settings_lte_camera_network_mode_label_hspa)
        }

        // The row is clickable, shows a tick icon, and isChecked decides whether it starts
        // selected.
        return EntryItemCheck(networkModeString, null).apply {
            isClickable = true
            setTickIcon(true)
            isSelected = isChecked
        }
    }

    fun createLteBandItem(band: Int): EntryItem {
        return EntryItem(context.getString(R.string.system_settings_lte_camera_label_band)).apply {
            // The band is shown as its decimal value, so 20 becomes "20". The checker refuses band
            // 0 before this row is built.
            text = band.toString()
        }
    }

    fun createLteIpAddressItem(ipAddress: String): EntryItem {
        return EntryItem(context.getString(R.string.system_settings_lte_camera_label_ip_address)).apply {
            text = ipAddress
        }
    }

    fun createLteImeiInfoItem(imei: String): EntryItem {
        return EntryItem(context.getString(R.string.setup_lte_att_label_imei)).apply {
            text = imei
        }
    }

    fun createLteModeVersionItem(modemVersion: String): EntryItem {
        return EntryItem(context.getString(R.string.system_settings_lte_camera_label_modem_version)).apply {
            text = modemVersion
        }
    }

    fun createNetworkNameItem(networkName: String): EntryItem {
        return EntryItem(context.getString(R.string.camera_settings_label_camera_name)).apply {
            text = networkName
        }
    }

    fun createApnItem(apn: String): EntryItem {
        return EntryItem(context.getString(R.string.system_setup_prompt_apn_apn)).apply {
            text = apn
        }
    }

    fun createApnUsernameItem(username: String): EntryItem {
        return EntryItem(context.getString(R.string.system_settings_lte_camera_apn_settings_label_username)).apply {
            text = username
        }
    }

    fun createApnPasswordItem(password: String): EntryItem {
        return EntryItem(context.getString(R.string.system_settings_lte_camera_apn_settings_label_password)).apply {
            text = password
        }
    }

    fun createApnAuthTypeItem(authType: AuthenticationType): EntryItem {
        val authTypeString = context.getString(R.string.system_settings_lte_camera_apn_settings_label_not_set)
        return EntryItem(context.getString(R.string.system_settings_lte_camera_apn_settings_label_authentication_type)).apply {
            text = authTypeString
            isArrowVisible = true
        }
    }

    /**
     * The text takes the accent colour and the title the disabled colour, both resolved from theme
     * attributes through AttrUtil.
     */
    fun createLteFindOutMoreItem(): EntryItem {
        return EntryItem(context.getString(R.string.a5121e00506da7eb0e23bb585b437241d)).apply {
            text = context.getString(R.string.maple_battery_box_find_out_more)
            textColorId = AttrUtil.getResourceFromAttr(context, ir.mahdi.mzip.R.attr.colorAccent)
            titleTextColorId = AttrUtil.getResourceFromAttr(context, com.lansalor.app.R.attr.textColorDisabled)
        }
    }
}
