/*
 * Builds the list-row models for a security hub's settings screen, with each method turning one
 * piece of hub state (time zone, network link, power source, NFC or wallet pass) into an EntryItem
 * or switch row. The hub and context passed in are handed to the parent creator. Each method
 * stands alone and returns a new item, so callers can build rows in any order and place them as
 * they need.
 */
package com.lansalor.app.settings.device.itemcreator

import android.content.Context
import android.view.View

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState
import com.lansalor.devices.enums.OnOff
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.state.PowerState
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import com.google.api.services.walletobjects.model.GenericObject

import java.util.concurrent.TimeUnit

class SettingsSecurityHubItemCreator(device: SecurityHub, context: Context) : SettingsDeviceItemCreator<SecurityHub>(device, context) {

    /**
     * The row starts enabled with an arrow, and the when below sets its text and enabled state
     * from the hub's connectivity. Any status not listed leaves the row enabled with no text.
     */
    fun createTimeZoneItem(textColorId: Int) = EntryItem(getString(R.string.base_station_settings_label_time_zone), null).apply {
        isEnabled = true
        isArrowVisible = true

        when (device.connectivityStatus) {
            GatewayArloSmartDevice.ConnectivityStatus.online -> with(device) {
                // An online hub shows its Olson time-zone id, or a placeholder string when none is
                // set.
                text = actualOlsonTimeZone ?: getString(R.string.system_setup_timezone_choose_place_holder)
                isEnabled = true
            }
            // Offline and unknown states show a status message instead and disable the row.
            GatewayArloSmartDevice.ConnectivityStatus.offline -> {
                text = getString(R.string.updated_basestation_status_offline)
                isEnabled = false
            }
            GatewayArloSmartDevice.ConnectivityStatus.unknown -> {
                text = getString(R.string.status_getting_information)
                isEnabled = false
            }
            else -> { /* Intentionally unhandled case */
            }
        }

        // The colour and the 180 width cap are applied after the branch, so they hold for every
        // connectivity state.
        setTextColorId(textColorId)
        textMaxWidth = 180
    }

    /**
     * The row is built first and then filled by network type. An unsupported state is only logged,
     * and the row is still returned with a title but no text.
     */
    fun createConnectedToItem(networkConnectionState: NetworkConnectionState): Item {
        val item = EntryItem(getString(R.string.chime_device_settings_connected_to), null)
            .apply {
                isArrowVisible = true
                isEnabled = true
            }

        when (networkConnectionState) {
            is NetworkConnectionState.Lte -> with(networkConnectionState) {
                item.text = networkName
                // For LTE the row shows the network name, plus a level-list drawable whose level
                // is set directly from signalStrength.
                item.rightDrawable = getDrawable(com.lansalor.app.R.drawable.lte_rssi_levels)
                item.setRightDrawableLevel(signalStrength)
            }
            is NetworkConnectionState.Wifi -> item.text = networkConnectionState.ssid
            else -> ArloLog.d(TAG, "ConnectedTo settings item not created " +
                    "- unsupported NetworkConnectionState[$networkConnectionState]")
        }

        return item
    }

    /**
     * The row has no arrow, and its content depends on the power source. If powerState is neither
     * AC nor battery, only the title is shown.
     */
    fun createBatteryBackup(powerState: PowerState, batteryTimeRemainingSeconds: Int, chargingState: OnOff): Item {
        val item = EntryItem(getString(R.string.a9cbb5d4e9c33a25098c2cf1784eae57f), null).apply {
                isArrowVisible = false
                isEnabled = true
            }

        when (powerState){
            is PowerState.AcPowered -> {
                with(item) {
                    // The charging icon appears only when the hub is AC-powered and chargingState
                    // is on. The text reads as AC powered either way.
                    if (chargingState == OnOff.on) {
                        rightDrawable = getDrawable(com.lansalor.app.R.drawable.ic_devices_battery_charging)
                    }
                    text = getString(R.string.ac_powered_settings_camera_power_source_title)
                }
            }
            is PowerState.OnBattery -> {
                with(item) {
                    text = getString(com.lansalor.app.R.string.percents_pattern, powerState.batteryLevel)
                    rightDrawable = getDrawable(com.lansalor.app.R.drawable.battery_levels)
                    setRightDrawableLevel(powerState.batteryLevel)

                    // The subtitle is chosen by whole hours of time remaining. For example, 5400 s
                    // converts to 1 hour, so the hours string gets "1" (5400 / 60 / 60,
                    // truncated). 2700 s converts to 0 hours, so the minutes string gets 45.
                    if (TimeUnit.SECONDS.toHours(batteryTimeRemainingSeconds.toLong()) >= 1) {
                        setSubtitle(getString(R.string.a03bcad3f6e2fc6c0f50b4b17f42bc2b7, (batteryTimeRemainingSeconds / 60 / 60).toString()))
                    } else if (TimeUnit.SECONDS.toHours(batteryTimeRemainingSeconds.toLong()) in 0..1) {
                        setSubtitle(getString(R.string.maple_battery_box_time_remaining_mins_subtitle,
                            batteryTimeRemainingSeconds / 60))
                    }
                }
            }
        }

        return item
    }

    /**
     * The add-NFC action row has a green plus drawable beside its text, a caller-chosen title
     * colour and no arrow.
     */
    fun createAddNFCDeviceItem(colorId: Int) = EntryItem(getString(R.string.ad90acdcb806ca1939e9c9db4f2331b23)).apply {
        isArrowVisible = false
        setDrawableText(getDrawable(com.lansalor.app.R.drawable.ic_add_green))
        titleTextColorId = colorId
    }

    /**
     * The title comes from the pass header's default value when the pass and every link in that
     * chain are non-null. Otherwise a fixed label is used.
     */
    fun createGooglePassItem(passObject: GenericObject?) = EntryItem(passObject?.header?.defaultValue?.value
        ?: getString(R.string.google_pay_pass)).apply {
        isArrowVisible = true
    }

    /**
     * The switch row's initial position mirrors isEnable.
     */
    fun createUseNfcAuthenticationItem(isEnable: Boolean) = EntryItemSwitch(getString(R.string.use_nfc_authentication)).apply {
        isSwitchOn = isEnable
    }


    /**
     * The hub's device-info row has only a title and a navigation arrow.
     */
    override fun createDeviceInfoItem(alertView: View?) = EntryItem(getString(R.string.system_settings_device_settings_label_device_info)).apply {
        isArrowVisible = true
    }

}
